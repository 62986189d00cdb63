/*
 * Holds RGBA colors as four-float arrays in red, green, blue, alpha order, plus black and white
 * factories that take an alpha.
 */
package com.solrerio.engine;

/**
 * Defines multiple static RGBA colors
 */
public final class GLColor
{
    public static final float[] WHITE_RGBA = { 1, 1, 1, 1 };
    public static final float[] WHITE_RGBA_OPACITY_50 = { 1, 1, 1, 0.5f};
    public static final float[] BLACK_RGBA = { 0, 0, 0, 1 };
    public static final float[] BLACK_RGBA_OPACITY_50 = { 0, 0, 0, 0.5f };
    public static final float[] RED_RGBA = { 1, 0, 0, 1 };
    public static final float[] TRANSPARENT_RGBA = { 0, 0, 0, 0 };

    /**
     * Returns a new array on each call, unlike the shared constants above.
     */
    public static float[] getBlackRGBA(float opacity)
    {
        return new float [] { 0, 0, 0, opacity };
    }

    public static float[] getWhiteRGBA(float opacity)
    {
        return new float [] { 1, 1, 1, opacity };
    }

}
