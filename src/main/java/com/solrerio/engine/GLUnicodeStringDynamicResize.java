package com.solrerio.engine;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * This version of GlUnicodeString will change the size of the text until it fits in a rectangual region
 * Make sure to setText and setBounds when bounds change or text changes
 */
public class GLUnicodeStringDynamicResize extends GLUnicodeString {
    public RectF bounds = new RectF();
    public Rect actualTextResultBounds = new Rect();
    public Rect allCapsResultBounds = new Rect();

    private void updateBounds() {
        computeTextSizeThatFitsBounds();
    }

    public static final int MIN_TEXT_SIZE = 9;
    public static final int TEXT_SIZE_STEP_SIZE = 1;

    //call this after setting the text on the GLString (setText)
    public void computeTextSizeThatFitsBounds() {
        // Bounds are stored as fractions of the screen, so they are scaled by the screen size in
        // pixels before being compared with measured text.
        final float actualBoundsWidth = bounds.width() * GLSystemProperties.screenWidthPx;
        final float actualBoundsHeight = bounds.height() * GLSystemProperties.screenHeightPx;

        // Measuring the text in capitals means only tall glyphs set the height limit, so a
        // lowercase string is sized like its capitals.
        final String tempText = getText().toUpperCase();

        int iterationCount = 0;
        // Sizing always starts from MIN_TEXT_SIZE, so text that does not fit even at 9 still gets
        // size 9 and may overflow the bounds.
        int size = MIN_TEXT_SIZE;
        //grow the text one step at a time and keep the last size that still fits the allotted space (ignoring descenders)
        while (true) {
            final int nextSize = size + TEXT_SIZE_STEP_SIZE;

            getTextBoundsForSize(nextSize, actualTextResultBounds);

            //measure the uppercase text so only tall characters count toward the height
            getTextBoundsForSize(tempText, nextSize, allCapsResultBounds);

            // An empty measurement (no text or zero size) or 10000 steps stops the search, which
            // keeps the loop finite whatever the measuring returns.
            if (actualTextResultBounds.width() <= 0 || actualTextResultBounds.height() <= 0 || iterationCount >= 10000) {
                break;
            }

            iterationCount++;

            if (actualTextResultBounds.width() > actualBoundsWidth) {
                break;
            }

            // Subtracting bottom drops the part below the baseline, so descenders never count
            // against the allotted height.
            final int textHeightIgnoringDescenders = allCapsResultBounds.height() - allCapsResultBounds.bottom;
            if (textHeightIgnoringDescenders > actualBoundsHeight) {
                break;
            }

            size = nextSize;
        }

        // The size chosen is the last one that fit, or MIN_TEXT_SIZE if the first step already
        // failed.
        setTextSize(size);
    }

    @Override
    public float getBitmapHeightWorldUnits() {
        // This uses the last measured bounds, which belong to the size one step above the chosen
        // one, not to the size being drawn.
        return actualTextResultBounds.height() * GLSystemProperties.pxToWorldUnits;
    }

    public GLUnicodeStringDynamicResize() {
        super(18);
    }

    public GLUnicodeStringDynamicResize(Context context, String text) {
        super(context, text, 18);
    }

    @Override
    public void draw() {
        draw(GLColor.WHITE_RGBA);
    }

    @Override
    public void draw(final float[] rgbaColor) {
        super.draw(rgbaColor);
    }

    public void setBounds(final RectF rect) {
        // The size is computed again only when the bounds really change, because each computation
        // measures the text many times.
        if (!bounds.equals(rect)) {
            bounds.set(rect);
            updateBounds();
        }
    }

    @Override
    public void setText(final String text) {
        // Setting the same text again skips both the reset and the sizing pass.
        if (!getText().equals(text)) {
            super.setText(text);
            updateBounds();
        }
    }
}
