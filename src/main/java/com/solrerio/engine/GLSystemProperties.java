package com.solrerio.engine;

/**
 * The size of the GL viewport.  Width and Height are stored separately to account for widescreen
 * devices.
 */
public final class GLSystemProperties {
    // We will be showing 4 world units across the screen.
    public static final float SCREEN_SIZE_WORLD_UNITS = 4f;

    // These values need to be initialized to some nonzero number to avoid dividing by zero.
    public static int screenWidthPx = 1;
    /**
     * Defaults of 1 keep the conversion factors finite before the real screen size is known.
     */
    public static int screenHeightPx = 1;

    public static boolean hasChin;

    public static float worldUnitsToPx = 1f;
    public static float pxToWorldUnits = 1f;

    public static int getScreenWidthPx() {
        return screenWidthPx;
    }

    public static int getScreenHeightPx() {
        return screenHeightPx;
    }

    public static float getWorldUnitsToPxConversionFactor() {
        return worldUnitsToPx;
    }

    public static float getPxToWorldUnitsConversionFactor() {
        return pxToWorldUnits;
    }

    public static void setScreenWidthPx(int newWidthValue) {
        screenWidthPx = newWidthValue;
        // Only the width drives the conversion factors, so setting only the height leaves them
        // unchanged.
        updateConversionFactors();
    }

    public static void setScreenHeightPx(int newHeightValue) {
        screenHeightPx = newHeightValue;
    }

    /**
     * Convenience method for setting both Width and Height values with one call.
     *
     * @param newScreenWidthPx  The new screen width in pixels.
     * @param newScreenHeightPx The new screen height in pixels.
     */
    public static void setScreenSizePx(int newScreenWidthPx, int newScreenHeightPx) {
        setScreenWidthPx(newScreenWidthPx);
        setScreenHeightPx(newScreenHeightPx);
    }

    public static boolean deviceHasChin() {
        return hasChin;
    }

    public static void setDeviceHasChin(boolean hasChin) {
        GLSystemProperties.hasChin = hasChin;
    }

    /**
     * Call this after updating to screenWidthPx
     */
    public static void updateConversionFactors() {
        // We always scale based on screen Width
        worldUnitsToPx = screenWidthPx / SCREEN_SIZE_WORLD_UNITS;
        // For a 400 px wide screen, this gives 100 px per world unit and 0.01 world units per
        // pixel; a width of 0 would make pxToWorldUnits infinite.
        pxToWorldUnits = SCREEN_SIZE_WORLD_UNITS / screenWidthPx;
    }
}
