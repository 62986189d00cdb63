/*
 * Saves and restores the Classic4 face's chosen style elements as string ids kept as JSON in
 * shared preferences. processConfig parses the stored JSON into StyleIds. It then looks up each
 * non-null id in its catalog list and puts any match on the ClassicWatchFace singleton, setting
 * the dirty flag tied to that part. setCurrentStyleDataFromWatchFace copies the face's current ids
 * back into StyleIds, and configsToJson serializes them, so styleIds must be loaded before either
 * is called.
 */
package app.watchface.classic;

import android.content.Context;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;

import com.google.gson.annotations.Expose;

public final class Classic4StyleConfigs extends StyleConfigs {
    /**
     * Single shared copy, created lazily by getInstance; the public constructor does not set it,
     * so an object built directly is separate from this one.
     */
    public static Classic4StyleConfigs instance;

    // Ids of the selected style elements, stored as JSON in the shared preferences.
    class StyleIds {

        /**
         * Each id stays null until set, and a null id makes processConfig leave that part of the
         * face unchanged.
         */
        @Expose
        public String dorroVoId;

        @Expose
        public String dialColorId;

        @Expose
        public String handStyleId;

        @Expose
        public String handColorId;

        @Expose
        public String handColor2Id;

        @Expose
        public String popColorId;

        @Expose
        public String accentColorId;

        @Expose
        public String bottomStyleId;
    }

    /**
     * Null until processConfig or applyJsonFromConfigs runs; the copy-back and serialize methods
     * read it directly.
     */
    public StyleIds styleIds;

    @Override
    public void processConfig() {

        String loadedJson = getJsonFromSharedPrefs();

        // A null or empty string means nothing was saved; both give a StyleIds with every id null,
        // so none of the blocks below change the face.
        styleIds =
                loadedJson == null || loadedJson.isEmpty()
                        ? new StyleIds()
                        : DataAcquirer.getInstance().gson.fromJson(loadedJson, StyleIds.class);

        String newJsonStr =
                "JSON: " + DataAcquirer.getInstance().gson.toJson(styleIds);

        // The catalog is built on each call from the application context; each id is searched only
        // in the list named by the key beside it.
        ClassicStyleCatalog acquirer = new ClassicStyleCatalog(applicationContext);

        StyleElement newElement;

        // Every block skips a null id, looks it up, and on a null result keeps the face's current
        // element; dorroVo and dialColor both set dialDirty.
        if (styleIds.dorroVoId != null) {
            newElement = acquirer.getStyleElementFromId(acquirer.getStyleList("dial_styleable"), styleIds.dorroVoId);
            if (newElement != null) {
                ClassicWatchFace watch = ClassicWatchFace.getInstance();
                watch.dorroVo = newElement;
                watch.dialDirty.set(true);
            }
        }

        if (styleIds.dialColorId != null) {
            newElement = acquirer.getStyleElementFromId(acquirer.getStyleList("dial_colorable"), styleIds.dialColorId);
            if (newElement != null) {
                ClassicWatchFace watch = ClassicWatchFace.getInstance();
                watch.dialColor = newElement;
                watch.dialDirty.set(true);
            }
        }

        if (styleIds.handStyleId != null) {
            newElement = acquirer.getStyleElementFromId(acquirer.getStyleList("hand_styleable"), styleIds.handStyleId);
            if (newElement != null) {
                ClassicWatchFace watch = ClassicWatchFace.getInstance();
                watch.handStyle = newElement;
                watch.handDirty.set(true);
            }
        }

        // handColor, like popColor below, is assigned without setting any dirty flag.
        if (styleIds.handColorId != null) {
            newElement = acquirer.getStyleElementFromId(acquirer.getStyleList("hand_colorable"), styleIds.handColorId);
            if (newElement != null) {
                ClassicWatchFace.getInstance().handColor = newElement;
            }
        }

        // handColor2 and accentColor both set colorDirty.
        if (styleIds.handColor2Id != null) {
            newElement = acquirer.getStyleElementFromId(acquirer.getStyleList("hand_colorable_2"), styleIds.handColor2Id);
            if (newElement != null) {
                ClassicWatchFace watch = ClassicWatchFace.getInstance();
                watch.handColor2 = newElement;
                watch.colorDirty.set(true);
            }
        }

        if (styleIds.popColorId != null) {
            newElement = acquirer.getStyleElementFromId(acquirer.getStyleList("pop_colorable"), styleIds.popColorId);
            if (newElement != null) {
                ClassicWatchFace.getInstance().popColor = newElement;
            }
        }

        if (styleIds.accentColorId != null) {
            newElement = acquirer.getStyleElementFromId(acquirer.getStyleList("accent_colorable"), styleIds.accentColorId);
            if (newElement != null) {
                ClassicWatchFace watch = ClassicWatchFace.getInstance();
                watch.accentColor = newElement;
                watch.colorDirty.set(true);
            }
        }

        // The bottomStyle change is signalled through capDirty.
        if (styleIds.bottomStyleId != null) {
            newElement = acquirer.getStyleElementFromId(acquirer.getStyleList("bottom_styleable"), styleIds.bottomStyleId);
            if (newElement != null) {
                ClassicWatchFace watch = ClassicWatchFace.getInstance();
                watch.bottomStyle = newElement;
                watch.capDirty.set(true);
            }
        }
    }

    /**
     * Calls getId on all eight watch-face elements, so each must be non-null and styleIds must
     * already exist, or a NullPointerException is thrown; it only updates styleIds in memory, and
     * configsToJson serializes them separately.
     */
    @Override
    public void setCurrentStyleDataFromWatchFace() {

        ClassicWatchFace watch = ClassicWatchFace.getInstance();

        styleIds.dorroVoId = watch.dorroVo.getId();
        styleIds.dialColorId = watch.dialColor.getId();
        styleIds.handStyleId = watch.handStyle.getId();
        styleIds.handColorId = watch.handColor.getId();
        styleIds.handColor2Id = watch.handColor2.getId();
        styleIds.popColorId = watch.popColor.getId();
        styleIds.accentColorId = watch.accentColor.getId();
        styleIds.bottomStyleId = watch.bottomStyle.getId();
    }

    /**
     * A null context throws only while no instance exists; after that every call returns the same
     * object and ignores its argument.
     */
    public static Classic4StyleConfigs getInstance(Context context) {

        if (instance == null) {
            if (context == null) {
                throw new IllegalStateException("CANNOT INITIALIZE " + "EA_Classic4" + " CONFIG SETTINGS WITH NULL CONTEXT");
            }
            instance = new Classic4StyleConfigs(context);
        }
        return instance;
    }

    /**
     * The style name goes to the base class; getInstance repeats it in its error text.
     */
    public Classic4StyleConfigs(Context context) {
        super("EA_Classic4", context);
    }

    /**
     * Parses the stored JSON into styleIds the same way processConfig does, but leaves the watch
     * face untouched.
     */
    @Override
    public void applyJsonFromConfigs() {
        String loadedJson = getJsonFromSharedPrefs();
        styleIds = loadedJson == null || loadedJson.isEmpty()
                ? new StyleIds()
                : DataAcquirer.getInstance().gson.fromJson(loadedJson, StyleIds.class);
    }

    /**
     * Uses the shared Gson from DataAcquirer, the same one the parsing methods use, so the output
     * round-trips through them.
     */
    @Override
    public String configsToJson() {
        return DataAcquirer.getInstance().gson.toJson(styleIds);
    }
}
