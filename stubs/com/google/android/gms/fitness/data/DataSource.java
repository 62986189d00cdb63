// Stand-in for com.google.android.gms:play-services-fitness (not served): DataSource, where a stream of
// fitness data comes from; here only its data type.
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Only the data type is kept and parcelled, so a source read back from a Parcel has its data type
 * alone, unlike the library's, which also carries device and app.
 */
public final class DataSource implements Parcelable {
    public static final Creator<DataSource> CREATOR = new Creator<DataSource>() {
        @Override
        public DataSource createFromParcel(Parcel in) {
            return new Builder().setDataType(in.<DataType>readParcelable(DataType.class.getClassLoader())).build();
        }

        @Override
        public DataSource[] newArray(int size) {
            return new DataSource[size];
        }
    };

    private final DataType dataType;

    private DataSource(DataType dataType) {
        this.dataType = dataType;
    }

    public DataType getDataType() {
        return dataType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(dataType, flags);
    }

    @Override
    public int describeContents() {
        return 0;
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
