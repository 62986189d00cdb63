/*
 * Builds model-view-projection matrices for quads and models seen by a fixed camera whose visible
 * area at z = 0 is 4 world units across. The constructor computes the view-projection matrix and
 * the pixel-to-world factor once. Callers then reset the model matrix, add rotations, translations
 * and scales, and call build, which stores view-projection times model in mvpMatrix. Every call
 * writes into the same arrays, so each build overwrites the previous result.
 */
package com.solrerio.engine;

import android.opengl.Matrix;
import android.util.Log;

import java.util.Arrays;

public class MatrixBuilder {
    public static final String TAG = MatrixBuilder.class.getSimpleName();

    public static final float WATCH_FACE_SIZE_WORLD_UNITS = 4.0f;

    public final float[] initModelMatrix = new float[16];

    /**
     * World units per screen pixel, equal to 4 divided by the view width; the default constructor
     * gives 4 / 454, about 0.00881.
     */
    public float pixelsToWorldUnits;

    //This matrix represents the final cumulative view-projection matrix
    public float[] vpMatrix = new float[16];

    //This matrix represents the model matrix (rotation, translation, scale, etc)
    public float mMatrix[] = new float[16];

    //This matrix represents the model-view-projection matrix
    public float mvpMatrix[] = new float[16];

    //This matrix is used for intermediate transforms
    public float rotMatrix[] = new float[16];
    public float translateMatrix[] = new float[16];

    public MatrixBuilder() {
        this(454f);
    }

    public MatrixBuilder(float glViewWidth) {
        pixelsToWorldUnits = WATCH_FACE_SIZE_WORLD_UNITS / glViewWidth;

        Matrix.setIdentityM(initModelMatrix, 0);
        Matrix.scaleM(initModelMatrix, 0, WATCH_FACE_SIZE_WORLD_UNITS, WATCH_FACE_SIZE_WORLD_UNITS, WATCH_FACE_SIZE_WORLD_UNITS);

        final float[] viewMatrix = new float[16];
        final float[] projectionMatrix = new float[16];
        // The camera sits at z = 4 and looks at the origin with +y up, so the face plane z = 0 is
        // 4 units away.
        Matrix.setLookAtM(viewMatrix, 0, 0, 0, WATCH_FACE_SIZE_WORLD_UNITS, 0f, 0f, 0f, 0f, 1f, 0f);

        final float ratio = 1;
        final float left = -ratio;
        final float right = ratio;
        final float bottom = -ratio;
        final float top = ratio;
        // The half-extent is 1 at near = 2, so at distance 4 it is 2 and z = 0 shows exactly
        // -2..2, matching WATCH_FACE_SIZE_WORLD_UNITS; far = 7 leaves 3 units of depth behind the
        // face.
        final float near = WATCH_FACE_SIZE_WORLD_UNITS/2;
        final float far = WATCH_FACE_SIZE_WORLD_UNITS*1.75F;
        Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);
        Matrix.multiplyMM(vpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
    }

    //Builds and returns the model-view-projection matrix
    public float[] build() {
        // Returns the shared mvpMatrix array itself, so a caller that needs the value after
        // another build must copy it.
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        return mvpMatrix;
    }

    public float[] buildForHandModel(final Model handModel, final float centerOffsetY) {
        if (handModel == null) {
            Log.e(TAG, "NULL model passed to buildForModel!");
            return build();
        }

        // Takes the quad size from the diffuse texture of the first mesh of the first object only.
        return buildForHandTexture(handModel.getObject(0).getMesh(0).getMaterial().getDiffuseTexture(),centerOffsetY);
    }

    public float[] buildForHandTexture(final Texture texture, final float centerOffsetY) {
        if (texture == null) {
            Log.e(TAG, "NULL texture passed to buildForTexture!");
            return build();
        }

        //start from a fresh model matrix instead of building on top of the previous one
        this.setIdentity();

        final float halfHeight = texture.getHeight() / 2.0f;

      // Raises the quad by half its height minus centerOffsetY, in pixels, before converting; a
      // texture 200 px tall with centerOffsetY 20 moves up 80 px, about 0.705 world units at the
      // default width.
      this.setTranslateXY(0,(halfHeight-centerOffsetY)*pixelsToWorldUnits);
      // scaleM multiplies on the right, so the scale acts in the quad's own space before the
      // translation above; the result is M = T * S and the offset itself is not scaled.
      this.setScale(texture.getWidth() * pixelsToWorldUnits, texture.getHeight() * pixelsToWorldUnits, 1.0f);

        return build();
    }

