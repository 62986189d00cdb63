package com.solrerio.engine;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class MatrixUtilitiesTest {

    @Test
    public void normalMatrixIsInverseTransposeOfUpperLeft3x3() {
        // column-major: scale (2, 4, 8), then a translation that must not matter
        float[] scale = {2, 0, 0, 0, 0, 4, 0, 0, 0, 0, 8, 0, 5, 6, 7, 1};
        float[] normal = new float[9];
        // The inverse of diag(2, 4, 8) is diag(0.5, 0.25, 0.125); elements 12 to 14, the
        // translation, must not reach it.
        MatrixUtilities.getMatrix3InverseTranspose(normal, scale);
        assertArrayEquals(new float[]{0.5f, 0, 0, 0, 0.25f, 0, 0, 0, 0.125f}, normal, 1e-6f);

        // a shear x += y: its inverse transpose moves the y term to the other side
        float[] shear = {1, 0, 0, 0, 1, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
        MatrixUtilities.getMatrix3InverseTranspose(normal, shear);
        assertArrayEquals(new float[]{1, -1, 0, 0, 1, 0, 0, 0, 1}, normal, 1e-6f);
    }

    @Test
    public void singularMatrixLeavesNormalMatrixUnchanged() {
        float[] normal = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        // An all-zero matrix has no inverse; the output keeps its old contents.
        MatrixUtilities.getMatrix3InverseTranspose(normal, new float[16]);
        assertArrayEquals(new float[]{1, 2, 3, 4, 5, 6, 7, 8, 9}, normal, 0f);
    }
}
