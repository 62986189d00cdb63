/*
 * Holds the racer face's style choices. It has static style elements, two of which the progress
 * renderer uses as its lit and unlit colors. It also has named option lists, filled in the
 * constructor, which the config resolves stored ids against. The lists live in the base presets
 * and are fetched by key through getStyleList. That method is overridden so that three extra keys
 * fall back to the dial or accent lists instead of having lists of their own. Building a provider
 * rebuilds dial_styleable and dial_colorable from scratch.
 */
package app.watchface.racer;

import android.content.Context;

import app.style.StylePresets;
import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.StyleElement;

import java.util.ArrayList;

public class RacerStyleProvider extends StylePresets {
    public static final StyleElement
            circularBrushedStyle = StyleElementFactory.createStyleElement("circular_brushed", "common/thumbnails/circular_brushed.png");

    /**
     * These static elements are shared by every user of the class. redStyle has the same RGBA as
     * the final red entry of accent_colorable. whiteAltStyle repeats whiteStyle's name and color
     * as a separate object.
     */
    public static final StyleElement
            blackStyle = new StyleElement("black").setColorRgba(0, new float[]{0f, 0f, 0f, 1f})
            .setColorRgba(1, new float[]{0.7f, 0.75f, 1f, 1f})
            .setShaderType(StyleElement.ShaderType.OverlayBlendAndMultiplyBlend).setFlag(true),
            greyStyle = new StyleElement("grey")
                    .setColorRgba(0, new float[]{0.5019608f, 0.5019608f, 0.5019608f, 1f})
                    .setColorRgba(1, new float[]{0.9f, 1f, 1f, 1f})
                    .setShaderType(StyleElement.ShaderType.MultiplyBlend).setFlag(true),
            silverStyle = new StyleElement("silver")
                    .setColorRgba(0, new float[]{0.88235295f, 0.88235295f, 0.88235295f, 1f})
                    .setShaderType(StyleElement.ShaderType.Default)
                    .setThumbnailImagePath("common/thumbnails/silver_metal.png"),
            whiteStyle = new StyleElement("white").setColorRgba(0, new float[]{1f, 1f, 1f, 1f}),
            whiteAltStyle = new StyleElement("white").setColorRgba(0, new float[]{1f, 1f, 1f, 1f}),
            redStyle = new StyleElement("red").setColorRgba(0, new float[]{0.7647059f, 0f, 0.18431373f, 1f});

