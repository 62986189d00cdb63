/*
 * Builds the classic dial's style choices: a few shared static elements, plus category lists that
 * the constructor fills and that getStyleList stores under string keys. The constructor clears and
 * refills "dial_styleable" and "dial_colorable", and appends to "hand_colorable" and
 * "accent_colorable". Each element in the last three lists is passed into a StyleElementFactory
 * call together with the id of the next one. The getStyleList override maps four more keys onto
 * the hand and accent lists. So index, second-hand, feature and pop lookups read those same lists.
 * Each element holds an id, RGBA colors by slot index, and optionally a shader type, a flag and a
 * thumbnail path.
 */
package app.style.classic;

import android.content.Context;

import com.solrerio.common.util.StyleElementFactory;
import app.style.StylePresets;

import com.solrerio.common.StyleElement;

import java.util.ArrayList;

/**
 * Presets for styles
 */
public class ClassicStyleCatalog extends StylePresets {

    /**
     * Built by the factory from an id and a thumbnail path, instead of by chaining setters as the
     * fields below are.
     */
    public static final StyleElement sunRay = StyleElementFactory.createStyleElement("sunray", "common/thumbnails/sun_ray.png");

    /**
     * Holds the same three color slots as the grey element built for the dial list in the
     * constructor, but it is a separate object from that one.
     */
    public static final StyleElement grey = new StyleElement("grey")
            .setColorRgba(0, new float[]{0.5019608f, 0.5019608f, 0.5019608f, 1.0f})
            .setColorRgba(1, new float[]{0.9f, 1.0f, 1.0f, 1.0f})
            .setColorRgba(2, new float[]{0.4f, 0.6f, 1.0f, 1.0f})
            .setShaderType(StyleElement.ShaderType.MultiplyBlend)
            .setFlag(true);

    /**
     * silver and silverAlt get the same id, color, shader and thumbnail. They are still distinct
     * objects, so an identity check (==) tells them apart.
     */
    public static final StyleElement silver = new StyleElement("silver")
            .setColorRgba(0, new float[]{0.88235295f, 0.88235295f, 0.88235295f, 1.0f})
            .setShaderType(StyleElement.ShaderType.Default)
            .setThumbnailImagePath("common/thumbnails/silver_metal.png");

    /**
     * Its id is "blue", and its slot-0 color and thumbnail match handBlue, which the constructor
     * builds for the hand list.
     */
    public static final StyleElement blue2 = new StyleElement("blue")
            .setColorRgba(0, new float[]{0f, 0.29803923f, 0.54509807f, 1.0f})
            .setColorRgba(1, new float[]{1.0f, 1.0f, 1.0f, 1.0f})
            .setShaderType(StyleElement.ShaderType.MultiplyBlend)
            .setThumbnailImagePath("common/thumbnails/blue_metal.png");

    public static final StyleElement silverAlt = new StyleElement("silver")
            .setColorRgba(0, new float[]{0.88235295f, 0.88235295f, 0.88235295f, 1.0f})
            .setShaderType(StyleElement.ShaderType.Default)
            .setThumbnailImagePath("common/thumbnails/silver_metal.png");

    /**
     * white2 and whiteAlt are separate objects with identical settings: id "white" and slot 0 all
     * ones, which is opaque white. Neither sets a shader or thumbnail.
     */
    public static final StyleElement white2 = new StyleElement("white")
            .setColorRgba(0, new float[]{1.0f, 1.0f, 1.0f, 1.0f});

    public static final StyleElement whiteAlt = new StyleElement("white")
            .setColorRgba(0, new float[]{1.0f, 1.0f, 1.0f, 1.0f});

    /**
     * Only slot 0 is set: zero red, green and blue with alpha 1.
     */
    public static final StyleElement black2 = new StyleElement("black")
            .setColorRgba(0, new float[]{0.0f, 0.0f, 0.0f, 1.0f});

