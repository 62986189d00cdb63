/*
 * Stores which index style the Briderio face shows, as JSON kept by the StyleConfigs base under
 * the key "EA_Amber". forContext hands out one shared instance. applyJsonFromConfigs and
 * processConfig both read the saved JSON into settings, and processConfig also pushes the matching
 * StyleElement into BriderioWatchFace and flags the index for redraw.
 * setCurrentStyleDataFromWatchFace copies the face's current style id back into settings, so one
 * of the two readers must have run first to create settings.
 */
package app.watchface.briderio;

import android.content.Context;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.google.gson.annotations.Expose;

/**
 * Persists the chosen index style for the Briderio face as JSON under the "EA_Amber" key.
 */
public final class AmberStyleConfigs extends StyleConfigs {
    public static AmberStyleConfigs instance = null;
    public AmberSettings settings;

    /**
     * Settings holder; its constructor ignores the marker, so styleId stays null until parsed JSON
     * sets it.
     */
    class AmberSettings {
        @Expose
        public String styleId;

        public AmberSettings(ConfigMarker marker) {
        }
    }

    public AmberStyleConfigs(Context context) {
        super("EA_Amber", context);
    }

    /**
     * The context is checked only when no instance exists yet: a null context on first use throws
     * IllegalStateException, while a later null context still gets the existing instance.
     */
    public static AmberStyleConfigs forContext(Context context) {
        if (instance == null) {
            if (context != null) {
                instance = new AmberStyleConfigs(context);
            } else {
                throw new IllegalStateException("CANNOT INITIALIZE EA_Amber CONFIG SETTINGS WITH NULL CONTEXT");
            }
        }
        return instance;
    }

    @Override
    public String configsToJson() {
        return DataAcquirer.getInstance().gson.toJson(this.settings);
    }

    @Override
    public void applyJsonFromConfigs() {
        String json = getJsonFromSharedPrefs();
        // With nothing saved (null or empty JSON), an empty holder with a null styleId is used
        // instead of parsing.
        if (json == null || json.isEmpty()) {
            this.settings = new AmberSettings(null);
        } else {
            this.settings = DataAcquirer.getInstance().gson.fromJson(json, AmberSettings.class);
        }
    }

    @Override
    public void processConfig() {
        String json = getJsonFromSharedPrefs();
        if (json == null || json.isEmpty()) {
            this.settings = new AmberSettings(null);
        } else {
            this.settings = DataAcquirer.getInstance().gson.fromJson(json, AmberSettings.class);
        }
        StringBuilder append = new StringBuilder().append("JSON: ");
        append.append(DataAcquirer.getInstance().gson.toJson(this.settings)).toString();
        RomanIndexStyles indexStyles = new RomanIndexStyles();
        // A null id, or an id RomanIndexStyles does not return a style for, leaves the face's
        // index style unchanged; otherwise the style is assigned before the flag is raised, so the
        // redraw sees the new style.
        if (this.settings.styleId != null) {
            StyleElement indexStyle = indexStyles.getIndexStyleFromId(this.settings.styleId);
            if (indexStyle != null) {
                BriderioWatchFace watchFace = BriderioWatchFace.getInstance();
                watchFace.indexStyle = indexStyle;
                watchFace.indexNeedsUpdate.set(true);
            }
        }
    }

    @Override
    public void setCurrentStyleDataFromWatchFace() {
        BriderioWatchFace watchFace = BriderioWatchFace.getInstance();
        this.settings.styleId = watchFace.indexStyle.getId();
    }
}
