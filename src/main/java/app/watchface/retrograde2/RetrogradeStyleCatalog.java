/*
 * Builds the named style lists the Retrograde2 face offers, and serves as the lookup that
 * RetrogradeConfigs.processConfig uses to turn stored ids back into StyleElement objects. The
 * constructor fills the dial texture, dial color, hand color and glass filter lists through
 * getStyleList. Because of its override, "accent_colorable", "accent_colorable_2" and
 * "feature_colorable" all use the "hand_colorable" list, and "dial_colorable_2" uses the
 * "dial_colorable" one. Public static elements sit beside the lists as ready-made instances; the
 * constructor puts none of those instances into a list.
 */
package app.watchface.retrograde2;

import android.content.Context;

import app.style.StylePresets;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.StyleElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Each new instance rebuilds its lists in the constructor. RetrogradeConfigs.processConfig creates
 * a new catalog on every call before looking up any ids.
 */
public class RetrogradeStyleCatalog extends StylePresets
{
    /**
     * Built by the factory from an id and a thumbnail path. It has the same id and path as the
     * "circular_brushed" entry the constructor adds to the dial texture list, but it is a separate
     * object.
     */
    public static final StyleElement circularBrushedStyle     = StyleElementFactory.createStyleElement(
            "circular_brushed",
            "common/thumbnails/circular_brushed.png"
    );
    /**
     * Has the same id, the same slot 0 and slot 1 values and the same shader type as the "khaki"
     * entry in the dial color list, with the flag cleared. Each setter returns a StyleElement, so
     * the field holds the end of the chain.
     */
    public static final StyleElement khakiStyle               = new StyleElement(
            "khaki"
    )
            .setColorRgba(
                    0,
                    new float[]{
                            0.34509805f,
                            0.32156864f,
                            0.21176471f,
                            1.0f
                    })
            .setColorRgba(
                    1,
                    new float[]{
                            1.0f,
                            1.0f,
                            0.8f,
                            1.0f
                    })
            .setShaderType(StyleElement.ShaderType.ColorBlendAndOverlayBlendAndMultiplyBlend)
            .setFlag(false);
    /**
     * Matches the "black" entry of the dial color list: the same slot 0 and slot 1 values, the
     * same shader type and a false flag.
     */
    public static final StyleElement blackStyle               = new StyleElement(
            "black"
    )
            .setColorRgba(
                    0,
                    new float[]{
                            0.0f,
                            0.0f,
                            0.0f,
                            1.0f
                    })
            .setColorRgba(
                    1,
                    new float[]{
                            0.75f,
                            0.7f,
                            1.0f,
                            1.0f
                    })
            .setShaderType(StyleElement.ShaderType.OverlayBlendAndMultiplyBlend)
            .setFlag(false);
    /**
     * Sets only slot 0. The values match the "red" accent entry, and match the red glass filter in
     * all but the last component.
     */
    public static final StyleElement redStyle                 = new StyleElement(
            "red"
    )
            .setColorRgba(
                    0,
                    new float[]{
                            1.0f,
                            0.11764706f,
                            0.0f,
                            1.0f
                    });
    /**
     * This field and the two below it share the id "white" and the same slot 0 values. They are
     * three distinct objects, so a reference check can tell them apart but a lookup by id cannot.
     */
    public static final StyleElement whiteStyle               = new StyleElement(
            "white"
    )
            .setColorRgba(
                    0,
                    new float[]{
                            1.0f,
                            1.0f,
                            1.0f,
                            1.0f
                    });
    public static final StyleElement whiteOverlayStyle        = new StyleElement(
            "white"
    )
            .setColorRgba(
                    0,
                    new float[]{
                            1.0f,
                            1.0f,
                            1.0f,
                            1.0f
                    });
    public static final StyleElement whiteAccentStyle         = new StyleElement(
            "white"
    )
            .setColorRgba(
                    0,
                    new float[]{
                            1.0f,
                            1.0f,
                            1.0f,
                            1.0f
                    });
    /**
     * The last component of 0.8 matches the "grey" glass filter entry, not the "grey" dial or
     * accent entries, which use 1.0 there.
     */
    public static final StyleElement greyStyle                = new StyleElement(
            "grey"
    )
            .setColorRgba(
                    0,
                    new float[]{
                            0.4f,
                            0.4f,
                            0.4f,
                            0.8f
                    });

