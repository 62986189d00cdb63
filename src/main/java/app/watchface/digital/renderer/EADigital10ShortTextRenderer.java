/*
 * Draws a complication's short text, with an optional custom layout chosen at construction. With
 * customLayout set, setTitle lowercases the title and widens "sep" to "sept". Text-with-icon draws
 * the icon, then moves the text from the top slot by a fraction of the bounds height that depends
 * on a trailing '%'. Text-with-title stacks the title near the top slot and the text in the bottom
 * slot. Without it, setTitle honours allCaps and drawing defers to the base renderer. Every custom
 * position uses the base class's top and bottom coordinates, position types and bounds, so those
 * must be set before drawing.
 */
package app.watchface.digital.renderer;

import com.solrerio.common.complication.renderer.BaseShortTextRenderer;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;

import kotlin.jvm.internal.Intrinsics;

public final class EADigital10ShortTextRenderer extends BaseShortTextRenderer
{
    /**
     * Public and mutable, and read on every setTitle and draw call, so a change applies from the
     * next call on.
     */
    public boolean customLayout;

    public EADigital10ShortTextRenderer(boolean customLayout) {
        this.customLayout = customLayout;
    }

    @Override
    public BaseShortTextRenderer setTitle(String title) {
        // On the custom path the title is lowercased before the "sep" check, so "SEP" becomes
        // "sep" and then "sept", while "Sep." stays "sep.". Both paths return this for chaining.
        if (customLayout) {
            GLUnicodeStringDynamicResize titleString = this.title;
            Intrinsics.checkExpressionValueIsNotNull(titleString, "title");
            if (customLayout) {
                if (title != null) {
                    title = title.toLowerCase();
                    Intrinsics.checkExpressionValueIsNotNull(title, "(this as java.lang.String).toLowerCase()");
                } else {
                    title = null;
                }
            }
            titleString.setText(title);
            // "sep" is shown as "sept"
            String currentText = this.title.getText();
            String displayText;
            // Only an exact match is replaced. A null text skips the comparison and is written
            // back unchanged.
            if (currentText != null && currentText.equals("sep")) {
                displayText = "sept";
            } else {
                displayText = this.title.getText();
            }
            this.title.setText(displayText);
            return this;
        }
        // The text is set directly rather than through super, and upper-cased only when allCaps is
        // set.
        this.title.setText(allCaps ? title.toUpperCase() : title);
        Intrinsics.checkExpressionValueIsNotNull(this, "super.setTitle(string)");
        return this;
    }

    @Override
    public void drawTextAndIcon(boolean isAmbient, float[] textColor, float[] iconColor) {
        if (customLayout) {
            Intrinsics.checkExpressionValueIsNotNull(text, "text");
            String textValue = text.getText();
            // The icon is drawn first at its own coordinates, and the text is placed and drawn
            // after it.
            drawIcon(isAmbient, iconColor, iconXWorldUnits, iconYWorldUnits);
            // The last character picks the vertical offset. Values ending in '%' sit 1.1 bounds
            // heights from the top slot, others 1.5, so with a height of 20 the offsets are 22 and
            // 30.
            if (textValue.charAt(textValue.length() - 1) == '%') {
                text.setPositionWorldUnits(topTextXWorldUnits, topTextYWorldUnits + boundsRect.height() * 1.1f);
            } else {
                text.setPositionWorldUnits(topTextXWorldUnits, topTextYWorldUnits + boundsRect.height() * 1.5f);
            }
            GLUnicodeString textString = text;
            Intrinsics.checkExpressionValueIsNotNull(textString, "text");
            textString.setPositionType(topTextPosType);
            text.setBounds(topTextBounds);
            text.draw(textColor);
            return;
        }
        super.drawTextAndIcon(isAmbient, textColor, iconColor);
    }

    @Override
    public void drawTextAndTitle(boolean isAmbient, float[] textColor, float[] titleColor) {
        if (customLayout) {
            // The title sits 0.4 bounds heights from the top slot, so a height of 50 gives 20. The
            // text then uses the bottom slot's position unchanged.
            title.setPositionWorldUnits(topTextXWorldUnits, topTextYWorldUnits + boundsRect.height() * 0.4f);
            GLUnicodeString glString = title;
            Intrinsics.checkExpressionValueIsNotNull(glString, "title");
            glString.setPositionType(topTextPosType);
            title.setBounds(topTextBounds);
            title.draw(titleColor);
            text.setPositionWorldUnits(bottomTextXWorldUnits, bottomTextYWorldUnits);
            glString = text;
            Intrinsics.checkExpressionValueIsNotNull(glString, "text");
            glString.setPositionType(bottomTextPosType);
            text.setBounds(bottomTextBounds);
            text.draw(textColor);
            return;
        }
        // Without the custom layout, base-class placement is used for both strings.
        super.drawTextAndTitle(isAmbient, textColor, titleColor);
    }
}
