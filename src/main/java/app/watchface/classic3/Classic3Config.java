/*
 * Stores the Classic 3 style choices as a JSON record of style ids and applies them to the
 * Classic3WatchFace singleton. A lazily created singleton owns one StyleIds record.
 * applyJsonFromConfigs and processConfig fill that record from the JSON the base class reads from
 * shared preferences, or use an empty record when nothing is stored.
 * setCurrentStyleDataFromWatchFace copies the face's current ids into the record, and
 * configsToJson serializes it back. processConfig also looks up each non-null id in a
 * DorroVoCatalog and assigns the matching StyleElement to the face, setting the face's change
 * flags for some elements.
 */
package app.watchface.classic3;

import android.content.Context;

import com.google.gson.annotations.Expose;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;

import java.util.List;

public final class Classic3Config extends StyleConfigs {

    /**
     * The shared instance, created on the first getInstance call and null until then.
     */
    public static Classic3Config instance;

    /**
     * Null until applyJsonFromConfigs or processConfig assigns it, and
     * setCurrentStyleDataFromWatchFace writes into whatever record is here.
     */
    public StyleIds styleIds;

    class StyleIds {
        @Expose
        public String dorroVoId;
        @Expose
        public String dialColorId;
        @Expose
        public String handColorId;
        @Expose
        public String handStyleId;
        @Expose
        public String accentColorId;
        @Expose
        public String featureStyleId;
        @Expose
        public String secondFeatureStyleId;
        @Expose
        public String popStyleId;

        public StyleIds() {}
    }

    public Classic3Config(Context context) {
        super("EA_Classic_3", context);
    }

    /**
     * The context is needed only on the first call. Later calls return the existing instance and
     * ignore the argument, even when it is null.
     */
    public static Classic3Config getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                throw new IllegalStateException("CANNOT INITIALIZE EA_Classic_3 CONFIG SETTINGS WITH NULL CONTEXT");
            }
            instance = new Classic3Config(context);
        }
        return instance;
    }

    @Override
    public void applyJsonFromConfigs() {
        String json = getJsonFromSharedPrefs();
        // Null or empty stored JSON gives a record with every id null, so a later processConfig
        // leaves the face unchanged.
        if (json == null || json.isEmpty()) {
            styleIds = new StyleIds();
        } else {
            styleIds = DataAcquirer.getInstance().gson.fromJson(json, StyleIds.class);
        }
    }

    @Override
    public String configsToJson() {
        return DataAcquirer.getInstance().gson.toJson(styleIds);
    }

    @Override
    public void processConfig() {
        // Parses the stored JSON the same way applyJsonFromConfigs does, so this method also works
        // when that one has not been called first.
        String json = getJsonFromSharedPrefs();
        if (json == null || json.isEmpty()) {
            styleIds = new StyleIds();
        } else {
            styleIds = DataAcquirer.getInstance().gson.fromJson(json, StyleIds.class);
        }
        new StringBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(styleIds)).toString();

        // Each block below changes the face only when its id is set and the catalog resolves it. A
        // missing or unknown id keeps the face's current element.
        DorroVoCatalog catalog = new DorroVoCatalog(applicationContext);
        if (styleIds.dorroVoId != null) {
            StyleElement dorroVo = catalog.getDorroVoFromId(styleIds.dorroVoId);
            if (dorroVo != null) {
                Classic3WatchFace wf = Classic3WatchFace.getInstance();
                wf.dorroVo = dorroVo;
                // Only sets the change flag here and never clears it.
                wf.dorroVoChanged.set(true);
            }
        }

        if (styleIds.dialColorId != null) {
            StyleElement dialColor = catalog.getDialColorFromId(styleIds.dialColorId);
            if (dialColor != null) {
                Classic3WatchFace wf = Classic3WatchFace.getInstance();
                wf.dialColor = dialColor;
                // Shadow opacity comes from the dial element's flag: 0.75 when the flag is true,
                // 0.5 when it is false.
                wf.shadowAlpha = dialColor.getFlag() ? 0.75f : 0.5f;
            }
        }

        if (styleIds.handColorId != null) {
            StyleElement handColor = catalog.getHandColorFromId(styleIds.handColorId);
            if (handColor != null) {
                Classic3WatchFace wf = Classic3WatchFace.getInstance();
                wf.handColor = handColor;
                wf.handModelsChanged.set(true);
            }
        }

        // handStyleId is resolved against the "hand_colorable_2" list and lands in the face's
        // secondHandColor, with secondHandChanged raised.
        if (styleIds.handStyleId != null) {
            List<StyleElement> handList = catalog.getStyleList("hand_colorable_2");
            StyleElement handStyle = catalog.getStyleElementFromId(handList, styleIds.handStyleId);
            if (handStyle != null) {
                Classic3WatchFace wf = Classic3WatchFace.getInstance();
                wf.secondHandColor = handStyle;
                wf.secondHandChanged.set(true);
            }
        }

        if (styleIds.accentColorId != null) {
            StyleElement accentColor = catalog.getAccentColorFromId(styleIds.accentColorId);
            if (accentColor != null) {
                Classic3WatchFace wf = Classic3WatchFace.getInstance();
                wf.accentColor = accentColor;
                wf.accentColorChanged.set(true);
            }
        }

        // Besides being stored on the face, the feature colour's RGBA is pushed straight to every
        // complication through the complication list.
        if (styleIds.featureStyleId != null) {
            List<StyleElement> featureList = catalog.getStyleList("feature_colorable");
            StyleElement featureColor = catalog.getStyleElementFromId(featureList, styleIds.featureStyleId);
            if (featureColor != null) {
                Classic3WatchFace wf = Classic3WatchFace.getInstance();
                wf.featureColor = featureColor;
                wf.getComplicationList().setComplicationsColor(featureColor.getColorRgba());
            }
        }

        // The secondary feature and pop colours are assigned without raising any change flag.
        if (styleIds.secondFeatureStyleId != null) {
            List<StyleElement> secondFeatureList = catalog.getStyleList("feature_colorable_2");
            StyleElement secondFeature = catalog.getStyleElementFromId(secondFeatureList, styleIds.secondFeatureStyleId);
            if (secondFeature != null) {
                Classic3WatchFace wf = Classic3WatchFace.getInstance();
                wf.secondaryFeatureColor = secondFeature;
            }
        }

        if (styleIds.popStyleId != null) {
            List<StyleElement> popList = catalog.getStyleList("pop_colorable");
            StyleElement popColor = catalog.getStyleElementFromId(popList, styleIds.popStyleId);
            if (popColor != null) {
                Classic3WatchFace wf = Classic3WatchFace.getInstance();
                wf.popColor = popColor;
            }
        }

    }

    /**
     * Copies the face's current elements back into styleIds, the reverse of processConfig. It
     * needs styleIds and all eight face elements to be non-null, or it throws a
     * NullPointerException.
     */
    @Override
    public void setCurrentStyleDataFromWatchFace() {
        Classic3WatchFace wf = Classic3WatchFace.getInstance();
        styleIds.dorroVoId = wf.dorroVo.getId();
        styleIds.dialColorId = wf.dialColor.getId();
        styleIds.handColorId = wf.handColor.getId();
        styleIds.handStyleId = wf.secondHandColor.getId();
        styleIds.accentColorId = wf.accentColor.getId();
        styleIds.featureStyleId = wf.featureColor.getId();
        styleIds.secondFeatureStyleId = wf.secondaryFeatureColor.getId();
        styleIds.popStyleId = wf.popColor.getId();
    }

}
