package com.talletia.appwidget.hfweather;

public final class R {

    public static final class xml {
        public static final int appwidget_info = 2131034112;
    }

    public static final class style {
        public static final int Weather_Widget_ProgressBar = 2131427329;
        public static final int Weather_Widget_ProgressBar_Horizontal = 2131427328;
    }

    public static final class string {
        public static final int activity_not_found = 2131296265;
        public static final int app_name = 2131296258;
        public static final int config_clock_activity_name = 2131296257;
        public static final int config_clock_packages_name = 2131296256;
        public static final int data_has_refreshed = 2131296267;
        public static final int data_not_refreshed = 2131296266;
        public static final int degree = 2131296262;
        public static final int default_theme_package = 2131296272;
        public static final int refresh_error = 2131296261;
        public static final int weather_CMO = 2131296269;
        public static final int weather_add_city_text = 2131296268;
        public static final int weather_default_location = 2131296259;
        public static final int weather_invalid = 2131296260;
        public static final int weather_more_information = 2131296264;
        public static final int widget_land_text = 2131296271;
        public static final int widget_loading = 2131296263;
        public static final int widget_weather_location_fail = 2131296270;
    }

    public static final class layout {
        public static final int example_appwidget = 2130903040;
        public static final int typeb_weather_widget = 2130903041;
    }

    public static final class id {
        public static final int accuweather_uri = 2131165200;
        public static final int beetle_progressbar = 2131165202;
        public static final int horizontal = 2131165185;
        public static final int vertical = 2131165184;
        public static final int weather = 2131165186;
        public static final int weather_clock = 2131165189;
        public static final int weather_clock_ampm = 2131165190;
        public static final int weather_clock_colon = 2131165193;
        public static final int weather_clock_hour_left = 2131165191;
        public static final int weather_clock_hour_right = 2131165192;
        public static final int weather_clock_min_left = 2131165194;
        public static final int weather_clock_min_right = 2131165195;
        public static final int weather_update_icon = 2131165206;
        public static final int weather_update_textview = 2131165207;
        public static final int weather_widget_bg = 2131165188;
        public static final int widget_beetle_ani = 2131165201;
        public static final int widget_city_current_temperature = 2131165213;
        public static final int widget_city_date = 2131165198;
        public static final int widget_city_display_temperature = 2131165203;
        public static final int widget_city_high_temperature = 2131165209;
        public static final int widget_city_low_temperature = 2131165210;
        public static final int widget_city_name = 2131165214;
        public static final int widget_city_weather_description = 2131165215;
        public static final int widget_city_weather_icon = 2131165208;
        public static final int widget_city_week = 2131165199;
        public static final int widget_date = 2131165196;
        public static final int widget_date_and_week = 2131165197;
        public static final int widget_full_layout = 2131165187;
        public static final int widget_update_icon_bg = 2131165205;
        public static final int widget_weather_seperator = 2131165211;
        public static final int widget_weather_seperator_horizonal = 2131165212;
        public static final int widget_weather_update = 2131165204;
    }

    public static final class drawable {
        public static final int hf_weather_blow_snow = 2130837504;
        public static final int hf_weather_cloudy = 2130837505;
        public static final int hf_weather_dust = 2130837506;
        public static final int hf_weather_dust_storm = 2130837507;
        public static final int hf_weather_fog = 2130837508;
        public static final int hf_weather_freezing_rain = 2130837509;
        public static final int hf_weather_hail = 2130837510;
        public static final int hf_weather_light_rain = 2130837511;
        public static final int hf_weather_overcast = 2130837512;
        public static final int hf_weather_sand = 2130837513;
        public static final int hf_weather_shower = 2130837514;
        public static final int hf_weather_showery_snow = 2130837515;
        public static final int hf_weather_sleet = 2130837516;
        public static final int hf_weather_snow = 2130837517;
        public static final int hf_weather_squall = 2130837518;
        public static final int hf_weather_sunny = 2130837519;
        public static final int hf_weather_thundershower = 2130837520;
        public static final int hf_weather_tornado = 2130837521;
        public static final int hf_weather_unknown = 2130837522;
        public static final int icon = 2130837523;
        public static final int weather_beetle_line = 2130837524;
        public static final int weather_number_0 = 2130837525;
        public static final int weather_number_1 = 2130837526;
        public static final int weather_number_2 = 2130837527;
        public static final int weather_number_3 = 2130837528;
        public static final int weather_number_4 = 2130837529;
        public static final int weather_number_5 = 2130837530;
        public static final int weather_number_6 = 2130837531;
        public static final int weather_number_7 = 2130837532;
        public static final int weather_number_8 = 2130837533;
        public static final int weather_number_9 = 2130837534;
        public static final int weather_progress_horizontal_holo_dark = 2130837535;
        public static final int weather_progress_medium_holo_dark = 2130837536;
        public static final int weather_seperator = 2130837537;
        public static final int weather_seperator_horizonal = 2130837538;
        public static final int weather_time_seperator = 2130837539;
        public static final int weather_update_bg = 2130837540;
        public static final int weather_update_bg_press = 2130837541;
        public static final int weather_update_normal = 2130837542;
        public static final int weather_widget_bg = 2130837543;
        public static final int widget_clock_time_list = 2130837544;
        public static final int widget_land_bg = 2130837545;
        public static final int widget_weather_icon_list = 2130837546;
        public static final int widget_weather_update_bg = 2130837547;
    }

    public static final class dimen {
        public static final int home_indicator_height = 2131361792;
    }

    public static final class color {
        public static final int weather_accu_text_color = 2131230723;
        public static final int weather_am_text_color = 2131230720;
        public static final int weather_city_name_text_color = 2131230725;
        public static final int weather_current_temperature_text_color = 2131230727;
        public static final int weather_date_text_color = 2131230721;
        public static final int weather_description_text_color = 2131230726;
        public static final int weather_high_temperature_text_color = 2131230728;
        public static final int weather_low_temperature_text_color = 2131230729;
        public static final int weather_update_time_text_color = 2131230724;
        public static final int weather_week_text_color = 2131230722;
    }

    public static final class attr {
        public static final int direction = 2130771968;
    }

    public static final class array {
        public static final int temperature_unit_strings = 2131099649;
        public static final int temperature_unit_values = 2131099648;
        public static final int update_interval_strings = 2131099653;
        public static final int weather_info_description = 2131099652;
        public static final int weather_widget_week = 2131099651;
        public static final int week_strings = 2131099650;
    }

    public static final class anim {
        public static final int refresh_anim = 2130968576;
    }
}
