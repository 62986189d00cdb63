package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.util.Iterator;

/**
 * Draws a model's diffuse texture colour-blended with an rgba colour (hue and saturation of the
 * colour, luminosity of the texture), then multiply-blended with a second texture.
 */
public class ColorBlendAndMultiplyBlendTextureProgram extends Program {
    public static final String TAG = "ColorBlendMultiplyTex";
    public static final boolean CHECK_GL_ERRORS = false;

    /**
     * a_texCoord is declared vec4 but fed two floats. OpenGL fills the rest, and only .st is used.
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
     * Both textures are premultiplied and are un-premultiplied before blending. The colour blend
     * is mixed in by u_color.a, the multiply blend by the multiply texel's alpha; the base alpha is
     * kept and the output is premultiplied again.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform sampler2D u_multiplyBlendTexture;\n" +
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
                    "    vec4 multiplyTexel = texture2D(u_multiplyBlendTexture, v_texCoord);\n" +
                    "    vec3 multiply = multiplyTexel.rgb / max(multiplyTexel.a, 0.0001);\n" +
                    "    vec3 outputRgb = mix(colored, colored * multiply, multiplyTexel.a);\n" +
                    "    gl_FragColor = vec4(outputRgb * baseTexel.a, baseTexel.a);\n" +
                    "}\n";

    /**
     * Locations come from initialize(). destroy() resets them to 0, which is itself a valid
     * location, so they are meaningless until initialize() runs again.
     */
    public int mvpMatrixHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int colorHandle;
    public int baseTextureHandle;
    public int multiplyTextureHandle;

    public ColorBlendAndMultiplyBlendTextureProgram() {
        // Needs a current GL context on the calling thread, because initialize() compiles and
        // links the shaders.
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
        multiplyTextureHandle = 0;
    }

    /**
     * Colour-blends rgba over the model's diffuse texture, then multiplies multiplyTexture in.
     * Texture units: 0 diffuse (base) texture, 1 multiply texture.
     */
    public void draw(Model model, Texture multiplyTexture, float[] mvpMatrix, float[] rgba) {
        // Program, textures and attribute arrays are left set on return. Unit 0 is active
        // afterwards if any mesh was drawn, otherwise unit 1.
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform4fv(colorHandle, 1, rgba, 0);
        // Samplers take a texture unit number, not a texture id.
        GLES20.glUniform1i(baseTextureHandle, 0);

        // The multiply texture is the same for every mesh, so it is bound once on unit 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        multiplyTexture.bind();

        // The iterator call receives the multiply sampler handle and unit 1;
        // u_multiplyBlendTexture is set nowhere else in this method.
        Iterator<com.solrerio.engine.Object> objectIterator = StyleElementFactory.getObjectIterator(multiplyTextureHandle, 1, model);
        while (objectIterator.hasNext()) {
            com.solrerio.engine.Object object = objectIterator.next();
            for (Mesh mesh : object.getMeshes()) {
                // Each mesh has its own vertex buffers, so the arrays are enabled and pointed
                // again per mesh. Stride 12 is three floats and 8 is two.
                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Unit 0 is made active so the diffuse bind cannot replace the multiply texture.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // When a mesh has no diffuse texture, unit 0 keeps whatever texture it already had
                // bound.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Drawing is unindexed triangles, so getNumVertices must be a multiple of three.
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
        colorHandle = GLES20.glGetUniformLocation(programId, "u_color");
        baseTextureHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");
        multiplyTextureHandle = GLES20.glGetUniformLocation(programId, "u_multiplyBlendTexture");

        // glGetAttribLocation returns -1 if the linker removed the attribute.
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // draw() enables both arrays again for every mesh, so it does not rely on this.
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
