package com.android.weather.hf;

public final class R {

    public static final class anim {
        public static final int refresh_anim = 2130968576;
    }

    public static final class array {
        public static final int temperature_unit_strings = 2131099649;
        public static final int temperature_unit_values = 2131099648;
        public static final int update_interval_strings = 2131099653;
        public static final int weather_info_description = 2131099652;
        public static final int weather_widget_week = 2131099651;
        public static final int week_strings = 2131099650;
    }

    public static final class attr {
        public static final int direction = 2130771968;
    }

    public static final class color {
        public static final int weather_button_normal_bg = 2131230720;
        public static final int weather_button_press_bg = 2131230721;
        public static final int weather_update_button_normal_bg = 2131230722;
    }

    public static final class dimen {
        public static final int home_indicator_height = 2131361792;
    }

    public static final class drawable {
        public static final int icon = 2130837504;
        public static final int typeb_weather_day_clean = 2130837505;
        public static final int typeb_weather_day_cloudy = 2130837506;
        public static final int typeb_weather_day_foggy = 2130837507;
        public static final int typeb_weather_day_haze = 2130837508;
        public static final int typeb_weather_day_overcast = 2130837509;
        public static final int typeb_weather_drizzle = 2130837510;
        public static final int typeb_weather_heavy_rain = 2130837511;
        public static final int typeb_weather_heavy_snow = 2130837512;
        public static final int typeb_weather_shower = 2130837513;
        public static final int typeb_weather_snow_flurries = 2130837514;
        public static final int typeb_weather_snow_shower = 2130837515;
        public static final int typeb_weather_sunny = 2130837516;
        public static final int typeb_weather_thunderstorm = 2130837517;
        public static final int typeb_weather_tornado = 2130837518;
        public static final int update_normal = 2130837519;
        public static final int weather_progress_horizontal_holo_dark = 2130837520;
        public static final int weather_progress_medium_holo_dark = 2130837521;
        public static final int widget_beetle = 2130837522;
        public static final int widget_beetle_line = 2130837523;
        public static final int widget_bg = 2130837524;
        public static final int widget_clock_bg = 2130837525;
        public static final int widget_clock_time_list = 2130837526;
        public static final int widget_crawl_line = 2130837527;
        public static final int widget_date_bg = 2130837528;
        public static final int widget_number_0 = 2130837529;
        public static final int widget_number_1 = 2130837530;
        public static final int widget_number_2 = 2130837531;
        public static final int widget_number_3 = 2130837532;
        public static final int widget_number_4 = 2130837533;
        public static final int widget_number_5 = 2130837534;
        public static final int widget_number_6 = 2130837535;
        public static final int widget_number_7 = 2130837536;
        public static final int widget_number_8 = 2130837537;
        public static final int widget_number_9 = 2130837538;
        public static final int widget_seperator = 2130837539;
        public static final int widget_seperator_horizonal = 2130837540;
        public static final int widget_time_list = 2130837541;
        public static final int widget_time_seperator = 2130837542;
        public static final int widget_w_unknown = 2130837543;
        public static final int widget_weather_bg = 2130837544;
        public static final int widget_weather_icon_list = 2130837545;
    }

    public static final class id {
        public static final int accuweather_uri = 2131165202;
        public static final int beetle_progressbar = 2131165204;
        public static final int horizontal = 2131165185;
        public static final int typeb_weather_animation = 2131165188;
        public static final int typeb_weather_animation_bg = 2131165189;
        public static final int vertical = 2131165184;
        public static final int weather = 2131165186;
        public static final int weather_clock = 2131165190;
        public static final int weather_clock_ampm_second = 2131165192;
        public static final int weather_clock_colon_up_second = 2131165195;
        public static final int weather_clock_hour_left_up_second = 2131165193;
        public static final int weather_clock_hour_right_up_second = 2131165194;
        public static final int weather_clock_min_left_up_second = 2131165196;
        public static final int weather_clock_min_right_up_second = 2131165197;
        public static final int weather_update_icon = 2131165207;
        public static final int weather_update_textview = 2131165208;
        public static final int widget_beetle_ani = 2131165203;
        public static final int widget_city_current_temperature = 2131165214;
        public static final int widget_city_date = 2131165200;
        public static final int widget_city_display_temperature = 2131165205;
        public static final int widget_city_high_temperature = 2131165210;
        public static final int widget_city_low_temperature = 2131165211;
        public static final int widget_city_name = 2131165215;
        public static final int widget_city_weather_description = 2131165216;
        public static final int widget_city_weather_icon = 2131165209;
        public static final int widget_city_week = 2131165201;
        public static final int widget_clock_ani_up_second = 2131165191;
        public static final int widget_date = 2131165198;
        public static final int widget_date_and_week = 2131165199;
        public static final int widget_full_layout = 2131165187;
        public static final int widget_weather_seperator = 2131165212;
        public static final int widget_weather_seperator_horizonal = 2131165213;
        public static final int widget_weather_update = 2131165206;
    }

    public static final class layout {
        public static final int example_appwidget = 2130903040;
        public static final int typeb_weather_widget = 2130903041;
    }

    public static final class string {
        public static final int activity_not_found = 2131296272;
        public static final int app_name = 2131296258;
        public static final int config_clock_activity_name = 2131296257;
        public static final int config_clock_packages_name = 2131296256;
        public static final int data_has_refreshed = 2131296274;
        public static final int data_not_refreshed = 2131296273;
        public static final int day_ago = 2131296263;
        public static final int day_later = 2131296265;
        public static final int days_ago = 2131296264;
        public static final int days_later = 2131296266;
        public static final int degree = 2131296262;
        public static final int refresh_error = 2131296261;
        public static final int weather_CMO = 2131296276;
        public static final int weather_add_city_text = 2131296275;
        public static final int weather_default_location = 2131296259;
        public static final int weather_invalid = 2131296260;
        public static final int weather_more_information = 2131296271;
        public static final int weather_today = 2131296267;
        public static final int widget_H = 2131296269;
        public static final int widget_L = 2131296270;
        public static final int widget_land_text = 2131296278;
        public static final int widget_loading = 2131296268;
        public static final int widget_weather_location_fail = 2131296277;
    }

    public static final class style {
        public static final int Weather_Widget_ProgressBar = 2131427329;
        public static final int Weather_Widget_ProgressBar_Horizontal = 2131427328;
    }

    public static final class xml {
        public static final int appwidget_info = 2131034112;
    }
}
