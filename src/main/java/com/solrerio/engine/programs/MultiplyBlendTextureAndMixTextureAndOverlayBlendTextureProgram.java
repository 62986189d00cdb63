/*
 * Compiles a GLES 2.0 program that multiplies a base texel by a second texel, then overlay-blends
 * a third texel onto the result, and draws the meshes of a model's objects with it. The
 * constructor links the program and caches locations via initialize. draw sets the matrix, the two
 * alpha uniforms and two sampler units once. Then, for each mesh, it binds the vertex buffers and
 * textures and draws triangles. destroy deletes the program and zeroes every cached location.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.util.Iterator;
import java.util.List;

public class MultiplyBlendTextureAndMixTextureAndOverlayBlendTextureProgram extends Program {

    public static final boolean CHECK_GL_ERRORS = false;
    /**
     * Three-float positions get w = 1 from GL before the MVP multiply; only st of the texture
     * coordinate is forwarded.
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
     * The multiply is component-wise on all four channels, so output1.a = base.a * multiply.a *
     * u_multiplyAlpha; with 1, 1 and 0.5 the alpha is 0.5 while the rgb product is unscaled.
     * blendOverlay branches on the multiplied colour: 0.3 under blend 0.8 gives 2*0.3*0.8 = 0.48.
     * The result is then mixed with output1 by the overlay texel alpha times u_colorOverlayAlpha,
     * and output1's alpha is kept.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform sampler2D u_multiplyBlendTexture;\n" +
                    "uniform sampler2D u_colorOverlayBlendTexture;\n" +
                    "uniform float u_multiplyAlpha;\n" +
                    "uniform float u_colorOverlayAlpha;\n" +
                    "varying vec2 v_texCoord;\n" +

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
                    "    multiplyTextureColor.a = multiplyTextureColor.a * u_multiplyAlpha;\n" +
                    "    colorOverlayTextureColor.a = colorOverlayTextureColor.a * u_colorOverlayAlpha;\n" +
                    "    vec4 output1 = multiplyTextureColor * baseTextureColor;\n" +
                    "    gl_FragColor = vec4(blendOverlay(output1.rgb, colorOverlayTextureColor.rgb, colorOverlayTextureColor.a), output1.a);\n" +
                    "}\n";



    /**
     * Locations cached by initialize; a -1 uniform location means the name is not active, and GL
     * ignores updates to it.
     */
    public int mvpMatrixHandle;
    public int multiplyAlphaHandle;
    public int overlayAlphaHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int baseTextureHandle;
    public int multiplyTextureHandle;
    public int overlayTextureHandle;

    /**
     * Links at construction, so a GLES context must be current, and a link failure throws
     * IllegalStateException from the constructor.
     */
    public MultiplyBlendTextureAndMixTextureAndOverlayBlendTextureProgram() {
        super();
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();

        // The id and all eight locations are zeroed after deletion, so initialize must run again
        // before draw.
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
     * Both alphas at 1.0: the multiply keeps its texel alpha and the overlay opacity equals the
     * overlay texel alpha.
     */
    public void draw(Model model, Texture baseTexture, Texture multiplyTexture, float[] mvpMatrix) {
        draw(model, baseTexture, multiplyTexture, mvpMatrix, 1.0f, 1.0f);
    }

    public void draw(Model model, Texture baseTexture, Texture multiplyTexture, float[] mvpMatrix, float multiplyAlpha, float colorOverlayAlpha) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniform1f(multiplyAlphaHandle, multiplyAlpha);

        GLES20.glUniform1f(overlayAlphaHandle, colorOverlayAlpha);

        // u_baseTexture samples unit 0 and u_multiplyBlendTexture samples unit 1.
        GLES20.glUniform1i(baseTextureHandle, 0);

        GLES20.glUniform1i(multiplyTextureHandle, 1);

        int overlayTextureUnit = 2;
        // The overlay sampler location, unit 2 and the model are handed to StyleElementFactory,
        // and each element of the raw iterator it returns is cast to an engine Object.
        Iterator iterator = StyleElementFactory.getObjectIterator(overlayTextureHandle, overlayTextureUnit, model);
        while(iterator.hasNext()) {
            com.solrerio.engine.Object object = (com.solrerio.engine.Object) iterator.next();
            List<Mesh> meshes = object.getMeshes();
            Iterator<Mesh> meshIterator = meshes.iterator();
            while(meshIterator.hasNext()) {
                Mesh mesh = meshIterator.next();
                GLES20.glEnableVertexAttribArray(positionHandle);
                // 12-byte stride is three floats per position; 8 bytes below is two floats per
                // texture coordinate.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                int multiplyTextureUnit = 1;
                // multiplyTexture is bound on unit 2 and baseTexture on unit 1; each bind acts on
                // the unit most recently activated, so every activate-and-bind pair must stay
                // together.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + (overlayTextureUnit));
                multiplyTexture.bind();

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + (multiplyTextureUnit));
                baseTexture.bind();


                // Unit 0 is activated last so the diffuse texture binds there instead of replacing
                // the texture on unit 1.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // A mesh without a diffuse texture leaves unit 0 holding whatever was bound there
                // before.
                if(mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Non-indexed triangles: every three consecutive vertices form one triangle.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    /**
     * Compiles the embedded shaders, links them and caches all locations; a failed link deletes
     * the program, resets programId to 0 and throws IllegalStateException.
     */
    @Override
    public void initialize() {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        // Set program as the current OpenGL state, then pre-query program variable locations.
        GLES20.glUseProgram(programId);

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
