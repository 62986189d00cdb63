/*
 * Singleton that listens to the device's step counter sensor and keeps the latest reading. init
 * registers the listener and stores the callback. After that, each step counter event updates
 * mStepCount and is forwarded to the callback, and stepCount returns the stored value.
 */
package com.solrerio.common.data;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorDataProvider implements SensorEventListener {
    public interface Callback {
        void onStepCountChange(int stepCount);
    }

    public static SensorDataProvider instance;
    public static final String TAG = SensorDataProvider.class.getSimpleName();
    /**
     * Stays 0 until the first sensor event arrives.
     */
    public int mStepCount;

    public Callback mCallback;


    public static SensorDataProvider getInstance() {
        if (instance == null) {
            instance = new SensorDataProvider();
        }
        return instance;
    }


    public void init(Context context, Callback callback) {
        mCallback = callback;
        //Get access to the SensorManager by acquiring a reference to the SENSOR_SERVICE
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        Sensor sensor=sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        sm.registerListener(this,
                sensor,
                SensorManager.SENSOR_DELAY_NORMAL);

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // For TYPE_STEP_COUNTER, values[0] holds the cumulative step total as a float, and the
            // cast drops the fraction.
            mStepCount=(int)event.values[0];
            if (mCallback != null) {
                mCallback.onStepCountChange(mStepCount);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public int stepCount() {
        return  mStepCount;
    }

}
