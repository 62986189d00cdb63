/*
 * Defines the EA Racer style choices. Static fields hold the default elements. The constructor
 * fills the lists stored under the keys dial_styleable, dial_colorable, index_styleable,
 * metal_colorable, pop_colorable and accent_colorable. getStyleList sends hand_colorable to the
 * accent list and passes every other key to StylePresets.
 */
package app.watchface.config;

import android.content.Context;

import app.style.StylePresets;

import com.solrerio.common.StyleElement;

import java.util.ArrayList;
import java.util.List;

public class EaRacerStyles extends StylePresets {

    public static final StyleElement defaultStyleElement = StylePresets.getDefaultGrey();
    /**
     * sunraySwatch has the same id as the first dial_styleable entry, but it is a separate object.
     */
    public static final StyleElement sunraySwatch= new StyleElement("sunray").setThumbnailImagePath("ea_racer/thumbnails/sunray.png");
    public static final StyleElement indexSwatch= new StyleElement("index").setThumbnailImagePath("ea_racer/thumbnails/index.png");

    // Tinted metal style.
    public static final StyleElement tintedStyle =
            StylePresets.getPaleGold(0.7f);

    /**
     * whiteStyle holds RED and blackStyle holds WHITE, so the pop default below is red while the
     * hand and accent defaults are white.
     */
    public static final StyleElement whiteStyle = StylePresets.RED; // AKA redStyle
    public static final StyleElement blackStyle = StylePresets.WHITE;
    /**
     * The same object as blackStyle, so the hand and accent defaults share one instance.
     */
    public static final StyleElement blackStyleAlias = blackStyle;

    /**
     * Styles the face starts with before a saved look is applied: the grey sunray dial with index
     * numerals (the textures RacerWatchFace loads first), pale gold metal, a red pop color and white
     * hands and accents. Each id is one the lists below offer.
     */
    public static final StyleElement DEFAULT_DIAL_STYLE = sunraySwatch;
    public static final StyleElement DEFAULT_DIAL_COLOR = defaultStyleElement;
    public static final StyleElement DEFAULT_INDEX_STYLE = indexSwatch;
    public static final StyleElement DEFAULT_METAL_COLOR = tintedStyle;
    public static final StyleElement DEFAULT_POP_COLOR = whiteStyle;
    public static final StyleElement DEFAULT_HAND_COLOR = blackStyle;
    public static final StyleElement DEFAULT_ACCENT_COLOR = blackStyleAlias;

    // Create a styles instance with the EA Racer assets.
    public EaRacerStyles(Context context) {
        super();

        List<StyleElement> dorroVoList = getStyleList("dial_styleable");
        // Four dial textures are added, in the order sunray, carbon, movement and matte, each with
        // its thumbnail.
        dorroVoList.add(new StyleElement("sunray").setThumbnailImagePath("ea_racer/thumbnails/sunray.png"));
        dorroVoList.add(new StyleElement("carbon").setThumbnailImagePath("ea_racer/thumbnails/carbon.png"));
        dorroVoList.add(new StyleElement("movement").setThumbnailImagePath("ea_racer/thumbnails/movement.png"));
        dorroVoList.add(new StyleElement("matte").setThumbnailImagePath("ea_racer/thumbnails/matte.png"));

        List<StyleElement> dialColorList = getStyleList("dial_colorable");
        // The shared default list comes first, followed by navy and getBrightSilver(1).
        dialColorList.addAll(getDefaultList());
        dialColorList.add(NAVY);
        dialColorList.add(getBrightSilver(1));

        List<StyleElement> indexStyleList = getStyleList("index_styleable");
        // Index choices come from StylePresets' numeral list, built with the EA Racer thumbnail
        // folder.
        indexStyleList.addAll(StylePresets.getNumeralList("ea_racer/thumbnails/"));

        List<StyleElement> metalColorList = getStyleList("metal_colorable");
        // getPaleGold(0.7f) here is a separate object from DEFAULT_METAL_COLOR, which is built
        // with the same argument.
        metalColorList.add(getBlackMetal(0.7f));
        metalColorList.add(getBlackGunMetal(0.5f));
        metalColorList.add(getBrightSilver(1));
        metalColorList.add(getPaleGold(0.7f));
        metalColorList.add(getRoseGold(0.7f));
        metalColorList.add(getBeigeGoldMetal(0.7f));

        List<StyleElement> popColorList = getStyleList("pop_colorable");
        // Red comes first, the same preset as DEFAULT_POP_COLOR, followed by blue, green and the
        // default list.
        popColorList.add(RED);
        popColorList.add(BLUE);
        popColorList.add(GREEN);
        popColorList.addAll(getDefaultList());

        List<StyleElement> accentColorList = getStyleList("accent_colorable");
        accentColorList.addAll(StylePresets.getDefaultList());

    }

    // Hand colors use the accent color list.
    @Override
    public ArrayList<StyleElement> getStyleList(String style) {
        // A null style throws NullPointerException here, because a switch on a String dereferences
        // it. hand_colorable returns the accent list itself, so hand colors offer exactly the
        // accent choices.
        switch (style) {
            case "hand_colorable":
                return getStyleList("accent_colorable");
            default:
                return super.getStyleList(style);
        }
    }

}
