/*
 * Supplies ready-made StyleElement presets in three forms: shared static constants, factory
 * methods that build a fresh element on every call, and small fixed lists assembled from both. The
 * factories fix the RGB channels and take only alpha, or take a whole RGBA array from the caller.
 * The instance methods resolve a stored id back to an element by first fetching one named category
 * through the inherited getStyleList and then matching within it via the inherited
 * getStyleElementFromId.
 */
package app.style;

import com.solrerio.common.StyleElement;
import com.solrerio.common.StyleOptions;

import java.util.Arrays;
import java.util.List;

public class StylePresets extends StyleOptions {

    /**
     * Four RGBA channels on a 0 to 1 scale, with alpha 0.6.
     */
    public static final float[] defRgba = {0.84f, 0.09777778f, 0.15111111f, 0.6f};

    /**
     * Sets two indexed color slots, 0 and 1, instead of one color, and is the only constant here
     * with no thumbnail path.
     */
    public static final StyleElement AMBER = new StyleElement("amber")
            .setColorRgba(0, new float[]{0.90588236f, 0.83137256f, 0.7294118f, 0.7f})
            .setColorRgba(1, new float[]{0.74509805f, 0.627451f, 0.47058824f, 1});
    /**
     * Each constant is a single shared instance, so lists such as getColorList hand out the same
     * BLACK and WHITE objects every time.
     */
    public static final StyleElement BLACK = new StyleElement("black").setColorRgba(new float[]{0, 0, 0, 1}).setThumbnailImagePath("common/thumbnails/black.png");
    public static final StyleElement WHITE = new StyleElement("white").setColorRgba(new float[]{1, 1, 1, 1}).setThumbnailImagePath("common/thumbnails/white.png");
    public static final StyleElement NAVY = new StyleElement("navy").setColorRgba(new float[]{0, 0.20784314f, 0.30588236f, 1}).setThumbnailImagePath("common/thumbnails/navy.png");
    public static final StyleElement KHAKI = new StyleElement("khaki").setColorRgba(new float[]{0.3372549f,  0.31764707f, 0.20784314f, 1}).setThumbnailImagePath("common/thumbnails/khaki.png");
    public static final StyleElement LIGHT_GREEN = new StyleElement("light_green").setColorRgba(new float[]{0.8117647f, 0.9019608f, 0.8117647f, 1}).setThumbnailImagePath("common/thumbnails/light_green.png");
    public static final StyleElement BEIGE_GOLD = new StyleElement("beige_gold").setColorRgba(new float[]{0.8509804f, 0.7137255f, 0.54509807f, 1}).setThumbnailImagePath("common/thumbnails/beige.png");
    public static final StyleElement RED = new StyleElement("red").setColorRgba(new float[]{0.8862745f, 0.023529412f, 0.07450981f, 1}).setThumbnailImagePath("common/thumbnails/red.png");
    public static final StyleElement BLUE = new StyleElement("blue").setColorRgba(new float[]{0, 0.18431373f,0.5294118f, 1}).setThumbnailImagePath("common/thumbnails/blue.png");
    public static final StyleElement GREEN = new StyleElement("green").setColorRgba(new float[]{0.09411765f, 0.64705884f, 0.21960784f, 1}).setThumbnailImagePath("common/thumbnails/green.png");

    /**
     * Each get…(float alpha) factory puts alpha in the fourth RGBA slot. It builds a new element
     * per call, so two calls with different alphas never affect each other.
     */
    public static StyleElement getCopperMetal(float alpha) {
        return new StyleElement("copper").setColorRgba(new float[]{0.8117647f, 0.49803922f, 0.36078432f, alpha}).setThumbnailImagePath("common/thumbnails/copper_metal.png");
    }
    public static StyleElement getMarineBronzeMetal(float alpha) {
        return new StyleElement("marine_bronze").setColorRgba(new float[]{0.8392157f, 0.69411767f, 0.5176471f, alpha}).setThumbnailImagePath("common/thumbnails/marine_bronze_metal.png");
    }
    /**
     * Uses the same "beige_gold" id as the BEIGE_GOLD constant but different RGB values and a
     * different thumbnail, so the id alone does not tell the two apart.
     */
    public static StyleElement getBeigeGoldMetal(float alpha) {
        return new StyleElement("beige_gold").setColorRgba(new float[]{0.88235295f, 0.7254902f, 0.5921569f, alpha}).setThumbnailImagePath("common/thumbnails/beige_gold_metal.png");
    }

    public static StyleElement getPaleGold(float alpha) {
        return new StyleElement("pale_gold").setColorRgba(new float[]{0.95686275f, 0.8627451f, 0.6117647f, alpha}).setThumbnailImagePath("common/thumbnails/pale_gold_metal.png");
    }

    public static StyleElement getRoseGold(float alpha) {
        return new StyleElement("rose_gold").setColorRgba(new float[]{0.88235295f, 0.65882355f, 0.5764706f, alpha}).setThumbnailImagePath("common/thumbnails/rose_gold_metal.png");
    }

