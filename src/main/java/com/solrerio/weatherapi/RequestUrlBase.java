package com.solrerio.weatherapi;

/** Base class for a RequestUrl */
public abstract class RequestUrlBase implements RequestUrlInterface {

    /**
     * Public so a subclass can set it directly; nothing in this class reads it.
     */
    public String BaseUrl;
    /**
     * Only returned by getRequestTimestamp; a subclass is expected to set it when a request is
     * made.
     */
    public long requestTimestamp;

    /**
     * Parses the json string to the ResponseBase object
     * @param respond Json string
     * @return ResponseBase object
     */
    public abstract ResponseBase parseCurrentWeather(String respond);

    /**
     * Sets the temperature unit (API specific). Override if temperature unit setting is supported by API.
     * @param useFahrenheit True for Fahrenheit, false for Celcius
     */
    public void setUnit(boolean useFahrenheit) {
        // override if temperature unit setting is supported by API
    }

    /**
     * Gets the temperature unit (API specific). Override if temperature unit setting is supported by API.
     * @return True for Fahrenheit, false for Celcius
     */
    public boolean getUnit() {
        // override if temperature unit setting is supported by API
        // return true for fahrenheit, false for celcius
        return true;
    }

    /**
     * Gets the TimeStamp of the last request
     * @return TimeStamp
     */
    public long getRequestTimestamp() {
        // Stays 0 unless a subclass writes requestTimestamp.
        return requestTimestamp;
    }
}
