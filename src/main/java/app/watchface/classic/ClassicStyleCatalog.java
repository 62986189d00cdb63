/*
 * Builds the option lists that the classic watch face picks its styles from. The constructor
 * fetches each named list from the base class, clears it and refills it, so building a second
 * catalog resets the lists rather than duplicating entries. getStyleList adds two alias keys that
 * resolve to existing lists. The static elements are the defaults ClassicWatchFace starts with
 * before saved choices are restored.
 */
package app.watchface.classic;

import android.content.Context;

import app.style.StylePresets;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.StyleElement;

import java.util.ArrayList;
import java.util.List;

public class ClassicStyleCatalog extends StylePresets {

    /**
     * These are defaults for ClassicWatchFace fields, and their ids match entries in the lists
     * built below, such as "matte", "white" and "1".
     */
    public static final StyleElement MATTE_STYLE = StyleElementFactory.createStyleElement("matte", "ea_classic4/thumbnails/matte.png");
    /**
     * The true flag marks a light dial, which ClassicWatchFace turns into a light alpha of 0.5
     * instead of 1.0.
     */
    public static final StyleElement WHITE_DIAL_COLOR = new StyleElement("white").setFlag(true).setColorRgba(0,new float[]{1.0f,1.0f,1.0f,1.0f});
    public static final StyleElement HANDS_1_STYLE = StyleElementFactory.createStyleElement("1", "ea_classic4/thumbnails/hands_1.png");

    /**
     * Default hand color: the metallic-blue preset at full strength with MultiplyBlend, the same
     * settings as the last hand_colorable entry.
     */
    public static final StyleElement MULTIPLY_WHITE_HAND_COLOR = StylePresets.getMetallicBlue(1.0f).setShaderType(StyleElement.ShaderType.MultiplyBlend);
    public static final StyleElement WHITE_POP_COLOR = new StyleElement("white").setColorRgba(0,new float[]{1.0f,1.0f,1.0f,1.0f});
    /**
     * Default accent color, which tints the markings and the complication text.
     */
    public static final StyleElement BLACK_POP_COLOR =  new StyleElement("black").setColorRgba(0,new float[]{0.0f,0.0f,0.0f,1.0f});
    public static final StyleElement SECONDS_STYLE = StyleElementFactory.createStyleElement("seconds", "ea_classic4/thumbnails/seconds.png");

