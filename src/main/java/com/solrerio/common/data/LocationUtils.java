/*
 * Static helpers over the default SharedPreferences. They keep a count under "complicationCount"
 * that never goes below zero, and the last location as the raw long bits of its doubles with a
 * save time. They also check fine-location permission and launch CheckPermissionActivity with
 * dialog extras when it is missing.
 */
package com.solrerio.common.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.solrerio.common.R;

public class LocationUtils {

    /**
     * Adds n, which may be negative, to the stored count; a change that would go below zero is
     * dropped, e.g. count 0 with n = -1 stays 0. commit writes synchronously.
     */
    public static void changeActiveComplicationCount(final Context context, final int n) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final int int1 = defaultSharedPreferences.getInt("complicationCount", 0);
        if (int1 + n >= 0) {
            defaultSharedPreferences.edit().putInt("complicationCount", int1 + n).commit();
        }
    }

    public static boolean checkForLocationPermission(final Context context) {
        return android.support.v4.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0;
    }

    public static int getActiveComplicationCount(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("complicationCount", 0);
    }

    public static LatLong getLocation(final Context context) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Doubles are kept as long bits because SharedPreferences has no double type; a location
        // never stored reads back from the 0L default.
        return new LatLong(Double.longBitsToDouble(defaultSharedPreferences.getLong("lat", 0L)), Double.longBitsToDouble(defaultSharedPreferences.getLong("long", 0L)));
    }

    /**
     * Returns false and launches nothing when the permission is already granted. Otherwise it sets
     * CheckPermissionActivity.mPermissionCallback, starts the activity and returns true. The
     * dialog text is the caller's string resource n followed by the rationale message.
     */
    public static boolean getLocationPermission(final Context context, CheckPermissionActivity.PermissionCallback permissionCallback, final int n) {
        if (checkForLocationPermission(context)) {
            return false;
        }
        CheckPermissionActivity.mPermissionCallback = permissionCallback;
        final Intent intent = new Intent(context, CheckPermissionActivity.class);
        intent.putExtra("EXTRA_DIALOG_TITLE", context.getString(R.string.location));
        intent.putExtra("EXTRA_DIALOG_TEXT",
                context.getString(n) + context.getString(R.string.location_permission_rationale_msg));
        intent.putExtra("PERMISSION_REQUEST", "android.permission.ACCESS_FINE_LOCATION");
        intent.putExtra("EXTRA_SHOW_INITIAL_DIALOG", true);
        // Needed when starting an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static long getLocationTimestamp(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("timestamp", 0L);
    }

    public static void storeLocation(final Context context, final double n, final double n2) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putLong("lat", Double.doubleToRawLongBits(n));
        edit.putLong("long", Double.doubleToRawLongBits(n2));
        // Save time, read back by getLocationTimestamp.
        edit.putLong("timestamp", System.currentTimeMillis());
        edit.apply();
        // apply updates the in-memory values at once, so this read-back already sees the new bits
        // before they reach disk.
        final double longBitsToDouble = Double.longBitsToDouble(defaultSharedPreferences.getLong("lat", 0L));
        final double longBitsToDouble2 = Double.longBitsToDouble(defaultSharedPreferences.getLong("long", 0L));
        final StringBuilder builder = new StringBuilder().append("storeLocation: ");
        builder.append(longBitsToDouble + "," + longBitsToDouble2);
        Log.i("LocationUtils", builder.toString());
    }
}
