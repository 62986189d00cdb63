package app.watchface.digital7;

import app.style.StylePresets;

import com.solrerio.common.StyleElement;

import java.util.List;

import com.solrerio.common.util.StyleElementFactory;

/**
 * Builds the logo color choices; the list is cleared first so creating this object more than once
 * does not pile up duplicates.
 */
public class Digital7StyleConfigs extends StylePresets {
    public static final StyleElement dialBackground =
            StyleElementFactory.createStyleElement("1", "ea_digital7/thumbnails/dial_background.png");

    public static final StyleElement blueStyle = new StyleElement("blue")
            .setColorRgba(0, new float[]{0.24313726F, 0.5568628F, 0.87058824F, 1.0F});

    public Digital7StyleConfigs() {
        // logo color options
        List logoStyleList = getStyleList("logo_colorable");
        logoStyleList.clear();
        StyleElement rose = StyleElementFactory.addAndCreate(logoStyleList, blueStyle, "rose");
        // Each call sets RGBA index 0 of the element passed in, adds it, and returns a new
        // element with the next id.
        StyleElement orange = StyleElementFactory.addWithColor(rose, 0,
                new float[]{1.0F, 0.24705882F, 0.7058824F, 1.0F}, logoStyleList, "orange");
        StyleElement green = StyleElementFactory.addWithColor(orange, 0,
                new float[]{1.0F, 0.27450982F, 0.07058824F, 1.0F}, logoStyleList, "green");
        // The last element gets its RGBA here and is added directly, since addWithColor only
        // colors and adds the element passed to it.
        logoStyleList.add(green.setColorRgba(0, new float[]{0.0F, 0.58431375F, 0.42745098F, 1.0F}));
    }
}
