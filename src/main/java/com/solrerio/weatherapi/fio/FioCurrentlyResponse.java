/*
 * Parsed forecast response that answers the weather queries of its base type from the
 * current-conditions block and the first daily entry. Gson fills the current and daily fields, and
 * the request builder then sets the raw body and request timestamp, which the timestamp fallback
 * and toString depend on. Temperatures come in whatever unit the request asked for, so each
 * temperature getter takes the response unit and the wanted unit and converts only when they
 * differ. Times arrive in seconds and are returned in milliseconds.
 */
package com.solrerio.weatherapi.fio;

import com.google.gson.annotations.Expose;

import com.solrerio.common.Utils;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.weatherapi.ResponseBase;
import com.solrerio.weatherapi.WeatherApi;

public class FioCurrentlyResponse extends ResponseBase {
    /**
     * Precipitation intensity at or above this value reports a thunderstorm whatever the icon
     * says.
     */
    public static final float THUNDERSTORM_PRECIP_INTENSITY = .75f;

	@Expose
	public Currently currently;

	@Expose
	public Daily daily;


    /**
     * Converts only when the two units differ, and then builds copies so the parsed entries keep
     * their original unit. When the units match it returns the parsed array itself, so a caller's
     * changes reach this response. Requires daily and its data to be non-null.
     */
    @Override
    public DailyData[] getDailyForecastData(boolean responseIsFahrenheit, boolean wantFahrenheit) {
        DailyData[] convertedData = new DailyData[daily.data.length];
        if(! responseIsFahrenheit && wantFahrenheit){
            for(int i = 0; i < convertedData.length ; i++) {
                convertedData[i] = new DailyData(daily.data[i]);
                convertedData[i].temperatureHigh = Utils.convertToFahrenheit(convertedData[i].temperatureHigh);
                convertedData[i].temperatureLow  = Utils.convertToFahrenheit(convertedData[i].temperatureLow);
            }
            return convertedData;
        } else if(responseIsFahrenheit && !wantFahrenheit) {
            for(int i = 0; i < convertedData.length ; i++) {
                convertedData[i] = new DailyData(daily.data[i]);
                convertedData[i].temperatureHigh = Utils.convertToCelsius(convertedData[i].temperatureHigh);
                convertedData[i].temperatureLow  = Utils.convertToCelsius(convertedData[i].temperatureLow);
            }
            return convertedData;
        } else {
            return daily.data;
        }
    }

    @Override
    public boolean isValid() {
        return currently != null;
    }

	@Override
	public boolean isDayTime() {
		// Defaults to daytime without data; a null icon throws here. Only the clear and
		// partly-cloudy icons name day or night, so for the others the time is held against
		// today's sunrise and sunset.
		if (currently == null || currently.icon.contains("day")) {
			return true;
		}
		return !currently.icon.contains("night")
				&& getDataTimestamp() >= getSunriseTime() && getDataTimestamp() < getSunsetTime();
	}

	@Override
	public float getTemperatureMin(boolean responseIsFahrenheit, boolean wantFahrenheit) {
		// With no daily entries the minimum is 0; otherwise the first entry is used.
		if ((daily == null) || (daily.data == null) || (daily.data.length == 0)) {
			return 0;
		}
		return convertTemperature(responseIsFahrenheit, wantFahrenheit, daily.data[0].temperatureLow);
	}

	@Override
	public float getTemperatureMax(boolean responseIsFahrenheit, boolean wantFahrenheit) {
		if ((daily == null) || (daily.data == null) || (daily.data.length == 0)) {
			return 0;
		}
		return convertTemperature(responseIsFahrenheit, wantFahrenheit, daily.data[0].temperatureHigh);
	}

    /**
     * Example: 212 F to Celsius gives (212 - 32) / 1.8 = 100, and 20 C to Fahrenheit gives 20 *
     * 1.8 + 32 = 68.
     */
    private float convertTemperature(boolean responseIsFahrenheit, boolean wantFahrenheit, float temperature) {
        if (responseIsFahrenheit && !wantFahrenheit) {
            return (temperature - 32.0f) / 1.8f;
        } else if (!responseIsFahrenheit && wantFahrenheit) {
            return temperature * 1.8f + 32.0f;
        } else {
            return temperature;
        }
    }

