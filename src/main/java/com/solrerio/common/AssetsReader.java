package com.solrerio.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads image files from assets
 */
public class AssetsReader {

    /**
     * Extracts raw data from file
     * and returns it casted as a
     * drawable object
     *
     * @param context Context to load assets from
     * @param name Name of the file to load
     * @return the drawable, or null if the asset could not be read
     */
    public static Drawable getDrawableFromAssets(Context context, String name) {
        // Returns null if the asset is missing or cannot be read; the stream is always closed,
        // even when decoding fails.
        InputStream is = null;
        Drawable d = null;
        try {
            try {
                is = context.getAssets().open(name);
                d = Drawable.createFromStream(is, null);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return d;
    }
}
