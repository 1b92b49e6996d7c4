/*
 * Drives the widget through the Launcher test host. Each test registers the weather provider,
 * inserts or changes rows, and starts the widget, then fires broadcasts, taps and clock changes.
 * It reads back texts, drawable levels, started intents, toasts and sent broadcasts. The widget
 * reloads off the main thread, so changes made after start are checked through awaitText, which
 * keeps idling the main looper until the text appears.
 */
package com.talletia.appwidget.hfweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.launcher.Launcher;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The widget's package is instrumented so that its clock is the host's SystemClock, which the tests set. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.talletia.appwidget.hfweather")
public class HFWeatherWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HFWeatherWidget widget;

    @Before
    public void setUp() {
        // Runs before every test so the weather provider answers the widget's queries from the
        // first one on.
        Launcher.install();
    }

    @After
    public void tearDown() {
        // decodeXmlFileExtendCustom sets these static flags, so without this reset the config file
        // of clockTapStartsTheComponentOfTheConfigFile would redirect the clock tap in later tests
        // in the same JVM.
        ExtendConfigHelper.ExCfgClockPackagesNameEnable = false;
        ExtendConfigHelper.ExCfgClockActivityNameEnable = false;
    }

    /** Inserts the default city Shanghai, with the given columns changed. */
    private void insertCity(Object... columns) {
        // Later pairs win: putAll overwrites the Shanghai defaults with any column given, so
        // insertCity("skWeather", 17) stores "17" in place of "3" and leaves the other columns as
        // they are.
        ContentValues values = city("cityId", "101020100", "name", "上海", "englishName", "Shanghai",
                "isDefault", 1, "skTemperature", "21", "skWeather", 3, "skReportTime", "2026-12-16 08:30:00",
                "tMax", "24", "tMin", "-4");
        values.putAll(city(columns));
        app.getContentResolver().insert(Launcher.WEATHER_URI, values);
    }

    /**
     * Reads alternating name/value pairs and stores each value in string form, e.g. isDefault 1
     * becomes "1". A null value is kept as an explicit null so updateCity can clear a column; an
     * odd number of arguments throws ArrayIndexOutOfBoundsException.
     */
    private static ContentValues city(Object... columns) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columns.length; i += 2) {
            values.put((String) columns[i], columns[i + 1] == null ? null : String.valueOf(columns[i + 1]));
        }
        return values;
    }

    private void updateCity(Object... columns) {
        // Always targets the Shanghai row by its cityId; any change here is what makes the
        // widget's observer reload.
        app.getContentResolver().update(Launcher.WEATHER_URI, city(columns), "cityId = ?", new String[] {"101020100"});
    }

    private String text(int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * Clock digits and the weather icon are told apart by drawable level, so the tests compare
     * levels, not images.
     */
    private int level(int id) {
        return widget.findViewById(id).getBackground().getLevel();
    }

    /**
     * idleUntil gives up without failing after 500 rounds of about 10 ms, so this assertEquals
     * turns a timeout into a failure that shows the text actually present.
     */
    private void awaitText(int id, String expected) {
        Launcher.idleUntil(() -> text(id).equals(expected));
        assertEquals(expected, text(id));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        idle();
    }

    private List<String> broadcastActions() {
        return shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction).collect(Collectors.toList());
    }

    private Intent lastBroadcast() {
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        return intents.get(intents.size() - 1);
    }

    /**
     * Down and up share one downTime and come 50 ms apart, at (5,5) and (5+dx,5); dx 0 is a tap,
     * while dragIsNoTap moves 30 px.
     */
    private void tap(int id, float dx) {
        View view = widget.findViewById(id);
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5 + dx, 5, 0));
        idle();
    }

    private Intent startedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * clear() drops the current seconds and milliseconds, so localTime(8, 30) is exactly 08:30:00
     * on that day in the default time zone.
     */
    private static long localTime(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, Calendar.DECEMBER, 16, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * Each clock digit is its own view whose level is the digit, e.g. 13:47 in 24-hour mode gives
     * 1, 3, 4, 7.
     */
    private void assertClock(int hourLeft, int hourRight, int minLeft, int minRight) {
        assertEquals(hourLeft, level(R.id.weather_clock_hour_left));
        assertEquals(hourRight, level(R.id.weather_clock_hour_right));
        assertEquals(minLeft, level(R.id.weather_clock_min_left));
        assertEquals(minRight, level(R.id.weather_clock_min_right));
    }

    /**
     * With no row the widget shows its placeholder texts, hides both separators and uses icon
     * level 0. It must hold exactly two receivers and one observer on the weather URI, the ones
     * detachingUnregistersObserverAndReceivers expects to be dropped.
     */
    @Test
    public void showsClockDateAndNoCityTextWithReceiversRegistered() {
        widget = Launcher.startWidget();

        assertEquals("Add a city", text(R.id.widget_city_name));
        assertEquals("", text(R.id.widget_city_current_temperature));
        assertEquals("", text(R.id.widget_city_high_temperature));
        assertEquals("", text(R.id.widget_city_weather_description));
        assertEquals("Not updated", text(R.id.weather_update_textview));
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.widget_weather_seperator).getVisibility());
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.widget_weather_seperator_horizonal).getVisibility());
        assertEquals(0, level(R.id.widget_city_weather_icon));
        assertFalse(text(R.id.widget_city_date).isEmpty());
        assertFalse(text(R.id.widget_city_week).isEmpty());
        assertEquals(2, shadowOf(app).getRegisteredReceivers().size());
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(Launcher.WEATHER_URI).size());
    }

    @Test
    public void clockFollowsTimeAndHourMode() {
        // In 12-hour mode 00:05 shows as 12:05 AM, so the hour levels are 1 and 2; December 16
        // 2026 is a Wednesday.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        SystemClock.setCurrentTimeMillis(localTime(0, 5));
        widget = Launcher.startWidget();

        assertClock(1, 2, 0, 5);
        assertEquals("AM", text(R.id.weather_clock_ampm));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.weather_clock_ampm).getVisibility());
        assertEquals("Wed", text(R.id.widget_city_week));
        assertEquals(android.text.format.DateFormat.getDateFormat(app).format(localTime(0, 5)),
                text(R.id.widget_city_date));
        // The progress bar follows the time: it reads 4 here and 61 at 13:47 below.
        assertEquals(4, ((ProgressBar) widget.findViewById(R.id.beetle_progressbar)).getProgress());

        // The 24-hour setting only shows on the next refresh, which each of the four broadcasts
        // must trigger. Each moves the clock one minute on, so a broadcast that failed to redraw
        // would leave the previous minute showing.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        String[] actions = {Intent.ACTION_TIME_TICK, Intent.ACTION_DATE_CHANGED, Intent.ACTION_TIME_CHANGED,
                Intent.ACTION_TIMEZONE_CHANGED};
        for (int i = 0; i < actions.length; i++) {
            SystemClock.setCurrentTimeMillis(localTime(13, 44 + i));
            broadcast(new Intent(actions[i]));
            assertClock(1, 3, 4, 4 + i);
        }
        // In 24-hour mode the AM/PM view is hidden, not just left empty.
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.weather_clock_ampm).getVisibility());
        assertEquals(61, ((ProgressBar) widget.findViewById(R.id.beetle_progressbar)).getProgress());
    }

    @Test
    public void showsTheDefaultCitysWeather() {
        // A non-default row goes in first, so the test shows the widget picks the row by
        // isDefault, not by insertion order.
        app.getContentResolver().insert(Launcher.WEATHER_URI, city("cityId", "101010100", "englishName", "Beijing",
                "isDefault", 0, "skTemperature", "3"));
        insertCity();
        widget = Launcher.startWidget();

        assertEquals("Shanghai", text(R.id.widget_city_name));
        assertEquals("21°", text(R.id.widget_city_current_temperature));
        assertEquals("24°", text(R.id.widget_city_high_temperature));
        assertEquals("-4°", text(R.id.widget_city_low_temperature));
        // Condition 3 gives "Shower" with icon level 4; the level is the code plus one, as the
        // Tornado case shows with 17 and 18.
        assertEquals("Shower", text(R.id.widget_city_weather_description));
        assertEquals(4, level(R.id.widget_city_weather_icon));
        // The stored "2026-12-16 08:30:00" is shown as a time of day only.
        assertEquals(DateUtils.formatDateTime(app, localTime(8, 30), DateUtils.FORMAT_SHOW_TIME),
                text(R.id.weather_update_textview));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_weather_seperator).getVisibility());
    }

    @Test
    public void cityNameIsDisplayNameElseByLocale() {
        // cityDisplayName wins over both names; clearing it falls back to englishName.
        insertCity("cityDisplayName", "Home");
        widget = Launcher.startWidget();
        assertEquals("Home", text(R.id.widget_city_name));

        updateCity("cityDisplayName", null);
        awaitText(R.id.widget_city_name, "Shanghai");

        // The locale switch alone does not reload, so the temperature change is what makes the
        // widget requery and pick the name column "上海".
        RuntimeEnvironment.setQualifiers("zh");
        updateCity("skTemperature", "22");
        awaitText(R.id.widget_city_name, "上海");
    }

    @Test
    public void conditionCodeOutOfRangeShowsBlankAndLevelZero() {
        // A null report time shows the same placeholder as a report time of 0 does in
        // reportTimeRules.
        insertCity("skWeather", 17, "skReportTime", null);
        widget = Launcher.startWidget();
        assertEquals("Tornado", text(R.id.widget_city_weather_description));
        assertEquals(18, level(R.id.widget_city_weather_icon));
        assertEquals("Not updated", text(R.id.weather_update_textview));

        // 17 is the highest code still shown; 18 and -1 both give an empty description and level
        // 0.
        for (int code : new int[] {18, -1}) {
            updateCity("skWeather", code);
            awaitText(R.id.widget_city_weather_description, "");
            assertEquals(0, level(R.id.widget_city_weather_icon));
        }
    }

    /**
     * Starts empty so the city arrives only through the content observer; deleting every row
     * brings the placeholder back.
     */
    @Test
    public void picksUpInsertedAndChangedRows() {
        widget = Launcher.startWidget();
        insertCity();
        awaitText(R.id.widget_city_name, "Shanghai");

        updateCity("skTemperature", "30");
        awaitText(R.id.widget_city_current_temperature, "30°");

        app.getContentResolver().delete(Launcher.WEATHER_URI, null, null);
        awaitText(R.id.widget_city_name, "Add a city");
        assertEquals("", text(R.id.widget_city_current_temperature));
    }

    /**
     * Each broadcast flips the WeatherUnits preference, which defaults to true. Fahrenheit drops
     * the fraction: 21 °C is 69.8 °F, shown as 69°, and the low of -4 °C is 24.8 °F, shown as 24°.
     */
    @Test
    public void temperatureUnitBroadcastFlipsFahrenheit() {
        insertCity();
        widget = Launcher.startWidget();

        broadcast(new Intent("com.hf.CHANGE_TEMPERATURE_TYPE"));
        assertFalse(app.getSharedPreferences("HFWeatherSetting", 0).getBoolean("WeatherUnits", true));
        assertEquals("69°", text(R.id.widget_city_current_temperature));
        assertEquals("24°", text(R.id.widget_city_low_temperature));

        broadcast(new Intent("com.hf.CHANGE_TEMPERATURE_TYPE"));
        assertEquals("21°", text(R.id.widget_city_current_temperature));
    }

    /**
     * The tap starts the refresh icon's animation and broadcasts a query carrying the default
     * city's cityID; the update broadcast clears the animation and shows a toast.
     */
    @Test
    public void refreshTapSpinsAndQueriesUntilUpdated() {
        insertCity();
        widget = Launcher.startWidget();

        tap(R.id.widget_weather_update, 0);
        assertNotNull(widget.findViewById(R.id.weather_update_icon).getAnimation());
        Intent query = lastBroadcast();
        assertEquals("com.hf.QUERY_WEATHER", query.getAction());
        assertEquals("101020100", query.getStringExtra("cityID"));

        broadcast(new Intent("com.hf.UPDATE_WEATHER"));
        assertNull(widget.findViewById(R.id.weather_update_icon).getAnimation());
        assertEquals("Weather updated", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A failure broadcast with no refresh pending shows no toast; after a tap it stops the
     * animation and shows the failure toast.
     */
    @Test
    public void failedRefreshToastsOnlyAfterATap() {
        insertCity();
        widget = Launcher.startWidget();

        broadcast(new Intent("com.hf.QUERY_WEATHER_FAILED"));
        assertEquals(0, ShadowToast.shownToastCount());

        tap(R.id.widget_weather_update, 0);
        broadcast(new Intent("com.hf.QUERY_WEATHER_FAILED"));
        assertNull(widget.findViewById(R.id.weather_update_icon).getAnimation());
        assertEquals("Weather update failed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Without a default city a refresh tap neither animates nor sends a query.
     */
    @Test
    public void refreshTapWithoutCityDoesNothing() {
        widget = Launcher.startWidget();
        tap(R.id.widget_weather_update, 0);
        assertNull(widget.findViewById(R.id.weather_update_icon).getAnimation());
        assertFalse(broadcastActions().contains("com.hf.QUERY_WEATHER"));
    }

    /**
     * Each region starts its own target: the fixed alarm-clock component, the calendar's launch
     * activity, the weather activity by action once a city exists, and a view intent for the link
     * area.
     */
    @Test
    public void tapsOpenTheOtherApps() {
        insertCity();
        widget = Launcher.startWidget();

        tap(R.id.weather_clock, 0);
        assertEquals(new ComponentName("talletia.com.cn.alarmclock", "talletia.com.cn.alarmclock.AlarmClock"),
                startedActivity().getComponent());
        tap(R.id.widget_date_and_week, 0);
        assertEquals(new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity"),
                startedActivity().getComponent());
        tap(R.id.widget_city_display_temperature, 0);
        assertEquals("com.hf.weather.WEATHER_ACTIVITY", startedActivity().getAction());
        tap(R.id.accuweather_uri, 0);
        Intent link = startedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://weather.example/", link.getDataString());
    }

    /**
     * With no city the weather area opens the weather app's main action instead.
     */
    @Test
    public void weatherTapWithoutCityOpensMainAndMissingAppToasts() {
        widget = Launcher.startWidget();
        tap(R.id.widget_city_display_temperature, 0);
        assertEquals("com.hf.weather.MAIN", startedActivity().getAction());

        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for starts no
        // installed activity resolves, so the clock tap reaches the widget's not-installed toast.
        shadowOf(app).checkActivities(true);
        tap(R.id.weather_clock, 0);
        assertEquals("Application is not installed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A 30 px move between down and up starts no activity.
     */
    @Test
    public void dragIsNoTap() {
        widget = Launcher.startWidget();
        tap(R.id.weather_clock, 30);
        assertNull(startedActivity());
    }

    /**
     * The parsed package and activity names replace the built-in alarm component for the clock
     * tap; tearDown clears the flags afterwards.
     */
    @Test
    public void clockTapStartsTheComponentOfTheConfigFile() throws Exception {
        File config = File.createTempFile("configWeather", ".xml");
        try (FileWriter out = new FileWriter(config)) {
            out.write("<resources><string name=\"config_clock_packages_name\">com.example.clock</string>"
                    + "<string name=\"config_clock_activity_name\">com.example.clock.Main</string></resources>");
        }
        assertTrue(ExtendConfigHelper.decodeXmlFileExtendCustom(app, config));
        widget = Launcher.startWidget();

        tap(R.id.weather_clock, 0);
        assertEquals(new ComponentName("com.example.clock", "com.example.clock.Main"), startedActivity().getComponent());
    }

    /**
     * The location-switch request goes out only after a delay: none right after start, one once 60
     * seconds have passed. A false answer sends no location request, a true one sends one, and an
     * answer without the extra also sends one, two in all.
     */
    @Test
    public void asksForTheLocationSwitchAndFollowsItsAnswer() {
        widget = Launcher.startWidget();
        assertFalse(broadcastActions().contains("com.talletia.BOOT_SWITCH"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(broadcastActions().contains("com.talletia.BOOT_SWITCH"));

        broadcast(new Intent("com.talletia.BOOT_SWITCH_RESULT").putExtra("zte_boot_switch", false));
        assertFalse(broadcastActions().contains("com.hf.weather.LOCATION"));
        broadcast(new Intent("com.talletia.BOOT_SWITCH_RESULT").putExtra("zte_boot_switch", true));
        broadcast(new Intent("com.talletia.BOOT_SWITCH_RESULT"));
        assertEquals(2, broadcastActions().stream().filter("com.hf.weather.LOCATION"::equals).count());

        // A successful location makes the widget ask for the new city's weather, passing on the id
        // it was given.
        broadcast(new Intent("com.hf.location.EXTERNAL_SUCCESSED").putExtra("cityID", "101280601"));
        Intent added = lastBroadcast();
        assertEquals("com.hf.QUERY_NEW_CITY_WEATHER", added.getAction());
        assertEquals("101280601", added.getStringExtra("cityID"));
    }

    /**
     * Removing the widget from its parent detaches it, which must drop both receivers and the
     * observer. After that an insert leaves the placeholder, and a unit broadcast leaves the
     * preference at its default.
     */
    @Test
    public void detachingUnregistersObserverAndReceivers() {
        widget = Launcher.startWidget();
        ((ViewGroup) widget.getParent()).removeView(widget);

        assertEquals(0, shadowOf(app).getRegisteredReceivers().size());
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Launcher.WEATHER_URI).isEmpty());
        insertCity();
        broadcast(new Intent("com.hf.CHANGE_TEMPERATURE_TYPE"));
        assertEquals("Add a city", text(R.id.widget_city_name));
        assertTrue(app.getSharedPreferences("HFWeatherSetting", 0).getBoolean("WeatherUnits", true));
    }

    /**
     * NATIVE graphics make drawables from the pack real bitmaps whose pixels can be read. Colours
     * the pack defines are used, the low-temperature colour falls back to the app's own resource,
     * and the progress bar is hidden under this pack.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void themePackSuppliesColoursAndDrawablesWithFallbacks() throws Exception {
        Launcher.installTheme("target/theme.ap_");
        insertCity();
        widget = Launcher.startWidget();

        assertEquals(0xFFFFEB3B, ((TextView) widget.findViewById(R.id.widget_city_name)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.weather_low_temperature_text_color),
                ((TextView) widget.findViewById(R.id.widget_city_low_temperature)).getCurrentTextColor());
        assertEquals(0xFFFFC107, pixel(R.id.weather_clock_colon));
        assertEquals(0xFF37474F, pixel(R.id.widget_update_icon_bg));
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.beetle_progressbar).getVisibility());
    }

    private int pixel(int id) {
        return ((BitmapDrawable) widget.findViewById(id).getBackground()).getBitmap().getPixel(1, 1);
    }

    /**
     * formatReportTime turns the local "2026-12-16 08:30:00" form into epoch milliseconds and maps
     * an empty or null string to 0; formatTime turns 0 into the placeholder.
     */
    @Test
    public void reportTimeRules() {
        widget = Launcher.startWidget();
        assertEquals(localTime(8, 30), (long) widget.formatReportTime("2026-12-16 08:30:00"));
        assertEquals(0L, (long) widget.formatReportTime(""));
        assertEquals(0L, (long) widget.formatReportTime(null));
        assertEquals("Not updated", WeatherUtils.formatTime(app, 0));
    }
}
