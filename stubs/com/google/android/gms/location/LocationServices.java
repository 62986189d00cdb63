// Stand-in for com.google.android.gms:play-services-location (not served): LocationServices, the entry
// point of the fused location provider.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FrameworkFusedLocationApi();

    private LocationServices() {
    }
}
