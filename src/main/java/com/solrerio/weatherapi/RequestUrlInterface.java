package com.solrerio.weatherapi;

/** Interface for a RequestUrl */
public interface RequestUrlInterface {

    /**
     * Returns a RequestUrl by city id
     * @param cityId City id.
     * @return ResponseBase object.
     */
    public abstract ResponseBase currentWeatherByCityCode(long cityId);

    /**
     * Returns a RequestUrl by location coordinates
     * @param lat Latitude in decimal degrees, [-90.0 to +90.0]
     * @param lng Longitude, [-180.0 to +180.0]
     * @return ResponseBase object.
     */
    public abstract ResponseBase currentWeatherByCoordinates(float lat, float lng);

    /**
     * Returns a RequestUrl by city name
     * @param cityName City name
     * @param countryCode Optional 2 letter ISO country code
     * @return ResponseBase object.
     */
    public abstract ResponseBase currentWeatherByCityName(String cityName, String countryCode);
}
