/*
 * Builds the Digital4 face's style options as StyleElement entries identified by string ids. The
 * constructor fills three lists from the inherited getStyleList: three dial finishes, twelve dial
 * colors and sixteen hand colors. The getStyleList override routes the feature, pop and accent
 * keys to the hand_colorable list, so those settings choose from the hand colors. Four public
 * static elements are built once at class initialization, apart from the lists the constructor
 * fills.
 */
package app.watchface.dial2;

import android.content.Context;

import app.style.StylePresets;

import com.solrerio.common.StyleElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Style catalog of the Digital4 face: dial styles, dial colors and hand colors.
 */
public class Digital4StyleCatalog extends StylePresets {
    /**
     * Each list is cleared before it is filled, so whatever the returned list held before is
     * discarded. Each list's order is the order of the add calls below.
     */
    public Digital4StyleCatalog(Context context) {
        super();

        // dial_styleable is not one of the keys the override reroutes, so this reaches the base
        // lookup under its own id. The three finishes carry a thumbnail and a flag but no colors,
        // and only matte is built with setFlag(true).
        List<StyleElement> matteShader = getStyleList("dial_styleable");
        matteShader.clear();
        matteShader.add(new StyleElement("matte").setThumbnailImagePath("common/thumbnails/matte.png").setFlag(true)); // 0
        matteShader.add(new StyleElement("sunray").setThumbnailImagePath("common/thumbnails/sun_ray.png").setFlag(false)); // 1
        matteShader.add(new StyleElement("circular_brushed").setThumbnailImagePath("common/thumbnails/circular_brushed.png").setFlag(false)); // 2

        // Dial colors with their shader options
        List<StyleElement> shaders = getStyleList("dial_colorable");
        shaders.clear();
        // Each dial color sets two RGBA slots with channels in 0..1 and alpha 1, plus a shader
        // type. Slot 0 of every plain color here matches the hand list's value for the same id.
        shaders.add(new StyleElement("black")
                .setColorRgba(0, new float[]{0.0f, 0.0f, 0.0f, 1.0f})
                .setColorRgba(1, new float[]{0.75f, 0.7f, 1.0f, 1.0f})
                .setShaderType(StyleElement.ShaderType.OverlayBlendAndMultiplyBlend).setFlag(false));
        shaders.add(new StyleElement("grey")
                .setColorRgba(0, new float[]{0.4f, 0.4f, 0.4f, 1.0f})
                .setColorRgba(1, new float[]{0.9f, 1.0f, 1.0f, 1.0f})
                .setShaderType(StyleElement.ShaderType.MultiplyBlend).setFlag(false));
        shaders.add(new StyleElement("white")
                .setColorRgba(0, new float[]{1.0f, 1.0f, 1.0f, 1.0f})
                .setColorRgba(1, new float[]{0.4f, 1.0f, 1.0f, 1.0f})
                .setShaderType(StyleElement.ShaderType.NormalBlend).setFlag(true));
        // Byte channel values are divided by 255f to land in 0..1. For example, navy's red channel
        // is 13f / 255f ≈ 0.051 and its blue channel is 64f / 255f ≈ 0.251.
        shaders.add(new StyleElement("navy")
                .setColorRgba(0, new float[]{13f / 255f, 34f / 255f, 64f / 255f, 1.0f})
                .setColorRgba(1, new float[]{1.0f, 1.0f, 0.8f, 1.0f})
                .setShaderType(StyleElement.ShaderType.ColorBlendAndOverlayBlendAndMultiplyBlend).setFlag(false));
        shaders.add(new StyleElement("khaki")
                .setColorRgba(0, new float[]{88f / 255f, 82f / 255f, 54f / 255f, 1.0f})
                .setColorRgba(1, new float[]{1.0f, 1.0f, 0.8f, 1.0f})
                .setShaderType(StyleElement.ShaderType.ColorBlendAndOverlayBlendAndMultiplyBlend).setFlag(false));
        shaders.add(new StyleElement("green")
                .setColorRgba(0, new float[]{25f / 255f, 134f / 255f, 92f / 255f, 1.0f})
                .setColorRgba(1, new float[]{0.5f, 0.8f, 1.0f, 1.0f})
                .setShaderType(StyleElement.ShaderType.ColorBlendAndMultiplyBlend).setFlag(true));
        shaders.add(new StyleElement("blue")
                .setColorRgba(0, new float[]{20f / 255f, 28f / 255f, 241f / 255f, 1.0f})
                .setColorRgba(1, new float[]{1.0f, 0.8f, 1.0f, 1.0f})
                .setShaderType(StyleElement.ShaderType.SoftLightBlendAndMultiplyBlend).setFlag(true));
        shaders.add(new StyleElement("light_grey")
                .setColorRgba(0, new float[]{166f / 255f, 166f / 255f, 166f / 255f, 1.0f})
                .setColorRgba(1, new float[]{0.9f, 1.0f, 1.0f, 1.0f})
                .setShaderType(StyleElement.ShaderType.MultiplyBlend).setFlag(true));
        // silver sets no shader type, has white in both slots, and has a metal thumbnail. Silver
        // and the three golds below are the only dial colors built with setInt(1).
        shaders.add(new StyleElement("silver")
                .setColorRgba(0, new float[]{1.0f, 1.0f, 1.0f, 1.0f})
                .setColorRgba(1, new float[]{1.0f, 1.0f, 1.0f, 1.0f})
                .setThumbnailImagePath("common/thumbnails/silver_metal.png").setFlag(true).setInt(1));

        // The gold dial colors use ColorBlend, and every slot-0 channel is lower than for the same
        // id in the hand list. For example, pale_gold's green channel is 220/255 ≈ 0.863 here
        // against 227/255 ≈ 0.890 for hands.
        shaders.add(new StyleElement("pale_gold")
                .setColorRgba(0, new float[]{245f / 255f, 220f / 255f, 157f / 255f, 1.0f})
                .setColorRgba(1, new float[]{0.8f, 1.0f, 1.0f, 1.0f})
                .setShaderType(StyleElement.ShaderType.ColorBlend)
                .setThumbnailImagePath("common/thumbnails/pale_gold_metal.png").setFlag(true).setInt(1));
        shaders.add(new StyleElement("rose_gold")
                .setColorRgba(0, new float[]{226f / 255f, 169f / 255f, 148f / 255f, 1.0f})
                .setColorRgba(1, new float[]{0.8f, 1.0f, 1.0f, 1.0f})
                .setShaderType(StyleElement.ShaderType.ColorBlend)
                .setThumbnailImagePath("common/thumbnails/rose_gold_metal.png").setFlag(true).setInt(1));
        shaders.add(new StyleElement("beige_gold")
                .setColorRgba(0, new float[]{225f / 255f, 185f / 255f, 152f / 255f, 1.0f})
                .setColorRgba(1, new float[]{0.7f, 1.0f, 1.0f, 1.0f})
                .setShaderType(StyleElement.ShaderType.ColorBlend)
                .setThumbnailImagePath("common/thumbnails/beige_gold_metal.png").setFlag(true).setInt(1));



        // Hand colors set only slot 0, with no shader type, thumbnail or flag. light_blue,
        // light_green, yellow, orange and red have no dial counterpart, and silver has no hand
        // counterpart. Removing or renaming an id here also changes what the feature, pop and
        // accent settings can resolve.
        List<StyleElement> hands = getStyleList("hand_colorable");
        hands.clear();

        // "feature_colorable", "feature_colorable_2", "pop_colorable" and the accent lists all live in here
        hands.add(new StyleElement("black").setColorRgba(0, new float[]{0.0f, 0.0f, 0.0f, 1.0f}));
        hands.add(new StyleElement("grey").setColorRgba(0, new float[]{0.4f, 0.4f, 0.4f, 1.0f}));
        hands.add(new StyleElement("white").setColorRgba(0, new float[]{1.0f, 1.0f, 1.0f, 1.0f}));
        hands.add(new StyleElement("navy").setColorRgba(0, new float[]{13f / 255f, 34f / 255f, 64f / 255f, 1.0f}));
        hands.add(new StyleElement("khaki").setColorRgba(0, new float[]{88f / 255f, 82f / 255f, 54f / 255f, 1.0f}));
        hands.add(new StyleElement("green").setColorRgba(0, new float[]{25f / 255f, 134f / 255f, 92f / 255f, 1.0f}));
        hands.add(new StyleElement("blue").setColorRgba(0, new float[]{20f / 255f, 28f / 255f, 241f / 255f, 1.0f}));
        hands.add(new StyleElement("light_blue").setColorRgba(0, new float[]{0f / 255f, 198f / 255f, 249f / 255f, 1.0f}));
        hands.add(new StyleElement("light_green").setColorRgba(0, new float[]{205f / 255f, 228f / 255f, 205f / 255f, 1.0f}));
        hands.add(new StyleElement("yellow").setColorRgba(0, new float[]{255f / 255f, 211f / 255f, 0f / 255f, 1.0f}));
        hands.add(new StyleElement("orange").setColorRgba(0, new float[]{255f / 255f, 144f / 255f, 5f / 255f, 1.0f}));
        hands.add(new StyleElement("red").setColorRgba(0, new float[]{255f / 255f, 30f / 255f, 0f / 255f, 1.0f}));
        hands.add(new StyleElement("light_grey").setColorRgba(0, new float[]{166f / 255f, 166f / 255f, 166f / 255f, 1.0f}));
        hands.add(new StyleElement("pale_gold").setColorRgba(0, new float[]{246f / 255f, 227f / 255f, 176f / 255f, 1.0f}));
        hands.add(new StyleElement("rose_gold").setColorRgba(0, new float[]{234f / 255f, 194f / 255f, 179f / 255f, 1.0f}));
        hands.add(new StyleElement("beige_gold").setColorRgba(0, new float[]{234f / 255f, 206f / 255f, 182f / 255f, 1.0f}));
    }

