/*
 * Holds the Retrograde2 face's chosen styles as id strings plus one boolean, saved as JSON under
 * the "EA_Retrograde2" name passed to StyleConfigs. applyJsonFromConfigs and processConfig parse
 * the stored JSON into settings. processConfig then looks up each id in a fresh
 * RetrogradeStyleCatalog and writes the matches into the RetrogradeDialWatchFace singleton.
 * setCurrentStyleDataFromWatchFace copies the face's current ids back and configsToJson serializes
 * them, so settings must be loaded by one of the first two methods before either of these runs.
 */
package app.watchface.retrograde2;

import android.content.Context;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.google.gson.annotations.Expose;

public final class RetrogradeConfigs extends StyleConfigs
{
    // Field names double as the keys of the stored JSON
    class ConfigData
    {
        @Expose
        public String  a;
        @Expose
        public String  b;
        @Expose
        public String  c;
        @Expose
        public boolean d;
        @Expose
        public String  e;
        @Expose
        public String  f;
        @Expose
        public String  g;
        @Expose
        public String  h;
        @Expose
        public String  i;

        public ConfigData(){
        }
    }

    public static RetrogradeConfigs   instance     = null;

    public ConfigData                   settings;

    public static RetrogradeConfigs getInstance(Context context)
    {
        // The instance is created lazily on the first call, and only that call needs a context;
        // later calls return the same instance whatever context they pass, null included.
        if (instance == null) {
            if (context == null) throw new IllegalStateException("CANNOT INITIALIZE EA_Retrograde2 CONFIG SETTINGS WITH NULL CONTEXT");
            instance   = new RetrogradeConfigs(context);
        }
        return instance;
    }

    public RetrogradeConfigs(Context context){
        super("EA_Retrograde2", context);
    }

    @Override
    public void applyJsonFromConfigs()
    {
        String defaultJson  = getJsonFromSharedPrefs();
        // A null or empty stored string gives a ConfigData with every id null and the flag false,
        // which processConfig treats as nothing to apply.
        if (defaultJson != null && !defaultJson.isEmpty()){
            settings    = DataAcquirer.getInstance().gson.fromJson(defaultJson, ConfigData.class);
        } else {
            settings = new ConfigData();
        }
    }

    @Override
    public String configsToJson()
    {
        return DataAcquirer.getInstance().gson.toJson(settings);
    }

    @Override
    public void processConfig()
    {
        {
            String defaultJson  = getJsonFromSharedPrefs();
            if ((defaultJson != null) && !defaultJson.isEmpty()){
                settings = DataAcquirer.getInstance().gson.fromJson(defaultJson, ConfigData.class);
            } else {
                settings = new ConfigData();
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("JSON: ");
        sb.append(DataAcquirer.getInstance().gson.toJson(settings));
        sb.toString();

        RetrogradeStyleCatalog catalog = new RetrogradeStyleCatalog(applicationContext);
        // This is applied unconditionally, so with no stored JSON the flag resets to false while
        // every style below keeps what the face already has.
        RetrogradeDialWatchFace.getInstance().showEagle     = settings.d;
        StyleElement result;
        if (settings.a != null){
            // An id that is not in the list gives null and leaves the face's current element as it
            // is. Only the dial texture, dial color and "accent_colorable_2" changes set a dirty
            // flag; the others assign without one.
            result = catalog.getStyleElementFromId(catalog.getStyleList("dial_styleable"), settings.a);
            if (result != null) {
                RetrogradeDialWatchFace wf = RetrogradeDialWatchFace.getInstance();
                wf.dorroVo = result;
                wf.dialDirty.set(true);
            }
        }

        if (settings.b != null){
            result = catalog.getDialColorFromId(settings.b);
            if (result != null) {
                RetrogradeDialWatchFace wf = RetrogradeDialWatchFace.getInstance();
                wf.dialColor = result;
                wf.dialDirty.set(true);
            }
        }

        if (settings.c != null){
            // The catalog's getStyleList maps "dial_colorable_2" to the dial color list, so c is
            // matched against the same ids as b.
            result = catalog.getStyleElementFromId(catalog.getStyleList("dial_colorable_2"), settings.c);
            if (result != null) {
                RetrogradeDialWatchFace wf = RetrogradeDialWatchFace.getInstance();
                wf.windowBaseColor = result;
            }
        }

        if (settings.e != null){
            result = catalog.getHandColorFromId(settings.e);
            if (result != null) RetrogradeDialWatchFace.getInstance().handColor   = result;
        }
        if (settings.f != null){
            result = catalog.getStyleElementFromId(catalog.getStyleList("accent_colorable"), settings.f);
            if (result != null) RetrogradeDialWatchFace.getInstance().accentColor   = result;
        }
        if (settings.g != null){
            result = catalog.getStyleElementFromId(catalog.getStyleList("accent_colorable_2"), settings.g);
            if (result != null) {
                RetrogradeDialWatchFace wf = RetrogradeDialWatchFace.getInstance();
                wf.accentColor2    = result;
                wf.complicationsDirty.set(true);
            }
        }
        if (settings.h != null){
            result = catalog.getStyleElementFromId(catalog.getStyleList("feature_colorable"), settings.h);
            if (result != null) RetrogradeDialWatchFace.getInstance().featureColor   = result;
        }
        if (settings.i != null) {
            result = catalog.getStyleElementFromId(catalog.getStyleList("glass_filter_colorable"), settings.i);
            if (result != null) {
                RetrogradeDialWatchFace wf = RetrogradeDialWatchFace.getInstance();
                wf.glassFilterColor = result;
                // The "off" filter, which the catalog adds first to the glass list, turns
                // render-to-texture off; any other filter turns it on.
                wf.useRenderToTexture = !result.getId().equals("off");
            }
        }
    }

    @Override
    public void setCurrentStyleDataFromWatchFace()
    {
        RetrogradeDialWatchFace wf = RetrogradeDialWatchFace.getInstance();
        // This dereferences every watch face element, so each one must be set, and settings must
        // be non-null, before this runs.
        settings.a = wf.dorroVo.getId();
        settings.b = wf.dialColor.getId();
        settings.c = wf.windowBaseColor.getId();
        settings.d = wf.showEagle;
        settings.e = wf.handColor.getId();
        settings.f = wf.accentColor.getId();
        settings.g = wf.accentColor2.getId();
        settings.h = wf.featureColor.getId();
        settings.i = wf.glassFilterColor.getId();
    }
}
