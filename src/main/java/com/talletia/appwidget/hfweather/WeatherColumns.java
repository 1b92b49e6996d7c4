/*
 * Holds the column names of a weather table and, for each, its position in WEATHER_QUERY_COLUMNS.
 * Every *_INDEX constant equals the array position of its column, from _id at 0 to weather2 at 18.
 * A cursor opened with this projection can therefore be read by index instead of by name lookup.
 */
package com.talletia.appwidget.hfweather;

import android.provider.BaseColumns;

/**
 * Implements BaseColumns so that the _id name is also available through the platform interface.
 */
public class WeatherColumns implements BaseColumns {
    public static final String CITY_DISPLAY_NAME = "cityDisplayName";
    public static final String CITY_ENGLISH_NAME = "englishName";
    public static final String CITY_ID = "cityId";
    public static final String CITY_NAME = "name";
    public static final String CITY_PINYIN = "pinyin";
    public static final String CITY_SID = "sid";
    public static final String F_MAXTEMP = "tMax";
    public static final String F_MINTEMP = "tMin";
    public static final String F_WEATHER1 = "weather1";
    public static final String F_WEATHER2 = "weather2";
    public static final String F_WIND_DIR1 = "wind_dir1";
    public static final String F_WIND_DIR2 = "wind_dir2";
    public static final String F_WIND_POWER1 = "wind_power1";
    public static final String F_WIND_POWER2 = "wind_power2";
    public static final String IS_DEFAULT = "isDefault";
    public static final String SK_REPORTTIME = "skReportTime";
    public static final String SK_TEMPERATURE = "skTemperature";
    public static final String SK_WEATHER_CONDITION = "skWeather";
    public static final int WEATHER_CITY_DISPLAY_NAME_INDEX = 5;
    public static final int WEATHER_CITY_ENGLISH_NAME_INDEX = 4;
    public static final int WEATHER_CITY_ID_INDEX = 1;
    public static final int WEATHER_CITY_NAME_INDEX = 2;
    public static final int WEATHER_CITY_PINYIN_INDEX = 3;
    public static final int WEATHER_FCITY_SID_INDEX = 6;
    public static final int WEATHER_F_MAXTEMP_INDEX = 15;
    public static final int WEATHER_F_MINTEMP_INDEX = 16;
    public static final int WEATHER_F_WEATHER1_INDEX = 17;
    public static final int WEATHER_F_WEATHER2_INDEX = 18;
    public static final int WEATHER_F_WIND_DIR1_INDEX = 13;
    public static final int WEATHER_F_WIND_DIR2_INDEX = 14;
    public static final int WEATHER_F_WIND_POWER1_INDEX = 11;
    public static final int WEATHER_F_WIND_POWER2_INDEX = 12;
    public static final int WEATHER_ID_INDEX = 0;
    public static final int WEATHER_IS_DEFAULT_INDEX = 7;
    public static final int WEATHER_SK_REPORTTIME_INDEX = 10;
    public static final int WEATHER_SK_TEMPERATURE_INDEX = 8;
    public static final int WEATHER_SK_WEATHER_CONDITION_INDEX = 9;
    /**
     * Redeclares the BaseColumns _ID constant with the same "_id" value, so both references
     * resolve to one column name.
     */
    public static final String _ID = "_id";
    /**
     * The order of this array is the contract behind the *_INDEX constants. For example,
     * WEATHER_SK_TEMPERATURE_INDEX is 8 because skTemperature is the ninth entry, counting _id as
     * entry 0. Inserting or reordering entries without renumbering would make index-based cursor
     * reads return the wrong column.
     */
    public static final String[] WEATHER_QUERY_COLUMNS = {"_id", CITY_ID, CITY_NAME, CITY_PINYIN, CITY_ENGLISH_NAME, CITY_DISPLAY_NAME, CITY_SID, IS_DEFAULT, SK_TEMPERATURE, SK_WEATHER_CONDITION, SK_REPORTTIME, F_WIND_POWER1, F_WIND_POWER2, F_WIND_DIR1, F_WIND_DIR2, F_MAXTEMP, F_MINTEMP, F_WEATHER1, F_WEATHER2};
}
