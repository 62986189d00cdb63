package com.solrerio.wearables.ea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Icon;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.provider.ActivityProviderService;
import com.solrerio.common.complication.provider.WeatherProviderService;
import com.solrerio.common.data.service.UtilityService;
import com.solrerio.common.ui.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import server.forecast.ForecastServer;

/**
 * Plays the watch's host for one component of the app: boots the app from its manifest, starts the
 * component given by -Dstart as Wear OS would and prints a line per step. For an activity: started,
 * then the texts on its screen, also while each of its lists is scrolled item by item. For a
 * watch-face service: its engine on a 454x454 surface, made visible, then a time tick a second for
 * a few seconds, with the frames that each one drew. For a complication provider: an update request
 * for -Did (default 0) and -Dtype (default 3, short text), and the data it answers.
 * Run: mvn -q test -Dtest=WatchHost -Dstart=com.ea.wearables.microapps.myfaces.CategoriesActivity
 */
@RunWith(RobolectricTestRunner.class)
public class WatchHost {
    public static final String DEFAULT_START = "com.ea.wearables.microapps.myfaces.CategoriesActivity";

    @Test
    public void start() throws Exception {
        Class<?> component = Class.forName(System.getProperty("start", DEFAULT_START));
        say("app " + RuntimeEnvironment.getApplication().getClass().getName() + " booted");
        if (Activity.class.isAssignableFrom(component)) {
            startActivity(component.asSubclass(Activity.class));
        } else if (GLWatchFaceService.class.isAssignableFrom(component)) {
            startFace(component.asSubclass(GLWatchFaceService.class));
        } else if (ComplicationProviderService.class.isAssignableFrom(component)) {
            startProvider(component.asSubclass(ComplicationProviderService.class),
                    Integer.getInteger("id", 0), Integer.getInteger("type", 3));
        } else {
            throw new IllegalArgumentException("WatchHost can't start " + component.getName());
        }
    }

