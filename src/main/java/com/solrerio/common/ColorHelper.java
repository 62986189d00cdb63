/*
 * Builds an app-wide palette from one base color into static fields that stay 0 until
 * createPalette runs. Every shade keeps the base hue and saturation and changes only the HSV
 * value.
 */
package com.solrerio.common;

import android.graphics.Color;

public class ColorHelper {
    /**
     * Each setter overwrites hsv[2] in the caller's array; since the value is set outright, the
     * call order in createPalette does not change any result.
     */
    public static void setAccentColor(float[] hsv) {
        hsv[2] = 1;
        ACCENT = Color.HSVToColor(hsv);
    }
    public static void setLighterUiElement(float[] hsv) {
        hsv[2] = 0.65f;
        LIGHTER_UI_ELEMENT = Color.HSVToColor(hsv);
    }
    public static void setUiElement(float[] hsv) {
        hsv[2] = 0.4f;
        UI_ELEMENT = Color.HSVToColor(hsv);
    }
    public static void setLighterBackground(float[] hsv) {
        hsv[2] = 0.3f;
        LIGHTER_BACKGROUND = Color.HSVToColor(hsv);
    }
    public static void setDarkBackground(float[] hsv) {
        hsv[2] = 0.15f;
        DARK_BACKGROUND = Color.HSVToColor(hsv);
    }

    public static int APP_COLOR;
    public static int ACCENT;
    public static int LIGHTER_UI_ELEMENT;
    public static int UI_ELEMENT;
    public static int LIGHTER_BACKGROUND;
    public static int DARK_BACKGROUND;

    /**
     * Example: pure red gives ACCENT full red and DARK_BACKGROUND at 15% brightness, about
     * 0xFF260000.
     */
    public static void createPalette(int baseColor) {
        APP_COLOR = baseColor;

        float[] hsv = new float[3];
        Color.colorToHSV(APP_COLOR, hsv);

        setAccentColor(hsv);
        setLighterUiElement(hsv);
        setUiElement(hsv);
        setLighterBackground(hsv);
        setDarkBackground(hsv);
    }
}
