/*
 * Runs one heart rate measurement at a time and publishes the result through shared preferences
 * and a complication refresh. start claims isRunning and runs a background job. Outside retail
 * mode, if the run is manual or the power state allows it, the job registers either the Fit
 * sensors client or the platform heart rate sensor, possibly after an off-body check. It then
 * writes placeholder values once a second for up to TIMEOUT seconds. Sensor callbacks append
 * readings to heartRateValues. stopInternal is the one exit: it averages the readings or counts a
 * failure, notifies and clears listeners, unregisters sensors, refreshes the complication, cancels
 * the job and normally schedules the next run.
 */
package com.solrerio.wearables.hrm.engine.util;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.arasthel.asyncjob.AsyncJob;
import com.solrerio.wearables.hrm.engine.HeartRateComplicationService;
import com.solrerio.wearables.hrm.engine.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.SensorsClient;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.OnDataPointListener;
import com.google.android.gms.fitness.request.SensorRequest;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HeartRate {

    /**
     * Together with RETAIL_CLASS, names the system component whose enabled state isInRetailMode
     * checks.
     */
    public static final String RETAIL_PACKAGE = "com.google.android.apps.wearable.settings";
    public static final String RETAIL_CLASS = "com.google.android.clockwork.settings.RetailStatusService";

    public static final String TAG = HeartRate.class.getSimpleName();
    /**
     * In seconds; bounds both the background wait loop and the Fit sensor request.
     */
    public static final int TIMEOUT = 20;
    /**
     * Lazily created singleton used by the static start, stop and isRunning.
     */
    public static HeartRate instance;

    /**
     * True from a successful start until the first stopInternal; compareAndSet on it turns
     * repeated starts and stops into no-ops.
     */
    public AtomicBoolean isRunning = new AtomicBoolean(false);

    public Context context;
    public AsyncJob asyncJob;
    public ArrayList<HeartRateListener> heartRateListeners = new ArrayList<>();
    /**
     * Picks the Fit sensors client or SensorManager in both registering and unregistering, so the
     * two paths stay paired; it starts false and nothing here changes it.
     */
    public boolean useFitApi = false;
    public final SensorsClient sensorsClient;
    public SensorManager sensorManager;
    /**
     * Copied from the latest accepted start; read by the off-body callback and by the failure
     * handling in stopInternal.
     */
    public boolean isManual = false;
    /**
     * Readings of the current run, cleared on start and averaged on completion; written from
     * sensor callbacks and the background thread.
     */
    public ArrayList<Integer> heartRateValues = new ArrayList<>();
    public Sensor offBodySensor = null;
    public SensorEventListener sensorEventListener;
    public HeartRateSharedPreferences heartRateSharedPreferences;

    public static int getBpm(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.heartrate_values), Context.MODE_PRIVATE);

        // Returns -1 when nothing is stored; during a run it can return the placeholders -1 or -2,
        // and 0 after a failed manual run.
        return preferences.getInt("average", -1);
    }

    public static HeartRate getInstance(Context context) {
        if (instance == null) {
            synchronized (HeartRate.class) {
                if (instance == null) {
                    // With no instance yet, a null context yields null; stop() relies on this to
                    // do nothing when no measurement was ever set up.
                    if (context == null) {
                        return null;
                    }

                    instance = new HeartRate(context);
                }
            }
        }

        return instance;
    }

    public static boolean hasSeenTutorial(Context context) {
        SharedPreferences store = context.getSharedPreferences(context.getString(R.string.heartrate_values), Context.MODE_PRIVATE);

        return store.getBoolean("has_seen_tutorial", false);
    }

    public static boolean isInRetailMode(Context context) {
        ComponentName component = new ComponentName(RETAIL_PACKAGE, RETAIL_CLASS);
        PackageManager packageManager = context.getPackageManager();
        int enabled = packageManager.getComponentEnabledSetting(component);

        // Only the explicit enabled state counts; the default or disabled state reads as not in
        // retail mode.
        return enabled == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    public static boolean isRunning() {
        if (instance == null) {
            return false;
        }

        return instance.isRunning.get();
    }

    public static void log(String message) {
        // Logging is skipped on user builds.
        if (!Build.TYPE.contentEquals("user")) {
            Log.i(TAG, message);
        }
    }

    // start measurement immediately
    public static void start(Context context, final boolean isManual) {
        log("start: isRunning=" + isRunning() + ", isManual=" + isManual);

        HeartRate hr = HeartRate.getInstance(context);

        if (hr != null) {
            hr.start(isManual);
        }
    }

    public static void stop() {
        log("stopping");

        // A null context means only an already existing instance is stopped.
        HeartRate hr = HeartRate.getInstance(null);

        if (hr != null) {
            // Ends the run as not completed: a manual run counts a failure, and the next job is
            // scheduled.
            hr.stopInternal(false, true);
        }
    }

    public HeartRate(Context context) {
        // Keeps the application context so the singleton holds no activity.
        this.context = context.getApplicationContext();
        this.sensorsClient = Fitness.getSensorsClient(context, GoogleSignInAccount.createDefault());
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Null when there is no sensor manager or no off-body sensor; the worn check is then
        // skipped.
        this.offBodySensor = this.sensorManager != null ? this.sensorManager.getDefaultSensor(Sensor.TYPE_LOW_LATENCY_OFFBODY_DETECT) : null;
        this.heartRateSharedPreferences = HeartRateSharedPreferences.getInstance(context);

        sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                switch (sensorEvent.sensor.getType()) {
                    case Sensor.TYPE_HEART_RATE:
                        log("onSensorChanged HR: value="
                                + sensorEvent.values[0] + ", accuracy="
                                + sensorEvent.accuracy);

                        int heartRateValue = Math.round(sensorEvent.values[0]);
                        int accuracy = sensorEvent.accuracy;

                        // Medium or better accuracy ends the run at once with this single reading
                        // and drops earlier low-accuracy ones. For example, 70 and 74 at low
                        // accuracy followed by 76 at medium leave [76], and 76 is stored.
                        if (accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
                            heartRateValues.clear();
                            heartRateValues.add(heartRateValue);
                            stopInternal(true, true);
                        } else if (heartRateValue > 0 &&
                                accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
                            // A nonzero low-accuracy reading is only collected for the average
                            // when the wait ends; unreliable or zero readings are dropped.
                            heartRateValues.add(heartRateValue);
                        }

                        break;

                    case Sensor.TYPE_LOW_LATENCY_OFFBODY_DETECT:
                        log("onSensorChanged LLOB: value=" + sensorEvent.values[0]);

                        if (sensorManager != null) {
                            // The off-body sensor is used once: it is unregistered on its first
                            // event, so only the heart rate listener stays registered.
                            sensorManager.unregisterListener(this, offBodySensor);
                        }

                        // A positive value means the watch is worn, so the heart rate sensor is
                        // registered with needCheckOffBody false to avoid repeating the check;
                        // otherwise the run ends as failed.
                        if (sensorEvent.values[0] > 0) {
                            registerHeartRateListener(isManual, false);
                        } else {
                            stopInternal(false, true);
                        }

                        break;
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }
        };
    }

    /**
     * On the Fit path, the first data point completes the run with that single value.
     */
    public OnDataPointListener bpmListener = new OnDataPointListener() {
        @Override
        public void onDataPoint(DataPoint dataPoint) {
            int value = Math.round(dataPoint.getValue(Field.FIELD_BPM).asFloat());
            heartRateValues.add(value);
            log("onDataPoint: " + value);
            stopInternal(true, true);
        }
    };

    private void registerHeartRateListener(final boolean isManual, boolean needCheckOffBody) {

        log("registerHeartRateListener: isManual=" + isManual + ", needCheckOffBody=" + needCheckOffBody);

        // Automatic measurements first check that the watch is worn when an off-body sensor
        // exists; manual ones go straight to the heart rate sensor.
        if (!isManual && needCheckOffBody && offBodySensor != null) {
            if (sensorManager != null) {
                // The heart rate listener is registered later, by the off-body callback.
                sensorManager.registerListener(sensorEventListener, offBodySensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        } else {
            // Zeroed as the actual measurement begins; a successful stop writes the current time.
            heartRateSharedPreferences.resetTimeStamp();
            if (useFitApi) {
                // The Fit request itself times out after TIMEOUT seconds.
                sensorsClient.add(//request
                        new SensorRequest.Builder()
                                .setDataType(DataType.TYPE_HEART_RATE_BPM)
                                .setTimeout(TIMEOUT, TimeUnit.SECONDS)
                                .build()
                        //listener
                        , bpmListener);
            } else {
                if (sensorManager != null) {
                    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);
                    sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                }
            }
        }
    }

    private void start(final boolean isManual) {
        // Only one run at a time: a call during a run is ignored, including its isManual value.
        if (isRunning.compareAndSet(false, true)) {
            this.isManual = isManual;
            heartRateValues.clear();
            asyncJob = new AsyncJob.AsyncJobBuilder<Boolean>()
                    .doInBackground(new AsyncJob.AsyncAction<Boolean>() {

                        @Override
                        public Boolean doAsync() {
                            log("doInBackground.doAsync");

                            if (isInRetailMode(context)) {
                                // Retail mode stores a fixed 80 without reading sensors and
                                // completes without scheduling a job.
                                heartRateValues.add(80);
                                stopInternal(true, false);
                            } else {
                                // Automatic runs are skipped while battery saver is on or the
                                // battery is charging or full; manual runs always go ahead.
                                if (isManual || (!PowerUtils.isBatterySaverMode(context) && !PowerUtils.isChargingOrFull(context))) {

                                    log("isBatterySaverMode=" + PowerUtils.isBatterySaverMode(context)
                                            + ", isChargingOrFull" + PowerUtils.isChargingOrFull(context) + ", isManual=" + isManual);

                                    registerHeartRateListener(isManual, true);
                                    try {
                                        long start = SystemClock.elapsedRealtime();
                                        // Waits in one-second steps, leaving after 20 steps or
                                        // once more than 20000 ms have passed, whichever comes
                                        // first.
                                        for (int i = 0; i < TIMEOUT; ++i) {
                                            log(Integer.toString(i));

                                            if ((SystemClock.elapsedRealtime() - start) > TIMEOUT * 1000) {
                                                break;
                                            }

                                            // Writes alternating placeholders, -1 for i = 0, -2
                                            // for i = 1, -1 for i = 2, and refreshes the
                                            // complication with each one.
                                            heartRateSharedPreferences.saveHeartRateValue(-(i % 2) - 1);
                                            updateComplication(context);
                                            Thread.sleep(1000);
                                        }
                                    } catch (InterruptedException e) {
                                        log("doInBackground.doAsync: exception => stopped early.");
                                    }
                                } else {
                                    stopInternal(false, true);

                                    // keep the current delay, just reschedule
                                }
                            }

                            return true;
                        }
                    })
                    .doWhenFinished(new AsyncJob.AsyncResultAction<Boolean>() {

                        @Override
                        public void onResult(Boolean result) {
                            log("doWhenFinished.onResult");

                            // If a sensor callback already ended the run, isRunning is false and
                            // this does nothing; otherwise the run completes with any collected
                            // low-accuracy readings, or fails when there are none.
                            stopInternal(heartRateValues.size() > 0, true);
                        }
                    })
                    .create();

            asyncJob.start();
        }
    }

    private void stopInternal(boolean isCompleted, boolean shouldScheduleJob) {
        log("stopping internal: isCompleted = " + isCompleted + ", isRunning = " + isRunning.get());
        // Only the first caller after a start acts; later calls from callbacks or doWhenFinished
        // return at once.
        if (isRunning.compareAndSet(true, false)) {
            if (isCompleted) {
                // Stores the rounded average with the wall-clock time, then clears the failure
                // count and the error flag.
                heartRateSharedPreferences.saveHeartRateValue(getAverageHeartRateValue(), System.currentTimeMillis());
                // reset failure
                heartRateSharedPreferences.setFailureAndShouldShowError(0, false);
            } else if (isManual) {
                // A failed manual run stores 0 as the value; a failed automatic run leaves the
                // stored value and failure count as they were.
                heartRateSharedPreferences.saveHeartRateValue(0);

                // For example, a stored count of 2 becomes 3, which sets the error flag, clears
                // the tutorial flag and resets the count to 0; a stored 0 becomes 1 and is saved.
                int failure = heartRateSharedPreferences.getFailure() + 1;
                // after three failed manual measurements show the error and the tutorial again
                if (failure >= 3) {
                    heartRateSharedPreferences.setHasSeenTutorialAndShouldShowError(false, true);
                    heartRateSharedPreferences.setFailure(0);
                } else {
                    heartRateSharedPreferences.setFailureAndShouldShowError(failure, false);
                }
            }

            // Listeners are notified before unregisterHeartRateListener clears the list, so each
            // gets one call per run and must be added again for the next run.
            notifyAllListener(isCompleted);
            unregisterHeartRateListener();

            updateComplication(context);

            if (asyncJob != null) {
                asyncJob.cancel();
                // Cleared so the next start builds a fresh job.
                asyncJob = null;
            }

            if (shouldScheduleJob) {
                // reschedule the job
                JobUtility.scheduleJob(context);
            }
        }
    }

    private void notifyAllListener(boolean isCompleted) {
        for (HeartRateListener listener : heartRateListeners) {
            if (isCompleted) {
                listener.onCompleted();
            } else {
                listener.onError();
            }
        }
    }

    private void unregisterHeartRateListener() {
        if (useFitApi) {
            sensorsClient.remove(bpmListener);
        } else {
            if (sensorManager != null) {
                sensorManager.unregisterListener(sensorEventListener);
            }
        }

        // Also drops every registered HeartRateListener.
        heartRateListeners.clear();
    }

    private void updateComplication(Context context) {
        log("updateComplication: average=" + getAverageHeartRateValue());

        ComponentName componentName = new ComponentName(context, HeartRateComplicationService.class);
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        // Asks the wearable app to refresh all complications served by
        // HeartRateComplicationService.
        Intent intent = new Intent("android.support.wearable.complications.ACTION_REQUEST_UPDATE_ALL");
        intent.setPackage("com.google.android.wearable.app");
        intent.putExtra("android.support.wearable.complications.EXTRA_PROVIDER_COMPONENT", componentName);

        intent.putExtra("android.support.wearable.complications.EXTRA_PENDING_INTENT", PendingIntent.getActivity(context, 0, new Intent(""), 0));
        context.sendBroadcast(intent);
    }

    // average value from a measurement
    private int getAverageHeartRateValue() {
        int value = 0;
        for (int i = 0; i < heartRateValues.size(); ++i) {
            value += heartRateValues.get(i);
        }

        // Rounded mean, or 0 when empty; for example 70, 71 and 73 give 214 / 3 = 71.33, stored as
        // 71.
        return heartRateValues.size() == 0 ? 0 : Math.round((float) value / heartRateValues.size());
    }

    public void addHeartRateListener(HeartRateListener heartRateListener) {
        heartRateListeners.add(heartRateListener);
    }

    public void removeHeartRateListener(HeartRateListener listener) {
        heartRateListeners.remove(listener);
    }

    /**
     * Called once per run from stopInternal: onCompleted when values were stored, onError
     * otherwise.
     */
    public interface HeartRateListener {
        void onCompleted();

        void onError();
    }
}
