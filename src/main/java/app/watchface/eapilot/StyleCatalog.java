/*
 * Builds the EA Pilot selection lists (dial styles, dial, hand, index and pop colors, hand styles
 * and index styles), each stored under a string key through getStyleList, and declares default
 * elements. The constructor fills the lists in a fixed order, and elements appear in each list in
 * the order they are added. getStyleList routes "accent_colorable" to the pop list, so accent and
 * pop choices share one list. PilotStyleConfigs builds a new catalog on each processConfig call
 * and looks ids up in these lists.
 */
package app.watchface.eapilot;

import android.content.Context;

import app.style.StylePresets;

import com.solrerio.common.StyleElement;

import java.util.ArrayList;

public class StyleCatalog extends StylePresets {

    public StyleCatalog(Context context) {
        //Dial styles
        loadDialStyles();

        //Dial colors
        loadDialColors();

        //Hand colors
        loadHandColors();

        //Hand styles
        loadHandStyles();

        //Index/pop colors
        loadIndexColors();
        // These pop colors are also what an "accent_colorable" lookup returns.
        loadPopColors();

        //Index styles (roman etc.)
        loadIndexStyles();
    }



    private void loadDialStyles() {
        ArrayList<StyleElement> dialStyles = getStyleList("dial_styleable");
        // The name and thumbnail path match grainyStyle below, but this list holds its own
        // separate object.
        dialStyles.add(new StyleElement("grainy").setThumbnailImagePath("ea_pilot/thumbnails/grainy.png"));
        dialStyles.add(new StyleElement("matte").setThumbnailImagePath("ea_pilot/thumbnails/matte.png"));
        dialStyles.add(new StyleElement("sunray").setThumbnailImagePath("ea_pilot/thumbnails/sunray.png"));
        dialStyles.add(new StyleElement("carbon").setThumbnailImagePath("ea_pilot/thumbnails/carbon.png"));
    }

    private void loadDialColors() {
        ArrayList<StyleElement> dialColors = getStyleList("dial_colorable");
        // Starts from the getColorList output for the same RGBA array used for darkGrayColor, then
        // appends KHAKI and NAVY.
        dialColors.addAll(StylePresets.getColorList(new float[]{0.29803923F, 0.29803923F, 0.29803923F, 1.0F}));
        dialColors.add(KHAKI);
        dialColors.add(NAVY);
    }

    private void loadHandColors() {
        ArrayList<StyleElement> handColors = getStyleList("hand_colorable");
        // Built with the same call and argument as fadedColor below.
        handColors.add(StylePresets.getBlackMetal(0.7f));
        handColors.add(StylePresets.getGreyElement(new float[]{0.27450982F, 0.27450982F, 0.27450982F, 0.6F}));
        handColors.add(StylePresets.silverMetal(new float[]{0.0F, 0.0F, 0.0F, 0.0F}));
    }

    private void loadHandStyles() {
        ArrayList<StyleElement> handStyles = getStyleList("hand_styleable");
        handStyles.add(new StyleElement("hand_1").setThumbnailImagePath("ea_pilot/thumbnails/hand_1.png"));
        handStyles.add(new StyleElement("hand_2").setThumbnailImagePath("ea_pilot/thumbnails/hand_2.png"));
        handStyles.add(new StyleElement("hand_3").setThumbnailImagePath("ea_pilot/thumbnails/hand_3.png"));
    }

    private void loadIndexColors() {
        ArrayList<StyleElement> indexColors = getStyleList("index_colorable");
        // Index and pop lists start from the same getColorList output as the dial colors, then differ
        // in the named colors they add.
        indexColors.addAll(StylePresets.getColorList(new float[]{0.29803923F, 0.29803923F, 0.29803923F, 1.0F}));
        indexColors.add(NAVY);
        indexColors.add(KHAKI);
        indexColors.add(LIGHT_GREEN);
        // The index list adds NAVY before KHAKI, the reverse of the dial list, then LIGHT_GREEN
        // and the default accent color.
        indexColors.add(defaultAccentColor);
    }

    private void loadPopColors() {
        ArrayList<StyleElement> colors = getStyleList("pop_colorable");
        colors.addAll(StylePresets.getColorList(new float[]{0.29803923F, 0.29803923F, 0.29803923F, 1.0F}));
        colors.add(LIGHT_GREEN);
        // Example: pop list = color list + LIGHT_GREEN + BEIGE_GOLD (through defaultAccentColor),
        // so the default accent can be selected as an accent color through the alias.
        colors.add(defaultAccentColor);
    }

    private void loadIndexStyles() {
        ArrayList<StyleElement> indexStyles = getStyleList("index_styleable");
        indexStyles.add(new StyleElement("roman").setThumbnailImagePath("ea_pilot/thumbnails/roman.png"));
        indexStyles.add(new StyleElement("roman_with_ticks").setThumbnailImagePath("ea_pilot/thumbnails/roman_with_ticks.png"));
        indexStyles.add(new StyleElement("index_with_ticks").setThumbnailImagePath("ea_pilot/thumbnails/index_with_ticks.png"));
    }

    @Override
    public ArrayList<StyleElement> getStyleList(String key) {
        // Only "accent_colorable" is remapped; every other key, including unknown ones, goes
        // unchanged to StylePresets.
        switch (key) {
            case "accent_colorable" :
                return getStyleList("pop_colorable");
            default : return super.getStyleList(key);
        }
    }

    /** DEFAULTS */
    public static final StyleElement defaultHandColor = StylePresets.WHITE;
    /**
     * Static finals are set when the class loads, before any constructor runs, so loadIndexColors
     * and loadPopColors already see this value.
     */
    public static final StyleElement defaultAccentColor = StylePresets.BEIGE_GOLD;
    public static final StyleElement defaultPopColor = StylePresets.WHITE;
    public static final StyleElement fadedColor = StylePresets.getBlackMetal(0.7f);
    public static final StyleElement darkGrayColor = StylePresets.getGreyElement(new float[]{0.29803923F, 0.29803923F, 0.29803923F, 1.0F});

    /** DEFAULT STYLES */
    public static final StyleElement grainyStyle = new StyleElement("grainy").setThumbnailImagePath("ea_pilot/thumbnails/grainy.png");
    /**
     * Same names and thumbnail paths as the first entries of the hand and index style lists, but
     * created as distinct objects.
     */
    public static final StyleElement handStyle = new StyleElement("hand_1").setThumbnailImagePath("ea_pilot/thumbnails/hand_1.png");
    public static final StyleElement indexStyle = new StyleElement("roman").setThumbnailImagePath("ea_pilot/thumbnails/roman.png");

}
