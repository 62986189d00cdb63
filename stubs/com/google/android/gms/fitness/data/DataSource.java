// Stand-in for com.google.android.gms:play-services-fitness (not served): DataSource, where a stream of
// fitness data comes from; here only its data type.
package com.google.android.gms.fitness.data;

import com.google.android.gms.common.internal.Preconditions;

public final class DataSource {
    private final DataType dataType;

    private DataSource(DataType dataType) {
        this.dataType = dataType;
    }

    public DataType getDataType() {
        return dataType;
    }

    @Override
    public String toString() {
        return "DataSource{" + dataType.getName() + "}";
    }

    public static final class Builder {
        private DataType dataType;

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public DataSource build() {
            Preconditions.checkState(dataType != null, "Must set data type");
            return new DataSource(dataType);
        }
    }
}
