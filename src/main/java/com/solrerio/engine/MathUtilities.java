package com.solrerio.engine;

import android.graphics.Color;

import java.util.Arrays;

final public class MathUtilities {
    public final static float LUMINANCE_THRESHOLD = 150.0f / 255.0f;

    public static float[] averageRGBs(final float[] rgb1, final float[] rgb2) {
        // The result has only as many channels as the shorter array, so averaging RGB with RGBA
        // returns three values.
        final int minLen = (rgb1.length < rgb2.length)
                ? rgb1.length
                : rgb2.length;
        final float[] avg = new float[minLen];
        for (int i = 0; i < minLen; ++i) {
            if (rgb1[i] >= rgb2[i]) {
                // Half the difference is added to the larger value, so the result always lies
                // between the two inputs.
                avg[i] = rgb1[i] + ((rgb2[i] - rgb1[i]) / 2.0f);
            } else {
                avg[i] = rgb2[i] + ((rgb1[i] - rgb2[i]) / 2.0f);
            }
        }

        return avg;
    }

    public static double clamp(double value, double min, double max) {
        // If min is greater than max, the result is always min.
        return Math.max(Math.min(value, max), min);
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(Math.min(value, max), min);
    }

    public static int clamp(int n, int min, int max) {
        return Math.max(Math.min(n, max), min);
    }

    public static long clamp(long n, long min, long max) {
        return Math.max(Math.min(n, max), min);
    }

    /**
     * Converts a 32-bit int value to an array of RGBA float values.
     * <p/>
     * Each component is scaled so that its value is in the range [0f, 1f].
     * Alpha defaults to 1.0f
     *
     * @param c Integer representing RGB.
     * @return 4 values in the array representing RGBA.
     */
    public static float[] convertColorIntToRgbFloats(final int c) {
        return new float[]{Color.red(c) / 255.f, Color.green(c) / 255.f, Color.blue(c) / 255.f, 1.0f};
    }

    /**
     * Converts a 32-bit int value to an array of RGBA float values.
     * <p/>
     * Each component is scaled so that its value is in the range [0f, 1f].
     *
     * @param c Integer representing RGBA.
     * @return 4 values in the array representing RGBA.
     */
    public static float[] convertColorIntToRgbaFloats(final int c) {
        return new float[]{Color.red(c) / 255.f, Color.green(c) / 255.f, Color.blue(c) / 255.f, Color.alpha(c) / 255.f};
    }

    public static int convertRgbaFloatsToInteger(final float r, final float g, final float b) {
        //in pixels
        final int redValue = (int) (r * 255);
        final int greenValue = (int) (g * 255);
        final int blueValue = (int) (b * 255);

        // Alpha ends up in the top byte as 0xFF, giving ARGB order: (1, 0.5, 0) gives 0xFFFF7F00.
        int pixel = 0xFF;       //default to fully opaque
        pixel = (pixel << 8) + redValue;
        pixel = (pixel << 8) + greenValue;
        pixel = (pixel << 8) + blueValue;

        return pixel;
    }

    public static int convertRgbaFloatsToInteger(final float[] rgbFloats) {
        return MathUtilities.convertRgbaFloatsToInteger(rgbFloats[0], rgbFloats[1], rgbFloats[2]);
    }

    public static String convertRgbaToString(final float[] rgbFloats) {
        // Working on a copy leaves the caller's colour unchanged. Only the first three channels
        // are scaled, so alpha stays between 0 and 1 in the string.
        final float[] rgbFloatsCopy = rgbFloats.clone();

        for (int i = 0; i < 3; ++i) {
            rgbFloatsCopy[i] *= 255;
        }

        return Arrays.toString(rgbFloatsCopy);
    }

    public static boolean isColorDark(final float[] rgbFloats) {
        // The limit is 150/255, about 0.588. Mid grey at 0.5 counts as dark.
        return MathUtilities.luminance(rgbFloats) < MathUtilities.LUMINANCE_THRESHOLD;
    }

    public static boolean isColorLight(final float[] rgbFloats) {
        return !MathUtilities.isColorDark(rgbFloats);
    }

    /**
     * NOTE: Make sure the rgbaColor comes as floats which are divided by 255 and NOT as ints
     * for this function to work properly.
     *
     * @param rgbaColor RGBA floats array - ranging 0.0 to 1.0 each
     * @return luminance - ranging 0.0 to 1.0
     */
    public static float luminance(final float[] rgbaColor) {
        // The weights add up to 1, so inputs from 0 to 1 give a result from 0 to 1. Alpha is
        // ignored.
        return (0.299f * rgbaColor[0]) + (0.587f * rgbaColor[1]) + (0.114f * rgbaColor[2]);
    }

    public static boolean randBoolean() {
        return Math.random() > 0.5;
    }

    public static double randDoubleInRange(double min, double max) {
        return min + (Math.random() * (max - min));
    }

    public static float randFloatInRange(float min, float max) {
        return min + (((float) Math.random()) * (max - min));
    }

    //Randomly choose an integer in the range min to max (inclusive)
    public static int randIntInRange(int min, int max) {
        // Adding 1 before the cast makes max reachable: for min 1 and max 6 the result is 1 +
        // floor(r*6), from 1 to 6.
        return min + (int) (Math.random() * ((max - min) + 1));
    }

    /*
    Transforms rangeValue in range [minRange,maxRange] to NewValue in range[minNewValue,maxNewValue]
     */
    public static float scaleValueToOtherRange(float rangeValue, float minRange, float maxRange, float minNewValue, float maxNewValue) {
        // minRange equal to maxRange divides by zero. Values outside the source range are mapped
        // outside the target range, not clamped.
        return minNewValue + ((maxNewValue - minNewValue) * (rangeValue - minRange)) / (maxRange - minRange);
    }
}
