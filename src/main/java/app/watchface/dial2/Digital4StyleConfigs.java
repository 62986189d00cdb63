/*
 * Converts the Digital4 face's style choices between a StyleSelection of element ids and JSON, and
 * applies a selection to the DigitalDialFace singleton. processConfig parses the JSON returned by
 * getJsonFromSharedPrefs and resolves each non-null id through a new Digital4StyleCatalog. It
 * copies each matched element onto the face, raising dialDirty or popDirty for some of them.
 * setCurrentStyleDataFromWatchFace goes the other way, reading ids off the face into selection,
 * which configsToJson then serializes. getOrCreate keeps one shared instance.
 */
package app.watchface.dial2;

import android.content.Context;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;

final public class Digital4StyleConfigs extends StyleConfigs {
    /**
     * selection stays null until applyJsonFromConfigs or processConfig runs. configsToJson and
     * setCurrentStyleDataFromWatchFace read it as it stands.
     */
    public StyleSelection selection;
    public static Digital4StyleConfigs instance;

    // Digital 4 style selections
    class StyleSelection {
        /**
         * Each field holds an element id, and null means unset. processConfig skips null ids,
         * which leaves the face's current element in place.
         */
        @com.google.gson.annotations.Expose public String dorroVoId;
        @com.google.gson.annotations.Expose public String dialColorId;
        @com.google.gson.annotations.Expose public String handColorId;
        @com.google.gson.annotations.Expose public String featureColorId;
         @com.google.gson.annotations.Expose public String popColorId;
        @com.google.gson.annotations.Expose public String featureColorId2;
        @com.google.gson.annotations.Expose public String accentColorId;
        @com.google.gson.annotations.Expose public String accentColorId2;
    }

    public Digital4StyleConfigs(Context context) {
        super("EA_Digital4", context);
    }

    /**
     * Creates the shared instance lazily. The context is checked only while no instance exists, so
     * later calls return the stored instance whatever context they pass, null included.
     */
    public static Digital4StyleConfigs getOrCreate(Context context) {
        if (instance == null) {
            if (context != null) {
                instance = new Digital4StyleConfigs(context);
            } else {
                throw new IllegalStateException("CANNOT INITIALIZE EA_Digital4 CONFIG SETTINGS WITH NULL CONTEXT");
            }
        }

        return instance;
    }

    @Override
    public void applyJsonFromConfigs() {
        String json = getJsonFromSharedPrefs();
        // A null or empty string gives a fresh selection with every id null.
        if (json != null && !json.isEmpty()) {
            selection = DataAcquirer.getInstance().gson.fromJson(json, StyleSelection.class);
        } else {
            selection = new StyleSelection();
        }
    }

    @Override
    public String configsToJson() {
        // Serializes whatever selection currently holds. Right after
        // setCurrentStyleDataFromWatchFace, this captures the face's current ids.
        return DataAcquirer.getInstance().gson.toJson(selection);
    }

    @Override
    public void processConfig() {
        // Parses the JSON again, so the ids applied below come from the current JSON rather than
        // from any selection set earlier.
        String json = getJsonFromSharedPrefs();
        if (json != null && !json.isEmpty()) {
            selection = DataAcquirer.getInstance().gson.fromJson(json, StyleSelection.class);
        } else {
            selection = new StyleSelection();
        }

        String debugMessage = "JSON: " + DataAcquirer.getInstance().gson.toJson(selection);

        // A new catalog is built on each call, so lookups see the lists its constructor fills.
        final Digital4StyleCatalog catalog = new Digital4StyleCatalog(applicationContext);
        DigitalDialFace face = DigitalDialFace.getInstance();

        // Each block applies an id only when it is non-null and the lookup returns an element, and
        // otherwise leaves the face field unchanged. The dial finish and dial color raise
        // dialDirty, the pop color raises popDirty, and the other colors set no flag.
        if (selection.dorroVoId != null) {
            StyleElement element = catalog.getStyleElementFromId(catalog.getStyleList("dial_styleable"), selection.dorroVoId);
            if (element != null) {
                face.dorroVo = element;
                face.dialDirty.set(true);
            }
        }

        if (selection.dialColorId != null) {
            StyleElement element = catalog.getStyleElementFromId(catalog.getStyleList("dial_colorable"), selection.dialColorId);
            if (element != null) {
                face.dialColor = element;
                face.dialDirty.set(true);
            }
        }

        if (selection.handColorId != null) {
            StyleElement element = catalog.getStyleElementFromId(catalog.getStyleList("hand_colorable"), selection.handColorId);
            if (element != null) {
                face.handColor = element;
            }
        }

        if (selection.featureColorId != null) {
            // feature_colorable goes through the catalog's override to the hand list, so a feature
            // id must match a hand color id such as "red". The same holds for feature 2, pop and
            // both accents.
            StyleElement element = catalog.getStyleElementFromId(catalog.getStyleList("feature_colorable"), selection.featureColorId);
            if (element != null) {
                face.featureColor = element;
            }
        }

        if (selection.featureColorId2 != null) {
            StyleElement element = catalog.getStyleElementFromId(catalog.getStyleList("feature_colorable_2"), selection.featureColorId2);
            if (element != null) {
                face.featureColor2 = element;
            }
        }

        if (selection.popColorId != null) {
            StyleElement element = catalog.getStyleElementFromId(catalog.getStyleList("pop_colorable"), selection.popColorId);
            if (element != null) {
                face.popColor = element;
                face.popDirty.set(true);
            }
        }

        if (selection.accentColorId != null) {
            StyleElement element = catalog.getStyleElementFromId(catalog.getStyleList("accent_colorable"), selection.accentColorId);
            if (element != null) {
                face.accentColor = element;
            }
        }

        if (selection.accentColorId2 != null) {
            StyleElement element = catalog.getStyleElementFromId(catalog.getStyleList("accent_colorable_2"), selection.accentColorId2);
            if (element != null) {
                face.accentColor2 = element;
            }
        }
    }

    @Override
    public void setCurrentStyleDataFromWatchFace () {
        // selection must be non-null, and so must every face element read here, or the getId calls
        // throw NullPointerException. Every id field of selection is overwritten.
        final DigitalDialFace digitalDialFace = DigitalDialFace.getInstance();

        selection.dorroVoId = digitalDialFace.dorroVo.getId();
        selection.dialColorId = digitalDialFace.dialColor.getId();
        selection.handColorId = digitalDialFace.handColor.getId();

        selection.featureColorId = digitalDialFace.featureColor.getId();
        selection.featureColorId2 = digitalDialFace.featureColor2.getId();

        selection.popColorId = digitalDialFace.popColor.getId();

        selection.accentColorId = digitalDialFace.accentColor.getId();
        selection.accentColorId2 = digitalDialFace.accentColor2.getId();
    }
}
