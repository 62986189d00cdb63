/*
 * Lays out and draws a short-text complication of up to three parts (an icon, a main text and a
 * title) inside a rectangle given in screen coordinates. Layout is stored as fractions of that
 * rectangle. updateBounds and updateIconBounds turn those fractions into world-unit positions,
 * sizes and text bound rectangles, so the fraction setters take effect only after build, a
 * setBounds with a different rectangle or, for icon values, a non-null setIcon. Each draw call
 * picks one layout from which parts are non-empty, the mini-complication flag and favor. It reuses
 * the same text and title objects for every layout, setting their position, anchor, bounds and
 * fill gradient before each draw. Burn-in protection forces white colours, turns string gradients
 * off and swaps the icon for an optional burn-in icon.
 */
package com.solrerio.common.complication.renderer;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Icon;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.Favor;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.util.Gradient;

/**
 * Setters return this so configuration calls can be chained and finished with build(). Every
 * layout shares the single text and title objects, so their position, bounds and gradient state is
 * whatever the last draw step set.
 */
public class BaseShortTextRenderer {

    public static final String TAG = "BaseShortTextRenderer";
    /**
     * Static, so one matrix manager is shared by every instance of this renderer.
     */
    public static final GLMatrixManager matrices = new GLMatrixManager();

    /**
     * Screen-space rectangle that every percent field is measured against. It stays empty until
     * setBounds copies a different rectangle in, so world-unit values computed before then come
     * from a zero-sized rectangle at the origin.
     */
    public RectF boundsRect = new RectF();

    /**
     * Set only by setIcon. When true, draw chooses the layouts that include an icon.
     */
    public boolean hasIcon = false;
    /**
     * Set only by setBurnInIcon. When false, burn-in mode draws no icon at all, even if hasIcon is
     * true, while the text parts still draw.
     */
    public boolean hasBurnInProtectionIcon = false;
    public ComplicationIcon icon = new ComplicationIcon();
    public ComplicationIcon burnInProtectionIcon = new ComplicationIcon();
    public GLUnicodeStringDynamicResize text;
    public GLUnicodeStringDynamicResize title;
    /**
     * Decides which pair a normal-size complication shows when icon, text and title are all
     * present.
     */
    public Favor favor = Favor.FAVOR_TITLE;
    /**
     * TITLE_TEXT ties each colour and gradient to its string. TOP_BOTTOM ties them to the line
     * position instead, so the top line uses the title colour and the bottom line the text colour.
     */
    public ColorMode colorMode = ColorMode.TITLE_TEXT;
    public boolean titleAboveText = false;
    public boolean textAboveIcon = false;
    /**
     * Applied only inside setText and setTitle, so toggling it does not re-case strings already
     * stored.
     */
    public boolean allCaps = false;
    public boolean forceUpdate = false;
    /**
     * Gradients and their enable flags are kept here and pushed onto text and title during draw.
     * Burn-in drawing switches the objects' gradients off, and these fields are what brings them
     * back on the next normal frame.
     */
    public Gradient textGradient;
    public Gradient titleGradient;
    public boolean isTitleGradientEnabled;
    public boolean isTextGradientEnabled;
    /**
     * Placement fractions of boundsRect: X is measured from the left edge and Y from the top, so
     * 0.5 is the centre. The size fractions below are fractions of width or height.
     */
    public float topTextXPercent = 0.5f;
    public float bottomTextXPercent = 0.5f;
    public float iconPosXPercent = 0.5f;
    public float iconPosYPercent = 0.3f;
    public float topTextYPercent = 0.425f;
    public float bottomTextYPercent = 0.575f;
    public float soloTextXPercent = 0.5f;
    public float soloTextYPercent = 0.5f;
    public float soloIconPosXPercent = 0.5f;
    public float soloIconPosYPercent = 0.534f;
    public float topTextMaxWidthPercent = 0.8f;
    public float topTextMaxHeightPercent = 0.2f;
    public float bottomTextMaxWidthPercent = 0.8f;
    public float bottomTextMaxHeightPercent = 0.2f;
    public float soloTextMaxWidthPercent = 0.8f;
    public float soloTextMaxHeightPercent = 0.2f;
    public float soloIconMaxWidthPercent = 0.6f;
    public float soloIconMaxHeightPercent = 0.6f;
    /**
     * Sized by updateBounds around the origin rather than placed inside boundsRect; where the text
     * goes comes separately from the world-unit position fields.
     */
    public RectF topTextBounds = new RectF();
    public RectF bottomTextBounds = new RectF();
    public RectF soloTextBounds = new RectF();
    /**
     * Anchor types passed with each position; drawAll reuses the top and bottom ones for its
     * three-line layout, and there are no separate three-line anchors.
     */
    public GLUnicodeString.PositionType bottomTextPosType = GLUnicodeString.PositionType.CenterXTop;
    public GLUnicodeString.PositionType topTextPosType = GLUnicodeString.PositionType.CenterXBottom;
    public GLUnicodeString.PositionType soloTextPosType = GLUnicodeString.PositionType.CenterXY;
    public float iconMaxWidthPercent = 0.35f;
    public float iconMaxHeightPercent = 0.35f;
    /**
     * Derived values filled by updateBounds and updateIconBounds. They stay 0 until one of those
     * runs and go stale when a percent setter is called without a later recompute.
     */
    public float iconXWorldUnits = 0f;
    public float iconYWorldUnits = 0f;
    public float iconMaxWidthWorldUnits = 0f;
    public float iconMaxHeightWorldUnits = 0f;
    public float bottomTextXWorldUnits = 0f;
    public float bottomTextYWorldUnits = 0f;
    public float topTextXWorldUnits = 0f;
    public float topTextYWorldUnits = 0f;
    public float soloTextXWorldUnits = 0f;
    public float soloTextYWorldUnits = 0f;
    public float soloIconXWorldUnits = 0f;
    public float soloIconYWorldUnits = 0f;
    public float soloIconMaxWidthWorldUnits = 0f;
    public float soloIconMaxHeightWorldUnits = 0f;
    /**
     * Three-line layout values, read only by drawAll, which draw uses for a mini complication that
     * has icon, text and title.
     */
    public RectF threeLineTopTextBounds = new RectF();
    public RectF threeLineBottomTextBounds = new RectF();
    public float threeLineTopTextXPercent = 0.5f;
    public float threeLineTopTextYPercent = 0.60625f;
    public float threeLineBottomTextXPercent = 0.5f;
    public float threeLineBottomTextYPercent = 0.68125f;
    public float threeLineIconPosXPercent = 0.5f;
    public float threeLineIconPosYPercent = 0.26875f;
    public float threeLineTopTextMaxWidthPercent = 0.6875f;
    public float threeLineTopTextMaxHeightPercent = 0.125f;
    public float threeLineBottomTextMaxWidthPercent = 0.6875f;
    public float threeLineBottomTextMaxHeightPercent = 0.125f;
    public float threeLineIconMaxWidthPercent = 0.6875f;
    public float threeLineIconMaxHeightPercent = 0.275f;
    /**
     * Derived from the three-line fractions by updateBounds and updateIconBounds, with the same
     * staleness rule as the other world-unit fields.
     */
    public float threeLineTopTextXWorldUnits = 0f;
    public float threeLineTopTextYWorldUnits = 0f;
    public float threeLineBottomTextXWorldUnits = 0f;
    public float threeLineBottomTextYWorldUnits = 0f;
    public float threeLineIconXWorldUnits = 0f;
    public float threeLineIconYWorldUnits = 0f;
    public float threeLineIconMaxWidthWorldUnits = 0f;
    public float threeLineIconMaxHeightWorldUnits = 0f;

