package com.solrerio.engine;

/**
 * Matrix helpers for the lit and environment-mapped programs. Matrices are column-major, as
 * android.opengl.Matrix and glUniformMatrix*fv use them.
 */
public class MatrixUtilities {

    /**
     * Writes the inverse transpose of the upper-left 3x3 of a 4x4 matrix into a 3x3 matrix: the
     * normal matrix that keeps normals perpendicular to surfaces under non-uniform scale. A
     * singular matrix leaves normalMatrix as it was.
     */
    public static void getMatrix3InverseTranspose(float[] normalMatrix, float[] matrix) {
        // Column-major storage puts row R, column C at matrix[C * 4 + R]. Elements 3, 7 and 11 to
        // 15, the translation and bottom row, are never read.
        float a00 = matrix[0], a10 = matrix[1], a20 = matrix[2];
        float a01 = matrix[4], a11 = matrix[5], a21 = matrix[6];
        float a02 = matrix[8], a12 = matrix[9], a22 = matrix[10];

        // Cofactors: the inverse transpose is the cofactor matrix divided by the determinant.
        float c00 = a11 * a22 - a12 * a21;
        float c01 = a12 * a20 - a10 * a22;
        float c02 = a10 * a21 - a11 * a20;
        float c10 = a02 * a21 - a01 * a22;
        float c11 = a00 * a22 - a02 * a20;
        float c12 = a01 * a20 - a00 * a21;
        float c20 = a01 * a12 - a02 * a11;
        float c21 = a02 * a10 - a00 * a12;
        float c22 = a00 * a11 - a01 * a10;

        float determinant = a00 * c00 + a01 * c01 + a02 * c02;
        // Only an exact zero is caught. A nearly singular matrix still divides and can produce
        // very large entries.
        if (determinant == 0.0f) {
            return;
        }
        float inverse = 1.0f / determinant;

        // The result is column-major too. With a uniform scale of 2, c00 is 4 and the determinant
        // is 8, so the diagonal becomes 0.5.
        normalMatrix[0] = c00 * inverse;
        normalMatrix[1] = c10 * inverse;
        normalMatrix[2] = c20 * inverse;
        normalMatrix[3] = c01 * inverse;
        normalMatrix[4] = c11 * inverse;
        normalMatrix[5] = c21 * inverse;
        normalMatrix[6] = c02 * inverse;
        normalMatrix[7] = c12 * inverse;
        normalMatrix[8] = c22 * inverse;
    }
}
