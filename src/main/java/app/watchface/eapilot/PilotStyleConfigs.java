/*
 * Saves the watch face's chosen style elements as a JSON object of string ids and applies them to
 * the EaPilotDial singleton. applyJsonFromConfigs and processConfig both parse the stored JSON
 * into styleIds, and a missing or empty string gives a StyleIds with every id null. processConfig
 * then resolves each id through a fresh StyleCatalog and writes the matches onto the dial.
 * setCurrentStyleDataFromWatchFace copies the dial's current ids back into styleIds, and
 * configsToJson serializes them, so one of the parsing methods must run first to create styleIds.
 */
package app.watchface.eapilot;

import android.content.Context;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;

public class PilotStyleConfigs extends StyleConfigs {


    /**
     * Created lazily by getInstance; the public constructor can still build separate objects.
     */
    public static PilotStyleConfigs instance;
    /**
     * Null until applyJsonFromConfigs or processConfig assigns it.
     */
    public StyleIds styleIds;

    /**
     * The first call must pass a non-null Context or it throws IllegalStateException; later calls
     * return the existing instance and ignore the argument, so null is accepted then.
     */
    public static PilotStyleConfigs getInstance(Context context) {
        if (instance == null) {
            if (context != null) {
                instance = new PilotStyleConfigs(context);
            } else {
                throw new IllegalStateException("CANNOT INITIALIZE EA_Pilot CONFIG SETTINGS WITH NULL CONTEXT");
            }
        }
        return instance;
    }

    public PilotStyleConfigs(Context context) {
        super("EA_Pilot", context);
    }

    /**
     * Reads the dial's current element for each of the eight slots and writes its id into the
     * existing styleIds object.
     */
    @Override
    public void setCurrentStyleDataFromWatchFace() {
        EaPilotDial instance = EaPilotDial.getInstance();
        styleIds.dialColorId = instance.dialColor.getId();
        styleIds.dorroVoId = instance.dorroVo.getId();
        styleIds.handColorId = instance.handColor.getId();
        styleIds.indexColorId = instance.indexColor.getId();
        styleIds.indexStyleId = instance.indexStyle.getId();
        styleIds.popColorId = instance.popColor.getId();
        styleIds.accentColorId = instance.accentColor.getId();
        styleIds.handStyleId =instance.handStyle.getId();
    }

    @Override
    public void applyJsonFromConfigs() {
        String jsonFromSharedPrefs = getJsonFromSharedPrefs();
        // Example: a stored value of "" yields a new StyleIds with every id null, so a later
        // processConfig call changes nothing on the dial.
        this.styleIds = (jsonFromSharedPrefs != null && !jsonFromSharedPrefs.isEmpty()) ? DataAcquirer.getInstance().gson.fromJson(jsonFromSharedPrefs, StyleIds.class) : new StyleIds();
    }

    @Override
    public String configsToJson() {
        // Writes the same fields that the parsing methods read, so the output can be read back by
        // applyJsonFromConfigs.
        return DataAcquirer.getInstance().gson.toJson(this.styleIds);
    }

