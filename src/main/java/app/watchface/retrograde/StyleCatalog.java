package app.watchface.retrograde;

import android.content.Context;

import app.style.StylePresets;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.StyleElement;

import java.util.List;

public class StyleCatalog extends StylePresets {

    /**
     * Defaults used before any saved configuration is applied; the dial style default shares its
     * id and thumbnail with the first entry in dialStyles.
     */
    public static final StyleElement defaultDialColor      = StylePresets.navy;
    public static final StyleElement defaultDorroVo      = StyleElementFactory.createStyleElement("sunray", "ea_retrograde/thumbnails/sunray.png");
    public static final StyleElement defaultHandColor      = StylePresets.brightSilver(1.0f);
    public static final StyleElement defaultAccentColor    = StylePresets.white;

    public StyleCatalog(Context context) {
        super();
        // Adds to whatever list the base class already holds under this key rather than replacing
        // it.
        List<StyleElement> dialStyles = getStyleList("dial_styleable");
        // Ids here are combined with the dial color id to find background images, for example
        // navy_ plus sunray plus .png.
        dialStyles.add(new StyleElement("sunray").setThumbnailImagePath("ea_retrograde/thumbnails/sunray.png"));
        dialStyles.add(new StyleElement("circular_brushed").setThumbnailImagePath("ea_retrograde/thumbnails/circular_brushed.png"));
        dialStyles.add(new StyleElement("sand_blasted").setThumbnailImagePath("ea_retrograde/thumbnails/sand_blasted.png"));
        dialStyles.add(new StyleElement("vertical_brushed").setThumbnailImagePath("ea_retrograde/thumbnails/vertical_brushed.png"));
        dialStyles.add(new StyleElement("degrade_1").setThumbnailImagePath("ea_retrograde/thumbnails/degrade_1.png"));
        dialStyles.add(new StyleElement("degrade_2").setThumbnailImagePath("ea_retrograde/thumbnails/degrade_2.png"));
        dialStyles.add(new StyleElement("degrade_3").setThumbnailImagePath("ea_retrograde/thumbnails/degrade_3.png"));

        List<StyleElement> dialColors = getStyleList("dial_colorable");
        // add the default
        dialColors.addAll(StylePresets.defaultList());

        // These are appended after the default list, so a color already in that list may appear
        // twice.
        dialColors.add(StylePresets.brightSilver(1.0f));
        dialColors.add(StylePresets.navy);

        // add in some colors you want for hands
        List<StyleElement> handColors = getStyleList("hand_colorable");
        // The float argument differs per metal preset and is passed straight through to
        // StylePresets.
        handColors.add(StylePresets.blackMetal(0.7f));
        handColors.add(StylePresets.blackGunMetal(0.5f));
        handColors.add(StylePresets.brightSilver(1.0f));
        handColors.add(StylePresets.paleGold(0.6f));
        handColors.add(StylePresets.roseGold(0.6f));
        handColors.add(StylePresets.beigeGoldMetal(0.6f));

        // add in the presets you want for accents
        List<StyleElement> accentColors = getStyleList("accent_colorable");
        accentColors.clear();
        accentColors.add(StylePresets.black);
        accentColors.add(StylePresets.white);
    }
}
