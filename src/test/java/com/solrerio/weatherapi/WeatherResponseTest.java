/*
 * Checks how a forecast answer turns into a FioCurrentlyResponse and what its getters then report:
 * unit conversion, weather code, day or night, and timestamps. Most tests parse the fixed FORECAST
 * string or an edited copy of it through the parse helper, and codeFor wraps a minimal currently
 * block for the weather-code cases. The tests share no mutable state. The last test must call
 * currentWeatherByCoordinates and parseCurrentWeather on the same FioRequestUrl instance, because
 * the parsed answer is compared against that instance's request timestamp.
 */
package com.solrerio.weatherapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solrerio.weatherapi.WeatherApi.WeatherCode;
import com.solrerio.weatherapi.fio.DailyData;
import com.solrerio.weatherapi.fio.FioCurrentlyResponse;
import com.solrerio.weatherapi.fio.FioRequestUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The forecast API's answer parsed by FioRequestUrl and read through the getters the app's
 * WeatherResponseData uses (first flag: the response is in Fahrenheit, second: Fahrenheit wanted).
 * Robolectric: the daily conversion uses com.solrerio.common.Utils, whose static init makes a Bitmap.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherResponseTest {

    /** A "units=us" (Fahrenheit) answer: today and tomorrow in the daily block. */
    private static final String FORECAST = "{\"latitude\":47.37,\"longitude\":8.54,"
            + "\"currently\":{\"time\":1700000000,\"temperature\":68.0,\"apparentTemperature\":66.2,"
            + "\"precipIntensity\":0.02,\"icon\":\"partly-cloudy-day\"},"
            + "\"daily\":{\"data\":["
            + "{\"time\":1699945200,\"sunriseTime\":1699943400,\"sunsetTime\":1699978200,\"moonPhase\":0.5,"
            + "\"temperatureLow\":50.0,\"temperatureHigh\":86.0,\"precipIntensity\":0.0,\"icon\":\"rain\"},"
            + "{\"time\":1700031600,\"sunriseTime\":1700029900,\"sunsetTime\":1700064500,\"moonPhase\":0.53,"
            + "\"temperatureLow\":32.0,\"temperatureHigh\":212.0,\"precipIntensity\":0.1,\"icon\":\"snow\"}]}}";

    /**
     * The tolerance absorbs float rounding in conversions such as (68 - 32) / 1.8, which is not
     * exactly 20 in float arithmetic.
     */
    private static final float EPS = 1e-3f;

    /**
     * The cast assumes a JSON object; the broken-answer test shows that bad input yields a plain
     * ResponseBase, which would make this cast throw, while empty input yields null, which passes
     * the cast.
     */
    private static FioCurrentlyResponse parse(String json) {
        return (FioCurrentlyResponse) new FioRequestUrl().parseCurrentWeather(json);
    }

    /**
     * getWeatherCode returns an ordinal, so the result is mapped back through values(); for
     * example, "rain" with 0.3 builds {"currently":{"icon":"rain","precipIntensity":0.3}} and
     * gives RAIN.
     */
    private static WeatherCode codeFor(String icon, float precipIntensity) {
        FioCurrentlyResponse response = parse("{\"currently\":{\"icon\":\"" + icon
                + "\",\"precipIntensity\":" + precipIntensity + "}}");
        return WeatherCode.values()[response.getWeatherCode()];
    }

    /**
     * FORECAST is in Fahrenheit, so (true, true) returns the raw 68, while (false, true) treats 68
     * as Celsius: 68 * 1.8 = 122.4, plus 32 gives 154.4.
     */
    @Test
    public void currentlyAndTodayAreReadAndConverted() {
        FioCurrentlyResponse response = parse(FORECAST);

        assertTrue(response.isValid());
        assertEquals(FORECAST, response.respond);
        assertEquals(68f, response.getTemperature(true, true), EPS);
        assertEquals(20f, response.getTemperature(true, false), EPS); // (68 - 32) / 1.8
        assertEquals(154.4f, response.getTemperature(false, true), EPS); // 68 C * 1.8 + 32
        // min and max are today's (the first daily entry) low and high
        assertEquals(50f, response.getTemperatureMin(true, true), EPS);
        // Both values use the same formula: (50 - 32) / 1.8 = 10 and (86 - 32) / 1.8 = 30.
        assertEquals(10f, response.getTemperatureMin(true, false), EPS);
        assertEquals(86f, response.getTemperatureMax(true, true), EPS);
        assertEquals(30f, response.getTemperatureMax(true, false), EPS);
        // The icon decides the code here because a precipitation intensity of 0.02 is far below
        // the 0.75 threshold.
        assertEquals(WeatherCode.PARTLY_CLOUDY.ordinal(), response.getWeatherCode());
        // The icon itself names day, so the sunrise and sunset times are not needed to decide
        // this.
        assertTrue(response.isDayTime());
        assertEquals(0.02f, response.getPrecipIntensity(), EPS);
        // the API's seconds become milliseconds
        assertEquals(1699943400000L, response.getSunriseTime());
        assertEquals(1699978200000L, response.getSunsetTime());
        assertEquals(1700000000000L, response.getDataTimestamp());
    }

    @Test
    public void weatherCodeFollowsIconUnlessPrecipitationIsHeavy() {
        assertEquals(WeatherCode.SUNNY2, codeFor("clear-day", 0f));
        assertEquals(WeatherCode.CLEAR_NIGHT, codeFor("clear-night", 0f));
        assertEquals(WeatherCode.PARTLY_CLOUDY_NIGHT, codeFor("partly-cloudy-night", 0f));
        // The upper-case "CLOUDY" still maps to CLOUDY, so icon matching ignores case.
        assertEquals(WeatherCode.CLOUDY, codeFor("CLOUDY", 0f));
        assertEquals(WeatherCode.RAIN, codeFor("rain", 0.3f));
        assertEquals(WeatherCode.SNOW, codeFor("snow", 0f));
        assertEquals(WeatherCode.SNOW_ICE, codeFor("sleet", 0f));
        assertEquals(WeatherCode.WINDY, codeFor("wind", 0f));
        assertEquals(WeatherCode.FOG1, codeFor("fog", 0f));
        assertEquals(WeatherCode.THUNDER_STORM, codeFor("thunderstorm", 0f));
        assertEquals(WeatherCode.SUNNY2, codeFor("hail", 0f)); // unknown icons count as sunny
        // from 0.75 on, any icon is a thunderstorm
        assertEquals(WeatherCode.CLOUDY, codeFor("cloudy", 0.74f));
        assertEquals(WeatherCode.THUNDER_STORM, codeFor("clear-day", 0.75f));
    }

    /**
     * "rain" names neither day nor night, so isDayTime has to compare the current time with
     * today's sunrise and sunset. 1699961400 is 18000 s (5 h) after the sunrise at 1699943400,
     * while the unchanged 1700000000 is 21800 s after the sunset at 1699978200.
     */
    @Test
    public void anIconNamingNeitherDayNorNightIsDayBetweenSunriseAndSunset() {
        // "partly-cloudy-day" and "1700000000" each occur only in the currently block, so these
        // replacements leave the daily entries untouched.
        String rain = FORECAST.replace("partly-cloudy-day", "rain");
        // five hours after today's sunrise
        assertTrue(parse(rain.replace("1700000000", "1699961400")).isDayTime());
        // about six hours after today's sunset
        assertFalse(parse(rain).isDayTime());
    }

    /**
     * 212 F gives (212 - 32) / 1.8 = 100 and 32 F gives 0. Unlike getSunriseTime, the daily
     * sunrise and sunset stay in seconds.
     */
    @Test
    public void dailyForecastIsConvertedOnCopies() {
        FioCurrentlyResponse response = parse(FORECAST);

        DailyData[] celsius = response.getDailyForecastData(true, false);
        assertEquals(2, celsius.length);
        assertEquals(10f, celsius[0].temperatureLow, EPS);
        assertEquals(30f, celsius[0].temperatureHigh, EPS);
        assertEquals(0f, celsius[1].temperatureLow, EPS);
        assertEquals(100f, celsius[1].temperatureHigh, EPS);
        assertEquals(1700029900L, celsius[1].sunriseTime);
        assertEquals(1700064500L, celsius[1].sunsetTime);
        assertEquals(0.53f, celsius[1].moonPhase, EPS);
        assertEquals("snow", celsius[1].icon);

        // Celsius answer shown in Fahrenheit: 50 C -> 122 F
        assertEquals(122f, response.getDailyForecastData(false, true)[0].temperatureLow, EPS);

        // the parsed days are left in the response's unit
        DailyData[] same = response.getDailyForecastData(true, true);
        // Each call returns new DailyData objects, so the earlier Celsius and Fahrenheit calls
        // leave the stored days at 50 and 212.
        assertNotSame(celsius[0], same[0]);
        assertEquals(50f, same[0].temperatureLow, EPS);
        assertEquals(212f, same[1].temperatureHigh, EPS);
    }

    /**
     * Empty input yields null. Malformed JSON yields a ResponseBase whose respond is the
     * JsonParseError prefix followed by ". " and the raw input.
     */
    @Test
    public void emptyOrBrokenAnswersAreNotValidWeather() {
        assertNull(new FioRequestUrl().parseCurrentWeather(""));

        String broken = "{\"currently\":{\"temperature\":";
        ResponseBase error = new FioRequestUrl().parseCurrentWeather(broken);
        assertFalse(error instanceof FioCurrentlyResponse);
        assertFalse(error.isValid());
        assertTrue(error.respond.startsWith(WeatherApi.JsonParseError));
        assertTrue(error.respond.endsWith(". " + broken));

        // Valid JSON that is an array rather than an object is reported with the same parse-error
        // prefix.
        ResponseBase notAnObject = new FioRequestUrl().parseCurrentWeather("[1,2]");
        assertTrue(notAnObject.respond.startsWith(WeatherApi.JsonParseError));
        assertFalse(notAnObject.isValid());

        // an object without the currently block parses but is not valid and reads as no data
        FioCurrentlyResponse empty = parse("{\"code\":400,\"error\":\"poorly formatted request\"}");
        // Without a currently block, every numeric getter falls back to zero, including weather
        // code ordinal 0.
        assertFalse(empty.isValid());
        assertEquals(0f, empty.getTemperature(true, false), 0f);
        assertEquals(0f, empty.getTemperatureMax(true, false), 0f);
        assertEquals(0, empty.getWeatherCode());
        assertEquals(0L, empty.getSunriseTime());
        assertEquals(0L, empty.getDataTimestamp());
        // With no times to compare, isDayTime still reports day.
        assertTrue(empty.isDayTime());
    }

    @Test
    public void answerWithoutTimeIsStampedWithRequestTime() {
        FioRequestUrl url = new FioRequestUrl("KEY");
        // The request's respond field carries the built URL, with the constructor's key and the
        // coordinates in its path.
        String request = url.currentWeatherByCoordinates(47.5f, 8.25f).respond;
        assertTrue(request.startsWith("https://api.darksky.net/forecast/KEY/47.5,8.25?units="));

        // This answer has no time field, so its data timestamp falls back to the request timestamp
        // held by the same url instance.
        ResponseBase response = url.parseCurrentWeather("{\"currently\":{\"temperature\":1.0,\"icon\":\"fog\"}}");
        assertTrue(url.getRequestTimestamp() > 0);
        assertEquals(url.getRequestTimestamp(), response.getDataTimestamp());
    }
}
