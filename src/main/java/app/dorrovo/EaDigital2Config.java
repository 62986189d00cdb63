/*
 * Persists the four style ids under the "EA_Digital2" key and restores them into the
 * EaDigitalDialFace singleton. processConfig first loads JSON into settings, then resolves each id
 * through a fresh DorroVoCatalog. Each match is written into the face and marked dirty.
 * setCurrentStyleDataFromWatchFace copies ids back from the face, and configsToJson serializes
 * them with the shared Gson instance. settings stays null until applyJsonFromConfigs runs, so that
 * step must precede any use of settings.
 */
package app.dorrovo;

import android.content.Context;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.engine.GLColor;

/**
 * Holds the saved dial, color, accent and glass filter ids for the "EA_Digital2" config, and
 * pushes them into EaDigitalDialFace when processed.
 */
public final class EaDigital2Config extends StyleConfigs {

    class StyleSelection {

        /**
         * Each id may be null after loading; processConfig skips a null id and leaves that part of
         * EaDigitalDialFace unchanged.
         */
        @com.google.gson.annotations.Expose
        public String dorroVoId;

        @com.google.gson.annotations.Expose
        public String dialColorId;

        @com.google.gson.annotations.Expose
        public String accentColorId;

        @com.google.gson.annotations.Expose
        public String glassFilterId;

        /**
         * The argument is ignored; applyJsonFromConfigs passes null when no saved JSON exists.
         */
        public StyleSelection(DialSettingsStub stub) {
        }
    }

    /**
     * Set only by ofContext on its first call with a non-null context. Later calls return this
     * same object whatever context they pass.
     */
    public static EaDigital2Config instance;

    public StyleSelection settings;

    public EaDigital2Config(Context context) {
        super("EA_Digital2", context);
    }

    public static EaDigital2Config ofContext(Context context) {
        if ( instance == null ) {
            if ( context != null )
                instance = new EaDigital2Config(context);
            else
                throw new IllegalStateException("CANNOT INITIALIZE EA_Digital2 CONFIG SETTINGS WITH NULL CONTEXT");
        }

        return instance;
    }

    @Override
    public void processConfig() {
        StyleElement styleEle; EaDigitalDialFace state; String id; DorroVoCatalog catalog;

        // Must run first: it replaces settings, which every block below dereferences.
        applyJsonFromConfigs();

        // The debug text is built but not written anywhere
        new StringBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(settings)).toString();

        // Initialize style from settings
        catalog = new DorroVoCatalog(applicationContext);

        // Update the watchface state
        id = settings.dorroVoId;
        // A null id or an id the catalog cannot resolve leaves the face's current element in
        // place. A new dial style dirties both color and style.
        if ( id != null && (styleEle = catalog.getDorroVoFromId(id)) != null ) {
            state = EaDigitalDialFace.getInstance();
            state.dorroVo = styleEle;
            state.colorDirty.set(true);
            state.styleDirty.set(true);
        }

        id = settings.dialColorId;
        if ( id != null && (styleEle = catalog.getDialColorFromId(id)) != null ) {
            state = EaDigitalDialFace.getInstance();
            state.dialColor = styleEle;
            // The hand tint follows the dial color here, but the glass filter block below may
            // override it. For example, dial "navy" with glass "red" ends with blackStyle as the
            // tint.
            state.handTintElement = state.dialColor;
            state.colorDirty.set(true);
        }

        id = settings.accentColorId;
        if ( id != null && (styleEle = catalog.getAccentColorFromId(id)) != null ) {
            state = EaDigitalDialFace.getInstance();
            state.accentColor = styleEle;
            // Sets no dirty flag itself. If a glass filter id is also resolved, tintRgba is
            // recomputed below.
            state.tintRgba = state.accentColor.getColorRgba();
        }

        id = settings.glassFilterId;
        if ( id != null && (styleEle = catalog.getStyleElementFromId(catalog.getStyleList("glass_filter_colorable"), id)) != null ) {
            state = EaDigitalDialFace.getInstance();
            state.glassFilter = styleEle;
            // Example: id "off" gives glassFilterOn false, so tintRgba takes the accent color and
            // the hand tint returns to the dial color. Any other id gives WHITE_RGBA and
            // blackStyle. The face's accentColor must be non-null here.
            state.glassFilterOn = ! state.glassFilter.getId().equals("off");
            state.tintRgba = state.glassFilterOn ? GLColor.WHITE_RGBA : state.accentColor.getColorRgba();
            state.handTintElement = state.glassFilterOn ? DorroVoCatalog.blackStyle : state.dialColor;
            state.styleDirty.set(true);
            state.colorDirty.set(true);
        }
    }

    @Override
    public void applyJsonFromConfigs() {
        String jsonshit = getJsonFromSharedPrefs();

        // Null or empty JSON yields a selection whose ids are all null, so processConfig then
        // changes nothing on the face.
        settings = jsonshit == null || jsonshit.isEmpty() ? new StyleSelection(null) : DataAcquirer.getInstance().gson.fromJson(jsonshit, StyleSelection.class);
    }

    /**
     * Serializes the 'settings' variable as a JSON string.
     * @return The json results
     */
    @Override
    public String configsToJson() {
        String json = DataAcquirer.getInstance().gson.toJson(settings);

        return json;
    }

    /**
     * Copies the current style ids from EaDigitalDialFace into 'settings'.
     */
    @Override
    public void setCurrentStyleDataFromWatchFace() {
        EaDigitalDialFace state = EaDigitalDialFace.getInstance();

        // All four of the face's elements must be non-null, and settings must already be loaded.
        settings.dorroVoId = state.dorroVo.getId();
        settings.dialColorId = state.dialColor.getId();
        settings.accentColorId = state.accentColor.getId();
        settings.glassFilterId = state.glassFilter.getId();
    }
}
