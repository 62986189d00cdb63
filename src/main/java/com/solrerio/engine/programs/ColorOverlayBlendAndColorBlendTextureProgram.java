package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.util.Iterator;

/**
 * Draws a model's diffuse texture colour-blended with an rgba colour, with an overlay texture on
 * top whose own colour is replaced by the same rgba (a colour overlay), keeping the overlay's
 * shape.
 */
public class ColorOverlayBlendAndColorBlendTextureProgram extends Program {
    public static final String TAG = "ColorOverlayColorBlend";
    public static final boolean CHECK_GL_ERRORS = false;

    /**
     * Both textures are sampled at the same coordinate, so the overlay has to share the base
     * mesh's UV layout.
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
     * The base takes the hue and saturation of u_color and keeps its own luminosity; the overlay
     * is filled with u_color. Both are mixed in by u_color.a. The overlay then goes over the base
     * (premultiplied "over"), so output alpha is Oa + Ba * (1 - Oa).
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform sampler2D u_overlayTexture;\n" +
                    "uniform vec4 u_color;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "float luminance(vec3 c) {\n" +
                    "    return dot(c, vec3(0.3, 0.59, 0.11));\n" +
                    "}\n" +
                    "vec3 withLuminance(vec3 c, float l) {\n" +
                    "    vec3 shifted = c + (l - luminance(c));\n" +
                    "    float lo = min(min(shifted.r, shifted.g), shifted.b);\n" +
                    "    float hi = max(max(shifted.r, shifted.g), shifted.b);\n" +
                    "    if (lo < 0.0) shifted = l + (shifted - l) * l / (l - lo);\n" +
                    "    if (hi > 1.0) shifted = l + (shifted - l) * (1.0 - l) / (hi - l);\n" +
                    "    return shifted;\n" +
                    "}\n" +
                    "void main() {\n" +
                    "    vec4 baseTexel = texture2D(u_baseTexture, v_texCoord);\n" +
                    "    vec3 base = baseTexel.rgb / max(baseTexel.a, 0.0001);\n" +
                    "    vec3 colored = mix(base, withLuminance(u_color.rgb, luminance(base)), u_color.a);\n" +
                    "    vec4 overlayTexel = texture2D(u_overlayTexture, v_texCoord);\n" +
                    "    vec3 overlay = overlayTexel.rgb / max(overlayTexel.a, 0.0001);\n" +
                    "    vec3 overlayRgb = mix(overlay, u_color.rgb, u_color.a);\n" +
                    "    float alpha = overlayTexel.a + baseTexel.a * (1.0 - overlayTexel.a);\n" +
                    "    gl_FragColor = vec4(overlayRgb * overlayTexel.a + colored * baseTexel.a * (1.0 - overlayTexel.a), alpha);\n" +
                    "}\n";

    /**
     * These are locations in the program linked by initialize(). destroy() resets them to 0, and
     * only initialize() fills them again.
     */
    public int mvpMatrixHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int colorHandle;
    public int baseTextureHandle;
    public int overlayTextureHandle;

    /**
     * The shaders compile at construction, so the GL context that will draw must be current here.
     */
    public ColorOverlayBlendAndColorBlendTextureProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        colorHandle = 0;
        baseTextureHandle = 0;
        overlayTextureHandle = 0;
    }

    /**
     * Colour-blends rgba over the model's diffuse texture and draws overlay, filled with rgba, on
     * top. Texture units: 0 diffuse (base) texture, 1 overlay texture.
     */
    public void draw(Model model, Texture overlay, float[] mvpMatrix, float[] rgba) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // rgb is used as given, and alpha is the blend strength: 0 keeps both textures' own
        // colours, and 1 replaces them. Pure red (1, 0, 0) over a base of luminance 0.5 gives
        // about (1.0, 0.29, 0.29), which is still luminance 0.5 with weights 0.3, 0.59 and 0.11.
        GLES20.glUniform4fv(colorHandle, 1, rgba, 0);
        // u_baseTexture reads unit 0, where the loop binds each mesh's diffuse texture.
        GLES20.glUniform1i(baseTextureHandle, 0);

        // The overlay is the same for every mesh, so it is bound once on unit 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // A null overlay throws NullPointerException here, after the uniforms are set and before
        // any mesh is drawn.
        overlay.bind();

        Iterator<com.solrerio.engine.Object> objectIterator = StyleElementFactory.getObjectIterator(overlayTextureHandle, 1, model);
        while (objectIterator.hasNext()) {
            com.solrerio.engine.Object object = objectIterator.next();
            for (Mesh mesh : object.getMeshes()) {
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Stride 12 is three tightly packed floats per vertex, and GL fills a_position's w
                // with 1.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Unit 0 is made active so the diffuse bind cannot replace the overlay.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // A mesh without a diffuse texture samples whatever unit 0 still holds.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // These are non-indexed triangles, so getNumVertices() should be a multiple of 3,
                // and 0 draws nothing.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        // Compiles and links both shaders; a link failure throws IllegalStateException.
        programId = Program.programFromSrc(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE);
        GLES20.glUseProgram(programId);

        // A name missing from the linked program gives -1, and GL ignores uniform calls at -1.
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        colorHandle = GLES20.glGetUniformLocation(programId, "u_color");
        baseTextureHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");
        overlayTextureHandle = GLES20.glGetUniformLocation(programId, "u_overlayTexture");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
