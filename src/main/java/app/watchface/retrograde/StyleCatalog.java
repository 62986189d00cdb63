/*
 * Builds the style choices offered for the retrograde face and the defaults used before a saved
 * style is applied. The constructor appends to four lists held by StylePresets, keyed by strings
 * that match the Styleable interfaces. The id lookups used by RetrogradeStyleConfigs are not
 * defined here and come from StylePresets. Dial styles are created from an id and a thumbnail
 * path; colors come from StylePresets constants and helpers.
 */
package app.watchface.retrograde;

import android.content.Context;

import app.style.StylePresets;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.StyleElement;

import java.util.List;

public class StyleCatalog extends StylePresets {

    public static final StyleElement defaultDialColor      = StylePresets.NAVY;
    /**
     * Its id, sunray, is also the first dial style below, and RetrogradeWatchFace uses this
     * element when it builds the background texture path.
     */
    public static final StyleElement defaultDorroVo      = StyleElementFactory.createStyleElement("sunray", "ea_retrograde/thumbnails/sunray.png");
    public static final StyleElement defaultHandColor      = StylePresets.getBrightSilver(1.0f);
    public static final StyleElement defaultAccentColor    = StylePresets.WHITE;

    public StyleCatalog(Context context) {
        super();
        List<StyleElement> dialStyles = getStyleList("dial_styleable");
        dialStyles.add(new StyleElement("sunray").setThumbnailImagePath("ea_retrograde/thumbnails/sunray.png"));
        dialStyles.add(new StyleElement("circular_brushed").setThumbnailImagePath("ea_retrograde/thumbnails/circular_brushed.png"));
        dialStyles.add(new StyleElement("sand_blasted").setThumbnailImagePath("ea_retrograde/thumbnails/sand_blasted.png"));
        dialStyles.add(new StyleElement("vertical_brushed").setThumbnailImagePath("ea_retrograde/thumbnails/vertical_brushed.png"));
        dialStyles.add(new StyleElement("degrade_1").setThumbnailImagePath("ea_retrograde/thumbnails/degrade_1.png"));
        dialStyles.add(new StyleElement("degrade_2").setThumbnailImagePath("ea_retrograde/thumbnails/degrade_2.png"));
        dialStyles.add(new StyleElement("degrade_3").setThumbnailImagePath("ea_retrograde/thumbnails/degrade_3.png"));

        List<StyleElement> dialColors = getStyleList("dial_colorable");
        // add the default
        dialColors.addAll(StylePresets.getDefaultList());

        dialColors.add(StylePresets.getBrightSilver(1.0f));
        dialColors.add(StylePresets.NAVY);

        // add in some colors you want for hands
        List<StyleElement> handColors = getStyleList("hand_colorable");
        handColors.add(StylePresets.getBlackMetal(0.7f));
        handColors.add(StylePresets.getBlackGunMetal(0.5f));
        handColors.add(StylePresets.getBrightSilver(1.0f));
        handColors.add(StylePresets.getPaleGold(0.6f));
        handColors.add(StylePresets.getRoseGold(0.6f));
        handColors.add(StylePresets.getBeigeGoldMetal(0.6f));

        // add in the presets you want for accents
        List<StyleElement> accentColors = getStyleList("accent_colorable");
        // Unlike the other lists, this one is cleared first, so only black and white are offered
        // as accents; white matches defaultAccentColor.
        accentColors.clear();
        accentColors.add(StylePresets.BLACK);
        accentColors.add(StylePresets.WHITE);
    }
}
