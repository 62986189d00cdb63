/*
 * Fills the two style lists the emoticon face offers: "emoticon_colorable", with colour elements
 * that carry two RGBA slots (0 and 1), and "emoticon_placement", with ids "1" to "4" and their
 * thumbnail images. The static navyColorStyle and placement1Style are the defaults
 * EmoticonWatchFace starts with before any stored settings are applied.
 */
package app.emoticon;

import android.content.Context;

import app.style.StylePresets;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.StyleElement;

import java.util.List;

public class EmoticonStyleOptions extends StylePresets {

    public EmoticonStyleOptions(Context context) {

        final List<StyleElement> colorableList = getStyleList("emoticon_colorable");
        // Each addWithColor call receives the previous element with slot 0 already set, a slot-1
        // colour, the list and a name. The element it returns is tinted in the next call. The
        // chain starts from a new "navy" element and ends with "white", whose two slots are set
        // here and which is added to the list directly.
        final StyleElement burgundy = StyleElementFactory.addWithColor(
                new StyleElement("navy").setColorRgba(0, new float[]{0.043137256f, 0.12156863f, 0.17254902f, 1.0f}),
                1, new float[]{0.043137256f, 0.12156863f, 0.17254902f, 1.0f}, colorableList, "burgundy");
        final StyleElement black = StyleElementFactory.addWithColor(
                burgundy.setColorRgba(0, new float[]{0.45490196f, 0.10980392f, 0.078431375f, 1.0f}),
                1, new float[]{0.45490196f, 0.10980392f, 0.078431375f, 1.0f}, colorableList, "black");
        final StyleElement white = StyleElementFactory.addWithColor(
                black.setColorRgba(0, new float[]{0.07058824f, 0.0627451f, 0.043137256f, 1.0f}),
                1, new float[]{0.07058824f, 0.0627451f, 0.043137256f, 1.0f}, colorableList, "white");
        colorableList.add(white.setColorRgba(0, new float[]{1.0f, 1.0f, 1.0f, 1.0f})
                .setColorRgba(1, new float[]{0.16470589f, 0.16862746f, 0.18431373f, 1.0f}));

        final List<StyleElement> placementList = getStyleList("emoticon_placement");
        // Placements "1" and "2" are added one by one with their thumbnails. "3" and "4" go
        // through addStyles as id/path pairs.
        placementList.add(new StyleElement("1").setThumbnailImagePath("ea_emoticon/thumbnails/placement_1.png"));
        placementList.add(new StyleElement("2").setThumbnailImagePath("ea_emoticon/thumbnails/placement_2.png"));
        StyleElementFactory.addStyles("3", "ea_emoticon/thumbnails/placement_3.png", placementList, "4", "ea_emoticon/thumbnails/placement_4.png");
    }

    /**
     * This is a separate instance with the same colours in both slots as the chain's first
     * element. EmoticonWatchFace uses it as the colorable until a stored id replaces it.
     */
    public static final StyleElement navyColorStyle = new StyleElement("navy")
            .setColorRgba(0, new float[]{0.043137256f, 0.12156863f, 0.17254902f, 1.0f})
            .setColorRgba(1, new float[]{0.043137256f, 0.12156863f, 0.17254902f, 1.0f});

    /**
     * This is the default placement; drawLayer also uses the layout of id "1" for any id it does
     * not know.
     */
    public static final StyleElement placement1Style = StyleElementFactory.createStyleElement("1", "ea_emoticon/thumbnails/placement_1.png");

}
