// Stand-in for the fused location provider of Google Play services (a host app, absent under test):
// FusedLocationProviderApi answered by the framework android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fused location calls are answered here by the framework LocationManager, not by the Play
 * services fused provider, so last fixes and updates come from the framework's fused, gps, network
 * or passive providers.
 */
final class FrameworkFusedLocationApi implements FusedLocationProviderApi {
    private static final String FUSED = "fused";
    private static final String[] LAST_LOCATION_PROVIDERS = {FUSED, LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Map<LocationListener, Registration> registrations = new HashMap<>();

    /** The newest last known fix of the fused, gps and network providers, or null. */
    @Override
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        List<String> providers = manager.getAllProviders();
        Location newest = null;
        for (String provider : LAST_LOCATION_PROVIDERS) {
            if (providers.contains(provider)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        }
        return newest;
    }

    /**
     * Registers with the framework provider that fits the priority (gps for high accuracy, passive
     * for no power, network otherwise), on the calling thread's looper. Fixes stop once the client
     * disconnects. A listener registered again has its earlier request replaced.
     */
    @Override
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager manager = locationManager(client);
        Looper looper = Looper.myLooper();
        Preconditions.checkState(looper != null, "Can't create handler inside thread that has not called Looper.prepare()");
        Preconditions.checkNotNull(listener, "Listener must not be null");
        removeLocationUpdates(client, listener);
        Registration registration = new Registration(client, manager, listener);
        synchronized (registrations) {
            registrations.put(listener, registration);
        }
        // The framework's minimum time between fixes is taken from the request's fastest interval,
        // so the request's own interval, which the library's provider aims for, is never used
        // here.
        manager.requestLocationUpdates(provider(manager, request.getPriority()), request.getFastestInterval(),
                request.getSmallestDisplacement(), registration, looper);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Override
    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        checkConnected(client);
        Registration registration;
        synchronized (registrations) {
            registration = registrations.remove(listener);
        }
        if (registration != null) {
            registration.manager.removeUpdates(registration);
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    private static String provider(LocationManager manager, int priority) {
        String wanted = priority == LocationRequest.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER
                : priority == LocationRequest.PRIORITY_NO_POWER ? LocationManager.PASSIVE_PROVIDER
                : LocationManager.NETWORK_PROVIDER;
        List<String> providers = manager.getAllProviders();
        if (providers.contains(wanted)) {
            return wanted;
        }
        return providers.contains(FUSED) ? FUSED : LocationManager.PASSIVE_PROVIDER;
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        checkConnected(client);
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static void checkConnected(GoogleApiClient client) {
        Preconditions.checkState(client.isConnected(), "GoogleApiClient is not connected yet.");
    }

    private final class Registration implements android.location.LocationListener {
        final GoogleApiClient client;
        final LocationManager manager;
        final LocationListener listener;

        Registration(GoogleApiClient client, LocationManager manager, LocationListener listener) {
            this.client = client;
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (client.isConnected()) {
                listener.onLocationChanged(location);
                return;
            }
            synchronized (registrations) {
                if (registrations.get(listener) == this) {
                    registrations.remove(listener);
                }
            }
            manager.removeUpdates(this);
        }
    }
}
