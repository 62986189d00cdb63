/*
 * Builds the named style choices for the dial face. It keeps four static elements that other code
 * can use directly. The constructor fetches four lists by key from the StylePresets base (dial
 * finishes, dial colors, accent colors and glass filter colors), and clears and refills each one
 * in a fixed order. Finish entries carry only a thumbnail path. Dial colors add a second color
 * slot, a shader type and a flag. Accent and glass entries set only color slot 0, except the glass
 * "off" entry, which has only a thumbnail. EaDigital2Config creates a new catalog on each
 * processConfig call and looks saved ids up through it.
 */
package app.dorrovo;

import android.content.Context;

import com.solrerio.common.StyleElement;

import java.util.List;

import app.style.StylePresets;

public class DorroVoCatalog extends StylePresets {

    /**
     * Same id and thumbnail as the "grainy" entry added to dial_styleable below, but a separate
     * object built once per class load.
     */
    public static final StyleElement grainyStyle = new StyleElement("grainy")
            .setThumbnailImagePath("common/thumbnails/grainy.png");
    /**
     * EaDigital2Config uses this as the hand tint element whenever a glass filter other than "off"
     * is chosen. Its values match the "black" dial_colorable entry, but it is a distinct instance.
     */
    public static final StyleElement blackStyle = new StyleElement("black")
            .setColorRgba(0, new float[]{0, 0, 0, 1})
            .setColorRgba(1, new float[]{0.75f, 0.7f, 1, 1})
            .setShaderType(StyleElement.ShaderType.OverlayBlendAndMultiplyBlend)
            .setFlag(true);
    /**
     * Matches the accent "yellow" entry, not the glass filter "yellow", whose second color
     * component differs.
     */
    public static final StyleElement yellowStyle = new StyleElement("yellow")
            .setColorRgba(0, new float[]{1, 0.7882353f, 0, 1});
    /**
     * Mirrors the first glass filter entry. The id "off" is the exact string processConfig
     * compares against to switch the glass filter off.
     */
    public static final StyleElement offStyle = new StyleElement("off")
            .setThumbnailImagePath("common/thumbnails/wear_off.png");

    static {
        // Built but never kept
        new StyleElement("white")
                .setColorRgba(0, new float[]{1, 1, 1, 1});
    }

