/*
 * Fetches current weather for the device's location, caches the last valid response and delivers
 * it to one registered callback. Either a timer or a one-off request triggers each fetch. A
 * Handler-based timer reschedules fetches: short retries after a failure, then growing back-off,
 * and longer gaps at night or when only phone Wi-Fi is available. Wi-Fi and wearable-node
 * connectivity changes come in through listeners. They are debounced through the same handler, and
 * they either cancel the timer or restart it within a second. `subscribe` must run before
 * timer-based or background requests, because it sets the context reference and the handler that
 * every later step reads.
 */
package com.solrerio.common.data;

import static com.solrerio.common.data.WeatherData.Units.IMPERIAL;
import static com.solrerio.common.data.WeatherData.Units.METRIC;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import com.solrerio.common.data.WeatherData.Units;
import com.solrerio.common.data.service.UtilityService;
import com.solrerio.weatherapi.ResponseBase;
import com.solrerio.weatherapi.WeatherApi;
import com.solrerio.weatherapi.fio.FioRequestUrl;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Set;

public class WeatherDataAcquirer {

    public static final String TAG = "WeatherDataAcquirer";

    /**
     * Holds the application context set in `subscribe`, so the singleton does not keep an Activity
     * alive. Every other method reads the context through this reference.
     */
    public WeakReference<Context> contextWeakReference;

    public WeatherResponseData cacheData = new WeatherResponseData();
    /**
     * Milliseconds a cached response counts as fresh. `setRequestInterval` keeps it one second
     * below the normal interval.
     */
    public long weatherCacheDuration;

    public WeatherDataCallback weatherDataCallback = null;

    public String city;
    public long mNormalRequestInterval;

    public WeatherApi weatherApi;
    public WifiManager.Callback wifiCallback = new WifiManager.Callback() {
        @Override
        public void onConnectivityChange() {
            mRequestHandler.sendConnectivityChangeWifi();
        }
    };

