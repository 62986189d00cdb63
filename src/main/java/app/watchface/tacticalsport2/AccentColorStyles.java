/*
 * Defines the tactical sport accent colours as RGBA floats from 0 to 1, each channel being a byte
 * over 255 (0.3019608 is 77/255). On construction it appends green, blue and orange, in that
 * order, to the "accent_colorable" list from StylePresets. Gray and white are plain arrays that
 * are not added to that list.
 */
package app.watchface.tacticalsport2;

import app.style.StylePresets;

import com.solrerio.common.StyleElement;

import java.util.ArrayList;

public final class AccentColorStyles extends StylePresets {
    public static final Companion Companion = new Companion();
    public static final float[] grayColorRgba = {0.3019608F, 0.3019608F, 0.3019608F, 1.0F};
    public static final StyleElement greenStyle = (new StyleElement("green")).setColorRgba(new float[]{0.5882353F, 0.79607844F, 0.40392157F, 1.0F});
    public static final StyleElement blueStyle = (new StyleElement("blue")).setColorRgba(new float[]{0.4392157F, 0.8039216F, 0.8745098F, 1.0F});
    public static final StyleElement orangeStyle = (new StyleElement("orange")).setColorRgba(new float[]{0.9647059F, 0.5529412F, 0.11764706F, 1.0F});
    public static final float[] whiteColorRgba = {1.0F, 1.0F, 1.0F, 1.0F};

    public AccentColorStyles() {
        ArrayList<StyleElement> styleList = this.getStyleList("accent_colorable");
        styleList.add(greenStyle);
        styleList.add(blueStyle);
        styleList.add(orangeStyle);
    }

    /**
     * Holds no state. Its getters return the shared static objects themselves, so writing into a
     * returned array changes that colour for every user.
     */
    public static final class Companion {
        private Companion() {
        }

        public final float[] getGrayColorRgba() {
            return AccentColorStyles.grayColorRgba;
        }

        public final StyleElement getGreenStyle() {
            return AccentColorStyles.greenStyle;
        }

        public final float[] getWhiteColorRgba() {
            return AccentColorStyles.whiteColorRgba;
        }
    }
}