    /**
     * Creates both string objects so every draw path and hasText/hasTitle can call them without
     * null checks; content and fonts come from later setters.
     */
    public BaseShortTextRenderer() {
        text = new GLUnicodeStringDynamicResize();
        title = new GLUnicodeStringDynamicResize();
    }

    /**
     * Recomputes all derived positions and sizes from the current fractions and boundsRect. Call
     * it after changing fractions, since setBounds skips the recompute when the rectangle is
     * unchanged.
     */
    public BaseShortTextRenderer build() {
        updateBounds();
        return this;
    }

    /**
     * Draws without forcing a colour update; the call still reaches the full layout logic, as the
     * six-argument overload explains.
     */
    public void draw(boolean isBurnInProtection, boolean hasMiniComplication,
            float[] textColor, float[] titleColor, float[] iconColor) {
        draw(isBurnInProtection, hasMiniComplication, textColor, titleColor, iconColor, false);
    }

    /**
     * Main dispatcher: picks a layout from which parts are present and draws it. Without a mini
     * complication and without updateColor it goes through the four-argument draw, which calls
     * back here with updateColor true. Both entries therefore run the same body, with
     * hasMiniComplication false.
     */
    public void draw(boolean isBurnInProtection, boolean hasMiniComplication,
            float[] textColor, float[] titleColor, float[] iconColor, boolean updateColor) {
        // Default
        if (!hasMiniComplication && !updateColor) {
            // Re-enters this method with updateColor true, so the early return is not taken a
            // second time and cannot loop.
            draw(isBurnInProtection, textColor, titleColor, iconColor);
            return;
        }

        float[] updatedTextColor = textColor;
        float[] updatedTitleColor = titleColor;
        float[] updatedIconColor = iconColor;

        // Burn-in replaces all three colours with white and turns off the fill gradients on text
        // and title. The helpers skip their gradient setup in this mode, so the disabled state
        // holds for the whole frame.
        if (isBurnInProtection) {
            updatedTextColor = updatedTitleColor = updatedIconColor = GLColor.WHITE_RGBA;
            updateGradientEnabled(false);
        } else {
            // In TITLE_TEXT mode the stored gradients are restored here. The helpers below set
            // them again for the layout they draw, so TOP_BOTTOM relies on the helpers alone.
            if (colorMode == ColorMode.TITLE_TEXT) {
                title.setFillGradientEnabled(isTitleGradientEnabled);
                title.setFillGradient(titleGradient);
                text.setFillGradientEnabled(isTextGradientEnabled);
                text.setFillGradient(textGradient);
            }
        }

        // Icon + Text + Title
        if (hasIcon && !text.isEmpty() && !title.isEmpty()) {
            if (hasMiniComplication) {
                drawAll(isBurnInProtection, updatedIconColor, updatedTextColor, updatedTitleColor);
            } else {
                switch (favor) {
                    case FAVOR_TITLE:
                        drawTextAndTitle(isBurnInProtection, updatedTextColor, updatedTitleColor);
                        break;
                    case FAVOR_ICON:
                        drawTextAndIcon(isBurnInProtection, updatedTextColor, updatedIconColor);
                        break;
                }
            }
        }
        // Icon + Text ("--")
        else if (hasIcon && !text.isEmpty()) {
            if (hasMiniComplication && text.getText().equals("--")) {
                drawSoloIcon(isBurnInProtection, updatedIconColor);
            } else {
                drawTextAndIcon(isBurnInProtection, updatedTextColor, updatedIconColor);
            }
        }
        // Text + Title
        else if (!text.isEmpty() && !title.isEmpty()) {
            drawTextAndTitle(isBurnInProtection, updatedTextColor, updatedTitleColor);
        }
        // Other
        else {
            if (hasIcon) {
                drawSoloIcon(isBurnInProtection, updatedIconColor);
            } else if (!text.isEmpty()) {
                drawSoloText(isBurnInProtection, colorMode == ColorMode.TOP_BOTTOM
                        ? updatedTitleColor
                        : updatedTextColor);
            } else if (!title.isEmpty()) {
                drawSoloTitle(isBurnInProtection, colorMode == ColorMode.TOP_BOTTOM
                        ? updatedTitleColor
                        : updatedTextColor);
            }
        }
    }

