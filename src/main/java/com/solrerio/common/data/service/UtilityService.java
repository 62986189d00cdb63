/*
 * Gets a fresh location when the stored one is stale, then asks WeatherDataAcquirer for weather.
 * requestLocation and requestData start the service with an action that onHandleIntent handles on
 * the worker thread, and DataJobService does the same when the hourly job from scheduleUpdates
 * fires. A location request waits for permission. It then either runs a LocationThread and joins
 * it until its first fix or a failed connection, or, if the stored fix is under an hour old,
 * requests weather directly.
 */
package com.solrerio.common.data.service;

import android.app.IntentService;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.data.LocationUtils;
import com.solrerio.common.data.WeatherDataAcquirer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class UtilityService extends IntentService {
    public static final String TAG = UtilityService.class.getSimpleName();

    /**
     * Seconds blockingConnect may wait for the location client before the request is given up.
     */
    public static final int GOOGLE_API_CLIENT_TIMEOUT_S         = 10;
    public static final String GOOGLE_API_CLIENT_ERROR_MSG      = "Failed to connect to GoogleApiClient (error code = %d)";

    public static final String ACTION_REQUEST_LOCATION          = "request_location";
    public static final String ACTION_LOCATION_UPDATED          = "location_updated";
    public static final String ACTION_REQUEST_DATA              = "request_data";

    /**
     * 3,600,000 ms, one hour: both the job period and the age beyond which a stored location is
     * refreshed.
     */
    public static final int JOB_UPDATE_INTERVAL  = 1000 * 60 * 60 * 1;

    public OkHttpClient client;

    /**
     * Blocking GET on the calling thread that returns the body as text; try-with-resources closes
     * the response.
     */
    public String run(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    public UtilityService() {
        super("UtilityService");
        client = new OkHttpClient();
    }

    public static void cancelUpdate(final Context context) {
        JobScheduler jobScheduler = ( JobScheduler )context.getSystemService(JOB_SCHEDULER_SERVICE);
        // Id 0 is the job id used by scheduleUpdates.
        jobScheduler.cancel(0);
    }

    public static void requestData(final Context context) {
        Intent getDataIntent = new Intent(context, UtilityService.class);
        getDataIntent.setAction(ACTION_REQUEST_DATA);
        context.startService(getDataIntent);
    }

    public static void requestLocation(final Context context) {
        Intent getLocationIntent = new Intent(context, UtilityService.class);
        getLocationIntent.setAction(ACTION_REQUEST_LOCATION);
        context.startService(getLocationIntent);
    }

    /**
     * Gives the location listener its own looper thread, with one GoogleApiClient per request that
     * this thread connects and disconnects.
     */
    private class LocationThread extends Thread implements LocationListener {
        public Context context;
        public GoogleApiClient localGoogleApiClient = null;

        public LocationThread(final Context context) {
            super("UtilityService-Location");

            this.context = context;
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
            builder.addApi(LocationServices.API);

            localGoogleApiClient = builder.build();
        }

        @Override public void onLocationChanged(Location location) {
            Log.i(TAG, StyleElementFactory.newBuilder("onLocationChanged(").append(location.toString()).append(")").toString());
            LocationUtils.storeLocation(context, location.getLatitude(), location.getLongitude());
            // Disconnecting and quitting the looper after the first fix lets run return, which
            // releases the join in requestLocationInternal; weather is asked for only after the
            // new location is stored.
            localGoogleApiClient.disconnect();
            WeatherDataAcquirer.getInstance().requestWeatherNow();
            Looper.myLooper().quit();
        }

        @Override public void run() throws SecurityException {
            // The looper must exist before requestLocationUpdates so the callback can be delivered
            // on this thread.
            Looper.prepare();
            // Waits up to GOOGLE_API_CLIENT_TIMEOUT_S seconds; a timeout yields an unsuccessful
            // result and takes the else branch.
            ConnectionResult connectionResult = localGoogleApiClient.blockingConnect(GOOGLE_API_CLIENT_TIMEOUT_S, TimeUnit.SECONDS);
            if(connectionResult.isSuccess() && localGoogleApiClient.isConnected()) {
                LocationRequest request = new LocationRequest();
                request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                LocationServices.FusedLocationApi.requestLocationUpdates(localGoogleApiClient, request, this);
            } else {
                // On failure no update is requested, so the client is disconnected and the thread
                // ends without entering Looper.loop().
                Log.e(TAG, String.format(GOOGLE_API_CLIENT_ERROR_MSG, connectionResult.getErrorCode()));
                localGoogleApiClient.disconnect();
                return;
            }
            // keeps the thread alive until onLocationChanged quits the looper
            Looper.loop();
        }
    }

    private void requestLocationInternal() {
        // wait until the location permission has been granted
        while(!LocationUtils.checkForLocationPermission(this)) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
                Log.e(TAG, "checkForLocationPermission", ie);
            }
        }

        // Example: a fix stored 90 minutes ago is older than now minus 3,600,000 ms, so a new one
        // is fetched; one stored 20 minutes ago goes straight to requestData.
        if(LocationUtils.getLocationTimestamp(this) < (System.currentTimeMillis() - JOB_UPDATE_INTERVAL)) {
            LocationThread locationThread = new LocationThread(this);
            locationThread.start();
            try {
                // Joining keeps onHandleIntent, and so the service, running until the thread ends.
                locationThread.join();
            } catch (InterruptedException ie) {
                Log.e(TAG, "requestLocationInternal", ie);
            }
        } else {

            requestData();
        }
    }

    public static void scheduleUpdates(final Context context) {
        // Scheduling with id 0 again replaces the existing job, and cancelUpdate removes it by the
        // same id.
        JobInfo.Builder builder = new JobInfo.Builder(0, new ComponentName(context, DataJobService.class));
        // Runs hourly, only when some network is available.
        JobInfo jobInfo = builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setPeriodic(JOB_UPDATE_INTERVAL).build();
        JobScheduler jobScheduler = ( JobScheduler )context.getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }

    @Override public void onHandleIntent(Intent intent) {
        Log.i(TAG, StyleElementFactory.newBuilder("onHandleIntent: ").append(intent.getAction()).toString());
        // Actions other than the two below are ignored.
        switch(intent.getAction()) {
            case ACTION_REQUEST_DATA:
                requestData();
                break;

            case ACTION_REQUEST_LOCATION:
                requestLocationInternal();
                break;
        }
    }

    /**
     * Used both when the stored location is fresh and for ACTION_REQUEST_DATA intents.
     */
    public void requestData() {
        WeatherDataAcquirer.getInstance().requestWeatherNow();
    }
}