    public float[] buildForModel(final Model model, final float dx, final float dy) {
        if (model == null) {
            Log.e(TAG, "NULL model passed to buildForModel!");
            return build();
        }

        return buildForTexture(model.getObject(0).getMesh(0).getMaterial().getDiffuseTexture(), dx, dy);
    }

    public float[] buildForTexture(final Texture texture, final float dx, final float dy) {
        if (texture == null) {
            Log.e(TAG, "NULL texture passed to buildForTexture!");
            return build();
        }

        //start from a fresh model matrix instead of building on top of the previous one
        this.setIdentity();

        // Offsets are in pixels and converted here; dx = 10 at the default width becomes 0.0881
        // world units.
        this.setTranslateXY(dx * pixelsToWorldUnits, dy * pixelsToWorldUnits);
        this.setScale(texture.getWidth() * pixelsToWorldUnits, texture.getHeight() * pixelsToWorldUnits, 1.0f);

        return build();
    }

    public float[] buildForUnitQuad() {
        setIdentity();
        Matrix.multiplyMM(mMatrix, 0, initModelMatrix, 0, mMatrix, 0);
        return build();
    }

    public float[] getMatrix() {
        return mvpMatrix;
    }

    /**
     * Resets the model and MVP matrices but leaves vpMatrix, so a view-projection set through
     * setViewProjectionMatrix or setMatrix is kept.
     */
    public MatrixBuilder setIdentity() {
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.setIdentityM(mvpMatrix, 0);

        return this;
    }

    /**
     * Copies the other builder's view-projection and model matrices into new arrays, so later
     * changes to either builder stay separate; mvpMatrix is not copied and changes only on build.
     */
    public MatrixBuilder setMatrix(final MatrixBuilder mb) {
        this.vpMatrix = Arrays.copyOf(mb.vpMatrix, mb.vpMatrix.length);
        this.mMatrix = Arrays.copyOf(mb.mMatrix, mb.mMatrix.length);

        return this;
    }

    public MatrixBuilder setRotateX(final float angleInDegrees) {
        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.setRotateM(rotMatrix, 0, angleInDegrees, 1.0f, 0.0f, 0.0f);
        // The rotation is multiplied on the left, so it acts after every transform already in
        // mMatrix and turns about the world origin.
        Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, mMatrix, 0);

        return this;
    }

    public MatrixBuilder setRotateY(final float angleInDegrees) {
        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.setRotateM(rotMatrix, 0, angleInDegrees, 0.0f, 1.0f, 0.0f);
        Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, mMatrix, 0);

        return this;
    }

    public MatrixBuilder setRotateZ(final float angleInDegrees) {
        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.setRotateM(rotMatrix, 0, angleInDegrees, 0.0f, 0.0f, 1.0f);
        Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, mMatrix, 0);

        return this;
    }

    public MatrixBuilder setScale(final float v) {
        // Unlike rotations and translations, scaling multiplies on the right, so it acts before
        // the transforms already added.
        Matrix.scaleM(mMatrix, 0, v, v, v);

        return this;
    }

    public MatrixBuilder setScale(final float sx, final float sy, final float sz) {
        Matrix.scaleM(mMatrix, 0, sx, sy, sz);

        return this;
    }

    public MatrixBuilder setTranslate(final float dx, final float dy, final float dz) {
        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.translateM(translateMatrix, 0, dx, dy, dz);
        Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);

        return this;
    }

    public MatrixBuilder setTranslateX(final float dx) {
        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.translateM(translateMatrix, 0, dx, 0.0f, 0.0f);
        Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);

        return this;
    }

    public MatrixBuilder setTranslateXY(final float dx, final float dy) {
        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.translateM(translateMatrix, 0, dx, dy, 0.0f);
        Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);

        return this;
    }

    public MatrixBuilder setTranslateY(final float dy) {
        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.translateM(translateMatrix, 0, 0.0f, dy, 0.0f);
        Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);

        return this;
    }

    public MatrixBuilder setTranslateZ(final float dz) {
        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.translateM(translateMatrix, 0, 0.0f, 0.0f, dz);
        Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);

        return this;
    }

    public MatrixBuilder setViewProjectionMatrix(final float[] v) {
        vpMatrix = Arrays.copyOf(v, v.length);

        return this;
    }
}
