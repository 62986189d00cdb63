// Stand-in for com.google.android.gms:play-services-fitness (not served): SensorRequest, which live data
// SensorsClient.add registers for and for how long.
package com.google.android.gms.fitness.request;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public class SensorRequest {
    private final DataType dataType;
    private final long timeoutMillis;

    private SensorRequest(Builder builder) {
        dataType = builder.dataType;
        timeoutMillis = builder.timeoutMillis;
    }

    public DataType getDataType() {
        return dataType;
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
