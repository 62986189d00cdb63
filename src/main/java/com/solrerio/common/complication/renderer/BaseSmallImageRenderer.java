/*
 * Turns an Icon into a quad and draws it at a percent position inside percent-space bounds, using
 * the injected blend program with an opacity and an RGBA color. Shape 1 becomes a circle-cropped
 * bitmap sized by imageSizePercent; any other shape goes through
 * ComplicationUtil.createModelFromIcon and is sized by iconSizePercent. The chosen percent is
 * stored in imageMaxSizePercent, which updateBounds applies to the smaller bounds side. Nothing is
 * drawn in burn-in protection mode. The static matrices are shared by all instances, and vpMatrix
 * is read but never set here.
 */
package com.solrerio.common.complication.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Icon;
import android.opengl.Matrix;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.programs.UbermenschProgram;

import javax.inject.Inject;

public class BaseSmallImageRenderer {
    public static final String TAG = "BaseSmallImageRenderer";
    public static final GLMatrixManager matrices = new GLMatrixManager();

    // model
    public Model imageModel;
    public float imageSizePercent = 0.65f;
    public float iconSizePercent = 0.65f;
    /**
     * Starts equal to iconSizePercent; setImage overwrites it depending on the shape.
     */
    public float imageMaxSizePercent = iconSizePercent;
    public RectF boundsRect = new RectF();

    public float opacity = 1f;
    /**
     * Holds the array reference itself, starting with GLColor.WHITE_RGBA; setColor swaps the
     * reference without copying.
     */
    public float[] color = GLColor.WHITE_RGBA;

    // positions are in 0f to 1f space
    public float imagePosXPercent = 0.5f, imagePosYPercent = 0.5f;

    // cached
    public float imageXWorldUnits = 0f, imageYWorldUnits = 0f;
    public float imageWidthWorldUnits = 0f, imageHeightWorldUnits = 0f;

    @Inject
    public UbermenschProgram multiplyBlendProgram;

    public BaseSmallImageRenderer() {
        SharedCommonProgramComponent.commonProgramComponent.inject(this);
    }

    public void build() {
        updateBounds();
    }

    /**
     * Override this to customize the way the image is "cropped",
     * for example, you could round corners.
     * This is used in the setImage(Icon, int, Context) method.
     *
     * @param bitmap the source bitmap
     * @return the cropped bitmap
     */
    public Bitmap cropToCircle(Bitmap bitmap) {
        return ComplicationUtil.cropCircleBitmap(bitmap);
    }

    public void draw(boolean burnInProtectionMode) {
        // Burn-in protection mode always hides the image.
        if (!burnInProtectionMode && imageModel != null) {
            drawImage(imageModel);
        }
    }

    public void drawImage(Model modelToDraw) {
        Matrix.setIdentityM(matrices.mMatrix, 0);
        Matrix.translateM(matrices.mMatrix, 0, imageXWorldUnits, imageYWorldUnits, 0);
        Matrix.scaleM(matrices.mMatrix, 0, imageWidthWorldUnits, imageHeightWorldUnits, 1);
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);

        // Opacity is already clamped to 0..1 by setOpacity; color is whatever array was last set.
        multiplyBlendProgram.draw(modelToDraw, matrices.mvpMatrix, opacity, this.color);
    }

    public BaseSmallImageRenderer setBounds(RectF bounds) {
        if (!boundsRect.equals(bounds)) {
            boundsRect.set(bounds);
            updateBounds();
        }

        return this;
    }

    public void setColor(float[] color) {
        this.color = color;
    }

    /**
     * Used only at the next non-null setImage, not for the current image.
     */
    public BaseSmallImageRenderer setIconSizePercent(float sizePercent) {
        this.iconSizePercent = sizePercent;
        return this;
    }

    public void setImage(Icon image, int shape, Context context) {
        // Frees the previous model; with a null image, the renderer is simply left empty.
        Model.deleteMaterials(imageModel);
        imageModel = null;

        if (image != null) {
            // shape 1 is drawn as a cropped circular image, anything else as an icon
            if (shape == 1) {
                imageModel = ModelLoader.createUnitQuadModelFromBitmap(this.cropToCircle(ComplicationUtil.getBitmapNoFlip(image.loadDrawable(context))));
                // The circle crop uses imageSizePercent, while icons use iconSizePercent.
                imageMaxSizePercent = imageSizePercent;
            } else {
                imageMaxSizePercent = iconSizePercent;
                imageModel = ComplicationUtil.createModelFromIcon(image, context);
            }

            // Runs after both the model and imageMaxSizePercent are set, because the size depends
            // on both.
            updateBounds();
        }
    }

    public BaseSmallImageRenderer setImagePosXPercent(float posXPercent) {
        this.imagePosXPercent = posXPercent;
        return this;
    }

    public BaseSmallImageRenderer setImagePosYPercent(float posYPercent) {
        this.imagePosYPercent = posYPercent;
        return this;
    }

    public BaseSmallImageRenderer setImageSizePercent(float sizePercent) {
        this.imageSizePercent = sizePercent;
        return this;
    }

    public BaseSmallImageRenderer setOpacity(float opacity) {
        // Values outside 0..1 are clamped; for example, 1.4 becomes 1 and -0.2 becomes 0.
        this.opacity = MathUtilities.clamp(opacity, 0f, 1f);

        return this;
    }

    public void updateBounds() {
        imageXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left + boundsRect.width() * imagePosXPercent);
        imageYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top + boundsRect.height() * imagePosYPercent);
        // With width 0.5, height 0.4 and imageMaxSizePercent 0.65, maxBoundsSize is 0.4 * 0.65 =
        // 0.26.
        float minWidthHeight = boundsRect.width() > boundsRect.height() ? boundsRect.height() : boundsRect.width();
        float maxBoundsSize = minWidthHeight * imageMaxSizePercent;

        imageWidthWorldUnits = ComplicationUtil.getIconWidthWorldUnits(imageModel, maxBoundsSize);
        imageHeightWorldUnits = ComplicationUtil.getIconHeightWorldUnits(imageModel, maxBoundsSize);

    }

}
