/*
 * Draws a model with one normal (alpha-over) layer over each mesh's diffuse texture, sampling the
 * base on unit 0 and the layer on unit 1. Each fragment's colour is mix(base, layer, layer alpha ×
 * u_normalAlpha), and the base alpha is kept. The constructor compiles, links and caches uniform
 * and attribute locations. draw() uploads the matrix and strength, walks the objects yielded by
 * the helper iterator and issues one triangle draw per mesh.
 */
package com.solrerio.engine.programs;

import static android.opengl.GLES20.*;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.util.Iterator;

public class NormalBlendTextureProgram extends Program {
    public final static boolean CHECK_GL_ERRORS = false;

    public final static String VERTEX_SHADER_CODE =
            "uniform mat4 u_mvpMatrix;\n" +
                    "attribute vec4 a_position;\n" +
                    "attribute vec4 a_texCoord;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    gl_Position = u_mvpMatrix * a_position;\n" +
                    "    v_texCoord = a_texCoord.st;\n" +
                    "}\n";

    /**
     * With base 0.2, layer 1.0, layer texel alpha 0.8 and u_normalAlpha 0.5, the weight is 0.4, so
     * the channel becomes 0.2 × 0.6 + 1.0 × 0.4 = 0.52. Output alpha is always the base alpha, so
     * the layer cannot make a transparent base pixel opaque.
     */
    public final static String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform sampler2D u_normalBlendTexture;\n" +
                    "uniform float u_normalAlpha;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
                    "    vec4 normalTextureColor = texture2D(u_normalBlendTexture, v_texCoord);\n" +
                    "    normalTextureColor.a = normalTextureColor.a * u_normalAlpha;\n" +
                    "   vec3 outputRgb = mix(baseTextureColor.rgb, normalTextureColor.rgb, normalTextureColor.a);\n" +
                    "   gl_FragColor = vec4(outputRgb, baseTextureColor.a);\n" +
                    "}\n";

    public int mvpMatrixHandle;
    public int normalAlphaHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int baseTextureHandle;
    public int normalTextureHandle;

    public NormalBlendTextureProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        // The handles are zeroed after deletion, and initialize() must run again before the
        // program is drawn with.
        super.destroy();
        glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        normalAlphaHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureHandle = 0;
        normalTextureHandle = 0;
    }

    public void draw(Model modelToDraw, Texture normalBlendTexture, float[] mvpMatrix) {
        // This full-strength overload passes 1.0 as normalAlpha.
        draw(modelToDraw, normalBlendTexture, mvpMatrix, 1.0f);
    }

    /**
     * texture is the normal layer and is bound on unit 1. normalAlpha at 0 leaves the base colour,
     * and at 1 the layer's own alpha alone sets the weight. mvpMatrix needs 16 column-major floats
     * from index 0.
     */
    public void draw(Model modelToDraw, Texture texture, float[] mvpMatrix, float normalAlpha) {
        glUseProgram(programId);

        glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        glUniform1f(normalAlphaHandle, normalAlpha);

        glUniform1i(baseTextureHandle, 0);

        // The layer sampler's unit is not set with glUniform1i here; its handle and unit 1 are
        // handed to the helper that yields the objects. Raw elements are cast below, so one of
        // another type throws ClassCastException.
        Iterator objectIterator = StyleElementFactory.getObjectIterator(normalTextureHandle, 1, modelToDraw);

        while (objectIterator.hasNext()) {
            com.solrerio.engine.Object object = (com.solrerio.engine.Object) objectIterator.next();
            for (Mesh mesh : object.getMeshes()) {
                glEnableVertexAttribArray(positionHandle);
                // A stride of 12 bytes is three packed position floats and 8 bytes is two
                // texture-coordinate floats, and the vec4 position gets w = 1 from GL.
                glVertexAttribPointer(positionHandle, 3, GL_FLOAT, false, 12, mesh.getVertices());

                glEnableVertexAttribArray(texCoordHandle);
                glVertexAttribPointer(texCoordHandle, 2, GL_FLOAT, false, 8, mesh.getTexCoords());

                glActiveTexture(GL_TEXTURE1);
                texture.bind();

                // Unit 0 is activated last, so the diffuse helper binds into it. When a mesh has
                // no diffuse texture, whatever unit 0 last held is sampled as the base.
                glActiveTexture(GL_TEXTURE0);
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                glDrawArrays(GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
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
        // On link failure the program is deleted and the id cleared before throwing, so no
        // half-built program stays referenced.
        if (linkStatus[0] == 0) {
            glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        glUseProgram(programId);

        // A location is -1 for a name that is not an active uniform, and GL ignores uniform calls
        // made with -1.
        mvpMatrixHandle = glGetUniformLocation(programId, "u_mvpMatrix");

        baseTextureHandle = glGetUniformLocation(programId, "u_baseTexture");

        normalTextureHandle = glGetUniformLocation(programId, "u_normalBlendTexture");

        normalAlphaHandle = glGetUniformLocation(programId, "u_normalAlpha");

        positionHandle = glGetAttribLocation(programId, "a_position");
        // Enabled attribute arrays belong to the context, not the program, which is why draw()
        // enables them again for each mesh.
        glEnableVertexAttribArray(positionHandle);

        texCoordHandle = glGetAttribLocation(programId, "a_texCoord");
        glEnableVertexAttribArray(texCoordHandle);
    }
}
