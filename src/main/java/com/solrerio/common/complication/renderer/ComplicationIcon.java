/*
 * Renders a complication icon as a textured quad in OpenGL. setIcon turns the platform Icon into a
 * bitmap and records its size in world units, while the shadow and gradient setters only mark the
 * instance dirty. On the next draw, a dirty instance rebuilds its texture by painting the icon,
 * with an optional blurred drop shadow and gradient fill, into a padded bitmap that becomes a new
 * quad model. Each draw fits the icon inside the given box and combines the shared static matrices
 * with the caller's view-projection matrix before passing the result to the injected tint program.
 */
package com.solrerio.common.complication.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Icon;
import android.opengl.Matrix;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.util.Gradient;

public class ComplicationIcon {

    /**
     * Shared by every instance. draw reads vpMatrix from it, so the caller must set vpMatrix
     * before drawing, and each call overwrites mMatrix, rotMatrix and mvpMatrix.
     */
    public static final GLMatrixManager matrices = new GLMatrixManager();


    /**
     * Quad textured with the padded drawing; replaced each time the texture is rebuilt.
     */
    public Model model;
    public Bitmap icon;
    /**
     * Size of the bare icon, used only to compute the fit scale; the bitmap sizes below include
     * the shadow padding and set the quad's actual size.
     */
    public float iconWidthWorldUnits;
    public float iconHeightWorldUnits;
    public float bitmapWidthWorldUnits;
    public float bitmapHeightWorldUnits;

    public float shadowRadiusPx = 2f;
    public float shadowOffsetXPx = 0f;
    public float shadowOffsetYPx = 1f;
    public boolean dropShadowEnabled = false;
    public int shadowColor = 0xCC000000;

    public boolean gradientEnabled = false;
    public Gradient gradient = new Gradient(Gradient.Type.VERTICAL, new int[] {0xFF444444, Color.WHITE}, null);

    /**
     * Set by any setter that changes the look; draw rebuilds once and clears it, so several
     * changes between draws cost a single rebuild.
     */
    public boolean dirty = false;

    public TexturedTintProgram texturedTintProgram;

    public ComplicationIcon() {
        SharedCommonProgramComponent.commonProgramComponent.inject(this);
    }


    public int getDropShadowColor() { return shadowColor; }

    public Bitmap getICon() {
        return icon;
    }

    public float getIconHeightWorldUnits() {
        return iconHeightWorldUnits;
    }

    public float getIconWidthWorldUnits() {
        return iconWidthWorldUnits;
    }

    public boolean isDropShadowEnabled() { return dropShadowEnabled; }

    public boolean isGradientEnabled() { return gradientEnabled; }

    private void updateTexture() {
        if (icon == null) return;

        Bitmap drawing = drawIconToBitmap(icon);

        Model.deleteMaterials(model);
        model = ModelLoader.createUnitQuadModelFromBitmap(drawing);

        bitmapWidthWorldUnits = drawing.getWidth() * GLSystemProperties.pxToWorldUnits;
        bitmapHeightWorldUnits = drawing.getHeight() * GLSystemProperties.pxToWorldUnits;
    }

    public void setIcon(Icon icon, Context context) {
        // A null icon is ignored, keeping the previous bitmap and dirty state.
        if (icon != null) {
            this.icon = ComplicationUtil.getBitmapNoFlip(icon.loadDrawable(context));
            iconWidthWorldUnits = this.icon.getWidth() * GLSystemProperties.pxToWorldUnits;
            iconHeightWorldUnits = this.icon.getHeight() * GLSystemProperties.pxToWorldUnits;
            dirty = true;
        }
    }

    public void setDropShadowColor(int color) {
        if (this.shadowColor != color) {
            this.shadowColor = color;
            dirty = true;
        }
    }

    public void setDropShadowEnabled(boolean b) {
        if (dropShadowEnabled != b) {
            dropShadowEnabled = b;
            dirty = true;
        }
    }

    public void setDropShadowParams(float shadowRadiusPx, float shadowOffsetXPx, float shadowOffsetYPx) {
        if (this.shadowRadiusPx != shadowRadiusPx || this.shadowOffsetXPx != shadowOffsetXPx || this.shadowOffsetYPx != shadowOffsetYPx) {
            this.shadowRadiusPx = shadowRadiusPx;
            this.shadowOffsetXPx = shadowOffsetXPx;
            this.shadowOffsetYPx = shadowOffsetYPx;
            dirty = true;
        }
    }

    public void setGradient(Gradient gradient) {
        if (!this.gradient.equals(gradient)) {
            this.gradient = gradient;
            // A new gradient only affects the texture while gradients are on; enabling them later
            // sets dirty anyway.
            if (gradientEnabled) dirty = true;
        }
    }
    public void setGradientEnabled(boolean b) {
        if (gradientEnabled != b) {
            gradientEnabled = b;
            dirty = true;
        }
    }

    /**
     * Margin for the shadow: blur radius plus the larger offset, e.g. radius 2 and offsets 0, 1
     * give 3.
     */
    private float computeDropShadowPadding() {
        float useOffsetXPx = Math.max(shadowOffsetXPx, shadowOffsetYPx);
        return shadowRadiusPx + useOffsetXPx;
    }

