/*
 * Formats a millisecond timestamp as a clock time; zero is treated as never refreshed and gives
 * the refresh_error string instead.
 */
package com.talletia.appwidget.hfweather;

import android.content.Context;
import android.text.format.DateUtils;

class WeatherUtils {
    public static String formatTime(Context context, long value) {
        if (value != 0) {
            return DateUtils.formatDateTime(context, value, DateUtils.FORMAT_SHOW_TIME);
        }
        return context.getString(R.string.refresh_error);
    }
}