    public static StyleElement getMetallicBlue(float alpha) {
        return new StyleElement("metallic_blue").setColorRgba(new float[]{0, 0.29803923f, 0.54509807f, alpha}).setThumbnailImagePath("common/thumbnails/blue_metal.png");
    }

    /**
     * Shares the "silver" id and thumbnail with silverMetal. This factory forces white RGB, while
     * silverMetal lets the caller choose all four channels.
     */
    public static StyleElement getBrightSilver(float alpha) {
        return new StyleElement("silver").setColorRgba(new float[]{1, 1, 1, alpha}).setThumbnailImagePath("common/thumbnails/silver_metal.png");
    }

    /**
     * The caller supplies all four channels, alpha included, in RGBA order.
     */
    public static StyleElement navy(float[] rgba) {
        return new StyleElement("navy").setColorRgba(rgba).setThumbnailImagePath("common/thumbnails/navy.png");
    }

    /**
     * Same black RGB as getBlackMetal. Only the id and thumbnail differ: "gun_metal" versus
     * "black_metal".
     */
    public static StyleElement getBlackGunMetal(float alpha) {
        return new StyleElement("gun_metal").setColorRgba(new float[]{0, 0, 0, alpha}).setThumbnailImagePath("common/thumbnails/gun_metal.png");
    }

    public static StyleElement silverMetal(float[] rgba) {
        return new StyleElement("silver").setColorRgba(rgba).setThumbnailImagePath("common/thumbnails/silver_metal.png");
    }

    public static StyleElement gunMetal(float[] rgba) {
        return new StyleElement("gun_metal").setColorRgba(rgba).setThumbnailImagePath("common/thumbnails/gun_metal.png");
    }

    /**
     * Returns, in order, BLACK, a grey of 0.4, 0.4, 0.4 at alpha 1, and WHITE.
     */
    public static List<StyleElement> getDefaultList() {
        return getColorList(new float[]{0.4f, 0.4f, 0.4f, 1});
    }

    public static StyleElement getDefaultGrey() {
        return getGreyElement(new float[]{0.4f, 0.4f, 0.4f, 1});
    }

    /**
     * pathPrefix is joined with no separator, so it must end with its own slash: "faces/" gives
     * "faces/roman.png". These numeral elements carry no color.
     */
    public static List<StyleElement> getNumeralList(String pathPrefix) {
        return Arrays.asList(
                new StyleElement("roman").setThumbnailImagePath(pathPrefix + "roman.png"),
                new StyleElement("index").setThumbnailImagePath(pathPrefix + "index.png")
        );
    }

    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException. Only the grey entry is built fresh; the other two are the
     * shared constants.
     */
    public static List<StyleElement> getColorList(float[] greyRgba) {
        return Arrays.asList(
                BLACK,
                getGreyElement(greyRgba),
                WHITE
        );
    }

    /**
     * Six metal presets, each with its own alpha; for example, gun metal is black at 0.6 and black
     * metal is black at 0.8.
     */
    public static List<StyleElement> getPresetList() {
        return Arrays.asList(
                getBrightSilver(1f),
                getBlackGunMetal(0.6f),
                getBlackMetal(0.8f),
                getPaleGold(0.6f),
                getRoseGold(0.7f),
                getBeigeGoldMetal(0.5f)
        );
    }


    public static StyleElement getBlackMetal(float alpha) {
        return new StyleElement("black_metal").setColorRgba(new float[]{0, 0, 0, alpha}).setThumbnailImagePath("common/thumbnails/black_metal.png");
    }

    public static StyleElement getGreyElement(float[] rgba) {
        return new StyleElement("grey").setColorRgba(rgba).setThumbnailImagePath("common/thumbnails/grey.png");
    }

    /**
     * Each lookup below differs only in the category key passed to getStyleList. Matching the
     * given id against that category's elements is left to getStyleElementFromId.
     */
    @Override
    public StyleElement getAccentColorFromId(String displayName) {
        List<StyleElement> accentColorElements = getStyleList("accent_colorable");
        return getStyleElementFromId(accentColorElements, displayName);
    }

    public StyleElement findLogoStyle(String id) {
        List<StyleElement> logoElements = getStyleList("logo_colorable");
        return getStyleElementFromId(logoElements, id);
    }

    @Override
    public StyleElement getPopColorFromId(String displayName) {
        // Searches the "pop_colorable" category; the local variable name does not reflect that.
        List<StyleElement> logoElements = getStyleList("pop_colorable");
        return getStyleElementFromId(logoElements, displayName);
    }

    public StyleElement findSecondHandStyle(String id) {
        List<StyleElement> logoElements = getStyleList("second_hand_colorable");
        return getStyleElementFromId(logoElements, id);
    }

    public StyleElement findMetalStyle(String id) {
        List<StyleElement> metalElements = getStyleList("metal_styleable");
        return getStyleElementFromId(metalElements, id);
    }

    /**
     * Resolves dialId within the "dial_styleable" category.
     */
    @Override
    public StyleElement getDorroVoFromId(String dialId) {
        List<StyleElement> dialElements = getStyleList("dial_styleable");
        return getStyleElementFromId(dialElements, dialId);
    }
}
