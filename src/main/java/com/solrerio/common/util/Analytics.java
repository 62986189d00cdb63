/*
 * Sends Firebase Analytics events and user properties, and does nothing when SystemProperty
 * reports isChinaLE for the context. Both logEvent overloads store the value as ITEM_ID and the
 * description as CONTENT_TYPE, then pass through logCustomEvent. The enum overload picks the event
 * name from EventName, and the other overload uses SELECT_CONTENT. setUserProperties reads a
 * distinctive_id from a content provider and an SKU from a system property.
 */
package com.solrerio.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.solrerio.common.system.SystemProperty;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    public final static String TAG = "Analytics";

    public static void logEvent(Context context, EventName eventName, String value, String description) {
        final Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, value);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, description);

        String item_name = null;
        // Each EventName constant maps to one fixed event name, for example MicroApp to
        // "micro_app_event"; eventName must be non-null, because switching on a null enum throws
        // NullPointerException.
        switch (eventName) {
            case Watchface:
                item_name = "watchface_event";
                break;
            case Complication:
                item_name = "complication_event";
                break;
            case Notification:
                item_name = "notification_event";
                break;
            case MicroApp:
                item_name = "micro_app_event";
                break;
            case Settings:
                item_name = "watchface_settings_event";
                break;
        }
        Analytics.logCustomEvent(context, item_name, params);
    }

    /* Logs a select_content event for the given item and content type. */
    public static void logEvent(Context context, String value, String description) {
        final Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, value);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, description);
        Analytics.logCustomEvent(context, FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    public static void logCustomEvent(Context context, String item_name, Bundle params) {

        // Returns before FirebaseAnalytics.getInstance is reached, so in this case no analytics
        // instance is obtained and nothing is sent.
        if (SystemProperty.getInstance().isChinaLE(context)) {
            return;
        }

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        analytics.logEvent(item_name, params);

        String log = "item_name = " + item_name + " | " +
                FirebaseAnalytics.Param.CONTENT_TYPE + " = " + params.getString(FirebaseAnalytics.Param.CONTENT_TYPE) +
                (TextUtils.isEmpty(params.getString(FirebaseAnalytics.Param.ITEM_ID)) ? "" : (" | " + FirebaseAnalytics.Param.ITEM_ID + " = " + params.getString(FirebaseAnalytics.Param.ITEM_ID)));
    }

    public static void setUserProperties(Context context) {

        if (SystemProperty.getInstance().isChinaLE(context)) {
            return;
        }

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);

        // Any failure during the provider lookup, such as a missing provider or a missing column,
        // is logged and skipped, so the SKU below is still set.
        try {
            Uri uri = Uri.parse("content://com.solrerio.wearables.battery.propertyprovider/property/distinctive_id");
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 when the column is absent; getString then throws, and
                // the catch below handles it.
                String distinctive_id = cursor.getString(cursor.getColumnIndex("distinctive_id"));
                // An empty or null id is not sent, so any earlier distinctive_id property stays as
                // it was.
                if (!TextUtils.isEmpty(distinctive_id)) {
                    analytics.setUserProperty("distinctive_id", distinctive_id);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot send FireBase analytics of Battery Saver, Error:  " + e);
        }

        // Runs whatever the provider lookup returned, so the SKU is sent whenever the isChinaLE
        // check passes.
        analytics.setUserProperty("SKU", SystemProperty.getInstance().getSystemProperty("ro.oem.sku"));
        String skuLog = "SKU = " + SystemProperty.getInstance().getSystemProperty("ro.oem.sku");
    }

    /**
     * Each constant picks one event name in the enum overload of logEvent.
     */
    public static enum EventName {
        Complication,
        MicroApp,
        Notification,
        Settings,
        Watchface
    }
}
