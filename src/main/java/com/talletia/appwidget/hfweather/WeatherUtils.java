package com.talletia.appwidget.hfweather;

import android.content.Context;
import android.text.format.DateUtils;

class WeatherUtils {
    WeatherUtils() {
    }

    /**
     * A value of 0 yields the refresh_error text. Any other value shows only the time, not the
     * date.
     */
    public static String formatTime(Context context, long value) {
        String s1 = context.getString(R.string.refresh_error);
        if (value != 0) {
            int flags = DateUtils.FORMAT_SHOW_TIME;
            return DateUtils.formatDateTime(context, value, flags);
        }
        return s1;
    }
}
