/*
 * Builds the selectable style lists for this watch face: dial styles, dial colors and accent
 * colors, each filled into a list that the StylePresets base returns by key. Static defaults match
 * catalog entries so the face can draw before any config is read. The lists are built with
 * StyleElementFactory chains in which each call finishes and adds the element before it, so the
 * colors passed to a call belong to the previous id.
 */
package app.watchface.digital2;

import android.content.Context;

import app.style.StylePresets;
import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.StyleElement;

import java.util.List;

/**
 * <p>
 * All style presets for the "ea_digital5" watch face.
 * </p>
 */
public class StyleCatalog extends StylePresets {
    // DEFAULTS ----------------------------------------------------------------------------------

    public static final StyleElement flatStyle =
        new StyleElement("flat")
            .setColorRgba(0, new float[] { 0.4f, 0.4f, 0.4f, 1.0f});
    /**
     * Matches the catalog's black entry: black RGB, the two-layer overlay shader, and the slot-3
     * alphas that colorLayer reads.
     */
    public static final StyleElement blackStyle =
        new StyleElement("black")
            .setColorRgba(0, new float[] { 0.0f, 0.0f, 0.0f, 1.0f})

            .setShaderType(StyleElement.ShaderType.OverlayBlendAndMultiplyBlend)
            .setColorRgba(3, new float[] { 0.7f, 0.7f, 1.0f, 1.0f});
    /**
     * The default accent has id "blue" and the same RGB the catalog gives its blue entry.
     */
    public static final StyleElement blueStyle =
        new StyleElement("blue")
            .setColorRgba(0, new float[] { 0.0f, 0.7764706f, 0.9764706f, 1.0f});

    // PUBLIC ------------------------------------------------------------------------------------

    /**
     * Constructs an instance.
     *
     * @param context application context.
     */
    public StyleCatalog(Context context) {
        // Each addWithColor call colors the previous element, adds it to the list, and returns a
        // new element for the next id.

        // Dial styles
        List<StyleElement> dorroVoList = getStyleList("dial_styleable");

        // The chain starts with a new "flat" element, which gets its grey and is added by the
        // next call; "matte" comes after it.
        StyleElement flat = StyleElementFactory.startElement(dorroVoList, "flat");
        // This call colors flat and adds it, then returns the new matte element, which is added
        // with a thumbnail on the next line. The list ends as flat, matte, gradient.
        StyleElement matte = StyleElementFactory.addWithColor(flat, 0, new float[] { 0.4f, 0.4f, 0.4f, 1.0f}, dorroVoList, "matte");
        dorroVoList.add(matte.setThumbnailImagePath("common/thumbnails/matte.png"));

        dorroVoList.add(new StyleElement("gradient")
                    .setThumbnailImagePath("common/thumbnails/gradient.png"));
        // Dial Colors
        List<StyleElement> dialColorList = getStyleList("dial_colorable");

        // Dial colors come out in the order black, grey, light_grey, navy, violet, pale_pink. Each
        // element's slot 3 comes from the next call: black's {0.7, 0.7, 1.0, 1.0} is passed while
        // grey is created.
        StyleElement black = StyleElementFactory.startElement(dialColorList, "black")
                .setColorRgba(0, new float[] { 0.0f, 0.0f, 0.0f, 1.0f})
                .setShaderType(StyleElement.ShaderType.OverlayBlendAndMultiplyBlend);
        StyleElement grey = StyleElementFactory.addWithColor(black, 3, new float[] { 0.7f, 0.7f, 1.0f, 1.0f}, dialColorList, "grey")
                .setColorRgba(0, new float[] { 0.4f, 0.4f, 0.4f, 1.0f})
                .setShaderType(StyleElement.ShaderType.OverlayBlendAndMultiplyBlend);
        StyleElement lightGrey = StyleElementFactory.addWithColor(grey, 3, new float[] { 0.7f, 0.75f, 1.0f, 1.0f}, dialColorList, "light_grey")
                .setColorRgba(0, new float[] { 0.8156863f, 0.81960785f, 0.7882353f, 1.0f})
                .setShaderType(StyleElement.ShaderType.OverlayBlendAndMultiplyBlend);
        StyleElement navy = StyleElementFactory.addWithColor(lightGrey, 3, new float[] { 0.7f, 0.75f, 1.0f, 1.0f}, dialColorList, "navy")
                .setColorRgba(0, new float[] { 0.050980393f, 0.13333334f, 0.2509804f, 1.0f})
                .setShaderType(StyleElement.ShaderType.ColorBlendAndOverlayBlendAndMultiplyBlend);
        StyleElement violet = StyleElementFactory.addWithColor(navy, 3, new float[] { 1.0f, 1.0f, 0.85f, 1.0f}, dialColorList, "violet")
                .setColorRgba(0, new float[] { 0.23137255f, 0.3019608f, 0.5686275f, 1.0f})
                .setShaderType(StyleElement.ShaderType.OverlayBlendAndMultiplyBlend);
        // As the last element, pale_pink gets its own slot 3 directly, since no later call sets
        // it. It must also be added by hand.
        StyleElement palePink = StyleElementFactory.addWithColor(violet, 3, new float[] { 1.0f, 0.8f, 1.0f, 1.0f }, dialColorList, "pale_pink")
                .setColorRgba(0, new float[] { 0.89411765f, 0.8f, 0.78431374f, 1.0f })
                .setShaderType(StyleElement.ShaderType.NormalBlendAndColorBlendAndMultiplyBlend)
                .setColorRgba(3, new float[] { 0.6f, 0.7f, 1.0f, 1.0f });
        dialColorList.add(palePink);
        // Accent Colors
        List<StyleElement> accentColorList = getStyleList("accent_colorable");
        // Clearing first means the accent list holds just the five entries built below, in the
        // order white, blue, green, pink, red.
        accentColorList.clear();

        // Names run one step behind the colors: white gets white, blue gets {0, 0.776, 0.976},
        // green gets {0.282, 0.945, 0.173} and pink gets {1.0, 0.075, 0.514}. Each color is
        // applied as that element is added.
        StyleElement blue = StyleElementFactory.addWithColor(new StyleElement("white"), 0, new float[] { 1.0f, 1.0f, 1.0f, 1.0f }, accentColorList, "blue");
        StyleElement green = StyleElementFactory.addWithColor(blue, 0, new float[] { 0.0f, 0.7764706f, 0.9764706f, 1.0f }, accentColorList, "green");
        StyleElement pink = StyleElementFactory.addWithColor(green, 0, new float[] { 0.28235295f, 0.94509804f, 0.17254902f, 1.0f }, accentColorList, "pink");
        StyleElement red = StyleElementFactory.addWithColor(pink, 0, new float[] { 1.0f, 0.07450981f, 0.5137255f, 1.0f }, accentColorList, "red");
        // Red is the new element returned by the last call, so it gets its pure red here before
        // it is added.
        accentColorList.add(red.setColorRgba(0, new float[] { 1.0f, 0.0f, 0.0f, 1.0f }));
    }

}