    public DorroVoCatalog(Context context) {
        // Reused in turn for each of the four lists, so each block below works on whichever list
        // was fetched just before it.
        List<StyleElement> style;

        // Initialize dial style elements
        style = getStyleList("dial_styleable");
        // Clearing first means the list ends up holding exactly these five finishes in this order,
        // even if getStyleList hands back a list that already has entries.
        style.clear();

        style.add(new StyleElement("matte")
                .setThumbnailImagePath("common/thumbnails/matte.png"));
        style.add(new StyleElement("grainy")
                .setThumbnailImagePath("common/thumbnails/grainy.png"));
        style.add(new StyleElement("sunray")
                .setThumbnailImagePath("common/thumbnails/sunray.png"));
        style.add(new StyleElement("circular_brushed")
                .setThumbnailImagePath("common/thumbnails/circular_brushed.png"));
        style.add(new StyleElement("carbon")
                .setThumbnailImagePath("common/thumbnails/carbon.png"));


        // Initialize colors
        style = getStyleList("dial_colorable");
        style.clear();

        // Add colors to list as colory style elements
        style.add(new StyleElement("black")
                .setColorRgba(0, new float[]{0, 0, 0, 1})
                .setColorRgba(1, new float[]{0.75f, 0.7f, 1, 1})
                .setShaderType(StyleElement.ShaderType.OverlayBlendAndMultiplyBlend)
                .setFlag(true));
        // Every dial color sets slot 0, slot 1, a shader type and a flag. Its slot 0 values equal
        // those of the accent entry with the same id.
        style.add(new StyleElement("grey").setColorRgba(0, new float[]{0.4f, 0.4f, 0.4f, 1})
                .setColorRgba(1, new float[]{0.7f, 0.75f, 1, 1})
                .setShaderType(StyleElement.ShaderType.OverlayBlendAndMultiplyBlend).setFlag(true));
        // White is the only dial color using NormalBlend, and one of four with the flag set to
        // false.
        style.add(new StyleElement("white")
                .setColorRgba(0, new float[]{1, 1, 1, 1})
                .setColorRgba(1, new float[]{0.6f, 1, 1, 1})
                .setShaderType(StyleElement.ShaderType.NormalBlend)
                .setFlag(false));
        style.add(new StyleElement("navy")
                .setColorRgba(0, new float[]{0.050980393f, 0.13333334f, 0.2509804f, 1})
                .setColorRgba(1, new float[]{1, 1, 0.8f, 1})
                .setShaderType(StyleElement.ShaderType.ColorBlendAndOverlayBlendAndMultiplyBlend)
                .setFlag(true));
        style.add(new StyleElement("khaki")
                .setColorRgba(0, new float[]{0.34509805f, 0.32156864f, 0.21176471f, 1})
                .setColorRgba(1, new float[]{1, 1, 0.8f, 1})
                .setShaderType(StyleElement.ShaderType.ColorBlendAndOverlayBlendAndMultiplyBlend)
                .setFlag(true));
        style.add(new StyleElement("beige")
                .setColorRgba(0, new float[]{0.84313726f, 0.7058824f, 0.5411765f, 1})
                .setColorRgba(1, new float[]{0.8f, 0.5f, 0.8f, 1})
                .setShaderType(StyleElement.ShaderType.ColorBlendAndMultiplyBlend)
                .setFlag(false));
        style.add(new StyleElement("blue")
                .setColorRgba(0, new float[]{0.078431375f, 0.10980392f, 0.94509804f, 1})
                .setColorRgba(1, new float[]{0.5f, 0.8f, 0.8f, 1})
                .setShaderType(StyleElement.ShaderType.ColorBlendAndMultiplyBlend)
                .setFlag(false));
        // Silver is the only dial color that also has a thumbnail, and the only one using
        // ShaderType.Default.
        style.add(new StyleElement("silver")
                .setColorRgba(0, new float[]{0.8509804f, 0.8509804f, 0.8509804f, 1})
                .setColorRgba(1, new float[]{1, 1, 1, 1})
                .setShaderType(StyleElement.ShaderType.Default)
                .setFlag(false)
                .setThumbnailImagePath("common/thumbnails/silver_metal.png"));


        // Accent colors
        style = getStyleList("accent_colorable");
        // Thirteen accent entries follow, each setting only color slot 0 with four components
        // whose last is 1.
        style.clear();

        // Add accent colors to list as colory style elements
        style.add(new StyleElement("black")
                .setColorRgba(0, new float[]{0, 0, 0, 1}));
        style.add(new StyleElement("grey")
                .setColorRgba(0, new float[]{0.4f, 0.4f, 0.4f, 1}));
        style.add(new StyleElement("white")
                .setColorRgba(0, new float[]{1, 1, 1, 1}));
        style.add(new StyleElement("navy")
                .setColorRgba(0, new float[]{0.050980393f, 0.13333334f, 0.2509804f, 1}));
        style.add(new StyleElement("khaki")
                .setColorRgba(0, new float[]{0.34509805f, 0.32156864f, 0.21176471f, 1}));
        style.add(new StyleElement("beige")
                .setColorRgba(0, new float[]{0.84313726f, 0.7058824f, 0.5411765f, 1}));
        // The light_blue, orange and red values here equal the glass filter entries of the same
        // id; green and yellow differ between the two lists.
        style.add(new StyleElement("light_blue")
                .setColorRgba(0, new float[]{0, 0.7764706f, 0.9764706f, 1}));
        style.add(new StyleElement("green")
                .setColorRgba(0, new float[]{0.09803922f, 0.5254902f, 0.36078432f, 1}));
        style.add(new StyleElement("light_green")
                .setColorRgba(0, new float[]{0.8039216f, 0.89411765f, 0.8039216f, 1}));
        style.add(new StyleElement("yellow")
                .setColorRgba(0, new float[]{1, 0.7882353f, 0, 1}));
        style.add(new StyleElement("orange")
                .setColorRgba(0, new float[]{0.88235295f, 0.5647059f, 0.019607844f, 1}));
        style.add(new StyleElement("red")
                .setColorRgba(0, new float[]{1, 0.11764706f, 0, 1}));
        style.add(new StyleElement("blue")
                .setColorRgba(0, new float[]{0.078431375f, 0.10980392f, 0.94509804f, 1}));


        // Glass filter colors, led by the "off" entry
        style = getStyleList("glass_filter_colorable");
        style.clear();
        // This entry sets no color at all. Choosing it makes processConfig treat the glass filter
        // as off and fall back to the accent and dial colors.
        style.add(new StyleElement("off")
                .setThumbnailImagePath("common/thumbnails/wear_off.png"));
        style.add(new StyleElement("light_blue")
                .setColorRgba(0, new float[]{0, 0.7764706f, 0.9764706f, 1}));
        style.add(new StyleElement("green")
                .setColorRgba(0, new float[]{0.28235295f, 0.94509804f, 0.17254902f, 1}));
        style.add(new StyleElement("yellow")
                .setColorRgba(0, new float[]{1, 0.827451f, 0, 1}));
        style.add(new StyleElement("orange")
                .setColorRgba(0, new float[]{0.88235295f, 0.5647059f, 0.019607844f, 1}));
        style.add(new StyleElement("red")
                .setColorRgba(0, new float[]{1, 0.11764706f, 0, 1}));
    }
}
