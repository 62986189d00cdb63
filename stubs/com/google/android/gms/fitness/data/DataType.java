// Stand-in for com.google.android.gms:play-services-fitness (not served): DataType, the kinds of fitness
// data this app reads, with the real names and fields. Two data types are equal when their names are;
// in a Parcel a data type travels by its name.
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DataType implements Parcelable {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", Field.FIELD_STEPS);
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm", Field.FIELD_BPM);
    public static final DataType TYPE_MOVE_MINUTES = new DataType("com.google.active_minutes", Field.FIELD_DURATION);
    public static final DataType TYPE_HEART_POINTS = new DataType("com.google.heart_minutes", Field.FIELD_INTENSITY);

    /** A known data type comes back as itself; another name as a data type without fields. */
    public static final Creator<DataType> CREATOR = new Creator<DataType>() {
        @Override
        public DataType createFromParcel(Parcel in) {
            String name = in.readString();
            for (DataType known : new DataType[]{TYPE_STEP_COUNT_DELTA, TYPE_HEART_RATE_BPM, TYPE_MOVE_MINUTES, TYPE_HEART_POINTS}) {
                if (known.name.equals(name)) {
                    return known;
                }
            }
            // Only the name travels in the Parcel here, so an unknown type comes back without
            // fields; the library's DataType carries its fields in the Parcel.
            return new DataType(name);
        }

        @Override
        public DataType[] newArray(int size) {
            return new DataType[size];
        }
    };

    private final String name;
    private final List<Field> fields;

    private DataType(String name, Field... fields) {
        this.name = name;
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        return other == this || (other instanceof DataType && name.equals(((DataType) other).name));
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "DataType{" + name + fields + "}";
    }
}
