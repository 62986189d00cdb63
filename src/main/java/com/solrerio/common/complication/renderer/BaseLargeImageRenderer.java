/*
 * Turns an Icon into a square-cropped textured quad and draws it centered at a percent position
 * inside percent-space bounds, sized from the smaller bounds side. Drawing uses the injected tint
 * program when tinting is on, and the plain textured program otherwise. When luminance calculation
 * is enabled, setImage starts a background task that writes isDark from the bitmap. All instances
 * share one static matrix set: drawImage writes mMatrix and mvpMatrix and reads vpMatrix, which
 * this class never sets.
 */
package com.solrerio.common.complication.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Icon;
import android.opengl.Matrix;
import android.os.AsyncTask;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import javax.inject.Inject;

public class BaseLargeImageRenderer {
    public static final String TAG = "BaseLargeImageRenderer";
    /**
     * Static, so every instance overwrites the same mMatrix and mvpMatrix while drawing.
     */
    public static final GLMatrixManager matrices = new GLMatrixManager();

    // model
    public AsyncTask calculateLuminanceAsyncTask;
    /**
     * Null means nothing is drawn; setImage replaces it and frees the old materials.
     */
    public Model imageModel;
    public float imageMaxSizePercent = 1f;
    public RectF boundsRect = new RectF();

    // positions are in 0f to 1f space
    public float imagePosXPercent = 0.5f, imagePosYPercent = 0.5f;

    // cached
    public float imageXWorldUnits = 0f, imageYWorldUnits = 0f;
    public float imageWidthWorldUnits = 0f, imageHeightWorldUnits = 0f;

    @Inject
    public UbermenschProgram colorBlendProgram;
    @Inject
    public TexturedProgram texturedProgram;

    public final float[] imageTintColor = new float[]{1f, 1f, 1f, 1f};
    public boolean shouldTintImage = false;
    /**
     * Written by the background luminance task, and read through isDark().
     */
    public boolean isDark;
    public boolean calculateLuminance = false;

    public BaseLargeImageRenderer() {
        // Fills colorBlendProgram and texturedProgram; until this runs, both are null and
        // drawImage would fail.
        SharedCommonProgramComponent.commonProgramComponent.inject(this);
    }

    public void build() {
        updateBounds();
    }

    /**
     * The image is drawn whether or not burn-in protection mode is on.
     */
    public void draw(boolean burnInProtectionMode) {
        if (imageModel != null) {
            drawImage(imageModel);
        }
    }

    public void drawImage(Model modelToDraw) {
        // Identity, then translate, then scale, so the unit quad is first scaled to the image size
        // and then moved to its center; mvp is vp times model.
        Matrix.setIdentityM(matrices.mMatrix, 0);
        Matrix.translateM(matrices.mMatrix, 0, imageXWorldUnits, imageYWorldUnits, 0);
        Matrix.scaleM(matrices.mMatrix, 0, imageWidthWorldUnits, imageHeightWorldUnits, 1f);
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);


        if (shouldTintImage) {
            colorBlendProgram.draw(modelToDraw, matrices.mvpMatrix, imageTintColor);
        } else {
            texturedProgram.draw(modelToDraw, matrices.mvpMatrix);
        }
    }

    public boolean isDark() {
        return isDark;
    }

    public BaseLargeImageRenderer setBounds(RectF bounds) {
        if (!boundsRect.equals(bounds)) {
            boundsRect.set(bounds);
            updateBounds();
        }
        return this;
    }

    public BaseLargeImageRenderer setCalculateLuminance(boolean calculateLuminance) {
        this.calculateLuminance = calculateLuminance;
        return this;
    }

    public void setImage(Icon image, Context context) {
        // Frees the old model's materials before replacing it; this also runs when imageModel is
        // null.
        Model.deleteMaterials(imageModel);
        imageModel = null;

        if (image != null) {
            // The bitmap is cropped to a square before becoming a quad, and the same bitmap is
            // handed to the luminance task.
            Bitmap bitmap = ComplicationUtil.cropSquareBitmap(ComplicationUtil.getBitmapNoFlip(image.loadDrawable(context)));
            imageModel = ModelLoader.createUnitQuadModelFromBitmap(bitmap);

            if (calculateLuminance) {
                // isDark reads true until the new background result arrives; any earlier task is
                // cancelled first.
                isDark = true;
                if (calculateLuminanceAsyncTask != null) {
                    calculateLuminanceAsyncTask.cancel(true);
                }
                calculateLuminanceAsyncTask = new CalculateLuminanceAsyncTask().execute(bitmap);
            }

            // The drawn size depends on the model, so the cached size is refreshed after each new
            // image.
            updateBounds();
        }
    }

    public BaseLargeImageRenderer setImageMaxSizePercent(float sizePercent) {
        this.imageMaxSizePercent = sizePercent;
        return this;
    }

    public BaseLargeImageRenderer setImagePosXPercent(float posXPercent) {
        this.imagePosXPercent = posXPercent;
        return this;
    }

    public BaseLargeImageRenderer setImagePosYPercent(float posYPercent) {
        this.imagePosYPercent = posYPercent;
        return this;
    }

    /**
     * Copies the first four entries into the existing array; color must hold at least four values.
     */
    public BaseLargeImageRenderer setTintColor(float[] color) {
        imageTintColor[0] = color[0];
        imageTintColor[1] = color[1];
        imageTintColor[2] = color[2];
        imageTintColor[3] = color[3];
        return this;
    }

    public BaseLargeImageRenderer shouldTintImage(boolean should) {
        this.shouldTintImage = should;
        return this;
    }

    public void updateBounds() {
        imageXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left + boundsRect.width() * imagePosXPercent);
        imageYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top + boundsRect.height() * imagePosYPercent);
        // The smaller side limits the size; for example, width 0.4 and height 0.3 with
        // imageMaxSizePercent 1 give maxBoundsSize 0.3.
        float minWidthHeight = boundsRect.width() > boundsRect.height() ? boundsRect.height() : boundsRect.width();
        float maxBoundsSize = minWidthHeight * imageMaxSizePercent;

        // Width and height both come from the model and the same limit, and can be computed while
        // imageModel is null.
        imageWidthWorldUnits = ComplicationUtil.getIconWidthWorldUnits(imageModel, maxBoundsSize);
        imageHeightWorldUnits = ComplicationUtil.getIconHeightWorldUnits(imageModel, maxBoundsSize);
    }

    private class CalculateLuminanceAsyncTask extends AsyncTask<Bitmap, Void, Void> {
        public CalculateLuminanceAsyncTask() {}

        @Override
        public Void doInBackground(Bitmap... bitmaps) {
            isDark = ComplicationUtil.isDark(bitmaps[0]);
            return null;
        }
    }
}
