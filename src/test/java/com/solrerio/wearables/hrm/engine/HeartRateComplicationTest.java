/*
 * Robolectric tests that drive the heart-rate complication end to end on a simulated watch. setUp
 * clears the two singletons, adds an off-body and a heart-rate sensor to the shadowed
 * SensorManager, grants BODY_SENSORS and builds the provider. Each test then triggers activation,
 * the job, a tap broadcast, an activity or a boot broadcast, and feeds sensor values through
 * WatchHost.sense. It idles the main looper so posted work runs, and finally reads the
 * complication back through data() and text(). Shared state such as the saved reading and the
 * failure and tutorial flags lives in HeartRateSharedPreferences, which some tests seed before
 * acting.
 */
package com.solrerio.wearables.hrm.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationText;

import com.ea.wearables.watchfaces.digital7.EADigital7WatchFaceService;
import com.ea.wearables.watchfaces.digital8.EADigital8WatchFaceService;
import com.ea.wearables.watchfaces.digital9.EADigital9WatchFaceService;
import com.solrerio.wearables.ea.WatchHost;
import com.solrerio.wearables.hrm.engine.util.HeartRate;
import com.solrerio.wearables.hrm.engine.util.HeartRateSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The heart-rate complication on a watch whose SensorManager has an off-body and a heart-rate
 * sensor: activation schedules the job, the job reads the sensor and the complication shows the
 * value; then the rules on the way, the tap receiver and the boot receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateComplicationTest {
    /**
     * The complication id passed both to activation and to requestUpdate; data() reads the answer
     * back under the same id, so the two must match.
     */
    public static final int ID = 11;

    public Application app;
    /**
     * Shadow of the app's SensorManager; tests add or remove sensors here, and WatchHost.sense and
     * WatchHost.listened act on it.
     */
    public ShadowSensorManager sensors;
    public Sensor offBody;
    public Sensor heartRate;
    public HeartRateComplicationService provider;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the singletons outlive each test's application
        HeartRate.instance = null;
        HeartRateSharedPreferences.instance = null;
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // Both sensors are registered, so by default the job takes the off-body path; one test
        // removes offBody to reach the direct path.
        offBody = ShadowSensor.newInstance(Sensor.TYPE_LOW_LATENCY_OFFBODY_DETECT);
        heartRate = ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE);
        sensors.addSensor(offBody);
        sensors.addSensor(heartRate);
        // Granted here so the job and tap paths may read; the tap and tutorial tests deny it again
        // to reach DetailActivity.
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        // Built through create() so the service's onCreate has run before any requestUpdate call.
        provider = Robolectric.buildService(HeartRateComplicationService.class).create().get();
    }

    @After
    public void tearDown() {
        // Stops any reading a test left running, such as the tap test, which ends with
        // HeartRate.isRunning() true, so its sensor listeners do not reach the next test.
        HeartRate.stop();
    }

    @Test
    public void activatingAndRunningTheJobShowsTheReading() throws Exception {
        provider.onComplicationActivated(ID, ComplicationData.TYPE_SHORT_TEXT, new ComplicationManager());
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        JobInfo scheduled = scheduler.getPendingJob(1000);
        assertEquals(HeartRateJobService.class.getName(), scheduled.getService().getClassName());
        // Five minutes is 300000 ms of minimum latency before the job first runs.
        assertEquals(TimeUnit.MINUTES.toMillis(5), scheduled.getMinLatencyMillis());
        scheduler.cancel(1000); // JobScheduler runs it

        // runJob calls onStartJob directly, and the activation's job was cancelled just before, so
        // the pending job checked below must be one the job scheduled again itself.
        HeartRateJobService job = runJob();
        // 1f means on the wrist, in contrast to the 0f of the off-body test; the off-body value is
        // sent first because the job checks it before it listens to the heart-rate sensor.
        WatchHost.sense(sensors, offBody, 1f);
        WatchHost.sense(sensors, heartRate, 72f);
        // Drains posted main-looper work so finishing, rescheduling and the update broadcast have
        // all happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(job).getIsJobFinished());
        assertNotNull("rescheduled", scheduler.getPendingJob(1000));
        // Only the newest broadcast is checked, since earlier ones may have been sent during
        // activation.
        Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("android.support.wearable.complications.ACTION_REQUEST_UPDATE_ALL", update.getAction());
        assertEquals(new ComponentName(app, HeartRateComplicationService.class),
                update.getParcelableExtra("android.support.wearable.complications.EXTRA_PROVIDER_COMPONENT"));
        assertEquals("72 BPM", text(data(ComplicationData.TYPE_SHORT_TEXT).getShortText()));
        assertEquals("72 BPM", text(data(ComplicationData.TYPE_LONG_TEXT).getLongText()));
    }

    @Test
    public void offBodySkipsTheReading() throws Exception {
        HeartRateJobService job = runJob();
        WatchHost.sense(sensors, offBody, 0f);
        shadowOf(Looper.getMainLooper()).idle();

        // With 0f the heart-rate sensor never gets a listener, yet the job still finishes and
        // schedules itself again; with nothing saved the text is "-- BPM".
        assertFalse(WatchHost.listened(sensors, heartRate));
        assertFalse(HeartRate.isRunning());
        assertTrue(shadowOf(job).getIsJobFinished());
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(1000));
        assertEquals("-- BPM", text(data(ComplicationData.TYPE_SHORT_TEXT).getShortText()));
    }

    @Test
    public void withoutAnOffBodySensorTheJobReadsTheHeartRateAtOnce() throws Exception {
        // Without an off-body sensor the listener is registered without any sensor event, so the
        // test polls for it instead of sending one.
        sensors.removeSensor(offBody);
        runJob();
        awaitListener(heartRate);
        WatchHost.sense(sensors, heartRate, 72f);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("72 BPM", text(data(ComplicationData.TYPE_SHORT_TEXT).getShortText()));
    }

    @Test
    public void aManualReadingWithoutAValueIn20SecondsFailsAndTheThirdFailureShowsTheError() throws Exception {
        HeartRateSharedPreferences store = HeartRateSharedPreferences.getInstance(app);
        // Two failures already stored and the tutorial seen, so this timeout is the third failure.
        store.setFailureAndSetHasSeenTutorial(2, true);
        HeartRate.start(app, true);
        awaitListener(heartRate); // manual: straight to the heart-rate sensor, which sends nothing
        // 21 seconds is just past the 20-second limit the test names.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // Waits up to 300 × 10 ms = 3 s of real time for the reading to stop, idling the looper
        // between sleeps.
        for (int i = 0; i < 300 && HeartRate.isRunning(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(HeartRate.isRunning());
        // After the third failure the value is 0, the short text is a bare "--", the error flag is
        // set, the tutorial flag is cleared and the counter starts again at 0.
        assertEquals(0, HeartRate.getBpm(app));
        assertEquals("--", text(data(ComplicationData.TYPE_SHORT_TEXT).getShortText()));
        assertTrue(store.shouldShowError());
        assertFalse(store.hasSeenTutorial());
        assertEquals(0, store.getFailure());
    }

    @Test
    public void theTitleTellsHowLongAgoTheReadingWasTaken() {
        HeartRateSharedPreferences store = HeartRateSharedPreferences.getInstance(app);
        // 270 s is 4.5 minutes, and the title shows 5 rather than 4.
        store.saveHeartRateValue(64, System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(270));
        assertEquals("5m ago", text(data(ComplicationData.TYPE_SHORT_TEXT).getShortTitle()));
        assertEquals("5 mins ago", text(data(ComplicationData.TYPE_LONG_TEXT).getLongTitle()));
        assertEquals("64 BPM", text(data(ComplicationData.TYPE_SHORT_TEXT).getShortText()));

        // past 20 minutes the reading is shown without a time
        store.saveHeartRateValue(64, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(21));
        // At 21 minutes the title is empty while the value is still shown.
        assertEquals("", text(data(ComplicationData.TYPE_SHORT_TEXT).getShortTitle()));
        assertEquals("64 BPM", text(data(ComplicationData.TYPE_SHORT_TEXT).getShortText()));
    }

    @Test
    public void aTapOpensTheTutorialOrTheErrorOrTakesAReading() throws Exception {
        HeartRateSharedPreferences store = HeartRateSharedPreferences.getInstance(app);
        // With the permission denied a tap opens DetailActivity instead of reading.
        shadowOf(app).denyPermissions(Manifest.permission.BODY_SENSORS);
        data(ComplicationData.TYPE_SHORT_TEXT).getTapAction().send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // after three failures, as the faces send it
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        store.setHasSeenTutorialAndShouldShowError(false, true);
        // The receiver is addressed by class, so this reaches HeartRateToggleReceiver without the
        // complication's PendingIntent.
        app.sendBroadcast(new Intent(app, HeartRateToggleReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent error = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        ErrorActivity errorScreen = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
        assertEquals(3, errorScreen.viewPager.getAdapter().getCount());
        // Opening the error screen sets hasSeenTutorial and clears shouldShowError, so the next
        // tap takes a reading instead of showing the error again.
        assertTrue(store.hasSeenTutorial());
        assertFalse(store.shouldShowError());

        app.sendBroadcast(new Intent(app, HeartRateToggleReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(HeartRate.isRunning());
        awaitListener(heartRate);
        // A tap starts a manual reading, which goes straight to the heart-rate sensor and never
        // listens to offBody.
        assertFalse("manual: no off-body check", WatchHost.listened(sensors, offBody));
    }

    @Test
    public void theTutorialLeadsToThePermissionAndTheFirstReading() {
        shadowOf(app).denyPermissions(Manifest.permission.BODY_SENSORS);
        DetailActivity tutorial = Robolectric.buildActivity(DetailActivity.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the last of the three pages without animation; the idle lets the page change
        // settle before complete is clicked.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        tutorial.findViewById(R.id.complete).performClick();
        assertTrue(tutorial.isFinishing());
        assertTrue(HeartRateSharedPreferences.getInstance(app).hasSeenTutorial());

        // Finishing the tutorial starts DetailActivity again, and this time it asks for
        // BODY_SENSORS.
        Intent next = shadowOf(app).getNextStartedActivity();
        DetailActivity asking = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertEquals(Manifest.permission.BODY_SENSORS, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        // Robolectric does not deliver the permission answer, so the callback is invoked by hand;
        // a grant starts a reading and schedules the job.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(asking.isFinishing());
        assertTrue(HeartRate.isRunning());
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(1000));
    }

    @Test
    public void atBootAWatchWithoutTheSensorLosesTheComplicationAndTheHeartRateFaces() {
        // With the sensor feature nothing is disabled; without it all four components, the
        // complication and the three faces, end up disabled.
        assertFalse(bootWithSensor(true).contains(PackageManager.COMPONENT_ENABLED_STATE_DISABLED));
        assertEquals(Collections.nCopies(4, PackageManager.COMPONENT_ENABLED_STATE_DISABLED), bootWithSensor(false));
    }

    /** Boots the watch; answers the states of the complication and the Digital7/8/9 faces after. */
    public List<Integer> bootWithSensor(boolean hasSensor) {
        PackageManager pm = app.getPackageManager();
        // The heart-rate system feature is what the boot receivers are expected to check.
        shadowOf(pm).setSystemFeature("android.hardware.sensor.heartrate", hasSensor);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> states = new ArrayList<>();
        for (Class<?> part : new Class<?>[] {HeartRateComplicationService.class, EADigital7WatchFaceService.class,
                EADigital8WatchFaceService.class, EADigital9WatchFaceService.class}) {
            states.add(pm.getComponentEnabledSetting(new ComponentName(app, part)));
        }
        return states;
    }

    /** Starts HeartRateJobService as JobScheduler does. */
    public HeartRateJobService runJob() {
        HeartRateJobService job = Robolectric.buildService(HeartRateJobService.class).create().get();
        // An empty JobParameters built through ReflectionHelpers instead of new; the job gets no
        // extras.
        job.onStartJob(ReflectionHelpers.callConstructor(JobParameters.class));
        return job;
    }

    public void awaitListener(Sensor sensor) throws InterruptedException {
        // Polls up to 500 × 10 ms = 5 s for the listener to appear, then asserts it.
        for (int i = 0; i < 500 && !WatchHost.listened(sensors, sensor); i++) {
            Thread.sleep(10);
        }
        assertTrue(WatchHost.listened(sensors, sensor));
    }

    /** The complication's answer to an update request for the type. */
    public ComplicationData data(int type) {
        return provider.requestUpdate(ID, type).getComplicationData(ID);
    }

    public String text(ComplicationText text) {
        // Resolves the text at the current time, so relative text such as "5m ago" is computed
        // against now.
        return text.getText(app, System.currentTimeMillis()).toString();
    }
}
