package app.watchface.digital;

import android.content.Context;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;

import com.google.gson.annotations.Expose;
import com.solrerio.common.util.StyleElementFactory;

/**
 * Keeps the three style ids chosen for the digital dial and moves them between shared preferences
 * and EagleDigitalDial. Ids are matched against the lists built by DigitalStyleList.
 */
public final class DigitalStyleConfigs extends StyleConfigs {

    class StyleSelection {
        @Expose public String dialColorId;
        @Expose public String dorroVoId;
        @Expose public String accentColorId;

        private StyleSelection() {
        }
    }

    public static DigitalStyleConfigs instance;

    public StyleSelection config;

    public DigitalStyleConfigs(Context context) {
        super("EA_Digital", context);
    }

    /**
     * Lazily created singleton. The context is needed only on the first call; later calls return
     * the existing instance and ignore the argument, which may then be null.
     */
    public static DigitalStyleConfigs getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                throw new IllegalStateException("CANNOT INITIALIZE EA_Digital CONFIG SETTINGS WITH NULL CONTEXT");
            }
            instance = new DigitalStyleConfigs(context);
        }
        return instance;
    }

    /**
     * Fetches the json data from shared preferences,
     * deserializes it and turns it into the config selection.
     */
    @Override
    public void applyJsonFromConfigs() {
        String json = getJsonFromSharedPrefs();
        if (json != null && !json.isEmpty()) {
            // Fields missing from the stored JSON stay null, and processConfig leaves those parts
            // of the dial as they are.
            config = DataAcquirer.getInstance().gson.fromJson(json, StyleSelection.class);
        } else {
            // With no stored data every id is null, so processConfig changes nothing on the dial.
            config = new StyleSelection();
        }
    }

    /**
     * The processConfig does the following:
     * 1.  Fetch the json data from shared preferences if it exists, otherwise create a
     *     default config.
     * 2.  Deserialize the json string into the style config.
     * 3.  Look up the selected style elements and apply them onto the watchface.
     */
    @Override
    public void processConfig() {
        String json = getJsonFromSharedPrefs();
        if (json != null && !json.isEmpty()) {
            config = DataAcquirer.getInstance().gson.fromJson(json, StyleSelection.class);
        } else {
            config = new StyleSelection();
        }
        // Builds a JSON dump of the selection; the result is not used
        StyleElementFactory.newBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(config)).toString();

        DigitalStyleList localStyleList = new DigitalStyleList();

        // Get local resource for dial colour
        String dialColorId = this.config.dialColorId;
        // A null id keeps the dial's current colour instead of clearing it.
        if (dialColorId != null) {

            StyleElement dialColorElement = localStyleList.getDialColorFromId(dialColorId);

            // An id not found in the local list is ignored, so stale or unknown ids cannot blank
            // the dial.
            if (dialColorElement != null) {
                // Apply the dial color onto the digital watchface.
                EagleDigitalDial dial = EagleDigitalDial.getInstance();
                dial.dialColor = dialColorElement;
                // The flag is raised after the element is assigned, so whoever clears it sees the
                // new colour.
                dial.dialColorDirty.set(true);
            }
        }

        String dorroVoId = this.config.dorroVoId;
        // Apply the dial style onto the digital watchface.
        if (dorroVoId != null) {

            StyleElement dorroVoElement = localStyleList.getDorroVoFromId(dorroVoId);

            if (dorroVoElement != null) {
                EagleDigitalDial.getInstance().dorroVo = dorroVoElement;
            }


        }

        // Apply the accent color onto the digital watchface.
        String accentColorId = this.config.accentColorId;
        if (accentColorId != null) {

            StyleElement accentColorElement = localStyleList.getAccentColorFromId(accentColorId);

            if (accentColorElement != null) {
                EagleDigitalDial dial = EagleDigitalDial.getInstance();
                dial.accentColor = accentColorElement;
                // Copy the RGB components of the accent color
                float[] colorRgba = accentColorElement.getColorRgba();
                float[] accentRgb = dial.accentColorRgba;
                accentRgb[0] = colorRgba[0];
                accentRgb[1] = colorRgba[1];
                accentRgb[2] = colorRgba[2];
                dial.accentColorDirty.set(true);


            }

        }


    }

    @Override
    public String configsToJson() {
        return DataAcquirer.getInstance().gson.toJson(config);
    }

    @Override
    public void setCurrentStyleDataFromWatchFace() {
        EagleDigitalDial dial = EagleDigitalDial.getInstance();
        // Assumes all three dial elements are non-null; if one has never been set, this throws
        // NullPointerException.
        this.config.dialColorId = dial.dialColor.getId();
        this.config.dorroVoId = dial.dorroVo.getId();
        this.config.accentColorId = dial.accentColor.getId();
    }
}
