/*
 * Lays out and draws a short-text complication in one of two modes, chosen by hasIcon. With an
 * icon, the icon and an untitled copy of the text sit side by side on one row. Without one, a
 * single string (the title and text joined by a space) is drawn at a configured solo position. The
 * text, title and position-type setters recompute only when the value changes, and then go through
 * updateBounds. updateBounds stores the layout in world-unit fields that draw reads each frame, so
 * it must run after the bounds or icon change and before draw.
 */
package com.solrerio.common.complication.renderer;

import android.content.Context;
import android.graphics.RectF;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;

public class HorizontalShortTextRenderer extends BaseShortTextRenderer {

    /**
     * Both strings start empty, so an empty title selects the untitled form and the first setter
     * call with any different value triggers a rebuild.
     */
    public String textString = "";
    public String titleString = "";

    /**
     * Reused rectangle centred on the origin. Only its size matters here, because positions are
     * set separately through setPositionWorldUnits.
     */
    public RectF drawBounds = new RectF();

    /**
     * Computed by updateIconTextBounds and read by draw when an icon is shown.
     */
    public float textWithIconXWorldUnits = 0f;
    public float textWithIconYWorldUnits = 0f;

    public float soloTextXWorldUnits = 0f;
    public float soloTextYWorldUnits = 0f;

    /**
     * Holds the text without the title and is used only in icon mode. CenterYLeft makes its x
     * position the left edge, which is what textWithIconXWorldUnits supplies.
     */
    public GLUnicodeStringDynamicResize textNoTitle;

    // *********** //
    // Constructor //
    // *********** //

    public HorizontalShortTextRenderer(Context context) {
        textNoTitle = new GLUnicodeStringDynamicResize();
        textNoTitle.setPositionType(GLUnicodeString.PositionType.CenterYLeft);
    }

    // Private //

    private void setText() {

        // With a title, the combined string is title, space, text; for example, title "Hi" and
        // text "75" give "Hi 75", or "HI 75" when allCaps is set.
        if (!titleString.isEmpty()) {
            String reformattedString = (allCaps ? titleString.toUpperCase() : titleString) + " " + (allCaps ? textString.toUpperCase() : textString);
            text.setText(reformattedString);
        }
        else {
            text.setText(allCaps ? textString.toUpperCase() : textString);
        }

        // textNoTitle always receives the text alone, whatever the title, so icon mode never shows
        // the title.
        textNoTitle.setText(allCaps ? textString.toUpperCase() : textString);

        // The string width changed, and the icon layout's centring depends on it, so the layout is
        // recomputed.
        updateBounds();
    }

    private void updateIconTextBounds() {

        ComplicationUtil.setRectFWithCenterPoint(drawBounds, 0, 0, bottomTextMaxWidthPercent * boundsRect.width(), bottomTextMaxHeightPercent * boundsRect.height());
        textNoTitle.setBounds(drawBounds);
        textWithIconYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top + bottomTextYPercent * boundsRect.height());

        iconYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top + iconPosYPercent * boundsRect.height());
        // The icon limits and totalWidthWithMaxPercent share the same factor of 4, so icon, text
        // and band widths are compared in the same units.
        iconMaxWidthWorldUnits = iconMaxWidthPercent * boundsRect.width() * 4f;
        iconMaxHeightWorldUnits = iconMaxHeightPercent * boundsRect.height() * 4f;

        // Taking the smaller ratio fits the icon within both limits and keeps its aspect. For
        // example, limits 1.0 by 0.5 with a 2 by 2 icon give ratios 0.5 and 0.25, so the scale is
        // 0.25 and the scaled width is 0.5.
        float iconScale = Math.min(iconMaxWidthWorldUnits / icon.getIconWidthWorldUnits(), iconMaxHeightWorldUnits / icon.getIconHeightWorldUnits());
        float scaledIconWidth = icon.getIconWidthWorldUnits() * iconScale;

        // Read after setText has updated textNoTitle, so the width matches the current string.
        float textWidth = textNoTitle.getBitmapWidthWorldUnits();

        float totalWidthWithMaxPercent = bottomTextMaxWidthPercent * boundsRect.width() * 4f;

        // For CenterXY the row starts at the left edge of a centred band of the maximum width; for
        // example, left 0.2, width 0.4 and 50% give 0.2 + 0.4 × 0.25 = 0.3. Any other type makes
        // the factor (1 − 1) / 2 = 0, so the row starts at boundsRect.left.
        float iconAndTextStartWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left + boundsRect.width() * (1f - (bottomTextPosType == GLUnicodeString.PositionType.CenterXY ? bottomTextMaxWidthPercent : 1f)) / 2f);

        // Half of the space left in the band after the icon, the 0.0625 gap and the text. It
        // becomes negative when the contents are wider than the band, which shifts the row left.
        float centeringOffsetWorldUnits = bottomTextPosType == GLUnicodeString.PositionType.CenterXY ? (totalWidthWithMaxPercent - (scaledIconWidth + 0.0625f + textWidth)) / 2f : 0f;
        iconXWorldUnits = iconAndTextStartWorldUnits + centeringOffsetWorldUnits + scaledIconWidth / 2f;  // icon x position is its center
        textWithIconXWorldUnits = iconXWorldUnits + 0.0625f + scaledIconWidth / 2f; // text x position is its left
    }

    @Override
    public void draw(boolean isAmbient, float[] textColor, float[] tickColor, float[] iconColor) {
        // In ambient mode the text is drawn in white whatever the colour passed in.
        if (hasIcon) {
            drawIcon(isAmbient, iconColor, iconXWorldUnits, iconYWorldUnits);

            textNoTitle.setPositionWorldUnits(textWithIconXWorldUnits, textWithIconYWorldUnits);
            textNoTitle.draw(isAmbient ? GLColor.WHITE_RGBA : textColor);
        }
        else {
            text.setPositionWorldUnits(soloTextXWorldUnits, soloTextYWorldUnits);
            // The position type is set on every draw, so a change to soloTextPosType takes effect
            // without a bounds update.
            text.setPositionType(soloTextPosType);
            text.draw(isAmbient ? GLColor.WHITE_RGBA : textColor);
        }
    }

    @Override
    public BaseShortTextRenderer setBottomTextPosType(GLUnicodeString.PositionType pos_type) {
        // Skips the layout when the type is unchanged.
        if (bottomTextPosType != pos_type) {
            bottomTextPosType = pos_type;
            updateBounds();
        }
        return this;
    }
    @Override
    public BaseShortTextRenderer setText(String new_string) {
        if (!textString.equals(new_string)) {
            textString = new_string;
            setText();
        }
        return this;
    }

    @Override
    public BaseShortTextRenderer setTextFont(Context context, String typefaceName) {
        // Both strings get the typeface, so either mode renders in the same font.
        text.setUpWithTypeface(context, typefaceName);
        textNoTitle.setUpWithTypeface(context, typefaceName);
        return this;
    }

    @Override
    public BaseShortTextRenderer setTitle(String new_title) {
        if (!titleString.equals(new_title)) {
            titleString = new_title;
            setText();
        }
        return this;
    }

    @Override
    public void updateBounds() {
        if (hasIcon) {
            updateIconTextBounds();
        }
        else {
            updateTextBounds();
        }
    }

    @Override
    public void updateIconBounds() {
        // Icon changes rerun the whole layout, since the icon size drives the text position.
        updateBounds();
    }

    public void updateTextBounds() {
        ComplicationUtil.setRectFWithCenterPoint(drawBounds, 0, 0, soloTextMaxWidthPercent * boundsRect.width(), soloTextMaxHeightPercent * boundsRect.height());
        text.setBounds(drawBounds);
        soloTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left + soloTextXPercent * boundsRect.width());
        soloTextYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top + soloTextYPercent * boundsRect.height());

        // A left-anchored solo text ignores soloTextXPercent and starts at the bounds' left edge.
        if (soloTextPosType == GLUnicodeString.PositionType.CenterYLeft) {
            soloTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left);
        }
    }
}
