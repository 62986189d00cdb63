/*
 * Rasterizes a string with Android's Canvas into a bitmap, optionally with a drop shadow, a fill
 * and a stroke, each of which can use a linear gradient. It turns that bitmap into a unit-quad
 * Model and draws it through OpenGL programs at a world-unit position. Setters only raise the
 * dirty flag; prepareMatrix (reached from the draw methods) or getTexture rebuild the bitmap and
 * model on their next call. prepareMatrix writes into a static GLMatrixManager shared by every
 * instance, and each draw hands those matrices to a program right after computing them.
 */
package com.solrerio.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.opengl.Matrix;
import android.text.TextPaint;

import com.solrerio.engine.dagger.SharedEngineProgramComponent;
import com.solrerio.engine.programs.TextEnvironmentalProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;
import com.solrerio.engine.util.Gradient;

public class GLUnicodeString {
    public static final int DEFAULT_TEXT_SIZE = 18;
    /**
     * Static, so every instance writes its model and MVP matrices into this one object; vpMatrix
     * is read as the view-projection in prepareMatrix, and the results hold only until another
     * instance prepares.
     */
    public static final GLMatrixManager matrices = new GLMatrixManager();
    /**
     * Size of the last rendered bitmap, text plus padding, in world units, set by updateTexture;
     * prepareMatrix scales the unit quad by these.
     */
    public float bitmapHeightWorldUnits;
    public float bitmapWidthWorldUnits;
    /**
     * Derived from the text bounds in prepareMatrix whenever the texture is rebuilt, and used to
     * anchor the quad for the chosen PositionType.
     */
    public float halfTopWorldUnits;
    public float halfWidthWorldUnits;
    public float lowerLeftXOffset;
    public float lowerLeftYOffset;
    public Model model;
    public TextEnvironmentalProgram textEnvironmentalProgram;
    public TextPaint textPaint;
    public TexturedTintProgram texturedTintProgram;
    public String TAG = GLUnicodeString.class.getSimpleName();
    public String text = "";
    /**
     * False while the text is empty; every draw method does nothing then.
     */
    public boolean render = false;
    /**
     * Set by any change that alters the bitmap; cleared after the texture is rebuilt in
     * prepareMatrix or getTexture.
     */
    public boolean dirty = false;
    /**
     * Caps on the text bounds in pixels before the shadow padding is added; see
     * drawStringToBitmap.
     */
    public int maxBitmapHeightPx = 500;
    public int maxBitmapWidthPx = 500;
    public float xPosWorldUnits = 0.0f;
    public float yPosWorldUnits = 0.0f;
    /**
     * Degrees about Z. Post rotation turns the quad about its anchor point; pre rotation is
     * applied before the translation, so it swings the placed text around the world origin.
     */
    public float rotationPostZ = 0.0f;
    public float rotationPreZ = 0.0f;
    /**
     * Scratch matrices reused by every prepareMatrix call.
     */
    public float[] rotMatrix = new float[16];
    public float[] tempMatrix = new float[16];
    public int textSize = DEFAULT_TEXT_SIZE;
    public boolean fillGradientEnabled = false;
    public boolean strokeGradientEnabled = false;
    public float letterSpacing = 0.0f;
    public Gradient fillGradient = new Gradient(Gradient.Type.VERTICAL, new int[]{-12303292, -1}, null);
    public Gradient strokeGradient = new Gradient(Gradient.Type.VERTICAL, new int[]{-12303292, -1}, null);
    public int shadowColor = -872415232;
    public boolean drawFill = true;
    public boolean drawStroke = false;
    public float strokeWidthPx = 1.0f;
    public boolean dropShadowEnabled = false;
    public float shadowRadiusPx = 2.0f;
    public float shadowOffsetXPx = 0.0f;
    public float shadowOffsetYPx = 1.0f;
    /**
     * Text bounds from the last bitmap render, converted from pixels to world units; Android
     * reports top relative to the baseline, normally as a negative value.
     */
    public float textWidthWorldUnits = 0.0f;
    public float textLeftWorldUnits = 0.0f;
    public float textBottomWorldUnits = 0.0f;
    public float textTopWorldUnits = 0.0f;
    public float textRightWorldUnits = 0.0f;
    public float scale = 1.0f;
    public PositionType positionType = PositionType.CenterXBottom;

    public GLUnicodeString(int textSize) {
        SharedEngineProgramComponent.engineProgramComponent.inject(this);
        setUpWithTypeface(Typeface.DEFAULT, textSize);
    }

