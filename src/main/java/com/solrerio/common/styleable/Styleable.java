/*
 * Declares the contracts a watch face can implement for each styleable part, plus String keys
 * naming those capabilities. Each interface is a getter/setter pair. Most exchange a StyleElement;
 * TimeZoneable addresses zone names by an int slot, and the two Colorizable interfaces carry raw
 * float[] colours like StyleData's ColorizedRGBA fields. Keys and interfaces do not line up one to
 * one: COMPLETE_LOOK_APP has no interface, and DigitsColorable, TimeZoneable and both Colorizable
 * interfaces have no key.
 */
package com.solrerio.common.styleable;

import com.solrerio.common.StyleElement;

public class Styleable {
    /**
     * Each value is the lower-case form of its constant's name, e.g. ACCENT_COLORABLE is
     * "accent_colorable".
     */
    public static final String ACCENT_COLORABLE = "accent_colorable";
    public static final String BOTTOM_COLORABLE = "bottom_colorable";
    public static final String COMPLETE_LOOK_APP = "complete_look_app";
    public static final String DATE_COLORABLE = "date_colorable";
    public static final String DIAL_COLORABLE = "dial_colorable";
    public static final String DIAL_STYLEABLE = "dial_styleable";
    public static final String HAND_COLORABLE = "hand_colorable";
    public static final String INDEX_COLORABLE = "index_colorable";
    public static final String INDEX_STYLEABLE = "index_styleable";
    public static final String LETTER_COLORABLE = "letter_colorable";
    public static final String POP_COLORABLE = "pop_colorable";
    public static final String TEXT_COLORABLE = "text_colorable";
    public static final String TIME_FONT_STYLEABLE = "time_font_styleable";
    public static final String TOP_COLORABLE = "top_colorable";

    public interface TopColorable {
        StyleElement getTopColor();

        void setTopColor(StyleElement styleElement);
    }

    public interface BottomColorable {
        StyleElement getBottomColor();

        void setBottomColor(StyleElement styleElement);
    }

    public interface LetterColorable {
        StyleElement getLetterColor();

        void setLetterColor(StyleElement styleElement);
    }

    public interface HandColorable {
        StyleElement getHandColor();

        void setHandColor(StyleElement styleElement);
    }

    public interface TextColorable {
        StyleElement getTextColor();

        void setTextColor(StyleElement styleElement);
    }

    public interface IndexColorable {
        StyleElement getIndexColor();

        void setIndexColor(StyleElement styleElement);
    }

    public interface DialColorable {
        StyleElement getDialColor();

        void setDialColor(StyleElement styleElement);
    }

    public interface AccentColorable {
        StyleElement getAccentColor();

        void setAccentColor(StyleElement styleElement);
    }

    public interface DateColorable {
        StyleElement getDateColor();

        void setDateColor(StyleElement styleElement);
    }

    public interface PopColorable {
        StyleElement getPopColor();

        void setPopColor(StyleElement styleElement);
    }

    public interface DialStyleable {
        /**
         * Named after StyleData's dorroVo field rather than after the interface, unlike the other
         * accessors here.
         */
        StyleElement getDorroVo();

        void setDorroVo(StyleElement styleElement);
    }

    public interface IndexStyleable {
        StyleElement getIndexStyle();

        void setIndexStyle(StyleElement styleElement);
    }

    public interface DigitsColorable {
        StyleElement getDigitsColor();

        void setDigitsColor(StyleElement styleElement);
    }

    public interface TimeFontStyleable {
        StyleElement getTimeFontStyle();

        void setTimeFontStyle(StyleElement styleElement);
    }

    public interface TimeZoneable {
        /**
         * slot selects which of several zone names is read or written; the valid range is left to
         * the implementing class.
         */
        String getTimeZoneName(int slot);

        void setTimeZoneName(int slot, String name);
    }

    public interface BottomColorizable {
        /**
         * Returns the colour as a float array rather than a StyleElement, the same type as
         * StyleData.bottomColorizedRGBA.
         */
        float[] getBottomColorizedRGBA();

        void setBottomColorizedRGBA(float[] rgba);
    }

    public interface TopColorizable {
        float[] getTopColorizedRGBA();

        void setTopColorizedRGBA(float[] rgba);
    }
}
