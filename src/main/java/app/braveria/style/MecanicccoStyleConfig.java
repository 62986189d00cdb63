package app.braveria.style;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.StyleOptions;
import com.solrerio.common.data.DataAcquirer;

/**
 * Persists six style and color ids under the "EA_Braveria" prefs key and applies them to the
 * single MechanicalWatchFace instance.
 */
public final class MecanicccoStyleConfig extends StyleConfigs
{

//
// Static methods
//

/** Singleton instance */
public static MecanicccoStyleConfig sInstance = null;

/** Localized reference method for singleton instantiation */
public static MecanicccoStyleConfig getInstance(final Context context)
{
    // The check is unsynchronized, so two threads calling here before the first assignment can
    // each build an instance.
    if(sInstance == null)
    {
        // A null context is only rejected on the first call; once the instance exists, later calls
        // ignore the argument.
        if(context == null) {
            throw new IllegalStateException("CANNOT INITIALIZE EA_Braveria CONFIG SETTINGS WITH NULL CONTEXT");
        }

        sInstance = new MecanicccoStyleConfig(context);
    }

    return sInstance;
}

//
// Member variables
//
/**
 * Synced JSON and in working memory copy of config
 */
public StyleSelection config;

//
// Member methods
//

/**
 * Creates the config instance resource
 *
 * @param context
 */
public MecanicccoStyleConfig(final Context context)
{
    // This name is the key the saved JSON is stored under, so changing it drops every previously
    // saved selection.
    super("EA_Braveria", context);
}

@Override
public void applyJsonFromConfigs()
{
    // Get json from shared prefs
    final String json = getJsonFromSharedPrefs();

    // If configs were previously set
    config = json != null && !json.isEmpty() ?

            // Attempt to parse config object from json
            DataAcquirer.getInstance().gson.fromJson(json, StyleSelection.class) :

            // Otherwise set defaults
            new StyleSelection();
}

@Override
public String configsToJson()
{
    return DataAcquirer.getInstance().gson.toJson(config);
}

/**
 * Sync the current settings to our cached configs object.
 */
@Override
public void setCurrentStyleDataFromWatchFace()
{
    // Sync settings with watch face
    final MechanicalWatchFace face = MechanicalWatchFace.getInstance();
    // Every getter here is dereferenced without a null check, so each face element must be set
    // before this runs.
    config.acetateStyleId = face.acetateStyle.getId();
    config.dorroVoId = face.getDorroVo().getId();
    config.dialColorId = face.dialColor.getId();
    config.accentColorId = face.accentColor.getId();
    // The metal style is read through getStyleElement(), matching the setStyleElement() call that
    // restores it.
    config.metalStyleId = face.getStyleElement().getId();
    config.indexColorId = face.indexColor.getId();
}

/**
 * Process the configs. Create objects in memory based on saved settings
 */
@Override
public void processConfig()
{
    // Get json from shared prefs
    final String json = getJsonFromSharedPrefs();

    // If configs were previously set
    config = json != null && !json.isEmpty() ?

        // Attempt to parse config object from json
        DataAcquirer.getInstance().gson.fromJson(json, StyleSelection.class) :

        // Otherwise set defaults
        new StyleSelection();

    // Describe current json in use; the text is not used further
    StringBuilder builder = StyleElementFactory.newBuilder("JSON: ");
    // Serializing here repeats configsToJson(); the built text is discarded, so the step only
    // costs time.
    builder.append(DataAcquirer.getInstance().gson.toJson(config));
    builder.toString();

    // Create style resource from current config
    final StyleOptions style = new MecanicccoStyleCatalog(applicationContext);

    // A null id means nothing was saved for that piece, and the face keeps whatever it already
    // shows.
    if(config.acetateStyleId != null)
    {
        // Select style for acetate piece
        final StyleElement element = style.getStyleElementFromId(
            style.getStyleList("acetate_styleable"), config.acetateStyleId);

        // If we found a match
        if(element != null) {

            // Set style and flag acetate for refresh
            final MechanicalWatchFace face = MechanicalWatchFace.getInstance();
            // The acetate field is assigned directly, so the dirty flag below is what makes the
            // face redraw it.
            face.acetateStyle = element;
            face.acetateDirty.set(true);
        }
    }

    // Dial and metal go through setters, which are relied on to do any refresh themselves since no
    // flag is raised here.
    if(config.dorroVoId != null)
    {
        // Select style for dial piece
        final StyleElement element = style.getStyleElementFromId(
            style.getStyleList("dial_styleable"), config.dorroVoId);

        // If we found a match
        if(element != null) {
            MechanicalWatchFace.getInstance().setDorroVo(element);
        }
    }

    // Dial and index colors are looked up by dedicated methods instead of by list name like the
    // other pieces.
    if(config.dialColorId != null)
    {
        // Select color for dial plate
        final StyleElement element = style.getDialColorFromId(config.dialColorId);

        // If we found a match
        if(element != null) {

            // Set color and flag dial plate for refresh
            final MechanicalWatchFace face = MechanicalWatchFace.getInstance();
            face.dialColor = element;
            face.dialPlateDirty.set(true);
        }
    }

    // Accent color is assigned without raising any dirty flag, so it only appears once something
    // else redraws.
    if(config.accentColorId != null)
    {
        // Select color for accents
        final StyleElement element = style.getStyleElementFromId(
            style.getStyleList("accent_colorable"), config.accentColorId);

        // If we found a match
        if(element != null) {
            // An id with no match in the catalog is skipped silently, leaving the previous accent
            // in place.
            MechanicalWatchFace.getInstance().accentColor = element;
        }
    }

    if(config.metalStyleId != null)
    {
        // Select style for metal
        final StyleElement element = style.getStyleElementFromId(
            style.getStyleList("metal_styleable"), config.metalStyleId);

        // If we found a match
        if(element != null) {
            MechanicalWatchFace.getInstance().setStyleElement(element);
        }
    }

    if(config.indexColorId != null)
    {
        // Select color for index
        final StyleElement element = style.getIndexColorFromId(config.indexColorId);

        // If we found a match
        if(element != null) {

            // Set color and flag index for refresh
            final MechanicalWatchFace face = MechanicalWatchFace.getInstance();
            face.indexColor = element;
            face.indexDirty.set(true);
        }
    }
}


//
// Nested classes
//

/**
 * Container class that holds the style / color selection
 */
/* package */ class StyleSelection
{

    //
    // Member variables
    //

    /** Current style id for acetate piece */
    @Expose
    public String acetateStyleId;

    /** Current style id for dial */
    @Expose
    public String dorroVoId;

    /** Current color id for dial plate */
    @Expose
    public String dialColorId;

    /** Current color id for accents */
    @Expose
    public String accentColorId;

    /** Current style id for metal */
    @Expose
    public String metalStyleId;

    /** Current color id for index */
    @Expose
    public String indexColorId;
}

}
