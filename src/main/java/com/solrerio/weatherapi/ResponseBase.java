package com.solrerio.weatherapi;

import com.solrerio.weatherapi.fio.DailyData;

/** Base class for a Response */
public class ResponseBase {

    /**
     * Json data
     */
    public String respond;
    /**
     * RequestUrl that created the json data
     */
    public String request;
    /**
     * TimeStamp of the request
     */
    public long requestTimestamp;

    /**
     * Zero marks a response with no recorded request time.
     */
    public ResponseBase() {
        requestTimestamp = 0;
    }

    /**
     * Initializes a new instance of the ResponseBase object with the Json data as parameter
     * @param respond Json data
     */
    public ResponseBase(String respond) {
        // Runs the no-argument constructor first so requestTimestamp is set to 0 before respond is
        // stored.
        this();
        this.respond = respond;
    }

    /**
     * Checks if data is valid
     * @return True if Json string does not starts with 'Error: '
     */
    public boolean isValid() {
        // A null body counts as invalid; any body starting with WeatherApi.Error, including
        // connection and Json parse errors that share that prefix, is also invalid.
        return this.respond != null && !this.respond.startsWith(WeatherApi.Error);
    }

    /**
     * Gets an array of DailyData objects, one for each day.
     * @param unitFahrenheit Set to true for Fahrenheit
     * @param round Set to true for integer values
     */
    public DailyData[] getDailyForecastData(boolean unitFahrenheit, boolean round) {
        // Subclasses override this; the base returns an empty array, never null.
        return new DailyData[0];
    }

    /**
     * Gets the weather code from the api. Use the WeatherApi.WeatherCode enum to convert it to enum.
     * @return Weather code
     */
    public int getWeatherCode() {
        // The base returns 0, which WeatherApi.WeatherCode maps to PARTLY_CLOUDY_SNOW by ordinal.
        return 0;
    }

    /**
     * Gets a value indicating if it's currently day or night.
     * @return True if currently day
     */
    public boolean isDayTime() {
        // Defaults to day when a subclass does not override.
        return true;
    }

    /**
     * Gets the current temperature
     * @param unitFahrenheit Set to true for Fahrenheit
     * @param round Set to true for integer values
     * @return Current temperature
     */
    public float getTemperature(boolean unitFahrenheit, boolean round) {
        // 0 here is only a default, not a real reading; callers should check isValid first and
        // rely on subclass values.
        return 0;
    }

    /**
     * Gets the maximum temperature of the day
     * @param unitFahrenheit Set to true for Fahrenheit
     * @param round Set to true for integer values
     * @return Maximum temperature of the day
     */
    public float getTemperatureMax(boolean unitFahrenheit, boolean round) {
        return 0;
    }

    /**
     * Gets the minimum temperature of the day
     * @param unitFahrenheit Set to true for Fahrenheit
     * @param round Set to true for integer values
     * @return Minimum temperature of the day
     */
    public float getTemperatureMin(boolean unitFahrenheit, boolean round) {
        return 0;
    }

    /**
     * Gets the sunrise time (seconds from unix epoch - January 1 1970 00:00 UTC)
     * @return The sunrise time
     */
    public long getSunriseTime() {
        return 0;
    }

    /**
     * Gets the sunset time (seconds from unix epoch - January 1 1970 00:00 UTC)
     * @return  The sunset time
     */
    public long getSunsetTime() {
        return 0;
    }

    /**
     * Gets the value of the precipIntensity key
     * @return The value of the precipIntensity key
     */
    public float getPrecipIntensity() {
        return 0;
    }

    /**
     * Gets the UTC TimeStamp of the created weather data
     * @return TimeStamp
     */
    public long getDataTimestamp() {
        return 0;
    }

    /**
     * Gets the Json data
     * @return String of Json data
     */
    public String toString() {
        // Returns the raw body, which is null for an instance built without one.
        return this.respond;
    }
}
