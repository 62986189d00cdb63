package com.solrerio.wearables.ea;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Icon;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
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
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.hrm.engine.HeartRateComplicationService;
import com.solrerio.wearables.hrm.engine.HeartRateJobService;
import com.solrerio.wearables.hrm.engine.util.HeartRate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import server.PhotoApiServer;

import java.io.File;
import java.time.Duration;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import server.forecast.ForecastServer;

/**
 * Plays the watch's host for one component of the app: boots the app from its manifest, starts the
 * component given by -Dstart as Wear OS would and prints a line per step. For an activity: started,
 * then the texts on its screen, also while each of its lists is scrolled item by item. For a
 * watch-face service: its engine on a 454x454 surface, made visible, then a time tick a second for
 * a few seconds, with the frames that each one drew. For a complication provider: an update request
 * for -Did (default 0) and -Dtype (default 3, short text), and the data it answers; a provider with a
 * config action is configured first as the complication picker does, the user tapping the views
 * named by -Dtaps (view ids, comma separated) on the screens it opens. A job service runs its job;
 * another service is started, and a receiver given its broadcast, with -Daction or the action its
 * manifest entry declares. -Dextras are the extras a screen's caller passes; -Dface runs a face
 * beneath the screen, and -Drow taps a config screen's row and starts the picker it opens.
 * Run: mvn -q test -Dtest=WatchHost -Dstart=com.ea.wearables.microapps.myfaces.CategoriesActivity
 */
@RunWith(RobolectricTestRunner.class)
public class WatchHost {
    public static final String DEFAULT_START = "com.ea.wearables.microapps.myfaces.CategoriesActivity";

    @Test
    public void start() throws Exception {
        // Class.forName throws ClassNotFoundException if -Dstart names no class on the test
        // classpath.
        Class<?> component = Class.forName(System.getProperty("start", DEFAULT_START));
        say("app " + RuntimeEnvironment.getApplication().getClass().getName() + " booted");
        PhotoApiServer photoServer = null;
        if (component.getName().startsWith("com.solrerio.wearables.common.complication.provider.social.")) {
            // the social photo screens and provider reach the photo services through their server's stand-in
            photoServer = PhotoApiServer.start(new File(PhotoApiServer.FOLDER), 20);
            // The URLs are set before the component starts, so it reads them when it first reaches
            // the photo services.
            System.setProperty("facebook.api.url", photoServer.facebookUrl());
            System.setProperty("instagram.api.url", photoServer.instagramUrl());
            say("photo server on " + photoServer.base + " serves the photos in " + PhotoApiServer.FOLDER);
        }
        try {
            if (System.getProperty("face") != null) {
                // a picker opens from the config screen of a running face, whose preview it draws
                runFace(Class.forName(System.getProperty("face")).asSubclass(GLWatchFaceService.class));
            }
            start(component);
        } finally {
            if (photoServer != null) {
                photoServer.stop();
            }
        }
    }

    public void start(Class<?> component) throws Exception {
        // ComplicationProviderService and JobService are Services, so their branches must be
        // tested before the general Service one, or they would only be started.
        if (Activity.class.isAssignableFrom(component)) {
            startActivity(component.asSubclass(Activity.class));
        } else if (GLWatchFaceService.class.isAssignableFrom(component)) {
            startFace(component.asSubclass(GLWatchFaceService.class));
        } else if (ComplicationProviderService.class.isAssignableFrom(component)) {
            startProvider(component.asSubclass(ComplicationProviderService.class),
                    Integer.getInteger("id", 0), Integer.getInteger("type", 3));
        } else if (Service.class.isAssignableFrom(component)) {
            startService(component.asSubclass(Service.class));
        } else if (BroadcastReceiver.class.isAssignableFrom(component)) {
            deliver(component.asSubclass(BroadcastReceiver.class));
        } else {
            throw new IllegalArgumentException("WatchHost can't start " + component.getName());
        }
    }

