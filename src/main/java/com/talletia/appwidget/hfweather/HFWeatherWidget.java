/*
 * Shows a home-screen panel with a digit-image clock, the date and weekday, and the weather of the
 * default city read from a weather content provider, and opens clock, calendar, weather or web
 * screens when its areas are tapped. Views are bound and an optional launcher theme is applied in
 * onFinishInflate. Attaching to a window registers a content observer, a time receiver and a
 * weather-broadcast receiver and starts an asynchronous query, and detaching unregisters them
 * through onDelete. Query results replace the shared info object, and every change of data, unit
 * or time ends in performUpdate, which redraws the clock from the system time and the weather area
 * from info. Refresh, unit changes and the location lookup run as broadcast exchanges handled by
 * WeatherRequestReceiver.
 */
package com.talletia.appwidget.hfweather;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.ActivityNotFoundException;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One onTouch serves five sub-areas, telling them apart by view identity rather than by separate
 * listeners.
 */
public class HFWeatherWidget extends RelativeLayout implements View.OnTouchListener {
    private static final String TAG = "HFWeatherWidget";
    private static final String PERSISTENT_THEME_PACKAGE_KEY = "package_name";
    private static final long timeOneDay = 86400000;
    private TextView amPm;
    private TextView cityDate;
    private TextView cityWeek;
    private RelativeLayout clockLayout;
    private RelativeLayout dateLayout;
    private ImageView hourLeft;
    private ImageView hourRight;
    private ImageView minLeft;
    private ImageView minRight;
    private ImageView wSeperator;
    private ImageView wSeperatorHorizonal;
    private ProgressBar beetleProgressBar;
    protected static final int WEATHER_QUERY_TOKEN = 0;
    private TextView accuweatherUri;
    private RelativeLayout weatherLayout;
    private TextView cityName;
    private TextView curTemp;
    private TextView highTemp;
    private TextView lowTemp;
    private TextView weatherDescription;
    private ImageView weatherIcon;
    private TextView updateTimeText;
    private ImageView refreshButton;
    private RelativeLayout refreshLayout;
    private Animation refreshAnim;
    /**
     * Largest movement in pixels, on each axis, between down and up for a touch to still count as
     * a tap.
     */
    private static final int CLICK_GAP = 10;
    /**
     * Weather of the default city drawn by updateWidgetView; onQueryComplete replaces it as a
     * whole, and an empty WeatherInfo, whose city name is null, selects the no-city layout.
     */
    private WeatherInfo info;
    private SharedPreferences sharedPreference;
    /**
     * Bound to the thread that builds the view, so mRefreshTask runs on that thread.
     */
    private Handler mHandler = new Handler();
    private float mPreviousX = 0F;
    private float mPreviousY = 0F;
    private long mPreviousTime = 0L;
    /**
     * These flags make init register each listener once per attach and let onDelete unregister
     * only what was registered, since unregistering an unknown receiver throws
     * IllegalArgumentException.
     */
    private boolean mRegisterObserver = false;
    private boolean mRegisterReceiver = false;
    private boolean mRegisterWeatherReceiver = false;
    /**
     * Set by onQueryComplete when the provider returns no rows; it blocks the refresh tap and
     * changes the action hfWeatherDetail sends.
     */
    private boolean noCityFlag = false;
    /**
     * Default clock target; clockDetail may overwrite these two fields from ExtendConfigHelper,
     * and the overwritten values stay for later taps.
     */
    private String clockPackagesName = "talletia.com.cn.alarmclock";
    private String clockActivityName = "talletia.com.cn.alarmclock.AlarmClock";

    /**
     * True only between a refresh tap here and the next update result, so the failure toast
     * appears only for refreshes this widget started.
     */
    private boolean refreshFlag = false;
    private Context mContext;
    /**
     * Created lazily in init; query() dereferences it, so a query works only after the first
     * attach.
     */
    protected QueryHandler mQueryHandler;

    public HFWeatherWidget(Context context) {
        super(context);
        // All constructors only keep the context; child lookups wait for onFinishInflate, because
        // the children exist only once inflation is done.
        this.mContext = context;
    }

    public HFWeatherWidget(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext = context;
    }

    public HFWeatherWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs before anything else here; clockDetail later reads ExtendConfigHelper's enable
        // flags and names.
        ExtendConfigHelper.Check(mContext);

