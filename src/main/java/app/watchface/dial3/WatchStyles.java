/*
 * Defines the dial's colour palette as static StyleElements and, on construction, appends the
 * choices offered for the dial, hands, second hand and accents to named style lists from
 * StylePresets. Colours are RGBA floats in the range 0 to 1, written as channel/255. Role fields
 * such as dialColor and handColor alias palette entries instead of holding their own elements.
 * Which hand and accent choices are offered, and in what order, depends on whether the watch face
 * instance's dorroVo equals lightGrey.
 */
package app.watchface.dial3;

import app.style.StylePresets;

import com.solrerio.common.StyleElement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class WatchStyles extends StylePresets {

    public static final StyleElement black3;
    public static final StyleElement white3;
    public static final StyleElement blue3;
    public static final StyleElement orange;
    public static final StyleElement green2;
    public static final StyleElement rose;
    public static final StyleElement lightGrey;
    public static final StyleElement darkGrey;
    public static final StyleElement accentGrey;
    public static final StyleElement accentDarkGrey;
    public static final StyleElement complicationLightOutlineGrey;
    public static final StyleElement complicationDarkOutlineGrey;
    public static final StyleElement dialColor;
    public static final StyleElement handColor;
    public static final StyleElement secondHandColor;
    public static final StyleElement accentColor;
    public static final StyleElement contrastColor;

    static {
        black3 = new StyleElement("black")
                .setColorRgba(new float[]{0, 0, 0, 1.0f});

        white3 = new StyleElement("white")
                .setColorRgba(new float[]{1.0f, 1.0f, 1.0f, 1.0f});

        // Each channel is its 0 to 255 value divided by 255, so blue3 is about (0.243, 0.557,
        // 0.871, 1).
        blue3 = new StyleElement("blue")
                .setColorRgba(new float[]{62f / 255f, 142f / 255f, 222f / 255f, 1.0f});

        rose = new StyleElement("rose")
                .setColorRgba(new float[]{1.0f, 63f / 255f, 180f / 255f, 1f});

        orange = new StyleElement("orange")
                .setColorRgba(new float[]{1.0f, 70f / 255f, 18f / 255f, 1.0f});

        green2 = new StyleElement("green")
                .setColorRgba(new float[]{0, 149f / 255f, 109f / 255f, 1.0f});

        lightGrey = new StyleElement("light_grey")
                .setColorRgba(new float[]{242f / 255f, 242f / 255f, 242f / 255f, 1.0f});

        darkGrey = new StyleElement("dark_grey")
                .setColorRgba(new float[]{38f / 255f, 38f / 255f, 38f / 255f, 1.0f});

        accentGrey = new StyleElement("accent_grey")
                .setColorRgba(new float[]{191f / 255f, 191f / 255f, 191f / 255f, 1f});

        accentDarkGrey = new StyleElement("accent_dark_grey")
                .setColorRgba(new float[]{64f / 255f, 64f / 255f, 64f / 255f, 1f});

        complicationLightOutlineGrey = new StyleElement("complication_light_outline_grey")
                .setColorRgba(new float[]{128f / 255f, 128f / 255f, 128f / 255f, 1f});

        complicationDarkOutlineGrey = new StyleElement("complication_dark_outline_grey")
                .setColorRgba(new float[]{117f / 255f, 117f / 255f, 117f / 255f, 1f});

        // handColor is read from secondHandColor after that field is set, so handColor,
        // secondHandColor and blue3 are one object; swapping these two lines would not compile,
        // because a blank static final cannot be read before it is assigned.
        dialColor = lightGrey;
        secondHandColor = blue3;
        handColor = secondHandColor;
        accentColor = accentGrey;
        contrastColor = white3;
    }

    /**
     * Holder in the Kotlin companion style; its constructor ignores the marker, and its getters
     * return the static objects themselves, not copies.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }

        public final StyleElement getAccentColor() {
            return WatchStyles.accentColor;
        }

        public final StyleElement getAccentDarkGrey() {
            return WatchStyles.accentDarkGrey;
        }

        public final StyleElement getAccentGrey() {
            return WatchStyles.accentGrey;
        }

        /**
         * The palette's black3 and white3 are exposed under the plain names getBlack and getWhite.
         */
        public final StyleElement getBlack() {
            return WatchStyles.black3;
        }

        public final StyleElement getComplicationDarkOutlineGrey() {
            return WatchStyles.complicationDarkOutlineGrey;
        }

        public final StyleElement getComplicationLightOutlineGrey() {
            return WatchStyles.complicationLightOutlineGrey;
        }

        public final StyleElement getDialColor() {
            return WatchStyles.dialColor;
        }

        public final StyleElement getContrastColor() {
            return WatchStyles.contrastColor;
        }

        public final StyleElement getSecondHandColor() {
            return WatchStyles.secondHandColor;
        }

        public final StyleElement getLightGrey() {
            return WatchStyles.lightGrey;
        }

        public final StyleElement getHandColor() {
            return WatchStyles.handColor;
        }

        public final StyleElement getWhite() {
            return WatchStyles.white3;
        }
    }

    public WatchStyles() {
        // Dial choices are light grey then dark grey, appended whatever the watch face state.
        ArrayList<StyleElement> dialElements = getStyleList("dial_styleable");
        dialElements.add(lightGrey);
        dialElements.add(darkGrey);

        ArrayList<StyleElement> handElements = getStyleList("hand_colorable");
        // getInstance() must return an instance, since its dorroVo is read directly.
        // Intrinsics.areEqual is a null-safe equals, so a null dorroVo takes the else branch. When
        // dorroVo equals lightGrey the hand list gains black3, blue3, rose, orange, green2;
        // otherwise it gains blue3, rose, orange, green2, white3.
        if (Intrinsics.areEqual(DialWatchFace.Companion.getInstance().dorroVo, lightGrey)) {
            handElements.add(black3);
            handElements.addAll(getAccentColors());
        } else {
            handElements.addAll(getAccentColors());
            handElements.add(white3);
        }

        ArrayList<StyleElement> secondHandElements = getStyleList("second_hand_colorable");
        // Same test and order as the hand list.
        if (Intrinsics.areEqual(DialWatchFace.Companion.getInstance().dorroVo, lightGrey)) {
            secondHandElements.add(black3);
            secondHandElements.addAll(getAccentColors());
        } else {
            secondHandElements.addAll(getAccentColors());
            secondHandElements.add(white3);
        }

        ArrayList<StyleElement> accentElements = getStyleList("accent_colorable");
        // Only the grey differs here: accentGrey leads the accent colours when dorroVo equals
        // lightGrey, and accentDarkGrey trails them otherwise.
        if (Intrinsics.areEqual(DialWatchFace.Companion.getInstance().dorroVo, lightGrey)) {
            accentElements.add(accentGrey);
            accentElements.addAll(getAccentColors());
        } else {
            accentElements.addAll(getAccentColors());
            accentElements.add(accentDarkGrey);
        }
    }

    /**
     * Arrays.asList returns a fixed-size list over a new array on each call, ordered blue, rose,
     * orange, green; the constructor only passes it to addAll, which copies the references, so the
     * fixed size never matters there.
     */
    public final List<StyleElement> getAccentColors() {
        List<StyleElement> colors = Arrays.asList(blue3, rose, orange, green2);
        return colors;
    }
}
