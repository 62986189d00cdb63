/*
 * Wraps the last weather response together with the unit it was fetched in. It decides cache
 * freshness and converts the stored values into the unit currently requested when building a
 * `WeatherData`.
 */
package com.solrerio.common.data;

import static com.solrerio.common.data.WeatherData.Units.IMPERIAL;

import com.solrerio.common.data.WeatherData.Units;
import com.solrerio.common.data.WeatherData.WeatherCode;
import com.solrerio.weatherapi.ResponseBase;

public class WeatherResponseData {
    public static final String TAG = "WeatherResponseData";

    public Units unit;
    public ResponseBase cwd;

    /**
     * Freshness needs a valid response with a nonzero timestamp. Data exactly as old as the
     * duration is still used.
     */
    public boolean shouldUseCache(long weatherCacheDuration) {

        boolean isValid = false;
        long dataTimestamp = getDataTimestamp();
        if (cwd != null && cwd.isValid() && dataTimestamp != 0) {

            long now = System.currentTimeMillis();
            if ((now - dataTimestamp) > weatherCacheDuration) {
                isValid = false;
            } else {
                isValid = true;
            }
        }

        return isValid;
    }

    public long getDataTimestamp() {
        return (cwd == null) ? 0 : cwd.getDataTimestamp();
    }

    public WeatherData buildResponse(Units currentUnit) {
        if (cwd == null || !cwd.isValid()) {
            return null;
        }

        WeatherData data = new WeatherData();

        // Temperatures are converted from the fetch-time unit to the requested one, so a unit
        // change does not force a refetch.
        data.temp = cwd.getTemperature(unit == IMPERIAL, currentUnit == IMPERIAL);
        data.unit = currentUnit;
        data.timeStamp = getDataTimestamp();
        data.sunriseTime = cwd.getSunriseTime();
        data.sunsetTime = cwd.getSunsetTime();
        data.tempMin = cwd.getTemperatureMin(unit == IMPERIAL, currentUnit == IMPERIAL);
        data.tempMax = cwd.getTemperatureMax(unit == IMPERIAL, currentUnit == IMPERIAL);
        data.precipIntensity = cwd.getPrecipIntensity();

        // A weather code at or beyond the number of enum constants falls back to `SUNNY2`.
        int index = WeatherCode.values().length > cwd.getWeatherCode() ? cwd.getWeatherCode() : WeatherCode.SUNNY2.ordinal(); // default to sunny2
        data.weatherCode = WeatherCode.values()[index];

        data.dailyForecastData = cwd.getDailyForecastData(unit == IMPERIAL, currentUnit == IMPERIAL);

        return data;
    }

    public boolean isDayTime() {
        // With no data it reports daytime, so the normal interval applies before the first fetch.
        return cwd == null ? true : cwd.isDayTime();
    }

    public void set(ResponseBase cwd, Units unit) {
        this.cwd = cwd;
        this.unit = unit;
    }
}