    public ClassicStyleCatalog(Context context) {
        // dial_colorable is not an alias, so this reaches the base-class list, and clearing it
        // first keeps a rebuild from adding duplicates.
        List<StyleElement> styleList = getStyleList("dial_colorable");
        // The chain below yields seven dial colors in this order: black, grey, white, egg_shell,
        // beige, chocolate, pale_gold. Each setFlag acts on the element returned by the previous
        // call, so white, egg_shell, beige and pale_gold are flagged light and the rest dark.
        // pale_gold is colored last by setColorRgba and added by the outer styleList.add.
        styleList.clear();
        // each call colors the given element, adds it to the list and returns a new element with the next id
        styleList.add(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(new StyleElement("black").setFlag(false), 0, new float[]{0.0F, 0.0F, 0.0F, 1.0F}, styleList, "grey").setFlag(false), 0, new float[]{0.4F, 0.4F, 0.4F, 1.0F}, styleList, "white").setFlag(true), 0, new float[]{1.0F, 1.0F, 1.0F, 1.0F}, styleList, "egg_shell").setFlag(true), 0, new float[]{0.9254902F, 0.8980392F, 0.87058824F, 1.0F}, styleList, "beige").setFlag(true), 0, new float[]{0.8509804F, 0.7137255F, 0.54901963F, 1.0F}, styleList, "chocolate").setFlag(false), 0, new float[]{0.24705882F, 0.22352941F, 0.20784314F, 1.0F}, styleList, "pale_gold").setFlag(true).setColorRgba(0,new float[]{0.9607843F, 0.8627451F, 0.6156863F, 1.0F}));

        List<StyleElement> styleList1 = getStyleList("dial_styleable");
        styleList1.clear();

        // ClassicWatchFace joins these ids with the dial color id to form the dial texture path.
        styleList1.add(new StyleElement("enamel").setThumbnailImagePath("ea_classic4/thumbnails/enamel.png"));
        styleList1.add(new StyleElement("cracked_enamel").setThumbnailImagePath("ea_classic4/thumbnails/cracked_enamel.png"));
        styleList1.add(new StyleElement("matte").setThumbnailImagePath("ea_classic4/thumbnails/matte.png"));
        styleList1.add(new StyleElement("grainy").setThumbnailImagePath("ea_classic4/thumbnails/grainy.png"));
        styleList1.add(new StyleElement("aged").setThumbnailImagePath("ea_classic4/thumbnails/aged.png"));


        List<StyleElement> styleList2 = getStyleList("hand_styleable");
        styleList2.clear();
        // Ids "1" to "3" are the hand styles ClassicWatchFace.draw switches on, and "3" turns on
        // the wide-hand pop overlays.
        styleList2.add(new StyleElement("1").setThumbnailImagePath("ea_classic4/thumbnails/hands_1.png"));
        styleList2.add(new StyleElement("2").setThumbnailImagePath("ea_classic4/thumbnails/hands_2.png"));
        styleList2.add(new StyleElement("3").setThumbnailImagePath("ea_classic4/thumbnails/hands_3.png"));


        List<StyleElement> styleList3 = getStyleList("hand_colorable");
        styleList3.clear();
        // The shader type on each tint selects which program draws the hands, and getBrightSilver
        // keeps whatever shader type the preset returns.
        styleList3.add(StylePresets.getBlackMetal(0.8f).setShaderType(StyleElement.ShaderType.MultiplyBlend));
        styleList3.add(StylePresets.getBlackGunMetal(0.5f).setShaderType(StyleElement.ShaderType.MultiplyBlend));
        styleList3.add(StylePresets.getBrightSilver(1.0f));
       styleList3.add(StylePresets.getPaleGold(0.6F).setShaderType(StyleElement.ShaderType.ColorBlend));
        styleList3.add(StylePresets.getMarineBronzeMetal(1.0f).setShaderType(StyleElement.ShaderType.MultiplyBlend));
        styleList3.add(StylePresets.getCopperMetal(1.0f).setShaderType(StyleElement.ShaderType.MultiplyBlend));
        styleList3.add(StylePresets.getMetallicBlue(1.0f).setShaderType(StyleElement.ShaderType.MultiplyBlend));


        List<StyleElement> styleList4 = getStyleList("pop_colorable");
        styleList4.clear();
        // This is the same chain as the dial colors but without flags: black, grey, white,
        // egg_shell, beige, chocolate, then off_white, which is colored last and added here. This
        // list also serves accent_colorable.
        styleList4.add(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(StyleElementFactory.addWithColor(new StyleElement("black"), 0, new float[]{0.0F, 0.0F, 0.0F, 1.0F}, styleList4, "grey"), 0, new float[]{0.4F, 0.4F, 0.4F, 1.0F}, styleList4, "white"), 0, new float[]{1.0F, 1.0F, 1.0F, 1.0F}, styleList4, "egg_shell"), 0, new float[]{0.9254902F, 0.8980392F, 0.87058824F, 1.0F}, styleList4, "beige"), 0, new float[]{0.8509804F, 0.7137255F, 0.54901963F, 1.0F}, styleList4, "chocolate"), 0, new float[]{0.24705882F, 0.22352941F, 0.20784314F, 1.0F}, styleList4, "off_white")
                .setColorRgba(0,new float[]{0.9647059F, 0.972549F, 0.9254902F, 1.0F}));

        List<StyleElement> styleList5 = getStyleList("bottom_styleable");
        styleList5.clear();
        // Only the ids matter to the face: "date" swaps in the date markings, the cap texture and
        // the central second hand, and any other id shows seconds on the sub-dial.
        StyleElementFactory.addStyles("seconds","ea_classic4/thumbnails/seconds.png", styleList5, "date", "ea_classic4/thumbnails/date.png");

    }


   // "hand_colorable_2" and "accent_colorable" share the lists of "hand_colorable" and "pop_colorable"
   @Override
   public ArrayList<StyleElement> getStyleList(String elementID) {
       String styleKey = elementID;
       // 65535 means no alias matched. The hash switch is only a quick pre-check, and each case
       // confirms the key with equals before it picks an alias.
       char reqC = 65535;
       switch (elementID.hashCode()) {
           case -1914366456:
               if (styleKey.equals("accent_colorable")) {
                   reqC = 1;
                   break;
               }
               break;
           case 339442656:
               if (styleKey.equals("hand_colorable_2")) {
                   reqC = 0;
                   break;
               }
               break;
       }
       // An alias recurses once into this method with a key that matches no case, so it lands on
       // the base-class list for the original key, and both keys share one set of options.
       switch (reqC) {
           case 0:
               return getStyleList("hand_colorable");
           case 1:
               return getStyleList("pop_colorable");
       }
       return super.getStyleList(styleKey);
   }
}
