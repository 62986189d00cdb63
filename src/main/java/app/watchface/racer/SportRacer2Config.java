/*
 * Stores and applies the racer face's style choices as a singleton config named EA_SportRacer2.
 * The choices are kept as JSON in shared preferences. processConfig parses that JSON into
 * StyleValues, or starts empty when nothing is stored. It then resolves each stored id against a
 * freshly built RacerStyleProvider and writes every match into the RacerWatchFace singleton.
 * setCurrentStyleDataFromWatchFace goes the other way, copying the face's current ids into config,
 * and configsToJson serializes them. applyJsonFromConfigs only parses and does not touch the face.
 */
package app.watchface.racer;

import android.content.Context;

import app.style.StyleValues;
import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;

public final class SportRacer2Config extends StyleConfigs {
    public static SportRacer2Config sInstance;
    public StyleValues config;

    @Override
    public void processConfig() {
        String json = getJsonFromSharedPrefs();
        if (json == null || json.isEmpty()) {
            config = new StyleValues();
        } else {
            config = DataAcquirer.getInstance().gson.fromJson(json, StyleValues.class);
        }

        StyleElementFactory.newBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(config)).toString();

        StyleElement styleElement;
        // A new provider rebuilds its lists on every call, so the lookups below see the lists as
        // its constructor fills them.
        RacerStyleProvider styleProvider = new RacerStyleProvider(applicationContext);
        if (config.dorroVo != null) {
            styleElement = styleProvider.getDorroVoFromId(config.dorroVo);
            // An id with no matching element leaves the face's current value in place. Only
            // dorroVo, accent and pop also raise a dirty flag; the dial, second dial, metal and
            // feature colors are only assigned.
            if (styleElement != null) {
                RacerWatchFace watchFace = RacerWatchFace.getInstance();
                watchFace.dorroVo = styleElement;
                watchFace.dorroVoDirty.set(true);
            }
        }

        if (config.dialColor != null) {
            styleElement = styleProvider.getDialColorFromId(config.dialColor);
            if (styleElement != null) {
                RacerWatchFace.getInstance().dialColor = styleElement;
            }
        }

        if (config.dialColor2 != null) {
            // The provider aliases this key to dial_colorable, so the second dial id is looked up
            // in the same list as the first dial color.
            styleElement = styleProvider.getStyleElementFromId(styleProvider.getStyleList("dial_colorable_2"), config.dialColor2);

            if (styleElement != null) {
                RacerWatchFace.getInstance().dialColorable2 = styleElement;
            }
        }

        if (config.metalColor != null) {
            styleElement = styleProvider.getStyleElementFromId(styleProvider.getStyleList("metal_colorable"), config.metalColor);
            if (styleElement != null) {
                RacerWatchFace.getInstance().metalColor = styleElement;
            }
        }

        if (config.featureColor != null) {
            // feature_colorable is aliased to accent_colorable, so feature ids resolve against the
            // accent list.
            styleElement = styleProvider.getStyleElementFromId(styleProvider.getStyleList("feature_colorable"), config.featureColor);
            if (styleElement != null) {
                RacerWatchFace.getInstance().featureColor = styleElement;
            }
        }

        if (config.accentColor != null) {
            styleElement = styleProvider.getAccentColorFromId(config.accentColor);
            if (styleElement != null) {
                RacerWatchFace watchFace = RacerWatchFace.getInstance();
                watchFace.accentColor = styleElement;
                watchFace.accentColorDirty.set(true);
            }
        }

        if (config.popColor != null) {
            styleElement = styleProvider.getPopColorFromId(config.popColor);
            if (styleElement != null) {
                RacerWatchFace watchFace = RacerWatchFace.getInstance();
                watchFace.popColor = styleElement;
                watchFace.popColorDirty.set(true);
            }
        }
    }

    @Override
    public void setCurrentStyleDataFromWatchFace() {
        RacerWatchFace rcwf = RacerWatchFace.getInstance();
        // This needs config set by processConfig or applyJsonFromConfigs first, and every style on
        // the watch face non-null. Otherwise a null dereference is thrown.
        config.dorroVo = rcwf.dorroVo.getId();
        config.dialColor = rcwf.dialColor.getId();
        config.dialColor2 = rcwf.dialColorable2.getId();
        config.metalColor = rcwf.metalColor.getId();
        config.featureColor = rcwf.featureColor.getId();
        config.accentColor = rcwf.accentColor.getId();
        config.popColor = rcwf.popColor.getId();
    }

    @Override
    public String configsToJson() {
        return DataAcquirer.getInstance().gson.toJson(config);
    }

    public SportRacer2Config(Context context) {
        super("EA_SportRacer2", context);
    }

    public static SportRacer2Config getInstance(Context context) {
        // The context is used only on the first call. A null context at that point throws, and
        // later calls return the same instance whatever context they pass.
        if (sInstance == null) {
            if (context != null) {
                sInstance = new SportRacer2Config(context);
            } else {
                throw new IllegalStateException("CANNOT INITIALIZE EA_SportRacer2 CONFIG SETTINGS WITH NULL CONTEXT");
            }
        }
        return sInstance;
    }

    @Override
    public void applyJsonFromConfigs() {
        String json = getJsonFromSharedPrefs();
        // This is the same parse processConfig begins with. Missing or empty JSON gives default
        // StyleValues.
        if (json == null || json.isEmpty()) {
            config = new StyleValues();
        } else {
            config = DataAcquirer.getInstance().gson.fromJson(json, StyleValues.class);
        }
    }
}
