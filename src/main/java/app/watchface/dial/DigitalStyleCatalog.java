/*
 * Fills the parent preset store with the dial's selectable styles. The constructor fetches three
 * named lists through getStyleList, empties the first two, and appends entries to each: texture
 * entries carry only a thumbnail, and color entries carry per-slot four-float colors, a shader
 * type and a boolean flag. The getStyleList override sends the key "hand_colorable" to the accent
 * list and passes every other key through unchanged, so hand and accent lookups resolve to the
 * same list. The three static elements are standalone instances and are not added to any list
 * here.
 */
package app.watchface.dial;

import android.content.Context;

import com.solrerio.common.util.StyleElementFactory;
import app.style.StylePresets;

import com.solrerio.common.StyleElement;

import java.util.ArrayList;

public class DigitalStyleCatalog extends StylePresets {
    /**
     * Same slot colors, shader type, slot 3 and flag as the navy entry added to dial_colorable in
     * the constructor, but built as a separate object from separate array literals.
     */
    public static final StyleElement navyStyle = new StyleElement("navy").setColorRgba(0, new float[]{0.050980393f, 0.13333334f, 0.2509804f, 1.0f}).setColorRgba(1, new float[]{0.050980393f, 0.13333334f, 0.2509804f, 1.0f}).setColorRgba(2, new float[]{0.050980393f, 0.13333334f, 0.2509804f, 0.8f}).setShaderType(StyleElement.ShaderType.ColorBlendAndOverlayBlendAndMultiplyBlend).setColorRgba(3, new float[]{0.8f, 1.0f, 1.0f, 1.0f}).setFlag(false);
    /**
     * Built by the factory from a name and thumbnail path; it matches the name and path of the
     * sunray entry in dial_styleable but is a different object.
     */
    public static final StyleElement sunrayStyle = StyleElementFactory.createStyleElement("sunray", "common/thumbnails/sun_ray.png");
    /**
     * Sets only slot 0, with alpha 1.0; the dial_colorable white entry uses alpha 0.4 there and
     * also sets a shader type, slot 3 and a flag, which this one does not.
     */
    public static final StyleElement whiteStyle = new StyleElement("white").setColorRgba(0, new float[]{1.0f, 1.0f, 1.0f, 1.0f});

