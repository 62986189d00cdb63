/*
 * Defines the dial and metal style choices for the face, each a StyleElement id paired with a
 * thumbnail path. The two static elements seed EaCnyWatchFace's initial selections. The
 * constructor fills the inherited "dial_styleable" and "metal_styleable" lists, which the config
 * code searches by id to restore a saved choice.
 */
package app.watchface.eacny;

import android.content.Context;

import com.solrerio.common.util.StyleElementFactory;
import app.style.StylePresets;

import com.solrerio.common.StyleElement;

import java.util.List;

/**
 * Available dial and metal styles for this face; ids must match asset file names under
 * ea_braveria.
 */
public class EaCnyStyleLists extends StylePresets{

    /**
     * Defaults read by EaCnyWatchFace's field initialisers. These are separate objects from the
     * list entries with the same ids, so lookups must compare ids, not references.
     */
    public static final StyleElement FULL_DIAL_STYLE;
    public static final StyleElement PERLAGE_METAL_STYLE;

    static {
        FULL_DIAL_STYLE = StyleElementFactory.createStyleElement("full", "ea_braveria/thumbnails/full.png");
        PERLAGE_METAL_STYLE = StyleElementFactory.createStyleElement("perlage", "ea_braveria/thumbnails/perlage.png");
    }

    public EaCnyStyleLists(Context context) {
        // Lists come from the StylePresets base and are appended to here. A new instance therefore
        // holds only what this constructor adds, plus whatever the base already put in.
        List<StyleElement> dialStyles = getStyleList("dial_styleable");

        StyleElementFactory.addStyles(
                "full",
                "ea_braveria/thumbnails/full.png",
                dialStyles,
                "half",
                "ea_braveria/thumbnails/half.png"
        );

        List<StyleElement> metalPlateStyles = getStyleList("metal_styleable");

        // Metal ids here are the values a saved metalStyleId must equal to be restored.
        metalPlateStyles.add(new StyleElement("perlage").setThumbnailImagePath("ea_braveria/thumbnails/perlage.png"));
        metalPlateStyles.add(new StyleElement("vertical_brushed").setThumbnailImagePath("ea_braveria/thumbnails/vertical_brushed.png"));

        StyleElementFactory.addStyles(
                "cote_de_geneve",
                "ea_braveria/thumbnails/cote_de_geneve.png",
                metalPlateStyles,
                "sand_blasted",
                "ea_braveria/thumbnails/sand_blasted.png"
        );
    }
}
