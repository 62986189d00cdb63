/*
 * Draws a model's meshes through a shader that shows a tinted bar only up to a threshold. Each
 * fragment samples a gradient on texture unit 0 and survives only when the gradient's red channel
 * is at most u_progressVal; its colour then comes from unit 1, tinted by u_multiplyColor. The
 * constructor compiles and links the shaders and caches their locations, so it needs a current GL
 * context. draw() uploads the uniforms, wires each mesh's buffers and issues one triangle draw per
 * mesh, and destroy() releases the program.
 */
package com.solrerio.engine.programs;

import static android.opengl.GLES20.*;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

public class MultiplyProgressBarProgram extends Program {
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
     * With u_progressVal 0.5, a fragment whose gradient red is 0.3 is drawn and one at 0.7 is
     * discarded. The colour texel is treated as premultiplied, so (0.4, 0.2, 0, 0.5) is divided
     * back to (0.8, 0.4, 0). A multiply colour of (0.5, 1, 1, 1) turns that into (0.4, 0.4, 0),
     * which is re-multiplied to (0.2, 0.2, 0, 0.5). A texel alpha of 0 gives transparent black
     * rather than dividing by zero.
     */
    public final static String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
                    "precision mediump float;\n" +
                    "uniform sampler2D u_gradientTexture;\n" +
                    "uniform sampler2D u_progressBarTexture;\n" +
                    "uniform float u_progressVal;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform vec4 u_multiplyColor;\n" +
                    "uniform vec4 u_blendColor;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 grad = texture2D(u_gradientTexture, v_texCoord);\n" +
                    "    if (grad.r <= u_progressVal) {\n" +
                    "       vec4 progressBarColor = texture2D(u_progressBarTexture, v_texCoord);\n" +
                    "       vec3 baseColor = progressBarColor.a > 0.0 ? progressBarColor.rgb / progressBarColor.a : vec3(0.0);\n" +
                    "       vec3 afterMultiplyBlend = u_multiplyColor.rgb * baseColor;\n" +
                    "       vec3 outputRgb = baseColor * (1.0 - u_multiplyColor.a) + afterMultiplyBlend * u_multiplyColor.a;\n" +
                    "       gl_FragColor = vec4(outputRgb * progressBarColor.a, progressBarColor.a);\n" +
                    "    } else {\n" +
                    "        discard;\n" +
                    "    }\n" +
                    "}\n";

    public int mvpMatrixHandle;
    public int multiplyColorHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int gradientTextureHandle;
    public int progressBarTextureHandle;
    public int progressValHandle;

    public MultiplyProgressBarProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        // The handles are zeroed after the program is deleted, and calling initialize() again
        // builds a fresh program and refills them.
        super.destroy();
        glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        multiplyColorHandle = 0;
        gradientTextureHandle = 0;
        progressBarTextureHandle = 0;
        progressValHandle = 0;
    }

    /**
     * mvpMatrix needs at least 16 column-major floats and multiplyColor at least 4 (r, g, b, a),
     * both read from index 0. progressValue is compared directly with the gradient's red channel,
     * so 0 still shows texels whose red is exactly 0, and 1 shows every texel of a normalised
     * texture.
     */
    public void draw(Model model, Texture progressBarTexture, float[] mvpMatrix, float progressValue, float[] multiplyColor) {
        glUseProgram(programId);

        glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        glUniform4fv(multiplyColorHandle, 1, multiplyColor, 0);

        // The gradient sampler reads unit 0 and the colour sampler reads unit 1, matching the
        // binds inside the loop.
        glUniform1i(gradientTextureHandle, 0);
        glUniform1i(progressBarTextureHandle, 1);
        glUniform1f(progressValHandle, progressValue);

        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                glEnableVertexAttribArray(positionHandle);
                // A stride of 12 bytes is three packed floats per vertex, and GL fills the
                // shader's vec4 w with 1, so the matrix translation applies.
                glVertexAttribPointer(positionHandle, 3, GL_FLOAT, false, 12, mesh.getVertices());

                glEnableVertexAttribArray(texCoordHandle);
                glVertexAttribPointer(texCoordHandle, 2, GL_FLOAT, false, 8, mesh.getTexCoords());

                // The mesh's diffuse texture is bound through the helper while unit 1 is active,
                // so it supplies the bar colour. With no diffuse texture, whatever unit 1 last
                // held is sampled.
                glActiveTexture(GL_TEXTURE1);
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // The argument named progressBarTexture lands on unit 0, which the shader reads as
                // the gradient that decides which fragments survive.
                glActiveTexture(GL_TEXTURE0);
                progressBarTexture.bind();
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
        // On a link failure the program is deleted and the id cleared before throwing, so a failed
        // build leaves programId at 0.
        if (linkStatus[0] == 0) {
            glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        glUseProgram(programId);

        // A location is -1 when the name is not an active uniform, and GL silently ignores uniform
        // calls made with -1.
        mvpMatrixHandle = glGetUniformLocation(programId, "u_mvpMatrix");

        multiplyColorHandle = glGetUniformLocation(programId, "u_multiplyColor");

        gradientTextureHandle = glGetUniformLocation(programId, "u_gradientTexture");

        progressBarTextureHandle = glGetUniformLocation(programId, "u_progressBarTexture");

        progressValHandle = glGetUniformLocation(programId, "u_progressVal");

        positionHandle = glGetAttribLocation(programId, "a_position");
        // Enabled attribute arrays are context-wide state, not part of the program, which is why
        // draw() enables them again for every mesh.
        glEnableVertexAttribArray(positionHandle);

        texCoordHandle = glGetAttribLocation(programId, "a_texCoord");
        glEnableVertexAttribArray(texCoordHandle);
    }
}
