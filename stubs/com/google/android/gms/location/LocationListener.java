// Stand-in for com.google.android.gms:play-services-location (not served): LocationListener, the
// callback of FusedLocationProviderApi.requestLocationUpdates.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
