/*
 * Answers two power questions that decide whether an automatic measurement may run: whether
 * battery saver is on, and whether the battery is charging or full. Each returns false when the
 * system gives no answer.
 */
package com.solrerio.wearables.hrm.engine.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

public class PowerUtils {

    public static boolean isBatterySaverMode(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return false;
        }

        return powerManager.isPowerSaveMode();
    }

    public static boolean isChargingOrFull(Context context) {
        // Registering a null receiver returns the last sticky battery broadcast without
        // subscribing to later ones.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return false;
        }

        // A missing status extra gives -1, which matches neither state, so the result is false.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
