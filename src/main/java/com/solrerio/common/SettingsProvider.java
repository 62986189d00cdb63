/*
 * Stores one JSON string per configuration id in a private SharedPreferences file named after that
 * id. getInstance keeps a single cached provider per id in a static map. Writes go through one
 * shared editor and are committed synchronously.
 */
package com.solrerio.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.wearable.DataMap;

import java.util.HashMap;
import java.util.Map;

public class SettingsProvider {
    public static final String TAG = "Settings Provider";
    /**
     * Shared by every caller in the process, with one entry per id.
     */
    public static Map<String, SettingsProvider> instances = new HashMap<>();
    public String CONFIG_ID;
    public static String JSON_KEY = "json key";
    public Context applicationContext;
    public SharedPreferences settings;
    public SharedPreferences.Editor editor;

    public SettingsProvider(String id, Context context) {
        this.CONFIG_ID = id;
        applicationContext = context.getApplicationContext();
        settings = applicationContext.getSharedPreferences(CONFIG_ID, Context.MODE_PRIVATE);
        editor = settings.edit();
    }

    /**
     * A context is needed only on the first request for an id. For example, getInstance("a", null)
     * throws if "a" has never been created, but once it exists the cached provider is returned and
     * the context argument is ignored.
     */
    public static SettingsProvider getInstance(String id, Context context) {
        if (instances.get(id) == null) {
            if (context != null) {
                instances.put(id, new SettingsProvider(id, context));
            } else {
                throw new IllegalStateException("CANNOT INITIALIZE NEW SETTINGS PROVIDER WITH NULL CONTEXT");
            }

        }
        return instances.get(id);
    }

    public String getJson() {
        // Returns "" when nothing has been saved, and callers get that empty string rather than
        // null.
        String jsonData = settings.getString(JSON_KEY, "");

        if (TextUtils.isEmpty(jsonData)) {
            Log.e(TAG, "No JSON has been saved for " + CONFIG_ID);
        } else {
            String message = "Get " + CONFIG_ID + " JSON: " + jsonData;
        }
        return jsonData;

    }

    /**
     * Reads the "STYLE" entry, which is the key StyleConfigs.getDataMap writes its JSON under.
     */
    public void saveDataMap(DataMap dataMap) {
        String json = dataMap.getString("STYLE");
        saveJson(json);
    }

    public void saveJson(String json) {
        String message = "Saving " + CONFIG_ID + " JSON: " + json;
        editor.putString(JSON_KEY, json);
        // commit writes to disk before returning, so a following getJson sees the new value.
        editor.commit();
    }

    /**
     * Stores the JSON exactly as saveJson does, under the same key and with a synchronous commit.
     */
    public void saveJsonNoDataChanged(String json) {
        String message = "Saving " + CONFIG_ID + " JSON: " + json + ". No data changed";
        editor.putString(JSON_KEY, json);
        editor.commit();
    }

}
