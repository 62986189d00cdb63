package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

/**
 * A program that multiply-blends a color into a model's texture where a mask texture allows it.
 */
public class MultiplyBlendWithMaskProgram extends Program {
    public static final boolean CHECK_GL_ERRORS = false;
    public int mvpMatrixHandle;
    public int multiplyColorHandle;
    public int baseTextureSamplerHandle;
    public int maskTextureSamplerHandle;
    public int positionHandle;
    public int texCoordHandle;


    /**
     * The GL program is built in the constructor, so a current GL context is needed.
     */
    public MultiplyBlendWithMaskProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        // The id is zeroed after deletion so no deleted name stays stored.
        GLES20.glDeleteProgram(programId);
        programId = 0;

        mvpMatrixHandle = 0;
        multiplyColorHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureSamplerHandle = 0;
        maskTextureSamplerHandle = 0;
    }

    /**
     * Draw a model using MVP matrix, a mask texture and a multiply color.
     *
     * @param model         The model to draw.
     * @param texture       The mask texture, may be null.
     * @param mvpMatrix     The model view projection matrix.
     * @param multiplyColor The multiply color
     */
    public void draw(Model model, Texture texture, float[] mvpMatrix, float[] multiplyColor) {

        // Start using the program.  No other programs can be active at the same time.
        GLES20.glUseProgram(programId);

        // Set the MVP matrix for the vertex shader from mvpMatrix array.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // Four floats, RGBA; the alpha sets how far each pixel moves toward the multiplied color,
        // where 0.5 gives half base and half base times color.
        GLES20.glUniform4fv(multiplyColorHandle, 1, multiplyColor, 0);

        // The base texture is read from unit 0 and the mask from unit 1, matching the bind order
        // below.
        GLES20.glUniform1i(baseTextureSamplerHandle, 0);
        GLES20.glUniform1i(maskTextureSamplerHandle, 1);

        // The mask is bound once for the whole model; with a null texture, unit 1 keeps whatever
        // was bound before.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1);
        if (texture != null) {
            texture.bind();
        }

        // Iterate over the objects in the model.
        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {

                // Enable a handle to the vertices.
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Three floats per vertex, 12 bytes apart, matching the mesh vertex buffer.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                // Enable a handle to the texture coordinates.
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                // Two floats per texture coordinate, a stride of 8 bytes.
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Unit 0 is made active per mesh so the diffuse bind never lands on the mask unit.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 0);
                // A mesh without a diffuse texture reuses whatever unit 0 holds.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Render the mesh.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {

        // Load the shaders
        int vertexShader = Program.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = Program.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        // Create the program
        programId = GLES20.glCreateProgram();

        // A zero id means program creation failed.
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        // Attach the shaders and link the program
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);

        // Check the link status
        int linkStatus[] = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure the program is deleted and its id cleared before throwing.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        // Start using the program.
        GLES20.glUseProgram(programId);

        // Get the uniform locations
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        // The shader divides base RGB by its alpha, unpremultiplies, blends, then multiplies alpha
        // back in; a texel with alpha 0 divides by zero.
        multiplyColorHandle = GLES20.glGetUniformLocation(programId, "u_multiplyColor");
        baseTextureSamplerHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");
        maskTextureSamplerHandle = GLES20.glGetUniformLocation(programId, "u_maskTexture");

        // Get the attribute locations
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // Enabled once at setup and again for each mesh in draw.
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }

    /**
     * Code for the vertex shader.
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
     * Code for the fragment shader.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform sampler2D u_maskTexture;\n" +
                    "uniform vec4 u_multiplyColor;\n" +
                    "uniform vec4 u_blendColor;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
                    "    float maskTextureAlpha = texture2D(u_maskTexture, v_texCoord).a;\n" +
                    "    vec3 baseColor = baseTextureColor.a > 0.0 ? baseTextureColor.rgb / baseTextureColor.a : vec3(0.0);\n" +
                    "    vec3 afterMultiplyBlend = u_multiplyColor.rgb * baseColor;\n" +
                    "    vec3 newRgb = mix(baseColor, afterMultiplyBlend, u_multiplyColor.a);\n" +
                    "    gl_FragColor = vec4(mix(baseColor, newRgb, maskTextureAlpha) * baseTextureColor.a, baseTextureColor.a);\n" +
                    "}\n";
}
