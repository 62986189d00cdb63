/*
 * Builds the EA_Classic5 style catalogue. The constructor refills the inherited per-category lists
 * for dial style, dial color, hand color, accent, pop and index with id-tagged StyleElements
 * carrying colors, shader types and thumbnail paths, and Classic5Config looks ids up in these
 * lists. getStyleList makes the feature category share the accent list. A set of static elements
 * holds standalone presets outside the lists.
 */
package app.watchface.classic5;

import android.content.Context;

import app.style.StylePresets;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.StyleElement;

import java.util.ArrayList;

public class Classic5Styles extends StylePresets
{
    /**
     * Most categories follow one pattern: fetch the list through getStyleList, clear it, then add
     * the result of a nested factory chain.
     */
    public Classic5Styles(Context context)
    {
        super();

        //dial style
        ArrayList<StyleElement> styleList = getStyleList("dial_styleable");
        // Clearing first keeps repeated construction from stacking duplicate entries if the parent
        // hands back the same list object.
        styleList.clear();
        // Read the chain inside out: the element with id "1" is built first, and each addWithColor
        // call takes the element so far, slot 0, four floats, this list and the next id, after
        // which the result is configured further. The ids named are 1, 2 and 3, all with
        // MultiplyBlend.
        styleList.add(
                StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(new StyleElement("1")
                        .setThumbnailImagePath("ea_classic5/thumbnails/texture_1.png")
                        .setShaderType(StyleElement.ShaderType.MultiplyBlend),
                        0, new float[]{0.7f, 1.0f, 1.0f, 1.0f}, styleList, "2")
                        .setThumbnailImagePath("ea_classic5/thumbnails/texture_2.png")
                        .setShaderType(StyleElement.ShaderType.MultiplyBlend),
                        0, new float[]{0.7f, 1.0f, 1.0f, 1.0f}, styleList, "3")
                        .setThumbnailImagePath("ea_classic5/thumbnails/texture_3.png")
                        .setShaderType(StyleElement.ShaderType.MultiplyBlend)
                        .setColorRgba(0, new float[]{0.8f, 1.0f, 1.0f, 1.0f})
        );

        //dial color
        styleList = getStyleList("dial_colorable");
        styleList.clear();
        // Six nested addWithColor calls wrap the black element and name grey, white, navy, purple,
        // lilac and turquoise in turn, each pairing the element so far with four floats; the
        // trailing setColorRgba acts on the outermost result. The floats are byte levels over 255,
        // e.g. 0.5019608 is 128/255.
        styleList.add(
                StyleElementFactory.addWithColor(
                        StyleElementFactory.addWithColor(
                                StyleElementFactory.addWithColor(
                                        StyleElementFactory.addWithColor(
                                                StyleElementFactory.addWithColor(
                                                        StyleElementFactory.addWithColor(new StyleElement("black"), 0, new float[]{0.0f, 0.0f, 0.0f, 1.0f}, styleList, "grey"),
                                                        0, new float[]{0.5019608f, 0.5019608f, 0.5019608f, 1.0f}, styleList, "white"), 0, new float[]{1.0f, 1.0f, 1.0f, 1.0f}, styleList, "navy"),
                                        0, new float[]{0.14901961f, 0.21568628f, 0.27450982f, 1.0f}, styleList, "purple"), 0, new float[]{0.26666668f, 0.15294118f, 0.22745098f, 1.0f}, styleList, "lilac"), 0,
                        new float[]{0.59607846f, 0.5294118f, 0.5803922f, 1.0f}, styleList, "turquoise").setColorRgba(0, new float[]{0.35294118f, 0.7176471f, 0.69803923f, 1.0f}));