    /**
     * The nearby, non-cloud wearable node that the capability listener picked last. Null means no
     * such node, and that null feeds the cancel-or-restart choices in the connectivity handlers.
     */
    public Node selectedNode;
    public CapabilityClient.OnCapabilityChangedListener capabilityChangedListener = new CapabilityClient.OnCapabilityChangedListener() {
        @Override
        public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
            Node newBestNode = null;
            Set<Node> connectedNodes = capabilityInfo.getNodes();
            // With no node set the selection is cleared and no connectivity notification is
            // posted.
            if (connectedNodes == null) {
                selectedNode = null;
                return;
            } else {
                // pick the first nearby node that is not a cloud node
                for (Node node : connectedNodes) {
                    if (node.isNearby() && !node.getId().startsWith("cloud")) {
                        newBestNode = node;
                        break;
                    }
                }
                selectedNode = newBestNode;
            }
            // The notification goes through the handler, which drops any pending one and waits a
            // second, so a burst of capability changes yields one check.
            mRequestHandler.sendConnectivityChangeAw();
        }
    };

    public static final int FAIL_LIMIT = 2;
    /**
     * Counts consecutive failed fetches and drives the back-off in `getRequestInterval`. Only a
     * valid response resets it to zero, and exceptions leave it unchanged.
     */
    public int mFailCount = 0;

    public SharedPreferences settings;
    public boolean mRegisteredReceiver = false;

    /**
     * On a system locale change, the temperature unit is reset to the new locale's default and
     * persisted.
     */
    public final BroadcastReceiver localeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setUnit(WeatherData.getTemperatureUnitForLocale(Locale.getDefault()), contextWeakReference.get());
        }
    };

    public static final int MSG_REQUEST_WEATHER = 200;
    public static final int MSG_CONNECTIVITY_CHANGE_WIFI = 100;
    public static final int MSG_CONNECTIVITY_CHANGE_AW = 101;

    public MyAsyncTask myAsyncTask;
    public RequestHandler<WeatherDataAcquirer> mRequestHandler;

    public interface WeatherDataCallback {
        void onResult(WeatherData weatherData);
    }

    public interface ConnectivityCallback {
        void onResult(NetworkInfo.DetailedState state, Node node);
    }

    public ConnectivityCallback connectivityCallback;

    private static class Holder {
        public static final WeatherDataAcquirer INSTANCE = new WeatherDataAcquirer();
    }

    public static WeatherDataAcquirer getInstance() {
        return Holder.INSTANCE;
    }

    public WeatherDataAcquirer() {
        setRequestInterval(30 * 60 * 1000L);
        FioRequestUrl requestUrl = new FioRequestUrl("YOUR_FORECAST_API_KEY");
        weatherApi = new WeatherApi(requestUrl);
    }

    /**
     * Intervals of ten seconds or less are ignored. Keeping the cache one second shorter than the
     * interval means that, for 30 minutes, data lasts 1,799,000 ms. A timer that fires after the
     * full interval then finds the cache stale and fetches.
     */
    private void setRequestInterval(long interval){
        if(interval <= 10 * 1000L) {
            return;
        }
        mNormalRequestInterval = interval;
        weatherCacheDuration = mNormalRequestInterval - 1000L;
    }

    /**
     * Picks the delay before the next timed fetch. With no failures, a connected phone Wi-Fi and
     * no watch node give 1 hour; otherwise daytime gives the normal 30 minutes and night gives 90.
     * One failure gives a 10 second retry. From the second failure the gap is 2 minutes per extra
     * failure: count 2 gives 2 minutes, 3 gives 4, and 31 and beyond stay at 60.
     */
    private long getRequestInterval() {
        long requestInterval;
        if(mFailCount == 0) {
            if (selectedNode == null && WifiManager.getInstance(contextWeakReference.get()).isWifiConnected()) {
                requestInterval = 60 * 60 * 1000L; // 1 hr
            } else {
                if(cacheData.isDayTime()) {
                    requestInterval = mNormalRequestInterval;
                }else{
                    requestInterval = mNormalRequestInterval * 3; // longer interval at night
                }
            }
        }else if (mFailCount < FAIL_LIMIT) {
            requestInterval = 10 * 1000L;

            return requestInterval;
        } else {
            int fullTimes = mFailCount - FAIL_LIMIT + 1;
            int minutes = fullTimes << 1;  // 2,4,6,8...
            if(minutes > 60) {             // 60,60...
                minutes = 60;
            }
            requestInterval = minutes * 60 * 1000L;
        }
        return requestInterval;
    }

    public WeatherData getCacheWeatherData() {
        return buildResponse();
    }

    /**
     * Runs the fetch timer and the debounced connectivity checks on the looper of the thread that
     * built it. `parent` is weak, so queued messages do not keep the acquirer alive.
     */
    static class RequestHandler<T> extends Handler {

        public WeakReference<T> parent;

        public RequestHandler(T t) {
            parent = new WeakReference<>(t);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REQUEST_WEATHER:
                    ((WeatherDataAcquirer) parent.get()).requestAsync(true);
                    break;
                case MSG_CONNECTIVITY_CHANGE_WIFI:
                    ((WeatherDataAcquirer) parent.get()).notifyConnectivityChangeWifi();
                    break;
                case MSG_CONNECTIVITY_CHANGE_AW:
                    ((WeatherDataAcquirer) parent.get()).notifyConnectivityChangeAw();
                    break;
            }
        }

        /**
         * Leaves an already pending fetch in place, so a later call cannot push the scheduled time
         * back or add a second timer.
         */
        public void requestWeather(long time) {
            if (hasMessages(MSG_REQUEST_WEATHER)) {
                return;
            }
            sendEmptyMessageDelayed(MSG_REQUEST_WEATHER, time);
        }

        /**
         * Removing the pending message before re-posting debounces: only the last change in a
         * one-second window is handled.
         */
        public void sendConnectivityChangeWifi() {
            removeMessages(MSG_CONNECTIVITY_CHANGE_WIFI);
            sendEmptyMessageDelayed(MSG_CONNECTIVITY_CHANGE_WIFI, 1 * 1000L);
        }

        public void sendConnectivityChangeAw() {
            removeMessages(MSG_CONNECTIVITY_CHANGE_AW);
            sendEmptyMessageDelayed(MSG_CONNECTIVITY_CHANGE_AW, 1 * 1000L);
        }
    }

    /**
     * Reports the current state first. If a watch node is selected or Wi-Fi is not known to be
     * disconnected, a fetch is queued in one second, but only when Wi-Fi is connected. With no
     * node and Wi-Fi disconnected, the timer is cancelled until connectivity returns.
     */
    public void notifyConnectivityChangeWifi() {

        if (connectivityCallback != null) {
            connectivityCallback.onResult(WifiManager.getInstance(contextWeakReference.get()).getDetailedState(), selectedNode);
        }

        if (selectedNode != null || !WifiManager.getInstance(contextWeakReference.get()).isDisconnected()) {
            if (WifiManager.getInstance(contextWeakReference.get()).isConnected()) {
                mRequestHandler.requestWeather(1 * 1000L);
            }
        } else {
            mRequestHandler.removeMessages(MSG_REQUEST_WEATHER);
        }
    }

    /**
     * A fresh cache is delivered at once, and in timer mode the next tick is scheduled if none is
     * pending. For a stale cache in timer mode, a pending tick is left to do the fetch. A running
     * task is never duplicated. When the timer's own message fires, it has already left the queue,
     * so `isTimerActive` is false and the fetch proceeds.
     */
    public void requestAsync(boolean timerMode) {
        if (shouldUseCache()) {
            if (weatherDataCallback != null) {
                weatherDataCallback.onResult(buildResponse());
            }
            if (timerMode && !isTimerActive()) {
                mRequestHandler.requestWeather(getRequestInterval());
            }
        } else {
            if (timerMode && isTimerActive()) {
                return;
            }

            if (myAsyncTask != null && myAsyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                return;
            }

            myAsyncTask = new MyAsyncTask();
            myAsyncTask.isSubscriptionMode = timerMode;
            myAsyncTask.execute();
        }
    }

    public boolean shouldUseCache() {
        return cacheData.shouldUseCache(weatherCacheDuration);
    }

    private WeatherData buildResponse() {
        return cacheData.buildResponse(getUnit());
    }

    private boolean isTimerActive() {
        return mRequestHandler != null && mRequestHandler.hasMessages(MSG_REQUEST_WEATHER);
    }

    /**
     * One-shot request: it replaces the callback and, because timer mode is off, schedules nothing
     * after the result.
     */
    public void request(Context context, WeatherDataCallback callback) {
        if (callback == null) {
            return;
        }
        this.weatherDataCallback = callback;

        LocationManager.getInstance(context).register();

        requestAsync(false);
    }

    /**
     * Runs once until `unsubscribe`. It fetches immediately only when a cached location exists.
     * The locale-based unit set afterwards overrides the stored preference read just before it.
     */
    public void subscribe(Context context, WeatherDataCallback callback) {
        if (mRegisteredReceiver) {
            return;
        }
        mRegisteredReceiver = true;

        Log.i(TAG, "- weather: subscribe");
        contextWeakReference = new WeakReference<Context>(context.getApplicationContext());
        getUnit(contextWeakReference.get());
        weatherDataCallback = callback;

        if (mRequestHandler == null) {
            mRequestHandler = new RequestHandler<WeatherDataAcquirer>(this);
        }

        if (LocationManager.getInstance(contextWeakReference.get()).getCacheLocation() != null) {
            requestAsync(true);
        }

        setUnit(WeatherData.getTemperatureUnitForLocale(Locale.getDefault()), contextWeakReference.get());
        contextWeakReference.get().registerReceiver(localeChangeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));

        UtilityService.requestLocation(contextWeakReference.get());
        UtilityService.scheduleUpdates(contextWeakReference.get());
    }

    /**
     * Undoes `subscribe`: it unregisters the receivers and listeners, drops the pending timer and
     * cancels an in-flight fetch.
     */
    public void unsubscribe(Context context) {

        if (!mRegisteredReceiver) {
            return;
        }
        mRegisteredReceiver = false;

        contextWeakReference.get().unregisterReceiver(localeChangeReceiver);

        UtilityService.cancelUpdate(context);
        WifiManager.getInstance(context).unsubscribe();
        LocationManager.getInstance(context).unregister();
        Wearable.getCapabilityClient(contextWeakReference.get()).removeListener(capabilityChangedListener);

        if (mRequestHandler != null) {
            mRequestHandler.removeMessages(MSG_REQUEST_WEATHER);
        }

        if (myAsyncTask != null && !myAsyncTask.isCancelled()) {
            myAsyncTask.cancel(true);
            myAsyncTask = null;
        }
    }

    /**
     * Fetches off the main thread and reports on it. The fetch result decides whether the timer
     * continues or waits for a connectivity notification.
     */
    public class MyAsyncTask extends AsyncTask<Void, Void, Boolean> {

        public boolean isSubscriptionMode;

        @Override
        public Boolean doInBackground(Void... voids) {
            return blockRequestWeather();
        }

        @Override
        public void onPostExecute(Boolean success) {
            if (weatherDataCallback != null) {
                // After any failure the callback receives null rather than the older cached data.
                weatherDataCallback.onResult(mFailCount == 0 ? buildResponse() : null);
            }

            // A false result stops the timer. Wi-Fi and capability listeners are then armed so the
            // connectivity handlers can restart it. Removing the listener before adding it avoids
            // registering it twice.
            if (!success) {
                WifiManager.getInstance(contextWeakReference.get()).subscribe(wifiCallback);
                Wearable.getCapabilityClient(contextWeakReference.get()).removeListener(capabilityChangedListener);
                Wearable.getCapabilityClient(contextWeakReference.get()).addListener(capabilityChangedListener, Uri.parse("wear://"), 1);
            } else if (isSubscriptionMode) {
                mRequestHandler.requestWeather(getRequestInterval());
            }
        }
    }

    /**
     * Runs on the calling thread. It returns false only when the location is (0, 0) or on the stop
     * condition below. Every other outcome returns true, so the caller reschedules using the
     * back-off from `mFailCount`.
     */
    private boolean blockRequestWeather() {
        try {
            LatLong latLong = LocationUtils.getLocation(contextWeakReference.get());

            if (latLong.latitude == 0 && latLong.longitude == 0) {
                return false;
            }

            ResponseBase response = weatherApi.currentWeatherByCoordinates((float) latLong.latitude, (float) latLong.longitude);

            if (response == null) {
                mFailCount++;
                Log.w(TAG, "response = null");
            } else if (response.isValid()) {
                mFailCount = 0;
                cacheData.set(response, getUnit());
                return true;
            } else {
                mFailCount++;

                Log.w(TAG, "- Weather: #" + mFailCount + " " + response.toString());

                // Only the failure that reaches the limit, and only an HTTP connection error,
                // checks connectivity. If neither Wi-Fi nor a watch node is available, it stops
                // the timer; later failures keep retrying on back-off.
                if (mFailCount == FAIL_LIMIT && response.respond.startsWith("Error: Http connection: ")) {
                    boolean wifiConnected = WifiManager.getInstance(contextWeakReference.get()).isWifiConnected();
                    Node node = NodeManager.getInstance(contextWeakReference.get()).blockGetConnectedNodes(contextWeakReference.get());
                    if(wifiConnected || node != null) {
                        Log.w(TAG, "- Weather: http failed & connected (wifi=" + wifiConnected + ", node=" + (node == null ? null : node.getId()) + ");" +
                                " phone may be not connected or watch wifi is intermittent -> keep trying");
                    }else{
                        Log.w(TAG, "- Weather: http failed & not connected (wifi=" + wifiConnected + ", node=" + (node == null ? null : node.getId()) + ") -> no connection -> stop timer, use connection notification to restart timer");
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            if (e.getMessage() == null) {
                e.printStackTrace();
            } else {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
        return true;
    }

    /**
     * Data counts as fresh when it is at least as new as the cache and younger than the cache
     * duration. Null input is never fresh.
     */
    public boolean isFresh(WeatherData weatherData) {
        boolean isFresh = false;
        long now = System.currentTimeMillis();

        if (weatherData != null) {
            long d1 = cacheData.getDataTimestamp();

            if (weatherData.timeStamp >= d1) {
                long d2 = now - weatherData.timeStamp;
                if (d2 < weatherCacheDuration) {
                    isFresh = true;
                }
            }
        }
        return isFresh;
    }

    /**
     * A stored `TEMP_UNIT` value, where true means imperial, is copied into the request URL before
     * the unit is returned. Without a stored value the URL's current unit is returned unchanged.
     */
    public WeatherData.Units getUnit(Context context) {
        if (settings == null) {
            settings = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (!settings.contains("TEMP_UNIT")) {
            return getUnit();
        }
        boolean unit = settings.getBoolean("TEMP_UNIT", true);

        if (unit != weatherApi.getRequestUrl().getUnit()) {
            weatherApi.getRequestUrl().setUnit(unit);
        }
        return getUnit();
    }

    public WeatherData.Units getUnit() {
        return weatherApi.getRequestUrl().getUnit() ? IMPERIAL : METRIC;
    }

    public void setUnit(WeatherData.Units u) {
        weatherApi.getRequestUrl().setUnit(u == IMPERIAL);
    }

    /**
     * Persists the unit asynchronously with `apply` and updates the request URL at once, so the
     * next fetch uses it.
     */
    public void setUnit(Units unit, Context context) {
        if (settings == null) {
            settings = PreferenceManager.getDefaultSharedPreferences(context);
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("TEMP_UNIT", unit == IMPERIAL);
        editor.apply();
        setUnit(unit);
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Clearing the pending tick first lets `requestAsync(true)` fetch instead of deferring to the
     * timer.
     */
    public void requestWeatherNow() {
        if (mRequestHandler != null) {
            mRequestHandler.removeMessages(MSG_REQUEST_WEATHER);
        }
        requestAsync(true);
    }

    /**
     * Fetches on the calling thread when the cache is stale. It may still return null if no valid
     * response is cached.
     */
    public WeatherData blockGetWeatherData() {
        if (!shouldUseCache()) {
            blockRequestWeather();
        }
        return buildResponse();
    }

    /**
     * With no node and Wi-Fi known to be disconnected, it cancels the timer. With a node, it
     * queues a fetch in one second. With no node and Wi-Fi in any other state, it changes nothing.
     */
    public void notifyConnectivityChangeAw() {
        if (connectivityCallback != null) {
            connectivityCallback.onResult(WifiManager.getInstance(contextWeakReference.get()).getDetailedState(), selectedNode);
        }
        if (selectedNode == null && WifiManager.getInstance(contextWeakReference.get()).isDisconnected()) {
            mRequestHandler.removeMessages(MSG_REQUEST_WEATHER);
        } else if (selectedNode != null) {
            mRequestHandler.requestWeather(1 * 1000L);
        }
    }
}
