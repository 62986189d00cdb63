/*
 * Saves and restores the ids of the EA_Racer watch face's chosen styles. The ids live in a
 * SavedStyleIds object that is read from JSON in shared preferences through the DataAcquirer Gson
 * instance. setCurrentStyleDataFromWatchFace copies the current ids from the RacerWatchFace
 * singleton into it, and configsToJson turns it back into JSON. processConfig reloads the ids,
 * resolves each one through a new EaRacerStyles and applies it to the watch face, raising that
 * part's dirty flag. One lazily created instance is shared through obtainInstance.
 */
package app.watchface.config;

import android.content.Context;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.google.gson.annotations.Expose;

public class EaRacerConfigs extends StyleConfigs{
   /**
    * Set by the first obtainInstance call and returned unchanged on every later one.
    */
   public static EaRacerConfigs instance;
   /**
    * Null until applyJsonFromConfigs or processConfig assigns it, so
    * setCurrentStyleDataFromWatchFace must not run before one of them.
    */
   public SavedStyleIds savedConfig;

   /** do NOT instantiate directly; use the public interface obtainInstance(Context) */
   public EaRacerConfigs(Context applicationContext){
       super("EA_Racer",applicationContext);
   }

   /** call whenever you need access to the public interface of this class. */
   public static EaRacerConfigs obtainInstance(Context context){
       // The context is checked only while no instance exists; once one is stored, a later call
       // with a null context still returns it.
       if (instance == null) {
           if (context == null) {
               throw new IllegalStateException("CANNOT INITIALIZE EA_Racer CONFIG SETTINGS WITH NULL CONTEXT");
           }
           instance = new EaRacerConfigs(context);
       }
       return instance;
   }

    @Override
    public void applyJsonFromConfigs() {
        String jsonString = getJsonFromSharedPrefs();
        // A null or empty string means nothing was saved yet. In that case a blank SavedStyleIds
        // is used, and because all its ids are null, processConfig leaves the watch face
        // unchanged.
        if (jsonString != null && !jsonString.isEmpty()) {
            savedConfig = DataAcquirer.getInstance().gson.fromJson(jsonString,SavedStyleIds.class);
        } else {
            savedConfig = new SavedStyleIds();
        }
    }

    @Override
    public String configsToJson(){
        return DataAcquirer.getInstance().gson.toJson(savedConfig);
    }

    @Override
    public void setCurrentStyleDataFromWatchFace() {
        // Each style field read from the watch face must be non-null, or its getId call throws.
        RacerWatchFace watchFace = RacerWatchFace.getInstance();
        savedConfig.dialColorId = watchFace.dialColor.getId();
        savedConfig.dorroVoId = watchFace.dorroVo.getId();
        savedConfig.metalColorId = watchFace.metalColor.getId();
        savedConfig.handColorId = watchFace.handColor.getId();
        savedConfig.indexStyleId = watchFace.indexStyle.getId();
        savedConfig.popColorId = watchFace.popColor.getId();
        savedConfig.accentColorId = watchFace.accentColor.getId();
    }

    @Override
    public void processConfig(){
        String jsonString = getJsonFromSharedPrefs();
        if (jsonString != null && !jsonString.isEmpty()) {
            savedConfig = DataAcquirer.getInstance().gson.fromJson(jsonString, SavedStyleIds.class);
        } else {
            savedConfig = new SavedStyleIds();
        }
        new StringBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(savedConfig)).toString();
        // A new EaRacerStyles is built on each call, so lookups search the lists its constructor
        // fills.
        EaRacerStyles  styles = new EaRacerStyles(applicationContext);
        StyleElement element;
        String stringId;
        // An id changes the face only if it is non-null and resolves to an element; otherwise the
        // face keeps its current value for that part.
        stringId = savedConfig.dialColorId;
        if (stringId != null) {
            element = styles.getDialColorFromId(stringId);
            if (element != null) {
                RacerWatchFace watchFace = RacerWatchFace.getInstance();
                watchFace.dialColor = element;
                watchFace.dialDirty.set(true);
            }
        }
        stringId = savedConfig.dorroVoId;
        if (stringId != null) {
            element = styles.getDorroVoFromId(stringId);
            if (element != null) {
                RacerWatchFace watchFace = RacerWatchFace.getInstance();
                watchFace.dorroVo = element;
                // The dial style raises the same dialDirty flag as the dial color.
                watchFace.dialDirty.set(true);
            }
        }
        stringId = savedConfig.metalColorId;
        if (stringId != null) {
            // Metal is looked up in the metal_colorable list through the generic
            // getStyleElementFromId.
            element = styles.getStyleElementFromId(
                    styles.getStyleList("metal_colorable"),
                    stringId);
            if (element != null) {
                RacerWatchFace watchFace = RacerWatchFace.getInstance();
                watchFace.metalColor = element;
                watchFace.metalDirty.set(true);
            }
        }
        stringId = savedConfig.handColorId;
        if (stringId != null) {
            element = styles.getHandColorFromId(stringId);
            if (element != null) {
                RacerWatchFace watchFace = RacerWatchFace.getInstance();
                // Hand and pop colors set no dirty flag, unlike dial, metal and index.
                watchFace.handColor = element;
            }
        }
        stringId = savedConfig.indexStyleId;
        if (stringId != null) {
            element = styles.getIndexStyleFromId(stringId);
            if (element != null) {
                RacerWatchFace watchFace = RacerWatchFace.getInstance();
                watchFace.indexStyle = element;
                watchFace.indexDirty.set(true);
            }
        }
        stringId = savedConfig.popColorId;
        if (stringId != null) {
            element = styles.getPopColorFromId(stringId);
            if (element != null) {
                RacerWatchFace watchFace = RacerWatchFace.getInstance();
                watchFace.popColor = element;
            }
        }
        stringId = savedConfig.accentColorId;
        if (stringId != null) {
            element = styles.getAccentColorFromId(stringId);
            if (element != null) {
                RacerWatchFace watchFace = RacerWatchFace.getInstance();
                watchFace.accentColor = element;
                // handle complications
                watchFace.getComplicationList().setComplicationsIconColor(element.getColorRgba());
                watchFace.getComplicationList().setComplicationsTextAndTitleColor(element.getColorRgba());
                watchFace.getComplicationList().setProgressBarColor(element.getColorRgba());
                watchFace.getComplicationList().setComplicationsTrackColor(element.getColorRgba());
            }
        }
    }

    class SavedStyleIds {
        @Expose
        public String dialColorId;
        @Expose
        public String dorroVoId;
        @Expose
        public String metalColorId;
        @Expose
        public String handColorId;
        @Expose
        public String indexStyleId;
        @Expose
        public String popColorId;
        @Expose
        public String accentColorId;
    }
}
