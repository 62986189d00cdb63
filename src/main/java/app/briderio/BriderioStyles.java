package app.briderio;

import android.content.Context;

import app.style.StylePresets;
import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.StyleElement;

import java.util.List;

/**
 * The set of style options presented to the user in the config menu:
 *      dial color
 *      hand color
 *      index style
 *      accent color
 */
public class BriderioStyles extends StylePresets {

    //here we define the default style elements
    public static final StyleElement DEFAULT_DIAL_COLOR = StylePresets.navy(new float[]{0.047058824f, 0.13333334f, 0.24705882f, 1.0f});
    /**
     * Default hand color; the same preset is also offered as a hand option below, so the default
     * stays selectable.
     */
    public static final StyleElement DEFAULT_HAND_COLOR = StylePresets.getBrightSilver(1.0f);
    /**
     * The Roman index is the default; its id "roman" builds the index and ambient texture names in
     * the watch face.
     */
    public static final StyleElement ROMAN_INDEX_STYLE = StyleElementFactory.createStyleElement("roman", "ea_briderio/thumbnails/roman.png");
    public static final StyleElement DEFAULT_ACCENT_COLOR = StylePresets.WHITE;

    //this section defines the style options
    public BriderioStyles(Context context) {
        //the list of dial colors
        List<StyleElement> dialColors = (List<StyleElement>) getStyleList(
                "dial_colorable");
        // The casts assume getStyleList returns the live list registered under the key, so
        // additions here appear in the menu.
        dialColors.addAll(StylePresets.getColorList(
                new float[]{0.29803923f, 0.29803923f, 0.29803923f, 1.0f}));

        //create a navy dial color (RGBA)
        dialColors.add(StylePresets.navy(new float[]{0.050980393f, 0.13333334f, 0.2509804f, 1.0f}));


        //the list of hand colors
        List<StyleElement> handColors = (List<StyleElement>) getStyleList(
                "hand_colorable");
        //now we populate it with metallic colors
        handColors.add(StylePresets.getBlackMetal(0.7f));
        // Only getBrightSilver uses full strength 1.0; the other metals use 0.7.
        handColors.add(StylePresets.getBrightSilver(1.0f));
        handColors.add(StylePresets.getPaleGold(0.7f));
        handColors.add(StylePresets.getRoseGold(0.7f));
        handColors.add(StylePresets.getBeigeGoldMetal(0.7f));

        //the list of accent colors
        List<StyleElement> accentColors = (List<StyleElement>) getStyleList(
                "accent_colorable");
        //now we pick the colors to populate the list with
        accentColors.add(StylePresets.BLACK);
        // This navy has the same RGBA as the navy dial option, which is slightly different from
        // the default dial navy.
        accentColors.add(StylePresets.navy(new float[]{0.050980393f, 0.13333334f, 0.2509804f, 1.0f}));
        accentColors.add(StylePresets.WHITE);

        //the list of index styles
        List<StyleElement> indexStyles = (List<StyleElement>) getStyleList(
                "index_styleable");
        //populated with the numeral styles, thumbnails taken from the given asset folder
        indexStyles.addAll(StylePresets.getNumeralList(
                "ea_briderio/thumbnails/"
        ));

    }
}
