package app.watchface.digital11;

import app.style.StylePresets;

import com.solrerio.common.StyleElement;

import java.util.List;

/**
 * Style presets for the Digital11 face: two dials and the embroidery colours. Every element is built
 * once and shared by all instances. Colour channels are 0-255 values over 255.
 */
public final class Digital11Options extends StylePresets {

    /**
     * The dark dial; its texture carries its own colours, so it has no colour of its own.
     */
    public static final StyleElement darkDial = new StyleElement("dark")
            .setImagePath("ea_digital11/dial_dark.png")
            .setThumbnailImagePath("ea_digital11/thumbnails/dial_dark.png");
    /**
     * Like the dark dial, this has only images and no colour.
     */
    public static final StyleElement lightDial = new StyleElement("light")
            .setImagePath("ea_digital11/dial_light.png")
            .setThumbnailImagePath("ea_digital11/thumbnails/dial_light.png");

    /**
     * Digits, logo and complications: light on the dark dial, dark on the light one.
     */
    public static final StyleElement lightComplicationColor = new StyleElement("light_text")
            .setColorRgba(0, new float[]{242f / 255f, 242f / 255f, 242f / 255f, 1.0f});
    /**
     * 38/255 is about 0.149 per channel; the light text's 242/255 is about 0.949.
     */
    public static final StyleElement darkComplicationColor = new StyleElement("dark_text")
            .setColorRgba(0, new float[]{38f / 255f, 38f / 255f, 38f / 255f, 1.0f});

    /**
     * The default embroidery is navy, which vanishes into the dark dial, and the alternate is
     * white, which vanishes into the light one; the config swaps between them with the dial.
     */
    public static final StyleElement navyEmbroidery = new StyleElement("navy")
            .setColorRgba(0, new float[]{13f / 255f, 34f / 255f, 64f / 255f, 1.0f});
    public static final StyleElement whiteEmbroidery = new StyleElement("white")
            .setColorRgba(0, new float[]{1.0f, 1.0f, 1.0f, 1.0f});
    public static final StyleElement redEmbroidery = new StyleElement("red")
            .setColorRgba(0, new float[]{226f / 255f, 6f / 255f, 19f / 255f, 1.0f});
    public static final StyleElement goldEmbroidery = new StyleElement("gold")
            .setColorRgba(0, new float[]{217f / 255f, 182f / 255f, 139f / 255f, 1.0f});
    public static final StyleElement greenEmbroidery = new StyleElement("green")
            .setColorRgba(0, new float[]{0.0f, 149f / 255f, 109f / 255f, 1.0f});

    /**
     * ColorPresets has a private constructor, so this is its only instance.
     */
    public static final ColorPresets colorPresets = new ColorPresets();

    /**
     * The dial presets and the colours tied to them, for code that reaches them by role rather than
     * by name.
     */
    public static final class ColorPresets {
        private ColorPresets() {
        }

        /**
         * Role A is the dark dial and goes with complicationColorA, the light text. Role B is the
         * light dial and goes with the dark text. setDorroVo relies on these pairings.
         */
        public StyleElement dorroVoA() {
            return darkDial;
        }

        public StyleElement dorroVoB() {
            return lightDial;
        }

        public StyleElement complicationColorA() {
            return lightComplicationColor;
        }

        public StyleElement complicationColorB() {
            return darkComplicationColor;
        }

        /**
         * The first embroidery in the picker list is this same navy element.
         */
        public StyleElement embroideryDefault() {
            return navyEmbroidery;
        }

        public StyleElement embroideryAlt() {
            return whiteEmbroidery;
        }
    }

    public Digital11Options() {
        // Each construction starts from empty lists, so the order below is the picker order.
        List<StyleElement> dials = getStyleList("dial_styleable");
        dials.add(darkDial);
        dials.add(lightDial);

        List<StyleElement> embroideries = getStyleList("embroidery_colorable");
        embroideries.add(navyEmbroidery);
        embroideries.add(whiteEmbroidery);
        embroideries.add(redEmbroidery);
        embroideries.add(goldEmbroidery);
        embroideries.add(greenEmbroidery);
    }
}
