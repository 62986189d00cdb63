/*
 * Defines the option lists for each styleable part of the Briderio2 face, plus a few shared style
 * constants. The constructor fetches the lists keyed dial_colorable, dial_styleable,
 * hand_colorable, index_colorable, index_styleable, accent_colorable and date_colorable through
 * getStyleList and appends entries to them. It mixes hand-built StyleElements with preset, numeral
 * and colour lists from StylePresets helpers. Briderio2StyleConfig builds one catalog per
 * processConfig call and resolves stored ids against it.
 */
package app.watchface.briderio2;

import android.content.Context;

import app.style.StylePresets;

import com.solrerio.common.StyleElement;

import java.util.List;

public class BriderioStyleCatalog extends StylePresets {

    // Colors
    public static final StyleElement paleGreyColor = silverMetal(new float[]{0.9019608f, 0.90588236f, 0.9098039f, 1.0f});
    public static final StyleElement halfBlackColor = getGreyElement(new float[]{0.0f, 0.0f, 0.0f, 0.5f});

    // Styles
    public static final StyleElement sunrayStyle;
    public static final StyleElement indexStyle;
    public static final StyleElement defaultStyle;

    static {
        // Static initialisers run in source order, so the two colour fields above exist before
        // this block and the two below are set after it. The elements built here carry only an id
        // and a thumbnail, with no colour.
        sunrayStyle = new StyleElement("sunray")
                .setThumbnailImagePath("ea_briderio2/thumbnails/sun_ray.png");
        indexStyle = new StyleElement("index")
                .setThumbnailImagePath("ea_briderio2/thumbnails/index.png");
        // Refers to the WHITE element itself, not to a copy of it.
        defaultStyle = WHITE;
    }
    /**
     * Same RGBA values as paleGreyColor and halfBlackColor above, but built as separate elements.
     */
    public static final StyleElement lightGreyColor = silverMetal(new float[]{0.9019608f, 0.90588236f, 0.9098039f, 1.0f});
    public static final StyleElement translucentBlackColor = getGreyElement(new float[]{0.0f, 0.0f, 0.0f, 0.5f});


    public BriderioStyleCatalog(Context context) {

        List<StyleElement> dialColorList = getStyleList("dial_colorable");
        // Colour arrays are RGBA fractions, so an alpha of 0.85 leaves the black slightly
        // see-through, and grey is the same black at 0.5 alpha rather than a mid-tone.
        dialColorList.add(new StyleElement("black")
                .setColorRgba(new float[]{0.0f, 0.0f, 0.0f, 0.85f})
                .setThumbnailImagePath("common/thumbnails/black.png"));
        dialColorList.add(new StyleElement("grey")
                .setColorRgba(new float[]{0.0f, 0.0f, 0.0f, 0.5f})
                .setThumbnailImagePath("common/thumbnails/grey.png"));
        // Channels scale by 255; for example 0.2509804 × 255 = 64 for the blue channel.
        dialColorList.add(new StyleElement("navy")
                .setColorRgba(new float[]{0.050980393f, 0.13333334f, 0.2509804f, 0.97f})
                .setThumbnailImagePath("common/thumbnails/navy.png"));
        dialColorList.add(new StyleElement("white")
                .setColorRgba(new float[]{1.0f, 1.0f, 1.0f, 0.7f})
                .setThumbnailImagePath("common/thumbnails/white.png"));
        // Ends the dial list with the silver element from getBrightSilver, after the four
        // hand-built colours.
        dialColorList.add(getBrightSilver(0.3f));

        // Dial styles have thumbnails only; the sunray entry uses the same thumbnail path as the
        // static sunrayStyle but is a separate element.
        List<StyleElement> dorroVoList = getStyleList("dial_styleable");
        dorroVoList.add(new StyleElement("circular_brushed")
                .setThumbnailImagePath("ea_briderio2/thumbnails/circular_brushed.png"));
        dorroVoList.add(new StyleElement("sand_blasted")
                .setThumbnailImagePath("ea_briderio2/thumbnails/sand_blasted.png"));
        dorroVoList.add(new StyleElement("sunray")
                .setThumbnailImagePath("ea_briderio2/thumbnails/sun_ray.png"));

        // Hands and indices get the same preset entries, and hands also get a metallic blue as
        // their last option.
        List<StyleElement> handColorable = getStyleList("hand_colorable");
        handColorable.addAll(getPresetList());
        handColorable.add(getMetallicBlue(0.9f));

        List<StyleElement> indexColorable = getStyleList("index_colorable");
        indexColorable.addAll(getPresetList());

        List<StyleElement> indexStyleable = getStyleList("index_styleable");
        // Index styles load their thumbnails from the ea_briderio2 folder.
        indexStyleable.addAll(getNumeralList("ea_briderio2/thumbnails/"));

        List<StyleElement> accentColorable = getStyleList("accent_colorable");
        // Accent colours come from getColorList, given an opaque grey whose channels are 76/255 =
        // 0.29803923.
        accentColorable.addAll(getColorList(new float[]{0.29803923f, 0.29803923f, 0.29803923f, 1.0f}));

        // Date colours repeat the first three dial colours as new elements with the same ids and
        // values, so dial and date choices can share id strings.
        List<StyleElement> dateColorList = getStyleList("date_colorable");
        dateColorList.add(new StyleElement("black")
                .setColorRgba(new float[]{0.0f, 0.0f, 0.0f, 0.85f})
                .setThumbnailImagePath("common/thumbnails/black.png"));
        dateColorList.add(new StyleElement("grey")
                .setColorRgba(new float[]{0.0f, 0.0f, 0.0f, 0.5f})
                .setThumbnailImagePath("common/thumbnails/grey.png"));
        dateColorList.add(new StyleElement("white")
                .setColorRgba(new float[]{1.0f, 1.0f, 1.0f, 0.7f})
                .setThumbnailImagePath("common/thumbnails/white.png"));


    }
}