        // Same preference file that WeatherRequestReceiver edits; its WeatherUnits flag decides
        // Celsius or Fahrenheit in formatTemp.
        sharedPreference = mContext.getSharedPreferences("HFWeatherSetting",
                Context.MODE_PRIVATE);
        // date
        dateLayout = (RelativeLayout) findViewById(R.id.widget_date_and_week);
        dateLayout.setOnTouchListener(this);
        cityDate = (TextView) findViewById(R.id.widget_city_date);
        cityWeek = (TextView) findViewById(R.id.widget_city_week);
        accuweatherUri = (TextView) findViewById(R.id.accuweather_uri);
        accuweatherUri.setOnTouchListener(this);
        // time
        clockLayout = (RelativeLayout) findViewById(R.id.weather_clock);
        clockLayout.setOnTouchListener(this);
        hourLeft = (ImageView) findViewById(R.id.weather_clock_hour_left);
        hourRight = (ImageView) findViewById(R.id.weather_clock_hour_right);
        minLeft = (ImageView) findViewById(R.id.weather_clock_min_left);
        minRight = (ImageView) findViewById(R.id.weather_clock_min_right);
        amPm = (TextView) findViewById(R.id.weather_clock_ampm);
        // weather
        weatherLayout = (RelativeLayout) findViewById(R.id.widget_city_display_temperature);
        weatherLayout.setOnTouchListener(this);
        cityName = (TextView) findViewById(R.id.widget_city_name);
        curTemp = (TextView) findViewById(R.id.widget_city_current_temperature);
        highTemp = (TextView) findViewById(R.id.widget_city_high_temperature);
        lowTemp = (TextView) findViewById(R.id.widget_city_low_temperature);
        weatherDescription = (TextView) findViewById(R.id.widget_city_weather_description);
        weatherIcon = (ImageView) findViewById(R.id.widget_city_weather_icon);
        // update
        updateTimeText = (TextView) findViewById(R.id.weather_update_textview);
        refreshButton = (ImageView) findViewById(R.id.weather_update_icon);
        refreshLayout = (RelativeLayout) findViewById(R.id.widget_weather_update);
        refreshLayout.setOnTouchListener(this);
        // seperator
        wSeperator = (ImageView) findViewById(R.id.widget_weather_seperator);
        wSeperatorHorizonal = (ImageView) findViewById(R.id.widget_weather_seperator_horizonal);
        beetleProgressBar = (ProgressBar) findViewById(R.id.beetle_progressbar);
        // Determinate mode, so the value set in updateTime shows as a position along the bar.
        beetleProgressBar.setIndeterminate(false);

        // The theme is read and applied only here, once per inflation, so a later theme switch
        // shows only after the view is inflated again.
        String packageName = getThemePackageName();
        boolean themeChangedFlag = isThemeChanged(packageName);
        if (themeChangedFlag)
            startThemeChanged(packageName);

        // Starts empty so a performUpdate before the first query result draws the no-city text
        // instead of reading null fields.
        info = new WeatherInfo();

