/*
 * Draws every mesh of a model with a GLES 2.0 shader that multiplies a caller-supplied texture
 * into each mesh's diffuse texture, with an adjustable alpha for the multiplied layer. The
 * constructor calls initialize, which compiles, links and activates the program and caches uniform
 * and attribute locations in public fields. draw reads those fields and sets the matrix, alpha and
 * sampler-unit uniforms once. It then walks the model's objects and meshes, pointing the
 * attributes at each mesh's buffers and binding textures before each glDrawArrays. destroy deletes
 * the program and zeroes the cached fields, which stay 0 until initialize runs again; every call
 * needs a current GL context on the calling thread.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.util.Iterator;

public class MultiplyBlendTextureAndMixTextureProgram extends Program {
    /**
     * a_position is declared vec4 but fed three floats per vertex, so GL supplies w = 1.0 before
     * the MVP multiply; only the s and t texture coordinates are passed on.
     */
    public static final String VERTEX_SHADER_CODE =
        "uniform mat4 u_mvpMatrix;\n" +
            "attribute vec4 a_position;\n" +
            "attribute vec4 a_texCoord;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "    gl_Position = u_mvpMatrix * a_position;\n" +
            "    v_texCoord = a_texCoord.st;\n" +
            "}\n";

    /**
     * Outputs the component-wise product of the two samples after scaling only the multiply
     * sample's alpha. Example: base (0.8, 0.6, 0.4, 1.0), multiply sample (0.5, 0.5, 0.5, 1.0) and
     * u_multiplyAlpha 0.5 give (0.4, 0.3, 0.2, 0.5).
     */
    public static final String FRAGMENT_SHADER_CODE =
        "precision mediump float;\n" +
            "uniform sampler2D u_baseTexture;\n" +
            "uniform sampler2D u_multiplyBlendTexture;\n" +
            "uniform float u_multiplyAlpha;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
            "    vec4 multiplyTextureColor = texture2D(u_multiplyBlendTexture, v_texCoord);\n" +
            "    multiplyTextureColor.a = multiplyTextureColor.a * u_multiplyAlpha;\n" +
        "    gl_FragColor = multiplyTextureColor * baseTextureColor;\n" +
        "}\n";

    public static final boolean CHECK_GL_ERRORS = false;

    public int mvpMatrixHandle;
    public int multiplyAlphaHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int baseTextureHandle;
    public int multiplyTextureHandle;
    public int overlayTextureHandle;

    /**
     * Builds the GL program at once, so construction needs a current GL context and throws
     * IllegalStateException if creation or linking fails.
     */
    public MultiplyBlendTextureAndMixTextureProgram() {
        initialize();
    }

    /**
     * Runs the base cleanup first, then deletes the GL program and resets the id and the cached
     * locations to 0.
     */
    @Override
    public void destroy() {
        super.destroy();

        GLES20.glDeleteProgram(programId);

        programId = 0;
        mvpMatrixHandle = 0;
        multiplyAlphaHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureHandle = 0;
        multiplyTextureHandle = 0;
        overlayTextureHandle = 0;
    }

    /**
     * Uses 1.0 for u_multiplyAlpha, so the multiply sample's alpha is used as sampled.
     */
    public void draw(Model model, Texture baseTexture, float[] mvpMatrix) {
        draw(model, baseTexture, mvpMatrix, 1.0f);
    }

    public void draw(Model model, Texture baseTexture, float[] mvpMatrix, float multiplyAlpha) {
        GLES20.glUseProgram(programId);

        // mvpMatrix must hold at least 16 floats from index 0, read column-major because transpose
        // is false; uniforms set here stay on the program for every mesh in the loop.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniform1f(multiplyAlphaHandle, multiplyAlpha);

        // u_baseTexture reads unit 0, where each mesh's diffuse texture goes, and
        // u_multiplyBlendTexture reads unit 1, where the texture passed as baseTexture goes.
        GLES20.glUniform1i(baseTextureHandle, 0);
        GLES20.glUniform1i(multiplyTextureHandle, 1);

        // Each element is cast to com.solrerio.engine.Object, so an iterator yielding any other
        // type throws ClassCastException.
        final Iterator objectIterator = StyleElementFactory.getObjectIterator(overlayTextureHandle, 2, model);
        while (objectIterator.hasNext()) {
            final com.solrerio.engine.Object object = (com.solrerio.engine.Object) objectIterator.next();

            for (Mesh mesh : object.getMeshes()) {
                // Upload vertices
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Positions are three tightly packed floats per vertex (stride 12 bytes = 3 × 4);
                // texture coordinates below are two floats (stride 8 bytes).
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT,
                    false, 12, mesh.getVertices());

                // Upload texture coordinates.
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT,
                    false, 8, mesh.getTexCoords());

                // Bind the multiply blend texture.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                // Unit 1 is active at this point, so the caller's texture lands where
                // u_multiplyBlendTexture samples.
                baseTexture.bind();

                // Switches back to unit 0, the unit u_baseTexture reads, so it is the active unit
                // when the diffuse texture is bound.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

                // Bind the mesh's diffuse texture as the base texture
                final Texture diffuseTexture = mesh.getMaterial().getDiffuseTexture();
                // With no diffuse texture, unit 0 keeps whatever texture was bound there earlier,
                // and the mesh is drawn against that binding.
                if (diffuseTexture != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Non-indexed triangles: every 3 vertices form one triangle and a remainder is
                // ignored; e.g. 36 vertices make 12 triangles.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        final int vertexShader = Program.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        final int fragmentShader = Program.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            // Link is never attempted without a valid program id.
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);

        final int[] status = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
        // On link failure the program is deleted and programId reset to 0 before throwing, so no
        // unlinked id is kept.
        if (status[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        // Get uniform and attribute locations
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        baseTextureHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");
        multiplyTextureHandle = GLES20.glGetUniformLocation(programId, "u_multiplyBlendTexture");
        overlayTextureHandle = GLES20.glGetUniformLocation(programId, "u_colorOverlayBlendTexture");
        multiplyAlphaHandle = GLES20.glGetUniformLocation(programId, "u_multiplyAlpha");
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
