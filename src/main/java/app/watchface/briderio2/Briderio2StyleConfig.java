/*
 * Saves and restores the Briderio2 watch face's style choices as a set of string ids, serialised
 * with the shared Gson instance from DataAcquirer. setCurrentStyleDataFromWatchFace copies the ids
 * of the face's current StyleElements into styleData, and configsToJson turns that object into
 * JSON. applyJsonFromConfigs and processConfig rebuild styleData from the stored JSON.
 * processConfig then resolves each id through a new BriderioStyleCatalog and pushes the matches
 * back onto the BriderioWatchFace singleton, raising dirty flags where the dial or index changed.
 * setCurrentStyleDataFromWatchFace writes into the existing object, so styleData must be loaded by
 * one of those two methods first.
 */
package app.watchface.briderio2;

import android.content.Context;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.google.gson.annotations.Expose;

/**
 * The Configuration class for Briderio2 Watchface
 */
public final class Briderio2StyleConfig extends StyleConfigs {

    /**
     * Stays null until the first getOrCreate call sets it; later calls return this same object.
     */
    public static Briderio2StyleConfig instance;

    /**
     * Ids of the chosen styles; null until applyJsonFromConfigs or processConfig assigns it.
     */
    public StyleIds styleData;


    @Override
    public void setCurrentStyleDataFromWatchFace() {
        // Reads each element from the live watch face, so any of the seven styles still being null
        // there throws on getId.
        BriderioWatchFace watchFace = BriderioWatchFace.getInstance();
        styleData.dialColorId = watchFace.dialColor.getId();
        styleData.dorroVoId = watchFace.dorroVo.getId();
        styleData.handColorId = watchFace.handColor.getId();
        styleData.indexColorId = watchFace.indexColor.getId();
        styleData.indexStyleId = watchFace.indexStyle.getId();
        styleData.dateColorId = watchFace.dateColor.getId();
        styleData.accentColorId = watchFace.accentColor.getId();
    }

    public Briderio2StyleConfig(Context context) {
        super("EA_Briderio2", context);
    }

    /**
     * Returns the single shared config and creates it on the first call; the context is checked
     * and used only then, so later calls may pass null.
     */
    public static Briderio2StyleConfig getOrCreate(Context context) {
        if (instance == null) {
            if (context == null) {
                throw new IllegalStateException("CANNOT INITIALIZE EA_Briderio2 CONFIG SETTINGS WITH NULL CONTEXT");
            }
            instance = new Briderio2StyleConfig(context);
        }
        return instance;
    }

    @Override
    public void applyJsonFromConfigs() {
        // With no stored text or an empty string it falls back to a new StyleIds whose ids are all
        // null, so callers can read its fields without checking styleData itself.
        String json = getJsonFromSharedPrefs();
        if (json != null && !json.isEmpty()) {
            styleData = DataAcquirer.getInstance().gson.fromJson(json, StyleIds.class);
        } else {
            styleData = new StyleIds();
        }
    }

    @Override
    public String configsToJson() {
        // Serialises the current ids; if styleData was never loaded, Gson writes the JSON literal
        // null.
        return DataAcquirer.getInstance().gson.toJson(styleData);
    }

    @Override
    public void processConfig() {
        String json;
        BriderioStyleCatalog catalog;
        StyleElement style;

        // Loads the ids exactly as applyJsonFromConfigs does, so processConfig does not depend on
        // that method being called first.
        json = getJsonFromSharedPrefs();
        if (json != null && !json.isEmpty()) {
            styleData = DataAcquirer.getInstance().gson.fromJson(json, StyleIds.class);
        } else {
            styleData = new StyleIds();
        }
        // Debug text of the loaded configuration; the result is not used
        new StringBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(styleData)).toString();

        // A fresh catalog is built on every call, and all id lookups below are made against it.
        catalog = new BriderioStyleCatalog(applicationContext);

        // An id is applied only when it is set and the catalog returns an element for it, so an
        // unknown id leaves the face's current style in place. Dial colour and dorroVo both mark
        // the dial dirty and index style marks the index dirty, while hand and date colours set no
        // flag.
        if (styleData.dialColorId != null) {
            style = catalog.getDialColorFromId(styleData.dialColorId);
            if (style != null) {
                BriderioWatchFace.getInstance().dialColor = style;
                BriderioWatchFace.getInstance().dialDirty.set(true);
            }
        }
        if (styleData.dorroVoId != null) {
            style = catalog.getDorroVoFromId(styleData.dorroVoId);
            if (style != null) {
                BriderioWatchFace.getInstance().dorroVo = style;
                BriderioWatchFace.getInstance().dialDirty.set(true);
            }
        }
        if (styleData.handColorId != null) {
            style = catalog.getHandColorFromId(styleData.handColorId);
            if (style != null) {
                BriderioWatchFace.getInstance().handColor = style;
            }
        }
        if (styleData.indexColorId != null) {
            style = catalog.getIndexColorFromId(styleData.indexColorId);
            if (style != null) {
                BriderioWatchFace.getInstance().indexColor = style;
            }
        }
        if (styleData.indexStyleId != null) {
            style = catalog.getIndexStyleFromId(styleData.indexStyleId);
            if (style != null) {
                BriderioWatchFace.getInstance().indexStyle = style;
                BriderioWatchFace.getInstance().indexDirty.set(true);
            }
        }

        if (styleData.dateColorId != null) {
            style = catalog.getDateColorFromId(styleData.dateColorId);
            if (style != null) {
                BriderioWatchFace.getInstance().dateColor = style;
            }
        }
        // The accent colour also recolours the complications: its single RGBA value goes to their
        // text and title, icons, track and progress bar.
        if (styleData.accentColorId != null) {
            style = catalog.getAccentColorFromId(styleData.accentColorId);
            if (style != null) {
                BriderioWatchFace watchFace = BriderioWatchFace.getInstance();
                watchFace.accentColor = style;
                watchFace.getComplicationList().setComplicationsTextAndTitleColor(
                                style.getColorRgba());
                watchFace.getComplicationList().setComplicationsIconColor(
                                style.getColorRgba());
                watchFace.getComplicationList().setComplicationsTrackColor(
                                style.getColorRgba());
                watchFace.getComplicationList().setProgressBarColor(
                                style.getColorRgba());
            }
        }
    }

    /**
     * Gson model of the stored selection, with one nullable id string per styleable part, matching
     * the fields copied in setCurrentStyleDataFromWatchFace.
     */
    @SuppressWarnings("FieldCanBeLocal")
    class StyleIds {
        @Expose
        public String dialColorId;
        @Expose
        public String dorroVoId;
        @Expose
        public String handColorId;
        @Expose
        public String indexColorId;
        @Expose
        public String indexStyleId;
        @Expose
        public String dateColorId;
        @Expose
        public String accentColorId;
    }
}