    public GLUnicodeString() {
        this(18);
    }

    public GLUnicodeString(Context context, String asset_path) {
        this(context, asset_path, DEFAULT_TEXT_SIZE);
    }

    /**
     * Loads the typeface from the app's assets at the given path; textSize is in pixels, as
     * TextPaint takes it.
     */
    public GLUnicodeString(Context context, String asset_path, int textSize) {
        SharedEngineProgramComponent.engineProgramComponent.inject(this);
        setUpWithTypeface(Typeface.createFromAsset(context.getAssets(), asset_path), textSize);
    }

    public void setUpWithTypeface(Context context, String assetPath) {
        setUpWithTypeface(Typeface.createFromAsset(context.getAssets(), assetPath), this.textSize);
    }

    /**
     * Replaces the paint entirely, so letter spacing set earlier through setLetterSpacing is not
     * carried over to the new paint. Marks dirty so the next draw re-renders with the new
     * typeface.
     */
    public void setUpWithTypeface(Typeface typeface, int textSize) {
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTypeface(typeface);
        this.textPaint.setTextSize(textSize);
        this.textSize = textSize;
        this.textPaint.setSubpixelText(true);
        this.dirty = true;
    }

    public void getTextBounds(Rect textBounds) {
        getTextBoundsForSize(this.text, this.textSize, textBounds);
    }

    public void getTextBoundsForSize(int textSize, Rect textBounds) {
        getTextBoundsForSize(this.text, textSize, textBounds);
    }

    /**
     * Measures at a temporary size and then restores the instance size, leaving the paint as it
     * was. A null text or rect is skipped silently, and the rect keeps its old values.
     */
    public void getTextBoundsForSize(String text, int textSize, Rect textBounds) {
        if (text != null && textBounds != null) {
            this.textPaint.setTextSize(textSize);
            this.textPaint.getTextBounds(text, 0, text.length(), textBounds);
            this.textPaint.setTextSize(this.textSize);
        }
    }

    /**
     * Skipped for empty text, so the previous model stays in place. Otherwise the old model's
     * materials are deleted before the new quad replaces it, and the bitmap's pixel size is
     * converted to world units.
     */
    private void updateTexture() {
        if (!isEmpty()) {
            Bitmap bm = drawStringToBitmap(this.text);
            Model.deleteMaterials(this.model);
            this.model = ModelLoader.createUnitQuadModelFromBitmap(bm);
            this.bitmapWidthWorldUnits = bm.getWidth() * GLSystemProperties.pxToWorldUnits;
            this.bitmapHeightWorldUnits = bm.getHeight() * GLSystemProperties.pxToWorldUnits;
        }
    }

