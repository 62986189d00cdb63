package app.watchface.digital6;

import app.style.StylePresets;

import com.solrerio.common.StyleElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Style presets for the Digital6 face: four dial styles, five dial colours and six accent colours.
 * Colour channels are 0-255 values over 255.
 */
public class DialStyles extends StylePresets {

    /**
     * Id of the dial style whose texture carries its own colours; the face draws it untinted and
     * the config screen hides the dial colour row while it is selected.
     */
    public static final String UNTINTED_DIAL_STYLE_ID = "4";

    /**
     * Dial styles carry only thumbnails and no colour. Their ids run "1" to "4".
     */
    public static final StyleElement lineStyle = new StyleElement("1")
            .setThumbnailImagePath("ea_digital6/thumbnails/dial_style_1.png");
    public static final StyleElement gridStyle = new StyleElement("2")
            .setThumbnailImagePath("ea_digital6/thumbnails/dial_style_2.png");
    public static final StyleElement waveStyle = new StyleElement("3")
            .setThumbnailImagePath("ea_digital6/thumbnails/dial_style_3.png");
    /**
     * The constant is used as the id so that this element, refreshAccentColors and the config
     * screen all test the same value.
     */
    public static final StyleElement carbonStyle = new StyleElement(UNTINTED_DIAL_STYLE_ID)
            .setThumbnailImagePath("ea_digital6/thumbnails/dial_style_4.png");

    /**
     * Dial colours. Layer 0 is the colour, layer 3 the alpha of each blend step, in the order of the
     * shader type's steps (see Digital6WatchFace.drawDial).
     */
    public static final StyleElement blackColor = new StyleElement("black")
            .setColorRgba(0, new float[]{0.0f, 0.0f, 0.0f, 1.0f})
            .setColorRgba(3, new float[]{0.7f, 0.7f, 1.0f, 1.0f})
            .setShaderType(StyleElement.ShaderType.OverlayBlendAndMultiplyBlend);
    public static final StyleElement greyColor = new StyleElement("grey")
            .setColorRgba(0, new float[]{102f / 255f, 102f / 255f, 102f / 255f, 1.0f})
            .setColorRgba(3, new float[]{1.0f, 0.6f, 1.0f, 1.0f})
            .setShaderType(StyleElement.ShaderType.ColorBlendAndMultiplyBlend);
    /**
     * Layer 3 gives one alpha per step in shader-type order. For navy that is colour blend 1.0,
     * overlay 0.75, multiply 0.8. For sand it is normal 0.9, colour 1.0, multiply 0.6.
     */
    public static final StyleElement navyColor = new StyleElement("navy")
            .setColorRgba(0, new float[]{13f / 255f, 34f / 255f, 64f / 255f, 1.0f})
            .setColorRgba(3, new float[]{1.0f, 0.75f, 0.8f, 1.0f})
            .setShaderType(StyleElement.ShaderType.ColorBlendAndOverlayBlendAndMultiplyBlend);
    public static final StyleElement greenColor = new StyleElement("green")
            .setColorRgba(0, new float[]{20f / 255f, 84f / 255f, 60f / 255f, 1.0f})
            .setColorRgba(3, new float[]{1.0f, 1.0f, 1.0f, 1.0f})
            .setShaderType(StyleElement.ShaderType.ColorBlend);
    public static final StyleElement sandColor = new StyleElement("sand")
            .setColorRgba(0, new float[]{214f / 255f, 196f / 255f, 160f / 255f, 1.0f})
            .setColorRgba(3, new float[]{0.9f, 1.0f, 0.6f, 1.0f})
            .setShaderType(StyleElement.ShaderType.NormalBlendAndColorBlendAndMultiplyBlend);

    public static final StyleElement whiteAccent = new StyleElement("white")
            .setColorRgba(0, new float[]{1.0f, 1.0f, 1.0f, 1.0f});
    public static final StyleElement yellowAccent = new StyleElement("yellow")
            .setColorRgba(0, new float[]{254f / 255f, 217f / 255f, 49f / 255f, 1.0f});
    public static final StyleElement orangeAccent = new StyleElement("orange")
            .setColorRgba(0, new float[]{1.0f, 70f / 255f, 18f / 255f, 1.0f});
    public static final StyleElement blueAccent = new StyleElement("blue")
            .setColorRgba(0, new float[]{62f / 255f, 142f / 255f, 222f / 255f, 1.0f});
    /**
     * Its id "green" equals the green dial colour's id, so refreshAccentColors drops it on that
     * dial. No other accent id matches a dial colour id.
     */
    public static final StyleElement greenAccent = new StyleElement("green")
            .setColorRgba(0, new float[]{0.0f, 149f / 255f, 109f / 255f, 1.0f});
    public static final StyleElement pinkAccent = new StyleElement("pink")
            .setColorRgba(0, new float[]{1.0f, 19f / 255f, 131f / 255f, 1.0f});

    /**
     * Every dial colour, in picker order. The config screen copies this into the "dial_colorable"
     * list before opening a picker, so the list always offers all of them.
     */
    public static final ArrayList<StyleElement> allDialStyles = new ArrayList<>();

    static {
        // The list is static and built once, so all instances share the same elements.
        allDialStyles.add(blackColor);
        allDialStyles.add(greyColor);
        allDialStyles.add(navyColor);
        allDialStyles.add(greenColor);
        allDialStyles.add(sandColor);
    }

    public DialStyles() {
        List<StyleElement> dialStyles = getStyleList("dial_styleable");
        dialStyles.add(lineStyle);
        dialStyles.add(gridStyle);
        dialStyles.add(waveStyle);
        dialStyles.add(carbonStyle);

        getStyleList("dial_colorable").addAll(allDialStyles);

        // getAllAccentColors returns a fresh list, so this start-up list can later be cleared and
        // refilled by refreshAccentColors.
        getStyleList("accent_colorable").addAll(getAllAccentColors());
    }

    /**
     * Returns a new list of every accent colour, in picker order.
     */
    public static List<StyleElement> getAllAccentColors() {
        // A new list on every call, so callers may change it without affecting anyone else. The
        // elements themselves are shared.
        List<StyleElement> accents = new ArrayList<>();
        accents.add(whiteAccent);
        accents.add(yellowAccent);
        accents.add(orangeAccent);
        accents.add(blueAccent);
        accents.add(greenAccent);
        accents.add(pinkAccent);
        return accents;
    }

    /**
     * Refills the "accent_colorable" list for the face's current dial: an accent with the same id
     * as the dial colour ("green" on the green dial) is left out, because lines and digits in that
     * colour would vanish into the dial. The untinted dial style keeps every accent.
     */
    public void refreshAccentColors() {
        // The singleton's dorroVo and dialColor must both be set before this runs; each is
        // dereferenced below.
        Digital6WatchFace watchFace = Digital6WatchFace.getInstance();
        boolean dialTinted = !watchFace.dorroVo.getId().equals(UNTINTED_DIAL_STYLE_ID);
        String dialColorId = watchFace.dialColor.getId();

        List<StyleElement> accents = getStyleList("accent_colorable");
        // Clearing first rebuilds the list in picker order on each call instead of adding to it.
        accents.clear();
        for (StyleElement accent : getAllAccentColors()) {
            if (dialTinted && accent.getId().equals(dialColorId)) {
                continue;
            }
            accents.add(accent);
        }
    }
}