    /**
     * Shortcut used by the default path. Passing updateColor true is what stops the six-argument
     * method from calling back into this one.
     */
    public void draw(boolean isBurnInProtection, float[] textColor, float[] titleColor, float[] iconColor) {
        draw(isBurnInProtection, false, textColor, titleColor, iconColor, true);
    }

    /**
     * Three-line layout: icon at the top, then text on the upper line and title on the lower line.
     * Each sits at its threeLine position and bounds but uses the ordinary topTextPosType and
     * bottomTextPosType anchors. Parameter order here is icon, text, title, unlike the other
     * helpers.
     */
    public void drawAll(boolean isBurnInProtection, float[] iconColor, float[] textColor, float[] titleColor) {
        // In burn-in mode the burn-in icon is drawn without a colour argument; if none was set,
        // only the two text lines appear.
        if (!isBurnInProtection) {
            icon.draw(threeLineIconXWorldUnits, threeLineIconYWorldUnits, threeLineIconMaxWidthWorldUnits,
                    threeLineIconMaxHeightWorldUnits, iconColor);
        } else if (hasBurnInProtectionIcon) {
            burnInProtectionIcon.draw(threeLineIconXWorldUnits, threeLineIconYWorldUnits, threeLineIconMaxWidthWorldUnits,
                    threeLineIconMaxHeightWorldUnits);
        }

        if (!isBurnInProtection) {
            // Gradients are set here because draw only restores them in TITLE_TEXT mode. In
            // TOP_BOTTOM each string takes the other's gradient so it matches the swapped colour
            // below.
            title.setFillGradientEnabled(colorMode == ColorMode.TOP_BOTTOM ? isTextGradientEnabled : isTitleGradientEnabled);
            title.setFillGradient(colorMode == ColorMode.TOP_BOTTOM ? textGradient : titleGradient);
            text.setFillGradientEnabled(colorMode == ColorMode.TOP_BOTTOM ? isTitleGradientEnabled : isTextGradientEnabled);
            text.setFillGradient(colorMode == ColorMode.TOP_BOTTOM ? titleGradient : textGradient);
        }
        // Position, anchor and bounds are set before each draw because the same text object is
        // also used by the two-line and solo layouts.
        text.setPositionWorldUnits(threeLineTopTextXWorldUnits, threeLineTopTextYWorldUnits);
        text.setPositionType(topTextPosType);
        text.setBounds(threeLineTopTextBounds);
        text.draw(colorMode == ColorMode.TOP_BOTTOM
                ? titleColor
                : textColor);

        title.setPositionWorldUnits(threeLineBottomTextXWorldUnits, threeLineBottomTextYWorldUnits);
        title.setPositionType(bottomTextPosType);
        title.setBounds(threeLineBottomTextBounds);
        title.draw(colorMode == ColorMode.TOP_BOTTOM
                ? textColor
                : titleColor);
    }

    /**
     * Draws the normal-size icon at the given world position. In burn-in mode the burn-in icon is
     * drawn without a colour argument, and nothing is drawn if none was set.
     */
    public void drawIcon(boolean isBurnInProtection, float[] color, float x, float y) {
        if (!isBurnInProtection) {
            icon.draw(x, y, iconMaxWidthWorldUnits, iconMaxHeightWorldUnits, color);
        } else if (hasBurnInProtectionIcon) {
            burnInProtectionIcon.draw(x, y, iconMaxWidthWorldUnits, iconMaxHeightWorldUnits);
        }
    }

    /**
     * Same rule as drawIcon but at the solo position and size: with a 100 by 100 boundsRect the
     * maximum size is 4 × 100 × 0.6 = 240, against 140 for the icon beside text.
     */
    public void drawSoloIcon(boolean isBurnInProtection, float[] color) {
        if (!isBurnInProtection) {
            icon.draw(soloIconXWorldUnits, soloIconYWorldUnits, soloIconMaxWidthWorldUnits,
                    soloIconMaxHeightWorldUnits, color);
        } else if (hasBurnInProtectionIcon) {
            burnInProtectionIcon.draw(soloIconXWorldUnits, soloIconYWorldUnits, soloIconMaxWidthWorldUnits,
                    soloIconMaxHeightWorldUnits);
        }
    }

