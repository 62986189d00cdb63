package app.watchface.config;

import android.content.Context;

import app.style.StylePresets;

import com.solrerio.common.StyleElement;

import java.util.ArrayList;
import java.util.List;

public class EaRacerStyles extends StylePresets {

    public static final StyleElement defaultStyleElement = StylePresets.defaultStyle();
    public static final StyleElement sunraySwatch= new StyleElement("sunray").setThumbnailImagePath("ea_racer/thumbnails/sunray.png");
    public static final StyleElement indexSwatch= new StyleElement("index").setThumbnailImagePath("ea_racer/thumbnails/index.png");

    // Tinted metal style.
    public static final StyleElement tintedStyle =
            StylePresets.paleGold(0.7f);

    /**
     * The names do not match the presets: whiteStyle holds red and blackStyle holds white.
     */
    public static final StyleElement whiteStyle = StylePresets.red; // AKA redStyle
    public static final StyleElement blackStyle = StylePresets.white;
    public static final StyleElement blackStyleAlias = blackStyle;

    // Create a styles instance with the EA Racer assets.
    public EaRacerStyles(Context context) {
        super();

        // Each list is filled once per instance, and list order is the order choices appear in.
        List<StyleElement> dorroVoList = getStyleList("dial_styleable");
        dorroVoList.add(new StyleElement("sunray").setThumbnailImagePath("ea_racer/thumbnails/sunray.png"));
        dorroVoList.add(new StyleElement("carbon").setThumbnailImagePath("ea_racer/thumbnails/carbon.png"));
        dorroVoList.add(new StyleElement("movement").setThumbnailImagePath("ea_racer/thumbnails/movement.png"));
        dorroVoList.add(new StyleElement("matte").setThumbnailImagePath("ea_racer/thumbnails/matte.png"));

        List<StyleElement> dialColorList = getStyleList("dial_colorable");
        // Dial colors are the default list followed by navy and bright silver at full strength.
        dialColorList.addAll(defaultList());
        dialColorList.add(navy);
        dialColorList.add(brightSilver(1));

        List<StyleElement> indexStyleList = getStyleList("index_styleable");
        indexStyleList.addAll(StylePresets.numeralList("ea_racer/thumbnails/"));

        List<StyleElement> metalColorList = getStyleList("metal_colorable");
        // The float argument is the strength passed to each metal preset, for example 0.7 for pale
        // gold.
        metalColorList.add(blackMetal(0.7f));
        metalColorList.add(blackGunMetal(0.5f));
        metalColorList.add(brightSilver(1));
        metalColorList.add(paleGold(0.7f));
        metalColorList.add(roseGold(0.7f));
        metalColorList.add(beigeGoldMetal(0.7f));

        List<StyleElement> popColorList = getStyleList("pop_colorable");
        // Red, blue and green come before the defaults, so they lead the pop color choices.
        popColorList.add(red);
        popColorList.add(blue);
        popColorList.add(green);
        popColorList.addAll(defaultList());

        List<StyleElement> accentColorList = getStyleList("accent_colorable");
        accentColorList.addAll(StylePresets.defaultList());

    }

    // Hand colors use the accent color list.
    @Override
    public ArrayList<StyleElement> getStyleList(String style) {
        // "hand_colorable" shares the accent color list, so hand and accent choices are always the
        // same set and a hand id is resolved against accent colors.
        switch (style) {
            case "hand_colorable":
                return getStyleList("accent_colorable");
            default:
                return super.getStyleList(style);
        }
    }

}