    /**
     * getStyleList is overridden, and Java dispatches to the override even from a constructor, so
     * every list id used here is mapped before the list is fetched. The dial texture, dial color
     * and glass filter lists are cleared before filling, so their entries replace what they held
     * instead of being added after it.
     */
    public RetrogradeStyleCatalog(Context context)
    {
        // Dial styles
        List<StyleElement> list = getStyleList("dial_styleable");
        list.clear();
        // Texture entries have only an id and a thumbnail, with no color slots or shader. Their
        // ids are what RetrogradeConfigs stores in its a field and looks up in "dial_styleable".
        list.add(new StyleElement("flat").setThumbnailImagePath("common/thumbnails/flat.png"));
        list.add(new StyleElement("matte").setThumbnailImagePath("common/thumbnails/matte.png"));
        list.add(new StyleElement("sunray").setThumbnailImagePath("common/thumbnails/sun_ray.png"));
        list.add(new StyleElement("circular_brushed").setThumbnailImagePath("common/thumbnails/circular_brushed.png"));
        list.add(new StyleElement("vertical_brushed").setThumbnailImagePath("common/thumbnails/vertical_brushed.png"));

        // Dial colors
        list = getStyleList("dial_colorable");
        // Java evaluates arguments before the call, so in the chain below the innermost
        // expression, the "black" element, runs first and the outermost "pale_gold" call runs
        // last. In each addWithShaderAndFlag call, the shader type and flag arguments come right
        // after the element passed in, and the string names the element whose colors are chained
        // onto that call's result. "light_grey" is the only entry that also sets slot 2. "silver"
        // and "pale_gold" set the flag to true and add a metal thumbnail; the inner entries pass
        // false. "pale_gold" has no enclosing helper, so its shader type and flag come from direct
        // setter calls before list.add.
        list.clear();

        // Each chained helper call puts the finished element into the list and starts the next one
        list.add(
                StyleElementFactory.addAndCreate(
                        list,
                        StyleElementFactory.addWithShaderAndFlag(
                                StyleElementFactory.addWithShaderAndFlag(
                                        StyleElementFactory.addWithShaderAndFlag(
                                                StyleElementFactory.addWithShaderAndFlag(
                                                        StyleElementFactory.addWithShaderAndFlag(
                                                                StyleElementFactory.addWithShaderAndFlag(
                                                                        StyleElementFactory.addWithShaderAndFlag(
                                                                                StyleElementFactory.addWithShaderAndFlag(
                                                                                        new StyleElement("black")
                                                                                            .setColorRgba(0, new float[]{0.0f, 0.0f, 0.0f, 1.0f})
                                                                                            .setColorRgba(1, new float[]{0.75f, 0.7f, 1.0f, 1.0f}),
                                                                                        StyleElement.ShaderType.OverlayBlendAndMultiplyBlend,
                                                                                        false,
                                                                                        list,
                                                                                        "grey")
                                                                                        .setColorRgba(0, new float[]{0.4f, 0.4f, 0.4f, 1.0f})
                                                                                        .setColorRgba(1, new float[]{0.7f, 0.75f, 1.0f, 1.0f}),
                                                                                StyleElement.ShaderType.OverlayBlendAndMultiplyBlend,
                                                                                false,
                                                                                list,
                                                                                "white")
                                                                                .setColorRgba(0, new float[]{1.0f, 1.0f, 1.0f, 1.0f})
                                                                                .setColorRgba(1, new float[]{0.6f, 0.4f, 1.0f, 1.0f}),
                                                                        StyleElement.ShaderType.NormalBlend,
                                                                        false,
                                                                        list,
                                                                        "navy")
                                                                        .setColorRgba(0, new float[]{0.050980393f, 0.13333334f, 0.2509804f, 1.0f})
                                                                        .setColorRgba(1, new float[]{1.0f, 1.0f, 0.8f, 1.0f}),
                                                                StyleElement.ShaderType.ColorBlendAndOverlayBlendAndMultiplyBlend,
                                                                false,
                                                                list,
                                                                "khaki")
                                                                .setColorRgba(0, new float[]{0.34509805f, 0.32156864f, 0.21176471f, 1.0f})
                                                                .setColorRgba(1, new float[]{1.0f, 1.0f, 0.8f, 1.0f}),
                                                        StyleElement.ShaderType.ColorBlendAndOverlayBlendAndMultiplyBlend,
                                                        false,
                                                        list,
                                                        "green")
                                                        .setColorRgba(0, new float[]{0.09803922f, 0.5254902f, 0.36078432f, 1.0f})
                                                        .setColorRgba(1, new float[]{0.5f, 0.8f, 1.0f, 1.0f}),
                                                StyleElement.ShaderType.ColorBlendAndMultiplyBlend,
                                                false,
                                                list,
                                                "light_grey")
                                                .setColorRgba(0, new float[]{0.6509804f, 0.6509804f, 0.6509804f, 1.0f})
                                                .setColorRgba(2, new float[]{0.0f, 0.0f, 0.0f, 1.0f})
                                                .setColorRgba(1, new float[]{0.2f, 1.0f, 1.0f, 1.0f}),
                                        StyleElement.ShaderType.MultiplyBlend,
                                        false,
                                        list,
                                        "blue")
                                        .setColorRgba(0, new float[]{0.078431375f, 0.10980392f, 0.94509804f, 1.0f})
                                        .setColorRgba(1, new float[]{0.5f, 0.8f, 1.0f, 1.0f}),
                                StyleElement.ShaderType.ColorBlendAndMultiplyBlend,
                                false,
                                list,
                                "silver")
                                .setColorRgba(0, new float[]{0.8509804f, 0.8509804f, 0.8509804f, 1.0f})
                                .setColorRgba(1, new float[]{1.0f, 1.0f, 1.0f, 1.0f})
                                .setFlag(true)
                                .setThumbnailImagePath("common/thumbnails/silver_metal.png"),
                        "pale_gold")
                        .setColorRgba(0, new float[]{0.9607843f, 0.8627451f, 0.6156863f, 1.0f})
                        .setColorRgba(1, new float[]{0.8f, 1.0f, 1.0f, 1.0f})
                        .setShaderType(StyleElement.ShaderType.ColorBlend)
                        .setFlag(true)
                        .setThumbnailImagePath("common/thumbnails/pale_gold_metal.png"));

        // Added directly after the chained block, so these follow "pale_gold". Like it, each sets
        // slots 0 and 1, the ColorBlend shader, a true flag and a metal thumbnail, and none goes
        // through a factory helper.
        list.add(new StyleElement("rose_gold")
                .setColorRgba(0, new float[]{0.8862745f, 0.6627451f, 0.5803922f, 1.0f})
                .setColorRgba(1, new float[]{0.8f, 1.0f, 1.0f, 1.0f})
                .setShaderType(StyleElement.ShaderType.ColorBlend)
                .setFlag(true)
                .setThumbnailImagePath("common/thumbnails/rose_gold_metal.png"));
        list.add(new StyleElement("beige_gold")
                .setColorRgba(0, new float[]{0.88235295f, 0.7254902f, 0.59607846f, 1.0f})
                .setColorRgba(1, new float[]{0.7f, 1.0f, 1.0f, 1.0f})
                .setShaderType(StyleElement.ShaderType.ColorBlend)
                .setFlag(true)
                .setThumbnailImagePath("common/thumbnails/beige_gold_metal.png"));

        // The override maps this id to "hand_colorable", so these are the colors that
        // RetrogradeConfigs looks up for hand, accent, accent2 and feature choices. The list is
        // not cleared here, so the entries below go after whatever the list already holds.
        list = getStyleList("accent_colorable");
        // The chain starts from startElement with the list and "black" and runs from the inside
        // out. Each addWithColor call passes slot index 0, a color and the id of the next element,
        // giving the order black, grey, white, navy, khaki, beige, light_blue, green, light_green,
        // yellow, orange, red, blue. These entries set only slot 0, with no shader type or flag.
        // "blue" ends the chain, so its slot 0 is set by a direct setColorRgba call before
        // list.add.
        list.add(
                StyleElementFactory.addWithColor(
                        StyleElementFactory.addWithColor(
                                StyleElementFactory.addWithColor(
                                        StyleElementFactory.addWithColor(
                                                StyleElementFactory.addWithColor(
                                                        StyleElementFactory.addWithColor(
                                                                StyleElementFactory.addWithColor(
                                                                        StyleElementFactory.addWithColor(
                                                                                StyleElementFactory.addWithColor(
                                                                                        StyleElementFactory.addWithColor(
                                                                                                StyleElementFactory.addWithColor(
                                                                                                        StyleElementFactory.addWithColor(
                                                                                                                StyleElementFactory.startElement(
                                                                                                                        list,
                                                                                                                        "black"),
                                                                                                                0,
                                                                                                                new float[]{0.0f, 0.0f, 0.0f, 1.0f},
                                                                                                                list,
                                                                                                                "grey"),
                                                                                                        0,
                                                                                                        new float[]{0.4f, 0.4f, 0.4f, 1.0f},
                                                                                                        list,
                                                                                                        "white"),
                                                                                                0,
                                                                                                new float[]{1.0f, 1.0f, 1.0f, 1.0f},
                                                                                                list,
                                                                                                "navy"),
                                                                                        0,
                                                                                        new float[]{0.050980393f, 0.13333334f, 0.2509804f, 1.0f},
                                                                                        list,
                                                                                        "khaki"),
                                                                                0,
                                                                                new float[]{0.34509805f, 0.32156864f, 0.21176471f, 1.0f},
                                                                                list,
                                                                                "beige"),
                                                                        0,
                                                                        new float[]{0.84313726f, 0.7058824f, 0.5411765f, 1.0f},
                                                                        list,
                                                                        "light_blue"),
                                                                0,
                                                                new float[]{0.0f, 0.7764706f, 0.9764706f, 1.0f},
                                                                list,
                                                                "green"),
                                                        0,
                                                        new float[]{0.09803922f, 0.5254902f, 0.36078432f, 1.0f},
                                                        list,
                                                        "light_green"),
                                                0,
                                                new float[]{0.8039216f, 0.89411765f, 0.8039216f, 1.0f},
                                                list,
                                                "yellow"),
                                        0,
                                        new float[]{1.0f, 0.827451f, 0.0f, 1.0f},
                                        list,
                                        "orange"),
                                0,
                                new float[]{0.88235295f, 0.5647059f, 0.019607844f, 1.0f},
                                list,
                                "red"),
                        0,
                        new float[]{1.0f, 0.11764706f, 0.0f, 1.0f},
                        list,
                        "blue")
                        .setColorRgba(0, new float[]{0.078431375f, 0.10980392f, 0.94509804f, 1.0f}));

        // Cleared first so the glass filters replace any earlier entries. "off" is added first and
        // has only a thumbnail, with no color slots; RetrogradeConfigs turns render-to-texture off
        // when this id is chosen and on for any other.
        list = getStyleList("glass_filter_colorable");
        list.clear();
        list.add(new StyleElement("off").setThumbnailImagePath("common/thumbnails/wear_off.png"));
        // Unlike the accent chain, this one starts from a plain new StyleElement("grey") and not
        // from startElement with the list. Every color here has 0.8 as its last component, while
        // the dial and accent colors use 1.0. The order runs grey, light_blue, green, yellow,
        // orange, red, and "red" gets its slot 0 from a direct setter call because no helper
        // encloses it.
        list.add(
                StyleElementFactory.addWithColor(
                        StyleElementFactory.addWithColor(
                                StyleElementFactory.addWithColor(
                                        StyleElementFactory.addWithColor(
                                                StyleElementFactory.addWithColor(
                                                        new StyleElement("grey"),
                                                        0,
                                                        new float[]{0.4f, 0.4f, 0.4f, 0.8f},
                                                        list,
                                                        "light_blue"),
                                                0,
                                                new float[]{0.0f, 0.7764706f, 0.9764706f, 0.8f},
                                                list,
                                                "green"),
                                        0,
                                        new float[]{0.28235295f, 0.94509804f, 0.17254902f, 0.8f},
                                        list,
                                        "yellow"),
                                0,
                                new float[]{1.0f, 0.827451f, 0.0f, 0.8f},
                                list,
                                "orange"),
                        0,
                        new float[]{0.88235295f, 0.5647059f, 0.019607844f, 0.8f},
                        list,
                        "red")
                        .setColorRgba(0, new float[]{1.0f, 0.11764706f, 0.0f, 0.8f}));

    }

    // Accent and feature lists share the hand colors; the second dial list shares the dial colors
    @Override
    public ArrayList<StyleElement> getStyleList(String listId)
    {
        // tempId defaults to the given id, so any id not named in the switch passes through
        // unchanged. For example, "dial_styleable" stays as it is and "accent_colorable_2" becomes
        // "hand_colorable". A null listId throws NullPointerException at the switch on the String.
        String tempId = listId;
        switch(listId) {
            case "dial_colorable_2":
                tempId = "dial_colorable";
                break;
            case "accent_colorable":
            case "accent_colorable_2":
            case "feature_colorable":
                tempId = "hand_colorable";
                break;
        }
        // The constructor adds to the list this returns, so entries added under "accent_colorable"
        // are what lookups under "accent_colorable_2" or "feature_colorable" search, and
        // "dial_colorable_2" lookups search the dial colors.
        return super.getStyleList(tempId);
    }

}
