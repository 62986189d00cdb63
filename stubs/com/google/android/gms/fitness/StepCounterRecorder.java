// Stand-in for the step recording of Google Fit (a host app, absent under test): listens to the framework
// step counter sensor and keeps what the day's step total needs. As on the watch, the step counter
// reports only to an app granted ACTIVITY_RECOGNITION (Android 10 and later).
package com.google.android.gms.fitness;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

final class StepCounterRecorder implements SensorEventListener {
    static final StepCounterRecorder INSTANCE = new StepCounterRecorder();

    private Context application;
    private SensorManager sensorManager;
    private boolean hasReading;
    private long day;
    private float dayBase;
    private float latest;
    private long latestMillis;

    private StepCounterRecorder() {
    }

    /**
     * Registers with the application's step counter once; a new application (as each Robolectric
     * test has) starts a new recording. Without a step counter nothing is recorded; without the
     * permission nothing is recorded and this answers false.
     */
    synchronized boolean start(Context context) {
        if (Build.VERSION.SDK_INT >= 29 && context.checkSelfPermission("android.permission.ACTIVITY_RECOGNITION")
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        Context application = context.getApplicationContext();
        if (application == this.application) {
            return true;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        this.application = application;
        sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        hasReading = false;
        return true;
    }

    /**
     * The counter counts steps since boot. Its value at the start of the day is the last reading
     * before midnight; before any reading, 0 when the device booted today, else the first reading.
     */
    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        long today = startOfDay(now);
        float value = event.values[0];
        if (!hasReading) {
            dayBase = now - SystemClock.elapsedRealtime() >= today ? 0f : value;
        } else if (today != day) {
            dayBase = latest;
        }
        hasReading = true;
        day = today;
        latest = value;
        latestMillis = now;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Adds one point with the day's steps, stamped with the time of the last reading; nothing
     * before the first reading. No reading yet today means no steps today.
     */
    synchronized void addDailyTotal(DataSet total) {
        if (!hasReading) {
            return;
        }
        long now = System.currentTimeMillis();
        boolean readToday = startOfDay(now) == day;
        DataPoint point = DataPoint.create(total.getDataSource());
        point.getValue(Field.FIELD_STEPS).setInt(readToday ? Math.round(latest - dayBase) : 0);
        point.setTimestamp(readToday ? latestMillis : now, TimeUnit.MILLISECONDS);
        total.add(point);
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