    /**
     * Draws the text alone with soloTextPosType in soloTextBounds. In TOP_BOTTOM mode it takes the
     * title gradient, matching the title colour that draw passes in.
     */
    public void drawSoloText(boolean isBurnInProtection, float[] color) {
        if (!isBurnInProtection) {
            text.setFillGradientEnabled(colorMode == ColorMode.TOP_BOTTOM ? isTitleGradientEnabled : isTextGradientEnabled);
            text.setFillGradient(colorMode == ColorMode.TOP_BOTTOM ? titleGradient : textGradient);
        }

        text.setPositionWorldUnits(soloTextXWorldUnits, soloTextYWorldUnits);
        text.setPositionType(soloTextPosType);
        text.setBounds(soloTextBounds);
        text.draw(color);
    }

    /**
     * Draws the title alone at the same solo position and bounds as solo text. Its gradient is
     * always the title gradient, whichever colorMode is set.
     */
    public void drawSoloTitle(boolean isBurnInProtection, float[] color) {
        if (!isBurnInProtection) {
            title.setFillGradientEnabled(isTitleGradientEnabled);
            title.setFillGradient(titleGradient);
        }

        title.setPositionWorldUnits(soloTextXWorldUnits, soloTextYWorldUnits);
        title.setPositionType(soloTextPosType);
        title.setBounds(soloTextBounds);
        title.draw(color);
    }

    /**
     * Icon first, then the text above or below it according to textAboveIcon, reusing the two-line
     * top or bottom slot. The text gradient is always the text gradient here; colorMode is not
     * consulted.
     */
    public void drawTextAndIcon(boolean isBurnInProtection, float[] textColor, float[] iconColor) {
        drawIcon(isBurnInProtection, iconColor, iconXWorldUnits, iconYWorldUnits);

        if (!isBurnInProtection) {
            text.setFillGradientEnabled(isTextGradientEnabled);
            text.setFillGradient(textGradient);
        }
        if (textAboveIcon) {
            text.setPositionWorldUnits(topTextXWorldUnits, topTextYWorldUnits);
            text.setPositionType(topTextPosType);
            text.setBounds(topTextBounds);
        } else {
            text.setPositionWorldUnits(bottomTextXWorldUnits, bottomTextYWorldUnits);
            text.setPositionType(bottomTextPosType);
            text.setBounds(bottomTextBounds);
        }
        text.draw(textColor);
    }

    /**
     * Two-line layout. With titleAboveText the title takes the top slot and each string keeps its
     * own colour and gradient. Otherwise text takes the top slot, and TOP_BOTTOM swaps colours and
     * gradients so the top line still gets the title colour.
     */
    public void drawTextAndTitle(boolean isBurnInProtection, float[] textColor, float[] titleColor) {
        if (titleAboveText) {
            if (!isBurnInProtection) {
                title.setFillGradientEnabled(isTitleGradientEnabled);
                title.setFillGradient(titleGradient);
                text.setFillGradientEnabled(isTextGradientEnabled);
                text.setFillGradient(textGradient);
            }

            title.setPositionWorldUnits(topTextXWorldUnits, topTextYWorldUnits);
            title.setPositionType(topTextPosType);
            title.setBounds(topTextBounds);
            title.draw(titleColor);

            text.setPositionWorldUnits(bottomTextXWorldUnits, bottomTextYWorldUnits);
            text.setPositionType(bottomTextPosType);
            text.setBounds(bottomTextBounds);
            text.draw(textColor);
        } else {
            if (!isBurnInProtection) {
                title.setFillGradientEnabled(colorMode == ColorMode.TOP_BOTTOM
                        ? isTextGradientEnabled
                        : isTitleGradientEnabled);
                title.setFillGradient(colorMode == ColorMode.TOP_BOTTOM
                        ? textGradient
                        : titleGradient);
                text.setFillGradientEnabled(colorMode == ColorMode.TOP_BOTTOM
                        ? isTitleGradientEnabled
                        : isTextGradientEnabled);
                text.setFillGradient(colorMode == ColorMode.TOP_BOTTOM
                        ? titleGradient
                        : textGradient);
            }

            text.setPositionWorldUnits(topTextXWorldUnits, topTextYWorldUnits);
            text.setPositionType(topTextPosType);
            text.setBounds(topTextBounds);
            text.draw(colorMode == ColorMode.TOP_BOTTOM
                    ? titleColor
                    : textColor);

            title.setPositionWorldUnits(bottomTextXWorldUnits, bottomTextYWorldUnits);
            title.setPositionType(bottomTextPosType);
            title.setBounds(bottomTextBounds);
            title.draw(colorMode == ColorMode.TOP_BOTTOM
                    ? textColor
                    : titleColor);
        }
    }

    /**
     * Getters return the stored fractions, not the derived world-unit values.
     */
    public float getBottomTextMaxHeightPercent() {
        return bottomTextMaxHeightPercent;
    }

    public float getBottomTextMaxWidthPercent() {
        return bottomTextMaxWidthPercent;
    }

    public float getBottomTextXPercent() {
        return bottomTextXPercent;
    }

    public float getBottomTextYPercent() {
        return bottomTextYPercent;
    }

