/*
 * Draws each mesh of a model with a two-stage GLES 2.0 blend: a caller texture is multiply-blended
 * over the mesh's diffuse texture, then a second caller texture is overlay-blended on top with an
 * opacity taken from its alpha. The constructor runs initialize, which links the program and
 * stores uniform and attribute locations in public fields that draw reads. draw sets the matrix,
 * both alpha factors and the sampler units, then binds textures to units 2, 1 and 0 and issues
 * glDrawArrays for every mesh of each object the iterator yields. destroy deletes the program and
 * zeroes the cached fields.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.util.Iterator;

public class MultiplyBlendTextureAndOverlayBlendTextureProgram extends Program {
    /**
     * Three floats per vertex feed the vec4 a_position, so w is 1.0 in the MVP multiply.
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
     * u_multiplyAlpha scales all four channels of the multiply sample, then output1 = M*B + M*(1 -
     * B.a) + B*(1 - M.a). Example: M = (0.5, 0.5, 0.5, 1.0) at 0.5 becomes (0.25, 0.25, 0.25,
     * 0.5); with B = (0.8, 0.6, 0.4, 1.0) red is 0.2 + 0 + 0.4 = 0.6 and alpha 1.0. Overlay works
     * per channel: base 0.25 with blend 0.6 gives 2*0.25*0.6 = 0.3; base 0.75 gives 1 - 2*0.25*0.4
     * = 0.8, and opacity 0.5 yields 0.8*0.5 + 0.75*0.5 = 0.775. Alpha stays output1.a.
     */
    public static final String FRAGMENT_SHADER_CODE =
        "precision mediump float;\n" +
            "uniform sampler2D u_baseTexture;\n" +
            "uniform sampler2D u_multiplyBlendTexture;\n" +
            "uniform sampler2D u_colorOverlayBlendTexture;\n" +
            "uniform float u_multiplyAlpha;\n" +
            "uniform float u_colorOverlayAlpha;\n" +
            "varying vec2 v_texCoord;\n" +

        // Overlay blend algorithm
        "float blendOverlay(float base, float blend) {\n" +
        "    return base < 0.5 ? (2.0 * base * blend) : (1.0 - 2.0 * (1.0 - base) * (1.0 - blend));\n" +
        "}\n" +
        "vec3 blendOverlay(vec3 base, vec3 blend) {\n" +
        "    return vec3(blendOverlay(base.r, blend.r), blendOverlay(base.g, blend.g), blendOverlay(base.b, blend.b));\n" +
        "}\n" +
        "vec3 blendOverlay(vec3 base, vec3 blend, float opacity) {\n" +
        "    return (blendOverlay(base, blend) * opacity + base * (1.0 - opacity));\n" +
        "}\n" +

            "void main() {\n" +
            "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
            "    vec4 multiplyTextureColor = texture2D(u_multiplyBlendTexture, v_texCoord);\n" +
            "    vec4 colorOverlayTextureColor = texture2D(u_colorOverlayBlendTexture, v_texCoord);\n" +
            "    multiplyTextureColor = multiplyTextureColor * u_multiplyAlpha;\n" +
            "    colorOverlayTextureColor.a = colorOverlayTextureColor.a * u_colorOverlayAlpha;\n" +

            // Multiply blend algorithm
            "    vec4 output1 = multiplyTextureColor * baseTextureColor + multiplyTextureColor * (1.0 - baseTextureColor.a) + baseTextureColor * (1.0 - multiplyTextureColor.a);\n" +

        "    gl_FragColor = vec4(blendOverlay(output1.rgb, colorOverlayTextureColor.rgb, colorOverlayTextureColor.a), output1.a);\n" +
        "}\n";

    public static final boolean CHECK_GL_ERRORS = false;

    public int mvpMatrixHandle;
    public int multiplyAlphaHandle;
    public int overlayAlphaHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int baseTextureHandle;
    public int multiplyTextureHandle;
    public int overlayTextureHandle;

    /**
     * Needs a current GL context and throws IllegalStateException when creation or linking fails.
     */
    public MultiplyBlendTextureAndOverlayBlendTextureProgram() {
        initialize();
    }

    /**
     * Runs the base cleanup, deletes the GL program and resets the id and cached locations to 0.
     */
    @Override
    public void destroy() {
        super.destroy();

        GLES20.glDeleteProgram(programId);

        programId = 0;
        mvpMatrixHandle = 0;
        multiplyAlphaHandle = 0;
        overlayAlphaHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureHandle = 0;
        multiplyTextureHandle = 0;
        overlayTextureHandle = 0;
    }

    /**
     * Uses 1.0 for both factors: the multiply sample stays unscaled and the overlay opacity equals
     * the overlay sample's alpha.
     */
    public void draw(Model model, Texture baseTexture, Texture multiplyTexture, float[] mvpMatrix) {
        draw(model, baseTexture, multiplyTexture, mvpMatrix, 1.0f, 1.0f);
    }

    public void draw(Model model, Texture baseTexture, Texture multiplyTexture, float[] mvpMatrix, float multiplyAlpha, float overlayAlpha) {
        GLES20.glUseProgram(programId);

        // mvpMatrix needs at least 16 floats from index 0, read column-major.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniform1f(multiplyAlphaHandle, multiplyAlpha);
        GLES20.glUniform1f(overlayAlphaHandle, overlayAlpha);

        // u_baseTexture reads unit 0 (the mesh's diffuse texture) and u_multiplyBlendTexture reads
        // unit 1 (the texture passed as baseTexture).
        GLES20.glUniform1i(baseTextureHandle, 0);
        GLES20.glUniform1i(multiplyTextureHandle, 1);

        // Receives the u_colorOverlayBlendTexture location and unit 2, the unit multiplyTexture is
        // bound to below; elements are cast to com.solrerio.engine.Object, so another type throws
        // ClassCastException.
        final Iterator objectIterator = StyleElementFactory.getObjectIterator(overlayTextureHandle, 2, model);
        while (objectIterator.hasNext()) {
            final com.solrerio.engine.Object object = (com.solrerio.engine.Object) objectIterator.next();

            for (Mesh mesh : object.getMeshes()) {
                // Upload vertices
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Packed layouts: 3 floats (12 bytes) per position, 2 floats (8 bytes) per texture
                // coordinate.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT,
                    false, 12, mesh.getVertices());

                // Upload texture coordinates.
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT,
                    false, 8, mesh.getTexCoords());

                // Bind the overlay target texture
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                // The texture passed as multiplyTexture goes to unit 2, the unit
                // u_colorOverlayBlendTexture is paired with in the iterator call, so it is the
                // overlay layer.
                multiplyTexture.bind();

                // Bind the multiply blend texture.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                // The texture passed as baseTexture goes to unit 1 and is the multiply layer.
                baseTexture.bind();

                // Unit 0 is left active for the diffuse bind; binding order 2, 1, 0 keeps that
                // true.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

                // Bind the mesh's diffuse texture as the base texture
                final Texture diffuseTexture = mesh.getMaterial().getDiffuseTexture();
                // Without a diffuse texture, unit 0 keeps its earlier binding and the mesh blends
                // over that.
                if (diffuseTexture != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Every 3 vertices make one triangle; leftover vertices are ignored.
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
        overlayTextureHandle = GLES20.glGetUniformLocation(programId, "u_colorOverlayBlendTexture");
        multiplyAlphaHandle = GLES20.glGetUniformLocation(programId, "u_multiplyAlpha");
        overlayAlphaHandle = GLES20.glGetUniformLocation(programId, "u_colorOverlayAlpha");
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
