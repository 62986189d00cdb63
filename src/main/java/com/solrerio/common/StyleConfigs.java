/*
 * Base class for one style configuration that is persisted as a JSON string under the key "json"
 * in a private SharedPreferences file named by its id. Subclasses supply the conversions: JSON to
 * fields (applyJsonFromConfigs), fields to JSON (configsToJson), watch face to fields
 * (setCurrentStyleDataFromWatchFace), and applying a configuration (processConfig). The
 * constructor registers the instance with StyleConfigsFactory and then applies the saved JSON.
 * Configurations travel between devices as a DataMap whose "STYLE" entry holds that JSON.
 */
package com.solrerio.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.wearable.DataMap;

import com.solrerio.common.util.StyleConfigsFactory;

public abstract class StyleConfigs {
    public static String TAG = "Style Data";
    public final SharedPreferences settings;
    public final SharedPreferences.Editor editor;
    public final String CONFIG_ID;
    public final Context applicationContext;

    /**
     * Registers this config with the factory and applies the saved JSON.
     * @param id of the styleConfig
     */
    public StyleConfigs(String id, Context context) {
        this.CONFIG_ID = id;
        // The instance is registered before its preferences fields are set, and
        // applyJsonFromConfigs runs from this constructor before any subclass field initializers,
        // so a subclass cannot rely on its own fields in that method.
        StyleConfigsFactory.Holder.INSTANCE.register(id, this);
        applicationContext = context.getApplicationContext();
        settings = applicationContext.getSharedPreferences(id, Context.MODE_PRIVATE);
        editor = settings.edit();
        applyJsonFromConfigs();
    }

    public abstract void applyJsonFromConfigs();

    public abstract String configsToJson();

    public String getCurrentStyleData() {
        // Refreshes the fields from the live watch face before serializing, so the JSON reflects
        // what is currently shown.
        setCurrentStyleDataFromWatchFace();
        return configsToJson();
    }

    public DataMap getDataMap() {
        DataMap dataMap = new DataMap();
        String json = configsToJson();
        // An empty result, either "{}" or "", falls back to reading the live watch face, so the
        // DataMap never carries an empty configuration from that source.
        if (json.equals("{}") || json.isEmpty()) {
            json = getCurrentStyleData();
        }
        dataMap.putString("STYLE", json);
        String message = "Get DataMap: " + dataMap;
        return dataMap;
    }

    /**
     * Gets JSON from SharedPrefs
     *
     * @return the saved JSON, or an empty string if none was saved
     */
    public String getJsonFromSharedPrefs() {
        String json = settings.getString("json", "");
        return json;
    }

    public abstract void processConfig();

    public abstract void setCurrentStyleDataFromWatchFace();

    public void saveCurrentDataToSharedPrefs() {
        setCurrentStyleDataFromWatchFace();
        String json = configsToJson();
        String message = "Saving current configs for " + CONFIG_ID + " JSON: " + json;
        editor.putString("json", json);
        // apply writes asynchronously here, whereas saveJsonToSharedPrefs commits synchronously.
        editor.apply();
    }

    public void saveDataMapToSharedPrefs(DataMap dataMap) {
        String json = dataMap.getString("STYLE");
        saveJsonToSharedPrefs(json);
    }

    public void saveJsonToSharedPrefs(String json) {
        String message = "Saving " + CONFIG_ID + " JSON: " + json + " and processing";

        editor.putString("json", json);
        editor.commit();
        // commit finishes before processConfig runs, so the saved JSON is already in preferences
        // when processing starts.
        processConfig();
    }

}
