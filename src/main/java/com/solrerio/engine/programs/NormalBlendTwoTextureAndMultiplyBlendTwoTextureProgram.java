/*
 * Draws each mesh of a model with a GLES 2.0 shader that composites four extra texture layers over
 * the base texture, all sampled at the mesh's texture coordinates: first two normal (alpha-mix)
 * layers, then two multiply layers. The constructor runs initialize, which links the shaders and
 * stores uniform and attribute locations in public fields. draw reads those fields to upload the
 * matrix, layer strengths and sampler units, binds the layer textures to units 1 to 4 for every
 * mesh and issues one glDrawArrays per mesh. destroy deletes the program and zeros the cached
 * locations, so initialize must run again before the next draw.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.util.Iterator;

public class NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram extends Program {
    public static final boolean CHECK_GL_ERRORS = false;
    /**
     * Per fragment, each normal layer's alpha is scaled by its strength and mix() blends its
     * colour over the running result while keeping the base alpha. Then each multiply layer,
     * scaled whole by its strength, combines as M*B + M*(1-B.a) + B*(1-M.a). Example: a base of
     * 1.0 with alpha 1, under a multiply layer of 0.5 with alpha 1 at strength 1, gives 0.5+0+0 =
     * 0.5. At strength 0 the layer becomes all zeros and the base passes through. A normal layer
     * of colour 0 with alpha 1 at strength 0.25 over base 0.8 gives mix(0.8, 0, 0.25) = 0.6.
     */
    public static final String FRAGMENT_SHADER_CODE = "precision mediump float;\nuniform sampler2D u_baseTexture;\nuniform sampler2D u_multiplyBlendTexture_1;\nuniform sampler2D u_normalBlendTexture_1;\nuniform sampler2D u_multiplyBlendTexture_2;\nuniform sampler2D u_normalBlendTexture_2;\nuniform float u_multiplyAlpha_1;\nuniform float u_normalAlpha_1;\nuniform float u_multiplyAlpha_2;\nuniform float u_normalAlpha_2;\nvarying vec2 v_texCoord;\nvoid main() {\n    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n    vec4 multiplyTextureColor_1 = texture2D(u_multiplyBlendTexture_1, v_texCoord);\n    vec4 normalTextureColor_1 = texture2D(u_normalBlendTexture_1, v_texCoord);\n    vec4 multiplyTextureColor_2 = texture2D(u_multiplyBlendTexture_2, v_texCoord);\n    vec4 normalTextureColor_2 = texture2D(u_normalBlendTexture_2, v_texCoord);\n    multiplyTextureColor_1 = multiplyTextureColor_1 * u_multiplyAlpha_1;\n    normalTextureColor_1.a = normalTextureColor_1.a * u_normalAlpha_1;\n    multiplyTextureColor_2 = multiplyTextureColor_2 * u_multiplyAlpha_2;\n    normalTextureColor_2.a = normalTextureColor_2.a * u_normalAlpha_2;\n vec3 outputRgb = mix(baseTextureColor.rgb, normalTextureColor_1.rgb, normalTextureColor_1.a);\n vec4 output1 = vec4(outputRgb, baseTextureColor.a);\n vec3 outputRgb2 = mix(output1.rgb, normalTextureColor_2.rgb, normalTextureColor_2.a);\n vec4 output2 = vec4(outputRgb2, output1.a);\n    vec4 output3 = multiplyTextureColor_1 * output2 + multiplyTextureColor_1 * (1.0 - output2.a) + output2 * (1.0 - multiplyTextureColor_1.a);\n    gl_FragColor = multiplyTextureColor_2 * output3 + multiplyTextureColor_2 * (1.0 - output3.a) + output3 * (1.0 - multiplyTextureColor_2.a);\n}\n";
    /**
     * Only .st of the four-component attribute is used, matching the two floats per vertex that
     * draw supplies.
     */
    public static final String VERTEX_SHADER_CODE = "uniform mat4 u_mvpMatrix;\nattribute vec4 a_position;\nattribute vec4 a_texCoord;\nvarying vec2 v_texCoord;\nvoid main() {\n    gl_Position = u_mvpMatrix * a_position;\n    v_texCoord = a_texCoord.st;\n}\n";
    /**
     * Locations cached by initialize and read by draw. A name the linked program does not expose
     * yields -1, and GL ignores uniform uploads to location -1.
     */
    public int baseTextureHandle;
    public int multiplyAlphaOneHandle;
    public int multiplyAlphaTwoHandle;
    public int multiplyTextureOneHandle;
    public int multiplyTextureTwoHandle;
    public int mvpMatrixHandle;
    public int normalAlphaOneHandle;
    public int normalAlphaTwoHandle;
    public int normalTextureOneHandle;
    public int normalTextureTwoHandle;
    public int positionHandle;
    public int texCoordHandle;

    /**
     * Builds the GL program at once, so construction needs a current GLES 2.0 context on the
     * calling thread and throws IllegalStateException if creating or linking the program fails.
     */
    public NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram() {
        initialize();
    }

    @Override // com.solrerio.engine.programs.Program
    public void destroy() {
        // The base class is torn down first, then the program is deleted and each cached location
        // is reset to 0.
        super.destroy();
        GLES20.glDeleteProgram(this.programId);
        this.programId = 0;
        this.mvpMatrixHandle = 0;
        this.multiplyAlphaOneHandle = 0;
        this.normalAlphaOneHandle = 0;
        this.multiplyAlphaTwoHandle = 0;
        this.normalAlphaTwoHandle = 0;
        this.positionHandle = 0;
        this.texCoordHandle = 0;
        this.baseTextureHandle = 0;
        this.multiplyTextureOneHandle = 0;
        this.normalTextureOneHandle = 0;
        this.multiplyTextureTwoHandle = 0;
        this.normalTextureTwoHandle = 0;
    }

    /**
     * Draws with every layer at full strength.
     */
    public void draw(Model model, Texture normalBlendTextureOne, Texture normalBlendTextureTwo, Texture multiplyBlendTextureOne, Texture multiplyBlendTextureTwo, float[] matrix) {
        draw(model, normalBlendTextureOne, normalBlendTextureTwo, multiplyBlendTextureOne, multiplyBlendTextureTwo, matrix, 1.0f, 1.0f, 1.0f, 1.0f);
    }

    /**
     * Each alpha argument scales the matching layer inside the shader: a normal layer's alpha, a
     * multiply layer's premultiplied colour and alpha. With 0 that layer has no effect, and with 1
     * the texture is used as it is.
     */
    public void draw(Model model, Texture normalBlendTextureOne, Texture normalBlendTextureTwo, Texture multiplyBlendTextureOne, Texture multiplyBlendTextureTwo, float[] matrix, float normalAlphaOne, float normalAlphaTwo, float multiplyAlphaOne, float multiplyAlphaTwo) {
        // Uniform uploads go to the program in use, so it is selected before any of them.
        GLES20.glUseProgram(this.programId);
        // GLES 2.0 requires transpose false; the array is read as one column-major 4x4 matrix from
        // offset 0.
        GLES20.glUniformMatrix4fv(this.mvpMatrixHandle, 1, false, matrix, 0);
        GLES20.glUniform1f(this.multiplyAlphaOneHandle, multiplyAlphaOne);
        GLES20.glUniform1f(this.normalAlphaOneHandle, normalAlphaOne);
        GLES20.glUniform1f(this.multiplyAlphaTwoHandle, multiplyAlphaTwo);
        GLES20.glUniform1f(this.normalAlphaTwoHandle, normalAlphaTwo);
        // Sampler uniforms hold texture unit numbers: base 0, multiply one 1, normal one 2,
        // multiply two 3. These must match the glActiveTexture units used in the loop.
        GLES20.glUniform1i(this.baseTextureHandle, 0);
        GLES20.glUniform1i(this.multiplyTextureOneHandle, 1);
        GLES20.glUniform1i(this.normalTextureOneHandle, 2);
        GLES20.glUniform1i(this.multiplyTextureTwoHandle, 3);
        // The last sampler handle and unit 4, where normalBlendTextureTwo is bound below, go to
        // StyleElementFactory with the model; the returned iterator yields engine Objects.
        Iterator it = StyleElementFactory.getObjectIterator(this.normalTextureTwoHandle, 4, model);
        while (it.hasNext()) {
            // An object may hold several meshes, and each is drawn separately with its own vertex
            // and texture-coordinate buffers.
            for (Mesh mesh : ((com.solrerio.engine.Object) it.next()).getMeshes()) {
                GLES20.glEnableVertexAttribArray(this.positionHandle);
                // Positions are three floats per vertex (stride 12 bytes), and texture coordinates
                // are two floats (stride 8 bytes).
                GLES20.glVertexAttribPointer(this.positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());
                GLES20.glEnableVertexAttribArray(this.texCoordHandle);
                GLES20.glVertexAttribPointer(this.texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());
                // Layer textures are rebound for every mesh, working down from unit 4 so that unit
                // 0 is the active unit last.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                normalBlendTextureTwo.bind();
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                multiplyBlendTextureTwo.bind();
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                normalBlendTextureOne.bind();
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                multiplyBlendTextureOne.bind();
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // With unit 0 active, a texture bound here lands where u_baseTexture samples. When
                // the material has no diffuse texture, unit 0 keeps whatever it last held.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }
                // Non-indexed triangles: getNumVertices consecutive vertices, three per triangle.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override // com.solrerio.engine.programs.Program
    public void initialize() {
        // 35633 and 35632 are the GL_VERTEX_SHADER and GL_FRAGMENT_SHADER type constants passed to
        // the inherited loadShader.
        int vertexShader = loadShader(35633, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(35632, FRAGMENT_SHADER_CODE);
        this.programId = GLES20.glCreateProgram();
        // glCreateProgram returns 0 on failure; nothing is attached yet when this throws.
        if (this.programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(this.programId, vertexShader);
        GLES20.glAttachShader(this.programId, fragmentShader);
        GLES20.glLinkProgram(this.programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(this.programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On a failed link the program is deleted and programId reset to 0 before throwing, so no
        // stale id remains.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(this.programId);
            this.programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }
        // Locations are looked up only after a successful link, since they are defined only for a
        // linked program.
        GLES20.glUseProgram(this.programId);
        this.mvpMatrixHandle = GLES20.glGetUniformLocation(this.programId, "u_mvpMatrix");
        this.baseTextureHandle = GLES20.glGetUniformLocation(this.programId, "u_baseTexture");
        this.multiplyTextureOneHandle = GLES20.glGetUniformLocation(this.programId, "u_multiplyBlendTexture_1");
        this.normalTextureOneHandle = GLES20.glGetUniformLocation(this.programId, "u_normalBlendTexture_1");
        this.multiplyAlphaOneHandle = GLES20.glGetUniformLocation(this.programId, "u_multiplyAlpha_1");
        this.normalAlphaOneHandle = GLES20.glGetUniformLocation(this.programId, "u_normalAlpha_1");
        this.multiplyTextureTwoHandle = GLES20.glGetUniformLocation(this.programId, "u_multiplyBlendTexture_2");
        this.normalTextureTwoHandle = GLES20.glGetUniformLocation(this.programId, "u_normalBlendTexture_2");
        this.multiplyAlphaTwoHandle = GLES20.glGetUniformLocation(this.programId, "u_multiplyAlpha_2");
        this.normalAlphaTwoHandle = GLES20.glGetUniformLocation(this.programId, "u_normalAlpha_2");
        this.positionHandle = GLES20.glGetAttribLocation(this.programId, "a_position");
        // Both attribute arrays are enabled here and again for every mesh in draw.
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        this.texCoordHandle = GLES20.glGetAttribLocation(this.programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(this.texCoordHandle);
    }
}
