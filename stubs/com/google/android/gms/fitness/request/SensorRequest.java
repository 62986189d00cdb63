// Stand-in for com.google.android.gms:play-services-fitness (not served): SensorRequest, which live data
// SensorsClient.add registers for and for how long. Its builder sets only these two, so the other
// settings that a sensor registration reads are the defaults.
package com.google.android.gms.fitness.request;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public class SensorRequest {
    public static final int ACCURACY_MODE_DEFAULT = 2;

    private final DataType dataType;
    private final long timeoutMillis;

    private SensorRequest(Builder builder) {
        dataType = builder.dataType;
        timeoutMillis = builder.timeoutMillis;
    }

    public DataType getDataType() {
        return dataType;
    }

    /** The request names a data type, never one source of it. */
    public DataSource getDataSource() {
        return null;
    }

    /** -1: no rate is asked for, the sensor delivers at its own. */
    public long getSamplingRate(TimeUnit unit) {
        return unit.convert(-1L, TimeUnit.MICROSECONDS);
    }

    /** 0: no fastest rate is set. */
    public long getFastestRate(TimeUnit unit) {
        return 0L;
    }

    /** 0: points are delivered as they come. */
    public long getMaxDeliveryLatency(TimeUnit unit) {
        return 0L;
    }

    public int getAccuracyMode() {
        return ACCURACY_MODE_DEFAULT;
    }

    /**
     * How long the registration lasts, 0 for as long as it is not removed. Hidden in the real
     * library; the SensorsClient stand-in reads it to end the registration.
     */
    public long getTimeout(TimeUnit unit) {
        return unit.convert(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public static class Builder {
        private DataType dataType;
        private long timeoutMillis;

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        /** The registration ends by itself after this time. */
        public Builder setTimeout(long timeout, TimeUnit unit) {
            Preconditions.checkArgument(timeout > 0, "Invalid time out value specified: " + timeout);
            timeoutMillis = unit.toMillis(timeout);
            return this;
        }

        public SensorRequest build() {
            Preconditions.checkState(dataType != null, "Must call setDataSource() or setDataType()");
            return new SensorRequest(this);
        }
    }
}
