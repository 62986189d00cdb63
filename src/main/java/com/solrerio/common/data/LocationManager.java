/*
 * Tracks the device location through the fused location provider of a GoogleApiClient owned by one
 * instance bound to the application context. register starts updates at 2 s (1 s fastest) while no
 * location is known and useFastInitialInterval is set, otherwise at 8 h with a 1000 m smallest
 * displacement. The first fix in onLocationChanged requests weather and switches to the slow
 * request. After a successful request with no location yet, StatusResultCallback sends message 100
 * through mRequestTimeoutHandler, and onReceive unregisters if the last location is still unknown.
 * requestLocation and blockGetLocation give one-shot readings from getLastLocation, and
 * mRequestLocation marks a register waiting for onConnected.
 */
package com.solrerio.common.data;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.TimeUnit;

public class LocationManager extends GoogleClientHelper implements LocationListener, MsgCoalesceHandler.Callback {

    /**
     * 8 hours in milliseconds and 1000 metres; register and onLocationChanged pass the same values
     * as literals.
     */
    public static final long INTERVAL = 28800000L;
    public static final float DISPLACEMENT = 1000.0f;
    /**
     * When true, updates start fast until the first fix and are then requested again at the slow
     * rate.
     */
    public static boolean useFastInitialInterval = true;
    public static LocationManager instance;
    public Context context;
    public Callback mCallback;
    /**
     * Set when register has to connect first; onConnected then calls register, getLocation returns
     * null meanwhile, and StatusResultCallback clears it.
     */
    public boolean mRequestLocation;
    /**
     * Most recent fix; it decides between the fast and slow request and, by its provider, the
     * request priority.
     */
    public Location mLastLocation;
    public MsgCoalesceHandler<LocationManager> mRequestTimeoutHandler;
    public StatusResultCallback statusResultCallback = new StatusResultCallback();
    /**
     * Kept from the last provider seen; stays true until a location with a provider arrives.
     */
    public boolean isPairedWithIos = true;