    public ColorMode getColorMode() {
        return colorMode;
    }

    public Favor getFavor() {
        return favor;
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

    public float getSoloIconMaxHeightPercent() {
        return soloIconMaxHeightPercent;
    }

    public float getSoloIconMaxWidthPercent() {
        return soloIconMaxWidthPercent;
    }

    public float getSoloIconPosXPercent() {
        return soloIconPosXPercent;
    }

    public float getSoloIconPosYPercent() {
        return soloIconPosYPercent;
    }

    public float getSoloTextMaxHeightPercent() {
        return soloTextMaxHeightPercent;
    }

    public float getSoloTextMaxWidthPercent() {
        return soloTextMaxWidthPercent;
    }

    public float getSoloTextXPercent() {
        return soloTextXPercent;
    }

    public float getSoloTextYPercent() {
        return soloTextYPercent;
    }

    /**
     * Returns the live object, so changes made through it affect the next draw directly.
     */
    public GLUnicodeStringDynamicResize getText() {
        return text;
    }

    public float getThreeLineBottomTextMaxHeightPercent() {
        return threeLineBottomTextMaxHeightPercent;
    }

    public float getThreeLineBottomTextMaxWidthPercent() {
        return threeLineBottomTextMaxWidthPercent;
    }

    public float getThreeLineBottomTextXPercent() {
        return threeLineBottomTextXPercent;
    }

    public float getThreeLineBottomTextYPercent() {
        return threeLineBottomTextYPercent;
    }

    public float getThreeLineIconMaxHeightPercent() {
        return threeLineIconMaxHeightPercent;
    }

    public float getThreeLineIconMaxWidthPercent() {
        return threeLineIconMaxWidthPercent;
    }

    public float getThreeLineIconPosXPercent() {
        return threeLineIconPosXPercent;
    }

    public float getThreeLineIconPosYPercent() {
        return threeLineIconPosYPercent;
    }

    public float getThreeLineTopTextMaxHeightPercent() {
        return threeLineTopTextMaxHeightPercent;
    }

    public float getThreeLineTopTextMaxWidthPercent() {
        return threeLineTopTextMaxWidthPercent;
    }

    public float getThreeLineTopTextXPercent() {
        return threeLineTopTextXPercent;
    }

    public float getThreeLineTopTextYPercent() {
        return threeLineTopTextYPercent;
    }

    public GLUnicodeStringDynamicResize getTitle() {
        return title;
    }

    public float getTopTextMaxHeightPercent() {
        return topTextMaxHeightPercent;
    }

    public float getTopTextMaxWidthPercent() {
        return topTextMaxWidthPercent;
    }

    public float getTopTextXPercent() {
        return topTextXPercent;
    }

    public float getTopTextYPercent() {
        return topTextYPercent;
    }

    /**
     * Reflects the last setIcon call only; a null icon clears it but leaves the old drawable in
     * icon.
     */
    public boolean hasIcon() {
        return hasIcon;
    }

    /**
     * Based on the string object's own emptiness, not on whether setText was ever called.
     */
    public boolean hasText() {
        return !text.isEmpty();
    }

    public boolean hasTitle() {
        return !title.isEmpty();
    }

    public boolean isTextAboveIcon() {
        return textAboveIcon;
    }

    public boolean isTitleAboveText() {
        return titleAboveText;
    }

    /**
     * Set this before setText and setTitle, since it has no effect on strings already stored.
     */
    public BaseShortTextRenderer setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        return this;
    }

    /**
     * Like every percent setter here, this only stores the value. The derived bounds change on the
     * next build or setBounds with a different rectangle.
     */
    public BaseShortTextRenderer setBottomTextMaxHeightPercent(float bottomTextMaxHeightPercent) {
        this.bottomTextMaxHeightPercent = bottomTextMaxHeightPercent;
        return this;
    }

    public BaseShortTextRenderer setBottomTextMaxWidthPercent(float bottomTextMaxWidthPercent) {
        this.bottomTextMaxWidthPercent = bottomTextMaxWidthPercent;
        return this;
    }

    public BaseShortTextRenderer setBottomTextPosType(GLUnicodeString.PositionType bottomTextPosType) {
        this.bottomTextPosType = bottomTextPosType;
        return this;
    }

    public BaseShortTextRenderer setBottomTextXPercent(float bottomTextXPercent) {
        this.bottomTextXPercent = bottomTextXPercent;
        return this;
    }

    public BaseShortTextRenderer setBottomTextYPercent(float bottomTextYPercent) {
        this.bottomTextYPercent = bottomTextYPercent;
        return this;
    }

    /**
     * Copies the rectangle's values rather than keeping the reference, and recomputes only when
     * they differ. Two calls with the same 0,0,200,200 rectangle recompute once.
     */
    public BaseShortTextRenderer setBounds(RectF bounds) {
        if (!boundsRect.equals(bounds)) {
            boundsRect.set(bounds);
            updateBounds();
        }
        return this;
    }

    /**
     * A null icon only clears the flag; the previous drawable stays in burnInProtectionIcon but is
     * no longer drawn.
     */
    public BaseShortTextRenderer setBurnInIcon(Icon burnInIcon, Context context) {
        if (burnInIcon != null) {
            burnInProtectionIcon.setIcon(burnInIcon, context);
            hasBurnInProtectionIcon = true;
        } else {
            hasBurnInProtectionIcon = false;
        }
        return this;
    }

