/*
 * Keeps the user's dial and index style choices for this face and pushes them onto the shared
 * DialWatchFace instance. The choices are stored in shared preferences as JSON holding two style
 * ids. processConfig parses them and applies matching elements to the face,
 * setCurrentStyleDataFromWatchFace copies the face's current ids back, and configsToJson turns
 * them into JSON again.
 */
package app.style.amber2;

import android.content.Context;

import com.google.gson.annotations.Expose;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;

public final class EaAmber2StyleConfigs extends StyleConfigs {
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static EaAmber2StyleConfigs instance;

    class Selection {
        @Expose
        public String dorroVoId;
        @Expose
        public String indexStyleId;
    }

    /**
     * Null until processConfig or applyJsonFromConfigs runs; both replace it with a parsed or
     * empty Selection.
     */
    public Selection settings;

    /**
     * A context is needed only on the first call; once the instance exists, later calls return it
     * and ignore the argument, even a null one.
     */
    public static EaAmber2StyleConfigs getInstance(Context context) {
        if(instance == null) {
            if(context == null) {
                throw new IllegalStateException("CANNOT INITIALIZE EA_Amber2 CONFIG SETTINGS WITH NULL CONTEXT");
            }
            instance = new EaAmber2StyleConfigs(context);
        }
        return instance;
    }

    public EaAmber2StyleConfigs(Context context) {
        super("EA_Amber2", context);
    }

    @Override
    public void processConfig() {
        String json = getJsonFromSharedPrefs();
        // Missing or empty stored JSON yields a Selection with both ids null, so nothing is
        // applied to the face below.
        if(json == null || json.isEmpty()) {
            settings = new Selection();
        } else {
            settings = DataAcquirer.getInstance().gson.fromJson(json, Selection.class);
        }

        String settingsJson = DataAcquirer.getInstance().gson.toJson(settings);
        StringBuilder sb = new StringBuilder();
        sb.append("JSON: ");
        sb.append(settingsJson);

        // loading each style element

        String dialId = settings.dorroVoId;
        // Ids are resolved against a fresh preset list. A null id, or one with no match, leaves
        // the face's current element in place.
        Amber2StyleList amber2StyleList = new Amber2StyleList();
        if(dialId != null) {
            StyleElement element = amber2StyleList.getDorroVoFromId(dialId);
            if(element != null) {
                DialWatchFace watchFace = DialWatchFace.getInstance();
                watchFace.dorroVo = element;
                // The element is swapped first and the dirty flag set after.
                watchFace.dialDirty.set(true);
            }
        }

        String indexId = settings.indexStyleId;
        if(indexId != null) {
            StyleElement element = amber2StyleList.getIndexStyleFromId(indexId);
            if(element != null) {
                DialWatchFace watchFace = DialWatchFace.getInstance();
                watchFace.indexStyle = element;
                watchFace.indexDirty.set(true);
            }
        }
    }

    @Override
    public void setCurrentStyleDataFromWatchFace() {
        DialWatchFace watchFace = DialWatchFace.getInstance();

        settings.dorroVoId = watchFace.dorroVo.getId();
        settings.indexStyleId = watchFace.indexStyle.getId();
    }

    @Override
    public void applyJsonFromConfigs() {
        String json = getJsonFromSharedPrefs();
        if(json == null || json.isEmpty()) {
            settings = new Selection();
        } else {
            settings = DataAcquirer.getInstance().gson.fromJson(json, Selection.class);
        }
    }

    @Override
    public String configsToJson() {
        return DataAcquirer.getInstance().gson.toJson(settings);
    }
}
