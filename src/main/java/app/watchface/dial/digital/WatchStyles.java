/*
 * Defines the fixed color styles of this watch face and registers them with the base preset lists.
 * The static block builds every StyleElement, and three Kotlin lazy arrays group them into dial,
 * accent and logo lists; StyleLookup, reached through the companion field, exposes those arrays
 * and three default elements. The constructor appends each array to the base list under its style
 * key, so the same element objects end up in the lists.
 */
package app.watchface.dial.digital;

import com.solrerio.common.StyleElement;

import app.style.StylePresets;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;

public final class WatchStyles extends StylePresets {
    public static final StyleElement blackDark;
    /**
     * Kotlin lazy in its default synchronized mode: the array is built on the first getValue and
     * the same array is returned afterwards, so a change to it is seen by every caller.
     */
    public static final kotlin.Lazy accentColorLookup;
    public static final StyleElement defaultBlueDark;
    public static final StyleElement defaultBlueDim;
    public static final StyleElement defaultSilver;
    public static final StyleElement darkGreyMetal;
    public static final StyleElement gunMetal;
    public static final StyleElement gunMetalDim;
    public static final StyleElement blackDim;
    public static final StyleElement silverDim;
    public static final StyleElement blueDim;
    public static final kotlin.Lazy logoColorLookup;
    public static final StyleElement blueDark;
    public static final StyleElement paleGoldDim;
    public static final StyleElement whiteMetal;
    public static final StyleElement blackMetal;
    public static final StyleElement paleGoldMetal;
    public static final StyleElement blueMetal;
    public static final StyleElement paleGoldLight;
    public static final StyleElement silverMetal;
    public static final kotlin.Lazy dorroVoLookup;

    public static final class StyleLookup {
        /**
         * Index 0 is the dial list, 1 the accent list and 2 the logo list; each getter reads the
         * entry at its matching index.
         */
        public static final kotlin.reflect.KProperty[] propertyRefs;

