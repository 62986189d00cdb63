/*
 * Holds nine 4×4 column-major matrices for one drawable. All start as identity; the constructor
 * then sets a scale-by-4 model, a camera and a perspective frustum, and premultiplies the last two
 * into vpMatrix. The array references are final but their contents stay writable, so users fill
 * mvpMatrix themselves.
 */
package com.solrerio.engine;

import android.opengl.Matrix;

public class GLMatrixManager {
    public final float[] initModelMatrix;
    public final float[] mMatrix;
    public final float[] mvMatrix;
    public final float[] mvpMatrix;
    public final float[] projMatrix;
    public final float[] rotMatrix;
    public final float[] translateMatrix;
    public final float[] vpMatrix;
    public final float[] viewMatrix;

    public GLMatrixManager() {
        float[] projection = new float[16];
        this.projMatrix = projection;
        float[] view = new float[16];
        this.viewMatrix = view;
        float[] viewProjection = new float[16];
        this.vpMatrix = viewProjection;
        float[] model = new float[16];
        this.mMatrix = model;
        float[] modelView = new float[16];
        this.mvMatrix = modelView;
        float[] modelViewProjection = new float[16];
        this.mvpMatrix = modelViewProjection;
        float[] rotation = new float[16];
        this.rotMatrix = rotation;
        float[] translation = new float[16];
        this.translateMatrix = translation;
        float[] initModel = new float[16];
        this.initModelMatrix = initModel;
        Matrix.setIdentityM(projection, 0);
        Matrix.setIdentityM(view, 0);
        Matrix.setIdentityM(viewProjection, 0);
        Matrix.setIdentityM(model, 0);
        Matrix.setIdentityM(modelView, 0);
        Matrix.setIdentityM(modelViewProjection, 0);
        Matrix.setIdentityM(rotation, 0);
        Matrix.setIdentityM(translation, 0);
        Matrix.setIdentityM(initModel, 0);
        Matrix.scaleM(initModel, 0, 4.0f, 4.0f, 4.0f);
        Matrix.setLookAtM(view, 0, 0.0f, 0.0f, 4.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        // The near plane at 2 spans -1..1, so at the origin, 4 units from the eye, the view spans
        // -2..2, and a 1-unit model scaled by 4 fills it.
        Matrix.frustumM(projection, 0, -1.0f, 1.0f, -1.0f, 1.0f, 2.0f, 7.0f);
        // Result is projection × view, so points are moved into camera space first.
        Matrix.multiplyMM(viewProjection, 0, projection, 0, view, 0);
    }
}
