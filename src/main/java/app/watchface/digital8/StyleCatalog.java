package app.watchface.digital8;

import app.style.StylePresets;

import com.solrerio.common.StyleElement;

import java.util.List;

/**
 * Style presets for the Digital8 face: its only option is the accent colour of the heart-rate wave,
 * logo, digits and complications. Colour channels are 0-255 values over 255.
 */
public class StyleCatalog extends StylePresets {

    /**
     * Default accent; the same instance is in the accent list, so the picker marks it as current.
     */
    public static final StyleElement BLUE = new StyleElement("blue")
            .setColorRgba(0, new float[]{62f / 255f, 142f / 255f, 222f / 255f, 1.0f});
    /**
     * Each accent sets only colour slot 0, with alpha 1. Example: orange's green channel is 70 /
     * 255, about 0.27.
     */
    public static final StyleElement ORANGE = new StyleElement("orange")
            .setColorRgba(0, new float[]{1.0f, 70f / 255f, 18f / 255f, 1.0f});
    public static final StyleElement GREEN = new StyleElement("green")
            .setColorRgba(0, new float[]{0.0f, 149f / 255f, 109f / 255f, 1.0f});
    public static final StyleElement PINK = new StyleElement("pink")
            .setColorRgba(0, new float[]{1.0f, 19f / 255f, 131f / 255f, 1.0f});
    public static final StyleElement RED = new StyleElement("red")
            .setColorRgba(0, new float[]{226f / 255f, 6f / 255f, 19f / 255f, 1.0f});

    public StyleCatalog() {
        // The list is cleared first so building the catalog twice never duplicates entries.
        List<StyleElement> accentColors = getStyleList("accent_colorable");
        accentColors.clear();
        // Entries keep the order they are added here, blue first.
        accentColors.add(BLUE);
        accentColors.add(ORANGE);
        accentColors.add(GREEN);
        accentColors.add(PINK);
        accentColors.add(RED);
    }
}
