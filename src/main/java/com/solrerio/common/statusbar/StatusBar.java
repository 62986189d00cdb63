/*
 * Keeps a StatusBarRenderer in step with device state: airplane mode, charging, connectivity and
 * do-not-disturb. The constructor sets do-not-disturb from the filter it is given and registers
 * three broadcast receivers on the stored context. Each enable method seeds the renderer with the
 * current state, either before or while registering, and then updates it on each broadcast.
 * destroy unregisters all three receivers and is the required counterpart to construction. draw is
 * gated by drawEnabled, and the renderer decides which icons appear.
 */
package com.solrerio.common.statusbar;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.provider.Settings;

public class StatusBar {

    public BroadcastReceiver airplaneModeChangedBroadcastReceiver;

    public BroadcastReceiver chargingBroadcastReceiver;

    public BroadcastReceiver connectivityBroadcastReceiver;

    /**
     * The same context registers and later unregisters the receivers, so it must not be swapped
     * between construction and destroy.
     */
    public Context context;

    public boolean drawEnabled = true;

    public StatusBarRenderer statusBarRenderer;

    /**
     * The renderer is created before the receivers are enabled because each enable step writes to
     * it right away.
     */
    public StatusBar(Context context, int interruptionFilter) {
        this.context = context;
        statusBarRenderer = new StatusBarRenderer();

        setStatusBarInterruptionFilterState(interruptionFilter);

        enableBroadcastReceivers();
    }

    /**
     * unregisterReceiver throws for a receiver that is not registered, so destroy should run once
     * per instance.
     */
    private void disableAirplaneModeReceiver(){
        context.unregisterReceiver(airplaneModeChangedBroadcastReceiver);
    }

    private void disableBroadcastReceivers(){
        disableAirplaneModeReceiver();
        disableChargingReceiver();
        disableConnectivityReceiver();
    }

    private void disableChargingReceiver(){
        context.unregisterReceiver(chargingBroadcastReceiver);
    }

    private void disableConnectivityReceiver(){
        context.unregisterReceiver(connectivityBroadcastReceiver);
    }

    private void enableAirplaneModeReceiver(){
        // A missing setting defaults to 0, which is read as airplane mode off.
        boolean airplaneModeOn = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0 ) != 0;
        statusBarRenderer.setAirplaneModeOn(airplaneModeOn);

        IntentFilter airplaneModeFilter = new IntentFilter();
        airplaneModeFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        airplaneModeChangedBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The "state" extra carries the new mode, and false is used if it is absent.
                boolean isOn = intent.getBooleanExtra("state", false);
                statusBarRenderer.setAirplaneModeOn(isOn);
            }
        };
        context.registerReceiver(airplaneModeChangedBroadcastReceiver, airplaneModeFilter);
    }

    private void enableBroadcastReceivers(){
        enableAirplaneModeReceiver();
        enableChargingReceiver();
        enableConnectivityReceiver();
    }

    private void enableChargingReceiver(){
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registerReceiver returns the last
        // battery intent.
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        chargingBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handlePowerConnected(intent);
            }
        };
        Intent batteryStatus = context.registerReceiver(chargingBroadcastReceiver, batteryFilter);
        // The returned sticky intent seeds the charging state at once instead of waiting for the
        // next battery change.
        if(batteryStatus != null) {
            handlePowerConnected(batteryStatus);
        }
    }

    private void enableConnectivityReceiver(){
        // Connectivity is read once before registering, so the renderer is correct before the
        // first broadcast arrives.
        handleConnectivity(context);

        IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Uses the context passed to the receiver to look up the ConnectivityManager.
                handleConnectivity(context);
            }
        };
        context.registerReceiver(connectivityBroadcastReceiver, connectivityFilter);
    }

    private void handleConnectivity(Context context){
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network means no connectivity, and a network that is still connecting counts
        // as connected.
        boolean hasConnectivity = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        statusBarRenderer.setHasConnectivity(hasConnectivity);
    }

    private void handlePowerConnected(Intent intent){
        // A missing extra gives -1, which matches none of the plugged constants, so it reads as
        // not charging. EXTRA_PLUGGED equal to BATTERY_PLUGGED_USB gives true.
        int status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean isCharging = status == BatteryManager.BATTERY_PLUGGED_AC ||
                status == BatteryManager.BATTERY_PLUGGED_USB |
                        status == BatteryManager.BATTERY_PLUGGED_WIRELESS;
        statusBarRenderer.setPowerConnected(isCharging);
    }

    public void destroy(){
        disableBroadcastReceivers();
    }

    /**
     * When drawing is disabled, state keeps updating from the receivers; only the draw call is
     * skipped.
     */
    public void draw(boolean isDebugDraw){
        if(drawEnabled) {
            statusBarRenderer.draw(isDebugDraw);
        }
    }

    public void enableDraw(boolean drawEnabled) {
        this.drawEnabled = drawEnabled;
    }

    /**
     * Each path is an asset name passed through the renderer to TextureLoader, and icons have no
     * texture until this or the renderer's icon setters run.
     */
    public void initializeDefaultIcons(){
        statusBarRenderer.setAirplaneIcon("statusbar/airplane.png");
        statusBarRenderer.setChargingIcon("statusbar/charging.png");
        statusBarRenderer.setNoConnectivityIcon("statusbar/noConnectivity.png");
        statusBarRenderer.setDoNotDisturbIcon("statusbar/doNotDisturb.png");
    }

    public boolean isDrawEnabled() {
        return drawEnabled;
    }

    public void setStatusBarInterruptionFilterState(int interruptionFilter) {
        // Any filter other than INTERRUPTION_FILTER_ALL counts as do-not-disturb, so
        // INTERRUPTION_FILTER_PRIORITY turns the icon on.
        statusBarRenderer.setDoNotDisturbOn(interruptionFilter != NotificationManager.INTERRUPTION_FILTER_ALL);
    }

    public void setYPositionPercent(float yPositionPercent) {
        statusBarRenderer.setYPositionPercent(yPositionPercent);
    }
}
