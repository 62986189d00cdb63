/*
 * Keeps the classic face's style choices in a StyleValues object, read from and written to storage
 * as Gson JSON, and moves those choices between storage and the ClassicDialWatchFace singleton.
 * processConfig reads the stored JSON, builds a new ClassicStyleCatalog and resolves each stored
 * id against its lists to set the matching watch-face field. setCurrentStyleDataFromWatchFace
 * copies the ids back the other way, and configsToJson serializes them. getInstance hands out one
 * shared instance.
 */
package app.style.classic;

import android.content.Context;

import app.style.StyleValues;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;

import java.util.ArrayList;

/**
 * Utility class to save and set styles configs.
 */
public final class ClassicStyleConfigs extends StyleConfigs {

    /**
     * Set by the first successful getInstance call and returned by every later one.
     */
    public static ClassicStyleConfigs instance;

    /**
     * Null until applyJsonFromConfigs or processConfig runs. The other methods read it without a
     * null check.
     */
    public StyleValues settings;

    public static ClassicStyleConfigs getInstance(Context context) {
        // A null context only throws when no instance exists yet. Once one exists, the argument is
        // ignored and may be null.
        if (instance == null) {
            if (context != null) {
                instance = new ClassicStyleConfigs(context);
            } else {
                throw new IllegalStateException(
                        "CANNOT INITIALIZE EA_Classic6 CONFIG SETTINGS WITH NULL CONTEXT");
            }
        }
        return instance;
    }

    public ClassicStyleConfigs(Context applicationContext) {
        // Passes "EA_Classic6" to the base class, the same name shown in the getInstance error
        // message.
        super("EA_Classic6", applicationContext);
    }

    @Override
    public void applyJsonFromConfigs() {
        String json = getJsonFromSharedPrefs();
        // A missing or empty JSON string yields a default StyleValues, so settings is non-null
        // after this call.
        if (json != null && !json.isEmpty()) {
            settings = DataAcquirer.getInstance().gson.fromJson(json, StyleValues.class);
        } else {
            settings = new StyleValues();
        }
    }

    @Override
    public String configsToJson() {
        return DataAcquirer.getInstance().gson.toJson(settings);
    }

    @Override
    public void setCurrentStyleDataFromWatchFace() {
        // settings must already be set, or the first assignment throws NullPointerException. Each
        // of the eight watch-face fields must also be non-null, since getId is called on every
        // one.
        ClassicDialWatchFace watchFace = ClassicDialWatchFace.getInstance();
        settings.dorroVo = watchFace.dorroVo.getId();
        settings.dialColor = watchFace.dialColor.getId();
        settings.handColor = watchFace.handColor.getId();
        settings.secondHandColor = watchFace.secondHandColor.getId();
        settings.indexColor = watchFace.indexColor.getId();
        settings.accentColor = watchFace.accentColor.getId();
        settings.featureColor = watchFace.featureColor.getId();
        settings.popColor = watchFace.popColor.getId();
    }

    @Override
    public void processConfig() {
        String jsonSettings = getJsonFromSharedPrefs();
        // Parses the same way as applyJsonFromConfigs, so missing or empty JSON gives defaults.
        if (jsonSettings != null && !jsonSettings.isEmpty()) {
            settings = DataAcquirer.getInstance().gson.fromJson(jsonSettings, StyleValues.class);
        } else {
            settings = new StyleValues();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("JSON: ");
        sb.append(DataAcquirer.getInstance().gson.toJson(settings));

        // A new catalog is built on every call, so the lookups below use freshly filled lists.
        ClassicStyleCatalog catalog = new ClassicStyleCatalog(applicationContext);

        // Check to see each existence of the value in settings and pass them to the watch face.

        if (settings.dorroVo != null) {
            // For each field, a null id skips the field. An id the catalog does not find gives
            // null and leaves the watch-face value unchanged. Only dorroVo and accentColor also
            // set a changed flag after assigning.
            StyleElement styleObject = catalog.getDorroVoFromId(settings.dorroVo);
            if (styleObject != null) {
                ClassicDialWatchFace watchFace = ClassicDialWatchFace.getInstance();
                watchFace.dorroVo = styleObject;
                watchFace.dorroVoChanged.set(true);
            }
        }

        if (settings.dialColor != null) {
            StyleElement styleObject = catalog.getDialColorFromId(settings.dialColor);
            if (styleObject != null) {
                ClassicDialWatchFace.getInstance().dialColor = styleObject;
            }
        }

        if (settings.indexColor != null) {
            StyleElement styleObject = catalog.getIndexColorFromId(settings.indexColor);
            if (styleObject != null) {
                ClassicDialWatchFace.getInstance().indexColor = styleObject;
            }
        }

        if (settings.handColor != null) {
            // Resolved by searching the hand list directly with the generic id lookup.
            ArrayList<StyleElement> handList = catalog.getStyleList("hand_colorable");
            StyleElement styleObject = catalog.getStyleElementFromId(handList, settings.handColor);
            if (styleObject != null) {
                ClassicDialWatchFace.getInstance().handColor = styleObject;
            }
        }
        if (settings.secondHandColor != null) {
            // "hand_colorable_2" maps to the same hand list in ClassicStyleCatalog.getStyleList,
            // so second-hand ids match hand elements.
            ArrayList<StyleElement> handList = catalog.getStyleList("hand_colorable_2");
            StyleElement styleObject = catalog.getStyleElementFromId(handList, settings.secondHandColor);
            if (styleObject != null) {
                ClassicDialWatchFace.getInstance().secondHandColor = styleObject;
            }
        }
        if (settings.accentColor != null) {
            StyleElement styleObject = catalog.getAccentColorFromId(settings.accentColor);
            if (styleObject != null) {
                ClassicDialWatchFace watchFace = ClassicDialWatchFace.getInstance();
                watchFace.accentColor = styleObject;
                // As with dorroVo, the changed flag is raised only when a matching element was
                // found.
                watchFace.accentColorChanged.set(true);
            }
        }
        if (settings.featureColor != null) {
            // "feature_colorable" resolves to the accent list, so feature ids are looked up among
            // the accent elements.
            ArrayList<StyleElement> handList = catalog.getStyleList("feature_colorable");
            StyleElement styleObject = catalog.getStyleElementFromId(handList, settings.featureColor);
            if (styleObject != null) {
                ClassicDialWatchFace.getInstance().featureColor = styleObject;
            }
        }
        if (settings.popColor != null) {
            StyleElement styleObject = catalog.getPopColorFromId(settings.popColor);
            if (styleObject != null) {
                ClassicDialWatchFace.getInstance().popColor = styleObject;
            }
        }
    }
}
