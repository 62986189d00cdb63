package app.briderio;

import android.content.Context;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.google.gson.annotations.Expose;

/**
 * Singleton holding the EA_Briderio style configuration.
 * The configuration is stored as JSON in the shared preferences.
 */
public final class BriderioConfigs extends StyleConfigs {

    /**
     * Ids of the selected style elements, serialized to JSON.
     */
    class ConfigData {
        @Expose
        public String dialColorId;
        @Expose
        public String indexStyleId;
        @Expose public String accentColorId;
        @Expose
        public String handColorId;
    }

    public ConfigData config;

    public static BriderioConfigs instance;

    //reads the saved json into the config object, or starts with an empty one
    @Override
    public void applyJsonFromConfigs() {
        // An empty or missing string falls back to a fresh ConfigData whose ids are all null, so
        // nothing is applied from it later.
        String loadJson = getJsonFromSharedPrefs();

        // Gson fills only the fields present in the JSON; ids absent from the saved text stay null
        // and keep the watch face default.
        config = (loadJson != null && !loadJson.isEmpty()) ? DataAcquirer.getInstance().gson.fromJson(loadJson, BriderioConfigs.ConfigData.class) : new ConfigData();
    }

    //creates json from the config object
    @Override
    public String configsToJson() {
        // Null ids are left out of the JSON by Gson's default settings, so an unset selection does
        // not survive a save as a value.
        return DataAcquirer.getInstance().gson.toJson(config);
    }

    //loads the saved json and applies the stored styles to the watch face
    @Override
    public void processConfig() {
        String loadJson = getJsonFromSharedPrefs();

        config = (loadJson != null && !loadJson.isEmpty()) ? DataAcquirer.getInstance().gson.fromJson(loadJson, BriderioConfigs.ConfigData.class) : new ConfigData();

        // The built string is discarded; only the Gson serialization runs here.
        StyleElementFactory.newBuilder("JSON: ")
                .append(DataAcquirer.getInstance().gson.toJson(config))
                .toString();

        //match each loaded id to an existing style preset and apply it to the watch face
            BriderioStyles styles = new BriderioStyles(applicationContext);

            String dialColorId = config.dialColorId;

            // An id that no longer matches a preset is ignored, leaving the current watch face
            // value in place.
            if (dialColorId != null ) {
                StyleElement dialColor = styles.getDialColorFromId(dialColorId);
                if (dialColor != null) {
                    BriderioWatchFace briderioWatchFace = BriderioWatchFace.getInstance();
                    briderioWatchFace.dialColor = dialColor;
                    // Setting the dirty flag makes the next draw reload the dial resources; the
                    // hand color needs no flag because it is read directly on every draw.
                    briderioWatchFace.dialDirty.set(true);
                }
            }

            String handColorId = config.handColorId;
            if (handColorId != null) {
                StyleElement handColor = styles.getHandColorFromId(handColorId);
                if (handColor != null) {
                    BriderioWatchFace briderioWatchFace = BriderioWatchFace.getInstance();
                    briderioWatchFace.handColor = handColor;
                }
            }

            //now we do the same for the index style
            String indexStyleId = config.indexStyleId;
            if (indexStyleId != null) {
                StyleElement indexStyle = styles.getIndexStyleFromId(indexStyleId);
                if (indexStyle != null) {
                    BriderioWatchFace briderioWatchFace = BriderioWatchFace.getInstance();
                    // The index flag also triggers the reload of the ambient model in
                    // refreshResources.
                    briderioWatchFace.indexStyle = indexStyle;
                    briderioWatchFace.indexDirty.set(true);
                }
            }

            //now we process the accent color
            String accentColorId = config.accentColorId;

            if (accentColorId != null ) {
                StyleElement accentColor = styles.getAccentColorFromId(accentColorId);
                if (accentColor != null) {
                    BriderioWatchFace briderioWatchFace = BriderioWatchFace.getInstance();
                    briderioWatchFace.accentColor = accentColor;
                    // The accent flag pushes the new color into the complication text, icon,
                    // progress bar and track on the next draw.
                    briderioWatchFace.accentDirty.set(true);
                }
            }
    }

    @Override
    public void setCurrentStyleDataFromWatchFace() {

        // Every current style must be non-null, and config must already be loaded, or this throws
        // a NullPointerException.
        BriderioWatchFace briderioWatchFace = BriderioWatchFace.getInstance();

            config.dialColorId = briderioWatchFace.dialColor.getId();
            config.handColorId = briderioWatchFace.handColor.getId();
            config.indexStyleId = briderioWatchFace.indexStyle.getId();
            config.accentColorId = briderioWatchFace.accentColor.getId();
    }

    public BriderioConfigs(Context context) {
        // The name passed here is the key the JSON is stored under.
        super("EA_Briderio", context);
    }

    /**
     * Returns the singleton, creating it on first use.
     * @param context context used for the first creation, must not be null then
     * @return the configs instance
     */
    static public BriderioConfigs getInstance(Context context) {
        // Not synchronized: two first calls on different threads could each create an instance.
        if(instance == null) {
            if (context != null) {
                instance = new BriderioConfigs(context);
            } else {
                // Only the first call needs a context; later calls may pass null.
                throw new IllegalStateException("CANNOT INITIALIZE EA_Briderio CONFIG SETTINGS WITH NULL CONTEXT");
            }
        }
        return instance;
    }
}
