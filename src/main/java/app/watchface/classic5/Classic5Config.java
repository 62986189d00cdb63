/*
 * Loads the EA_Classic5 watch face's style choices from a JSON string kept in shared preferences
 * and pushes them into the Classic5WatchFace singleton, or reads them back from it. processConfig
 * parses the JSON into ConfigData and resolves each stored id against the lists built by
 * Classic5Styles. setCurrentStyleDataFromWatchFace copies the face's current ids into configData,
 * and configsToJson serialises that data. One instance is kept in a static field.
 */
package app.watchface.classic5;

import android.content.Context;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;

import java.util.ArrayList;

import com.solrerio.common.util.StyleElementFactory;

/**
 * Manager class (singleton) for EA_Classic5 watchface configuration settings
 */
public final class Classic5Config extends StyleConfigs
{
    /**
     * Internal JSON schema for configuration settings file
     */
    class ConfigData
    {
        /**
         * An id is null when its key is missing from the stored JSON or when ConfigData is freshly
         * created, and processConfig skips any null id.
         */
        @com.google.gson.annotations.Expose public String dorroVoId;
        @com.google.gson.annotations.Expose public String dialColorId;
        @com.google.gson.annotations.Expose public String handColorId;
        @com.google.gson.annotations.Expose public String popColorId;

        @com.google.gson.annotations.Expose public String accentColorId;
        @com.google.gson.annotations.Expose public String indexColorId;
        @com.google.gson.annotations.Expose public String featureColorId;
    }

    public ConfigData configData;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static Classic5Config instance = null;

    /**
     * Classic5Config singleton accessor
     *
     * @param context context
     *
     * @return Classic5Config singleton
     */
    public static Classic5Config getInstance(Context context)
    {
        if (instance == null)
        {
            // A context is needed only on the first call; once instance is set, later calls return
            // it even when given a null context.
            if (context == null)
            {
                throw new IllegalStateException(
                        "CANNOT INITIALIZE EA_Classic5 CONFIG SETTINGS WITH NULL CONTEXT");
            }
            instance = new Classic5Config(context);
        }

        return instance;
    }

    /**
     * Ctor
     */
    public Classic5Config(Context applicationContext)
    {
        super("EA_Classic5", applicationContext);
    }

    /**
     * Applies configuration settings JSON to the watchface
     */
    @Override
    public void processConfig()
    {
        //load configuration settings
        String destConfig = getJsonFromSharedPrefs();
        // With no stored JSON every id stays null, so none of the steps below change the watch
        // face.
        if (destConfig == null || destConfig.isEmpty())
        {
            configData = new ConfigData();
        }
        else
        {
            // Gson fills the fields whose names match keys in the JSON; the others stay null.
            configData = DataAcquirer.getInstance().gson.fromJson(destConfig, ConfigData.class);
        }

        StyleElementFactory.newBuilder("JSON: ")
                .append(DataAcquirer.getInstance().gson.toJson(configData)).toString();

        //dial style
        Classic5Styles style = new Classic5Styles(applicationContext);
        // Each setting is applied only when its id is present and the style lookup finds a match;
        // an unknown id leaves the watch face's current element in place.
        if (configData.dorroVoId != null)
        {
            StyleElement dorroVo = style.getDorroVoFromId(configData.dorroVoId);
            if (dorroVo != null)
            {
                Classic5WatchFace.getInstance().dorroVo = dorroVo;
                // Only the dial style and the feature color raise a dirty flag; the other colors
                // are assigned without one.
                Classic5WatchFace.getInstance().styleDirty.set(true);
            }
        }

        //dial color
        if (configData.dialColorId != null)
        {
            StyleElement dialColor = style.getDialColorFromId(configData.dialColorId);
            if (dialColor != null)
            {
                Classic5WatchFace.getInstance().dialColor = dialColor;
            }
        }

        //hand color
        if (configData.handColorId != null)
        {
            StyleElement handColor = style.getHandColorFromId(configData.handColorId);
            if (handColor != null)
            {
                Classic5WatchFace.getInstance().handColor = handColor;
            }
        }

        //pop color
        if (configData.popColorId != null)
        {
            StyleElement popColor = style.getPopColorFromId(configData.popColorId);
            if (popColor != null)
            {
                Classic5WatchFace.getInstance().popColor = popColor;
            }
        }

        //accent color
        if (configData.accentColorId != null)
        {
            StyleElement accentColor = style.getAccentColorFromId(configData.accentColorId);
            if (accentColor != null)
            {
                Classic5WatchFace.getInstance().accentColor = accentColor;
            }
        }

        //index color
        if (configData.indexColorId != null)
        {
            StyleElement indexColor = style.getIndexColorFromId(configData.indexColorId);
            if (indexColor != null)
            {
                Classic5WatchFace.getInstance().indexColor = indexColor;
            }
        }

        //feature color
        if (configData.featureColorId != null)
        {
            // Classic5Styles maps "feature_colorable" to the accent list, so a feature id is
            // looked up among the accent colors.
            ArrayList<StyleElement> featureList = style.getStyleList("feature_colorable");
            StyleElement featureColor = style.getStyleElementFromId(featureList, configData.featureColorId);
            if (featureColor != null)
            {
                Classic5WatchFace.getInstance().featureColor = featureColor;
                Classic5WatchFace.getInstance().featureDirty.set(true);
            }
        }
    }

    /**
     * Sets the current style data gathered from the watch into the configuration data
     */
    @Override
    public void setCurrentStyleDataFromWatchFace()
    {
        // Needs configData set by processConfig or applyJsonFromConfigs first, and every element
        // read below must be non-null, or a NullPointerException follows.
        Classic5WatchFace watchface = Classic5WatchFace.getInstance();

        configData.dorroVoId = watchface.dorroVo.getId();
        configData.dialColorId = watchface.dialColor.getId();
        configData.handColorId = watchface.handColor.getId();
        configData.popColorId = watchface.popColor.getId();
        configData.accentColorId = watchface.accentColor.getId();
        configData.indexColorId = watchface.indexColor.getId();
        configData.featureColorId = watchface.featureColor.getId();
    }

    /**
     * Loads configuration data from local storage
     */
    @Override
    public void applyJsonFromConfigs()
    {
        // Same parsing as the start of processConfig, but the parsed ids are not applied to the
        // watch face.
        String localConfig = getJsonFromSharedPrefs();

        if (localConfig == null || localConfig.isEmpty())
        {
            configData = new ConfigData();
        }
        else
        {
            configData = DataAcquirer.getInstance().gson.fromJson(localConfig, ConfigData.class);
        }
    }

    /**
     * Dumps configuration data to JSON
     *
     * @return JSON string
     */
    @Override
    public String configsToJson()
    {
        // Reflects the most recent load or setCurrentStyleDataFromWatchFace call.
        return DataAcquirer.getInstance().gson.toJson(configData);
    }
}
