/*
 * Listens for connectivity broadcasts and keeps the last Wi-Fi state seen, for the weather timer's
 * decisions. A single shared instance holds the application context. `subscribe` registers it and
 * sets the one callback, and each broadcast notifies that callback before recording any state
 * change.
 */
package com.solrerio.common.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class WifiManager extends BroadcastReceiver {
    public static final String TAG = "WifiManager";
    public static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    public interface Callback {
        void onConnectivityChange();
    }

    public ConnectivityManager connectivityManager;

    public static WifiManager instance;

    public Callback mCallback;
    public Context mContext;
    public IntentFilter mIntentFilter;

    /**
     * Null until the first broadcast after `subscribe`, so `isConnected` and `isDisconnected` are
     * both false until then.
     */
    public NetworkInfo.DetailedState detailedState;

    public static WifiManager getInstance(Context context) {
        if (instance == null) {
            instance = new WifiManager(context);
        }
        return instance;
    }

    public WifiManager(Context context) {
        mContext = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        mIntentFilter = new IntentFilter(CONNECTIVITY_CHANGE);
    }

    public NetworkInfo.DetailedState getDetailedState() {
        return detailedState;
    }

    public boolean isConnected() {
        return detailedState !=null && detailedState == NetworkInfo.DetailedState.CONNECTED;
    }

    public boolean isDisconnected() {
        return detailedState !=null && detailedState == NetworkInfo.DetailedState.DISCONNECTED;
    }

    /**
     * Queries the system directly instead of the recorded state, so it is correct even before any
     * broadcast arrives.
     */
    public boolean isWifiConnected() {
        NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return activeNetInfo !=null && activeNetInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED;
    }

    public boolean isActiveNetworkConnected() {
        return connectivityManager.getActiveNetworkInfo() !=null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(CONNECTIVITY_CHANGE)) {

            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(wifiNetInfo == null) {
                return;
            }
            NetworkInfo.DetailedState wifiState = wifiNetInfo.getDetailedState();

            // The callback fires on every connectivity broadcast that carries Wi-Fi info, even
            // when the Wi-Fi state itself did not change.
            if (mCallback != null) {
                mCallback.onConnectivityChange();
            }

            if(detailedState == null || detailedState != wifiState){
                detailedState = wifiState;
                Log.i(TAG, "- wifi: " + detailedState.toString());
            }else{
                return;
            }
        }
    }

    /**
     * Replaces any earlier callback. Registration uses the application context, so it outlives the
     * caller's component.
     */
    public void subscribe(Callback callback) {
        mCallback = callback;
        mContext.registerReceiver(this, mIntentFilter);
    }

    public void unsubscribe() {
        try {
            // Android throws `IllegalArgumentException` when the receiver is not registered, which
            // makes repeated calls harmless.
            mContext.unregisterReceiver(this);
        }catch (IllegalArgumentException e){
            // receiver was not registered
        }
    }
}
