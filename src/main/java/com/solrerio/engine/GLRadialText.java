/*
 * Draws text bent along circular arcs over a square as wide as the screen. Callers edit the
 * RadialTextData entries returned by getRadialTextData, and each setter marks its entry dirty only
 * when the value changes. On draw, any dirty entry triggers painting all entries onto two bitmaps,
 * one for normal and one for ambient mode. These become textured unit quads, and the chosen quad
 * is drawn with the injected TexturedProgram using view-projection times the 4× model scale.
 */
package com.solrerio.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.opengl.Matrix;
import android.text.TextPaint;

import com.solrerio.engine.dagger.SharedEngineProgramComponent;
import com.solrerio.engine.programs.TexturedProgram;

public class GLRadialText {
    public TexturedProgram texturedProgram;
    /**
     * Own camera and scale setup; only vpMatrix, initModelMatrix and mvpMatrix are used here.
     */
    public final GLMatrixManager matrices = new GLMatrixManager();
    public RadialTextData[] radialTextData = null;
    public Model model;
    public Model modelAmbient;
    public TextPaint textPaint;

    public static class RadialTextData {
        public boolean renderInAmbient;
        public int color;
        public Paint.Align align;
        public float radius;
        public float startAngle;
        public Paint.Style style;
        public float sweepAngle;
        public String text;
        public boolean isDirty = true;

        /**
         * Color -1 is opaque white; an entry starts dirty so the first draw builds textures, and
         * with null text it paints nothing.
         */
        public RadialTextData() {
            color = -1;
            style = Paint.Style.FILL;
            align = Paint.Align.CENTER;
        }

        public Paint.Align getAlign() {
            return this.align;
        }

        public int getColor() {
            return this.color;
        }

        public float getRadius() {
            return this.radius;
        }

        public float getStartAngle() {
            return this.startAngle;
        }

        public Paint.Style getStyle() {
            return this.style;
        }

        public float getSweepAngle() {
            return this.sweepAngle;
        }

        public String getText() {
            return this.text;
        }

        public boolean isDirty() {
            return this.isDirty;
        }

        public boolean isRenderInAmbient() {
            return this.renderInAmbient;
        }

        public RadialTextData setAlign(Paint.Align align) {
            if (this.align != align) {
                this.align = align;
                this.isDirty = true;
            }
            return this;
        }

        public RadialTextData setColor(int color) {
            if (this.color != color) {
                this.color = color;
                this.isDirty = true;
            }
            return this;
        }

        public RadialTextData setDirty(boolean isDirty) {
            this.isDirty = isDirty;
            return this;
        }

        public RadialTextData setRadius(float radius) {
            if (this.radius != radius) {
                this.radius = radius;
                this.isDirty = true;
            }
            return this;
        }

        public RadialTextData setRenderInAmbient(boolean renderInAmbient) {
            if (this.renderInAmbient != renderInAmbient) {
                this.renderInAmbient = renderInAmbient;
                this.isDirty = true;
            }
            return this;
        }

        public RadialTextData setStartAngle(float startAngle) {
            if (this.startAngle != startAngle) {
                this.startAngle = startAngle;
                this.isDirty = true;
            }
            return this;
        }

        public RadialTextData setStyle(Paint.Style style) {
            if (this.style != style) {
                this.style = style;
                this.isDirty = true;
            }
            return this;
        }

        public RadialTextData setSweepAngle(float sweepAngle) {
            if (this.sweepAngle != sweepAngle) {
                this.sweepAngle = sweepAngle;
                this.isDirty = true;
            }
            return this;
        }

        /**
         * Null is ignored, so text once set cannot be cleared through this setter.
         */
        public RadialTextData setText(String newText) {
            if (newText != null) {
                if (!newText.equals(this.text)) {
                    this.text = newText;
                    this.isDirty = true;
                }
            }
            return this;
        }
    }

    public GLRadialText(Context context, String fontName, float size, int maxTextLines) {
        // Fills texturedProgram; the shared component must already exist.
        SharedEngineProgramComponent.engineProgramComponent.inject(this);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), fontName);
        textPaint = new TextPaint();

        // initialize the text paint object
        textPaint.setTypeface(tf);
        textPaint.setTextSize(size);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);

        // Entry count is fixed here; draw and renderToBitmap walk every slot.
        radialTextData = new RadialTextData[maxTextLines];
        for (int i=0; i < maxTextLines; i++) {
            radialTextData[i] = new RadialTextData();
        }
    }

    public Bitmap renderToBitmap(boolean ambient) {
        Path textPath = new Path();
        int screenWidth = GLSystemProperties.screenWidthPx;
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        for (RadialTextData data : radialTextData) {
            if (ambient && !data.isRenderInAmbient()) {
                continue;
            }
            // Flags clear even for null text; entries skipped in the ambient pass keep theirs,
            // which is why updateTexture runs the normal pass first.
            data.setDirty(false);
            if (data.getText() == null) {
                continue;
            }

            float quarterWidth = screenWidth * 0.25f;

            // Circle radius in pixels works out to radius × width/4: with width 400 and radius 1,
            // top is 100 and bottom 300, giving a circle of radius 100; radius 2 fills the bitmap.
            float targetRadius = quarterWidth * (2f - data.getRadius());
            float sweepAngle = data.getSweepAngle();
            final float yNudge = 0.70f * textPaint.getTextSize();
            // nudge text up
            if (sweepAngle < 0) {
                // For negative sweeps the circle grows by 0.7 × text size, for example 14 px at
                // size 20.
                targetRadius -= yNudge;
            }

            float top = targetRadius;
            float bottom = screenWidth - top;

            textPath.reset();
            // Angles are in degrees from 3 o'clock, positive clockwise on the canvas; the same
            // value serves as left and top.
            textPath.addArc(top, top, bottom, bottom, data.getStartAngle(), data.getSweepAngle());

            // The paint is shared, so color, style and align are reset for every entry; ambient
            // forces opaque white.
            textPaint.setColor(ambient ? 0xFFFFFFFF : data.getColor());
            textPaint.setStyle(data.getStyle());
            textPaint.setTextAlign(data.getAlign());
            canvas.drawTextOnPath(data.getText(), textPath, 0, 0, textPaint);
        }

        return bitmap;
    }

    private void updateTexture() {
        // Both bitmaps are rebuilt from all entries whenever any entry changed.
        Model.deleteMaterials(model);
        Model.deleteMaterials(modelAmbient);
        model = ModelLoader.createUnitQuadModelFromBitmap(renderToBitmap(false));
        modelAmbient = ModelLoader.createUnitQuadModelFromBitmap(renderToBitmap(true));
    }

    public void draw(boolean ambient) {
        // Check to see if data is dirty
        for (RadialTextData data : radialTextData) {
            if (data.isDirty()) {
                // update texture
                updateTexture();
                // One rebuild covers every entry and clears all flags, so scanning further is
                // unnecessary.
                break;
            }
        }

        // Recomputed every frame from vpMatrix and the fixed scale.
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.initModelMatrix, 0);
        texturedProgram.draw(ambient ? modelAmbient : model, matrices.mvpMatrix);
    }

    /**
     * Returns the live array, not a copy, so caller edits show up on the next draw.
     */
    public RadialTextData[] getRadialTextData() {
        return radialTextData;
    }
}