    /**
     * The keys fetched here are not in the override's alias set, so each goes straight to the base
     * class's list of that name.
     */
    public RacerStyleProvider(Context context) {
        ArrayList<StyleElement> list;
        StyleElement element;

        list = getStyleList("dial_styleable");
        // The dial lists are cleared first, so they hold only the entries added below.
        list.clear();
        list.add(new StyleElement("matte").setThumbnailImagePath("common/thumbnails/matte.png"));
        list.add(new StyleElement("sunray").setThumbnailImagePath("common/thumbnails/sun_ray.png"));
        list.add(new StyleElement("circular_brushed").setThumbnailImagePath("common/thumbnails/circular_brushed.png"));

        list = getStyleList("dial_colorable");
        list.clear();
        // Each call below receives the element built by the previous line, a shader type and flag,
        // the list, and the next name, and returns the next element. The last element, navy, gets
        // its shader and flag set and is added directly at the end.
        element = new StyleElement("black").setColorRgba(0, new float[]{0f, 0f, 0f, 1f}).setColorRgba(1, new float[]{0.7f, 0.75f, 1f, 1f});
        element = StyleElementFactory.addWithShaderAndFlag(element, StyleElement.ShaderType.OverlayBlendAndMultiplyBlend, true, list, "grey").setColorRgba(0, new float[]{0.5019608f, 0.5019608f, 0.5019608f, 1f}).setColorRgba(1, new float[]{0.9f, 1f, 1f, 1f});
        element = StyleElementFactory.addWithShaderAndFlag(element, StyleElement.ShaderType.MultiplyBlend, true, list, "light_grey").setColorRgba(0, new float[]{0.6509804f, 0.6509804f, 0.6509804f, 1f}).setColorRgba(1, new float[]{0.9f, 1f, 1f, 1f});
        element = StyleElementFactory.addWithShaderAndFlag(element, StyleElement.ShaderType.MultiplyBlend, false, list, "white").setColorRgba(0, new float[]{1f, 1f, 1f, 1f}).setColorRgba(1, new float[]{0.4f, 1f, 1f, 1f});
        element = StyleElementFactory.addWithShaderAndFlag(element, StyleElement.ShaderType.NormalBlend, false, list, "khaki").setColorRgba(0, new float[]{0.34509805f, 0.32156864f, 0.21176471f, 1f}).setColorRgba(1, new float[]{1f, 1f, 0.8f, 1f});
        element = StyleElementFactory.addWithShaderAndFlag(element, StyleElement.ShaderType.ColorBlendAndOverlayBlendAndMultiplyBlend, true, list, "chocolate").setColorRgba(0, new float[]{0.24705882f, 0.22352941f, 0.20784314f, 1f}).setColorRgba(1, new float[]{1f, 1f, 0.8f, 1f});
        element = StyleElementFactory.addWithShaderAndFlag(element, StyleElement.ShaderType.ColorBlendAndOverlayBlendAndMultiplyBlend, true, list, "navy").setColorRgba(0, new float[]{0.14901961f, 0.21568628f, 0.27450982f, 1f}).setColorRgba(1, new float[]{1f, 1f, 0.8f, 1f});
        list.add(element.setShaderType(StyleElement.ShaderType.ColorBlendAndOverlayBlendAndMultiplyBlend).setFlag(true));

        list = getStyleList("metal_colorable");
        // The metal list starts a chain with startElement. Each later call passes the previous
        // element along with a shader type and a thumbnail path, and the final marine_bronze
        // element is set and added explicitly.
        element = StyleElementFactory.startElement(list, "black").setColorRgba(0, new float[]{0.101960786f, 0.101960786f, 0.101960786f, 0.8f});
        element = StyleElementFactory.addWithShaderAndThumbnail(element, StyleElement.ShaderType.MultiplyBlend, "common/thumbnails/black_metal.png", list, "gun_metal").setColorRgba(0, new float[]{0f, 0f, 0f, 0.5f});
        element = StyleElementFactory.addWithShaderAndThumbnail(element, StyleElement.ShaderType.MultiplyBlend, "common/thumbnails/gun_metal.png", list, "silver").setColorRgba(0, new float[]{0.88235295f, 0.88235295f, 0.88235295f, 1f});
        element = StyleElementFactory.addWithShaderAndThumbnail(element, StyleElement.ShaderType.Default, "common/thumbnails/silver_metal.png", list, "pale_gold").setColorRgba(0, new float[]{0.95686275f, 0.8627451f, 0.6117647f, 0.6f});
        element = StyleElementFactory.addWithShaderAndThumbnail(element, StyleElement.ShaderType.ColorBlend, "common/thumbnails/pale_gold_metal.png", list, "rose_gold").setColorRgba(0, new float[]{0.88235295f, 0.65882355f, 0.5764706f, 0.7f});
        element = StyleElementFactory.addWithShaderAndThumbnail(element, StyleElement.ShaderType.ColorBlend, "common/thumbnails/rose_gold_metal.png", list, "marine_bronze").setColorRgba(0, new float[]{0.8392157f, 0.69411767f, 0.5176471f, 1f});
        list.add(element.setShaderType(StyleElement.ShaderType.MultiplyBlend).setThumbnailImagePath("common/thumbnails/marine_bronze_metal.png"));

        list = getStyleList("accent_colorable");
        // In the accent chain each call passes the previous element, a color slot 0 and an RGBA
        // value, and names the next element. Red is completed and added on its own.
        element = StyleElementFactory.startElement(list, "black");
        element = StyleElementFactory.addWithColor(element, 0, new float[]{0f, 0f, 0f, 1f}, list, "grey");
        element = StyleElementFactory.addWithColor(element, 0, new float[]{0.4f, 0.4f, 0.4f, 1f}, list, "light_grey");
        element = StyleElementFactory.addWithColor(element, 0, new float[]{0.6509804f, 0.6509804f, 0.6509804f, 1f}, list, "white");
        element = StyleElementFactory.addWithColor(element, 0, new float[]{1f, 1f, 1f, 1f}, list, "blue");
        element = StyleElementFactory.addWithColor(element, 0, new float[]{0.078431375f, 0.10980392f, 0.94509804f, 1f}, list, "light_blue");
        element = StyleElementFactory.addWithColor(element, 0, new float[]{0f, 0.7764706f, 0.9764706f, 1f}, list, "green");
        element = StyleElementFactory.addWithColor(element, 0, new float[]{0.09411765f, 0.64705884f, 0.21960784f, 1f}, list, "yellow");
        element = StyleElementFactory.addWithColor(element, 0, new float[]{1f, 0.827451f, 0f, 1f}, list, "orange");
        element = StyleElementFactory.addWithColor(element, 0, new float[]{1f, 0.5647059f, 0.019607844f, 1f}, list, "red");
        list.add(element.setColorRgba(0, new float[]{0.7647059f, 0f, 0.18431373f, 1f}));
    }

    @Override
    public ArrayList<StyleElement> getStyleList(String key) {
        // The maximum char value acts as a no-match marker that no switch case handles, so any
        // other key passes through unchanged. Each branch compares the hash first and then
        // confirms it with equals, so a key that only shares a hash is not aliased.
        char c = 65535;
        int hashCode = key.hashCode();
        if (hashCode != -781249228) {
            if (hashCode != -255781169) {
                if (hashCode == 1487162721 && key.equals("dial_colorable_2")) {
                    c = 0;
                }
            } else if (key.equals("pop_colorable")) {
                c = 2;
            }
        } else if (key.equals("feature_colorable")) {
            c = 1;
        }
        // the second dial, feature and pop lists share the dial and accent lists
        switch (c) {
            case 0:
                key = "dial_colorable";
                break;
            case 1:
            case 2:
                key = "accent_colorable";
                break;
        }
        return super.getStyleList(key);
    }
}