        // ask for the location switch state once, 60 seconds from now
        mHandler.postDelayed(mRefreshTask, 60 * 1000);
        // Loaded once and reused for every refresh tap; cancelRefreshAnimation stops it when a
        // result arrives.
        refreshAnim = AnimationUtils.loadAnimation(mContext, R.anim.refresh_anim);
    }

    /**
     * Called on every attach. The query handler is made first because the observer and query()
     * both use it, and the query is issued last so its asynchronous result arrives with all
     * receivers already in place.
     */
    private void init() {
        // Querying the DB is expensive, so we do it on a background thread.
        if (mQueryHandler == null) {
            mQueryHandler = new QueryHandler(mContext.getContentResolver());
        }
        if (!mRegisterObserver) {
            // With descendants enabled, a change to any Uri under the weather Uri triggers a
            // requery.
            mContext.getContentResolver().registerContentObserver(resolveUri(), true,
                    mWeatherObserver);
            mRegisterObserver = true;
        }
        if (!mRegisterReceiver) {
            // TIME_TICK arrives once a minute and only reaches receivers registered in code, which
            // keeps the clock digits current.
            IntentFilter datetimeFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
            datetimeFilter.addAction(Intent.ACTION_DATE_CHANGED);
            datetimeFilter.addAction(Intent.ACTION_TIME_CHANGED);
            datetimeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            mContext.registerReceiver(mDateTimeReceiver, datetimeFilter);
            mRegisterReceiver = true;
        }
        if (!mRegisterWeatherReceiver) {
            // The filter also holds actions the widget itself sends and others with no branch in
            // onReceive; those arrive and are ignored. HF_UPDATE_WEATHER_FAILED and
            // HF_ADD_CITY_WEATHER_FAILED are the same string, so both reach the failure branch.
            IntentFilter weatherFilter = new IntentFilter(WeatherRequestReceiver.HF_UPDATE_WEATHER);
            weatherFilter.addAction(WeatherRequestReceiver.HF_UPDATE_WEATHER_FAILED);
            weatherFilter.addAction(WeatherRequestReceiver.HF_CHANGE_DEFAULT_CITY);
            weatherFilter.addAction(WeatherRequestReceiver.HF_MODIFY_CITY_NAME);
            weatherFilter.addAction(WeatherRequestReceiver.HF_UPDATE_ALL_WEATHER);
            weatherFilter.addAction(WeatherRequestReceiver.HF_UPDATE_ALL_WEATHER_FAILED);
            weatherFilter.addAction(WeatherRequestReceiver.HF_ADD_CITY_WEATHER);
            weatherFilter.addAction(WeatherRequestReceiver.HF_ADD_CITY_WEATHER_FAILED);
            weatherFilter.addAction(WeatherRequestReceiver.HF_ADD_CITY_WEATHER_SUCCESSED);
            weatherFilter.addAction(WeatherRequestReceiver.HF_WEATHER_LOCATION);
            weatherFilter.addAction(WeatherRequestReceiver.HF_LOCATION_FAILED);
            weatherFilter.addAction(WeatherRequestReceiver.HF_LOCATION_SUCCESSED);
            weatherFilter.addAction(WeatherRequestReceiver.HF_QUERY_WEATHER);
            weatherFilter.addAction(WeatherRequestReceiver.HF_QUERY_ALL_WEATHER);
            weatherFilter.addAction(WeatherRequestReceiver.HF_CHANGE_TEMPERATURE_TYPE);
            weatherFilter.addAction(WeatherRequestReceiver.HF_WEATHER_LOCATION_SWITCH);
            weatherFilter.addAction(WeatherRequestReceiver.HF_WEATHER_LOCATION_SWITCH_RESULT);
            mContext.registerReceiver(mWeatherRequestReceiver, weatherFilter);
            mRegisterWeatherReceiver = true;
        }
        query();
    }

    /**
     * Returns the Uri of the weather content provider.
     */
    protected Uri resolveUri() {
        return Uri.parse("content://hf.weather/weather");
    }

    /**
     * Asks for every row with no selection or order; the default city is picked on the client side
     * in onQueryComplete, and the result arrives later on the handler's thread.
     */
    public void query() {
        Uri uri = resolveUri();
        mQueryHandler.startQuery(WEATHER_QUERY_TOKEN, null, uri, WeatherColumns.WEATHER_QUERY_COLUMNS, null, null, null);
    }

    /**
     * Copies the cursor's current row, so the caller must position it first; the index constants
     * count within the projection passed in query(), and the report time is turned into
     * milliseconds.
     */
    private WeatherInfo saveWeatherInfo(Cursor c) {
        WeatherInfo wInfo = new WeatherInfo();
        wInfo.setCityID(c.getString(WeatherColumns.WEATHER_CITY_ID_INDEX));
        wInfo.setCityName(formatCityName(c));
        wInfo.setCurrentConditionImg(c.getInt(WeatherColumns.WEATHER_SK_WEATHER_CONDITION_INDEX));
        wInfo.setCurrentTemp(c.getString(WeatherColumns.WEATHER_SK_TEMPERATURE_INDEX));
        wInfo.setCurrentTempMin(c.getString(WeatherColumns.WEATHER_F_MINTEMP_INDEX));
        wInfo.setCurrentTempMax(c.getString(WeatherColumns.WEATHER_F_MAXTEMP_INDEX));
        wInfo.setReportTime(formatReportTime(
                c.getString(WeatherColumns.WEATHER_SK_REPORTTIME_INDEX)));
        return wInfo;
    }

    /**
     * The display name wins whenever it is non-null, even if empty; only null falls back to the
     * Chinese or English name by system language.
     */
    private String formatCityName(Cursor c) {
        String name = c.getString(WeatherColumns.WEATHER_CITY_NAME_INDEX);
        String englishName = c.getString(WeatherColumns.WEATHER_CITY_ENGLISH_NAME_INDEX);
        String reName = c.getString(WeatherColumns.WEATHER_CITY_DISPLAY_NAME_INDEX);
        if (reName == null) {
            if (isChinese()) {
                reName = name;
            } else {
                reName = englishName;
            }
        }
        return reName;
    }

    /**
     * Reads the locale from the activity manager's configuration rather than from the context; a
     * RemoteException leaves the result false, which selects the English name.
     */
    private boolean isChinese() {
        boolean result = false;
        String chinese = Locale.CHINESE.getLanguage();
        try {
            IActivityManager am = ActivityManagerNative.getDefault();
            Configuration config = am.getConfiguration();
            String language = config.locale.getLanguage();
            // Compares the language code alone, so Chinese of any region counts.
            if (chinese.equalsIgnoreCase(language))
                result = true;
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true for every event so the view keeps getting MOVE and UP after DOWN; a tap is
     * judged by comparing the UP or CANCEL event with the stored DOWN.
     */
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        long time = event.getEventTime();

        if (action == MotionEvent.ACTION_DOWN) {
            mPreviousY = y;
            mPreviousX = x;
            // The down time equals this DOWN event's time, and dtime is measured from it.
            mPreviousTime = event.getDownTime();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // when move we do nothing
        } else if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
            // Example: DOWN at (100,50) and UP at (105,58) 200 ms later give dx 5 and dy 8, both
            // under 10, so it is a tap if 200 ms is under the long-press timeout.
            float dy = y - mPreviousY;
            float dx = Math.abs(x - mPreviousX);
            long dtime = time - mPreviousTime;

            if ((dx < CLICK_GAP) && (Math.abs(dy) < CLICK_GAP)
                    && (dtime < ViewConfiguration.getLongPressTimeout())) {
                // The outer test already holds dx and |dy| below 10, so the 20-pixel limits always
                // hold here; only ACTION_UP launches, and a CANCEL that passes the outer test does
                // nothing.
                if (((action == MotionEvent.ACTION_UP) && ((dx <= 20) && (Math.abs(dy) <= 20)))) {
                    if (v == accuweatherUri) {
                        linkUri();
                    } else if ((v == refreshLayout) && (!noCityFlag)) {
                        refreshButton.startAnimation(refreshAnim);
                        refreshFlag = true;
                        refresh();
                    } else if (v == weatherLayout) {
                        hfWeatherDetail();
                    } else if (v == clockLayout) {
                        clockDetail();
                    } else if (v == dateLayout) {
                        calendarDetail();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Broadcasts the query action with the city ID; the answer comes back as UPDATE_WEATHER or
     * QUERY_WEATHER_FAILED in WeatherRequestReceiver. The widget gets this broadcast too, but no
     * branch acts on it.
     */
    private void refresh() {
        Intent mIntent = new Intent();
        mIntent.setAction("com.hf.QUERY_WEATHER");
        mIntent.putExtra("cityID", info.getCityID());
        mContext.sendBroadcast(mIntent);
    }

    /**
     * NEW_TASK is required because the context need not be an Activity.
     */
    private void linkUri() {
        Uri uri = Uri.parse("http://weather.example/");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(it);
    }

    /**
     * Uses the extended configuration's package and activity when its enable flags are set, else
     * the current field values, and launches the result as a launcher-style explicit intent.
     */
    private void clockDetail() {
        if (ExtendConfigHelper.ExCfgClockActivityNameEnable) {
            clockActivityName = ExtendConfigHelper.exCfgClockActivityName;
        }
        if (ExtendConfigHelper.ExCfgClockPackagesNameEnable) {
            clockPackagesName = ExtendConfigHelper.exCfgClockPackagesName;
        }
        Intent intent = startIntent(clockPackagesName, clockActivityName);
        startActivitySafely(intent);
    }

    /**
     * Explicit launch of the calendar's launch activity; if it isn't installed,
     * startActivitySafely shows a toast.
     */
    private void calendarDetail() {
        String activity = "com.android.calendar.LaunchActivity";
        String packages = "com.android.calendar";
        Intent intent = startIntent(packages, activity);
        startActivitySafely(intent);
    }

    /**
     * Implicit action resolved by whatever activity declares it; the main action when no city
     * exists, the weather screen otherwise.
     */
    private void hfWeatherDetail() {
        Intent intent = new Intent();
        if (noCityFlag) {
            intent.setAction("com.hf.weather.MAIN");
        } else {
            intent.setAction("com.hf.weather.WEATHER_ACTIVITY");
        }
        startActivitySafely(intent);
    }

    private void weatherDetail() {
        String activity = " com.hf.UI.LogoActivity";
        String packages = "com.hf";
        Intent intent = startIntent(packages, activity);
        startActivitySafely(intent);
    }

    /**
     * Builds an explicit MAIN/LAUNCHER intent; RESET_TASK_IF_NEEDED with NEW_TASK brings an
     * existing task forward the way a launcher icon does.
     */
    private Intent startIntent(String packages, String activity) {
        Intent newIntent = new Intent();
        ComponentName comp = new ComponentName(packages, activity);
        newIntent.setComponent(comp);
        newIntent.setAction("android.intent.action.MAIN");
        newIntent.addCategory("android.intent.category.LAUNCHER");
        newIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        return newIntent;
    }

    /**
     * NEW_TASK is added again for implicit intents that lack it; adding it twice changes nothing
     * since flags are OR-ed. Both failures show the same toast, and only the SecurityException is
     * logged.
     */
    private void startActivitySafely(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(mContext.getString(R.string.activity_not_found));
        } catch (SecurityException e) {
            showToast(mContext.getString(R.string.activity_not_found));
            Log.e(TAG, "Launcher does not have the permission to launch " + intent
                    + ". Make sure to create a MAIN intent-filter for the corresponding activity "
                    + "or use the exported attribute for this activity.", e);
        }
    }

    /**
     * The toast is made on the launcher package's context; if that package is absent,
     * NameNotFoundException is printed and no toast appears.
     */
    private void showToast(String str) {
        try {
            Toast.makeText(
                    mContext.createPackageContext("com.android.launcher",
                            Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY),
                    str, Toast.LENGTH_SHORT).show();
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null city name selects the empty layout with the add-city hint and hidden separators;
     * otherwise temperatures, condition and report time are filled in from info.
     */
    private void updateWidgetView() {
        String refreshError = mContext.getString(R.string.refresh_error);
        String[] weatherState = mContext.getResources().getStringArray(
                R.array.weather_info_description);
        String noCityDescription = mContext.getString(R.string.weather_add_city_text);

        if (info.getCityName() == null) {
            cityName.setText(noCityDescription);
            curTemp.setText("");
            highTemp.setText("");
            lowTemp.setText("");
            weatherDescription.setText("");
            updateTimeText.setText(refreshError);
            wSeperator.setVisibility(View.INVISIBLE);
            wSeperatorHorizonal.setVisibility(View.INVISIBLE);
            weatherIcon.getBackground().setLevel(0);
        } else {
            cityName.setText(info.getCityName());
            curTemp.setText(formatTemp(info.getCurrentTemp()));
            highTemp.setText(formatTemp(info.getCurrentTempMax()));
            lowTemp.setText(formatTemp(info.getCurrentTempMin()));
            int conditionImageIndex = info.getCurrentConditionImg();
            // Entry 0 of the description array and icon level 0 serve the unknown case, so
            // condition n maps to entry and level n+1; with a 10-entry array, conditions 0 to 8
            // are accepted and 9 or -1 fall back to blank and level 0.
            if (conditionImageIndex >= 0 && conditionImageIndex <= weatherState.length - 2) {
                weatherDescription.setText(weatherState[conditionImageIndex + 1]);
                weatherIcon.getBackground().setLevel(conditionImageIndex + 1);
            } else {
                weatherDescription.setText("");
                weatherIcon.getBackground().setLevel(0);
            }
            long reportTime = info.getReportTime();
            updateTimeText.setText(WeatherUtils.formatTime(mContext, reportTime));
            wSeperator.setVisibility(View.VISIBLE);
            wSeperatorHorizonal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The unit is read on every call, so a flipped WeatherUnits shows at the next performUpdate;
     * null or empty temperature gives an empty string with no degree sign.
     */
    private String formatTemp(String temp) {
        String degree = mContext.getString(R.string.degree);
        boolean cUnit = sharedPreference.getBoolean("WeatherUnits", true);
        if (temp != null && !"".equals(temp)) {
            return (cUnit) ? (temp + degree) : (cTof(temp) + degree);
        } else {
            return "";
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching always unregisters; the flags then read false, so the next attach registers
        // again while reusing the existing query handler.
        super.onDetachedFromWindow();
        onDelete();
    }

    /**
     * Calling it again does nothing, because each block checks and clears its own flag.
     */
    public void onDelete() {
        Log.d(TAG, "test weather widget  onDelete is called");
        if (mWeatherObserver != null && mRegisterObserver) {
            mContext.getContentResolver().unregisterContentObserver(mWeatherObserver);
            mRegisterObserver = false;
        }
        if (mDateTimeReceiver != null && mRegisterReceiver) {
            mContext.unregisterReceiver(mDateTimeReceiver);
            mRegisterReceiver = false;
        }
        if (mWeatherRequestReceiver != null && mRegisterWeatherReceiver) {
            mContext.unregisterReceiver(mWeatherRequestReceiver);
            mRegisterWeatherReceiver = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init runs on every attach, paired with onDelete on every detach.
        init();
    }

    /**
     * Splits the given time into date, weekday and clock digits for the current hour format, then
     * sets the day bar from the 24-hour time.
     */
    void updateTime(long currentTime) {
        int mHour;
        int mMinute;
        long mDate;
        int mWeek;
        int mAmPm;
        Calendar calendar = Calendar.getInstance();
        // After clear and setTimeInMillis all fields are computed anew from the millis in the
        // default time zone, so mDate equals currentTime.
        calendar.clear();
        calendar.setTimeInMillis(currentTime);
        mDate = calendar.getTimeInMillis();
        mWeek = calendar.get(Calendar.DAY_OF_WEEK);
        mMinute = calendar.get(Calendar.MINUTE);
        if (is24Hour()) {
            mHour = calendar.get(Calendar.HOUR_OF_DAY);
            mAmPm = -1;
        } else {
            // In 12-hour mode HOUR runs 0 to 11 and AM_PM is 0 or 1; in 24-hour mode mAmPm stays
            // -1 and updateAmPm hides the label without using it.
            mHour = calendar.get(Calendar.HOUR);
            mAmPm = calendar.get(Calendar.AM_PM);
        }
        updateDate(mDate);
        updateWeek(mWeek);
        updateHour(hourLeft, hourRight, mHour);
        updateMin(minLeft, minRight, mMinute);
        updateAmPm(amPm, mAmPm);
        long currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        long currentMinutes = ((currentHour * 60) + mMinute);
        // Minutes since midnight scaled to 0 to 100 plus 4, truncated: 18:30 is 1110 minutes,
        // 111000 / 1440 = 77.08, plus 4 gives 81. From 23:03 on the sum reaches 100 or more, and
        // ProgressBar clamps it to the maximum of 100.
        int progress = (int) ((currentMinutes * 100) / (24 * 60 * 1.0f) + 4);
        beetleProgressBar.setMax(100);
        beetleProgressBar.setProgress(progress);
    }

    /**
     * Each digit becomes a drawable level; in 12-hour mode HOUR gives 0 for twelve o'clock, so it
     * is drawn as 1 and 2. Example: 9 gives levels 0 and 9, and 0 in 24-hour mode gives 0 and 0.
     */
    private void updateHour(ImageView view1, ImageView view2, int hour) {
        int left;
        int right;
        if (hour == 0 && !is24Hour()) {
            left = 1;
            right = 2;
        } else {
            left = hour / 10;
            right = hour % 10;
        }
        view1.getBackground().setLevel(left);
        view2.getBackground().setLevel(right);
    }

    private void updateMin(ImageView view1, ImageView view2, int minute) {
        int left = minute / 10;
        int right = minute % 10;
        view1.getBackground().setLevel(left);
        view2.getBackground().setLevel(right);
    }

    /**
     * DateUtils.getAMPMString expects 0 or 1 and returns the localized marker, which is uppercased
     * with the default locale.
     */
    private void updateAmPm(TextView view, int am) {
        if (is24Hour()) {
            view.setVisibility(View.INVISIBLE);
        } else {
            String ampm = DateUtils.getAMPMString(am).toUpperCase();
            view.setText(ampm);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the user's short date format setting; 0 gives empty text.
     */
    private void updateDate(long date) {
        String result = "";
        if (date != 0) {
            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(mContext);
            result = dateFormat.format(new Date(date));
        }
        cityDate.setText(result);
    }

    /**
     * DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so the week array needs seven entries in
     * that order, indexed 0 to 6.
     */
    private void updateWeek(int index) {
        String[] weeks = mContext.getResources().getStringArray(R.array.weather_widget_week);
        cityWeek.setText(weeks[index - 1]);
    }

    private boolean is24Hour() {
        return android.text.format.DateFormat.is24HourFormat(mContext);
    }

    /**
     * Called by the time receiver each minute, by every query completion and by a unit change; it
     * redraws the clock and the weather area together.
     */
    void performUpdate() {
        long currentTime = System.currentTimeMillis();
        updateTime(currentTime);
        updateWidgetView();
    }

    /**
     * Posted once from onFinishInflate; it starts the location exchange by asking for the location
     * switch state.
     */
    private Runnable mRefreshTask = new Runnable() {
        public void run() {
            getMyLocationSwitch();
        }
    };

    /**
     * Works on whole degrees and truncates: 20 gives 68, -5 gives 23, 21 gives 69.8 cut to 69; a
     * non-integer string makes Integer.parseInt throw NumberFormatException.
     */
    private String cTof(String temp) {
        return String.valueOf((int) (Integer.parseInt(temp) * 1.8 + 32));
    }

    /**
     * Created with a Handler bound to the constructing thread; each change requeries, and the
     * result replaces info in onQueryComplete.
     */
    private ContentObserver mWeatherObserver = new ContentObserver(new Handler()) {
        public void onChange(boolean selfChange) {
            Log.i(TAG, "weather date changed....");
            query();
        }
    };

    /**
     * Receiver to handle time, date and time zone changes.
     */
    private final BroadcastReceiver mDateTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "Receive time changed broadcast....");
            performUpdate();
        }
    };

    /**
     * Receiver to handle weather ui changes.
     */
    public class WeatherRequestReceiver extends BroadcastReceiver {
        public static final String HF_UPDATE_WEATHER = "com.hf.UPDATE_WEATHER";
        public static final String HF_UPDATE_WEATHER_FAILED = "com.hf.QUERY_WEATHER_FAILED";
        public static final String HF_CHANGE_DEFAULT_CITY = "com.hf.CHANGE_DEFAULT_CITY";
        public static final String HF_MODIFY_CITY_NAME = "com.hf.MODIFY_CITY_NAME";
        public static final String HF_UPDATE_ALL_WEATHER = "com.hf.UPDATE_ALL_WEATHER";
        public static final String HF_UPDATE_ALL_WEATHER_FAILED = "com.hf.UPDATE_ALL_WEATHER_FAILED";
        public static final String HF_ADD_CITY_WEATHER = "com.hf.QUERY_NEW_CITY_WEATHER";
        public static final String HF_ADD_CITY_WEATHER_FAILED = "com.hf.QUERY_WEATHER_FAILED";
        public static final String HF_ADD_CITY_WEATHER_SUCCESSED = "com.hf.ADD_CITY";
        public static final String HF_WEATHER_LOCATION = "com.hf.weather.LOCATION";
        public static final String HF_LOCATION_FAILED = "com.hf.location.FAILED";
        public static final String HF_LOCATION_SUCCESSED = "com.hf.location.EXTERNAL_SUCCESSED";
        public static final String HF_QUERY_WEATHER = "com.hf.QUERY_WEATHER";
        public static final String HF_QUERY_ALL_WEATHER = "com.hf.QUERY_ALL_WEATHER";
        public static final String HF_CHANGE_TEMPERATURE_TYPE = "com.hf.CHANGE_TEMPERATURE_TYPE";
        public static final String HF_WEATHER_LOCATION_SWITCH = "com.talletia.BOOT_SWITCH";
        public static final String HF_WEATHER_LOCATION_SWITCH_RESULT = "com.talletia.BOOT_SWITCH_RESULT";

        public static final String HF_ADD_WEATHER_PARAM = "add_city_cityId";
        public static final String HF_QUERY_WEATHER_PARAM = "cityID";
        public static final String HF_LOCATION_WEATHER_PARAM = "cityID";
        public static final String HF_WEATHER_LOCATION_SWITCH_PARAM = "zte_boot_switch";

        /**
         * Opened anew for each broadcast and written only in the unit branch.
         */
        private SharedPreferences.Editor weatherPrefEditor;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Dynamically registered without a handler, so it runs on the main thread and can
            // touch views directly.
            Log.i("dbg", "WeatherRequestReceiver:onReceive__intent.getAction() = "
                    + intent.getAction());
            String failToast = mContext.getString(R.string.data_not_refreshed);
            String sucToast = mContext.getString(R.string.data_has_refreshed);

            weatherPrefEditor = mContext.getSharedPreferences("HFWeatherSetting",
                    Context.MODE_PRIVATE).edit();

            String action = intent.getAction();
            // The success toast shows for every update broadcast, including ones this widget
            // didn't start; the flag is cleared and the spin stopped.
            if (HF_UPDATE_WEATHER.equalsIgnoreCase(action)) {
                refreshFlag = false;
                cancelRefreshAnimation();
                showToast(sucToast);
            } else if (HF_UPDATE_WEATHER_FAILED.equalsIgnoreCase(action)) {
                cancelRefreshAnimation();
                if (refreshFlag) {
                    refreshFlag = false;
                    showToast(failToast);
                }
            } else if (HF_CHANGE_TEMPERATURE_TYPE.equalsIgnoreCase(action)) {
                boolean cUnit = sharedPreference.getBoolean("WeatherUnits", true);
                weatherPrefEditor.putBoolean("WeatherUnits", !cUnit);
                weatherPrefEditor.commit();
                performUpdate();
            } else if (HF_LOCATION_SUCCESSED.equalsIgnoreCase(action)) {
                // The city ID is forwarded as given; a missing extra passes null on to
                // addMyLocation.
                String cityID = intent.getStringExtra(HF_LOCATION_WEATHER_PARAM);
                addMyLocation(cityID);
            } else if (HF_LOCATION_FAILED.equalsIgnoreCase(action)) {
                // nothing to do when the location fails
            } else if (HF_WEATHER_LOCATION_SWITCH_RESULT.equalsIgnoreCase(action)) {
                // A missing extra counts as switched on, so the location lookup goes ahead.
                boolean locationSwitch = intent.getBooleanExtra(HF_WEATHER_LOCATION_SWITCH_PARAM, true);
                if (locationSwitch) {
                    getMyLocation();
                }
            }
        }
    }

    /**
     * Second step of the exchange: a location request; a HF_LOCATION_SUCCESSED answer carries the
     * city ID.
     */
    private void getMyLocation() {
        Intent mIntent = new Intent();
        mIntent.setAction(WeatherRequestReceiver.HF_WEATHER_LOCATION);
        mContext.sendBroadcast(mIntent);
    }

    /**
     * Last step: asks for the located city to be added, under the same cityID extra key.
     */
    private void addMyLocation(String cityID) {
        Intent mIntent = new Intent();
        mIntent.setAction(WeatherRequestReceiver.HF_ADD_CITY_WEATHER);
        mIntent.putExtra(WeatherRequestReceiver.HF_LOCATION_WEATHER_PARAM, cityID);
        mContext.sendBroadcast(mIntent);
    }

    /**
     * First step: requests the switch state, answered by HF_WEATHER_LOCATION_SWITCH_RESULT.
     */
    private void getMyLocationSwitch() {
        Intent mIntent = new Intent();
        mIntent.setAction(WeatherRequestReceiver.HF_WEATHER_LOCATION_SWITCH);
        mContext.sendBroadcast(mIntent);
    }

    /**
     * Always non-null, so onDelete's test really turns on mRegisterWeatherReceiver.
     */
    private final BroadcastReceiver mWeatherRequestReceiver = new WeatherRequestReceiver();

    /**
     * Clearing the view's animation stops the refresh spin at once.
     */
    public void cancelRefreshAnimation() {
        refreshButton.clearAnimation();
    }

    /**
     * Runs the provider query off the main thread and delivers results to the thread that created
     * it, the one that ran init.
     */
    private class QueryHandler extends AsyncQueryHandler {
        public QueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor c) {
            // Locks on the handler instance while info and noCityFlag are replaced and the widget
            // redrawn.
            synchronized (this) {
                if (c != null && c.getCount() > 0) {
                    noCityFlag = false;
                    // pick the default city
                    while (c.moveToNext()) {
                        // The cursor starts before the first row; the first row whose default
                        // column is 1 wins, and if none is, info keeps its previous value while
                        // noCityFlag is still cleared.
                        if (c.getInt(WeatherColumns.WEATHER_IS_DEFAULT_INDEX) == 1) {
                            info = saveWeatherInfo(c);
                            break;
                        }
                    }
                } else {
                    noCityFlag = true;
                    info = new WeatherInfo();
                }
                // Values are already copied into info, so the cursor can be closed once the redraw
                // is done.
                performUpdate();
                if (c != null) {
                    c.close();
                }
            }
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            query();
        }

        @Override
        protected void onDeleteComplete(int token, Object cookie, int result) {
            query();
        }
    }

    /**
     * Each view gets the theme package, a resource name and the bundled drawable id for that role;
     * the day bar is hidden whenever a non-default theme applies.
     */
    private void startThemeChanged(String packageName) {
        ImageView weather_widget_bg = (ImageView) findViewById(R.id.weather_widget_bg);
        ImageView weather_clock_colon = (ImageView) findViewById(R.id.weather_clock_colon);
        ImageView weather_update_icon_bg = (ImageView) findViewById(R.id.widget_update_icon_bg);
        ImageView weather_seperator = (ImageView) findViewById(R.id.widget_weather_seperator);
        ImageView weather_seperator_horizonal = (ImageView) findViewById(R.id.widget_weather_seperator_horizonal);

        Utils.setBackgroundDrawable(weather_widget_bg, packageName, "weather_widget_bg",
                R.drawable.weather_widget_bg);
        Utils.setBackgroundDrawable(weather_clock_colon, packageName, "weather_time_seperator",
                R.drawable.weather_time_seperator);
        Utils.setBackgroundDrawable(hourLeft, packageName, "widget_clock_time_list",
                R.drawable.widget_clock_time_list);
        Utils.setBackgroundDrawable(hourRight, packageName, "widget_clock_time_list",
                R.drawable.widget_clock_time_list);
        Utils.setBackgroundDrawable(minLeft, packageName, "widget_clock_time_list",
                R.drawable.widget_clock_time_list);
        Utils.setBackgroundDrawable(minRight, packageName, "widget_clock_time_list",
                R.drawable.widget_clock_time_list);
        Utils.setBackgroundDrawable(weatherIcon, packageName, "widget_weather_icon_list",
                R.drawable.widget_weather_icon_list);
        Utils.setBackgroundDrawable(refreshButton, packageName, "weather_update_normal",
                R.drawable.weather_update_normal);
        Utils.setBackgroundDrawable(weather_update_icon_bg, packageName, "widget_weather_update_bg",
                R.drawable.widget_weather_update_bg);
        Utils.setBackgroundDrawable(weather_seperator, packageName, "weather_seperator",
                R.drawable.weather_seperator);
        Utils.setBackgroundDrawable(weather_seperator_horizonal, packageName,
                "weather_seperator_horizonal", R.drawable.weather_seperator_horizonal);
        beetleProgressBar.setVisibility(View.INVISIBLE);

        // Default colors come from the widget's own resources and are passed to Utils.getColor
        // along with the theme resource name for each text.
        int default_color_ampm = mContext.getResources().getColor(R.color.weather_am_text_color);
        int default_color_date = mContext.getResources().getColor(R.color.weather_date_text_color);
        int default_color_week = mContext.getResources().getColor(R.color.weather_week_text_color);
        int default_color_uri = mContext.getResources().getColor(R.color.weather_accu_text_color);
        int default_color_updatetime = mContext.getResources().getColor(
                R.color.weather_update_time_text_color);
        int default_color_cityname = mContext.getResources().getColor(
                R.color.weather_city_name_text_color);
        int default_color_condition = mContext.getResources().getColor(
                R.color.weather_description_text_color);
        int default_color_currenttemp = mContext.getResources().getColor(
                R.color.weather_current_temperature_text_color);
        int default_color_hightemp = mContext.getResources().getColor(
                R.color.weather_high_temperature_text_color);
        int default_color_lowtemp = mContext.getResources().getColor(
                R.color.weather_low_temperature_text_color);

        int color_ampm = Utils.getColor(mContext, packageName, "weather_am_text_color",
                default_color_ampm);
        int color_date = Utils.getColor(mContext, packageName, "weather_date_text_color",
                default_color_date);
        int color_week = Utils.getColor(mContext, packageName, "weather_week_text_color",
                default_color_week);
        int color_uri = Utils.getColor(mContext, packageName, "weather_accu_text_color",
                default_color_uri);
        int color_updatetime = Utils.getColor(mContext, packageName,
                "weather_update_time_text_color", default_color_updatetime);
        int color_cityname = Utils.getColor(mContext, packageName, "weather_city_name_text_color",
                default_color_cityname);
        int color_condition = Utils.getColor(mContext, packageName,
                "weather_description_text_color", default_color_condition);
        int color_currenttemp = Utils.getColor(mContext, packageName,
                "weather_current_temperature_text_color", default_color_currenttemp);
        int color_hightemp = Utils.getColor(mContext, packageName,
                "weather_high_temperature_text_color", default_color_hightemp);
        int color_lowtemp = Utils.getColor(mContext, packageName,
                "weather_low_temperature_text_color", default_color_lowtemp);

        amPm.setTextColor(color_ampm);
        cityDate.setTextColor(color_date);
        cityWeek.setTextColor(color_week);
        accuweatherUri.setTextColor(color_uri);
        updateTimeText.setTextColor(color_updatetime);
        cityName.setTextColor(color_cityname);
        weatherDescription.setTextColor(color_condition);
        curTemp.setTextColor(color_currenttemp);
        highTemp.setTextColor(color_hightemp);
        lowTemp.setTextColor(color_lowtemp);
    }

    /**
     * Reads the theme package from the launcher's preferences; a missing launcher package or key
     * gives null, which isThemeChanged treats as no theme.
     */
    private String getThemePackageName() {
        String name = null;
        try {
            name = mContext.createPackageContext("com.android.launcher",
                            Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY)
                    .getSharedPreferences(PERSISTENT_THEME_PACKAGE_KEY, Context.MODE_PRIVATE)
                    .getString(PERSISTENT_THEME_PACKAGE_KEY, null);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "test weather widget getThemePackageName,exception=" + e);
        }
        return name;
    }

    private boolean isThemeChanged(String name) {
        String defaultPackageName = mContext.getString(R.string.default_theme_package);
        // True only for a non-null name that differs from the default theme package; null or the
        // default name keeps the bundled look.
        return name != null && !name.equals(defaultPackageName);
    }

    /**
     * Null or empty text gives 0; non-empty text must match the year-month-day hour:minute:second
     * pattern in the default time zone, because the parsed Date is used directly.
     */
    public Long formatReportTime(String time) {
        Long l;
        if (time != null && !"".equals(time)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ParsePosition pos = new ParsePosition(0);
            Date reportDate = formatter.parse(time, pos);
            l = reportDate.getTime();
        } else {
            l = 0L;
        }
        return l;
    }
}