        static {
            kotlin.reflect.KProperty[] refs = new kotlin.reflect.KProperty[3];
            kotlin.jvm.internal.PropertyReference1Impl dorroVoRef = new kotlin.jvm.internal.PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StyleLookup.class), "DIAL_STYLE_LIST",
                    "getDIAL_STYLE_LIST$wear_ea_release()[Lcom/solrerio/common/StyleElement;");
            Reflection.property1(dorroVoRef);
            refs[0] = dorroVoRef;
            kotlin.jvm.internal.PropertyReference1Impl accentColorRef = new kotlin.jvm.internal.PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StyleLookup.class), "ACCENT_COLOR_LIST",
                    "getACCENT_COLOR_LIST$wear_ea_release()[Lcom/solrerio/common/StyleElement;");
            Reflection.property1(accentColorRef);
            refs[1] = accentColorRef;
            kotlin.jvm.internal.PropertyReference1Impl logoColorRef = new kotlin.jvm.internal.PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StyleLookup.class), "LOGO_COLOR_LIST",
                    "getLOGO_COLOR_LIST$wear_ea_release()[Lcom/solrerio/common/StyleElement;");
            Reflection.property1(logoColorRef);
            refs[2] = logoColorRef;
            propertyRefs = refs;
        }

        public StyleLookup() {
        }

        /**
         * Kotlin-style constructor taking a DefaultConstructorMarker; the marker is ignored, and
         * passing null, as companion does, is the normal use.
         */
        public StyleLookup(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the very instance held as silverMetal, so a change to it also shows in the dial
         * list.
         */
        public final StyleElement getDefaultSilver() {
            return defaultSilver;
        }

        /**
         * The first call runs the lambda that reads gunMetal through blackMetal; those fields are
         * set in the static block before any caller can reach this getter, so the array holds no
         * nulls.
         */
        public final StyleElement[] getDorroVoList() {
            kotlin.Lazy lookup = dorroVoLookup;
            kotlin.reflect.KProperty property = propertyRefs[0];
            return (StyleElement[]) lookup.getValue();
        }

        /**
         * Accent elements carry no thumbnail path, unlike the dial and logo elements.
         */
        public final StyleElement[] getAccentColorList() {
            kotlin.Lazy lookup = accentColorLookup;
            kotlin.reflect.KProperty property = propertyRefs[1];
            return (StyleElement[]) lookup.getValue();
        }

        /**
         * The logo list uses the same ids and thumbnails as the dial list, but separate objects
         * with a darker gun color and blue alpha 0.9 instead of 0.6.
         */
        public final StyleElement[] getLogoColorList() {
            kotlin.Lazy lookup = logoColorLookup;
            kotlin.reflect.KProperty property = propertyRefs[2];
            return (StyleElement[]) lookup.getValue();
        }

        /**
         * Same instance as blueDark in the accent list.
         */
        public final StyleElement getDefaultBlueDark() {
            return defaultBlueDark;
        }

        public final StyleElement getDefaultBlueDim() {
            return defaultBlueDim;
        }
    }

    /**
     * Created before the static block below, since Java runs static initializers in textual order;
     * StyleLookup's constructor reads no WatchStyles field, so nothing it needs is still null.
     */
    public static final StyleLookup companion = new StyleLookup(null);


    public WatchStyles() {
        // CollectionsKt.addAll appends every array element in order, so each base list gets five
        // elements in the order of the array literals below.
        kotlin.collections.CollectionsKt.addAll(super.getStyleList("dial_styleable"), companion.getDorroVoList());
        kotlin.collections.CollectionsKt.addAll(super.getStyleList("accent_colorable"), companion.getAccentColorList());
        kotlin.collections.CollectionsKt.addAll(super.getStyleList("logo_colorable"), companion.getLogoColorList());
    }

    static {
        // Ids repeat across lists with different values: pale_gold has alpha 0.6 here and 1.0 in
        // the accent list, so an id alone does not pick one color.
        StyleElement styleElement = new StyleElement("gun");
        styleElement.setColorRgba(new float[]{0.78431374F, 0.78431374F, 0.78431374F, 1.0F});
        styleElement.setThumbnailImagePath("common/thumbnails/gun_metal.png");
        gunMetal = styleElement;
        StyleElement styleElement2 = new StyleElement("pale_gold");
        styleElement2.setColorRgba(new float[]{0.9411765F, 0.85490197F, 0.69411767F, 0.6F});
        styleElement2.setThumbnailImagePath("common/thumbnails/pale_gold_metal.png");
        paleGoldMetal = styleElement2;
        StyleElement styleElement3 = new StyleElement("silver");
        styleElement3.setColorRgba(new float[]{1.0F, 1.0F, 1.0F, 1.0F});
        styleElement3.setThumbnailImagePath("common/thumbnails/silver_metal.png");
        silverMetal = styleElement3;
        StyleElement styleElement4 = new StyleElement("blue");
        styleElement4.setColorRgba(new float[]{0.12941177F, 0.2F, 0.30588236F, 0.6F});
        styleElement4.setThumbnailImagePath("common/thumbnails/blue_metal.png");
        blueMetal = styleElement4;
        StyleElement styleElement5 = new StyleElement("black");
        styleElement5.setColorRgba(new float[]{0.25490198F, 0.25490198F, 0.25490198F, 1.0F});
        styleElement5.setThumbnailImagePath("common/thumbnails/black_metal.png");
        blackMetal = styleElement5;
        // The lambda captures the fields, not their values, and runs on first access; every field
        // it names is assigned above.
        dorroVoLookup = LazyKt.lazy(() -> new StyleElement[]{gunMetal, paleGoldMetal, silverMetal, blueMetal, blackMetal});
        // darkGreyMetal and blackMetal share the same RGBA but are separate objects with ids
        // dark_grey and black.
        StyleElement styleElement6 = new StyleElement("dark_grey");
        styleElement6.setColorRgba(new float[]{0.25490198F, 0.25490198F, 0.25490198F, 1.0F});
        darkGreyMetal = styleElement6;
        StyleElement styleElement7 = new StyleElement("pale_gold");
        styleElement7.setColorRgba(new float[]{0.9411765F, 0.85490197F, 0.69411767F, 1.0F});
        paleGoldLight = styleElement7;
        StyleElement styleElement8 = new StyleElement("white");
        styleElement8.setColorRgba(new float[]{1.0F, 1.0F, 1.0F, 1.0F});
        whiteMetal = styleElement8;
        StyleElement styleElement9 = new StyleElement("black");
        styleElement9.setColorRgba(new float[]{0.11372549F, 0.11372549F, 0.11372549F, 1.0F});
        blackDark = styleElement9;
        StyleElement styleElement10 = new StyleElement("blue");
        styleElement10.setColorRgba(new float[]{0.12941177F, 0.2F, 0.30588236F, 1.0F});
        blueDark = styleElement10;
        accentColorLookup = LazyKt.lazy(() -> new StyleElement[]{darkGreyMetal, paleGoldLight, whiteMetal, blackDark, blueDark});
        StyleElement styleElement11 = new StyleElement("gun");
        styleElement11.setColorRgba(new float[]{0.39215687F, 0.39215687F, 0.39215687F, 1.0F});
        styleElement11.setThumbnailImagePath("common/thumbnails/gun_metal.png");
        gunMetalDim = styleElement11;
        StyleElement styleElement12 = new StyleElement("pale_gold");
        styleElement12.setColorRgba(new float[]{0.9411765F, 0.85490197F, 0.69411767F, 0.6F});
        styleElement12.setThumbnailImagePath("common/thumbnails/pale_gold_metal.png");
        paleGoldDim = styleElement12;
        StyleElement styleElement13 = new StyleElement("silver");
        styleElement13.setColorRgba(new float[]{1.0F, 1.0F, 1.0F, 1.0F});
        styleElement13.setThumbnailImagePath("common/thumbnails/silver_metal.png");
        silverDim = styleElement13;
        StyleElement styleElement14 = new StyleElement("blue");
        styleElement14.setColorRgba(new float[]{0.12941177F, 0.2F, 0.30588236F, 0.9F});
        styleElement14.setThumbnailImagePath("common/thumbnails/blue_metal.png");
        blueDim = styleElement14;
        StyleElement styleElement15 = new StyleElement("black");
        styleElement15.setColorRgba(new float[]{0.25490198F, 0.25490198F, 0.25490198F, 1.0F});
        styleElement15.setThumbnailImagePath("common/thumbnails/black_metal.png");
        blackDim = styleElement15;
        logoColorLookup = LazyKt.lazy(() -> new StyleElement[]{gunMetalDim, paleGoldDim, silverDim, blueDim, blackDim});
        // Defaults alias list members rather than copies: silverMetal from the dial list, blueDim
        // from the logo list and blueDark from the accent list.
        defaultSilver = silverMetal;
        defaultBlueDim = blueDim;
        defaultBlueDark = blueDark;
    }
}