    public void startActivity(Class<? extends Activity> activityClass) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        settle();
        say("activity " + activityClass.getName() + " started");
        Set<String> texts = new LinkedHashSet<>();
        View root = activity.getWindow().getDecorView();
        collectTexts(root, texts);
        for (RecyclerView list : lists(root, new LinkedHashSet<RecyclerView>())) {
            for (int position = 0; list.getAdapter() != null && position < list.getAdapter().getItemCount(); position++) {
                centre(list, position);
                settle();
                collectTexts(root, texts);
            }
            // and on to the end, where the last item may stop short of the middle
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                settle();
                collectTexts(root, texts);
            }
        }
        for (String text : texts) {
            say("  text: " + text);
        }
    }

    public void startFace(Class<? extends GLWatchFaceService> serviceClass) throws InterruptedException {
        GLWatchFaceService service = Robolectric.buildService(serviceClass).create().get();
        GLWatchFaceService.Engine engine = (GLWatchFaceService.Engine) service.onCreateEngine();
        say("face service " + serviceClass.getName() + " created its engine");
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();
        engine.onCreate(holder);
        say("  engine created: face " + engine.watchFace.getClass().getName() + ", brand check "
                + (engine.watchIsCorrectBrand ? "passed" : "failed, the placeholder face draws"));
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 454, 454);
        engine.dispatchVisibilityChanged(true);
        settle();
        say("  surface 454x454, visible, " + engine.getFramesPerSecond() + " frames a second, complications "
                + java.util.Arrays.toString(engine.getActiveComplications()));
        for (int tick = 1; tick <= 3; tick++) {
            int before = GLWatchFace.frames;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            engine.dispatchTimeTick();
            settle();
            say("  tick " + tick + ": " + (GLWatchFace.frames - before) + " frames drawn, time "
                    + engine.watchFace.getTimeString());
        }
        engine.onDestroy();
        say("  engine destroyed");
    }

    public void startProvider(Class<? extends ComplicationProviderService> providerClass, int id, int type)
            throws Exception {
        ComplicationProviderService provider = Robolectric.buildService(providerClass).create().get();
        say("complication provider " + providerClass.getName() + " created; update for id " + id + ", type " + type);
        // Weather complication: the forecast server, then the complication added on a set-up watch
        ForecastServer forecastServer = provider instanceof WeatherProviderService
                ? addWeatherComplication(provider, id, type) : null;
        if (provider instanceof ActivityProviderService) {
            walk(provider, id, type);
        }
        ComplicationManager manager = provider.requestUpdate(id, type);
        settle();
        if (forecastServer != null) {
            forecastServer.stop();
            System.clearProperty("forecast.address");
        }
        ComplicationData data = manager.getComplicationData(id);
        if (data == null) {
            say("  answer: " + (manager.isNoUpdateRequired(id) ? "no update required" : "none yet"));
            return;
        }
        long now = System.currentTimeMillis();
        say("  answer: type " + data.getType()
                + (data.getShortTitle() != null ? ", title " + data.getShortTitle().getText(provider, now) : "")
                + (data.getShortText() != null ? ", text " + data.getShortText().getText(provider, now) : "")
                + (data.getLongTitle() != null ? ", title " + data.getLongTitle().getText(provider, now) : "")
                + (data.getLongText() != null ? ", text " + data.getLongText().getText(provider, now) : "")
                + (data.getType() == ComplicationData.TYPE_RANGED_VALUE
                        ? ", value " + data.getValue() + " of " + data.getMinValue() + ".." + data.getMaxValue() : "")
                + (data.getIcon() != null ? ", with icon" + (data.getIcon().getType() == Icon.TYPE_RESOURCE
                        ? " " + provider.getResources().getResourceEntryName(data.getIcon().getResId()) : "") : "")
                + (data.getTapAction() != null && shadowOf(data.getTapAction()).getSavedIntent().getComponent() != null
                        ? ", tap opens " + shadowOf(data.getTapAction()).getSavedIntent().getComponent().getClassName() : ""));
    }

    /**
     * Weather complication: starts the forecast server on its data folder and points the app at it;
     * then plays Wear OS, the user and the location provider for a watch that has been set up: the
     * complication is activated, the location permission granted on the screen that asks for it,
     * the started UtilityService run and given a fix in Zurich, until the provider, having fetched
     * the forecast, asks for an update of all its complications.
     */
    public ForecastServer addWeatherComplication(ComplicationProviderService provider, int id, int type)
            throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ForecastServer server = ForecastServer.start(ForecastServer.DATA);
        System.setProperty("forecast.address", server.address());
        say("forecast server at " + server.address() + " serving " + ForecastServer.DATA);
        Settings.System.putInt(app.getContentResolver(), "setup_wizard_has_run", 1);
        provider.onComplicationActivated(id, type, new ComplicationManager());
        Intent asked = shadowOf(app).getNextStartedActivity();
        if (asked != null) {
            PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            say("  activated; PermissionActivity asked for "
                    + Arrays.toString(request.requestedPermissions) + ": granted");
        }
        Intent service = shadowOf(app).getNextStartedService();
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        Robolectric.buildService(UtilityService.class, service).create().startCommand(0, 1);
        for (int i = 0; i < 500 && locations.getLocationUpdateListeners().isEmpty(); i++) {
            Thread.sleep(10);
        }
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(47.3769);
        fix.setLongitude(8.5417);
        fix.setTime(System.currentTimeMillis());
        locations.simulateLocation(fix);
        say("  started " + service.getComponent().getClassName() + " (" + service.getAction() + ") given the fix "
                + fix.getLatitude() + "," + fix.getLongitude());
        for (int i = 0; i < 200 && !updateAllRequested(app); i++) {
            settle();
        }
        say("  provider asked for an update of all its complications: " + updateAllRequested(app));
        return server;
    }

    /**
     * Steps complication: plays the watch of a wearer who walks. The watch has a step counter and
     * grants the app ACTIVITY_RECOGNITION (as Android does for a target-28 app that declares the Play
     * services permission); a first update starts Google Fit's recording, then the counter reports
     * steps since boot (today).
     */
    public void walk(ComplicationProviderService provider, int id, int type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACTIVITY_RECOGNITION");
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        provider.requestUpdate(id, type);
        settle();
        for (float count : new float[]{2500f, 4321f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{count}).build());
            say("  step counter reports " + (int) count + " steps since boot");
        }
    }

    public static boolean updateAllRequested(Application app) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("android.support.wearable.complications.ACTION_REQUEST_UPDATE_ALL".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** Scrolls the list so that the item at the position stands in its middle, as a swipe does. */
    public static void centre(RecyclerView list, int position) {
        View child = list.getChildAt(0);
        if (list.getLayoutManager() instanceof LinearLayoutManager && child != null) {
            LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
            boolean horizontal = manager.getOrientation() == LinearLayoutManager.HORIZONTAL;
            int free = horizontal ? list.getWidth() - child.getWidth() : list.getHeight() - child.getHeight();
            manager.scrollToPositionWithOffset(position, free / 2);
        } else {
            list.scrollToPosition(position);
        }
    }

    /** Lets the main looper and the app's background tasks run until the screen is still. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void collectTexts(View view, Set<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static Set<RecyclerView> lists(View view, Set<RecyclerView> found) {
        if (view instanceof RecyclerView) {
            found.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    public static void say(String line) {
        System.out.println("WatchHost: " + line);
    }
}
