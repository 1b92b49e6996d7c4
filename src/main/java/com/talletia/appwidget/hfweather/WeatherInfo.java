/*
 * Plain mutable holder for one city's weather: every field starts at Java's default (null strings,
 * 0 for the image and the report time) until its setter runs, and no setter checks or converts its
 * argument.
 */
package com.talletia.appwidget.hfweather;

/**
 * The default city's weather as HFWeatherWidget shows it. A null city name means no city.
 */
public class WeatherInfo {
    private String cityID;
    private String cityName;
    private int currentConditionImg;
    private String currentTemp;
    /**
     * The temperatures stay the strings they were given, with no degree sign and no unit
     * conversion here.
     */
    private String currentTempMax;
    private String currentTempMin;
    /**
     * A report time of 0 is the default; the widget test shows WeatherUtils.formatTime turning 0
     * into "Not updated".
     */
    private long reportTime;

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCurrentConditionImg() {
        return currentConditionImg;
    }

    public void setCurrentConditionImg(int currentConditionImg) {
        this.currentConditionImg = currentConditionImg;
    }

    public String getCurrentTemp() {
        return currentTemp;
    }

    public void setCurrentTemp(String currentTemp) {
        this.currentTemp = currentTemp;
    }

    public String getCurrentTempMax() {
        return currentTempMax;
    }

    public void setCurrentTempMax(String currentTempMax) {
        this.currentTempMax = currentTempMax;
    }

    public String getCurrentTempMin() {
        return currentTempMin;
    }

    public void setCurrentTempMin(String currentTempMin) {
        this.currentTempMin = currentTempMin;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }
}