    public BaseShortTextRenderer setColorMode(ColorMode colorMode) {
        this.colorMode = colorMode;
        return this;
    }

    /**
     * Drop shadow settings go straight to text, title and icon, unlike string gradients, which are
     * applied per draw. The burn-in icon is not given them.
     */
    public BaseShortTextRenderer setDropShadowColor(int color) {
        text.setDropShadowColor(color);
        title.setDropShadowColor(color);
        icon.setDropShadowColor(color);
        return this;
    }

    public BaseShortTextRenderer setDropShadowEnabled(boolean enabled) {
        text.setDropShadowEnabled(enabled);
        title.setDropShadowEnabled(enabled);
        icon.setDropShadowEnabled(enabled);
        return this;
    }

    public BaseShortTextRenderer setDropShadowParams(float dx, float dy, float radius) {
        text.setDropShadowParams(dx, dy, radius);
        title.setDropShadowParams(dx, dy, radius);
        icon.setDropShadowParams(dx, dy, radius);
        return this;
    }

    public BaseShortTextRenderer setFavor(Favor favor) {
        this.favor = favor;
        return this;
    }

    public BaseShortTextRenderer setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    /**
     * Stores one gradient for both strings and pushes it to text, title and icon at once; the
     * enable flags are separate, in setGradientEnabled.
     */
    public BaseShortTextRenderer setGradient(Gradient gradient) {
        titleGradient = textGradient = gradient;
        title.setFillGradient(gradient);
        text.setFillGradient(gradient);
        icon.setGradient(gradient);
        return this;
    }

    /**
     * Sets both string flags, which draw applies later, and the icon flag immediately.
     */
    public BaseShortTextRenderer setGradientEnabled(boolean enabled) {
        isTitleGradientEnabled = isTextGradientEnabled = enabled;
        icon.setGradientEnabled(enabled);
        return this;
    }

    /**
     * Recomputes only the icon positions and sizes, since text layout does not depend on the icon.
     * A null icon clears hasIcon without touching the stored drawable or its bounds.
     */
    public BaseShortTextRenderer setIcon(Icon iconImage, Context context) {
        if (iconImage != null) {
            icon.setIcon(iconImage, context);
            hasIcon = true;
            updateIconBounds();
        } else {
            hasIcon = false;
        }
        return this;
    }

    /**
     * Affects only the icon; the string gradients are untouched.
     */
    public BaseShortTextRenderer setIconGradient(Gradient iconGradient) {
        icon.setGradient(iconGradient);
        return this;
    }

    public BaseShortTextRenderer setIconGradientEnabled(boolean enabled) {
        icon.setGradientEnabled(enabled);
        return this;
    }

    public BaseShortTextRenderer setIconMaxHeightPercent(float iconMaxHeightPercent) {
        this.iconMaxHeightPercent = iconMaxHeightPercent;
        return this;
    }

    public BaseShortTextRenderer setIconMaxWidthPercent(float iconMaxWidthPercent) {
        this.iconMaxWidthPercent = iconMaxWidthPercent;
        return this;
    }

    public BaseShortTextRenderer setIconPosXPercent(float iconPosXPercent) {
        this.iconPosXPercent = iconPosXPercent;
        return this;
    }

    public BaseShortTextRenderer setIconPosYPercent(float iconPosYPercent) {
        this.iconPosYPercent = iconPosYPercent;
        return this;
    }

    public BaseShortTextRenderer setSoloIconMaxHeightPercent(float soloIconMaxHeightPercent) {
        this.soloIconMaxHeightPercent = soloIconMaxHeightPercent;
        return this;
    }

    public BaseShortTextRenderer setSoloIconMaxWidthPercent(float soloIconMaxWidthPercent) {
        this.soloIconMaxWidthPercent = soloIconMaxWidthPercent;
        return this;
    }

    public BaseShortTextRenderer setSoloIconPosXPercent(float soloIconPosXPercent) {
        this.soloIconPosXPercent = soloIconPosXPercent;
        return this;
    }

    public BaseShortTextRenderer setSoloIconPosYPercent(float soloIconPosYPercent) {
        this.soloIconPosYPercent = soloIconPosYPercent;
        return this;
    }

    public BaseShortTextRenderer setSoloTextMaxHeightPercent(float soloTextMaxHeightPercent) {
        this.soloTextMaxHeightPercent = soloTextMaxHeightPercent;
        return this;
    }

    public BaseShortTextRenderer setSoloTextMaxWidthPercent(float soloTextMaxWidthPercent) {
        this.soloTextMaxWidthPercent = soloTextMaxWidthPercent;
        return this;
    }

    public BaseShortTextRenderer setSoloTextPosType(GLUnicodeString.PositionType soloTextPosType) {
        this.soloTextPosType = soloTextPosType;
        return this;
    }

    public BaseShortTextRenderer setSoloTextXPercent(float soloTextXPercent) {
        this.soloTextXPercent = soloTextXPercent;
        return this;
    }

    public BaseShortTextRenderer setSoloTextYPercent(float soloTextYPercent) {
        this.soloTextYPercent = soloTextYPercent;
        return this;
    }

    /**
     * Upper-cases with the default locale when allCaps is on. In that case a null string throws,
     * because toUpperCase is called on it.
     */
    public BaseShortTextRenderer setText(String text) {
        this.text.setText(allCaps
                ? text.toUpperCase()
                : text);
        return this;
    }

