/*
 * Keeps the placement of one icon inside a rectangle given in 0-to-1 percent space, caches that
 * placement in world units through ComplicationUtil, and draws either the normal icon or a burn-in
 * protection icon. Setters return this so calls can be chained. Only setBounds (when the bounds
 * change), setIcon with a non-null icon and build recompute the cached world values. After
 * changing the position or size percents, call build so draw uses the new values.
 */
package com.solrerio.common.complication.renderer;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Icon;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.engine.util.Gradient;

/**
 * A helper class used by the complications that draw icons
 */

public class BaseIconRenderer {
    public static final String TAG = "BaseIconRenderer";

    // model
    public ComplicationIcon icon = new ComplicationIcon();
    /**
     * Drawn in place of icon whenever the normal icon is skipped and a burn-in icon has been set.
     */
    public ComplicationIcon burnInProtectionIcon = new ComplicationIcon();

    /**
     * Record the last value forwarded to icon, so the matching setters skip repeated calls.
     */
    public boolean gradientEnabled = false;
    public boolean dropShadowEnabled = false;
    /**
     * True only after setIcon received a non-null Icon; a later null clears it without unloading
     * the old icon.
     */
    public boolean hasIcon = false;
    public boolean hasBurnInProtectionIcon = false;

    /**
     * Fractions of the bounds width and height that the icon may take up.
     */
    public float iconMaxWidthPercent = 0.65f;
    public float iconMaxHeightPercent = 0.65f;

    /**
     * Holds the bounds in the same percent space as the position fields; it is copied into, never
     * replaced.
     */
    public RectF boundsRect = new RectF();

    // positions are in 0f to 1f space
    public float iconPosXPercent = 0.5f, iconPosYPercent = 0.5f;

    // cached
    public float iconXWorldUnits = 0f, iconYWorldUnits = 0f;
    public float iconMaxWidthWorldUnits = 0f, iconMaxHeightWorldUnits = 0f;


    private void updateBounds() {
        // The bounds-relative position becomes an absolute percent before conversion; for example,
        // left 0.25, width 0.5 and posX 0.5 give 0.5.
        iconXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left + boundsRect.width() * iconPosXPercent);
        iconYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top + boundsRect.height() * iconPosYPercent);
        // Worked example: width 0.5 with a max width percent of 0.65 gives 0.5 * 0.65 * 4 = 1.3.
        iconMaxWidthWorldUnits = boundsRect.width() * iconMaxWidthPercent * 4f;
        iconMaxHeightWorldUnits = boundsRect.height() * iconMaxHeightPercent * 4f;
    }

    public void build() {
        updateBounds();
    }

    /**
     * In burn-in mode, or when no normal icon is set, the burn-in icon is drawn if one exists;
     * otherwise nothing is drawn.
     */
    public void draw(boolean burnInProtectionMode, float[] argbTintColor) {
        if (hasIcon && !burnInProtectionMode) {
            icon.draw(iconXWorldUnits, iconYWorldUnits, iconMaxWidthWorldUnits, iconMaxHeightWorldUnits, argbTintColor);
        } else if (hasBurnInProtectionIcon) {
            // The burn-in icon is drawn without the tint color.
            burnInProtectionIcon.draw(iconXWorldUnits, iconYWorldUnits, iconMaxWidthWorldUnits, iconMaxHeightWorldUnits);
        }

    }

    public float getIconMaxHeightPercent() {
        return iconMaxHeightPercent;
    }

    public float getIconMaxWidthPercent() {
        return iconMaxWidthPercent;
    }

    public float getIconPosXPercent() {
        return iconPosXPercent;
    }

    public float getIconPosYPercent() {
        return iconPosYPercent;
    }

    public BaseIconRenderer setBounds(RectF bounds) {
        // Equal bounds return early, so this does not refresh values after the percent setters;
        // use build for that.
        if (!boundsRect.equals(bounds)) {
            boundsRect.set(bounds);
            updateBounds();
        }
        return this;
    }

    public BaseIconRenderer setBurnInIcon(Icon icon, Context context) {
        // A null icon only clears the flag; the previously loaded burn-in icon stays in
        // burnInProtectionIcon but is not drawn.
        boolean hasIcon = (icon != null);

        if (hasIcon) {
            burnInProtectionIcon.setIcon(icon, context);
        }

        this.hasBurnInProtectionIcon = hasIcon;

        return this;
    }

    public BaseIconRenderer setDropShadowColor(int shadowColorArgb) {
        icon.setDropShadowColor(shadowColorArgb);

        return this;
    }

    public BaseIconRenderer setDropShadowEnabled(boolean enabled) {
        // Forwards to the icon only when the value changes.
        if (this.dropShadowEnabled != enabled) {
            this.dropShadowEnabled = enabled;
            icon.setDropShadowEnabled(enabled);
        }

        return this;
    }

    public BaseIconRenderer setDropShadowParams(float radius, float x, float y) {
        icon.setDropShadowParams(radius, x, y);

        return this;
    }

    public BaseIconRenderer setGradient(Gradient gradient) {
        icon.setGradient(gradient);

        return this;
    }

    public BaseIconRenderer setGradientEnabled(boolean enabled) {
        if (this.gradientEnabled != enabled) {
            this.gradientEnabled = enabled;
            icon.setGradientEnabled(enabled);
        }

        return this;
    }

    public BaseIconRenderer setIcon(Icon icon, Context context) {
        boolean hasIcon = (icon != null);

        if (hasIcon) {
            this.icon.setIcon(icon, context);
            // Refreshes the cached placement; a null icon skips this step.
            updateBounds();
        }

        this.hasIcon = hasIcon;

        return this;
    }

    /**
     * Takes effect only after the next build or a change of bounds.
     */
    public BaseIconRenderer setIconMaxHeightPercent(float maxHeightPercent) {
        this.iconMaxHeightPercent = maxHeightPercent;

        return this;
    }

    public BaseIconRenderer setIconMaxWidthPercent(float maxWidthPercent) {
        this.iconMaxWidthPercent = maxWidthPercent;

        return this;
    }

    /**
     * Sets the center position of the icon via a percent of the specified bounds
     *
     * @param posXPercent defaults to .5f
     * @return this
     */
    public BaseIconRenderer setIconPosXPercent(float posXPercent) {
        // Does not recompute the cached world position.
        this.iconPosXPercent = posXPercent;

        return this;
    }

    /**
     * Sets the center position of the icon via a percent of the specified bounds
     *
     * @param posYPercent defaults to .5f
     * @return this
     */
    public BaseIconRenderer setIconPosYPercent(float posYPercent) {
        this.iconPosYPercent = posYPercent;

        return this;
    }
}
