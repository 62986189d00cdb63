/*
 * Builds the style choices a watch face offers for its dial, hands, accents and small pop details,
 * on top of the StylePresets base class. The constructor fetches each named list through
 * getStyleList and fills it with StyleElement entries. Most lists are cleared first. Entries are
 * built either with fluent setters or through StyleElementFactory chains that carry one element
 * forward while starting the next. The getStyleList override maps hand_colorable_2,
 * feature_colorable and feature_colorable_2 onto hand_colorable and accent_colorable before asking
 * the base class, so those names read the lists the constructor filled. A set of public static
 * elements gives single ready-made styles that code can use without building a catalog.
 */
package app.watchface.classic3;

import android.content.Context;

import app.style.StylePresets;
import com.solrerio.common.util.StyleElementFactory;
import com.solrerio.common.StyleElement;

import java.util.ArrayList;

/**
 * Holds no list state of its own: every list lives in the StylePresets base and is reached by
 * configuration name, so the entries below exist only once an instance has been constructed.
 */
public class DorroVoCatalog extends StylePresets {

    /**
     * Same thumbnail and flag as the sunray choice the constructor adds to dial_styleable, but
     * built with its own new, so it is a different object from that entry.
     */
    public static final StyleElement sunrayStyle =
            new StyleElement("sunray")
                    .setThumbnailImagePath("common/thumbnails/sun_ray.png")
                    .setFlag(false);

    /**
     * Uses the same two colour slots as the grey entry in dial_colorable: 0.4 grey in slot 0 and
     * 0.75/0.7/1.0 in slot 1, with the overlay-and-multiply shader and flag true.
     */
    public static final StyleElement greyStyle =
            new StyleElement("grey")
                    .setColorRgba(0, new float[]{0.4F, 0.4F, 0.4F, 1.0F})
                    .setColorRgba(1, new float[]{0.75F, 0.7F, 1.0F, 1.0F})
                    .setShaderType(StyleElement.ShaderType.OverlayBlendAndMultiplyBlend)
                    .setFlag(true);

    /**
     * Starts from the base class's rose gold preset at 0.8, the same argument the hand_colorable
     * rose gold entry uses. It then turns the flag off and switches to plain colour blending.
     */
    public static final StyleElement translucentStyle =
            StylePresets.getRoseGold(0.8f)
                    .setFlag(false)
                    .setShaderType(StyleElement.ShaderType.ColorBlend);
    /**
     * Set up with the same preset, argument, flag and shader as translucentStyle, through a
     * getRoseGold call of its own.
     */
    public static final StyleElement translucentAltStyle =
            StylePresets.getRoseGold(0.8f)
                    .setFlag(false)
                    .setShaderType(StyleElement.ShaderType.ColorBlend);

    /**
     * Opaque black in slot 0 under normal blending. No setFlag call is made, so the flag stays at
     * whatever a new StyleElement starts with.
     */
    public static final StyleElement blackStyle =
            new StyleElement("black")
                    .setColorRgba(0, new float[]{0.0F, 0.0F, 0.0F, 1.0F})
                    .setShaderType(StyleElement.ShaderType.NormalBlend);

    /**
     * Built by its own new with the same name, colour and shader as blackStyle, so it is a
     * distinct object that reads the same.
     */
    public static final StyleElement blackAltStyle =
            new StyleElement("black")
                    .setColorRgba(0, new float[]{0.0F, 0.0F, 0.0F, 1.0F})
                    .setShaderType(StyleElement.ShaderType.NormalBlend);

    /**
     * Opaque white in slot 0 under normal blending, leaving the flag at its starting value as
     * blackStyle does.
     */
    public static final StyleElement whiteStyle =
            new StyleElement("white")
                    .setColorRgba(0, new float[]{1.0F, 1.0F, 1.0F, 1.0F})
                    .setShaderType(StyleElement.ShaderType.NormalBlend);

    /**
     * Differs from whiteStyle only in setting the flag to false explicitly.
     */
    public static final StyleElement whiteFlatStyle =
            new StyleElement("white")
                    .setColorRgba(0, new float[]{1.0F, 1.0F, 1.0F, 1.0F})
                    .setFlag(false)
                    .setShaderType(StyleElement.ShaderType.NormalBlend);