    /**
     * The Context parameter is not read here. Because getStyleList is overridden, the calls below
     * already go through the override, and every key they use falls to its default branch.
     */
    public ClassicStyleCatalog(Context context) {
        super();

        // The list is cleared first, so once the constructor finishes it holds exactly flat, matte
        // and sunray, in that order.
        ArrayList<StyleElement> dorroVoList = getStyleList("dial_styleable");
        dorroVoList.clear();

        StyleElement flat = new StyleElement("flat")
                .setThumbnailImagePath("common/thumbnails/flat.png");
        dorroVoList.add(flat);

        StyleElement matte = new StyleElement("matte")
                .setThumbnailImagePath("common/thumbnails/matte.png");
        dorroVoList.add(matte);

        // This local sunRay hides the static field of the same name inside the constructor. The
        // list receives this new element, not the static one.
        StyleElement sunRay = new StyleElement("sunray")
                .setThumbnailImagePath("common/thumbnails/sun_ray.png");
        dorroVoList.add(sunRay);

        // Cleared for the same reason as the list above, before the black-to-navy chain fills it.
        ArrayList<StyleElement> dialColorList = getStyleList("dial_colorable");
        dialColorList.clear();

        // Each factory call takes the previous element and the id of the next one.
        StyleElement black = new StyleElement("black")
                .setColorRgba(0, new float[]{0.0f, 0.0f, 0.0f, 1.0f})
                .setColorRgba(1, new float[]{0.7f, 0.75f, 1.0f, 1.0f})
                .setColorRgba(2, new float[]{0.3f, 0.7f, 1.0f, 1.0f});
        // black is not added to the list here; it is the first input of the chain. The element
        // each call returns gets its colors set by chained setColorRgba calls, then becomes the
        // input of the next call. The chain runs black → grey → light_grey → white → egg_shell →
        // chocolate → navy.
        StyleElement dialGrey = StyleElementFactory.addWithShaderAndFlag(black, StyleElement.ShaderType.OverlayBlendAndMultiplyBlend, true,
                        dialColorList, "grey")
                .setColorRgba(0, new float[]{0.5019608f, 0.5019608f, 0.5019608f, 1.0f})
                .setColorRgba(1, new float[]{0.9f, 1.0f, 1.0f, 1.0f})
                .setColorRgba(2, new float[]{0.4f, 0.6f, 1.0f, 1.0f});

        StyleElement lightGrey = StyleElementFactory.addWithShaderAndFlag(dialGrey, StyleElement.ShaderType.MultiplyBlend, true, dialColorList,
                        "light_grey")
                .setColorRgba(0, new float[]{0.6509804f, 0.6509804f, 0.6509804f, 1.0f})
                .setColorRgba(1, new float[]{0.4f, 1.0f, 1.0f, 1.0f})
                .setColorRgba(2, new float[]{0.5f, 0.4f, 1.0f, 1.0f});

        StyleElement white = StyleElementFactory.addWithShaderAndFlag(lightGrey, StyleElement.ShaderType.MultiplyBlend, true, dialColorList,
                        "white")
                .setColorRgba(0, new float[]{1.0f, 1.0f, 1.0f, 1.0f})
                .setColorRgba(1, new float[]{0.7f, 0.75f, 1.0f, 1.0f})
                .setColorRgba(2, new float[]{1.0f, 0.3f, 1.0f, 1.0f});

        // From this call on, the flag argument is false instead of true.
        StyleElement eggShell = StyleElementFactory.addWithShaderAndFlag(white, StyleElement.ShaderType.NormalBlend, false, dialColorList,
                        "egg_shell")
                .setColorRgba(0, new float[]{0.9254902f, 0.8980392f, 0.87058824f, 1.0f})
                .setColorRgba(1, new float[]{0.4f, 0.9f, 1.0f, 1.0f})
                .setColorRgba(2, new float[]{1.0f, 0.3f, 1.0f, 1.0f});
        StyleElement chocolate = StyleElementFactory.addWithShaderAndFlag(eggShell, StyleElement.ShaderType.NormalBlendAndMultiplyBlend, false,
                        dialColorList, "chocolate")
                .setColorRgba(0, new float[]{0.24705882f, 0.22352941f, 0.20784314f, 1.0f})
                .setColorRgba(1, new float[]{1.0f, 1.0f, 0.8f, 1.0f})
                .setColorRgba(2, new float[]{1.0f, 0.7f, 1.0f, 1.0f});
        StyleElement navy = StyleElementFactory.addWithShaderAndFlag(chocolate, StyleElement.ShaderType.ColorBlendAndOverlayBlendAndMultiplyBlend,
                        false, dialColorList, "navy")
                .setColorRgba(0, new float[]{0.14901961f, 0.21568628f, 0.27450982f, 1.0f})
                .setColorRgba(1, new float[]{1.0f, 1.0f, 0.8f, 1.0f})
                .setColorRgba(2, new float[]{1.0f, 0.7f, 1.0f, 1.0f});
        // navy is the last link, so no later factory call receives it. Its shader and flag are set
        // here and it is added directly, using the same values as the arguments of the call that
        // created it.
        dialColorList.add(navy
                .setShaderType(StyleElement.ShaderType.ColorBlendAndOverlayBlendAndMultiplyBlend)
                .setFlag(false));

        // Unlike the two lists above, this list is not cleared before elements are appended.
        // startElement opens the chain with the list and the id "black", and no shader or
        // thumbnail is given for that first element.
        ArrayList<StyleElement> handList = getStyleList("hand_colorable");
        StyleElement handBlack = StyleElementFactory.startElement(handList, "black")
                .setColorRgba(0, new float[]{0.101960786f, 0.101960786f, 0.101960786f, 1.0f})
                .setColorRgba(1, new float[]{0.8f, 1.0f, 1.0f, 1.0f});

        // The thumbnail passed in each call differs from the id created by that call. For example,
        // the gun_metal call passes black_metal.png and the silver call passes gun_metal.png.
        // handBlue's own blue_metal.png is set only when it is added below.
        StyleElement gunMetal = StyleElementFactory.addWithShaderAndThumbnail(handBlack, StyleElement.ShaderType.MultiplyBlend,
                        "common/thumbnails/black_metal.png", handList, "gun_metal")
                .setColorRgba(0, new float[]{0.101960786f, 0.101960786f, 0.101960786f, 1.0f})
                .setColorRgba(1, new float[]{0.5f, 1.0f, 1.0f, 1.0f});

        StyleElement handSilver = StyleElementFactory.addWithShaderAndThumbnail(gunMetal, StyleElement.ShaderType.MultiplyBlend,
                        "common/thumbnails/gun_metal.png", handList, "silver")
                .setColorRgba(0, new float[]{0.88235295f, 0.88235295f, 0.88235295f, 1.0f})
                .setColorRgba(1, new float[]{1.0f, 1.0f, 1.0f, 1.0f});

        StyleElement paleGold = StyleElementFactory.addWithShaderAndThumbnail(handSilver, StyleElement.ShaderType.Default,
                        "common/thumbnails/silver_metal.png", handList, "pale_gold")
                .setColorRgba(0, new float[]{0.95686275f, 0.8627451f, 0.6117647f, 1.0f})
                .setColorRgba(1, new float[]{0.6f, 1.0f, 1.0f, 1.0f});

        StyleElement roseGold = StyleElementFactory.addWithShaderAndThumbnail(paleGold, StyleElement.ShaderType.ColorBlend,
                        "common/thumbnails/pale_gold_metal.png", handList, "rose_gold")
                .setColorRgba(0, new float[]{0.88235295f, 0.65882355f, 0.5764706f, 1.0f})
                .setColorRgba(1, new float[]{0.7f, 1.0f, 1.0f, 1.0f});

        StyleElement marineBronze = StyleElementFactory.addWithShaderAndThumbnail(roseGold, StyleElement.ShaderType.ColorBlend,
                        "common/thumbnails/rose_gold_metal.png", handList, "marine_bronze")
                .setColorRgba(0, new float[]{0.8392157f, 0.69411767f, 0.5176471f, 1.0f})
                .setColorRgba(1, new float[]{1.0f, 1.0f, 1.0f, 1.0f});

        StyleElement handBlue = StyleElementFactory.addWithShaderAndThumbnail(marineBronze, StyleElement.ShaderType.MultiplyBlend,
                        "common/thumbnails/marine_bronze_metal.png", handList, "blue")
                .setColorRgba(0, new float[]{0.0f, 0.29803923f, 0.54509807f, 1.0f})
                .setColorRgba(1, new float[]{1.0f, 1.0f, 1.0f, 1.0f});
        // Last link of the hand chain: like navy in the dial list, it gets its shader and
        // thumbnail here and is added directly.
        handList.add(handBlue
                .setShaderType(StyleElement.ShaderType.MultiplyBlend)
                .setThumbnailImagePath("common/thumbnails/blue_metal.png"));

        // This list is also appended to without clearing. Each addWithColor call passes the
        // previous element, a slot index (0 in every call here) and an RGBA array. For example,
        // the egg_shell call passes all ones, and the chocolate call passes the dial list's
        // egg_shell color.
        ArrayList<StyleElement> accentList = getStyleList("accent_colorable");
        StyleElement accentBlack = StyleElementFactory.startElement(accentList, "black");
        StyleElement accentGrey = StyleElementFactory.addWithColor(accentBlack, 0, new float[]{0.0f, 0.0f, 0.0f, 1.0f}, accentList, "grey");
        StyleElement accentLightGrey = StyleElementFactory.addWithColor(accentGrey, 0, new float[]{0.4f, 0.4f, 0.4f, 1.0f}, accentList, "light_grey");
        StyleElement accentWhite = StyleElementFactory.addWithColor(accentLightGrey, 0, new float[]{0.6509804f, 0.6509804f, 0.6509804f, 1.0f},
                        accentList, "white");
        StyleElement accentEggShell = StyleElementFactory.addWithColor(accentWhite, 0, new float[]{1.0f, 1.0f, 1.0f, 1.0f}, accentList, "egg_shell");
        StyleElement accentChocolate = StyleElementFactory.addWithColor(accentEggShell, 0, new float[]{0.9254902f, 0.8980392f, 0.87058824f, 1.0f},
                        accentList, "chocolate");
        StyleElement accentNavy = StyleElementFactory.addWithColor(accentChocolate, 0, new float[]{0.24705882f, 0.22352941f, 0.20784314f, 1.0f},
                        accentList, "navy");
        // accentNavy reaches no later call, so its own slot-0 color is set here and it is added
        // directly. That color differs from the dial-list navy's slot 0.
        accentList.add(accentNavy
                .setColorRgba(0, new float[]{0.050980393f, 0.13333334f, 0.2509804f, 1.0f})
        );
    }

    // Index and second hand colors share the hand list; feature and pop colors share the accent list.
    @Override
    public ArrayList<StyleElement> getStyleList(String colorType) {
        // An alias key recurses once with the canonical key, which then takes the default branch.
        // For example, "index_colorable" → getStyleList("hand_colorable") →
        // super.getStyleList("hand_colorable"). A null colorType throws NullPointerException at
        // this switch.
        switch (colorType) {
            case "hand_colorable_2":
            case "index_colorable":
                return getStyleList("hand_colorable");
            case "pop_colorable":
            case "feature_colorable":
                return getStyleList("accent_colorable");
            default:
                return super.getStyleList(colorType);
        }
    }
}
