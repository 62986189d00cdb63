package app.watchface.digital6;

import android.content.Context;
import android.text.TextUtils;

import app.style.StyleValues;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;

/**
 * Process-wide config for the "EA_Digital6" face: the dial style, dial colour and accent colour
 * ids, kept as JSON in shared preferences.
 */
public final class Digital6StyleConfigs extends StyleConfigs {

    /**
     * Set once by getInstance and never reset by this class, so every later caller shares the
     * config built from the first context.
     */
    public static Digital6StyleConfigs instance;
    /**
     * Replaced by a new object on each applyJsonFromConfigs, so ids written into the old object by
     * setCurrentStyleDataFromWatchFace are dropped on reload.
     */
    public StyleValues styleData;

    public Digital6StyleConfigs(Context context) {
        // The name this face's stored JSON goes under; a different name starts from defaults and
        // leaves the saved styles behind.
        super("EA_Digital6", context);
    }

    /**
     * Lazily creates the single config; the first call needs a non-null context, later calls return
     * the existing instance whatever context is passed.
     */
    public static Digital6StyleConfigs getInstance(Context context) {
        if (instance == null) {
            if (context != null) {
                instance = new Digital6StyleConfigs(context);
            } else {
                throw new IllegalStateException("CANNOT INITIALIZE EA_Digital6 CONFIG SETTINGS WITH NULL CONTEXT");
            }
        }
        return instance;
    }

    @Override
    public void applyJsonFromConfigs() {
        String json = getJsonFromSharedPrefs();
        // An empty or missing stored JSON yields default StyleValues rather than a null styleData.
        styleData = TextUtils.isEmpty(json)
                ? new StyleValues()
                : DataAcquirer.getInstance().gson.fromJson(json, StyleValues.class);
    }

    @Override
    public void processConfig() {
        // Reloads from storage first, so the face gets the stored ids rather than any set in
        // styleData since the last load.
        applyJsonFromConfigs();

        DialStyles styles = new DialStyles();
        Digital6WatchFace watchFace = Digital6WatchFace.getInstance();

        // Each id is applied only if it is set and still names a preset; an unknown id leaves the
        // face's current element in place.
        if (styleData.dorroVo != null) {
            StyleElement dorroVo = styles.getDorroVoFromId(styleData.dorroVo);
            if (dorroVo != null) {
                watchFace.setDorroVo(dorroVo);
            }
        }
        if (styleData.dialColor != null) {
            // Dial colours are looked up in allDialStyles and accents in getAllAccentColors(), so
            // a stored id only matches within its own list.
            StyleElement dialColor = styles.getStyleElementFromId(DialStyles.allDialStyles, styleData.dialColor);
            if (dialColor != null) {
                watchFace.setDialColor(dialColor);
            }
        }
        if (styleData.accentColor != null) {
            StyleElement accentColor = styles.getStyleElementFromId(DialStyles.getAllAccentColors(), styleData.accentColor);
            if (accentColor != null) {
                watchFace.setAccentColor(accentColor);
            }
        }
    }

    @Override
    public String configsToJson() {
        // Writes styleData as last loaded or updated; it does not read the face, so call
        // setCurrentStyleDataFromWatchFace first to capture the current looks.
        return DataAcquirer.getInstance().gson.toJson(styleData);
    }

    @Override
    public void setCurrentStyleDataFromWatchFace() {
        Digital6WatchFace watchFace = Digital6WatchFace.getInstance();
        // Requires styleData to be loaded, which the constructor does through applyJsonFromConfigs.
        styleData.dorroVo = watchFace.getDorroVo().getId();
        styleData.dialColor = watchFace.getDialColor().getId();
        styleData.accentColor = watchFace.getAccentColor().getId();
    }
}
