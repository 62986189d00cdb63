/*
 * Builds the watch face's selectable presets into three named lists taken from getStyleList: dial
 * styles ("dial_styleable"), two-slot dial colours ("dial_colorable") and single-colour accents
 * ("accent_colorable"). DigitalStyleConfigs.processConfig creates a new instance each time it
 * runs. It then resolves the saved dialColorId, dorroVoId and accentColorId through
 * getDialColorFromId, getDorroVoFromId and getAccentColorFromId, and skips any selection whose
 * lookup returns null. The static constants are built once at class load, apart from the elements
 * the constructor adds.
 */
package app.watchface.digital;

import app.style.StylePresets;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.StyleElement;

import java.util.List;

public class DigitalStyleList extends StylePresets {

    /**
     * Built through StyleElementFactory instead of the constructor. Its id "black_1" matches the
     * dial style entry the constructor adds, but that entry is a new StyleElement, not this
     * constant.
     */
    public static final StyleElement DIAL_STYLE_BLACK_1 =
            StyleElementFactory.createStyleElement("black_1", "ea_digital/thumbnails/dial_style_black_1.png");

    /**
     * Has the same id and the same two colour slots as the "black" dial colour the constructor
     * adds: slot 0 is opaque black and slot 1 is black at alpha 0.8.
     */
    public static final StyleElement DIAL_COLOR_BLACK = new StyleElement("black")
            .setColorRgba(0, new float[]{0.0f, 0.0f, 0.0f, 1.0f})
            .setColorRgba(1, new float[]{0.0f, 0.0f, 0.0f, 0.8f})
            .setThumbnailImagePath("ea_digital/thumbnails/dial_black.png");

    /**
     * Sets a single rgba with no slot index, unlike the two-slot dial colours.
     */
    public static final StyleElement ACCENT_COLOR_WHITE = new StyleElement("white")
            .setColorRgba(new float[]{1.0f, 1.0f, 1.0f, 1.0f})
            .setThumbnailImagePath("common/thumbnails/white.png");

