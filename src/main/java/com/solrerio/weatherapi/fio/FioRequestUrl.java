/*
 * Builds forecast request URLs for a coordinate pair and turns the response body into a
 * FioCurrentlyResponse. Building a URL records the request time, which parsing then copies into
 * the response, so a URL should be built before its reply is parsed. The unit flag starts from the
 * shared Fahrenheit setting and picks the unit system in the query string.
 */
package com.solrerio.weatherapi.fio;

import com.google.gson.JsonSyntaxException;

import com.solrerio.common.data.DataAcquirer;
import com.solrerio.weatherapi.RequestUrlBase;
import com.solrerio.weatherapi.ResponseBase;
import com.solrerio.weatherapi.Utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class FioRequestUrl extends RequestUrlBase {
	public boolean isUnitF = true;
	public DecimalFormat df;

	public FioRequestUrl(){
		this(null);
	}

	/**
	 * The host can be overridden by the forecast.address system property; a null key leaves a
	 * placeholder in the key's path segment.
	 */
	public FioRequestUrl(String key){
		if (key == null) {
			BaseUrl = System.getProperty("forecast.address", "https://api.darksky.net") + "/forecast/YOUR_API_KEY/";
		} else{
			BaseUrl = System.getProperty("forecast.address", "https://api.darksky.net") + "/forecast/" + key + "/";
		}
		isUnitF = Utils.doesUseFahrenheit();
	}

	@Override
	public ResponseBase parseCurrentWeather(String respond) {
		ResponseBase weatherResponse;
		try {
			// When Gson yields null the result is null; malformed JSON instead gives a
			// ResponseBase holding the error message followed by the raw body.
			FioCurrentlyResponse response = DataAcquirer.getInstance().gson.fromJson(respond, FioCurrentlyResponse.class);
			if (response != null) {
                weatherResponse = response;
                weatherResponse.respond = respond;
                weatherResponse.requestTimestamp = requestTimestamp;
            } else {
                weatherResponse = null;
            }
		} catch (JsonSyntaxException e) {
			weatherResponse = new ResponseBase("Error: Json parse: " + e.getMessage() + ". " + respond);
		}
		return weatherResponse;
	}

	public void addSuffix(StringBuilder sb) {
        // Sets the timestamp later copied into parsed responses; the t parameter keeps only its
        // last seven digits, e.g. 1234567890123 gives 7890123.
        requestTimestamp = System.currentTimeMillis();
		sb.append("?units=").append(isUnitF ? "us" : "si");
		sb.append("&exclude=minutely,hourly,alerts,flags");
        sb.append("&t=").append(requestTimestamp % 10000000);
	}

	@Override
	public ResponseBase currentWeatherByCoordinates(float latitude, float longitude) {
		// Created once and reused, with an English locale so the decimal separator is a dot; the
		// pattern keeps up to seven fraction digits and drops trailing zeros, so 12.50 prints as
		// 12.5.
		if(df==null) {
			df = (DecimalFormat) NumberFormat.getNumberInstance (Locale.ENGLISH);
			df.applyPattern ("#.#######");
		}
		StringBuilder sb = getCommonStringBuilder();
		sb.append (df.format(latitude)).append (",").append (df.format(longitude));
		addSuffix (sb);
		
		String request = sb.toString();
		return new ResponseBase(request);
	}

	@Override
	public ResponseBase currentWeatherByCityName(String cityName, String regionName) {
		// Always returns null; only coordinate lookups build a request.
		return null;
	}

	@Override
	public ResponseBase currentWeatherByCityCode(long cityCode) {
		return null;
	}

	@Override
	public void setUnit(boolean isFahrenheit) {
		isUnitF = isFahrenheit;
	}

	@Override
	public boolean getUnit() {
		return isUnitF;
	}

	public StringBuilder getCommonStringBuilder( ){
		return new StringBuilder(BaseUrl);
	}
}
