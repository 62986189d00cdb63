// Stand-in for com.google.android.gms:play-services-fitness (not served): SensorsClient, live fitness
// data. With no Fit host app under test, TYPE_HEART_RATE_BPM points come from the framework heart-rate
// sensor (Sensor.TYPE_HEART_RATE), delivered on the main looper; other data types have no source.
package com.google.android.gms.fitness;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.OnDataPointListener;
import com.google.android.gms.fitness.request.SensorRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Keeps one framework sensor registration per listener, in a map shared by every client, so a
 * listener added through one client can be removed through another; unlike the library, no Play
 * services connection or account is involved.
 */
public class SensorsClient {
    private static final Map<OnDataPointListener, Registration> registrations = new HashMap<>();

    private final SensorManager sensorManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    SensorsClient(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Fails with an ApiException when the device has no sensor for the data type. A listener added
     * again has its earlier registration replaced; a request timeout removes the listener then.
     */
    public Task<Void> add(SensorRequest request, final OnDataPointListener listener) {
        DataType dataType = request.getDataType();
        Sensor sensor = sensorManager != null && DataType.TYPE_HEART_RATE_BPM.equals(dataType)
                ? sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE) : null;
        if (sensor == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "No data source available for " + dataType.getName())));
        }
        remove(listener);
        final Registration registration = new Registration(sensorManager, listener, dataType);
        synchronized (registrations) {
            registrations.put(listener, registration);
        }
        // The request's sampling rate is not read: readings always come at SENSOR_DELAY_NORMAL,
        // whereas the library asks for the rate set on the SensorRequest.
        sensorManager.registerListener(registration, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        long timeoutMillis = request.getTimeout(TimeUnit.MILLISECONDS);
        if (timeoutMillis > 0) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (registrations) {
                        if (registrations.get(listener) != registration) {
                            return;
                        }
                        registrations.remove(listener);
                    }
                    registration.sensorManager.unregisterListener(registration);
                }
            }, timeoutMillis);
        }
        return Tasks.forResult(null);
    }

    /** Answers true when the listener was registered. */
    public Task<Boolean> remove(OnDataPointListener listener) {
        Registration registration;
        synchronized (registrations) {
            registration = registrations.remove(listener);
        }
        if (registration != null) {
            registration.sensorManager.unregisterListener(registration);
        }
        return Tasks.forResult(registration != null);
    }

    private static final class Registration implements SensorEventListener {
        final SensorManager sensorManager;
        final OnDataPointListener listener;
        final DataSource dataSource;

        Registration(SensorManager sensorManager, OnDataPointListener listener, DataType dataType) {
            this.sensorManager = sensorManager;
            this.listener = listener;
            this.dataSource = new DataSource.Builder().setDataType(dataType).build();
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            DataPoint point = DataPoint.create(dataSource);
            point.getValue(Field.FIELD_BPM).setFloat(event.values[0]);
            point.setTimestamp(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            listener.onDataPoint(point);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
