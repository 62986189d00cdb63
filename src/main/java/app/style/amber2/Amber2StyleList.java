/*
 * Extends the inherited style presets with this face's own options. The constructor appends three
 * dial finishes, each with a thumbnail under one folder, to the dial list, and appends the numeral
 * set to the index list.
 */
package app.style.amber2;

import app.style.StylePresets;

import com.solrerio.common.StyleElement;

import java.util.List;

public class Amber2StyleList extends StylePresets {

    public static final StyleElement sunrayStyle = new StyleElement("sunray").setThumbnailImagePath("ea_briderio2/thumbnails/sun_ray.png");
    public static final StyleElement indexStyle = new StyleElement("index").setThumbnailImagePath("ea_briderio2/thumbnails/index.png");
    /**
     * Color is given as RGBA floats in 0..1, so this is white at 30% opacity.
     */
    public static final StyleElement silverStyle = new StyleElement("silver").setColorRgba(new float[]{1f, 1f, 1f, 0.3f});

    public Amber2StyleList() {
        super();

        String amber2Prefix = "ea_briderio2/thumbnails/";

        List<StyleElement> dialList = getStyleList("dial_styleable");

        StyleElement circularBrushed = new StyleElement("circular_brushed").setThumbnailImagePath(amber2Prefix+"circular_brushed.png");
        dialList.add(circularBrushed);

        StyleElement sandBlasted = new StyleElement("sand_blasted").setThumbnailImagePath(amber2Prefix+"sand_blasted.png");
        dialList.add(sandBlasted);

        // This is a separate instance from the static sunrayStyle, though it has the same id and
        // thumbnail path.
        StyleElement sunRay = new StyleElement("sunray").setThumbnailImagePath(amber2Prefix + "sun_ray.png");
        dialList.add(sunRay);

        List<StyleElement> indexList = getStyleList("index_styleable");
        // Numeral thumbnails are resolved under the same folder prefix as the dial finishes.
        List<StyleElement> numerals = StylePresets.getNumeralList(amber2Prefix);
        indexList.addAll(numerals);
    }

}