    /**
     * Unlike applyJsonFromConfigs, this also pushes the parsed ids onto the dial; a null id, or
     * one the catalog doesn't find, leaves that dial field unchanged.
     */
    @Override
    public void processConfig() {
        String jsonFromSharedPrefs = getJsonFromSharedPrefs();
        this.styleIds = (jsonFromSharedPrefs != null && !jsonFromSharedPrefs.isEmpty()) ? DataAcquirer.getInstance().gson.fromJson(jsonFromSharedPrefs, StyleIds.class) : new StyleIds();
        String jsonDump = "JSON: " + DataAcquirer.getInstance().gson.toJson(this.styleIds);
        // Built on each call, so the lookups below search newly loaded catalog lists.
        StyleCatalog styleCatalog = new StyleCatalog(applicationContext);
        if (styleIds.dialColorId != null) {
            StyleElement dialColor = styleCatalog.getDialColorFromId(styleIds.dialColorId);
            if (dialColor != null) {
                EaPilotDial eaPilotDial = EaPilotDial.getInstance();
                eaPilotDial.dialColor = dialColor;
                // Raises backgroundDirty so code watching that flag sees the new dial color; the
                // dorroVo branch raises the same flag.
                eaPilotDial.backgroundDirty.set(true);
            }
        }

        if (styleIds.dorroVoId != null) {
            StyleElement dorroVo = styleCatalog.getDorroVoFromId(styleIds.dorroVoId);
            if (dorroVo != null) {
                EaPilotDial eaPilotDial = EaPilotDial.getInstance();
                eaPilotDial.dorroVo = dorroVo;
                eaPilotDial.backgroundDirty.set(true);
            }
        }

        if (styleIds.handColorId != null) {
            StyleElement handColor = styleCatalog.getHandColorFromId(styleIds.handColorId);
            if (handColor != null) {
                // Hand, index and pop colors are assigned without raising any dirty flag.
                EaPilotDial.getInstance().handColor = handColor;
            }
        }

        if (styleIds.indexColorId != null) {
            StyleElement indexColor = styleCatalog.getIndexColorFromId(styleIds.indexColorId);
            if (indexColor != null) {
                EaPilotDial.getInstance().indexColor = indexColor;
            }
        }

        if (styleIds.indexStyleId != null) {
            StyleElement indexStyle = styleCatalog.getIndexStyleFromId(styleIds.indexStyleId);
            if (indexStyle != null) {
                EaPilotDial eaPilotDial = EaPilotDial.getInstance();
                eaPilotDial.indexStyle = indexStyle;
                // An index style change raises indexDirty rather than backgroundDirty.
                eaPilotDial.indexDirty.set(true);
            }
        }

        if (styleIds.popColorId != null) {
            StyleElement popColor = styleCatalog.getPopColorFromId(styleIds.popColorId);
            if (popColor != null) {
                EaPilotDial.getInstance().popColor = popColor;
            }
        }

        if (styleIds.accentColorId != null) {
            StyleElement accentColor = styleCatalog.getAccentColorFromId(styleIds.accentColorId);
            if (accentColor != null) {
                EaPilotDial eaPilotDial = EaPilotDial.getInstance();
                eaPilotDial.accentColor = accentColor;
                // The accent color's RGBA is also copied into four complication color settings:
                // text and title, icon, progress bar and track.
                eaPilotDial.getComplicationList().setComplicationsTextAndTitleColor(accentColor.getColorRgba());
                eaPilotDial.getComplicationList().setComplicationsIconColor(accentColor.getColorRgba());
                eaPilotDial.getComplicationList().setProgressBarColor(accentColor.getColorRgba());
                eaPilotDial.getComplicationList().setComplicationsTrackColor(accentColor.getColorRgba());
            }
        }

        if (styleIds.handStyleId != null) {
            // Hand style has no dedicated getter, so it is found with the generic lookup on the
            // "hand_styleable" list, which StyleCatalog fills with hand_1 to hand_3.
            StyleElement handStyle = styleCatalog.getStyleElementFromId(styleCatalog.getStyleList("hand_styleable"),styleIds.handStyleId);
            if (handStyle != null) {
                EaPilotDial eaPilotDial = EaPilotDial.getInstance();
                eaPilotDial.handStyle = handStyle;
                eaPilotDial.handsDirty.set(true);
            }
        }

    }

    /**
     * Serialized form of the selection: each field holds an element id, and any key absent from
     * the JSON stays null, so processConfig skips that slot.
     */
    class StyleIds {
        @com.google.gson.annotations.Expose
        public String dialColorId;
        @com.google.gson.annotations.Expose
        public String dorroVoId;
        @com.google.gson.annotations.Expose
        public String handColorId;
        @com.google.gson.annotations.Expose
        public String handStyleId;
        @com.google.gson.annotations.Expose
        public String indexColorId;
        @com.google.gson.annotations.Expose
        public String indexStyleId;
        @com.google.gson.annotations.Expose
        public String popColorId;
        @com.google.gson.annotations.Expose
        public String accentColorId;
        StyleIds() {}
    }
}