    /**
     * A job service is run as JobScheduler runs its job; another service is started with the intent
     * that its callers send (action -Daction), and prints what it started in turn.
     */
    public void startService(Class<? extends Service> serviceClass) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (JobService.class.isAssignableFrom(serviceClass)) {
            JobService service = (JobService) Robolectric.buildService(serviceClass).create().get();
            // JobParameters has no public constructor, so one is built by reflection with every
            // field at its default. onStartJob returning true means the job goes on after this
            // call returns.
            boolean runsOn = service.onStartJob(ReflectionHelpers.callConstructor(JobParameters.class));
            say("job service " + serviceClass.getName() + " ran its job" + (runsOn ? ", which goes on" : ""));
        } else {
            Intent intent = new Intent(app, serviceClass).setAction(System.getProperty("action"));
            // startCommand gets flags 0 and start id 1, as for a first start.
            Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1);
            say("service " + serviceClass.getName() + " started with action " + intent.getAction());
        }
        settle();
        startedNext(app);
    }

    /**
     * Delivers a broadcast to the receiver as the system does: its intent names the receiver, with
     * the action -Daction or else the first its manifest entry declares; prints what it started.
     */
    public void deliver(Class<? extends BroadcastReceiver> receiverClass) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, receiverClass);
        String action = System.getProperty("action");
        for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForReceiver(name)) {
            // An action from the manifest is taken only when -Daction is absent, and only from the
            // first filter that has one. Later filters never overwrite it. If no filter declares
            // an action, the intent carries only the component.
            action = action == null && filter.countActions() > 0 ? filter.getAction(0) : action;
        }
        Intent intent = new Intent(action).setComponent(name);
        receiverClass.getConstructor().newInstance().onReceive(app, intent);
        settle();
        say("receiver " + receiverClass.getName() + " got " + (action == null ? "its intent" : action));
        startedNext(app);
    }

    private static void startedNext(Application app) {
        // Each call removes one intent from the queue, so both loops drain it and a later call
        // reports only what was started since.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            say("  started activity " + started.getComponent().getClassName());
        }
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            say("  started service " + started.getComponent().getClassName() + " (" + started.getAction() + ")");
        }
    }

    public void startActivity(Class<? extends Activity> activityClass) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        // the extras that the screen's caller passes, given as -Dextras
        putExtras(intent, System.getProperty("extras", ""));
        Activity activity = startActivity(intent);
        // a config screen's row tapped (-Drow) opens its picker, started with what the row passes
        if (activity instanceof WearableConfigActivity && System.getProperty("row") != null) {
            ((WearableConfigActivity) activity).onItemClicked(Integer.getInteger("row"));
            say("  row " + Integer.getInteger("row") + " tapped");
            startActivity(shadowOf(activity).getNextStartedActivity());
        }
    }

    public Activity startActivity(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        settle();
        say("activity " + activity.getClass().getName() + " started");
        // A LinkedHashSet keeps first-seen order and prints each text once, however many scroll
        // positions show it.
        Set<String> texts = new LinkedHashSet<>();
        View root = activity.getWindow().getDecorView();
        collectTexts(root, texts);
        for (RecyclerView list : lists(root, new LinkedHashSet<RecyclerView>())) {
            // The item count is read on every pass, so a list that grows while being scrolled is
            // walked to its new end.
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
        return activity;
    }

    /**
     * Puts the extras of -Dextras, key=value pairs split by ';', as a screen's caller would. A value
     * "type:items" is of that type (int, long, boolean, int[], int[][], String[]; items split by ',',
     * an int[][]'s rows by ',' and their items by 'x'; an int item is a number, a #RRGGBB colour or a
     * @type/name resource); any other value is a String.
     */
    public static Intent putExtras(Intent intent, String extras) {
        // Example: "n=int:3;c=int[]:#FF0000,@color/x;g=int[][]:1x2,3x4;t=Sport" gives n 3, c two
        // ints, g {{1,2},{3,4}}, and t the String "Sport". An empty string splits into one empty
        // pair. That pair, any pair without '=' and any pair with an empty key are skipped.
        for (String pair : extras.split(";")) {
            int equals = pair.indexOf('=');
            if (equals < 1) {
                continue;
            }
            String key = pair.substring(0, equals);
            String value = pair.substring(equals + 1);
            // A value whose prefix is not one of these types, such as "float:1", stays the whole
            // String "float:1".
            String type = value.matches("(int|long|boolean|int\\[]|int\\[]\\[]|String\\[]):.*") ? value.substring(0, value.indexOf(':')) : "";
            // The -1 limit keeps trailing empty items: "String[]:a," gives {"a", ""}. For the int
            // types, an empty item throws NumberFormatException.
            String[] items = value.substring(type.isEmpty() ? 0 : type.length() + 1).split(",", -1);
            switch (type) {
                case "int": intent.putExtra(key, toInt(items[0])); break;
                case "long": intent.putExtra(key, Long.parseLong(items[0])); break;
                case "boolean": intent.putExtra(key, Boolean.parseBoolean(items[0])); break;
                case "String[]": intent.putExtra(key, items); break;
                case "int[]": intent.putExtra(key, toInts(items)); break;
                case "int[][]":
                    int[][] rows = new int[items.length][];
                    for (int i = 0; i < items.length; i++) {
                        rows[i] = toInts(items[i].split("x"));
                    }
                    // The cast selects putExtra(String, Serializable), since Intent has no
                    // overload for int[][].
                    intent.putExtra(key, (java.io.Serializable) rows);
                    break;
                default: intent.putExtra(key, value);
            }
        }
        return intent;
    }

    private static int[] toInts(String[] values) {
        int[] ints = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            ints[i] = toInt(values[i]);
        }
        return ints;
    }

    private static int toInt(String value) {
        Context app = RuntimeEnvironment.getApplication();
        if (value.startsWith("#")) {
            // parseColor gives an opaque ARGB int: "#FF0000" is 0xFFFF0000, a negative int.
            return android.graphics.Color.parseColor(value);
        }
        // "@color/x" becomes "color/x", looked up in the app's package with the type taken from
        // the name. getIdentifier returns 0 when no such resource exists.
        return value.startsWith("@") ? app.getResources().getIdentifier(value.substring(1), null, app.getPackageName())
                : Integer.parseInt(value);
    }

    public void startFace(Class<? extends GLWatchFaceService> serviceClass) throws InterruptedException {
        GLWatchFaceService.Engine engine = runFace(serviceClass);
        for (int tick = 1; tick <= 3; tick++) {
            // GLWatchFace.frames only counts up, so the difference across a tick is the number of
            // frames drawn in it.
            int before = GLWatchFace.frames;
            // This advances the main looper's clock by a second, so each time tick comes a second
            // after the last and timed redraws in between run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            engine.dispatchTimeTick();
            settle();
            say("  tick " + tick + ": " + (GLWatchFace.frames - before) + " frames drawn, time "
                    + engine.watchFace.getTimeString());
        }
        engine.onDestroy();
        say("  engine destroyed");
    }

    /** Creates the face's engine on a 454x454 surface and makes it visible. */
    public GLWatchFaceService.Engine runFace(Class<? extends GLWatchFaceService> serviceClass) throws InterruptedException {
        GLWatchFaceService service = Robolectric.buildService(serviceClass).create().get();
        GLWatchFaceService.Engine engine = (GLWatchFaceService.Engine) service.onCreateEngine();
        say("face service " + serviceClass.getName() + " created its engine");
        // The surface holder has no real surface behind it.
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();
        engine.onCreate(holder);
        say("  engine created: face " + engine.watchFace.getClass().getName() + ", brand check "
                + (engine.watchIsCorrectBrand ? "passed" : "failed, the placeholder face draws"));
        // The steps run in the order the system follows: created, surface sized, then made
        // visible.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 454, 454);
        engine.dispatchVisibilityChanged(true);
        settle();
        say("  surface 454x454, visible, " + engine.getFramesPerSecond() + " frames a second, complications "
                + java.util.Arrays.toString(engine.getActiveComplications()));
        return engine;
    }

    public void startProvider(Class<? extends ComplicationProviderService> providerClass, int id, int type)
            throws Exception {
        // An empty -Dtaps splits into one empty entry, which configure skips.
        if (!configure(providerClass, id, type, System.getProperty("taps", "").split(","))) {
            say("  not configured, so no update is asked for");
            return;
        }
        ComplicationProviderService provider = Robolectric.buildService(providerClass).create().get();
        say("complication provider " + providerClass.getName() + " created; update for id " + id + ", type " + type);
        // Weather complication: the forecast server, then the complication added on a set-up watch
        ForecastServer forecastServer = provider instanceof WeatherProviderService
                ? addWeatherComplication(provider, id, type) : null;
        // Heart-rate complication: added on a worn watch with the sensors, its job run
        if (provider instanceof HeartRateComplicationService) {
            addHeartRateComplication(provider, id, type);
        }
        // Steps complication: a wearer who walks, with the step counter on the host
        if (provider instanceof ActivityProviderService) {
            walk(provider, id, type);
        }
        ComplicationManager manager = provider.requestUpdate(id, type);
        settle();
        if (forecastServer != null) {
            forecastServer.stop();
            // The address is cleared so nothing later in the same JVM reaches a stopped server.
            System.clearProperty("forecast.address");
        }
        ComplicationData data = manager.getComplicationData(id);
        if (data == null) {
            say("  answer: " + (manager.isNoUpdateRequired(id) ? "no update required" : "none yet"));
            return;
        }
        // Complication texts may depend on the time they are shown at, so one instant is used for
        // all of them.
        long now = System.currentTimeMillis();
        say("  answer: type " + data.getType()
                + (data.getShortTitle() != null ? ", title " + data.getShortTitle().getText(provider, now) : "")
                + (data.getShortText() != null ? ", text " + data.getShortText().getText(provider, now) : "")
                + (data.getLongTitle() != null ? ", long title " + data.getLongTitle().getText(provider, now) : "")
                + (data.getLongText() != null ? ", long text " + data.getLongText().getText(provider, now) : "")
                + (data.getType() == ComplicationData.TYPE_RANGED_VALUE
                        ? ", value " + data.getValue() + " of " + data.getMinValue() + ".." + data.getMaxValue() : "")
                + (data.getIcon() != null ? ", with icon" + (data.getIcon().getType() == Icon.TYPE_RESOURCE
                        ? " " + provider.getResources().getResourceEntryName(data.getIcon().getResId()) : "") : "")
                + (data.getTapAction() != null && shadowOf(data.getTapAction()).getSavedIntent().getComponent() != null
                        ? ", tap opens " + shadowOf(data.getTapAction()).getSavedIntent().getComponent().getClassName() : "")
                + (data.getLargeImage() != null ? ", large image " + describe(data.getLargeImage(), provider) : ""));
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
            // The permission screen gets four seconds of main-looper time to make its request
            // before that request is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // PERMISSION_GRANTED is 0, so a fresh int array reports every requested permission as
            // granted.
            int[] granted = new int[request.requestedPermissions.length];
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            say("  activated; PermissionActivity asked for "
                    + Arrays.toString(request.requestedPermissions) + ": granted");
        }
        Intent service = shadowOf(app).getNextStartedService();
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        Robolectric.buildService(UtilityService.class, service).create().startCommand(0, 1);
        // simulateLocation reaches only registered listeners. This waits up to about five seconds
        // for UtilityService to register one before the fix is sent.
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
        // Each settle takes about half a second, so this waits up to roughly a hundred seconds for
        // ACTION_REQUEST_UPDATE_ALL to be broadcast.
        for (int i = 0; i < 200 && !updateAllRequested(app); i++) {
            settle();
        }
        say("  provider asked for an update of all its complications: " + updateAllRequested(app));
        return server;
    }

    /**
     * Heart-rate complication: plays a worn watch with an off-body and a heart-rate sensor. The
     * complication is activated with BODY_SENSORS granted, the job it scheduled is run as
     * JobScheduler would, and each sensor answers once the app listens to it: worn, then 72 bpm.
     */
    public void addHeartRateComplication(ComplicationProviderService provider, int id, int type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor offBody = ShadowSensor.newInstance(Sensor.TYPE_LOW_LATENCY_OFFBODY_DETECT);
        Sensor heartRate = ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE);
        sensors.addSensor(offBody);
        sensors.addSensor(heartRate);
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        provider.onComplicationActivated(id, type, new ComplicationManager());
        // The first pending job is taken as the one that activation scheduled.
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        say("  activated; job " + job.getId() + " scheduled: " + job.getService().getClassName());
        HeartRateJobService service = Robolectric.buildService(HeartRateJobService.class).create().get();
        service.onStartJob(ReflectionHelpers.callConstructor(JobParameters.class));
        say("  off-body sensor: " + sense(sensors, offBody, 1f) + "; heart-rate sensor: " + sense(sensors, heartRate, 72f));
        settle();
        say("  job finished " + shadowOf(service).getIsJobFinished() + ", stored " + HeartRate.getBpm(app)
                + " bpm, update of all asked " + updateAllRequested(app));
    }

    /** Once the app listens to the sensor and its measurement waits for a value, the sensor sends one. */
    public static String sense(ShadowSensorManager sensors, Sensor sensor, float value) throws InterruptedException {
        // This waits up to about five seconds for the app to register a listener for this sensor.
        for (int i = 0; i < 500 && !listened(sensors, sensor); i++) {
            Thread.sleep(10);
        }
        // TIMED_WAITING means the measurement thread is blocked with a timeout, waiting for a
        // value. Sending before that point could deliver the event before it waits for one. This
        // waits up to about 2.5 seconds.
        Thread measurement = HeartRate.instance.asyncJob.thread;
        for (int i = 0; i < 500 && measurement.getState() != Thread.State.TIMED_WAITING; i++) {
            Thread.sleep(5);
        }
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {value})
                .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).setTimestamp(System.nanoTime()).build(), sensor);
        return "sent " + value;
    }

    public static boolean listened(ShadowSensorManager sensors, Sensor sensor) {
        for (SensorEventListener listener : sensors.getListeners()) {
            if (sensors.hasListener(listener, sensor)) {
                return true;
            }
        }
        return false;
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
            // The step counter reports cumulative steps since boot, so 2500 and then 4321 means
            // 1821 steps walked in between.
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

    /** An image's size and the colour at its centre. */
    public static String describe(Icon icon, Context context) {
        Bitmap bitmap = ((BitmapDrawable) icon.loadDrawable(context)).getBitmap();
        return bitmap.getWidth() + "x" + bitmap.getHeight() + ", centre #"
                + String.format("%06X", bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF);
    }

    /**
     * Configures a provider as the complication picker does when the user picks it: if its manifest
     * entry names a config action, starts the activity that answers it in the PROVIDER_CONFIG
     * category for result, with the complication's id and type and the provider; the user then taps
     * the views with the given ids one after the other (each once it shows), while the screens open
     * and close as the activity manager would. Returns whether the provider may be asked for data:
     * it has no config action, or its config screen answered RESULT_OK.
     */
    public static boolean configure(Class<?> providerClass, int id, int type, String... taps) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName provider = new ComponentName(app, providerClass);
        String action = null;
        try {
            // metaData is null when the manifest entry has no meta-data elements.
            Bundle meta = app.getPackageManager().getServiceInfo(provider, PackageManager.GET_META_DATA).metaData;
            action = meta == null ? null : meta.getString("com.google.android.wearable.complications.PROVIDER_CONFIG_ACTION");
        } catch (PackageManager.NameNotFoundException notDeclared) {
            // nothing in the manifest to configure it with
        }
        if (action == null) {
            return true;
        }
        Intent intent = new Intent(action).addCategory("android.support.wearable.complications.category.PROVIDER_CONFIG")
                .addCategory(Intent.CATEGORY_DEFAULT).setPackage(app.getPackageName())
                .putExtra("android.support.wearable.complications.EXTRA_CONFIG_COMPLICATION_ID", id)
                .putExtra("android.support.wearable.complications.EXTRA_CONFIG_COMPLICATION_TYPE", type)
                .putExtra("android.support.wearable.complications.EXTRA_CONFIG_PROVIDER_COMPONENT", provider);
        ActivityInfo config = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        // open reads the intent's component, so the resolved activity is set as the explicit
        // class.
        intent.setClassName(config.packageName, config.name);
        say("complication picker opens the config screen of " + providerClass.getName() + " for id " + id + ", type " + type);
        List<Screen> task = new ArrayList<>();
        // The picker is not part of the task. With request code 0 and no caller, the config
        // screen's result is read from its own shadow at the end, not delivered.
        Activity configScreen = open(task, intent, 0, null);
        follow(task);
        for (String tap : taps) {
            // Empty entries, from an empty -Dtaps or a trailing comma, are skipped. So are all
            // taps once the config screen has finished.
            if (tap.isEmpty() || configScreen.isFinishing()) {
                continue;
            }
            View view = waitFor(task, tap);
            say("  user taps " + tap + (view == null ? ": not on the screen" : ""));
            if (view == null) {
                // Later taps are aimed at screens this one would open, so the run stops at the
                // first view that never shows.
                break;
            }
            tap(view);
            follow(task);
        }
        // A config screen that is still open counts as not configured, whatever result it has set
        // so far.
        boolean ok = configScreen.isFinishing() && shadowOf(configScreen).getResultCode() == Activity.RESULT_OK;
        say("  config screen " + (configScreen.isFinishing() ? "answers " + (ok ? "RESULT_OK" : "RESULT_CANCELED") : "still open"));
        return ok;
    }

    /** A screen of the task: its activity, the intent that opened it, the request its caller waits on. */
    public static class Screen {
        public final ActivityController<? extends Activity> controller;
        public final Intent intent;
        public final int requestCode;
        public final Activity caller;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Activity caller) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }
    }

    public static Activity open(List<Screen> task, Intent intent, int requestCode, Activity caller) throws Exception {
        if (!task.isEmpty()) {
            // The current top is paused before the new screen is set up, as happens when a screen
            // is covered.
            task.get(task.size() - 1).controller.pause();
        }
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
        task.add(new Screen(controller, intent, requestCode, caller));
        settle();
        Set<String> texts = new LinkedHashSet<>();
        collectTexts(controller.get().getWindow().getDecorView(), texts);
        say("  screen " + activityClass.getSimpleName() + " opens" + (texts.isEmpty() ? "" : ": " + String.join(" | ", texts)));
        return controller.get();
    }

    /**
     * Does the activity manager's part until the task is still: opens the screens started from the
     * top one (a running one that is reordered to the front gets the new intent), closes finished
     * ones, hands their result to the screen that asked for it and resumes the one then on top.
     */
    public static void follow(List<Screen> task) throws Exception {
        // Each pass handles one start, one reorder or one close. The loop ends when a pass finds
        // no started screen and nothing finished, or when the task is empty.
        for (boolean changed = true; changed && !task.isEmpty(); ) {
            settle();
            Activity top = task.get(task.size() - 1).controller.get();
            ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
            Screen running = started == null ? null : find(task, started.intent.getComponent().getClassName());
            // A started screen is reused only if it is already in the task and the intent asks for
            // REORDER_TO_FRONT. It moves to the top and gets onNewIntent, without a second
            // instance. Otherwise a new instance opens.
            if (running != null && (started.intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
                task.remove(running);
                task.add(running);
                running.controller.newIntent(started.intent);
                say("  screen " + running.controller.get().getClass().getSimpleName() + " comes to the front with a new intent");
            } else if (started != null) {
                open(task, started.intent, started.requestCode, top);
            } else {
                changed = close(task);
            }
        }
    }

    private static boolean close(List<Screen> task) {
        for (int i = task.size() - 1; i >= 0; i--) {
            Screen screen = task.get(i);
            Activity activity = screen.controller.get();
            if (activity.isFinishing()) {
                task.remove(i);
                say("  screen " + activity.getClass().getSimpleName() + " closes");
                Screen caller = find(task, screen.caller);
                // A request code of -1 means the screen was started without asking for a result.
                // The result is also dropped if the caller has already left the task.
                if (screen.requestCode >= 0 && caller != null) {
                    shadowOf(caller.controller.get()).receiveResult(screen.intent,
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                // After the removal, i equals the size only if the closed screen was the top. Only
                // then is the screen below it resumed.
                if (i == task.size() && !task.isEmpty()) {
                    task.get(task.size() - 1).controller.resume();
                }
                return true;
            }
        }
        return false;
    }

    private static Screen find(List<Screen> task, Object activityOrClassName) {
        for (Screen screen : task) {
            Activity activity = screen.controller.get();
            // An Activity matches by identity and a String matches by class name. Any other object
            // never matches.
            if (activity == activityOrClassName || activity.getClass().getName().equals(activityOrClassName)) {
                return screen;
            }
        }
        return null;
    }

    /**
     * Waits, as a user does, until the view with the id shows on the top screen or its dialog (the
     * screens that open meanwhile are followed), and a second more for it to settle; null if it
     * doesn't within twenty seconds.
     */
    public static View waitFor(List<Screen> task, String idName) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        // This runs up to 200 rounds of 100 ms of looper time, twenty seconds in all, plus 25 ms
        // of real time per round for background threads.
        for (int i = 0; i < 200 && !task.isEmpty(); i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A showing dialog covers the screen, so its views are searched first.
            View view = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (view == null) {
                view = task.get(task.size() - 1).controller.get().getWindow().getDecorView().findViewById(id);
            }
            // isShown is true only if the view and all its ancestors are visible and attached.
            if (view != null && view.isShown()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return view;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
            // A screen started while waiting is opened at once, since the view may be on it.
            if (shadowOf(task.get(task.size() - 1).controller.get()).peekNextStartedActivityForResult() != null) {
                follow(task);
            }
        }
        return null;
    }

    /** A finger's tap on the middle of the view, given to its window as the screen would. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so it reads as a tap, not a
        // long press or a drag.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Scrolls the list so that the item at the position stands in its middle, as a swipe does. */
    public static void centre(RecyclerView list, int position) {
        // The first child's size is taken as every item's size. With no child laid out or no
        // LinearLayoutManager, the list only scrolls the item into view.
        View child = list.getChildAt(0);
        if (list.getLayoutManager() instanceof LinearLayoutManager && child != null) {
            LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
            boolean horizontal = manager.getOrientation() == LinearLayoutManager.HORIZONTAL;
            // Example: in a list 454 high with items 100 high, an offset of 177 leaves equal space
            // above and below the item.
            int free = horizontal ? list.getWidth() - child.getWidth() : list.getHeight() - child.getHeight();
            manager.scrollToPositionWithOffset(position, free / 2);
        } else {
            list.scrollToPosition(position);
        }
    }

    /** Lets the main looper and the app's background tasks run until the screen is still. */
    public static void settle() throws InterruptedException {
        // Twenty rounds of 25 ms give background threads about half a second of real time. The
        // last idle delivers whatever they posted at the end.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void collectTexts(View view, Set<String> texts) {
        // Invisible and gone views are skipped with all their children, so hidden texts are never
        // reported.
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