    private Bitmap drawIconToBitmap(Bitmap icon) {
        Bitmap bitmap;

        // Adds a 1 px margin, so the defaults give 4 px; paddingWidthPx covers both sides, 8 px,
        // making a 48x48 icon a 56x56 canvas.
        final float dropShadowPaddingPx = computeDropShadowPadding() + 1f;
        final int paddingWidthPx = (int) (2f * dropShadowPaddingPx);

        {
            int width = icon.getWidth();
            int height = icon.getHeight();
            // Limit each side of the icon to at most 500 px.
            height = MathUtilities.clamp(height, 1, 500);
            width = MathUtilities.clamp(width, 1, 500);
            // ALPHA_8 keeps only the icon's coverage, and drawing this mask later takes its colour
            // or shader from the paint. The icon is drawn unscaled at 0, 0, so the part of a side
            // longer than 500 px falls outside the bitmap.
            bitmap = Bitmap.createBitmap(width + paddingWidthPx, height + paddingWidthPx, Bitmap.Config.ALPHA_8);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        {
            canvas.drawBitmap(icon, 0, 0, paint);
        }
        paint.reset();
        paint.setAntiAlias(true);

        if (dropShadowEnabled) {
            paint.setColor(shadowColor);
            paint.setMaskFilter(new BlurMaskFilter(shadowRadiusPx, BlurMaskFilter.Blur.NORMAL));
        }
        paint.setFilterBitmap(true);

        // Full-colour target of the same padded size; the shadow is drawn first so the icon lands
        // on top of it.
        Bitmap drawing = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas draw = new Canvas(drawing);

        if (dropShadowEnabled) {
            // Blurred copy of the mask in shadowColor, shifted by the offsets from the icon
            // position, e.g. at (4, 5) with the defaults.
            draw.drawBitmap(bitmap, dropShadowPaddingPx + shadowOffsetXPx, dropShadowPaddingPx + shadowOffsetYPx, paint);
        }
        // Dropping the blur and using white leaves a plain white shape that the tint program can
        // colour, unless a gradient shader paints it instead.
        paint.setMaskFilter(null);
        paint.setColor(Color.WHITE);
        if (gradientEnabled) {
            paint.setShader(new LinearGradient(gradient.getType().getStartX() * icon.getWidth(),
                                               gradient.getType().getStartY() * icon.getHeight(),
                                               gradient.getType().getEndX() * icon.getWidth(),
                                               gradient.getType().getEndY() * icon.getHeight(),
                                               gradient.getColors(),
                                               gradient.getPositions(),
                                               Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
        }
        draw.drawBitmap(bitmap, dropShadowPaddingPx, dropShadowPaddingPx, paint);
        bitmap.recycle();

        return drawing;
    }

    public void draw(float x, float y, float sizeX, float sizeY) {
        draw(x, y, sizeX, sizeY, GLColor.WHITE_RGBA);
    }

    public void draw(float x, float y, float sizeX, float sizeY, float orientation) {
        draw(x,y,sizeX,sizeY,GLColor.WHITE_RGBA,orientation);
    }

    public void draw(float x, float y, float sizeX, float sizeY, float[] tintColor) {
        if (icon == null) return;

        if (dirty) {
            updateTexture();
            dirty = false;
        }

        // Uniform fit: a 0.5 x 0.5 icon in a 2 x 1 box gives scales 4 and 2, so 2 is used and the
        // icon fills 1 x 1 with its aspect kept.
        float scaleX = sizeX / iconWidthWorldUnits;
        float scaleY = sizeY / iconHeightWorldUnits;

        float scale = Math.min(scaleX, scaleY);

        Matrix.setIdentityM(matrices.mMatrix, 0);
        Matrix.translateM(matrices.mMatrix, 0, x, y, 0);
        // Scaling by the padded bitmap size makes the icon itself match the fitted size, with the
        // shadow margin extending past it.
        Matrix.scaleM(matrices.mMatrix, 0, bitmapWidthWorldUnits * scale, bitmapHeightWorldUnits * scale, 1);

        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);

        // With a gradient the colours are already baked into the texture, so no tint is passed;
        // otherwise the white shape takes tintColor.
        if (gradientEnabled) {
            texturedTintProgram.draw(model, matrices.mvpMatrix);
        } else {
            texturedTintProgram.draw(model, matrices.mvpMatrix, tintColor);
        }

    }

    /**
     * Same steps as the unrotated overload, plus a rotation of orientation degrees about the z
     * axis.
     */
    public void draw(float x, float y, float sizeX, float sizeY, float[] tintColor, float orientation) {
        if (icon == null) return;

        if (dirty) {
            updateTexture();
            dirty = false;
        }

        float scaleX = sizeX / iconWidthWorldUnits;
        float scaleY = sizeY / iconHeightWorldUnits;

        float scale = Math.min(scaleX, scaleY);

        Matrix.setIdentityM(matrices.mMatrix, 0);
        Matrix.translateM(matrices.mMatrix, 0, x, y, 0);

        Matrix.setIdentityM(matrices.rotMatrix,0);
        Matrix.rotateM(matrices.rotMatrix, 0, orientation, 0, 0, 1.0f);
        // Rotation is applied after translation and before scaling, so the quad rotates about x, y.
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.mMatrix, 0, matrices.rotMatrix, 0);
        Matrix.scaleM(matrices.mMatrix, 0, matrices.mvpMatrix, 0, bitmapWidthWorldUnits * scale, bitmapHeightWorldUnits * scale, 1);

        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);

        if (gradientEnabled) {
            texturedTintProgram.draw(model, matrices.mvpMatrix);
        } else {
            texturedTintProgram.draw(model, matrices.mvpMatrix, tintColor);
        }

    }

}
