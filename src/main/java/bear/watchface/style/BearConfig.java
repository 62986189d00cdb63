/*
 * Keeps the watch face's two chosen style ids, the dial color and the dorroVo style, as a
 * Gson-mapped StyleIds object that is read from the JSON returned by getJsonFromSharedPrefs.
 * processConfig parses that JSON, resolves each id through a new BearStyles and passes the result
 * to the BearWatchFace singleton. applyJsonFromConfigs only parses.
 * setCurrentStyleDataFromWatchFace copies the face's current ids back into config, and
 * configsToJson serializes them. config must be set by one of the parsing methods before either of
 * the last two is called.
 */
package bear.watchface.style;

import android.content.Context;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.google.gson.annotations.Expose;

public final class BearConfig extends StyleConfigs
{
    public static BearConfig instance;
    public StyleIds config;

    /**
     * Either id stays null when the stored JSON omits it, and processConfig then leaves that part
     * of the face unchanged.
     */
    class StyleIds
    {
        @Expose public String dialColorId;
        @Expose public String dorroVoId;

    }

    @Override
    public void processConfig()
    {
        String json = getJsonFromSharedPrefs();
        // Null or empty JSON gives a fresh StyleIds with both ids null, so neither style is
        // applied below.
        if(null != json && !json.isEmpty())
        {
            config = DataAcquirer.getInstance().gson.fromJson(json, StyleIds.class);
        }
        else
        {
            config = new StyleIds();
        }

        String s = "JSON: ";
        s += DataAcquirer.getInstance().gson.toJson(config);

        BearStyles styles = new BearStyles();

        if (null != config.dialColorId)
        {
             // A lookup that returns null keeps the face's current color rather than clearing it.
             StyleElement color = styles.getDialColorFromId(config.dialColorId);
            if(null != color)
                BearWatchFace.getInstance().setDialColor(color);
        }
        if (null != config.dorroVoId)
        {
            StyleElement style = styles.getDorroVoFromId(config.dorroVoId);
            if(null != style)
                BearWatchFace.getInstance().setDorroVo(style);
        }
    }

    @Override
    public void setCurrentStyleDataFromWatchFace()
    {
        // Throws NullPointerException if config is still null because no parsing method has run
        // yet.
        final BearWatchFace instance = BearWatchFace.getInstance();
        config.dialColorId = instance.getDialColor().getId();
        config.dorroVoId = instance.getDorroVo().getId();
    }

    @Override
    public void applyJsonFromConfigs()
    {
        // Parses the same way as processConfig but does not change the watch face.
        String json = getJsonFromSharedPrefs();
        if(null != json && !json.isEmpty())
        {
            config = DataAcquirer.getInstance().gson.fromJson(json, StyleIds.class);
        }
        else
        {
            config = new StyleIds();
        }
    }

    @Override
    public String configsToJson()
    {
        return DataAcquirer.getInstance().gson.toJson(config);
    }

    public static BearConfig obtainInstance(Context context)
    {
        // Lazy, unsynchronized creation: once set, later calls return the same instance and ignore
        // their context argument.
        if (null == instance)
        {
            if (null != context)
            {
                instance = new BearConfig(context);
            } else
            {
                StringBuilder builder = new StringBuilder();
                builder.append("CANNOT INITIALIZE ");
                builder.append("EA_Bear");
                builder.append(" CONFIG SETTINGS WITH NULL CONTEXT");

                throw new IllegalStateException(builder.toString());
            }
        }

        return instance;
    }

    public BearConfig(Context context)
    {
        super("EA_Bear", context);
    }
}