    /**
     * Draws up to three passes on one ARGB bitmap in the order shadow, fill, stroke, so the stroke
     * sits on top of the fill. The bitmap is the text bounds clamped to [1, max] plus padding on
     * each side. Example with no shadow: bounds 100 x 20 give pad 1 and a 102 x 22 bitmap. With
     * radius 2 and offsets (0, 1) the pad is 4 and the bitmap is 108 x 28.
     */
    public Bitmap drawStringToBitmap(String text) {
        Rect textBounds = new Rect();
        this.textPaint.getTextBounds(text, 0, text.length(), textBounds);
        int clampedWidth = textBounds.width();
        int clampedHeight = textBounds.height();
        int left = textBounds.left;
        int bottom = textBounds.bottom;
        int top = textBounds.top;
        int right = textBounds.right;
        float dropShadowPad = this.dropShadowEnabled ? 1.0f + computeDropShadowPadding() : 1.0f;
        this.textWidthWorldUnits = clampedWidth * GLSystemProperties.pxToWorldUnits;
        this.textLeftWorldUnits = left * GLSystemProperties.pxToWorldUnits;
        this.textBottomWorldUnits = bottom * GLSystemProperties.pxToWorldUnits;
        this.textTopWorldUnits = top * GLSystemProperties.pxToWorldUnits;
        this.textRightWorldUnits = right * GLSystemProperties.pxToWorldUnits;
        // Clamping keeps zero-size bounds, for example text made only of spaces, at least one
        // pixel, which Bitmap.createBitmap requires.
        int limitedHeight = MathUtilities.clamp(clampedHeight, 1, this.maxBitmapHeightPx);
        int bitmapHeight = limitedHeight + ((int) (2.0f * dropShadowPad));
        int bitmapWidth = MathUtilities.clamp(clampedWidth, 1, this.maxBitmapWidthPx) + ((int) (dropShadowPad * 2.0f));
        Bitmap bm = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        // Text wider than the max width plus padding is not drawn: for max 500 and pad 1, bounds
        // 503 wide return a blank 502-pixel-wide bitmap.
        if (clampedWidth > bitmapWidth) {
            return bm;
        }
        if (this.dropShadowEnabled) {
            this.textPaint.setColor(16777215);
            int shadowColor = this.shadowColor;
            // A fully opaque shadow color gets its alpha lowered to 0xFE.
            if ((shadowColor & 0xff000000) == 0xff000000) {
                shadowColor = (shadowColor & 0x00ffffff) | 0xfe000000;
            }
            // The shadow pass uses the style of the visible passes: fill and stroke together,
            // stroke alone, or fill.
            this.textPaint.setStyle(this.drawStroke ? this.drawFill ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE : Paint.Style.FILL);
            this.textPaint.setShadowLayer(this.shadowRadiusPx, this.shadowOffsetXPx, this.shadowOffsetYPx, shadowColor);
            // No shader is set, so the shadow pass is not gradient-filled. The shadow layer is
            // cleared afterward so the fill and stroke passes cast none.
            this.textPaint.setShader(null);
            drawTextToCanvas(text, bottom, left, dropShadowPad, bitmapHeight, canvas, this.textPaint);
            this.textPaint.clearShadowLayer();
        }
        if (this.drawFill) {
            this.textPaint.setColor(-1);
            this.textPaint.setStyle(Paint.Style.FILL);
            // A gradient is used only when it is enabled and non-null; otherwise the shader is
            // cleared so one left from an earlier call is not reused.
            if (!this.fillGradientEnabled || this.fillGradient == null) {
                this.textPaint.setShader(null);
            } else {
                // Gradient endpoints are the type's fractions scaled by the text bounds size, in
                // bitmap pixels; for example a start Y of 0.5 with height 20 puts the start at y
                // 10.
                this.textPaint.setShader(new LinearGradient(clampedWidth * this.fillGradient.getType().getStartX(), clampedHeight * this.fillGradient.getType().getStartY(), clampedWidth * this.fillGradient.getType().getEndX(), clampedHeight * this.fillGradient.getType().getEndY(), this.fillGradient.getColors(), this.fillGradient.getPositions(), Shader.TileMode.CLAMP));
            }
            drawTextToCanvas(text, bottom, left, dropShadowPad, bitmapHeight, canvas, this.textPaint);
        }
        if (this.drawStroke) {
            this.textPaint.setColor(-1);
            this.textPaint.setStyle(Paint.Style.STROKE);
            this.textPaint.setStrokeWidth(this.strokeWidthPx);
            TextPaint paint = this.textPaint;
            LinearGradient linearGradient = null;
            // The shader is set in every case, to null when no stroke gradient applies, so the
            // fill shader is not carried into the stroke.
            if (this.strokeGradientEnabled && this.strokeGradient != null) {
                linearGradient = new LinearGradient(clampedWidth * this.strokeGradient.getType().getStartX(), clampedHeight * this.strokeGradient.getType().getStartY(), clampedWidth * this.strokeGradient.getType().getEndX(), clampedHeight * this.strokeGradient.getType().getEndY(), this.strokeGradient.getColors(), this.strokeGradient.getPositions(), Shader.TileMode.CLAMP);
            }
            paint.setShader(linearGradient);
            drawTextToCanvas(text, bottom, left, dropShadowPad, bitmapHeight, canvas, this.textPaint);
        }
        return bm;
    }

    /**
     * Pads by the blur radius plus the larger of the two offsets. Only positive offsets count, so
     * offsets (-3, 1) with radius 2 give 3.
     */
    private float computeDropShadowPadding() {
        float radialLength = Math.max(this.shadowOffsetXPx, this.shadowOffsetYPx);
        return this.shadowRadiusPx + radialLength;
    }

    /**
     * The parameter named clampedHeight receives the bitmap height. Shifting x by -left and
     * placing the baseline at height - bottom - pad puts the text bounds inside the pad border;
     * e.g. left 1, bottom 5, height 22 and pad 1 give x 0 and baseline 16.
     */
    private void drawTextToCanvas(String text, int bottom, int left, float dropShadowPad, int clampedHeight, Canvas canvas, TextPaint textPaint) {
        canvas.drawText(text, dropShadowPad - left, (clampedHeight - bottom) - dropShadowPad, textPaint);
    }

