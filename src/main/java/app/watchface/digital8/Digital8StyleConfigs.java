package app.watchface.digital8;

import android.content.Context;
import android.text.TextUtils;

import app.style.StyleValues;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;

/**
 * Process-wide config for the "EA_Digital8" face: the accent colour id, kept as JSON in shared
 * preferences.
 */
public final class Digital8StyleConfigs extends StyleConfigs {

    /**
     * Set once by getInstance and never reset by this class; later contexts are ignored.
     */
    public static Digital8StyleConfigs instance;
    /**
     * Replaced on each applyJsonFromConfigs, discarding ids set on the previous object.
     */
    public StyleValues styleData;

    public Digital8StyleConfigs(Context context) {
        // The name this face's stored JSON goes under; changing it starts from defaults.
        super("EA_Digital8", context);
    }

    /**
     * Lazily creates the single config; the first call needs a non-null context, later calls return
     * the existing instance whatever context is passed.
     */
    public static Digital8StyleConfigs getInstance(Context context) {
        if (instance == null) {
            if (context != null) {
                instance = new Digital8StyleConfigs(context);
            } else {
                throw new IllegalStateException("CANNOT INITIALIZE EA_Digital8 CONFIG SETTINGS WITH NULL CONTEXT");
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
        // Reloads from storage first, so the face gets the stored id rather than one set in
        // styleData since.
        applyJsonFromConfigs();

        // A missing id, or one no longer in the catalog, keeps the face's current accent.
        if (styleData.accentColor != null) {
            StyleElement accentColor = new StyleCatalog().getAccentColorFromId(styleData.accentColor);
            if (accentColor != null) {
                // setAccentColor also flags the complications for recolouring on the next draw.
                Digital8WatchFace.getInstance().setAccentColor(accentColor);
            }
        }
    }

    @Override
    public String configsToJson() {
        return DataAcquirer.getInstance().gson.toJson(styleData);
    }

    @Override
    public void setCurrentStyleDataFromWatchFace() {
        // Requires styleData to be loaded, which the constructor does through applyJsonFromConfigs.
        styleData.accentColor = Digital8WatchFace.getInstance().getAccentColor().getId();
    }
}
