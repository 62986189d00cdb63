/*
 * Keeps this face's saved style settings as a StyleValues object that round-trips through Gson
 * JSON held by the StyleConfigs base class. processConfig loads the JSON and pushes the saved logo
 * color onto HeartRateWatchFace's accentStyle. setCurrentStyleDataFromWatchFace copies the accent
 * id back into settings, and configsToJson serializes settings for saving. One shared instance is
 * created lazily through getInstance.
 */
package app.watchface.digital7;

import android.content.Context;
import android.text.TextUtils;

import app.style.StyleValues;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.StyleOptions;
import com.solrerio.common.data.DataAcquirer;

import java.util.List;

import com.solrerio.common.util.StyleElementFactory;

public final class Digital7Config extends StyleConfigs {
    public static Digital7Config instance;
    public StyleValues settings;

    @Override
    public void processConfig() {
        String jsonFromSharedPrefs = getJsonFromSharedPrefs();
        // An empty or missing saved JSON falls back to a default StyleValues rather than
        // failing to parse.
        settings = TextUtils.isEmpty(jsonFromSharedPrefs) ?
                new StyleValues() : DataAcquirer.getInstance().gson.fromJson(jsonFromSharedPrefs, StyleValues.class);
        StyleElementFactory.newBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(settings)).toString();

        StyleOptions styleOptions = new Digital7StyleConfigs();

        // restore the saved logo color
        String newLogoColorId = settings.logoColor;
        if (newLogoColorId != null) {
            // The saved id is looked up among the logo_colorable options of a freshly built
            // Digital7StyleConfigs; an id missing from that list leaves the current accent
            // unchanged.
            List allStyles = styleOptions.getStyleList("logo_colorable");
            StyleElement newLogoStyle = styleOptions.getStyleElementFromId(allStyles, newLogoColorId);
            if (newLogoStyle != null) {
                HeartRateWatchFace.getInstance().accentStyle = newLogoStyle;
            }
        }

    }

    @Override
    public void setCurrentStyleDataFromWatchFace() {
        HeartRateWatchFace watchFace = HeartRateWatchFace.getInstance();
        // Needs settings already set by processConfig or applyJsonFromConfigs, and a non-null
        // accentStyle on the watch face.
        settings.logoColor = watchFace.accentStyle.getId();
    }

    public Digital7Config(Context context) {
        super("EA_Digital7", context);
    }

    public static Digital7Config getInstance(Context context) {
        // The context is used only on the first call; later calls return the existing instance and
        // ignore it, so null is accepted once an instance exists.
        if (instance == null) {
            if (context != null) {
                instance = new Digital7Config(context);
            } else {
                throw new IllegalStateException("CANNOT INITIALIZE EA_Digital7 CONFIG SETTINGS WITH NULL CONTEXT");
            }
        }
        return instance;
    }

    @Override
    public void applyJsonFromConfigs() {
        String jsonFromSharedPrefs = getJsonFromSharedPrefs();
        // Same parse as processConfig, but the logo color is not pushed to the watch face.
        settings = TextUtils.isEmpty(jsonFromSharedPrefs) ?
                new StyleValues() : DataAcquirer.getInstance().gson.fromJson(jsonFromSharedPrefs, StyleValues.class);
    }

    @Override
    public String configsToJson() {
        return DataAcquirer.getInstance().gson.toJson(settings);
    }
}