    public DigitalStyleCatalog(Context context) {
        // This call and the two below go through the override in this class; the dial keys fall to
        // its default branch and reach the parent's list unchanged.
        ArrayList<StyleElement> styleList = getStyleList("dial_styleable");
        // Clearing first keeps this list to just the entries below, even if the parent already
        // holds some under this key.
        styleList.clear();
        // Texture entries carry only a name and a thumbnail path; no colors, shader or flag are
        // set.
        styleList.add(new StyleElement("circular_brushed").setThumbnailImagePath("common/thumbnails/circular_brushed.png"));
        styleList.add(new StyleElement("sunray").setThumbnailImagePath("common/thumbnails/sun_ray.png"));
        styleList.add(new StyleElement("matte").setThumbnailImagePath("common/thumbnails/matte.png"));
        ArrayList<StyleElement> styleList2 = getStyleList("dial_colorable");
        styleList2.clear();
        // Read the nesting inside out: beige_gold is fully configured and passed to addAndCreate
        // with styleList2 and the next name, and the returned value receives the rose_gold
        // settings. The same repeats for pale_gold, silver and blue, and the outer add appends the
        // blue result, with red onward following it. Silver sets slot 0 but no shader type, unlike
        // the three golds before it.
        styleList2.add(StyleElementFactory.addAndCreate(styleList2, StyleElementFactory.addAndCreate(styleList2, StyleElementFactory.addAndCreate(styleList2, StyleElementFactory.addAndCreate(styleList2, new StyleElement("beige_gold").setColorRgba(0, new float[]{0.88235295f, 0.7254902f, 0.59607846f, 0.7f}).setShaderType(StyleElement.ShaderType.ColorBlend).setColorRgba(3, new float[]{0.6f, 0.7f, 1.0f, 1.0f}).setFlag(true).setThumbnailImagePath("common/thumbnails/beige_gold_metal.png"), "rose_gold")
                .setColorRgba(0, new float[]{0.8862745f, 0.6627451f, 0.5803922f, 0.8f}).setShaderType(StyleElement.ShaderType.ColorBlend).setColorRgba(3, new float[]{0.6f, 0.7f, 1.0f, 1.0f}).setFlag(true).setThumbnailImagePath("common/thumbnails/rose_gold_metal.png"), "pale_gold")
                .setColorRgba(0, new float[]{0.9607843f, 0.8627451f, 0.6156863f, 1.0f}).setShaderType(StyleElement.ShaderType.ColorBlend).setColorRgba(3, new float[]{0.6f, 0.7f, 1.0f, 1.0f}).setFlag(true).setThumbnailImagePath("common/thumbnails/pale_gold_metal.png"), "silver")
                .setColorRgba(0, new float[]{0.0f, 0.654902f, 0.80784315f, 1.0f}).setColorRgba(3, new float[]{0.6f, 0.7f, 1.0f, 1.0f}).setFlag(true).setThumbnailImagePath("common/thumbnails/silver_metal.png"), "blue")
                .setColorRgba(0, new float[]{0.078431375f, 0.10980392f, 0.94509804f, 0.5f}).setColorRgba(1, new float[]{0.078431375f, 0.10980392f, 0.94509804f, 0.8f}).setShaderType(StyleElement.ShaderType.ColorBlendAndMultiplyBlend).setColorRgba(3, new float[]{0.8f, 0.5f, 1.0f, 1.0f}).setFlag(false));
        // Apart from silver, each color entry here sets as many slots among 0 to 2 as its shader
        // type's name lists blends: one for red, two for orange and three for yellow. Every one of
        // these entries also sets slot 3.
        styleList2.add(new StyleElement("red").setColorRgba(0, new float[]{1.0f, 0.11764706f, 0.0f, 1.0f}).setShaderType(StyleElement.ShaderType.MultiplyBlend).setColorRgba(3, new float[]{0.6f, 0.7f, 1.0f, 1.0f}).setFlag(false));
        styleList2.add(new StyleElement("orange").setColorRgba(0, new float[]{0.88235295f, 0.5647059f, 0.019607844f, 1.0f}).setColorRgba(1, new float[]{0.88235295f, 0.5647059f, 0.019607844f, 0.8f}).setShaderType(StyleElement.ShaderType.ColorBlendAndMultiplyBlend).setColorRgba(3, new float[]{0.5f, 0.8f, 1.0f, 1.0f}).setFlag(false));
        styleList2.add(new StyleElement("yellow").setColorRgba(1, new float[]{1.0f, 1.0f, 1.0f, 0.25f}).setColorRgba(0, new float[]{1.0f, 0.827451f, 0.0f, 1.0f}).setColorRgba(2, new float[]{1.0f, 0.827451f, 0.0f, 0.4f}).setShaderType(StyleElement.ShaderType.NormalBlendAndColorBlendAndMultiplyBlend).setColorRgba(3, new float[]{0.5f, 0.5f, 1.0f, 1.0f}).setFlag(false));
        styleList2.add(new StyleElement("light_green").setColorRgba(1, new float[]{1.0f, 1.0f, 1.0f, 0.25f}).setColorRgba(0, new float[]{0.8039216f, 0.89411765f, 0.8039216f, 1.0f}).setShaderType(StyleElement.ShaderType.NormalBlendAndColorBlend).setColorRgba(3, new float[]{0.8f, 0.7f, 1.0f, 1.0f}).setFlag(true));
        styleList2.add(new StyleElement("green").setColorRgba(0, new float[]{0.09803922f, 0.5254902f, 0.36078432f, 0.5f}).setColorRgba(1, new float[]{0.09803922f, 0.5254902f, 0.36078432f, 0.8f}).setShaderType(StyleElement.ShaderType.ColorBlendAndMultiplyBlend).setColorRgba(3, new float[]{0.8f, 0.5f, 1.0f, 1.0f}).setFlag(false));
        styleList2.add(new StyleElement("light_blue").setColorRgba(0, new float[]{0.0f, 0.7764706f, 0.9764706f, 0.5f}).setColorRgba(1, new float[]{0.0f, 0.7764706f, 0.9764706f, 0.8f}).setShaderType(StyleElement.ShaderType.ColorBlendAndMultiplyBlend).setColorRgba(3, new float[]{0.7f, 0.8f, 1.0f, 1.0f}).setFlag(false));
        styleList2.add(new StyleElement("beige").setColorRgba(0, new float[]{0.84313726f, 0.7058824f, 0.5411765f, 0.8f}).setColorRgba(1, new float[]{0.84313726f, 0.7058824f, 0.5411765f, 0.5f}).setShaderType(StyleElement.ShaderType.ColorBlendAndMultiplyBlend).setColorRgba(3, new float[]{0.7f, 0.8f, 1.0f, 1.0f}).setFlag(true));
        styleList2.add(new StyleElement("khaki").setColorRgba(0, new float[]{0.34509805f, 0.32156864f, 0.21176471f, 1.0f}).setColorRgba(1, new float[]{0.34509805f, 0.32156864f, 0.21176471f, 1.0f}).setColorRgba(2, new float[]{0.34509805f, 0.32156864f, 0.21176471f, 0.8f}).setShaderType(StyleElement.ShaderType.ColorBlendAndOverlayBlendAndMultiplyBlend).setColorRgba(3, new float[]{0.8f, 0.6f, 1.0f, 1.0f}).setFlag(false));
        styleList2.add(new StyleElement("navy").setColorRgba(0, new float[]{0.050980393f, 0.13333334f, 0.2509804f, 1.0f}).setColorRgba(1, new float[]{0.050980393f, 0.13333334f, 0.2509804f, 1.0f}).setColorRgba(2, new float[]{0.050980393f, 0.13333334f, 0.2509804f, 0.8f}).setShaderType(StyleElement.ShaderType.ColorBlendAndOverlayBlendAndMultiplyBlend).setColorRgba(3, new float[]{0.8f, 1.0f, 1.0f, 1.0f}).setFlag(false));
        styleList2.add(new StyleElement("white").setColorRgba(0, new float[]{1.0f, 1.0f, 1.0f, 0.4f}).setShaderType(StyleElement.ShaderType.NormalBlend).setColorRgba(3, new float[]{0.4f, 0.7f, 1.0f, 1.0f}).setFlag(false));
        styleList2.add(new StyleElement("grey").setColorRgba(0, new float[]{0.4f, 0.4f, 0.4f, 0.9f}).setShaderType(StyleElement.ShaderType.MultiplyBlend).setColorRgba(3, new float[]{0.8f, 0.5f, 1.0f, 1.0f}).setFlag(false));
        // Black's slot 1 reuses navy's RGB values at alpha 0.7, while its slot 0 is zero in all
        // three RGB components at alpha 0.75.
        styleList2.add(new StyleElement("black").setColorRgba(1, new float[]{0.050980393f, 0.13333334f, 0.2509804f, 0.7f}).setColorRgba(0, new float[]{0.0f, 0.0f, 0.0f, 0.75f}).setShaderType(StyleElement.ShaderType.OverlayBlendAndMultiplyBlend).setColorRgba(3, new float[]{0.8f, 1.0f, 1.0f, 1.0f}).setFlag(false));
        // Accent entries get only a slot-0 color at alpha 1.0 from the chain below. Accent
        // yellow's second component (0.7882353) differs from the dial_colorable yellow's
        // (0.827451), so the two lists do not share colors exactly.
        ArrayList<StyleElement> styleList3 = getStyleList("accent_colorable");
        // Each addWithColor call sets slot 0 of the element built so far, then starts the next
        // named one. The chain runs blue through grey, and the outer setColorRgba gives black its
        // color before the outer add appends it.
        styleList3.add(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(StyleElementFactory.startElement(styleList3, "blue"), 0, new float[]{0.078431375f, 0.10980392f, 0.94509804f, 1.0f}, styleList3, "red"), 0, new float[]{1.0f, 0.11764706f, 0.0f, 1.0f}, styleList3, "orange"), 0, new float[]{0.88235295f, 0.5647059f, 0.019607844f, 1.0f}, styleList3, "yellow"), 0, new float[]{1.0f, 0.7882353f, 0.0f, 1.0f}, styleList3, "light_green"), 0, new float[]{0.8039216f, 0.89411765f, 0.8039216f, 1.0f}, styleList3, "green"), 0, new float[]{0.09803922f, 0.5254902f, 0.36078432f, 1.0f}, styleList3, "light_blue"), 0, new float[]{0.0f, 0.7764706f, 0.9764706f, 1.0f}, styleList3, "beige"), 0, new float[]{0.84313726f, 0.7058824f, 0.5411765f, 1.0f}, styleList3, "khaki"), 0, new float[]{0.34509805f, 0.32156864f, 0.21176471f, 1.0f}, styleList3, "navy"), 0, new float[]{0.050980393f, 0.13333334f, 0.2509804f, 1.0f}, styleList3, "white"), 0, new float[]{1.0f, 1.0f, 1.0f, 1.0f}, styleList3, "grey"), 0, new float[]{0.4f, 0.4f, 0.4f, 1.0f}, styleList3, "black").setColorRgba(0, new float[]{0.0f, 0.0f, 0.0f, 1.0f}));
    }

    @Override
    public ArrayList<StyleElement> getStyleList(String styleType) {
        // Holds 0 for the one matched key, or 65535, the largest char value, as the no-match
        // marker.
        char caseIndex;
        // The hash picks the case and equals then confirms it, so a different string whose hash
        // equals the case label still falls through to 65535.
        switch (styleType.hashCode()) {
            case -1228695699:
                if (styleType.equals("hand_colorable")) {
                    caseIndex = 0;
                    break;
                }
                caseIndex = 65535;
                break;
            default:
                caseIndex = 65535;
                break;
        }
        // Index 0 is answered with the accent list, so a caller asking for hand colors gets the
        // list the constructor filled under accent_colorable. Every other key, including unknown
        // ones, goes to the parent as given.
        switch (caseIndex) {
            case 0:
                return super.getStyleList("accent_colorable");
            default:
                return super.getStyleList(styleType);
        }
    }
}
