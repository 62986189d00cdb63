package bear.watchface.style;

import app.style.StylePresets;

import com.solrerio.common.StyleElement;

import java.util.List;

/**
 * Collection of application "styles".
 * <p>
 * This class defines all the available style choices for the watch face and Styleable objects within
 * the most generic "StyleElements". The choices are registered in the constructor.
 */
public class BearStyles extends StylePresets
{
    public final static StyleElement plainStyle = new StyleElement("plain").setThumbnailImagePath("ea_bear/thumbnails/plain.png");
    public final static StyleElement navyStyle = new StyleElement("navy").setThumbnailImagePath("common/thumbnails/navy.png");

    /**
     * Each construction appends to the lists returned by getStyleList, so the ids registered here
     * are what getDorroVoFromId and getDialColorFromId can resolve.
     */
    public BearStyles()
    {
        List<StyleElement> styleElements = getStyleList("dial_styleable");
        styleElements.add(new StyleElement("plain").setThumbnailImagePath("ea_bear/thumbnails/plain.png"));
        styleElements.add(new StyleElement("eagle").setThumbnailImagePath("ea_bear/thumbnails/eagle.png"));

        //----------

        List<StyleElement> colorElements = getStyleList("dial_colorable");

        // There is no "navy" entry here even though navyStyle is the watch face's default color,
        // so a saved "navy" id is not resolved and is skipped.
        colorElements.add(StylePresets.BLACK);
        colorElements.add(StylePresets.getDefaultGrey());

        colorElements.add(new StyleElement("silver").setThumbnailImagePath("common/thumbnails/silver_metal.png"));

        colorElements.add(StylePresets.RED);
        colorElements.add(StylePresets.BLUE);
        colorElements.add(StylePresets.GREEN);
        colorElements.add(StylePresets.LIGHT_GREEN);
    }
}
