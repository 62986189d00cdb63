/*
 * Draws geometry in one flat colour: the vertex shader only applies u_mvpMatrix and sets a 5-pixel
 * point size, and the fragment shader writes opaque red. One draw() walks a model's meshes as
 * triangles, and the other draws a caller-supplied float buffer in any primitive mode. Both rely
 * on the program built by the constructor, which needs a current GL context.
 */
package com.solrerio.engine.programs;

import static android.opengl.GLES20.*;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

import java.nio.FloatBuffer;

public class NoTextureProgram extends Program {
    public final static boolean CHECK_GL_ERRORS = false;

    public final static String VERTEX_SHADER_CODE =
            "uniform mat4 u_mvpMatrix;\n" +
                    "attribute vec4 a_position;\n" +
                    "void main() {\n" +
                    "    gl_PointSize = 5.0;\n" +
                    "    gl_Position = u_mvpMatrix * a_position;\n" +
                    "}\n";

    public final static String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = vec4(1.0, 0.0, 0.0, 1.0);\n" +
                    "}\n";

    public int mvpMatrixHandle;

    public int positionHandle;

    public NoTextureProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        // The handles are zeroed after deletion, and initialize() must run again before another
        // draw.
        super.destroy();
        glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
    }

    /**
     * Each mesh supplies packed x, y, z floats (12-byte stride) drawn as independent triangles.
     * The diffuse helper is still called when a material has a texture, but the fragment shader
     * samples none, so the colour stays red.
     */
    public void draw(Model modelToDraw, float[] mvpMatrix) {
        glUseProgram(programId);
        glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        for (com.solrerio.engine.Object object : modelToDraw.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                glEnableVertexAttribArray(positionHandle);
                glVertexAttribPointer(positionHandle, 3, GL_FLOAT, false, 12, mesh.getVertices());

                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                glDrawArrays(GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    /**
     * vertexStride is in bytes and coordsPerVertex may be 1 to 4, with missing components
     * defaulting to 0 for y and z and 1 for w. For example, a 2D line strip uses coordsPerVertex 2
     * and stride 8. With GL_POINTS each vertex becomes a 5-pixel point, and vertexCount counts
     * vertices, not floats.
     */
    public void draw(int mode, FloatBuffer vertexBuffer, int vertexStride, int vertexCount, int coordsPerVertex, float[] mvpMatrix) {
        glUseProgram(programId);
        glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        glEnableVertexAttribArray(positionHandle);
        glVertexAttribPointer(positionHandle, coordsPerVertex, GL_FLOAT, false, vertexStride, vertexBuffer);

        glDrawArrays(mode, 0, vertexCount);
    }

    @Override
    public void initialize() {
        int vertexShader = loadShader(GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        glAttachShader(programId, vertexShader);

        glAttachShader(programId, fragmentShader);

        glLinkProgram(programId);
        final int[] linkStatus = new int[1];
        glGetProgramiv(programId, GL_LINK_STATUS, linkStatus, 0);
        // On link failure the program is deleted and the id cleared before throwing, leaving
        // programId at 0.
        if (linkStatus[0] == 0) {
            glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        glUseProgram(programId);

        mvpMatrixHandle = glGetUniformLocation(programId, "u_mvpMatrix");

        positionHandle = glGetAttribLocation(programId, "a_position");
        // Attribute enabling is context state, so both draw() methods enable it again rather than
        // relying on this call.
        glEnableVertexAttribArray(positionHandle);
    }
}
