// Stand-in for the step recording of Google Fit (a host app, absent under test): listens to the framework
// step counter sensor and keeps what the day's step total needs.
package com.google.android.gms.fitness;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

final class StepCounterRecorder implements SensorEventListener {
    static final StepCounterRecorder INSTANCE = new StepCounterRecorder();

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
     * test has) starts a new recording. Without a step counter nothing is recorded.
     */
    synchronized void start(Context context) {
        SensorManager manager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (manager == null || manager == sensorManager) {
            return;
        }
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null || !manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)) {
            return;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        sensorManager = manager;
        hasReading = false;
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
