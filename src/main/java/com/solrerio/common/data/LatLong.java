/*
 * Holds a fixed latitude and longitude, unboxed from the Double arguments, and prints them as
 * latitude,longitude.
 */
package com.solrerio.common.data;

public class LatLong {
    public final double latitude;
    public final double longitude;

    public LatLong(final Double n, final Double n2) {
        super();
        this.latitude = n;
        this.longitude = n2;
    }

    @Override
    public String toString() {
        return this.latitude + "," + this.longitude;
    }
}