    /**
     * Measures the current text's advance width on every call and converts it to world units,
     * rather than reading bitmapWidthWorldUnits.
     */
    public float getBitmapWidthWorldUnits() {
        return this.textPaint.measureText(this.text) * GLSystemProperties.pxToWorldUnits;
    }

    public float getBitmapHeightWorldUnits() {
        return this.bitmapHeightWorldUnits;
    }

    /**
     * Null or empty text stops rendering but leaves dirty and the old model as they were. A
     * non-empty text re-enables rendering and marks dirty only if it differs from the current
     * text.
     */
    public void setText(String text) {
        if (text == null || text.length() == 0) {
            this.render = false;
            this.text = "";
            return;
        }
        this.render = true;
        if (!text.equals(this.text)) {
            this.text = text;
            this.dirty = true;
        }
    }

    /**
     * Rebuilds the texture first if dirty. It then composes the model matrix as pre rotation,
     * translation, post rotation and scale, each multiplied on the right, so vertices are scaled
     * first and pre-rotated last.
     */
    private void prepareMatrix() {
        if (this.dirty) {
            updateTexture();
            this.dirty = false;
            // lowerLeftXOffset is half the bounds width, (right - left) / 2, and lowerLeftYOffset
            // is minus the middle of top and bottom. For example, bounds left 1, right 101, top
            // -15, bottom 5, in pixels before conversion, give 50 and 5.
            this.halfTopWorldUnits = 0.5f * this.textTopWorldUnits;
            this.halfWidthWorldUnits = this.textWidthWorldUnits * 0.5f;
            float halfTopWorldUnits = this.halfTopWorldUnits;
            this.lowerLeftXOffset = (-(this.textLeftWorldUnits * 0.5f)) + (this.textRightWorldUnits * 0.5f);
            this.lowerLeftYOffset = (-halfTopWorldUnits) - (this.textBottomWorldUnits * 0.5f);
        }
        Matrix.setIdentityM(matrices.mMatrix, 0);
        if (this.rotationPreZ != 0.0f) {
            Matrix.setRotateM(this.rotMatrix, 0, this.rotationPreZ, 0.0f, 0.0f, 1.0f);
            // Android's multiplyMM must not write into one of its own inputs, hence the copy into
            // tempMatrix.
            this.tempMatrix = matrices.mMatrix.clone();
            Matrix.multiplyMM(matrices.mMatrix, 0, this.tempMatrix, 0, this.rotMatrix, 0);
        }
        // Each case adds the x and y offsets to the position. Right anchors then move left by the
        // full text width and center anchors by half of it; top anchors add textTop and
        // vertical-center anchors add half of it. CenterXY has no case and takes the default,
        // which centers on both axes.
        switch (this.positionType) {
            case UpperLeft:
                Matrix.translateM(matrices.mMatrix, 0, this.xPosWorldUnits + this.lowerLeftXOffset, this.yPosWorldUnits + this.lowerLeftYOffset + this.textTopWorldUnits, 0.0f);
                break;
            case UpperRight:
                Matrix.translateM(matrices.mMatrix, 0, (this.xPosWorldUnits + this.lowerLeftXOffset) - this.textWidthWorldUnits, this.yPosWorldUnits + this.lowerLeftYOffset + this.textTopWorldUnits, 0.0f);
                break;
            case LowerLeft:
                Matrix.translateM(matrices.mMatrix, 0, this.xPosWorldUnits + this.lowerLeftXOffset, this.yPosWorldUnits + this.lowerLeftYOffset, 0.0f);
                break;
            case LowerRight:
                Matrix.translateM(matrices.mMatrix, 0, (this.xPosWorldUnits + this.lowerLeftXOffset) - this.textWidthWorldUnits, this.yPosWorldUnits + this.lowerLeftYOffset, 0.0f);
                break;
            case CenterXBottom:
                Matrix.translateM(matrices.mMatrix, 0, (this.xPosWorldUnits + this.lowerLeftXOffset) - this.halfWidthWorldUnits, this.yPosWorldUnits + this.lowerLeftYOffset, 0.0f);
                break;
            case CenterXTop:
                Matrix.translateM(matrices.mMatrix, 0, (this.xPosWorldUnits + this.lowerLeftXOffset) - this.halfWidthWorldUnits, this.yPosWorldUnits + this.lowerLeftYOffset + this.textTopWorldUnits, 0.0f);
                break;
            case CenterYLeft:
                Matrix.translateM(matrices.mMatrix, 0, this.xPosWorldUnits + this.lowerLeftXOffset, this.yPosWorldUnits + this.lowerLeftYOffset + this.halfTopWorldUnits, 0.0f);
                break;
            case CenterYRight:
                Matrix.translateM(matrices.mMatrix, 0, (this.xPosWorldUnits + this.lowerLeftXOffset) - this.textWidthWorldUnits, this.yPosWorldUnits + this.lowerLeftYOffset + this.halfTopWorldUnits, 0.0f);
                break;
            default:
                Matrix.translateM(matrices.mMatrix, 0, (this.xPosWorldUnits + this.lowerLeftXOffset) - this.halfWidthWorldUnits, this.yPosWorldUnits + this.lowerLeftYOffset + this.halfTopWorldUnits, 0.0f);
                break;
        }
        if (this.rotationPostZ != 0.0f) {
            Matrix.setRotateM(this.rotMatrix, 0, this.rotationPostZ, 0.0f, 0.0f, 1.0f);
            this.tempMatrix = matrices.mMatrix.clone();
            Matrix.multiplyMM(matrices.mMatrix, 0, this.tempMatrix, 0, this.rotMatrix, 0);
        }
        // Stretches the unit quad to the bitmap's world size times scale; the MVP is then vp times
        // model.
        Matrix.scaleM(matrices.mMatrix, 0, this.bitmapWidthWorldUnits * this.scale, this.bitmapHeightWorldUnits * this.scale, 1.0f);
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);
    }

    public void draw() {
        draw(GLColor.WHITE_RGBA);
    }

    public void draw(float[] envTint) {
        draw(null, envTint);
    }

    /**
     * Without a program, a fill-gradient text is drawn untinted so its colors show; otherwise
     * tints[0] tints the texture, so at least one tint must be passed. With a program, every tint
     * is passed through.
     */
    public void draw(UbermenschProgram ubermenschProgram, float[]... tints) {
        if (this.render) {
            prepareMatrix();
            if (ubermenschProgram == null) {
                if (this.fillGradientEnabled) {
                    this.texturedTintProgram.draw(this.model, matrices.mvpMatrix);
                } else {
                    this.texturedTintProgram.draw(this.model, matrices.mvpMatrix, tints[0]);
                }
            } else {
                ubermenschProgram.draw(this.model, matrices.mvpMatrix, tints);
            }
        }
    }

    /**
     * A null environment texture falls back to a plain tinted draw that uses colorMatrix as the
     * tint. Otherwise the model matrix is passed along with the MVP.
     */
    public void drawWithEnvironmental(Texture envTexture, float[] colorMatrix, float[] feather) {
        if (this.render) {
            if (envTexture == null) {
                draw(colorMatrix);
                return;
            }
            prepareMatrix();
            this.textEnvironmentalProgram.draw(this.model, envTexture, colorMatrix, matrices.mvpMatrix, matrices.mMatrix, feather);
        }
    }

    public float getWidthOfStringAtCurrentTextSize(String text) {
        return this.textPaint.measureText(text);
    }

    /**
     * Measures at the given size, then restores the instance size on the paint.
     */
    public float getWidthOfStringAtTextSize(String text, int textSize) {
        this.textPaint.setTextSize(textSize);
        float result = this.textPaint.measureText(text);
        this.textPaint.setTextSize(this.textSize);
        return result;
    }

    public String getText() {
        return this.text;
    }

    public boolean isEmpty() {
        return this.text == null || this.text.length() == 0;
    }

    public float getXPositionWorldUnits() {
        return this.xPosWorldUnits;
    }

    public float getYPosWorldUnits() {
        return this.yPosWorldUnits;
    }

    public void setPositionWorldUnits(float x, float y) {
        this.xPosWorldUnits = x;
        this.yPosWorldUnits = y;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return this.scale;
    }

    public void setPreRotation(float rotation) {
        this.rotationPreZ = rotation;
    }

    public float getPreRotation() {
        return this.rotationPreZ;
    }

    public void setPostRotation(float rotation) {
        this.rotationPostZ = rotation;
    }

    public float getPostRotation() {
        return this.rotationPostZ;
    }

    /**
     * Takes effect on the next rebuild; it does not mark dirty.
     */
    public void setMaxWidthPx(int maxWiddth) {
        this.maxBitmapWidthPx = maxWiddth;
    }

    public void setMaxHeightPx(int maxHeight) {
        this.maxBitmapHeightPx = maxHeight;
    }

    public int getMaxWidthPx() {
        return this.maxBitmapWidthPx;
    }

    public int getMaxHeightPx() {
        return this.maxBitmapHeightPx;
    }

    public void setPositionType(PositionType positionType) {
        this.positionType = positionType;
    }

    public PositionType getPositionType() {
        return this.positionType;
    }

    /**
     * Rebuilds without touching the matrices. Returns null if the text has been empty since
     * construction, because updateTexture has never built a model.
     */
    public Model getTexture() {
        if (this.dirty) {
            updateTexture();
            this.dirty = false;
        }
        return this.model;
    }

    /**
     * Also updates the paint at once, so measurements use the new size before the next rebuild.
     */
    public void setTextSize(int textSize) {
        if (this.textSize != textSize) {
            this.textSize = textSize;
            this.textPaint.setTextSize(textSize);
            this.dirty = true;
        }
    }

    public int getTextSize() {
        return this.textSize;
    }

    public void setFillGradientEnabled(boolean enabled) {
        if (this.fillGradientEnabled != enabled) {
            this.fillGradientEnabled = enabled;
            this.dirty = true;
        }
    }

    public boolean isFillGradientEnabled() {
        return this.fillGradientEnabled;
    }

    public void setStrokeGradientEnabled(boolean enabled) {
        if (this.strokeGradientEnabled != enabled) {
            this.strokeGradientEnabled = enabled;
            this.dirty = true;
        }
    }

    public boolean isStrokeGradientEnabled() {
        return this.strokeGradientEnabled;
    }

    /**
     * A null gradient is ignored and equality is checked through Gradient.equals. Only an enabled
     * gradient needs a rebuild, because a disabled one is never drawn.
     */
    public void setFillGradient(Gradient gradient) {
        if (gradient != null && !this.fillGradient.equals(gradient)) {
            this.fillGradient = gradient;
            if (this.fillGradientEnabled) {
                this.dirty = true;
            }
        }
    }

    public void setStrokeGradient(Gradient gradient) {
        if (gradient != null && !this.strokeGradient.equals(gradient)) {
            this.strokeGradient = gradient;
            if (this.strokeGradientEnabled) {
                this.dirty = true;
            }
        }
    }

    /**
     * Applied to the paint at once, so width measurements include the spacing before the bitmap is
     * rebuilt.
     */
    public void setLetterSpacing(float letterSpacing) {
        if (this.letterSpacing != letterSpacing) {
            this.letterSpacing = letterSpacing;
            this.textPaint.setLetterSpacing(letterSpacing);
            this.dirty = true;
        }
    }

    public void setDrawFill(boolean drawText) {
        if (this.drawFill != drawText) {
            this.drawFill = drawText;
            this.dirty = true;
        }
    }

    public void setDrawStroke(boolean drawStroke) {
        if (this.drawStroke != drawStroke) {
            this.drawStroke = drawStroke;
            this.dirty = true;
        }
    }

    /**
     * Outline means stroke only, with the fill turned off.
     */
    public void setDrawAsOutline(boolean drawAsOutline) {
        setDrawFill(!drawAsOutline);
        setDrawStroke(drawAsOutline);
    }

    public void setStrokeWidthPx(float strokeWidth) {
        if (this.strokeWidthPx != strokeWidth) {
            this.strokeWidthPx = strokeWidth;
            this.dirty = true;
        }
    }

    public void setDropShadowEnabled(boolean enabled) {
        if (this.dropShadowEnabled != enabled) {
            this.dropShadowEnabled = enabled;
            this.dirty = true;
        }
    }

    public void setDropShadowColor(int shadowColor) {
        if (this.shadowColor != shadowColor) {
            this.shadowColor = shadowColor;
            this.dirty = true;
        }
    }

    public int getDropShadowColor() {
        return this.shadowColor;
    }

    /**
     * If any one of the three values differs, all three are replaced and dirty is marked.
     */
    public void setDropShadowParams(float shadowRadius, float shadowDX, float shadowDY) {
        if (this.shadowRadiusPx != shadowRadius || this.shadowOffsetXPx != shadowDX || this.shadowOffsetYPx != shadowDY) {
            this.shadowRadiusPx = shadowRadius;
            this.shadowOffsetXPx = shadowDX;
            this.shadowOffsetYPx = shadowDY;
            this.dirty = true;
        }
    }

    public boolean isDropShadowEnabled() {
        return this.dropShadowEnabled;
    }

    public void forceRedraw() {
        this.dirty = true;
    }

    /**
     * Fits the text word by word into avalWidth pixels at the current size. It replaces this.text
     * with the part that fits, adding "..." when asked, and returns the rest, or an empty string
     * when everything fits.
     */
    public String trimStringToFitWidthInPixels(float avalWidth, boolean appendEllipses) {
        StringBuilder result = new StringBuilder();
        StringBuilder resetString = new StringBuilder();
        StringBuilder editedText = new StringBuilder();
        // The lookbehind split keeps each space on the word before it, so "ab cd ef" becomes "ab
        // ", "cd ", "ef" and the pieces join back without losing spaces.
        String[] words = getText().split("(?<= )");
        float currentWidth = 0.0f;
        boolean ellipsesAppended = false;
        for (int i = 0; i < words.length; i = i + 1) {
            String tempString = words[i];
            float wordWidth = getWidthOfStringAtTextSize(tempString, this.textSize);
            if (currentWidth + wordWidth <= avalWidth) {
                // When the ellipsis would reach the limit, characters are dropped from this word
                // until the fitted text plus the word plus "..." fits.
                if (appendEllipses && getWidthOfStringAtTextSize(editedText.toString() + tempString + "...", this.textSize) >= avalWidth) {
                    int origLength = tempString.length();
                    String trimmedString = tempString;
                    while (getWidthOfStringAtTextSize(editedText.toString() + trimmedString + "...", this.textSize) > avalWidth && trimmedString.length() > 0) {
                        trimmedString = trimmedString.substring(0, trimmedString.length() - 1);
                    }
                    // The ellipsis cut is skipped only when this is the last word and exactly one
                    // character had to go; then the whole word is kept without an ellipsis.
                    // Otherwise the returned rest is the dropped tail of this word followed by the
                    // later words.
                    if (i != words.length - 1 || trimmedString.length() != origLength - 1) {
                        editedText.append(trimmedString + "...");
                        ellipsesAppended = true;
                        setText(editedText.toString());
                        updateTexture();
                        for (int j = i + 1; j < words.length; j++) {
                            resetString.append(words[j]);
                        }
                        result.insert(0, tempString.substring(trimmedString.length()) + resetString);
                        return result.toString();
                    } else {
                        editedText.append(tempString);
                        ellipsesAppended = false;
                    }
                } else {
                    editedText.append(tempString);
                }
                setText(editedText.toString());
                updateTexture();
                // The running width is re-measured from the whole fitted text and truncated to
                // whole pixels.
                currentWidth = (int) getWidthOfStringAtTextSize(getText(), this.textSize);
            } else if (currentWidth > 0.0f) {
                if (appendEllipses && !ellipsesAppended) {
                    setText(editedText.append("...").toString());
                    updateTexture();
                }
                for (int j = i; j < words.length; j++) {
                    resetString.append(words[j]);
                }
                result.insert(0, resetString);
                return result.toString();
            } else {
                int origLength = tempString.length();
                int cutIndex = origLength - 1;
                String cutString = tempString;
                while (getWidthOfStringAtTextSize(cutString, this.textSize) > avalWidth && cutIndex >= 0) {
                    result.insert(0, cutString.charAt(cutIndex));
                    if (appendEllipses && !ellipsesAppended) {
                        String shortened = cutString.substring(0, cutIndex);
                        cutString = shortened + "...";
                    } else {
                        String shortened = cutString.substring(0, cutIndex);
                        cutString = shortened;
                    }
                    cutIndex--;
                }
                for (int j = i + 1; j < words.length; j++) {
                    result.append(words[j]);
                }
                // Only setText is called here, so the texture is rebuilt later through the dirty
                // flag rather than immediately.
                setText(cutString);
                return result.toString();
            }
        }
        return result.toString();
    }

    /**
     * Selects which point of the text the world position refers to.
     */
    public enum PositionType {
        UpperLeft,
        UpperRight,
        LowerLeft,
        LowerRight,
        CenterXBottom,
        CenterXTop,
        CenterXY,
        CenterYLeft,
        CenterYRight
    }
}
