package app.watchface.digital2;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;

/**
 * <p>
 * Singleton class for config settings for this watchface.
 * </p>
 */
public final class DigitalStyleConfigs extends StyleConfigs {
    /**
     * Singleton instance.
     */
    public static DigitalStyleConfigs instance;
    /**
     * Currently selected style style configuration.
     */
    public StyleSelection selection;

    /**
     * Constructs an instance.
     *
     * @param context application context.
     */
    public DigitalStyleConfigs(Context context) {
        // The key passed to the base class is the same name used in the null-context error below.
        super("EA_Digital5", context);
    }

    /**
     * Retrieve singleton instance. Context object must be non-null
     * the first time method is called (on creation),
     * but can be null afterwards.
     *
     * @param context application context.
     */
    public static DigitalStyleConfigs getInstance(Context context) {
        // Lazy creation without synchronization, so the first call is expected from a single
        // thread, such as surface creation.
        if (instance == null) {
            if (context != null) {
                instance = new DigitalStyleConfigs(context);
            } else {
                // Only the very first call needs a context; later calls return the stored instance
                // whatever context is passed.
                throw new IllegalStateException("CANNOT INITIALIZE EA_Digital5 CONFIG SETTINGS WITH NULL CONTEXT");
            }
        }

        return instance;
    }

    @Override
    public String configsToJson() {
        // Only the three exposed selection ids are written; a null selection serializes to the
        // Gson null literal.
        return DataAcquirer.getInstance().gson.toJson(selection);
    }

    @Override
    public void processConfig() {
        String configString = getJsonFromSharedPrefs();

        // Missing or empty preferences fall back to a selection whose ids are all null, so no
        // style is applied.
        if(configString == null || configString.isEmpty()){
            selection = new StyleSelection();
        }
        else {
            selection = DataAcquirer.getInstance().gson.fromJson(configString, StyleSelection.class);
        }

        // the resulting text is built but not used
        StyleElementFactory.newBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(selection)).toString();

        StyleCatalog catalog = new StyleCatalog(applicationContext);

        // Each id is applied only if it is set and the catalog still knows it; unknown ids leave
        // the watch face default in place.
        if(selection.dialColorId != null) {
            StyleElement element = catalog.getDialColorFromId(selection.dialColorId);
            if(element != null)
                DigitalWatchFace.getInstance().setDialColor(element);
        }
        if(selection.dorroVoId != null) {
            StyleElement element = catalog.getDorroVoFromId(selection.dorroVoId);
            if(element != null)
                DigitalWatchFace.getInstance().setDorroVo(element);
        }
        if(selection.accentColorId != null) {
            StyleElement element = catalog.getAccentColorFromId(selection.accentColorId);
            if(element != null)
                DigitalWatchFace.getInstance().setAccentColor(element);
        }
    }

    @Override
    public void applyJsonFromConfigs() {
        // Same parsing as processConfig, but the selection is not pushed to the watch face.
        String configString = getJsonFromSharedPrefs();

        if(configString == null || configString.isEmpty()){
            selection = new StyleSelection();
        }
        else {
            selection = DataAcquirer.getInstance().gson.fromJson(configString, StyleSelection.class);
        }
    }

    @Override
    public void setCurrentStyleDataFromWatchFace() {
        DigitalWatchFace watchFace = DigitalWatchFace.getInstance();
        // Copies the current ids back so the next configsToJson call reflects what is on screen.
        selection.dialColorId = watchFace.getDialColor().getId();
        selection.dorroVoId = watchFace.getDorroVo().getId();
        selection.accentColorId = watchFace.getAccentColor().getId();
    }

    /**
     * Internal class for containing config setup or user selections.
     */
    class StyleSelection {
        /**
         * Selected dial color.
         */
        @Expose public String dialColorId;
        /**
         * Selected dial style.
         */
        @Expose public String dorroVoId;
        /**
         * Selected accent color.
         */
        @Expose public String accentColorId;
    }
}