    /**
     * Starting styles of Classic3RangedRenderer's track and counter, kept until the face hands it
     * its accent and second-hand colours: a black track like the default accent colour, and a
     * white counter (flag left true) to match the counter_white.png the renderer loads first.
     */
    public static final StyleElement defaultTrackStyle =
            new StyleElement("black")
                    .setColorRgba(0, new float[]{0.0F, 0.0F, 0.0F, 1.0F})
                    .setShaderType(StyleElement.ShaderType.NormalBlend);

    /**
     * A separate new StyleElement, not the whiteStyle object, though set up the same way, so
     * changing one leaves the other as it was.
     */
    public static final StyleElement defaultCounterStyle =
            new StyleElement("white")
                    .setColorRgba(0, new float[]{1.0F, 1.0F, 1.0F, 1.0F})
                    .setShaderType(StyleElement.ShaderType.NormalBlend);

    /**
     * Fills five lists in a fixed order: dial_styleable, dial_colorable, hand_colorable,
     * accent_colorable, pop_colorable. Each is looked up by its own canonical name, so the
     * aliasing in getStyleList never changes which list is reached here.
     */
    public DorroVoCatalog(Context context) {
        ArrayList<StyleElement> styleList;
        StyleElement element;

        // dial_styleable
        styleList = getStyleList("dial_styleable");
        // Clearing first means the list holds exactly flat, matte and sunray in that order,
        // whatever the base class put under this name before.
        styleList.clear();
        // Only flat sets the flag true; matte and sunray set it false. Each points at its own
        // thumbnail under common/thumbnails.
        styleList.add(new StyleElement("flat")
                .setThumbnailImagePath("common/thumbnails/flat.png")
                .setFlag(true));
        styleList.add(new StyleElement("matte")
                .setThumbnailImagePath("common/thumbnails/matte.png")
                .setFlag(false));
        styleList.add(new StyleElement("sunray")
                .setThumbnailImagePath("common/thumbnails/sun_ray.png")
                .setFlag(false));

        // dial_colorable
        styleList = getStyleList("dial_colorable");
        // each helper takes the previous element and returns the next one by name
        element = StyleElementFactory.startElement(styleList, "black")
                .setColorRgba(0, new float[]{0.0F, 0.0F, 0.0F, 1.0F})
                .setColorRgba(1, new float[]{0.75F, 0.7F, 1.0F, 1.0F});
        // There is no clear() call before this chain, unlike the other lists. The values set after
        // each helper call land on the element it returns, so grey gets 0.4 grey and slot 1 of
        // 0.75/0.7/1.0. The shader and flag arguments go into the helper together with the element
        // before it.
        element = StyleElementFactory.addWithShaderAndFlag(element,
                        StyleElement.ShaderType.OverlayBlendAndMultiplyBlend, true, styleList, "grey")
                .setColorRgba(0, new float[]{0.4F, 0.4F, 0.4F, 1.0F})
                .setColorRgba(1, new float[]{0.75F, 0.7F, 1.0F, 1.0F});
        element = StyleElementFactory.addWithShaderAndFlag(element,
                        StyleElement.ShaderType.OverlayBlendAndMultiplyBlend, true, styleList, "white")
                .setColorRgba(0, new float[]{1.0F, 1.0F, 1.0F, 1.0F})
                .setColorRgba(1, new float[]{0.6F, 1.0F, 1.0F, 1.0F});
        // Navy is the first entry in this chain passed with NormalBlend and flag false. Khaki and
        // green go back to a three-way blend with flag true.
        element = StyleElementFactory.addWithShaderAndFlag(element,
                        StyleElement.ShaderType.NormalBlend, false, styleList, "navy")
                .setColorRgba(0, new float[]{0.050980393F, 0.13333334F, 0.2509804F, 1.0F})
                .setColorRgba(1, new float[]{1.0F, 1.0F, 0.8F, 1.0F});
        element = StyleElementFactory.addWithShaderAndFlag(element,
                        StyleElement.ShaderType.ColorBlendAndOverlayBlendAndMultiplyBlend, true, styleList, "khaki")
                .setColorRgba(0, new float[]{0.34509805F, 0.32156864F, 0.21176471F, 1.0F})
                .setColorRgba(1, new float[]{1.0F, 1.0F, 0.8F, 1.0F});
        element = StyleElementFactory.addWithShaderAndFlag(element,
                        StyleElement.ShaderType.ColorBlendAndOverlayBlendAndMultiplyBlend, true, styleList, "green")
                .setColorRgba(0, new float[]{0.09803922F, 0.5254902F, 0.36078432F, 1.0F})
                .setColorRgba(1, new float[]{0.8F, 0.5F, 1.0F, 1.0F});
        element = StyleElementFactory.addWithShaderAndFlag(element,
                        StyleElement.ShaderType.ColorBlendAndMultiplyBlend, false, styleList, "blue")
                .setColorRgba(0, new float[]{0.078431375F, 0.10980392F, 0.94509804F, 1.0F})
                .setColorRgba(1, new float[]{0.8F, 0.5F, 1.0F, 1.0F});
        element = StyleElementFactory.addWithShaderAndFlag(element,
                        StyleElement.ShaderType.ColorBlendAndMultiplyBlend, false, styleList, "light_grey")
                .setColorRgba(0, new float[]{0.6509804F, 0.6509804F, 0.6509804F, 1.0F})
                .setColorRgba(1, new float[]{0.2F, 1.0F, 1.0F, 1.0F});
        // Silver is the last chained element to get its values through setters. It uses white in
        // both slots and sets a metal thumbnail path and flag false directly on itself.
        element = StyleElementFactory.addWithShaderAndFlag(element,
                        StyleElement.ShaderType.MultiplyBlend, false, styleList, "silver")
                .setColorRgba(0, new float[]{1.0F, 1.0F, 1.0F, 1.0F})
                .setColorRgba(1, new float[]{1.0F, 1.0F, 1.0F, 1.0F})
                .setThumbnailImagePath("common/thumbnails/silver_metal.png")
                .setFlag(false);
        // Silver is handed to addAndCreate rather than addWithShaderAndFlag, so no shader or flag
        // arrives with it through a helper. The pale_gold element returned is finished with its
        // own shader, thumbnail and flag. It is then added explicitly, because no later helper
        // passes it on.
        styleList.add(StyleElementFactory.addAndCreate(styleList, element, "pale_gold")
                .setColorRgba(0, new float[]{0.9607843F, 0.8627451F, 0.6156863F, 1.0F})
                .setColorRgba(1, new float[]{0.8F, 1.0F, 1.0F, 1.0F})
                .setShaderType(StyleElement.ShaderType.ColorBlend)
                .setThumbnailImagePath("common/thumbnails/pale_gold_metal.png")
                .setFlag(false));
        // Rose gold and beige gold sit outside the chain and are added as finished elements after
        // pale_gold. Both use colour blending, flag false and their own metal thumbnails.
        styleList.add(new StyleElement("rose_gold")
                .setColorRgba(0, new float[]{0.8862745F, 0.6627451F, 0.5803922F, 1.0F})
                .setColorRgba(1, new float[]{0.8F, 1.0F, 1.0F, 1.0F})
                .setShaderType(StyleElement.ShaderType.ColorBlend)
                .setThumbnailImagePath("common/thumbnails/rose_gold_metal.png")
                .setFlag(false));
        styleList.add(new StyleElement("beige_gold")
                .setColorRgba(0, new float[]{0.88235295F, 0.7254902F, 0.59607846F, 1.0F})
                .setColorRgba(1, new float[]{0.7F, 1.0F, 1.0F, 1.0F})
                .setShaderType(StyleElement.ShaderType.ColorBlend)
                .setThumbnailImagePath("common/thumbnails/beige_gold_metal.png")
                .setFlag(false));

        // hand_colorable
        styleList = getStyleList("hand_colorable");
        // Cleared so the five metal entries come first. Each comes from a base-class preset with
        // an intensity argument (0.7, 0.5, 1.0, 1.0, 0.8) and its own shader: multiply for
        // getBlackMetal and getBlackGunMetal, colour blend for the other three.
        styleList.clear();
        // metal colorable
        styleList.add(getBlackMetal(0.7f)
                .setFlag(false)
                .setShaderType(StyleElement.ShaderType.MultiplyBlend));
        styleList.add(getBlackGunMetal(0.5f)
                .setFlag(false)
                .setShaderType(StyleElement.ShaderType.MultiplyBlend));
        styleList.add(getBrightSilver(1.0f)
                .setFlag(false)
                .setShaderType(StyleElement.ShaderType.ColorBlend));
        styleList.add(getPaleGold(1.0f)
                .setFlag(false)
                .setShaderType(StyleElement.ShaderType.ColorBlend));
        styleList.add(getRoseGold(0.8f)
                .setFlag(false)
                .setShaderType(StyleElement.ShaderType.ColorBlend));
        // normal colorable
        element = getBeigeGoldMetal(0.7f)
                .setFlag(false);
        // The beige gold metal preset, with its flag set false, seeds this chain. It is handed to
        // this first addWithShader call, with ColorBlend, rather than to styleList.add. The black
        // element returned then gets its colour and flag true through setters.
        element = StyleElementFactory.addWithShader(element,
                        StyleElement.ShaderType.ColorBlend, styleList, "black")
                .setColorRgba(0, new float[]{0.0F, 0.0F, 0.0F, 1.0F})
                .setFlag(true);
        element = StyleElementFactory.addWithShader(element,
                        StyleElement.ShaderType.NormalBlend, styleList, "grey")
                .setColorRgba(0, new float[]{0.4F, 0.4F, 0.4F, 1.0F})
                .setFlag(true);
        element = StyleElementFactory.addWithShader(element,
                        StyleElement.ShaderType.NormalBlend, styleList, "white")
                .setColorRgba(0, new float[]{1.0F, 1.0F, 1.0F, 1.0F})
                .setFlag(true);
        element = StyleElementFactory.addWithShader(element,
                        StyleElement.ShaderType.NormalBlend, styleList, "navy")
                .setColorRgba(0, new float[]{0.050980393F, 0.13333334F, 0.2509804F, 1.0F})
                .setFlag(true);
        element = StyleElementFactory.addWithShader(element,
                        StyleElement.ShaderType.NormalBlend, styleList, "khaki")
                .setColorRgba(0, new float[]{0.34509805F, 0.32156864F, 0.21176471F, 1.0F})
                .setFlag(true);
        element = StyleElementFactory.addWithShader(element,
                        StyleElement.ShaderType.NormalBlend, styleList, "beige")
                .setColorRgba(0, new float[]{0.84313726F, 0.7058824F, 0.5411765F, 1.0F})
                .setFlag(true);
        element = StyleElementFactory.addWithShader(element,
                        StyleElement.ShaderType.NormalBlend, styleList, "light_blue")
                .setColorRgba(0, new float[]{0.0F, 0.7764706F, 0.9764706F, 1.0F})
                .setFlag(true);
        element = StyleElementFactory.addWithShader(element,
                        StyleElement.ShaderType.NormalBlend, styleList, "green")
                .setColorRgba(0, new float[]{0.09803922F, 0.5254902F, 0.36078432F, 1.0F})
                .setFlag(true);
        element = StyleElementFactory.addWithShader(element,
                        StyleElement.ShaderType.NormalBlend, styleList, "light_green")
                .setColorRgba(0, new float[]{0.8039216F, 0.89411765F, 0.8039216F, 1.0F})
                .setFlag(true);
        element = StyleElementFactory.addWithShader(element,
                        StyleElement.ShaderType.NormalBlend, styleList, "yellow")
                .setColorRgba(0, new float[]{1.0F, 0.827451F, 0.0F, 1.0F})
                .setFlag(true);
        element = StyleElementFactory.addWithShader(element,
                        StyleElement.ShaderType.NormalBlend, styleList, "orange")
                .setColorRgba(0, new float[]{1.0F, 0.5647059F, 0.019607844F, 1.0F})
                .setFlag(true);
        element = StyleElementFactory.addWithShader(element,
                        StyleElement.ShaderType.NormalBlend, styleList, "red")
                .setColorRgba(0, new float[]{1.0F, 0.11764706F, 0.0F, 1.0F})
                .setFlag(true);
        // Blue, the last of the chain, has no helper call after it. It is therefore added here and
        // sets NormalBlend on itself after the helper has run.
        styleList.add(StyleElementFactory.addWithShader(element,
                        StyleElement.ShaderType.NormalBlend, styleList, "blue")
                .setColorRgba(0, new float[]{0.078431375F, 0.10980392F, 0.94509804F, 1.0F})
                .setFlag(true)
                .setShaderType(StyleElement.ShaderType.NormalBlend)
        );

        // accent_colorable
        styleList = getStyleList("accent_colorable");
        // Cleared so that only the twelve colour entries of this chain remain. The
        // feature_colorable names are mapped onto this same list.
        styleList.clear();
        // normal colorable
        element = new StyleElement("black");
        // In this chain the colour passed with each name matches the previous entry, not the new
        // one: black's 0/0/0 arrives with "grey", grey's 0.4 with "white", and so on down the
        // list. The starting "black" element gets no setter of its own.
        element = StyleElementFactory.addWithColor(element,
                0, new float[]{0.0F, 0.0F, 0.0F, 1.0F}, styleList, "grey");
        element = StyleElementFactory.addWithColor(element,
                0, new float[]{0.4F, 0.4F, 0.4F, 1.0F}, styleList, "white");
        element = StyleElementFactory.addWithColor(element,
                0, new float[]{1.0F, 1.0F, 1.0F, 1.0F}, styleList, "navy");
        element = StyleElementFactory.addWithColor(element,
                0, new float[]{0.050980393F, 0.13333334F, 0.2509804F, 1.0F}, styleList, "khaki");
        element = StyleElementFactory.addWithColor(element,
                0, new float[]{0.34509805F, 0.32156864F, 0.21176471F, 1.0F}, styleList, "beige");
        element = StyleElementFactory.addWithColor(element,
                0, new float[]{0.84313726F, 0.7058824F, 0.5411765F, 1.0F}, styleList, "light_blue");
        element = StyleElementFactory.addWithColor(element,
                0, new float[]{0.0F, 0.7764706F, 0.9764706F, 1.0F}, styleList, "green");
        element = StyleElementFactory.addWithColor(element,
                0, new float[]{0.09803922F, 0.5254902F, 0.36078432F, 1.0F}, styleList, "light_green");
        element = StyleElementFactory.addWithColor(element,
                0, new float[]{0.8039216F, 0.89411765F, 0.8039216F, 1.0F}, styleList, "yellow");
        element = StyleElementFactory.addWithColor(element,
                0, new float[]{1.0F, 0.827451F, 0.0F, 1.0F}, styleList, "orange");
        element = StyleElementFactory.addWithColor(element,
                0, new float[]{1.0F, 0.5647059F, 0.019607844F, 1.0F}, styleList, "red");
        // Blue's call carries red's values (1.0, 0.118, 0.0), so blue sets its own colour
        // afterwards, as no later call would supply it.
        styleList.add(StyleElementFactory.addWithColor(element,
                        0, new float[]{1.0F, 0.11764706F, 0.0F, 1.0F}, styleList, "blue")
                .setColorRgba(0, new float[]{0.078431375F, 0.10980392F, 0.94509804F, 1.0F})
        );

        // pop_colorable
        styleList = getStyleList("pop_colorable");
        // Three entries built directly without the factory, each with only slot 0 set and flag
        // false. The list is cleared first, so it ends up as black, grey, white.
        styleList.clear();
        styleList.add(new StyleElement("black")
                .setColorRgba(0, new float[]{0.0F, 0.0F, 0.0F, 1.0F})
                .setFlag(false)
        );
        styleList.add(new StyleElement("grey")
                .setColorRgba(0, new float[]{0.4F, 0.4F, 0.4F, 1.0F})
                .setFlag(false)
        );
        styleList.add(new StyleElement("white")
                .setColorRgba(0, new float[]{1.0F, 1.0F, 1.0F, 1.0F})
                .setFlag(false)
        );

    }

    /**
     * Java dispatches to this override for every lookup, including the constructor's own calls
     * made before construction ends. It reads no fields of this class, so it gives the same answer
     * then as later.
     */
    @Override
    public ArrayList<StyleElement> getStyleList(String configuration) {
        // A null configuration throws NullPointerException here, since a string switch calls
        // hashCode on its argument. Any name other than the three below goes to the base class
        // unchanged.
        switch (configuration) {
            case "hand_colorable_2":
                // hand_colorable_2 shares the hand_colorable list
                configuration = "hand_colorable";
                break;
            case "feature_colorable":
            case "feature_colorable_2":
                // both feature configurations share the accent_colorable list
                configuration = "accent_colorable";
                break;
        }
        // A request for hand_colorable_2 thus returns what the base gives for hand_colorable, and
        // either feature name returns what it gives for accent_colorable. These are the names the
        // constructor filled.
        return super.getStyleList(configuration);
    }
}
