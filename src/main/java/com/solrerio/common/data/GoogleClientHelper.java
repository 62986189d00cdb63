package com.solrerio.common.data;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

import java.util.concurrent.TimeUnit;

/**
 * Base of the Google Play services clients (fitness, location, wear nodes): builds one
 * GoogleApiClient with the APIs that the subclass adds, connects it and runs its calls.
 */
public abstract class GoogleClientHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    public String TAG = getClass().getSimpleName();
    public GoogleApiClient googleApiClient;

    /**
     * Adds the subclass's APIs, scopes and account to the builder.
     */
    public abstract GoogleApiClient.Builder build(GoogleApiClient.Builder builder);

    /**
     * With a callback the result goes to it and null is returned; without one the call waits for
     * its result and returns it.
     */
    public static <R extends Result> R googleApiCall(PendingResult<R> pendingResult, ResultCallback<R> callback) {
        if (callback != null) {
            pendingResult.setResultCallback(callback);
            return null;
        }
        // await() blocks, and Play services throws when it is called on the main thread; pass a
        // callback there.
        return pendingResult.await();
    }

    /**
     * The client is built on the first call; later calls return the same one.
     */
    public GoogleApiClient getGoogleApiClient(Context context) {
        if (googleApiClient == null) {
            // Only the first context builds the client; contexts passed in later are ignored.
            googleApiClient = build(new GoogleApiClient.Builder(context))
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        return googleApiClient;
    }

    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    /**
     * Connects if needed, waiting up to one second; true when connected.
     */
    public boolean blockConnect() {
        // getGoogleApiClient(Context) must have built the client first. Returns at once when
        // connected, otherwise blocks up to 1 s, which Play services refuses on the main thread.
        return googleApiClient.isConnected()
                || googleApiClient.blockingConnect(1000L, TimeUnit.MILLISECONDS).isSuccess();
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.w(TAG, "onConnectionFailed: " + connectionResult);
    }
}