    /**
     * Each run appends to the lists returned by getStyleList, so the order within each list is the
     * order of the add calls below.
     */
    public DigitalStyleList(){

        // Style List
        List styleList = this.getStyleList("dial_styleable");

        // Dial style entries carry only an id and a thumbnail, with no colour.
        // setCurrentStyleDataFromWatchFace saves this id as dorroVoId when the dial holds the
        // element.
        styleList.add(new StyleElement("black")
                .setThumbnailImagePath("ea_digital/thumbnails/dial_background.png"));

        styleList.add(new StyleElement("black_1")
                .setThumbnailImagePath("ea_digital/thumbnails/dial_style_black_1.png"));

        styleList.add(new StyleElement("black_2")
                .setThumbnailImagePath("ea_digital/thumbnails/dial_style_black_2.png"));

        styleList.add(new StyleElement("black_3")
                .setThumbnailImagePath("ea_digital/thumbnails/dial_style_black_3.png"));

        styleList.add(new StyleElement("black_4")
                .setThumbnailImagePath("ea_digital/thumbnails/dial_style_black_4.png"));

        styleList.add(new StyleElement("black_5")
                .setThumbnailImagePath("ea_digital/thumbnails/dial_style_black_5.png"));

        styleList.add(new StyleElement("black_6")
                .setThumbnailImagePath("ea_digital/thumbnails/dial_style_black_6.png"));

        styleList.add(new StyleElement("black_7")
                .setThumbnailImagePath("ea_digital/thumbnails/dial_style_black_7.png"));

        styleList.add(new StyleElement("black_8")
                .setThumbnailImagePath("ea_digital/thumbnails/dial_style_black_8.png"));

        styleList.add(new StyleElement("black_9")
                .setThumbnailImagePath("ea_digital/thumbnails/dial_style_black_9.png"));

        styleList.add(new StyleElement("red_1")
                .setThumbnailImagePath("ea_digital/thumbnails/dial_style_red_1.png"));

        styleList.add(new StyleElement("red_2")
                .setThumbnailImagePath("ea_digital/thumbnails/dial_style_red_2.png"));

        styleList.add(new StyleElement("green_1")
                .setThumbnailImagePath("ea_digital/thumbnails/dial_style_green_1.png"));

        styleList.add(new StyleElement("green_2")
                .setThumbnailImagePath("ea_digital/thumbnails/dial_style_green_2.png"));

        styleList.add(new StyleElement("blue_1")
                .setThumbnailImagePath("ea_digital/thumbnails/dial_style_blue_1.png"));

        styleList.add(new StyleElement("blue_2")
                .setThumbnailImagePath("ea_digital/thumbnails/dial_style_blue_2.png"));

        styleList.add(new StyleElement("silver_1")
                .setThumbnailImagePath("ea_digital/thumbnails/dial_style_silver_1.png"));

        // Dial colors

        List dialColorStyleList = this.getStyleList("dial_colorable");

        // Slot 0 is the opaque colour and slot 1 is the same RGB with lower alpha: 0.8 for black,
        // grey and dark grey, and 0.9 for navy and brown.
        StyleElement dialBlackColor = new StyleElement("black")
                .setColorRgba(0, new float[]{0.0f, 0.0f, 0.0f, 1.0f}) // black
                .setColorRgba(1, new float[]{0.0f, 0.0f, 0.0f, 0.8f}) // black
                .setThumbnailImagePath("ea_digital/thumbnails/dial_black.png");

        dialColorStyleList.add(dialBlackColor);

        // Channels are written as 0–255 values divided by 255, so navy's 13, 34 and 64 become
        // about 0.051, 0.133 and 0.251.
        StyleElement dialNavyColor = new StyleElement("navy")
                .setColorRgba(0, new float[]{13f / 255f, 34f / 255f, 64f / 255f, 1.0f}) // navy
                .setColorRgba(1, new float[]{13f / 255f, 34f / 255f, 64f / 255f, 0.90f}) // navy
                .setThumbnailImagePath("ea_digital/thumbnails/dial_navy.png");
        dialColorStyleList.add(dialNavyColor);

        StyleElement dialGreyColor = new StyleElement("grey")
                .setColorRgba(0, new float[]{202f / 255f, 200f / 255f, 200f / 255f, 1.0f}) // grey
                .setColorRgba(1, new float[]{202f / 255f, 200f / 255f, 200f / 255f, 0.80f}) // grey
                .setThumbnailImagePath("ea_digital/thumbnails/dial_grey.png");
        dialColorStyleList.add(dialGreyColor);

        StyleElement dialBrownColor = new StyleElement("brown")
                .setColorRgba(0, new float[]{99f / 255f, 60f / 255f, 32f / 255f, 1.0f}) // brown
                .setColorRgba(1, new float[]{99f / 255f, 60f / 255f, 32f / 255f, 0.90f}) // brown
                .setThumbnailImagePath("ea_digital/thumbnails/dial_brown.png");
        dialColorStyleList.add(dialBrownColor);

        StyleElement dialDarkGreyColor = new StyleElement("dark_grey")
                .setColorRgba(0, new float[]{138f / 255f, 138f / 255f, 141f / 255f, 1.0f}) // dark grey
                .setColorRgba(1, new float[]{138f / 255f, 138f / 255f, 141f / 255f, 0.80f}) // dark grey
                .setThumbnailImagePath("ea_digital/thumbnails/dial_dark_grey.png");
        dialColorStyleList.add(dialDarkGreyColor);

        // Accent Color
        List accentColorStyleList = this.getStyleList("accent_colorable");

        // Created by the factory from the WHITE preset with the id "blue" and this list. The
        // chained setColorRgba then sets its colour to 62/255, 142/255, 222/255, about 0.243,
        // 0.557 and 0.871.
        StyleElement accentBlueColor = StyleElementFactory.addAndCreate(accentColorStyleList, StylePresets.WHITE, "blue").setColorRgba(new float[]{62f / 255f, 142f / 255f, 222f / 255f, 1.0f});
        accentColorStyleList.add(accentBlueColor);

        // When an accent is applied, processConfig copies only indices 0 to 2 of getColorRgba into
        // the dial's accentColorRgba and sets accentColorDirty, so the 1.0 alpha given here never
        // reaches the dial.
        StyleElement accentGreenColor = new StyleElement("green")
                .setColorRgba(new float[]{0f / 255f, 149f / 255f, 109f / 255f, 1.0f});
        accentColorStyleList.add(accentGreenColor);

        StyleElement accentYellowColor = new StyleElement("yellow")
                .setColorRgba(new float[]{255f / 255f, 219f / 255f, 0f / 255f, 1.0f});
        accentColorStyleList.add(accentYellowColor);

        StyleElement accentOrangeColor = new StyleElement("orange")
                .setColorRgba(new float[]{240f / 255f, 75f / 255f, 35f / 255f, 1.0f});
        accentColorStyleList.add(accentOrangeColor);

        // Uses the same RGB as the "dark_grey" dial colour's slot 0 (138, 138, 141), but under a
        // different id.
        StyleElement accentCoolGrayColor = new StyleElement("cool_gray")
                .setColorRgba(new float[]{138f / 255f, 138f / 255f, 141f / 255f, 1.0f});
        accentColorStyleList.add(accentCoolGrayColor);

        StyleElement accentGreyishBlueColor = new StyleElement("greyish_blue")
                .setColorRgba(new float[]{84f / 255f, 104f / 255f, 116f / 255f, 1.0f});
        accentColorStyleList.add(accentGreyishBlueColor);

        StyleElement accentOliveColor = new StyleElement("olive")
                .setColorRgba(new float[]{66f / 255f, 77f / 255f, 60f / 255f, 1.0f});
        accentColorStyleList.add(accentOliveColor);

        StyleElement accentBurgundyColor = new StyleElement("burgundy")
                .setColorRgba(new float[]{142f / 255f, 24f / 255f, 43f / 255f, 1.0f});
        accentColorStyleList.add(accentBurgundyColor);

        // This adds the shared StylePresets.BLACK object itself, not a copy, so changing it here
        // would also affect every other user of the preset.
        StyleElement accentBlackColor = StylePresets.BLACK;
        accentColorStyleList.add(accentBlackColor);

        // Builds the navy accent with the StylePresets.navy helper, from the same opaque RGB as
        // the navy dial colour.
        StyleElement accentNavyColor = StylePresets.navy(new float[]{13f / 255f, 34f / 255f, 64f / 255f, 1.0f});
        accentColorStyleList.add(accentNavyColor);
    }
}