    public LocationManager(final Context context) {
        super();
        // The application context is stored rather than the caller's, so the long-lived instance
        // references no Activity.
        this.context = context.getApplicationContext();
        this.getGoogleApiClient(this.context);
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static LocationManager getInstance(final Context context) {
        if (LocationManager.instance == null) {
            LocationManager.instance = new LocationManager(context);
        }
        return LocationManager.instance;
    }

    /**
     * Clears the callback so getLocation neither reports to it nor disconnects, then waits up to
     * 1000 ms to connect; null when that fails or getLocation finds nothing.
     */
    public Location blockGetLocation() {
        this.mCallback = null;
        if (!this.googleApiClient.isConnected() && !this.googleApiClient.blockingConnect(1000L, TimeUnit.MILLISECONDS).isSuccess()) {
            return null;
        }
        return this.getLocation();
    }

    @Override
    public GoogleApiClient.Builder build(final GoogleApiClient.Builder builder) {
        // Location Services is added only if available, with no extra scopes.
        builder.addApiIfAvailable(LocationServices.API, new Scope[0]);
        return builder;
    }

    public Location getCacheLocation() {
        return this.mLastLocation;
    }

    public Location getLocation() {
        // checkSelfPermission returns 0 for a granted permission, so any other value counts as
        // denied.
        boolean permissionDenied = ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != 0;
        Location location = null;
        if (permissionDenied) {
            return null;
        }
        if (!this.googleApiClient.isConnected()) {
            return null;
        }
        // While a register is pending, no one-shot reading is given.
        if (this.mRequestLocation) {
            return null;
        }
        final Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(this.googleApiClient);
        if (lastLocation == null) {
            Log.w(this.TAG, "- location = null");
            location = lastLocation;
        } else {
            final String tag = this.TAG;
            final StringBuilder builder = new StringBuilder().append("- location = ");
            builder.append(lastLocation.toString());
            builder.toString();
            // A first fix found here goes through onLocationChanged, which also requests weather
            // and may switch to the slow request.
            if (this.mLastLocation == null) {
                this.onLocationChanged(lastLocation);
            }
            // A waiting callback gets only a non-null location, and the client is disconnected
            // after reporting it; the callback field is kept.
            if (this.mCallback != null) {
                this.mCallback.onResult(lastLocation);
                this.googleApiClient.disconnect();
                location = lastLocation;
            } else {
                location = lastLocation;
            }
        }
        return location;
    }

    /**
     * Sets isPairedWithIos from whether the last provider name contains "ios" and returns 100
     * (PRIORITY_HIGH_ACCURACY) if so, else 105 (PRIORITY_NO_POWER). A provider named "fused" gives
     * false and 105; with no last location the previous value, true at start, is used.
     */
    public int getLocationPrio() {
        if (this.mLastLocation != null && this.mLastLocation.getProvider() != null) {
            this.isPairedWithIos = this.mLastLocation.getProvider().contains("ios");
        }
        final String tag = this.TAG;
        final StringBuilder builder = new StringBuilder().append("- isPairedWithIos = ");
        builder.append(this.isPairedWithIos);
        builder.append(" -> use ");
        builder.append(this.isPairedWithIos ? "PRIORITY_HIGH_ACCURACY" : "PRIORITY_NO_POWER");
        builder.toString();
        int priority;
        if (this.isPairedWithIos) {
            priority = 100;
        }
        else {
            priority = 105;
        }
        return priority;
    }

    @Override
    public void onConnected(final Bundle bundle) {
        final String tag = this.TAG;
        // A pending register takes precedence; the one-shot read runs only when no register is
        // waiting.
        if (this.mRequestLocation) {
            this.register();
        }
        else if (mCallback != null) {
            this.getLocation();
        }
    }

    @Override
    public void onLocationChanged(final Location mLastLocation) {
        // Null fixes are ignored and leave any timeout message in place.
        if (mLastLocation == null) {
            final String tag = this.TAG;
            return;
        }

        if (this.mRequestTimeoutHandler != null) {
            final String tag2 = this.TAG;
            // A fix arrived, so the pending timeout message 100 is removed.
            this.mRequestTimeoutHandler.removeMessages(100);
        }
        // First fix only: weather is requested, and with useFastInitialInterval the fast request
        // is removed and replaced by the 8 h, 1000 m one, at the priority derived from this fix.
        if (this.mLastLocation == null) {
            this.mLastLocation = mLastLocation;
            final String tag3 = this.TAG;
            final StringBuilder builder = new StringBuilder().append("- onLocationChanged: use slow interval: ");
            builder.append(this.mLastLocation);
            builder.toString();
            WeatherDataAcquirer.getInstance().requestWeatherNow();
            if (LocationManager.useFastInitialInterval) {
                LocationServices.FusedLocationApi.removeLocationUpdates(this.googleApiClient, this);
                final LocationRequest request = new LocationRequest();
                request.setPriority(this.getLocationPrio());
                request.setInterval(28800000L);
                request.setSmallestDisplacement(1000.0f);
                GoogleClientHelper.googleApiCall(LocationServices.FusedLocationApi.requestLocationUpdates(this.googleApiClient, request, this), this.statusResultCallback);
            }
        }
        else {
            // Later fixes only replace the stored location.
            this.mLastLocation = mLastLocation;
            final String tag4 = this.TAG;
            final StringBuilder builder2 = new StringBuilder().append("- onLocationChanged ");
            builder2.append(this.mLastLocation);
            builder2.toString();
        }
    }

    @Override
    public void onReceive(final int what) {
        // Only message 100, the request timeout, is handled.
        if (what != 100) {
            Log.w(this.TAG, "Invalid handler msg " + what);
            return;
        }
        this.mLastLocation = LocationServices.FusedLocationApi.getLastLocation(this.googleApiClient);
        // If the fused provider still has no last location, unregister stops updates and
        // disconnects.
        if (this.mLastLocation == null) {
            final String tag = this.TAG;
            this.unregister();
        }
        else {
            final String tag2 = this.TAG;
        }
    }

    /**
     * Returns false only when the permission is missing. When disconnected it marks the request
     * pending, connects and returns true before any request is made, and onConnected calls
     * register again.
     */
    public boolean register() {
        final boolean permissionDenied = ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != 0;
        boolean registered = false;
        if (permissionDenied) {
            final String tag = this.TAG;
            return registered;
        }
        if (!this.googleApiClient.isConnected()) {
            this.mRequestLocation = true;
            this.googleApiClient.connect();
            return true;
        }
        final LocationRequest request = new LocationRequest();
        // The priority comes from mLastLocation as held before the re-read on the next line.
        request.setPriority(this.getLocationPrio());
        this.mLastLocation = LocationServices.FusedLocationApi.getLastLocation(this.googleApiClient);
        // Fast 2000 ms interval, 1000 ms fastest, only while there is no last location and
        // useFastInitialInterval is set; otherwise the 8 h, 1000 m request.
        if (this.mLastLocation == null && LocationManager.useFastInitialInterval) {
            final String tag2 = this.TAG;
            request.setInterval(2000L);
            request.setFastestInterval(1000L);
        }
        else {
            final String tag3 = this.TAG;
            final StringBuilder builder = new StringBuilder().append("register: use slow interval. mLastLocation=");
            String s;
            if (this.mLastLocation == null) {
                s = "null";
            }
            else {
                s = this.mLastLocation.toString();
            }
            builder.append(s);
            builder.toString();
            request.setInterval(28800000L);
            request.setSmallestDisplacement(1000.0f);
        }
        // The status of the request goes to StatusResultCallback.
        GoogleClientHelper.googleApiCall(LocationServices.FusedLocationApi.requestLocationUpdates(this.googleApiClient, request, this), this.statusResultCallback);
        return true;
    }

    public void requestLocation(final Callback mCallback) {
        // A null callback is ignored and leaves any earlier callback in place.
        if (mCallback == null) {
            return;
        }
        this.mCallback = mCallback;
        // When disconnected, onConnected runs getLocation after connecting, unless a register is
        // pending.
        if (!this.googleApiClient.isConnected()) {
            this.googleApiClient.connect();
        }
        else {
            this.getLocation();
        }
    }

    /**
     * Any pending timeout message is cancelled. When disconnected, only the pending flag is
     * cleared besides, which cancels the register planned for onConnected.
     */
    public void unregister() {
        if (this.mRequestTimeoutHandler != null) {
            this.mRequestTimeoutHandler.removeMessages(100);
        }
        // When connected, updates are removed and the client is disconnected.
        if (this.googleApiClient != null && this.googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(this.googleApiClient, this);
            this.googleApiClient.disconnect();
        }
        else if (this.mRequestLocation) {
            this.mRequestLocation = false;
            final String tag2 = this.TAG;
        }
    }

    public interface Callback
    {
        void onResult(Location p0);
    }

    class StatusResultCallback implements ResultCallback<Status>
    {
        public StatusResultCallback() {
        }

        @Override
        public void onResult(final Status status) {
            // The pending flag is cleared on any status, success or not.
            LocationManager.this.mRequestLocation = false;
            status.hasResolution();
            if (status.isSuccess()) {
                final String tag = LocationManager.this.TAG;
                // No fix yet: the handler is created on first need and message 100 is sent with
                // 30000 ms, which onReceive then handles.
                if (LocationManager.this.mLastLocation == null) {
                    if (LocationManager.this.mRequestTimeoutHandler == null) {
                        LocationManager.this.mRequestTimeoutHandler = new MsgCoalesceHandler<>(LocationManager.this);
                    }
                    final String tag2 = LocationManager.this.TAG;
                    LocationManager.this.mRequestTimeoutHandler.send(100, 30000L);
                }
            }
            else {
                final StringBuilder builder = new StringBuilder().append("Failed in requesting location, status code: ");
                builder.append(status.getStatusCode());
                builder.append(", message: ");
                builder.append(status.getStatusMessage());
                Log.e(LocationManager.this.TAG, builder.toString());
            }
            return;
        }
    }
}
