/*
 * Stores this face's dial and metal choices as JSON in shared preferences and applies them to the
 * singleton EaCnyWatchFace. getOrCreate builds one shared instance. applyJsonFromConfigs and
 * processConfig parse the stored JSON into selection, or use an empty selection when nothing is
 * saved. configsToJson and setCurrentStyleDataFromWatchFace go the other way, face to JSON.
 * processConfig also resolves each stored id against the EaCnyStyleLists lists and hands any match
 * to the face. selection starts null, so one of the parsing methods must run before
 * setCurrentStyleDataFromWatchFace or configsToJson.
 */
package app.watchface.eacny;

import android.content.Context;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.StyleOptions;
import com.solrerio.common.data.DataAcquirer;

import java.util.List;

public final class EaCnyConfigs extends StyleConfigs{

    /**
     * Holds the two saved ids. A null id means no choice was stored, and processConfig then leaves
     * that part of the face unchanged.
     */
    class StyleSelection {

        @com.google.gson.annotations.Expose public String dorroVoId;
        @com.google.gson.annotations.Expose public String metalStyleId;

        // the argument is ignored
        public StyleSelection(UnusedPlaceholder unused) {}
    }
    /**
     * Shared instance, set on the first getOrCreate call that has a non-null context.
     */
    public static EaCnyConfigs instance = null;

    public StyleSelection selection;

    public EaCnyConfigs(Context context) {
        super("EA_CNY", context);
    }

    /**
     * Context matters only on the first call. After that the existing instance is returned even
     * for a null context, and the context is never compared or replaced.
     */
    public static EaCnyConfigs getOrCreate(Context context) {
        if (instance == null) {
            if (context == null) {
                throw new IllegalStateException("CANNOT INITIALIZE EA_CNY CONFIG SETTINGS WITH NULL CONTEXT");
            }
            instance = new EaCnyConfigs(context);
        }
        return instance;
    }

    @Override
    public void setCurrentStyleDataFromWatchFace() {
        EaCnyWatchFace watchFace = EaCnyWatchFace.getInstance();

        // Dereferences selection, which is still null until applyJsonFromConfigs or processConfig
        // has run.
        selection.dorroVoId = watchFace.getDorroVo().getId();
        selection.metalStyleId = watchFace.getStyleElement().getId();
    }

    @Override
    public void applyJsonFromConfigs() {

        final String watchAppJson = getJsonFromSharedPrefs();

        // Null or empty stored JSON gives a fresh selection with both ids null rather than an
        // exception.
        if (watchAppJson != null && !watchAppJson.isEmpty()) {
            selection = DataAcquirer.getInstance().gson.fromJson(watchAppJson, StyleSelection.class);
        } else {
            selection = new StyleSelection(null);
        }
    }

    @Override
    public String configsToJson() {
        DataAcquirer dataAcquirer = DataAcquirer.getInstance();
        return dataAcquirer.gson.toJson(selection);
    }

    @Override
    public void processConfig() {
        String dorroVoId;
        String metalStyleId;

        final String watchAppJson = getJsonFromSharedPrefs();

        final DataAcquirer dataAcquirer = DataAcquirer.getInstance();

        if (watchAppJson != null && !watchAppJson.isEmpty()) {
            selection = dataAcquirer.gson.fromJson(watchAppJson, StyleSelection.class);
        } else {
            selection = new StyleSelection(null);
        }

        final String json = DataAcquirer.getInstance().gson.toJson(this.selection);

        StringBuilder builder = StyleElementFactory.newBuilder("JSON: ");

        builder.append(json);
        builder.toString();

        // A new EaCnyStyleLists is built on every call, so the lists searched below are freshly
        // populated each time.
        StyleOptions styleOptions = new EaCnyStyleLists(applicationContext);

        dorroVoId = selection.dorroVoId;

        if (dorroVoId != null) {
            List<StyleElement> options = styleOptions.getStyleList("dial_styleable");

            // Ids are matched within "dial_styleable" only. A stored id with no matching element
            // yields null, and the face keeps its current dial.
            StyleElement element = styleOptions.getStyleElementFromId(options, dorroVoId);
            if (element != null) {
                EaCnyWatchFace watchFace = EaCnyWatchFace.getInstance();

                watchFace.setDorroVo(element);
            }
        }

        metalStyleId = selection.metalStyleId;

        if (metalStyleId != null) {
            List<StyleElement> options = styleOptions.getStyleList("metal_styleable");

            // Metal ids are searched in "metal_styleable", so a dial id saved in the metal slot
            // would not match.
            StyleElement element = styleOptions.getStyleElementFromId(options, metalStyleId);
            if (element != null) {

                EaCnyWatchFace watchFace = EaCnyWatchFace.getInstance();

                watchFace.setStyleElement(element);
            }
        }
    }
}
