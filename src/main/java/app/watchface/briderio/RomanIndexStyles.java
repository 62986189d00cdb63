/*
 * Sets up the Briderio index presets by passing the "roman" and "index" ids, each with a thumbnail
 * path, to StyleElementFactory.addStyles with the "index_styleable" list from StylePresets.
 */
package app.watchface.briderio;

import com.solrerio.common.util.StyleElementFactory;
import app.style.StylePresets;

import com.solrerio.common.StyleElement;

import java.util.ArrayList;

public class RomanIndexStyles extends StylePresets {
    public static final StyleElement romanStyle = StyleElementFactory.createStyleElement("roman", "ea_briderio/thumbnails/roman.png");

    public RomanIndexStyles() {
        ArrayList<StyleElement> styleList = this.getStyleList("index_styleable");
        StyleElementFactory.addStyles("roman", "ea_briderio/thumbnails/roman.png", styleList, "index", "ea_briderio/thumbnails/index.png");
    }
}
