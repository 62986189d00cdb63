/*
 * Stores the emoticon face's style choices (colorable id, placement id, fullscreen flag) as JSON
 * under the "EA_Emoticon" config name, and applies them to the shared EmoticonWatchFace.
 * setCurrentStyleDataFromWatchFace copies the face's current state into settings, and
 * configsToJson serialises it. applyJsonFromConfigs only reads the stored JSON back into settings.
 * processConfig also pushes the stored values onto the face. obtain keeps a single instance in
 * sharedInstance.
 */
package app.emoticon;

import android.content.Context;

import com.google.gson.annotations.Expose;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.StyleOptions;
import com.solrerio.common.data.DataAcquirer;

public final class EmoticonStyleConfig extends StyleConfigs {

    /**
     * These are the values written to and read from JSON; a null id means nothing was stored, and
     * the face keeps its current style for it.
     */
    class StoredSettings {
        @Expose
        public String colorableId;

        @Expose
        public String placementId;

        @Expose
        public boolean fullscreen;
    }

    public StoredSettings settings;


    public static EmoticonStyleConfig sharedInstance;

    /**
     * The context matters only on the first call, which creates the shared instance; later calls
     * return that instance and ignore the argument. A null context on the first call throws
     * IllegalStateException.
     */
    public static EmoticonStyleConfig obtain(Context context){
        if(sharedInstance == null){
            if(context == null){
                throw new IllegalStateException("CANNOT INITIALIZE EA_Emoticon CONFIG SETTINGS WITH NULL CONTEXT");
            } else {
                sharedInstance = new EmoticonStyleConfig(context);
            }
        }
        return sharedInstance;
    }

    public EmoticonStyleConfig(Context context) {
        super("EA_Emoticon", context);
    }

    @Override
    public String configsToJson() {
        return DataAcquirer.getInstance().gson.toJson(settings);
    }

    @Override
    public void applyJsonFromConfigs() {
        String json = getJsonFromSharedPrefs();
        // Missing or empty JSON gives a fresh StoredSettings with null ids and fullscreen false,
        // so settings is never left null here.
        settings = (json == null || json.isEmpty()) ? new StoredSettings() :
                DataAcquirer.getInstance().gson.fromJson(json, StoredSettings.class);
    }

    @Override
    public void processConfig() {
        String json = getJsonFromSharedPrefs();
        settings = (json == null || json.isEmpty()) ? new StoredSettings() :
                DataAcquirer.getInstance().gson.fromJson(json, StoredSettings.class);
        StyleElementFactory.newBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(settings)).toString();

        // The options object rebuilds the colorable and placement lists, so stored ids can be
        // matched against them.
        final StyleOptions options = new EmoticonStyleOptions(applicationContext);

        EmoticonWatchFace faceInstance = EmoticonWatchFace.getInstance();

        // Fullscreen is applied first. Each setter on the face calls refresh, which marks the
        // emoticon models and GIF for rebuilding on the next draw.
        faceInstance.setFullscreen(settings.fullscreen);

        if (settings.colorableId != null) {
            // When no element comes back for the stored id, the face keeps its current colorable
            // instead of being set to null.
            StyleElement element = options.getStyleElementFromId(options.getStyleList("emoticon_colorable"), settings.colorableId);
            if (element != null) {
                faceInstance.setColorable(element);
            }
        }
        if (settings.placementId != null) {
            StyleElement element = options.getStyleElementFromId(options.getStyleList("emoticon_placement"), settings.placementId);
            if (element != null) {
                faceInstance.setPlacement(element);
            }
        }
    }

    @Override
    public void setCurrentStyleDataFromWatchFace() {
        EmoticonWatchFace faceInstance = EmoticonWatchFace.getInstance();

        // Requires settings to be non-null, so applyJsonFromConfigs or processConfig must have run
        // before this is called.
        settings.colorableId = faceInstance.colorable.getId();
        settings.placementId = faceInstance.placement.getId();
        settings.fullscreen = faceInstance.fullscreen;
    }
}