        //hand color
        styleList = getStyleList("hand_colorable");
        styleList.clear();
        // Same nesting with addWithShaderAndThumbnail, which also passes a shader type and a
        // thumbnail path. The ids run black, gun_metal, silver, blue, lilac, and the final setters
        // configure the element returned by the outermost call.
        styleList.add(
                StyleElementFactory.addWithShaderAndThumbnail(
                        StyleElementFactory.addWithShaderAndThumbnail(
                                StyleElementFactory.addWithShaderAndThumbnail(
                                        StyleElementFactory.addWithShaderAndThumbnail(new StyleElement("black")
                                                .setColorRgba(0, new float[]{0.101960786f, 0.101960786f, 0.101960786f, 1.0f}),
                                                StyleElement.ShaderType.HardLightBlend, "common/thumbnails/black_metal.png", styleList, "gun_metal")
                                                .setColorRgba(0, new float[]{0.3019608f, 0.3019608f, 0.3019608f, 1.0f}),
                                        StyleElement.ShaderType.HardLightBlend, "common/thumbnails/gun_metal.png", styleList, "silver")
                                        .setColorRgba(0, new float[]{0.88235295f, 0.88235295f, 0.88235295f, 1.0f}),
                                StyleElement.ShaderType.Default, "common/thumbnails/silver_metal.png", styleList, "blue")
                                .setColorRgba(0, new float[]{0.14901961f, 0.21568628f, 0.27450982f, 1.0f}),
                        StyleElement.ShaderType.HardLightBlend, "common/thumbnails/blue_metal.png", styleList, "lilac")
                        .setColorRgba(0, new float[]{0.59607846f, 0.5294118f, 0.5803922f, 1.0f})
                        .setShaderType(StyleElement.ShaderType.HardLightBlend)
                        .setThumbnailImagePath("common/thumbnails/lilac_metal.png")
        );

        //accent color
        styleList = getStyleList("accent_colorable");
        // Unlike the other categories, this list is not cleared first, so any entries it already
        // holds stay in it. The chain starts from StyleElementFactory.startElement(styleList,
        // "black") rather than a bare new StyleElement, and uses addWithShader, which takes a
        // shader type but no thumbnail.
        styleList.add(
                StyleElementFactory.addWithShader(
                        StyleElementFactory.addWithShader(
                                StyleElementFactory.addWithShader(
                                        StyleElementFactory.addWithShader(
                                                StyleElementFactory.startElement(styleList, "black")
                                                        .setColorRgba(0, new float[]{0.101960786f, 0.101960786f, 0.101960786f, 1.0f}),
                                                StyleElement.ShaderType.HardLightBlend, styleList, "grey")
                                                .setColorRgba(0, new float[]{0.5019608f, 0.5019608f, 0.5019608f, 1.0f}),
                                        StyleElement.ShaderType.HardLightBlend, styleList, "white")
                                        .setColorRgba(0, new float[]{0.88235295f, 0.88235295f, 0.88235295f, 1.0f}),
                                StyleElement.ShaderType.Default, styleList, "navy")
                                .setColorRgba(0, new float[]{0.14901961f, 0.21568628f, 0.27450982f, 1.0f}),
                        StyleElement.ShaderType.HardLightBlend, styleList, "lilac")
                        .setColorRgba(0, new float[]{0.59607846f, 0.5294118f, 0.5803922f, 1.0f})
                        .setShaderType(StyleElement.ShaderType.HardLightBlend)
        );

        //pop color
        styleList = getStyleList("pop_colorable");
        styleList.clear();
        // Only two ids here, grey and off_white, joined by a single addWithColor call.
        styleList.add(
                StyleElementFactory.addWithColor(new StyleElement("grey"), 0, new float[]{0.5019608f, 0.5019608f, 0.5019608f, 1.0f}, styleList, "off_white")
                        .setColorRgba(0, new float[]{0.9607843f, 0.9607843f, 0.9607843f, 1.0f})
        );

