package app.braveria.style;

import android.content.Context;

import app.style.StylePresets;
import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.StyleElement;

import java.util.List;

public class MecanicccoStyleCatalog extends StylePresets {

    /**
     * The context argument is never read; every list is filled from the parent's presets and the
     * factory.
     */
    public MecanicccoStyleCatalog(Context context) {

        // Dial colors
        List<StyleElement> dialColorList = getStyleList("dial_colorable");
        // The dial color list gets the parent's standard colors plus one extra entry, in that
        // order.
        dialColorList.addAll(getDefaultList());
        dialColorList.add(additionalDialColor);

        // Dial styles
        StyleElementFactory.addStyles(
                "full", "ea_braveria/thumbnails/full.png",
                getStyleList("dial_styleable"),
                "half", "ea_braveria/thumbnails/half.png");

        // Acetate styles
        StyleElementFactory.addStyles(
                "acetate_off", "common/thumbnails/wear_off.png",
                getStyleList("acetate_styleable"),
                "acetate_grey", "ea_braveria/thumbnails/acetate_grey.png");

        // Index colors
        List<StyleElement> index = getStyleList("index_colorable");
        // Each float argument is passed into its tone factory; one is used for black, 0.5f for
        // white.
        index.add(blackTone(0.8f));
        index.add(whiteTone(0.5f));
        index.add(getBrightSilver(1.0f));
        index.add(primaryTone(0.6f));
        index.add(secondaryTone(0.6f));
        index.add(tertiaryTone(0.6f));

        // Metal styles
        List<StyleElement> metal = getStyleList("metal_styleable");
        // The first two metal entries are built directly, while the last two go through addStyles
        // with the same pattern.
        metal.add(new StyleElement("perlage").setThumbnailImagePath("ea_braveria/thumbnails/perlage.png"));
        metal.add(new StyleElement("vertical_brushed")
                .setThumbnailImagePath("ea_braveria/thumbnails/vertical_brushed.png"));
        StyleElementFactory.addStyles(
                "cote_de_geneve", "ea_braveria/thumbnails/cote_de_geneve.png",
                metal,
                "sand_blasted", "ea_braveria/thumbnails/sand_blasted.png");

        // Accent colors
        List<StyleElement> accents = getStyleList("accent_colorable");
        // Accents start with the plain black and white constants, whereas the index list uses
        // toned versions of them.
        accents.add(BLACK);
        accents.add(WHITE);
        accents.add(getBrightSilver(1.0f));
        accents.add(primaryTone(0.6f));
        accents.add(secondaryTone(0.6f));
        accents.add(tertiaryTone(0.6f));
    }

    //
    // Constants

    // Acetate option
    public static final StyleElement acetateOffStyle = StyleElementFactory.createStyleElement(
            "acetate_off", "common/thumbnails/wear_off.png");

    // Style presets
    public static final StyleElement defaultStyle = WHITE;
    /**
     * These constants are separate objects from the ones added to the catalog lists, so comparing
     * them by reference can fail.
     */
    public static final StyleElement fullStyle =
            StyleElementFactory.createStyleElement("full", "ea_braveria/thumbnails/full.png");
    public static final StyleElement perlageStyle =
            StyleElementFactory.createStyleElement("perlage", "ea_braveria/thumbnails/perlage.png");

    // Color presets
    public static final StyleElement defaultColor = BLACK;
    /**
     * Every call to getBrightSilver(1.0f) builds a separate element, so this constant is a
     * different object from the list entries.
     */
    public static final StyleElement opaqueColor = getBrightSilver(1.0f);

    /**
     * The one dial colour offered besides the standard black, grey and white: the navy preset.
     * Its id picks the dial plate "ea_braveria/dial_plate/{style}_navy.png".
     */
    public static final StyleElement additionalDialColor = NAVY;

    //
    // Index and accent colour helpers. Each call builds a new element with the given alpha; the id
    // picks the reflection map "common/reflection_maps/{id}_env.png" when used as index colour.

    /** The black preset (same id and thumbnail as BLACK) with the given alpha. */
    public static StyleElement blackTone(float alpha) {
        return new StyleElement("black").setColorRgba(new float[]{0, 0, 0, alpha}).setThumbnailImagePath("common/thumbnails/black.png");
    }

    /** The white preset (same id and thumbnail as WHITE) with the given alpha. */
    public static StyleElement whiteTone(float alpha) {
        return new StyleElement("white").setColorRgba(new float[]{1, 1, 1, alpha}).setThumbnailImagePath("common/thumbnails/white.png");
    }

    /** Pale gold metal. */
    public static StyleElement primaryTone(float alpha) {
        return getPaleGold(alpha);
    }

    /** Rose gold metal. */
    public static StyleElement secondaryTone(float alpha) {
        return getRoseGold(alpha);
    }

    /** Beige gold metal. */
    public static StyleElement tertiaryTone(float alpha) {
        return getBeigeGoldMetal(alpha);
    }
}
