/*
 * Reads the system display's width and height in pixels once, when the class is first loaded.
 */
package com.solrerio.wearables.common;

import android.content.res.Resources;

/**
 * The watch's screen size in pixels.
 */
public class Constants {
    public static final int SCREEN_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static final int SCREEN_HEIGHT = Resources.getSystem().getDisplayMetrics().heightPixels;
}