        //index color
        styleList = getStyleList("index_colorable");
        styleList.clear();
        // Index colors repeat the hand-color chain argument for argument, with the same ids,
        // shaders and thumbnails.
        styleList.add(
                StyleElementFactory.addWithShaderAndThumbnail(
                        StyleElementFactory.addWithShaderAndThumbnail(
                                StyleElementFactory.addWithShaderAndThumbnail(
                                        StyleElementFactory.addWithShaderAndThumbnail(new StyleElement("black")
                                                .setColorRgba(0, new float[]{0.101960786f, 0.101960786f, 0.101960786f, 1.0f}),
                                                StyleElement.ShaderType.HardLightBlend, "common/thumbnails/black_metal.png", styleList, "gun_metal")
                                                .setColorRgba(0, new float[]{0.3019608f, 0.3019608f, 0.3019608f, 1.0f}),
                                        StyleElement.ShaderType.HardLightBlend, "common/thumbnails/gun_metal.png", styleList, "silver")
                                        .setColorRgba(0, new float[]{0.88235295f, 0.88235295f, 0.88235295f, 1.0f}),
                                StyleElement.ShaderType.Default, "common/thumbnails/silver_metal.png", styleList, "blue")
                                .setColorRgba(0, new float[]{0.14901961f, 0.21568628f, 0.27450982f, 1.0f}),
                        StyleElement.ShaderType.HardLightBlend, "common/thumbnails/blue_metal.png", styleList, "lilac")
                        .setColorRgba(0, new float[]{0.59607846f, 0.5294118f, 0.5803922f, 1.0f})
                        .setShaderType(StyleElement.ShaderType.HardLightBlend)
                        .setThumbnailImagePath("common/thumbnails/lilac_metal.png")
        );
    }

    /**
     * This override also serves the constructor's calls, since Java dispatches overridden methods
     * there. Mapping "feature_colorable" to the accent list means both names return the same list,
     * so the accent entries are also the feature choices; any other name goes straight to the
     * parent.
     */
    @Override
    public ArrayList<StyleElement> getStyleList(String category)
    {
        switch (category)
        {
            case "feature_colorable":
                return super.getStyleList("accent_colorable");
            default:
                break;
        }

        return super.getStyleList(category);
    }

    /**
     * The static presets are built once when the class loads and are not placed in any category
     * list. textureDorroVo repeats id "1", its thumbnail, MultiplyBlend and the 0.7 value seen in
     * the dial style chain.
     */
    public static final StyleElement textureDorroVo = StyleElementFactory.createStyleElement("1", "ea_classic5/thumbnails/texture_1.png")
            .setShaderType(StyleElement.ShaderType.MultiplyBlend)
            .setColorRgba(0, new float[]{0.7f, 1.0f, 1.0f, 1.0f});

    /**
     * silverMetalColor and silverMetalStyle carry the same id, value, shader and thumbnail, as do
     * whiteColor and whiteStyle.
     */
    public static final StyleElement silverMetalColor = new StyleElement("silver")
            .setColorRgba(0, new float[]{0.88235295f, 0.88235295f, 0.88235295f, 1.0f})
            .setShaderType(StyleElement.ShaderType.Default)
            .setThumbnailImagePath("common/thumbnails/silver_metal.png");

    public static final StyleElement offWhiteColor = new StyleElement("off_white")
            .setColorRgba(0, new float[]{0.9607843f, 0.9607843f, 0.9607843f, 1.0f});

    /**
     * This "white" uses 0.88235295, the value the hand, index and accent chains use near their
     * silver or white entries, rather than the all-1.0 floats that appear in the dial-color chain.
     */
    public static final StyleElement whiteColor = new StyleElement("white")
            .setColorRgba(0, new float[]{0.88235295f, 0.88235295f, 0.88235295f, 1.0f})
            .setShaderType(StyleElement.ShaderType.Default);

    public static final StyleElement greyColor = new StyleElement("grey")
            .setColorRgba(0, new float[]{0.5019608f, 0.5019608f, 0.5019608f, 1.0f});

    public static final StyleElement silverMetalStyle = new StyleElement("silver")
            .setColorRgba(0, new float[]{0.88235295f, 0.88235295f, 0.88235295f, 1.0f})
            .setShaderType(StyleElement.ShaderType.Default)
            .setThumbnailImagePath("common/thumbnails/silver_metal.png");

    public static final StyleElement whiteStyle = new StyleElement("white")
            .setColorRgba(0, new float[]{0.88235295f, 0.88235295f, 0.88235295f, 1.0f})
            .setShaderType(StyleElement.ShaderType.Default);
}