    // Feature, pop and accent lists share the hand color list
    @Override
    public ArrayList<StyleElement> getStyleList(String id) {
        int lookup;

        // A null id makes the switch throw NullPointerException before the base is consulted.
        // Worked example: "pop_colorable" maps to 2, while "dial_colorable" maps to -1.
        switch (id) {
            case "feature_colorable":
                lookup = 0;
                break;
            case "pop_colorable":
                lookup = 2;
                break;
            case "feature_colorable_2":
                lookup = 1;
                break;
            case "accent_colorable":
                lookup = 3;
                break;
            case "accent_colorable_2":
                lookup = 4;
                break;
            default:
                lookup = -1;
                break;
        }

        // The numbers 0 to 4 only mark a rerouted key, and all five return whatever the base
        // returns for hand_colorable. Every other id, including hand_colorable itself and unknown
        // ids, passes to the base unchanged.
        if (lookup == 0 || lookup == 1 || lookup == 2 || lookup == 3 || lookup == 4)
            return super.getStyleList("hand_colorable");
        else
            return super.getStyleList(id);

    }

    /* Colors */
    final public static StyleElement matteStyle = new StyleElement("matte").setThumbnailImagePath("common/thumbnails/matte.png");

    /**
     * whiteStyle and navyStyle carry only slot 0, with the same values as the hand-list entries of
     * those ids.
     */
    final public static StyleElement whiteStyle = new StyleElement("white").setColorRgba(0, new float[]{1.0f, 1.0f, 1.0f, 1.0f});

    final public static StyleElement navyStyle = new StyleElement("navy").setColorRgba(0, new float[]{13f / 255f, 34f / 255f, 64f / 255f, 1.0f});

    /**
     * greyStyle repeats the grey dial color's two slots, MultiplyBlend shader and setFlag(false).
     */
    final public static StyleElement greyStyle = new StyleElement("grey")
            .setColorRgba(0, new float[]{0.4f, 0.4f, 0.4f, 1.0f})
            .setColorRgba(1, new float[]{0.9f, 1.0f, 1.0f, 1.0f})
            .setShaderType(StyleElement.ShaderType.MultiplyBlend)
            .setFlag(false);
}
