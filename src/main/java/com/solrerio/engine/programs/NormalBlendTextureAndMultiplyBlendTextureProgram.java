/*
 * Draws a model with two texture layers over each mesh's diffuse texture: a normal (alpha-over)
 * layer on unit 2 and a multiply layer on unit 1, with the base on unit 0. The constructor
 * compiles, links and caches locations. draw() uploads the matrix and both layer strengths, walks
 * the objects yielded by the helper iterator and issues one triangle draw per mesh. The fragment
 * shader first mixes the normal layer into the base colour while keeping the base alpha, then
 * composites the multiply layer over that result.
 */
package com.solrerio.engine.programs;

import static android.opengl.GLES20.*;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.util.Iterator;

public class NormalBlendTextureAndMultiplyBlendTextureProgram extends Program {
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
     * The normal layer is mixed by its alpha times u_normalAlpha; base 0.2, overlay 1.0 and weight
     * 0.5 give 0.6. The multiply step is applied per channel; two opaque layers give M*O, so 0.5
     * over 0.8 gives 0.4. Output alpha becomes Ma + Oa - Ma*Oa, so 0.5 and 0.5 give 0.75.
     * u_multiplyAlpha scales the whole multiply layer, colour and alpha, as its texels are
     * premultiplied, so 0 leaves the normal step's result unchanged.
     */
    public final static String FRAGMENT_SHADER_CODE =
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
                    "    multiplyTextureColor = multiplyTextureColor * u_multiplyAlpha;\n" +
                    "    normalTextureColor.a = normalTextureColor.a * u_normalAlpha;\n" +
                    " vec3 outputRgb = mix(baseTextureColor.rgb, normalTextureColor.rgb, normalTextureColor.a);\n" +
                    " vec4 output1 = vec4(outputRgb, baseTextureColor.a);\n" +
                    "    gl_FragColor = multiplyTextureColor * output1 + multiplyTextureColor * (1.0 - output1.a) + output1 * (1.0 - multiplyTextureColor.a);\n" +
                    "}\n";

    public int mvpMatrixHandle;
    public int multiplyAlphaHandle;
    public int normalAlphaHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int baseTextureHandle;
    public int multiplyTextureHandle;
    public int normalTextureHandle;

    public NormalBlendTextureAndMultiplyBlendTextureProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        // The handles are zeroed after the program is deleted, and calling initialize() again
        // rebuilds the program and refills them.
        super.destroy();
        glDeleteProgram(programId);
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

    public void draw(Model modelToDraw, Texture normalBlendTexture, Texture multiplyBlendTexture, float[] mvpMatrix) {
        // Draws both layers at full strength by passing 1.0 for both normalAlpha and
        // multiplyAlpha.
        draw(modelToDraw, normalBlendTexture, multiplyBlendTexture, mvpMatrix, 1.0f, 1.0f);
    }

    /**
     * normalAlpha scales only the normal layer's coverage: at 0 the mix keeps the base colour, and
     * at 1 the texel alpha alone sets the weight. multiplyAlpha scales all four channels of the
     * multiply texel. mvpMatrix needs at least 16 column-major floats from index 0.
     */
    public void draw(Model modelToDraw, Texture normalBlendTexture, Texture multiplyBlendTexture, float[] mvpMatrix, float normalAlpha, float multiplyAlpha) {
        glUseProgram(programId);

        glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        glUniform1f(multiplyAlphaHandle, multiplyAlpha);
        glUniform1f(normalAlphaHandle, normalAlpha);

        // The base sampler reads unit 0 and the multiply sampler unit 1. The normal sampler's unit
        // is not set with glUniform1i here; instead its handle and unit number 2 go to the helper
        // that yields the objects, and normalBlendTexture is bound on unit 2 in the loop.
        glUniform1i(baseTextureHandle, 0);
        glUniform1i(multiplyTextureHandle, 1);

        Iterator objectIterator = StyleElementFactory.getObjectIterator(normalTextureHandle, 2, modelToDraw);

        while (objectIterator.hasNext()) {
            // Elements of the raw iterator are cast, so any element of another type throws
            // ClassCastException.
            com.solrerio.engine.Object object = (com.solrerio.engine.Object) objectIterator.next();
            for (Mesh mesh : object.getMeshes()) {
                glEnableVertexAttribArray(positionHandle);
                // The strides are 12 bytes for three position floats and 8 bytes for two
                // texture-coordinate floats, and GL fills the missing w with 1.
                glVertexAttribPointer(positionHandle, 3, GL_FLOAT, false, 12, mesh.getVertices());

                glEnableVertexAttribArray(texCoordHandle);
                glVertexAttribPointer(texCoordHandle, 2, GL_FLOAT, false, 8, mesh.getTexCoords());

                // Units are bound from 2 down to 0, so unit 0 is active when the diffuse helper
                // runs. A mesh with no diffuse texture is drawn over whatever unit 0 last held.
                glActiveTexture(GL_TEXTURE2);
                normalBlendTexture.bind();

                glActiveTexture(GL_TEXTURE1);
                multiplyBlendTexture.bind();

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
        // On link failure the program is deleted and the id cleared before throwing, so a failed
        // build leaves programId at 0.
        if (linkStatus[0] == 0) {
            glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        glUseProgram(programId);

        // Each location is -1 for a name that is not an active uniform, and GL ignores glUniform
        // calls made with -1.
        mvpMatrixHandle = glGetUniformLocation(programId, "u_mvpMatrix");

        baseTextureHandle = glGetUniformLocation(programId, "u_baseTexture");

        multiplyTextureHandle = glGetUniformLocation(programId, "u_multiplyBlendTexture");

        normalTextureHandle = glGetUniformLocation(programId, "u_normalBlendTexture");

        multiplyAlphaHandle = glGetUniformLocation(programId, "u_multiplyAlpha");

        normalAlphaHandle = glGetUniformLocation(programId, "u_normalAlpha");

        positionHandle = glGetAttribLocation(programId, "a_position");
        // Attribute arrays enabled here are context-wide state, so draw() enables them again per
        // mesh instead of relying on this.
        glEnableVertexAttribArray(positionHandle);

        texCoordHandle = glGetAttribLocation(programId, "a_texCoord");
        glEnableVertexAttribArray(texCoordHandle);
    }
}
