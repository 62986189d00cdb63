/*
 * Rotates the hue of a model's diffuse texture on the GPU. initialize() compiles the two shader
 * strings and caches the uniform and attribute locations in public int fields. draw() then sets
 * the matrix and degree uniforms and, for each mesh of each object the iterator yields, points the
 * attributes at the mesh buffers, binds its diffuse texture on unit 0 and draws it. destroy()
 * zeroes the cached locations after super.destroy(), so they hold no usable value until
 * initialize() runs again. The constructor calls initialize(), so a GL context must be current
 * when one is made.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

import java.util.Iterator;

/**
 * Draws a model's diffuse texture with its hue rotated by a number of degrees.
 */
public class HueAdjustProgram extends Program {
    public static final String TAG = "HueAdjustProgram";
    public static final boolean CHECK_GL_ERRORS = false;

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
     * The colour is rotated about the grey axis (1, 1, 1), which turns the hue and keeps greys
     * grey; +120 degrees takes red to green. The rotation is linear, so it works on the
     * premultiplied texel directly; the result is clamped to [0, alpha].
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "uniform float u_hueShift;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 texel = texture2D(u_texture, v_texCoord);\n" +
                    "    float angle = radians(u_hueShift);\n" +
                    "    float c = cos(angle);\n" +
                    "    float s = sin(angle);\n" +
                    "    vec3 axis = vec3(0.57735027);\n" +
                    "    vec3 rotated = texel.rgb * c + cross(axis, texel.rgb) * s + axis * dot(axis, texel.rgb) * (1.0 - c);\n" +
                    "    gl_FragColor = vec4(clamp(rotated, 0.0, texel.a), texel.a);\n" +
                    "}\n";

    /**
     * Locations are looked up once in initialize(); a name the linker dropped yields -1, which
     * glUniform calls ignore.
     */
    public int mvpMatrixHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int hueShiftHandle;
    public int textureHandle;

    public HueAdjustProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        hueShiftHandle = 0;
        textureHandle = 0;
    }

    /**
     * Draws the model with its diffuse texture's hue rotated by hueShift degrees. Texture units:
     * 0 diffuse texture.
     */
    public void draw(Model model, float[] mvpMatrix, float hueShift) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // Uniform calls act on the program in use, so they must follow glUseProgram; hueShift 120
        // gives cos -0.5 and sin 0.866, which turns premultiplied red (1, 0, 0) into (0, 1, 0).
        GLES20.glUniform1f(hueShiftHandle, hueShift);

        Iterator<com.solrerio.engine.Object> objectIterator = StyleElementFactory.getObjectIterator(textureHandle, 0, model);
        while (objectIterator.hasNext()) {
            com.solrerio.engine.Object object = objectIterator.next();
            for (Mesh mesh : object.getMeshes()) {
                // Attribute enable state is shared by all programs, so it is set again for each
                // mesh rather than relied on from initialize(). Strides are in bytes: 12 for three
                // floats per position, 8 for two per texture coordinate.
                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Unit 0 is made active before binding, matching the unit 0 passed with
                // textureHandle to the iterator; a mesh without a diffuse texture keeps whatever
                // unit 0 already holds.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Vertices are read unindexed, each three in order forming one triangle.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        // Compiles and links both shaders; a link failure throws IllegalStateException.
        programId = Program.programFromSrc(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE);
        GLES20.glUseProgram(programId);

        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        hueShiftHandle = GLES20.glGetUniformLocation(programId, "u_hueShift");
        textureHandle = GLES20.glGetUniformLocation(programId, "u_texture");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
