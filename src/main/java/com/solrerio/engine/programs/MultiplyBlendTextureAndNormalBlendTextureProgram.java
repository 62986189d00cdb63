/*
 * Draws each mesh of a model with a two-stage GLES 2.0 blend: a caller texture is multiply-blended
 * over the mesh's diffuse texture, then a second caller texture is mixed on top by its alpha.
 * initialize, run by the constructor, builds the program and caches locations in public fields.
 * draw sets the matrix, both alpha factors and the sampler units. For each mesh from the model's
 * object iterator it then points the attributes at its buffers, binds textures to units 2, 1 and 0
 * and issues glDrawArrays. destroy deletes the program and zeroes the cached fields.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.util.Iterator;

public class MultiplyBlendTextureAndNormalBlendTextureProgram extends Program {
    /**
     * a_position receives three floats per vertex, so GL fills w = 1.0 before the MVP multiply.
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
     * Stage one is output1 = M*B + M*(1 - B.a) + B*(1 - M.a), with only M's alpha scaled by
     * u_multiplyAlpha. Example: B = (0.8, 0.6, 0.4, 1.0), M = (0.5, 0.5, 0.5, 1.0) and
     * u_multiplyAlpha 0.5 give M.a 0.5, so red is 0.4 + 0 + 0.4 = 0.8 and alpha 0.5 + 0 + 0.5 =
     * 1.0. Stage two mixes toward the normal sample by its scaled alpha: red 0.4, normal red 1.0
     * and alpha 0.25 give 0.4*0.75 + 1.0*0.25 = 0.55. The final alpha is output1.a alone.
     */
    public static final String FRAGMENT_SHADER_CODE =
        "precision mediump float;\n" +
            "uniform sampler2D u_baseTexture;\n" +
            "uniform sampler2D u_multiplyBlendTexture;\n" +
            "uniform sampler2D u_normalBlendTexture;\n" +
            "uniform float u_multiplyAlpha;\n" +
            "uniform float u_normalAlpha;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
            "    vec4 multiplyTextureColor = texture2D(u_multiplyBlendTexture, v_texCoord);\n" +
            "    vec4 normalTextureColor = texture2D(u_normalBlendTexture, v_texCoord);\n" +
            "    multiplyTextureColor.a = multiplyTextureColor.a * u_multiplyAlpha;\n" +
            "    normalTextureColor.a = normalTextureColor.a * u_normalAlpha;\n" +

            // Multiply blend algorithm
            "    vec4 output1 = multiplyTextureColor * baseTextureColor + multiplyTextureColor * (1.0 - baseTextureColor.a) + baseTextureColor * (1.0 - multiplyTextureColor.a);\n" +

            // Mix blend algorithm
            " vec3 outputRgb = mix(output1.rgb, normalTextureColor.rgb, normalTextureColor.a);\n" +

        " gl_FragColor = vec4(outputRgb, output1.a);\n" +
        "}\n";

    public static final boolean CHECK_GL_ERRORS = false;

    public int mvpMatrixHandle;
    public int multiplyAlphaHandle;
    public int normalAlphaHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int baseTextureHandle;
    public int multiplyTextureHandle;
    public int normalTextureHandle;

    /**
     * Needs a current GL context; throws IllegalStateException if creation or linking fails.
     */
    public MultiplyBlendTextureAndNormalBlendTextureProgram() {
        initialize();
    }

    /**
     * Deletes the GL program after the base cleanup and resets the id and every cached location to
     * 0.
     */
    @Override
    public void destroy() {
        super.destroy();

        GLES20.glDeleteProgram(programId);

        programId = 0;
        mvpMatrixHandle = 0;
        multiplyAlphaHandle = 0;
        normalAlphaHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureHandle = 0;
        multiplyTextureHandle = 0;
        normalTextureHandle = 0;
    }

    /**
     * Uses 1.0 for both factors, so each blend sample's alpha is used as sampled.
     */
    public void draw(Model model, Texture baseTexture, Texture normalTexture, float[] mvpMatrix) {
        draw(model, baseTexture, normalTexture, mvpMatrix, 1.0f, 1.0f);
    }

    public void draw(Model model, Texture baseTexture, Texture normalTexture, float[] mvpMatrix, float multiplyAlpha, float normalAlpha) {
        GLES20.glUseProgram(programId);

        // mvpMatrix must hold at least 16 floats from index 0, read column-major since transpose
        // is false.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniform1f(multiplyAlphaHandle, multiplyAlpha);
        GLES20.glUniform1f(normalAlphaHandle, normalAlpha);

        // Unit 0 holds the mesh's diffuse texture for u_baseTexture; unit 1 holds the texture
        // passed as baseTexture for u_multiplyBlendTexture.
        GLES20.glUniform1i(baseTextureHandle, 0);
        GLES20.glUniform1i(multiplyTextureHandle, 1);

        // Receives the u_normalBlendTexture location and unit 2, the unit normalTexture is bound
        // to below; elements are cast to com.solrerio.engine.Object, so another type throws
        // ClassCastException.
        final Iterator objectIterator = StyleElementFactory.getObjectIterator(normalTextureHandle, 2, model);
        while (objectIterator.hasNext()) {
            final com.solrerio.engine.Object object = (com.solrerio.engine.Object) objectIterator.next();

            for (Mesh mesh : object.getMeshes()) {
                // Upload vertices
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Three packed floats per position (12-byte stride) and two per texture coordinate
                // (8-byte stride).
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT,
                    false, 12, mesh.getVertices());

                // Upload texture coordinates.
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT,
                    false, 8, mesh.getTexCoords());

                // Bind the normal blend target texture
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                // Units are bound 2, then 1, then 0, so unit 0 ends up active for the diffuse
                // bind.
                normalTexture.bind();

                // Bind the multiply blend texture.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                // The texture passed as baseTexture goes to unit 1, the unit
                // u_multiplyBlendTexture reads.
                baseTexture.bind();

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

                // Bind the mesh's diffuse texture as the base texture
                final Texture diffuseTexture = mesh.getMaterial().getDiffuseTexture();
                // Without a diffuse texture, unit 0 keeps its earlier binding for this draw.
                if (diffuseTexture != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Each 3 vertices make one triangle; a remainder is ignored.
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
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);

        final int[] status = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link deletes the program and zeroes programId before throwing.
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
        normalTextureHandle = GLES20.glGetUniformLocation(programId, "u_normalBlendTexture");
        multiplyAlphaHandle = GLES20.glGetUniformLocation(programId, "u_multiplyAlpha");
        normalAlphaHandle = GLES20.glGetUniformLocation(programId, "u_normalAlpha");
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
