/*
 * Holds one weather snapshot and serializes it with Gson: newInstance parses JSON and toJson
 * writes it back, both through the shared gson instance of DataAcquirer. The @Expose fields form
 * the serialized state.
 */
package com.solrerio.common.data;

import com.google.gson.annotations.Expose;

import com.solrerio.weatherapi.fio.DailyData;

import java.util.Locale;

public class WeatherData {

    /**
     * getWeatherCodeIndex exposes ordinals, so inserting or reordering constants changes the index
     * of every later code.
     */
    public static enum WeatherCode {
        PARTLY_CLOUDY_SNOW,

        RAIN,

        SNOW,

        PARTLY_CLOUDY_NIGHT,

        PARTLY_CLOUDY_NIGHT_RAIN,

        PARTLY_CLOUDY_NIGHT_RAIN_SNOW,

        FOG1,

        FOG2,

        HUMID1,

        FOG3,

        HUMID2,

        HUMID3,

        SNOW_ICE,

        WINDY,

        CLEAR_NIGHT,

        CLOUDY,

        PARTLY_CLOUDY,

        PARTLY_CLOUDY_RAIN,

        SUNNY,

        SUNNY2,

        SUNRISE,

        SUNSET,

        CLEAR_NIGHT2,

        THUNDER_STORM;

    }

    public static enum Units {
        IMPERIAL, METRIC, KELVIN
    }

    @Expose
    public Units unit;

    @Expose
    public float temp;


    @Expose
    public float tempMin;

    @Expose
    public float tempMax;

    @Expose
    public String location;

    @Expose
    public WeatherCode weatherCode;

    @Expose
    public long timeStamp;

    @Expose
    public long sunriseTime;

    @Expose
    public long sunsetTime;

    @Expose
    public float precipIntensity;

    @Expose
    public DailyData[] dailyForecastData;

    public static Units getTemperatureUnitForLocale(Locale locale) {
        String country = locale.getCountry();
        // Matches the ISO country code exactly; the cases fall through, so LR, MM and US all
        // return IMPERIAL. An empty or unknown country yields METRIC, and KELVIN is never returned
        // here.
        switch (country) {
            case "LR":
                // Liberia and Myanmar still uses the Imperial unit
            case "MM":
            case "US":
                return Units.IMPERIAL;
            default:
                return Units.METRIC;
        }
    }

    public int getWeatherCodeIndex() {
        // Position in the declaration order, for example SUNNY is 18. Throws NullPointerException
        // when weatherCode is null.
        return weatherCode.ordinal();
    }

    public static WeatherData newInstance(String json) {
        // Returns null when json is null or empty, which Gson treats as end of input.
        return DataAcquirer.getInstance().gson.fromJson(json, WeatherData.class);
    }

    public String toJson() {
        return DataAcquirer.getInstance().gson.toJson(this);
    }
}
