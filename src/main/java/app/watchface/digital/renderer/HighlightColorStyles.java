/*
 * Builds five named highlight colours once, as shared static StyleElements, in the static
 * initializer. Each constructed instance appends those same five objects, in a fixed order, to the
 * list that getStyleList returns for "highlight_colorable". The accent colour is the pink element
 * itself. Callers reach it through the companion's getter without needing an instance.
 */
package app.watchface.digital.renderer;

import app.style.StylePresets;

import com.solrerio.common.StyleElement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class HighlightColorStyles extends StylePresets
{
    /**
     * Created with a null marker argument, which its constructor ignores.
     */
    public static final Companion companion=new Companion(null);
    public static final StyleElement blueColor;
    public static final StyleElement orangeColor;
    public static final StyleElement greenColor;
    public static final StyleElement pinkColor;
    public static final StyleElement yellowColor;
    /**
     * Holds the same reference as pinkColor, not a separate element.
     */
    public static final StyleElement accentColor;

    static {
        StyleElement styleElement = new StyleElement("blue");
        // The element returned by setColorRgba is the one kept. Components are red, green, blue
        // and alpha given as fractions, with alpha 1.0 so the colour is fully opaque.
        styleElement = styleElement.setColorRgba(new float[]{0.2627451F, 0.56078434F, 0.85882354F, 1.0F});
        Intrinsics.checkExpressionValueIsNotNull(styleElement, "StyleElement(Key.BLUE).s…, 219.0f / 255.0f, 1.0f))");
        blueColor=styleElement;

        styleElement = new StyleElement("orange");
        styleElement = styleElement.setColorRgba(new float[]{0.9254902F, 0.29803923F, 0.18039216F, 1.0F});
        Intrinsics.checkExpressionValueIsNotNull(styleElement, "StyleElement(Key.ORANGE)…f, 46.0f / 255.0f, 1.0f))");
        orangeColor=styleElement;

        styleElement = new StyleElement("green");
        styleElement = styleElement.setColorRgba(new float[]{0.078431375F, 0.5803922F, 0.43137255F, 1.0F});
        Intrinsics.checkExpressionValueIsNotNull(styleElement, "StyleElement(Key.GREEN).…, 110.0f / 255.0f, 1.0f))");
        greenColor=styleElement;

        styleElement = new StyleElement("pink");
        styleElement = styleElement.setColorRgba(new float[]{0.9882353F, 0.27450982F, 0.7019608F, 1.0F});
        Intrinsics.checkExpressionValueIsNotNull(styleElement, "StyleElement(Key.PINK).s…, 179.0f / 255.0f, 1.0f))");
        pinkColor=styleElement;

        styleElement = new StyleElement("yellow");
        styleElement = styleElement.setColorRgba(new float[]{0.99607843F, 0.8509804F, 0.19215687F, 1.0F});
        Intrinsics.checkExpressionValueIsNotNull(styleElement, "StyleElement(Key.YELLOW)…f, 49.0f / 255.0f, 1.0f))");
        yellowColor=styleElement;

        // Assigned only after pinkColor is set, so the accent is never null once the class is
        // initialised.
        accentColor=pinkColor;
    }

    public HighlightColorStyles() {
        // The add order fixes list order: blue, orange, green, pink, yellow.
        ArrayList<StyleElement> styleList = getStyleList("highlight_colorable");
        styleList.add(blueColor);
        styleList.add(orangeColor);
        styleList.add(greenColor);
        styleList.add(pinkColor);
        styleList.add(yellowColor);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Returns the shared pink element, so reading the accent yields the same object that the
         * constructor adds fourth.
         */
        public final StyleElement getAccentColor() {
            return HighlightColorStyles.accentColor;
        }
    }
}
