package com.solrerio.weatherapi;

/** Base class for a API implementation. The api url and proxy url of the current API can be set by using the setRequestUrl(RequestUrlBase, ProxyWrapper) method. */
public class WeatherApi implements RequestUrlInterface {
    /**
     * String prefix for an error
     */
    public static final String Error = "Error: ";
    /**
     * String prefix for an HTTP connection error
     */
    public static final String HttpConnectionError = "Error: Http connection: ";
    /**
     * String prefix for a Json parse error
     */
    public static final String JsonParseError = "Error: Json parse: ";

    /**
     * Null means direct connections; read on every request, so a change takes effect on the next
     * call.
     */
    public ProxyWrapper proxyWrapper;

    /**
     * RequestUrl object that contains the URL to the current API implementation
     */
    public RequestUrlBase requestUrl;

    /**
     * Initializes a new instance of the WeatherApi class with the current API as parameter. The proxy wrapper is set to null.
     * @param requestUrl The current API implementation
     */
    public WeatherApi(RequestUrlBase requestUrl) {
        this.requestUrl = requestUrl;
        this.proxyWrapper = null;
    }

    /**
     * Initializes a new instance of the WeatherApi class with the current API and the proxy wrapper as input parameters.
     * @param requestUrl The current API implementation
     * @param proxyWrapper The current proxy wrapper
     */
    public WeatherApi(RequestUrlBase requestUrl, ProxyWrapper proxyWrapper) {
        this.requestUrl = requestUrl;
        this.proxyWrapper = proxyWrapper;
    }

    /**
     * Gets the string value of the WeatherApi version
     * @return The string value of the WeatherApi version
     */
    public static String getVersion() {
        return "2.1.96";
    }

    /**
     * Gets the current weather for the specified cityId
     * @param cityId City id.
     * @return ResponseBase object.
     */
    public ResponseBase currentWeatherByCityCode(long cityId) {
        // The subclass returns a ResponseBase whose respond field holds the URL to fetch, not
        // weather data; that URL is then fetched.
        ResponseBase respond = requestUrl.currentWeatherByCityCode(cityId);
        return httpGET(respond.respond);
    }

    /**
     * Gets the current weather for the specified location coordinates
     * @param lat Latitude in decimal degrees, [-90.0 to +90.0]
     * @param lng Longitude, [-180.0 to +180.0]
     * @return ResponseBase object.
     */
    public ResponseBase currentWeatherByCoordinates(float lat, float lng) {
        ResponseBase respond = requestUrl.currentWeatherByCoordinates(lat, lng);
        return httpGET(respond.respond);
    }

    /**
     * Gets the current weather for the specified city name
     * @param cityName City name
     * @param countryCode Optional 2 letter ISO country code
     * @return ResponseBase object.
     */
    public ResponseBase currentWeatherByCityName(String cityName, String countryCode) {
        ResponseBase respond = requestUrl.currentWeatherByCityName(cityName, countryCode);
        return httpGET(respond.respond);
    }

    public RequestUrlBase getRequestUrl() {
        return this.requestUrl;
    }

    /**
     * Fetches the URL and parses it with the current requestUrl; may return null on an empty body
     * or when parsing yields null.
     */
    public ResponseBase httpGET(String request) {
        ResponseBase rb = null;
        // getProxy is called per request, so any credentials are installed as the JVM default
        // again on every call.
        String respond = Utils.httpGET(request, (proxyWrapper != null) ? proxyWrapper.getProxy() : null);

        // An empty result returns null rather than a ResponseBase, so callers must check for null
        // as well as isValid.
        if(respond == null || respond.length() == 0) {
            return rb;
        }

        // Error strings from Utils.httpGET are wrapped unparsed so isValid reports false and
        // request records the URL.
        if(respond.startsWith(Error)) {
            rb = new ResponseBase(respond);
            rb.request = request;
            return rb;
        }

        // Uses the current requestUrl, so setRequestUrl between building and fetching a URL would
        // parse with a different API.
        rb = this.requestUrl.parseCurrentWeather(respond);
        if(rb != null) {
            rb.request = request;
        }

        return rb;
    }

    /**
     * Sets the current API implementation
     * @param requestUrl The current API implementation
     * @param proxyWrapper The current proxy wrapper
     */
    public void setRequestUrl(RequestUrlBase requestUrl, ProxyWrapper proxyWrapper) {
        // Not synchronized; changing both fields while another thread is in httpGET can mix old
        // and new values.
        this.requestUrl = requestUrl;
        this.proxyWrapper = proxyWrapper;
    }

    public enum WeatherCode {
        /**
         * getWeatherCode values map to these constants by ordinal, so reordering or inserting
         * entries changes the meaning of every code.
         */
        PARTLY_CLOUDY_SNOW, RAIN, SNOW, PARTLY_CLOUDY_NIGHT, PARTLY_CLOUDY_NIGHT_RAIN, PARTLY_CLOUDY_NIGHT_RAIN_SNOW, FOG1, FOG2, HUMID1, FOG3, HUMID2, HUMID3,
        SNOW_ICE, WINDY, CLEAR_NIGHT, CLOUDY, PARTLY_CLOUDY, PARTLY_CLOUDY_RAIN, SUNNY, SUNNY2, SUNRISE, SUNSET, CLEAR_NIGHT2, THUNDER_STORM
    }
}
