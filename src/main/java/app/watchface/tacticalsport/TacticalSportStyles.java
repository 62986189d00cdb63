/*
 * Defines the color and style presets for the tactical-sport face and the renderer defaults taken
 * from them. Constructing an instance fills the named selection lists that TacticalSportConfigs
 * and the renderer search by id. Several defaults are picked by position in HAND_COLORS and
 * MARKING_COLORS, so reordering those lists changes them.
 */
package app.watchface.tacticalsport;

import app.style.StylePresets;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.StyleElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TacticalSportStyles extends StylePresets {
    public static final StyleElement ORANGE = new StyleElement("orange").setColorRgba(new float[]{1.0f, 0.5647059f, 0.019607844f, 1.0f});
    public static final StyleElement LIGHT_GREY = new StyleElement("light_grey").setColorRgba(new float[]{0.6509804f, 0.6509804f, 0.6509804f, 1.0f});
    public static final StyleElement BEIGE = new StyleElement("beige").setColorRgba(new float[]{0.75686276f, 0.7058824f, 0.6039216f, 1.0f});
    /**
     * The four dial colors LIGHT_BLACK, GREY, KHAKI and NAVY carry alpha 0.8, while ORANGE,
     * LIGHT_GREY and BEIGE use 1.0.
     */
    public static final StyleElement LIGHT_BLACK = new StyleElement("light_black").setColorRgba(new float[]{0.0f, 0.0f, 0.0f, 0.8f});
    public static final StyleElement GREY = new StyleElement("grey").setColorRgba(new float[]{0.4f, 0.4f, 0.4f, 0.8f});
    public static final StyleElement KHAKI = new StyleElement("khaki").setColorRgba(new float[]{0.34509805f, 0.32156864f, 0.21176471f, 0.8f});
    public static final StyleElement NAVY = new StyleElement("navy").setColorRgba(new float[]{0.050980393f, 0.13333334f, 0.2509804f, 0.8f});

    /**
     * Order matters: index 2, the silverMetal entry, is the default for both the minute and hour
     * hands and the counter.
     */
    public static final List<StyleElement> HAND_COLORS = Arrays.asList(new StyleElement[]{getBlackMetal(0.75f), gunMetal(new float[]{0.6509804f, 0.6509804f, 0.6509804f, 1.0f}), silverMetal(new float[]{1.0f, 1.0f, 1.0f, 0.1f}), getPaleGold(0.75f)});
    public static final List<StyleElement> MARKING_COLORS = Arrays.asList(new StyleElement[]{BLACK, LIGHT_GREY, WHITE, BEIGE});

    public static final StyleElement DIAL_COLOR_DEFAULT = LIGHT_BLACK;

    /**
     * Default dorroVo for the renderer, so the first dial and plate models are rebuilt from this
     * element.
     */
    public static final StyleElement SUNRAY_STYLE = StyleElementFactory.createStyleElement("sunray", "common/thumbnails/sunray.png");

    public static final StyleElement MINUTE_HOUR_DEFAULT = HAND_COLORS.get(2);
    public static final StyleElement SECOND_HAND_DEFAULT = WHITE;
    public static final StyleElement COUNTER_DEFAULT = HAND_COLORS.get(2);
    public static final StyleElement MARKING_DEFAULT = WHITE;
    /**
     * MARKING_COLORS.get(1) is LIGHT_GREY; the marking and second-hand defaults are WHITE.
     */
    public static final StyleElement INDEX_DEFAULT = MARKING_COLORS.get(1);

    // Used when drawing index in ambient
    public static final float[] DEFAULT_RGBA = new float[]{0.3019608f, 0.3019608f, 0.3019608f, 1.0f};

    /**
     * processConfig and surfaceCreated each build a new instance, so these lists are filled on
     * every load.
     */
    public TacticalSportStyles() {
        // Dial styles
        StyleElementFactory.addStyles("grainy", "common/thumbnails/grainy.png", getStyleList("dial_styleable"), "sunray", "common/thumbnails/sunray.png");

        // Dial colors
        getStyleList("dial_colorable").add(LIGHT_BLACK);
        getStyleList("dial_colorable").add(GREY);
        getStyleList("dial_colorable").add(KHAKI);
        getStyleList("dial_colorable").add(NAVY);

        // Minute hour hand
        getStyleList("minute_hour_hands_colorable").addAll(HAND_COLORS);

        // Second hand
        getStyleList("second_hand_colorable").add(ORANGE);
        // The second hand offers only ORANGE and WHITE; its default, WHITE, is in this list.
        getStyleList("second_hand_colorable").add(WHITE);

        // Counter
        getStyleList("counter_colorable").addAll(HAND_COLORS);
        // The counter list holds the four hand colors followed by the four marking colors, eight
        // entries, so a saved counter id can match either group.
        getStyleList("counter_colorable").addAll(MARKING_COLORS);

        // Markings
        getStyleList("marking_colorable").addAll(MARKING_COLORS);

        // Index
        getStyleList("index_colorable").addAll(MARKING_COLORS);
    }

    /**
     * Passes straight through to StylePresets. The keys filled here are dial_styleable,
     * dial_colorable, minute_hour_hands_colorable, second_hand_colorable, counter_colorable,
     * marking_colorable and index_colorable.
     */
    @Override
    public ArrayList<StyleElement> getStyleList(String selectableName) {
        return super.getStyleList(selectableName);
    }
}