	@Override
	public int getWeatherCode() {
        // Without current data the result is 0; otherwise it is the enum ordinal, so it depends on
        // the declaration order of WeatherCode.
        return currently == null ? 0 : getWeatherCode(currently).ordinal();
	}

	/**
	 * The intensity check runs first, so heavy precipitation wins over the icon. currentWeather
	 * and its icon must be non-null.
	 */
	public static WeatherApi.WeatherCode getWeatherCode(Currently currentWeather) {
		if (currentWeather.precipIntensity >= THUNDERSTORM_PRECIP_INTENSITY) {
			return WeatherApi.WeatherCode.THUNDER_STORM;
		}

		String weather = currentWeather.icon;
		// The first five icons must match whole, ignoring case. The rest are case-sensitive
		// substring tests run in this order, so an icon containing both rain and snow maps to
		// rain.
		if ( weather.equalsIgnoreCase("clear-day")){
			return WeatherApi.WeatherCode.SUNNY2;
		} else if ( weather.equalsIgnoreCase("clear-night")){
			return WeatherApi.WeatherCode.CLEAR_NIGHT;
		} else if ( weather.equalsIgnoreCase("partly-cloudy-day")){
			return WeatherApi.WeatherCode.PARTLY_CLOUDY;
		} else if ( weather.equalsIgnoreCase("partly-cloudy-night")){
			return WeatherApi.WeatherCode.PARTLY_CLOUDY_NIGHT;
		} else if ( weather.equalsIgnoreCase("cloudy")){
			return WeatherApi.WeatherCode.CLOUDY;
		} else if ( weather.contains("rain")){
			return WeatherApi.WeatherCode.RAIN;
		} else if ( weather.contains("snow")){
			return WeatherApi.WeatherCode.SNOW;
		} else if ( weather.contains("sleet")){
			return WeatherApi.WeatherCode.SNOW_ICE;
		} else if ( weather.contains("wind")){
			return WeatherApi.WeatherCode.WINDY;
		} else if ( weather.contains("fog")){
			return WeatherApi.WeatherCode.FOG1;
		} else if ( weather.contains("thunderstorm")){
			return WeatherApi.WeatherCode.THUNDER_STORM;
		}

		// Any other icon falls back to sunny
		return WeatherApi.WeatherCode.SUNNY2;
	}

	@Override
	public long getSunriseTime() {
		if ((daily == null) || (daily.data == null) || (daily.data.length == 0)) {
			return 0;
		}
		// Seconds to milliseconds, e.g. 1500000000 becomes 1500000000000; the multiply is done in
		// long, so it does not overflow.
		return daily.data[0].sunriseTime * 1000;
	}

	@Override
	public long getSunsetTime() {
		if ((daily == null) || (daily.data == null) || (daily.data.length == 0)) {
			return 0;
		}
		// Seconds to milliseconds
		return daily.data[0].sunsetTime * 1000;
	}

	@Override
	public float getTemperature(boolean responseIsFahrenheit, boolean wantFahrenheit) {
		if (currently == null) {
			return 0;
		}
		return convertTemperature(responseIsFahrenheit, wantFahrenheit, currently.temperature);
	}

	@Override
	public long getDataTimestamp() {
		if (currently == null) {
			return 0;
		}
		// A zero time falls back to the request timestamp, a millisecond clock reading that
		// parseCurrentWeather copies from the URL builder.
		if (currently.time == 0) {
            return requestTimestamp;
		}
		// Seconds to milliseconds
		return currently.time * 1000;
	}

	@Override
	public float getPrecipIntensity() {
		if (currently == null) {
			return 0;
		}
		return currently.precipIntensity;
	}

	public String toJson() {
		return DataAcquirer.getInstance().gson.toJson(this);
	}

	@Override
	public String toString() {
        // A valid response prints as JSON through the shared Gson instance; otherwise the stored
        // raw body text is returned.
        if (isValid()) {
            return toJson();
        } else {
            return respond;
        }
    }
}
