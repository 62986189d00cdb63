/*
 * Saves the dial's four chosen style ids as JSON through the parent's shared-preferences helpers
 * and reapplies them to the DialWatchFace singleton. setCurrentStyleDataFromWatchFace copies the
 * face's current element ids into settings, and configsToJson serializes them. processConfig reads
 * the saved JSON back and looks each id up in a freshly built DigitalStyleCatalog. It assigns each
 * element found to the face and sets that element's changed flag. settings must be loaded by
 * applyJsonFromConfigs or processConfig before the face's ids are copied into it.
 */
package app.watchface.dial;

import android.content.Context;

import com.google.gson.annotations.Expose;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;

public final class DigitalStyleConfigs extends StyleConfigs {
    /**
     * Set once by getInstance and returned on every later call.
     */
    public static DigitalStyleConfigs instance;
    public SavedStyleIds settings;

    @Override
    public void applyJsonFromConfigs() {
        String jsonFromSharedPrefs = getJsonFromSharedPrefs();
        // A missing or empty string yields an object with all four ids null, so nothing is applied
        // to the face.
        if (jsonFromSharedPrefs == null || jsonFromSharedPrefs.isEmpty()) {
            this.settings = new SavedStyleIds(null);
        } else {
            // Ids absent from the JSON stay null and are skipped when applied.
            this.settings = DataAcquirer.getInstance().gson.fromJson(jsonFromSharedPrefs, SavedStyleIds.class);
        }
    }

    @Override
    public String configsToJson() {
        return DataAcquirer.getInstance().gson.toJson(this.settings);
    }

    @Override
    public void setCurrentStyleDataFromWatchFace() {
        // dialColor, dorroVo, accentColor and handColor must all be non-null here, since getId is
        // called on each.
        DialWatchFace instance2 = DialWatchFace.getInstance();
        this.settings.dialColorId = instance2.dialColor.getId();
        this.settings.dorroVoId = instance2.dorroVo.getId();
        this.settings.accentColorId = instance2.accentColor.getId();
        this.settings.handColorId = instance2.handColor.getId();
    }

    @Override
    public void processConfig() {
        String jsonFromSharedPrefs = getJsonFromSharedPrefs();
        if (jsonFromSharedPrefs == null || jsonFromSharedPrefs.isEmpty()) {
            this.settings = new SavedStyleIds(null);
        } else {
            this.settings = DataAcquirer.getInstance().gson.fromJson(jsonFromSharedPrefs, SavedStyleIds.class);
        }
        new StringBuilder().append("JSON: ").append(DataAcquirer.getInstance().gson.toJson(this.settings)).toString();
        DigitalStyleCatalog digitalStyleCatalog = new DigitalStyleCatalog(this.applicationContext);
        if (this.settings.dialColorId != null) {
            StyleElement dialColorFromId = digitalStyleCatalog.getDialColorFromId(this.settings.dialColorId);
            // A null lookup result leaves the face's current element and changed flag untouched;
            // the three blocks below follow the same rule.
            if (dialColorFromId != null) {
                DialWatchFace instance2 = DialWatchFace.getInstance();
                instance2.dialColor = dialColorFromId;
                instance2.dialColorChanged.set(true);
            }
        }
        if (this.settings.dorroVoId != null) {
            StyleElement dorroVoFromId = digitalStyleCatalog.getDorroVoFromId(this.settings.dorroVoId);
            if (dorroVoFromId != null) {
                DialWatchFace instance3 = DialWatchFace.getInstance();
                instance3.dorroVo = dorroVoFromId;
                instance3.dorroVoChanged.set(true);
            }
        }
        if (this.settings.accentColorId != null) {
            StyleElement accentColorFromId = digitalStyleCatalog.getAccentColorFromId(this.settings.accentColorId);
            if (accentColorFromId != null) {
                DialWatchFace instance4 = DialWatchFace.getInstance();
                instance4.accentColor = accentColorFromId;
                instance4.accentColorChanged.set(true);
            }
        }
        if (this.settings.handColorId != null) {
            StyleElement handColorFromId = digitalStyleCatalog.getHandColorFromId(this.settings.handColorId);
            if (handColorFromId != null) {
                DialWatchFace instance5 = DialWatchFace.getInstance();
                instance5.handColor = handColorFromId;
                instance5.handColorChanged.set(true);
            }
        }
    }

    class SavedStyleIds {
        @Expose
        public String accentColorId;
        @Expose
        public String dialColorId;
        @Expose
        public String dorroVoId;
        @Expose
        public String handColorId;

        public SavedStyleIds(EmptyStyleConfig emptyStyleConf) {
        }
    }

    public static DigitalStyleConfigs getInstance(Context context) {
        // The context matters only on the first call; once instance exists, any argument,
        // including null, is ignored.
        if (instance == null) {
            if (context != null) {
                instance = new DigitalStyleConfigs(context);
            } else {
                throw new IllegalStateException("CANNOT INITIALIZE EA_Digital3 CONFIG SETTINGS WITH NULL CONTEXT");
            }
        }
        return instance;
    }

    public DigitalStyleConfigs(Context context) {
        super("EA_Digital3", context);
    }
}
