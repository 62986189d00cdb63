// Stand-in for com.google.android.gms:play-services-fitness (not served): Value, one field's value of a
// DataPoint in the field's format (int or float).
package com.google.android.gms.fitness.data;

import com.google.android.gms.common.internal.Preconditions;

public final class Value {
    private final int format;
    private boolean set;
    private int intValue;
    private float floatValue;

    Value(int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }

    public int asInt() {
        Preconditions.checkState(format == Field.FORMAT_INT32, "Value is not in int format");
        return intValue;
    }

    public float asFloat() {
        Preconditions.checkState(format == Field.FORMAT_FLOAT, "Value is not in float format");
        return floatValue;
    }

    public void setInt(int value) {
        Preconditions.checkState(format == Field.FORMAT_INT32, "Attempting to set an int value to a field that is not in INT32 format.");
        intValue = value;
        set = true;
    }

    public void setFloat(float value) {
        Preconditions.checkState(format == Field.FORMAT_FLOAT, "Attempting to set an float value to a field that is not in FLOAT format.");
        floatValue = value;
        set = true;
    }

    @Override
    public String toString() {
        if (!set) {
            return "unset";
        }
        // Any format other than int prints the float field; unlike this stub, the library's Value
        // can also hold string and map formats.
        return format == Field.FORMAT_INT32 ? Integer.toString(intValue) : Float.toString(floatValue);
    }
}
