/*
 * Loads a Typeface from the app's assets once per path and keeps it in a static Hashtable that
 * lasts as long as the process. Later calls for the same path return the cached instance. A failed
 * load is logged, returns null and is not cached, so the next call tries again.
 */
package com.solrerio.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class FontLoader {

    public final static String TAG = "FontLoader";
    public final static Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface load(Context context, String fontPath) {
        // Hashtable rejects null keys, so a null fontPath throws NullPointerException here,
        // outside the try block.
        if (!cache.containsKey(fontPath)) {
            try {
                Typeface t = Typeface.createFromAsset(context.getAssets(), fontPath);;
                cache.put(fontPath, t);
            } catch (Exception e) {
                Log.e(TAG, "Could not get typeface '" + fontPath + "' because " + e.getMessage());
                return null;
            }
        }
        return cache.get(fontPath);
    }
}
