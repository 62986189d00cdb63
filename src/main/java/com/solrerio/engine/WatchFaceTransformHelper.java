/*
 * Turns pixel dimensions into 4x4 model matrices for a watch face that spans 4 world units on each
 * side. The constructor fixes one pixels-to-world ratio, and every createTransform method reads
 * it, resets the caller's array to identity from offset 0 and writes a scale (plus a translation
 * in some overloads) into it. The Model overloads take the diffuse texture of object 0, mesh 0 and
 * pass it to the matching Texture overload, which feeds the texture's width and height to
 * createTransformForPixelSize or builds its own offset matrix.
 */
package com.solrerio.engine;

import android.opengl.Matrix;

public class WatchFaceTransformHelper
{
    public static final float WATCH_FACE_SIZE_WORLD_UNITS = 4.0f;
    
    // --
    public float pixelsToWorldUnits;
    // --
    
    public float getPixelsToWorldUnits() {
        return pixelsToWorldUnits;
    }
    
    /**
     * A sizePixels of 360 gives 4 / 360 ≈ 0.0111 world units per pixel; a zero size gives an
     * infinite ratio, because float division does not throw.
     */
    public WatchFaceTransformHelper(float sizePixels) {
        // world are 4x4
        pixelsToWorldUnits = WATCH_FACE_SIZE_WORLD_UNITS / sizePixels;
    }
    
    public WatchFaceTransformHelper() {
        // default for 360x360
        pixelsToWorldUnits = WATCH_FACE_SIZE_WORLD_UNITS / 360.0f;
    }
    
    public void createTransformForPixelSize(float[] outModelTransform, float sx, float sy) {
        Matrix.setIdentityM(outModelTransform, 0);
        // Z scale stays 1, so only x and y are converted; a 90 px wide texture at the 360 px
        // default becomes 90 * 0.0111 = 1 world unit wide.
        Matrix.scaleM(outModelTransform, 0, sx * pixelsToWorldUnits, sy * pixelsToWorldUnits, 1);
    }
    
    public void createTransformForPixelSize(float[] outModelTransform, float sx, float sy, float tx, float ty) {
        Matrix.setIdentityM(outModelTransform, 0);
        // translateM followed by scaleM leaves M = T * S, so vertices are scaled first and the
        // translation is not multiplied by sx or sy.
        Matrix.translateM(outModelTransform, 0, tx * pixelsToWorldUnits, ty * pixelsToWorldUnits, 0);
        Matrix.scaleM(outModelTransform, 0, sx * pixelsToWorldUnits, sy * pixelsToWorldUnits, 1);
    }
    
    public void createTransformForTexture(float[] outModelTransform, Model image) {
        // only look at object 0 and mesh 0
        createTransformForTexture(outModelTransform, image.getObject(0).getMesh(0).getMaterial().getDiffuseTexture());
    }
    
    public void createTransformForTexture(float[] outModelTransform, Model image, float yOffset) {
        // only look at object 0 and mesh 0
        createTransformForTexture(outModelTransform, image.getObject(0).getMesh(0).getMaterial().getDiffuseTexture(), yOffset);
    }

    public void createTransformForTexture(float[] outModelTransform, Model image, float tx, float ty) {
        // only look at object 0 and mesh 0
        createTransformForTexture(outModelTransform, image.getObject(0).getMesh(0).getMaterial().getDiffuseTexture(), tx, ty);
    }
    
    public void createTransformForTexture(float[] outModelTransform, Texture texture) {
        createTransformForPixelSize(outModelTransform, texture.getWidth(), texture.getHeight());
    }
    
    public void createTransformForTexture(float[] outModelTransform, Texture texture, float yOffset) {
        Matrix.setIdentityM(outModelTransform, 0);
        float tw = texture.getWidth();
        float th = texture.getHeight();
        // Shifts y by half the texture height minus yOffset: with th = 100 and yOffset = 20, the
        // shift is 30 px, or 30 * 0.0111 ≈ 0.333 world units at the 360 px default.
        Matrix.translateM(outModelTransform, 0, 0, (th / 2.0f - yOffset) * pixelsToWorldUnits, 0);
        Matrix.scaleM(outModelTransform, 0, tw * pixelsToWorldUnits, th * pixelsToWorldUnits, 1);
    }

    public void createTransformForTexture(float[] outModelTransform, Texture texture, float tx, float ty) {
        createTransformForPixelSize(outModelTransform, texture.getWidth(), texture.getHeight(), tx, ty);
    }
}
