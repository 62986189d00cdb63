/*
 * Extracts a colour palette from a bitmap once, in the constructor, and keeps seven swatch colours
 * both as packed ARGB ints and as float arrays from MathUtilities.convertColorIntToRgbFloats.
 * Missing swatches fall back to fixed colours: black for muted and dark ones, white for the light
 * ones and dominant, and blue for vibrant. The getters only return these stored values, and
 * nothing is recomputed after construction.
 */
package com.solrerio.common.photos;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;

import com.solrerio.engine.MathUtilities;

public class PaletteHelper {

    public Palette palette;

    public int muted;
    public int darkMuted;
    public int lightMuted;

    public int vibrant;
    public int darkVibrant;
    public int lightVibrant;

    public int dominant;

    public float[] mutedFloat;
    public float[] darkMutedFloat;
    public float[] lightMutedFloat;

    public float[] vibrantFloat;
    public float[] darkVibrantFloat;
    public float[] lightVibrantFloat;

    public float[] dominantFloat;

    /**
     * Palette generation runs synchronously on the calling thread, so the full cost of analysing
     * the bitmap is paid here.
     */
    public PaletteHelper(Bitmap bitmap) {
        palette = Palette.from(bitmap).generate();

        muted = palette.getMutedColor(Color.BLACK);
        darkMuted = palette.getDarkMutedColor(Color.BLACK);
        lightMuted = palette.getLightMutedColor(Color.WHITE);

        darkVibrant = palette.getDarkVibrantColor(Color.BLACK);
        lightVibrant = palette.getLightVibrantColor(Color.WHITE);

        Palette.Swatch dominantSwatch = palette.getDominantSwatch();
        // getDominantSwatch can return null, so white is used when the bitmap yields no dominant
        // swatch.
        dominant = dominantSwatch != null ? dominantSwatch.getRgb() : Color.WHITE;

        vibrant = palette.getVibrantColor(Color.BLUE);

        // The float forms are built from the ints after the fallbacks are applied, so a missing
        // swatch gives the float form of its fallback colour.
        mutedFloat = MathUtilities.convertColorIntToRgbFloats(muted);
        darkMutedFloat = MathUtilities.convertColorIntToRgbFloats(darkMuted);
        lightMutedFloat = MathUtilities.convertColorIntToRgbFloats(lightMuted);

        darkVibrantFloat = MathUtilities.convertColorIntToRgbFloats(darkVibrant);
        lightVibrantFloat = MathUtilities.convertColorIntToRgbFloats(lightVibrant);

        dominantFloat = MathUtilities.convertColorIntToRgbFloats(dominant);
        vibrantFloat = MathUtilities.convertColorIntToRgbFloats(vibrant);
    }

    public int getDarkMuted() {
        return darkMuted;
    }

    /**
     * The float getters hand out the stored array itself, so a caller that writes into it changes
     * what later callers see.
     */
    public float[] getDarkMutedFloat() {
        return darkMutedFloat;
    }

    public int getDarkVibrant() {
        return darkVibrant;
    }

    public float[] getDarkVibrantFloat() {
        return darkVibrantFloat;
    }

    public int getDominant() {
        return dominant;
    }

    public float[] getDominantFloat() {
        return dominantFloat;
    }

    public int getLightMuted() {
        return lightMuted;
    }

    public float[] getLightMutedFloat() {
        return lightMutedFloat;
    }

    public int getLightVibrant() {
        return lightVibrant;
    }

    public float[] getLightVibrantFloat() {
        return lightVibrantFloat;
    }

    public int getMuted() {
        return muted;
    }

    public float[] getMutedFloat() {
        return mutedFloat;
    }

    public Palette getPalette() {
        return palette;
    }

    public int getVibrant() {
        return vibrant;
    }

    public float[] getVibrantFloat() {
        return vibrantFloat;
    }
}
