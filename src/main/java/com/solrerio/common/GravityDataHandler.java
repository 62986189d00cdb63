/*
 * Tracks which way gravity points, using the device gravity sensor, and turns it into clamped roll
 * and pitch angles that rotate an environment-map view matrix. initialize looks up and registers
 * the sensor, and setEnabledSensors later registers or unregisters it again. Each onSensorChanged
 * call low-pass filters the sample into gravityVec and recomputes rollDegrees and pitchDegrees.
 * updateInternalViewMatrix reads those angle fields and writes viewMatrixForHandEnvMap, so its
 * result depends on whatever sample arrived last. setAllowSensorIsUsed only has an effect if it is
 * called before initialize, because with the flag off the sensor is never looked up.
 */
package com.solrerio.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.util.Log;

import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Vec3f;

public class GravityDataHandler implements SensorEventListener {
    public static final String TAG = "GravityDataHandler";
    public Sensor gravitySensor;
    public SensorManager sensorManager;
    /**
     * Starts pointing along +z, which gives roll 0 and pitch 0, so the first filtered samples
     * blend from that rest pose.
     */
    public Vec3f gravityVec = new Vec3f(0, 0, 1);
    public double rollDegrees = 0;
    public double pitchDegrees = 0;
    public double previousRoll = 0;
    public double previousPitch = 0;

    public boolean allowGravitySensorToBeUsed = true;

    /**
     * A 4x4 identity matrix in column-major order, which getInternalViewMatrix returns until the
     * first updateInternalViewMatrix call.
     */
    public float[] viewMatrixForHandEnvMap = {1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f};


    public Vec3f getGravityVec() {
        return gravityVec;
    }


    public float[] getInternalViewMatrix() { return viewMatrixForHandEnvMap; }

    public double getPitchDegrees() {
        return pitchDegrees;
    }

    public double getRollDegrees() {
        return rollDegrees;
    }

    public void initialize(Context context) {
        if (allowGravitySensorToBeUsed) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // Stays null on devices without a gravity sensor; setEnabledSensors then does nothing.
            gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (gravitySensor == null) {
                Log.e(TAG, "Failed to get gravity sensor!");
            } else {
                // SENSOR_DELAY_UI sets the delivery rate, and the filter constant below is tuned
                // against that rate.
                sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        String message = "onAccuracyChanged: " + "sensor = " + sensor.toString()
                + ", accuracy = " + String.valueOf(accuracy);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {

            // Low-pass filter.
            // Consider for rate at which onSensorChanged is called and events delivered,
            // it is important to set proper sampling rate and low-pass filter value for
            // desired smoothness and performance

            float lowPassFilterConstant = 0.7f;
            // Each axis keeps 70% of the old value and takes 30% of the new sample, so a step from
            // 0 to 1 reads 0.3, then 0.51, then 0.657.
            // The sample is scaled to unit length so it blends on the same scale as the stored vector.
            float sampleLength = (float) Math.sqrt(event.values[SensorManager.DATA_X] * event.values[SensorManager.DATA_X]
                    + event.values[SensorManager.DATA_Y] * event.values[SensorManager.DATA_Y]
                    + event.values[SensorManager.DATA_Z] * event.values[SensorManager.DATA_Z]);
            // A zero-length sample adds nothing, so that step only shrinks the stored vector by
            // 0.7, and normalize below restores its length.
            float sampleScale = sampleLength > 0f ? 1f / sampleLength : 0f;
            gravityVec.x = lowPassFilterConstant * gravityVec.x + (1f - lowPassFilterConstant) * event.values[SensorManager.DATA_X] * sampleScale;
            gravityVec.y = lowPassFilterConstant * gravityVec.y + (1f - lowPassFilterConstant) * event.values[SensorManager.DATA_Y] * sampleScale;
            gravityVec.z = lowPassFilterConstant * gravityVec.z + (1f - lowPassFilterConstant) * event.values[SensorManager.DATA_Z] * sampleScale;

            // The blend of two unit vectors is shorter than 1 unless they agree, so it is rescaled
            // before the angles are taken.
            gravityVec.normalize();
            double piToDeg = (180) / (Math.PI); // convert radian to degrees
            // Roll is the tilt of gravity in the x-z plane; for example (0, 0, 1) gives 0°, and
            // (0.5, 0, 0.866) gives 30°.
            rollDegrees = Math.atan2(gravityVec.x, gravityVec.z) * piToDeg;
            // Pitch is the elevation of y above the x-z plane; for example y = 0.5 with x = 0 and
            // z = 0.866 gives atan2(0.5, 0.866) = 30°.
            pitchDegrees = Math.atan2(gravityVec.y, Math.sqrt(gravityVec.x * gravityVec.x + gravityVec.z * gravityVec.z)) * piToDeg;

            // Both angles are held to ±80°, so gravity lying along +x (raw roll 90°) reads as 80°.
            rollDegrees = MathUtilities.clamp((rollDegrees), -80d, 80d);
            pitchDegrees = MathUtilities.clamp((pitchDegrees), -80d, 80d);
            previousRoll = rollDegrees;
            previousPitch = pitchDegrees;
        }
    }

    public void setAllowSensorIsUsed(boolean allowGravitySensorToBeUsed) {
        this.allowGravitySensorToBeUsed = allowGravitySensorToBeUsed;
    }

    /**
     * Pauses or resumes delivery without looking the sensor up again, so it relies on initialize
     * having run first.
     */
    public void setEnabledSensors(boolean isEnabled) {
        if (allowGravitySensorToBeUsed) {
            if (isEnabled) {
                if (gravitySensor != null) {
                    sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_UI);
                }
            } else {
                if (gravitySensor != null) {
                    sensorManager.unregisterListener(this, gravitySensor);
                }
            }
        }

    }

    public void updateInternalViewMatrix(float[] orientationMatrix) {
        float pitch;
        float roll;

//        use pitch and roll data to change the texture coordinates of the the skybox so the reflections move on the hand
        pitchDegrees = MathUtilities.clamp(pitchDegrees, -10, 60);
        // The clamp just above writes the narrower −10°..60° pitch back into the field, so a
        // sensor pitch of 75° becomes 60° here and getPitchDegrees returns 60 until the next
        // sensor event.
        pitch = (float) pitchDegrees;
        roll = (float) rollDegrees;

        // The caller's matrix, which must hold at least 16 floats, is copied first because rotateM
        // changes its array in place.
        System.arraycopy(orientationMatrix, 0, viewMatrixForHandEnvMap, 0, 16);
        // Pitch turns about x and roll about y, and the order of these two calls matters because
        // rotations do not commute.
        Matrix.rotateM(viewMatrixForHandEnvMap, 0, pitch, 1f, 0f, 0f);
        Matrix.rotateM(viewMatrixForHandEnvMap, 0, roll, 0f, 1f, 0f);
    }

}
