/*
 * Robolectric tests of the step complication served by ActivityProviderService. Setup resets the
 * fitness singletons, grants activity recognition, adds a step counter sensor and builds the
 * service. The update helper requests data for complication 4 and drains the main looper, and
 * count feeds the sensor a cumulative reading. The tests cover the goal picked in
 * FitnessGoalActivity, counts past the goal, the reset at local midnight, a denied permission,
 * sign-in resolution and the provider swapped in for retail mode.
 */
package com.solrerio.common.complication.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationText;
import android.view.View;
import android.widget.TextView;

import com.ea.wearables.watchfaces.FaceJob;
import com.ea.wearables.watchfaces.digital6.EADigital6WatchFaceService;
import com.google.android.gms.common.ConnectionResult;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.R;
import com.solrerio.common.data.FitnessDataProvider;
import com.solrerio.common.data.GoogleFitDataProvider;
import com.solrerio.common.ui.activity.FitnessGoalActivity;
import com.solrerio.wearables.ea.WatchHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The steps complication as the wearer meets it: the goal picked on FitnessGoalActivity, the watch's
 * step counter recorded by Google Fit (the GmsCore stand-in), and ActivityProviderService answering
 * each of its types with today's steps against the goal; then the rules on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class StepsComplicationTest {
    /**
     * Every request uses complication id 4. The time constants are in milliseconds, and DAY, at
     * 86,400,000, still fits in an int.
     */
    public static final int ID = 4;
    public static final int MINUTE = 60 * 1000;
    public static final int HOUR = 60 * MINUTE;
    public static final int DAY = 24 * HOUR;

    public Application app;
    public SensorManager sensors;
    public Sensor counter;
    public ActivityProviderService provider;
    public TimeZone zone;

    /**
     * The singletons are cleared before the service is built, so the providers it reaches are
     * created against this test's application.
     */
    @Before
    public void watchWithStepCounter() {
        // the fitness providers are process-wide singletons that outlive each test's application
        FitnessDataProvider.instance = null;
        GoogleFitDataProvider.instance = null;
        app = RuntimeEnvironment.getApplication();
        // The permission is granted by default, and the one test that needs it denied revokes it
        // itself.
        shadowOf(app).grantPermissions("android.permission.ACTIVITY_RECOGNITION");
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        // create() runs the service's onCreate, so it is ready to take update requests.
        provider = Robolectric.buildService(ActivityProviderService.class).create().get();
        // A test changes the default time zone, so the original is saved here and restored in
        // @After.
        zone = TimeZone.getDefault();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    public ComplicationData update(int type) {
        // requestUpdate returns the manager that receives the provider's answer, which is read
        // after the looper runs.
        ComplicationManager manager = provider.requestUpdate(ID, type);
        shadowOf(Looper.getMainLooper()).idle(); // the first update waits for Fit's connection
        return manager.getComplicationData(ID);
    }

    /** The step counter reports the steps counted since the watch booted. */
    public void count(float steps) {
        // Each event carries the running total, not a delta, so reports of 2500 and then 4321 mean
        // 4321 steps, not 6821.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{steps}).build());
    }

    public String shortText(ComplicationData data) {
        return text(data.getShortText());
    }

    public String text(ComplicationText text) {
        // Complication text can depend on time, so it is resolved at the current moment.
        return text.getText(app, System.currentTimeMillis()).toString();
    }

    @Test
    public void todaysStepsShowAgainstTheGoalSetOnTheGoalList() {
        // the first update starts Fit's recording: no steps yet, against the default goal
        ComplicationData ranged = update(ComplicationData.TYPE_RANGED_VALUE);
        assertEquals(0f, ranged.getValue(), 0f);
        assertEquals(10000f, ranged.getMaxValue(), 0f);

        // the goal list, 200 to 30000, opens with 10000 in its middle; tapping 12000 saves it
        FitnessGoalActivity goals = Robolectric.buildActivity(FitnessGoalActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = goals.recyclerView;
        // Goals run from 200 to 30000 in steps of 200: (30000 - 200) / 200 + 1 = 150 rows.
        // Position p shows 200 + 200p, so 49 is 10000 and 59 is 12000.
        assertEquals(150, list.getAdapter().getItemCount());
        View middle = list.getLayoutManager().findViewByPosition(49);
        assertEquals("10000", ((TextView) middle.findViewById(R.id.text)).getText().toString());
        // The 10000 row's centre must be within half a row of the list's vertical centre.
        assertEquals(list.getHeight() / 2f, middle.getTop() + middle.getHeight() / 2f, middle.getHeight() / 2f);
        WatchHost.centre(list, 59);
        // Idling lets the list lay out after the scroll, so row 59 has a view to find.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(59);
        assertEquals("12000", ((TextView) row.findViewById(R.id.text)).getText().toString());
        // Clicking the row saves 12000 as the goal and finishes the activity.
        row.performClick();
        assertTrue(goals.isFinishing());

        count(2500f);
        count(4321f);
        // The short text carries the count with the title "Steps", a running-man icon and an
        // ambient variant for burn-in protection.
        ComplicationData data = update(ComplicationData.TYPE_SHORT_TEXT);
        assertEquals("4321", shortText(data));
        assertEquals("Steps", text(data.getShortTitle()));
        assertEquals(R.drawable.ic_running_man, data.getIcon().getResId());
        assertEquals(R.drawable.ic_running_man_ambient, data.getBurnInProtectionIcon().getResId());
        data = update(ComplicationData.TYPE_LONG_TEXT);
        assertEquals("4321", text(data.getLongText()));
        assertEquals("Step count", text(data.getLongTitle()));
        ranged = update(ComplicationData.TYPE_RANGED_VALUE);
        assertEquals("4321", shortText(ranged));
        assertEquals(4321f, ranged.getValue(), 0f);
        assertEquals(0f, ranged.getMinValue(), 0f);
        // The range now ends at the new goal of 12000 instead of the default 10000.
        assertEquals(12000f, ranged.getMaxValue(), 0f);
    }

    @Test
    public void stepsPastTheGoalGoPastTheRangesEnd() {
        update(ComplicationData.TYPE_RANGED_VALUE);
        count(12500f);
        // the data carries the steps uncapped; the faces' ranged renderer caps the share it draws
        ComplicationData ranged = update(ComplicationData.TYPE_RANGED_VALUE);
        // A count of 12500 against a 10000 goal goes past the range end.
        assertEquals(12500f, ranged.getValue(), 0f);
        assertEquals(10000f, ranged.getMaxValue(), 0f);
        assertEquals("12500", shortText(ranged));
    }

    @Test
    public void theCountStartsAgainAtMidnight() {
        // the watch's clock (its time zone) at a minute to midnight
        long offset = Math.floorMod(23L * HOUR + 59L * MINUTE - System.currentTimeMillis(), (long) DAY);
        int evening = (int) (offset >= 11 * HOUR ? offset - DAY : offset);
        TimeZone.setDefault(new SimpleTimeZone(evening, "watch"));
        update(ComplicationData.TYPE_SHORT_TEXT);
        count(5000f);
        assertEquals("5000", shortText(update(ComplicationData.TYPE_SHORT_TEXT)));

        // two minutes later it is a new day: no steps until the counter reports again
        TimeZone.setDefault(new SimpleTimeZone(evening + 2 * MINUTE, "watch"));
        assertEquals("0", shortText(update(ComplicationData.TYPE_SHORT_TEXT)));
        count(5300f);
        // The new day counts from the last reading before midnight: 5300 - 5000 = 300.
        assertEquals("300", shortText(update(ComplicationData.TYPE_SHORT_TEXT)));
    }

    @Test
    public void withoutActivityRecognitionNoStepsAreCounted() {
        // Only this test denies the permission that setup granted.
        shadowOf(app).denyPermissions("android.permission.ACTIVITY_RECOGNITION");
        update(ComplicationData.TYPE_RANGED_VALUE);
        count(4321f);
        // Fit's read fails, the provider's count of -1 shows as 0
        ComplicationData ranged = update(ComplicationData.TYPE_RANGED_VALUE);
        // The provider records -1 as its step count, and the complication shows 0 against the
        // default goal.
        assertEquals(-1, FitnessDataProvider.getInstance().stepCount);
        assertEquals("0", shortText(ranged));
        assertEquals(0f, ranged.getValue(), 0f);
        assertEquals(10000f, ranged.getMaxValue(), 0f);
    }

    @Test
    public void aFitConnectionNeedingSignInStartsItOnTheActivityThatAsks() {
        // FLAG_IMMUTABLE keeps the sign-in intent from being altered by whoever sends it.
        PendingIntent signIn = PendingIntent.getActivity(app, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE);
        ConnectionResult signInRequired = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, signIn);
        GoogleFitDataProvider fit = GoogleFitDataProvider.getInstance();
        // the steps provider, a service, can't show the sign-in
        fit.getGoogleApiClient(provider);
        fit.onConnectionFailed(signInRequired);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        fit.getGoogleApiClient(activity);
        fit.onConnectionFailed(signInRequired);
        // With an activity as the context, the failure starts the sign-in intent sender from that
        // activity.
        assertEquals(signIn.getIntentSender(), shadowOf(activity).getLastIntentSenderRequest().intentSender);
    }

    @Test
    public void inRetailModeTheStepSlotTakesTheRetailStepProvider() {
        GLWatchFaceService.Engine engine = FaceJob.startFace(EADigital6WatchFaceService.class);
        // Slot index 1 defaults to the app's own step provider while retail mode is off.
        assertEquals(new ComponentName(app, ActivityProviderService.class),
                engine.getDefaultComplicationProviders().get(1).provider);

        Bundle properties = new Bundle();
        properties.putBoolean("in_retail_mode", true);
        engine.dispatchPropertiesChanged(properties);
        // system provider 10, RETAIL_STEP_COUNT, in short text
        assertEquals(10, engine.getDefaultComplicationProviders().get(1).systemProvider);
        // The retail provider is also asked for short text.
        assertEquals(ComplicationData.TYPE_SHORT_TEXT, engine.getDefaultComplicationProviders().get(1).type);
        engine.onDestroy();
    }
}