    public BaseShortTextRenderer setTextAboveIcon(boolean textAboveIcon) {
        this.textAboveIcon = textAboveIcon;
        return this;
    }

    public BaseShortTextRenderer setTextFont(Context context, String font) {
        this.text.setUpWithTypeface(context, font);
        return this;
    }

    /**
     * Replaces the text object itself. Content, font, drop shadow or gradient applied earlier to
     * the old object are not carried over unless the new one already has them.
     */
    public BaseShortTextRenderer setTextFont(GLUnicodeStringDynamicResize text) {
        this.text = text;
        return this;
    }

    /**
     * Only stores the gradient; it reaches the text at the next draw outside burn-in mode.
     */
    public BaseShortTextRenderer setTextGradient(Gradient gradient) {
        textGradient = gradient;
        return this;
    }

    public BaseShortTextRenderer setTextGradientEnabled(boolean isTextGradientEnabled) {
        this.isTextGradientEnabled = isTextGradientEnabled;
        return this;
    }

    /**
     * Gives text and title the same typeface by delegating to both single setters.
     */
    public BaseShortTextRenderer setTextTitleFont(Context context, String font) {
        setTextFont(context, font);
        setTitleFont(context, font);
        return this;
    }

    public BaseShortTextRenderer setThreeLineBottomTextMaxHeightPercent(float threeLineBottomTextMaxHeightPercent) {
        this.threeLineBottomTextMaxHeightPercent = threeLineBottomTextMaxHeightPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineBottomTextMaxWidthPercent(float threeLineBottomTextMaxWidthPercent) {
        this.threeLineBottomTextMaxWidthPercent = threeLineBottomTextMaxWidthPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineBottomTextXPercent(float threeLineBottomTextXPercent) {
        this.threeLineBottomTextXPercent = threeLineBottomTextXPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineBottomTextYPercent(float threeLineBottomTextYPercent) {
        this.threeLineBottomTextYPercent = threeLineBottomTextYPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineIconMaxHeightPercent(float threeLineIconMaxHeightPercent) {
        this.threeLineIconMaxHeightPercent = threeLineIconMaxHeightPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineIconMaxWidthPercent(float threeLineIconMaxWidthPercent) {
        this.threeLineIconMaxWidthPercent = threeLineIconMaxWidthPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineIconPosXPercent(float threeLineIconPosXPercent) {
        this.threeLineIconPosXPercent = threeLineIconPosXPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineIconPosYPercent(float threeLineIconPosYPercent) {
        this.threeLineIconPosYPercent = threeLineIconPosYPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineTopTextMaxHeightPercent(float threeLineTopTextMaxHeightPercent) {
        this.threeLineTopTextMaxHeightPercent = threeLineTopTextMaxHeightPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineTopTextMaxWidthPercent(float threeLineTopTextMaxWidthPercent) {
        this.threeLineTopTextMaxWidthPercent = threeLineTopTextMaxWidthPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineTopTextXPercent(float threeLineTopTextXPercent) {
        this.threeLineTopTextXPercent = threeLineTopTextXPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineTopTextYPercent(float threeLineTopTextYPercent) {
        this.threeLineTopTextYPercent = threeLineTopTextYPercent;
        return this;
    }

    /**
     * Same rule as setText: upper-cased at set time, and a null title throws when allCaps is on.
     */
    public BaseShortTextRenderer setTitle(String title) {
        this.title.setText(allCaps
                ? title.toUpperCase()
                : title);
        return this;
    }

    public BaseShortTextRenderer setTitleAboveText(boolean titleAboveText) {
        this.titleAboveText = titleAboveText;
        return this;
    }

    public BaseShortTextRenderer setTitleFont(Context context, String font) {
        this.title.setUpWithTypeface(context, font);
        return this;
    }

    /**
     * Replaces the title object itself, with the same carry-over rule as the text variant.
     */
    public BaseShortTextRenderer setTitleFont(GLUnicodeStringDynamicResize title) {
        this.title = title;
        return this;
    }

    public BaseShortTextRenderer setTitleGradient(Gradient gradient) {
        titleGradient = gradient;
        return this;
    }

    public BaseShortTextRenderer setTitleGradientEnabled(boolean isTitleGradientEnabled) {
        this.isTitleGradientEnabled = isTitleGradientEnabled;
        return this;
    }

    /**
     * Sets the top and bottom slots together; the three-line slots keep their own values.
     */
    public BaseShortTextRenderer setTopBottomTextMaxHeightPercent(float topBottomTextMaxHeightPercent) {
        setTopTextMaxHeightPercent(topBottomTextMaxHeightPercent);
        setBottomTextMaxHeightPercent(topBottomTextMaxHeightPercent);
        return this;
    }

    public BaseShortTextRenderer setTopBottomTextMaxWidthPercent(float topBottomTextMaxWidthPercent) {
        setTopTextMaxWidthPercent(topBottomTextMaxWidthPercent);
        setBottomTextMaxWidthPercent(topBottomTextMaxWidthPercent);
        return this;
    }

    public BaseShortTextRenderer setTopTextMaxHeightPercent(float topTextMaxHeightPercent) {
        this.topTextMaxHeightPercent = topTextMaxHeightPercent;
        return this;
    }

    public BaseShortTextRenderer setTopTextMaxWidthPercent(float topTextMaxWidthPercent) {
        this.topTextMaxWidthPercent = topTextMaxWidthPercent;
        return this;
    }

    public BaseShortTextRenderer setTopTextPosType(GLUnicodeString.PositionType topTextPosType) {
        this.topTextPosType = topTextPosType;
        return this;
    }

    public BaseShortTextRenderer setTopTextXPercent(float topTextXPercent) {
        this.topTextXPercent = topTextXPercent;
        return this;
    }

    public BaseShortTextRenderer setTopTextYPercent(float topTextYPercent) {
        this.topTextYPercent = topTextYPercent;
        return this;
    }

    /**
     * Rebuilds text bounds and world positions from boundsRect, then the icon values. Sizes are
     * width or height times the fraction: with a 200 by 100 boundsRect the top text gets a 160 by
     * 20 rectangle centred on 0,0.
     */
    public void updateBounds() {
        ComplicationUtil.setRectFWithCenterPoint(topTextBounds, 0f, 0f,
                (boundsRect.width() * topTextMaxWidthPercent),
                (boundsRect.height() * topTextMaxHeightPercent));

        ComplicationUtil.setRectFWithCenterPoint(bottomTextBounds, 0f, 0f,
                (boundsRect.width() * bottomTextMaxWidthPercent),
                (boundsRect.height() * bottomTextMaxHeightPercent));

        ComplicationUtil.setRectFWithCenterPoint(soloTextBounds, 0f, 0f,
                (boundsRect.width() * soloTextMaxWidthPercent),
                (boundsRect.height() * soloTextMaxHeightPercent));

        ComplicationUtil.setRectFWithCenterPoint(threeLineTopTextBounds, 0f, 0f,
                (boundsRect.width() * threeLineTopTextMaxWidthPercent),
                (boundsRect.height() * threeLineTopTextMaxHeightPercent));

        ComplicationUtil.setRectFWithCenterPoint(threeLineBottomTextBounds, 0f, 0f,
                (boundsRect.width() * threeLineBottomTextMaxWidthPercent),
                (boundsRect.height() * threeLineBottomTextMaxHeightPercent));

        // Positions are absolute screen coordinates before conversion. With left 50, width 200 and
        // X fraction 0.5, the value 150 is passed to horizontalPercentToWorldUnits.
        topTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(
                boundsRect.left + (boundsRect.width() * topTextXPercent));

        topTextYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(
                boundsRect.top + (boundsRect.height() * topTextYPercent));

        bottomTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(
                boundsRect.left + (boundsRect.width() * bottomTextXPercent));

        bottomTextYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(
                boundsRect.top + (boundsRect.height() * bottomTextYPercent));

        soloTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(
                boundsRect.left + (boundsRect.width() * soloTextXPercent));

        soloTextYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(
                boundsRect.top + (boundsRect.height() * soloTextYPercent));

        threeLineTopTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(
                boundsRect.left + (boundsRect.width() * threeLineTopTextXPercent));

        threeLineTopTextYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(
                boundsRect.top + (boundsRect.height() * threeLineTopTextYPercent));

        threeLineBottomTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(
                boundsRect.left + (boundsRect.width() * threeLineBottomTextXPercent));

        threeLineBottomTextYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(
                boundsRect.top + (boundsRect.height() * threeLineBottomTextYPercent));

        // Icon values depend on the same boundsRect, so they are refreshed here too.
        updateIconBounds();
    }

    /**
     * Turns string fill gradients on or off without touching the stored flags or the icon; draw
     * calls it with false for burn-in.
     */
    public void updateGradientEnabled(boolean enabled) {
        text.setFillGradientEnabled(enabled);
        title.setFillGradientEnabled(enabled);
    }

    /**
     * Icon positions go through the same conversion as text. Sizes are instead the screen size
     * times the fraction times 4, with no conversion: a 100 by 100 boundsRect with 0.35 gives 140.
     */
    public void updateIconBounds() {
        iconXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(
                boundsRect.left + (boundsRect.width() * iconPosXPercent));

        iconYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(
                boundsRect.top + (boundsRect.height() * iconPosYPercent));

        iconMaxWidthWorldUnits = 4f * (boundsRect.width() * iconMaxWidthPercent);
        iconMaxHeightWorldUnits = 4f * (boundsRect.height() * iconMaxHeightPercent);

        soloIconXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(
                boundsRect.left + (boundsRect.width() * soloIconPosXPercent));

        soloIconYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(
                boundsRect.top + (boundsRect.height() * soloIconPosYPercent));

        soloIconMaxWidthWorldUnits = 4f * (boundsRect.width() * soloIconMaxWidthPercent);
        soloIconMaxHeightWorldUnits = 4f * (boundsRect.height() * soloIconMaxHeightPercent);

        threeLineIconXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(
                boundsRect.left + (boundsRect.width() * threeLineIconPosXPercent));

        threeLineIconYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(
                boundsRect.top + (boundsRect.height() * threeLineIconPosYPercent));

        threeLineIconMaxWidthWorldUnits = 4f * (boundsRect.width() * threeLineIconMaxWidthPercent);
        threeLineIconMaxHeightWorldUnits = 4f * (boundsRect.height() * threeLineIconMaxHeightPercent);
    }
}
