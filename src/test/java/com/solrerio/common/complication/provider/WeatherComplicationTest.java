package com.solrerio.common.complication.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.widget.Button;
import android.widget.TextView;

import com.solrerio.common.R;
import com.solrerio.common.WeatherProviderDetailsActivity;
import com.solrerio.common.data.LocationUtils;
import com.solrerio.common.data.WeatherData;
import com.solrerio.common.data.WeatherDataAcquirer;
import com.solrerio.common.data.WeatherResponseData;
import com.solrerio.common.data.WifiManager;
import com.solrerio.common.data.service.DataJobService;
import com.solrerio.common.data.service.UtilityService;
import com.solrerio.common.ui.PermissionActivity;
import com.solrerio.weatherapi.ResponseBase;
import com.solrerio.weatherapi.WeatherApi;
import com.solrerio.weatherapi.fio.FioRequestUrl;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Locale;

import server.forecast.ForecastServer;

/**
 * The weather complication as Wear OS drives it, against the local forecast server: the provider is
 * activated, UtilityService takes a location fix from the framework LocationManager, the forecast is
 * fetched, and the update-all broadcast leads to complication data; then the rules on its way.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherComplicationTest {
    /**
     * The broadcast the provider sends to ask for all its complications to update; updateAlls
     * counts it.
     */
    public static final String UPDATE_ALL = "android.support.wearable.complications.ACTION_REQUEST_UPDATE_ALL";
    public static final int ID = 7;

    /**
     * One server for the whole class, started before the first test and stopped after the last.
     */
    public static ForecastServer server;

    public Application app;
    public WeatherDataAcquirer acquirer;

    /** Readings in °C: Zurich now and 6 hours ago, New York now, Sydney 40 minutes ago (past the cache). */
    @BeforeClass
    public static void startServer() throws Exception {
        // The readings file the server answers from. Times are set relative to now, so the cache
        // ages hold whenever the tests run.
        File data = Files.createTempDirectory("forecast").toFile();
        Instant now = Instant.now();
        Files.write(new File(data, "readings.csv").toPath(), Arrays.asList(
                "47.3769,8.5417," + now + ",21.5,21.0,0.4,rain",
                "47.3769,8.5417," + now.minusSeconds(6 * 3600) + ",12.0,11.0,0.0,clear-night",
                "40.7128,-74.0060," + now + ",30.0,31.0,0.0,clear-day",
                "-33.8688,151.2093," + now.minusSeconds(40 * 60) + ",10.0,9.0,0.0,wind"));
        server = ForecastServer.start(data);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Points the app's requests at the local server; cleared after each test.
        System.setProperty("forecast.address", server.address());
        app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "setup_wizard_has_run", 1);
        // the singletons outlive each test's application
        acquirer = WeatherDataAcquirer.getInstance();
        acquirer.mRegisteredReceiver = false;
        // An empty cache, so the first request always fetches.
        acquirer.cacheData = new WeatherResponseData();
        acquirer.mFailCount = 0;
        acquirer.settings = null;
        acquirer.mRequestHandler = null;
        acquirer.myAsyncTask = null;
        // A fresh WeatherApi, so no request state from the previous test remains.
        acquirer.weatherApi = new WeatherApi(new FioRequestUrl("YOUR_FORECAST_API_KEY"));
        com.solrerio.common.data.LocationManager.instance = null;
        WifiManager.instance = null;
        // Cleared so a denial remembered in one test does not stop another test's screen from
        // being shown.
        PermissionActivity.sNeverAgainMap = null;
        PermissionActivity.mPermActCallback = null;
    }

    @After
    public void tearDown() {
        System.clearProperty("forecast.address");
        // the subscription belongs to this test's application: later tests start unsubscribed
        WeatherDataAcquirer.getInstance().mRegisteredReceiver = false;
    }

    @Test
    public void locationAndForecastEndInTemperatureAndIconThatTheDetailsScreenToggles() throws Exception {
        WeatherProviderService provider = Robolectric.buildService(WeatherProviderService.class).create().get();
        provider.onComplicationActivated(ID, ComplicationData.TYPE_SHORT_TEXT, new ComplicationManager());
        answerPermissionScreen(true);

        // subscribed: the hourly refresh job and a location request
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(0);
        assertEquals(DataJobService.class.getName(), job.getService().getClassName());
        // 3,600,000 ms = 1 hour.
        assertEquals(3600000L, job.getIntervalMillis());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
        // The fix is near, not at, Zurich's 47.3769, 8.5417, yet it gets Zurich's current reading.
        runUtilityService(UtilityService.ACTION_REQUEST_LOCATION, 47.3770, 8.5420);
        awaitUpdateAll(1);

        // 21.5 °C asked in °F (the US locale): 70.7 °F, shown truncated
        ComplicationData data = provider.requestUpdate(ID, ComplicationData.TYPE_SHORT_TEXT).getComplicationData(ID);
        // 21.5 × 9 / 5 + 32 = 70.7, and the fraction is dropped.
        assertEquals("70°", data.getShortText().getText(app, 0).toString());
        // The reading's "rain" selects weather_rain, in short text and icon alike.
        assertEquals(R.drawable.weather_rain, data.getIcon().getResId());
        ComplicationData icon = provider.requestUpdate(ID, ComplicationData.TYPE_ICON).getComplicationData(ID);
        assertEquals(ComplicationData.TYPE_ICON, icon.getType());
        assertEquals(R.drawable.weather_rain, icon.getIcon().getResId());

        // a tap opens the details screen, which switches to °C and keeps it when it stops
        Intent tap = shadowOf(data.getTapAction()).getSavedIntent();
        ActivityController<WeatherProviderDetailsActivity> details = Robolectric.buildActivity(WeatherProviderDetailsActivity.class, tap).setup();
        TextView text = details.get().findViewById(R.id.weather_text);
        assertEquals("70° F", text.getText().toString());
        ((Button) details.get().findViewById(R.id.temperature_unit)).performClick();
        assertEquals("21° C", text.getText().toString());
        // The unit is applied when the screen stops, which sends the second update-all.
        details.pause().stop();
        awaitUpdateAll(2);
        data = provider.requestUpdate(ID, ComplicationData.TYPE_SHORT_TEXT).getComplicationData(ID);
        // 21.5 °C with the fraction dropped.
        assertEquals("21°", data.getShortText().getText(app, 0).toString());
    }

    @Test
    public void deniedLocationKeepsTheDefaultsAndIsNotAskedAgain() throws Exception {
        WeatherProviderService provider = Robolectric.buildService(WeatherProviderService.class).create().get();
        provider.onComplicationActivated(ID, ComplicationData.TYPE_SHORT_TEXT, new ComplicationManager());
        PermissionActivity screen = answerPermissionScreen(false);

        assertTrue(screen.isFinishing());
        assertFalse(acquirer.mRegisteredReceiver);
        // After the denial, no location request was started.
        assertNull(shadowOf(app).getNextStartedService());
        ComplicationData data = provider.requestUpdate(ID, ComplicationData.TYPE_SHORT_TEXT).getComplicationData(ID);
        // With no forecast the defaults show: 0° and the sunny icon.
        assertEquals("0°", data.getShortText().getText(app, 0).toString());
        assertEquals(R.drawable.weather_sunny, data.getIcon().getResId());
        // denied without a rationale to show: the screen is not shown again
        shadowOf(app).clearNextStartedActivities();
        provider.onComplicationActivated(ID, ComplicationData.TYPE_SHORT_TEXT, new ComplicationManager());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void permissionScreenRestoredInANewProcessTakesTheDenial() {
        WeatherProviderService provider = Robolectric.buildService(WeatherProviderService.class).create().get();
        provider.onComplicationActivated(ID, ComplicationData.TYPE_SHORT_TEXT, new ComplicationManager());
        // the process dies behind the system's permission dialog, which answers the restored screen
        PermissionActivity.sNeverAgainMap = null;
        PermissionActivity.mPermActCallback = null;
        PermissionActivity screen = answerPermissionScreen(false);

        assertTrue(screen.isFinishing());
        // With the static state gone, the denial is still recorded as never ask again.
        assertEquals(Boolean.TRUE, PermissionActivity.sNeverAgainMap.get(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    /**
     * The hourly job takes a new fix only when the stored one is an hour old, and fetches only when
     * the cached forecast is older than the 30-minute cache.
     */
    @Test
    public void hourlyJobRefetchesOnlyAStaleForecast() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WeatherProviderService provider = Robolectric.buildService(WeatherProviderService.class).create().get();
        provider.onComplicationActivated(ID, ComplicationData.TYPE_SHORT_TEXT, new ComplicationManager());
        // Near Sydney's row, whose reading is 40 minutes old.
        runUtilityService(UtilityService.ACTION_REQUEST_LOCATION, -33.87, 151.21);
        awaitUpdateAll(1);
        ResponseBase stale = acquirer.cacheData.cwd; // Sydney's reading, 40 minutes old

        // fix 10 minutes old: no new one, but the stale forecast is fetched again
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("timestamp", System.currentTimeMillis() - 600000L).commit();
        runHourlyJob();
        awaitUpdateAll(2);
        // A new object shows the forecast was fetched again, not taken from the cache.
        assertNotSame(stale, acquirer.cacheData.cwd);
        // 10 × 9 / 5 + 32 = 50 °F.
        assertEquals(50f, acquirer.getCacheWeatherData().temp, 0.01f); // 10 °C

        // fix an hour old: the watch is found in Zurich, whose reading is fresh
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("timestamp", System.currentTimeMillis() - 3600001L).commit();
        runHourlyJob(47.37, 8.54);
        awaitUpdateAll(3);
        ResponseBase fresh = acquirer.cacheData.cwd;
        assertEquals(70.7f, fresh.getTemperature(true, true), 0.01f);
        // No fix this time: the stored one is fresh again, and so is the cached reading.
        runHourlyJob();
        awaitUpdateAll(4);
        assertSame(fresh, acquirer.cacheData.cwd);
    }

    @Test
    public void unitFollowsTheLocaleAndTheServerAnswersInIt() throws Exception {
        Locale locale = Locale.getDefault();
        try {
            acquirer.subscribe(app, null);
            assertEquals(WeatherData.Units.IMPERIAL, acquirer.getUnit()); // en_US
            // Each row is language, country and expected unit. Only the country counts: CH is
            // metric, MM imperial, and no country gives metric.
            for (String[] country : new String[][]{{"de", "CH", "METRIC"}, {"my", "MM", "IMPERIAL"}, {"en", "", "METRIC"}}) {
                Locale.setDefault(new Locale(country[0], country[1]));
                acquirer.localeChangeReceiver.onReceive(app, new Intent(Intent.ACTION_LOCALE_CHANGED));
                assertEquals(country[1], WeatherData.Units.valueOf(country[2]), acquirer.getUnit(app));
            }
            // The metric unit is stored as false.
            assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("TEMP_UNIT", true));
            // Near Zurich's rows.
            LocationUtils.storeLocation(app, 47.4, 8.5);
            WeatherData weather = acquirer.blockGetWeatherData();
            assertEquals(WeatherData.Units.METRIC, acquirer.cacheData.unit);
            assertEquals(21.5f, acquirer.cacheData.cwd.getTemperature(false, false), 0.001f); // asked in °C
            assertEquals(21.5f, weather.temp, 0.001f);
        } finally {
            // Restores the locale and unsubscribes, so later tests start in the default locale and
            // unsubscribed.
            Locale.setDefault(locale);
            acquirer.unsubscribe(app);
        }
    }

    @Test
    public void requestUrlNamesKeyPlaceUnitsExclusionsAndTime() {
        FioRequestUrl url = new FioRequestUrl("YOUR_FORECAST_API_KEY");
        url.setUnit(false);
        // The coordinates appear as given, not rounded.
        String request = url.currentWeatherByCoordinates(-33.875f, 151.25f).respond;
        assertEquals(server.address() + "/forecast/YOUR_FORECAST_API_KEY/-33.875,151.25?units=si"
                + "&exclude=minutely,hourly,alerts,flags&t=" + url.getRequestTimestamp() % 10000000, request);
        url.setUnit(true);
        // true asks for units=us. 8f is written as 8, not 8.0.
        assertTrue(url.currentWeatherByCoordinates(47.5f, 8f).respond.contains("/47.5,8?units=us&"));
    }

    /** Fields left out of an answer read as none: the app still builds its weather from the rest. */
    @Test
    public void forecastWithMissingFieldsStillBuildsWeather() {
        FioRequestUrl url = new FioRequestUrl("YOUR_FORECAST_API_KEY");
        url.currentWeatherByCoordinates(47.5f, 8f);
        WeatherResponseData cache = new WeatherResponseData();
        // 68 read as °F, since the answer is stored as imperial.
        cache.set(url.parseCurrentWeather("{\"currently\":{\"temperature\":68.0,\"icon\":\"cloudy\"},\"daily\":{\"data\":[]}}"),
                WeatherData.Units.IMPERIAL);

        WeatherData weather = cache.buildResponse(WeatherData.Units.METRIC);
        // (68 - 32) × 5 / 9 = 20 °C.
        assertEquals(20f, weather.temp, 0.001f);
        assertEquals(WeatherData.WeatherCode.CLOUDY, weather.weatherCode);
        // Missing daily values and sun times read as zero, and missing daily data as empty.
        assertEquals(0f, weather.tempMax, 0f);
        assertEquals(0L, weather.sunriseTime);
        assertEquals(0, weather.dailyForecastData.length);
        // no time of its own: stamped with the request's, so it counts as fresh
        assertEquals(url.getRequestTimestamp(), weather.timeStamp);
        assertTrue(cache.shouldUseCache(acquirer.weatherCacheDuration));

        // Without "currently" there is nothing to build from, and the cache counts as unusable.
        cache.set(url.parseCurrentWeather("{\"daily\":{\"data\":[]}}"), WeatherData.Units.IMPERIAL);
        assertNull(cache.buildResponse(WeatherData.Units.METRIC));
        assertFalse(cache.shouldUseCache(acquirer.weatherCacheDuration));
    }

    /** Plays the user on the permission screen that the activation started: waits out its countdown, answers. */
    public PermissionActivity answerPermissionScreen(boolean grant) {
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(request.requestedPermissions));
        if (grant) {
            // Granted before the answer, so any later check of the permission agrees with it.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        return screen;
    }

    /** Plays the job scheduler: runs the hourly job, then the service it starts. */
    public void runHourlyJob(double... fix) throws InterruptedException {
        Robolectric.buildService(DataJobService.class).create().get().onStartJob(null);
        runUtilityService(UtilityService.ACTION_REQUEST_LOCATION, fix);
    }

    /**
     * Plays the system: runs the UtilityService that the app started and, when a fix {lat, lng} is
     * given, has the location provider deliver it to the request that the service makes.
     */
    public void runUtilityService(String action, double... fix) throws InterruptedException {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(action, started.getAction());
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Counted before the service runs, so a newly added request can be detected.
        int listeners = locations.getLocationUpdateListeners().size();
        Robolectric.buildService(UtilityService.class, started).create().startCommand(0, 1);
        if (fix.length == 0) {
            return;
        }
        // Waits up to 1000 × 10 ms = 10 s for the service to register its request.
        for (int i = 0; i < 1000 && locations.getLocationUpdateListeners().size() == listeners; i++) {
            Thread.sleep(10);
        }
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(fix[0]);
        location.setLongitude(fix[1]);
        // Stamped now so the fix counts as a new one.
        location.setTime(System.currentTimeMillis());
        locations.simulateLocation(location);
    }

    /** Lets the main looper and the fetch run until the provider has asked for an update of all. */
    public void awaitUpdateAll(int count) throws InterruptedException {
        // Up to 10 s. The looper is idled between sleeps because the fetch finishes on other
        // threads and reports back on the main one.
        for (int i = 0; i < 1000 && updateAlls() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly count: an extra broadcast fails the test too.
        assertEquals(count, updateAlls());
    }

    public int updateAlls() {
        int n = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // the weather provider's own requests (other providers' jobs may still be running)
            ComponentName provider = intent.getParcelableExtra("android.support.wearable.complications.EXTRA_PROVIDER_COMPONENT");
            // The action is checked first, so the provider extra is read only from update-all
            // intents.
            n += UPDATE_ALL.equals(intent.getAction())
                    && WeatherProviderService.class.getName().equals(provider.getClassName()) ? 1 : 0;
        }
        return n;
    }
}
