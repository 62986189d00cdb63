// Stand-in for com.google.android.gms:play-services-fitness (not served): Subscription, a background
// recording of a data type (or of one data source) that a subscribe request asks for, as it travels in
// a Parcel.
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Subscription implements Parcelable {
    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            return new Subscription(in.<DataSource>readParcelable(DataSource.class.getClassLoader()),
                    in.<DataType>readParcelable(DataType.class.getClassLoader()));
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };

    private final DataSource dataSource;
    private final DataType dataType;

    private Subscription(DataSource dataSource, DataType dataType) {
        this.dataSource = dataSource;
        this.dataType = dataType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(dataSource, flags);
        dest.writeParcelable(dataType, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Subscription{" + (dataSource != null ? dataSource : dataType) + "}";
    }
}
