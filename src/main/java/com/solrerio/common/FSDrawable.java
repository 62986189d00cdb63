/*
 * Abstract base for OpenGL ES drawables, giving every subclass a ready camera and projection. The
 * constructor sets all matrices to identity, scales the initial model matrix by 4 and precomputes
 * vpMatrix as projection times view.
 */
package com.solrerio.common;

import android.opengl.Matrix;

public abstract class FSDrawable {
    public final float[] projMatrix = new float[16], viewMatrix = new float[16],
            vpMatrix = new float[16];
    public float[] mMatrix = new float[16],
            mvMatrix = new float[16],
            mvpMatrix = new float[16],
            rotMatrix = new float[16],
            translateMatrix = new float[16],
            initModelMatrix = new float[16];

    public FSDrawable() {
        Matrix.setIdentityM(projMatrix, 0);
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(vpMatrix, 0);
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.setIdentityM(mvMatrix, 0);
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.setIdentityM(initModelMatrix, 0);

        Matrix.scaleM(initModelMatrix, 0, 4, 4, 4);

        Matrix.setLookAtM(viewMatrix, 0,
                0, 0, 4, // eye
                0, 0, 0, // look at
                0, 1, 0); // up

        // With the eye at z=4, near 2 and far 7 keep depths z=2 to z=-3 visible; the near-plane
        // half-width of 1 doubles at the origin, so x and y from -2 to 2 fit there.
        Matrix.frustumM(projMatrix, 0, -1, 1, -1, 1, 2, 7);

        Matrix.multiplyMM(vpMatrix, 0, projMatrix, 0, viewMatrix, 0);
    }

    public abstract void draw(long time, boolean isAmbient);

    public abstract void update(long time, boolean isAmbient);

    public abstract void destroy();

    public abstract void resetAnimation();
}
