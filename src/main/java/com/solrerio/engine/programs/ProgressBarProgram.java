/*
 * Draws a model as a progress bar revealed by a threshold: a gradient texture's red channel
 * decides, per fragment, whether the bar texture's color is shown or the fragment is discarded.
 * The constructor compiles and links the embedded shaders and caches uniform and attribute
 * locations. draw points the gradient sampler at texture unit 0 and the bar sampler at unit 1, and
 * sets the progress value. Then, for each mesh, it points the attributes at the mesh's buffers,
 * binds the mesh's diffuse texture on unit 1 when it has one, binds the given texture on unit 0,
 * and draws.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

/**
 * Draws a progress bar texture where a gradient texture is at or below the progress value.
 */
public class ProgressBarProgram extends Program{
    public static final boolean CHECK_GL_ERRORS = false;

    public static final String VERTEX_SHADER_CODE =
            "uniform mat4 u_mvpMatrix;   // A constant representing the combined model/view/projection matrix.\n" +
            "attribute vec4 a_position;\n" +
            "attribute vec4 a_texCoord;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
                    "    // Multiply the vertex by the matrix to get the final point in normalized screen coordinates.\n" +
                    "    gl_Position = u_mvpMatrix * a_position;\n" +
                    "    // Pass the texture coordinates through to the fragment shader.\n" +
                    "    v_texCoord = a_texCoord.st;\n" +
                    "}\n";

    /**
     * A fragment is kept when its gradient red is at or below u_progressVal. With progress 0.4, a
     * gradient texel of 0.3 shows the bar color and one of 0.5 is discarded. For red values in
     * 0..1, a progress below 0 hides the whole bar and 1 or more shows all of it.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
            "uniform sampler2D u_gradientTexture;\n" +
            "uniform sampler2D u_progressBarTexture;\n" +
            "uniform float u_progressVal;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
                "    vec4 grad = texture2D(u_gradientTexture, v_texCoord);\n" +
                "    vec4 progressBarColor = texture2D(u_progressBarTexture, v_texCoord);\n" +
                "    if (grad.r <= u_progressVal) {\n" +
                        "        gl_FragColor = vec4(progressBarColor.rgb, progressBarColor.a);\n" +
                "    } else {\n" +
                        "        discard;\n" +
                    "    }\n" +
                "}\n";

    public int mvpMatrixHandle;
    public int gradientTextureHandle;
    /**
     * Sampler locations, given texture unit numbers in draw rather than texture ids: gradient on
     * unit 0, bar on unit 1.
     */
    public int progressBarTextureHandle;
    /**
     * Location of the float threshold that the fragment shader compares against the gradient's red
     * channel.
     */
    public int progressValHandle;

    // Handles
    public int positionHandle;
    public int texCoordHandle;

    public ProgressBarProgram() {
        initialize();
    }

    /**
     * Initializes the program.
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
        GLES20.glUseProgram(programId);

        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        gradientTextureHandle = GLES20.glGetUniformLocation(programId, "u_gradientTexture");
        progressBarTextureHandle = GLES20.glGetUniformLocation(programId, "u_progressBarTexture");
        progressValHandle = GLES20.glGetUniformLocation(programId, "u_progressVal");
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }

    /**
     * Draws the progress bar up to the given progress value.
     *
     * @param model      The model that should be drawn.
     * @param texture    Gradient texture.
     * @param mvpMatrix  Model-view-projection matrix.
     * @param progressVal Value to show progress bar
     */
    public void draw(Model model,
                     Texture texture,
                     float[] mvpMatrix,
                     float progressVal) {
        // Use the program.
        GLES20.glUseProgram(programId);

        // Set the matrix uniform.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // Set the gradient texture sampler uniform.
        GLES20.glUniform1i(gradientTextureHandle, 0);

        // The bar sampler reads unit 1, the unit that is active when the mesh's diffuse texture is
        // bound inside the loop.
        GLES20.glUniform1i(progressBarTextureHandle, 1);

        // Set once per call, so every mesh of the model is tested against the same threshold.
        GLES20.glUniform1f(progressValHandle, progressVal);

        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                // Prepare the triangle data for the shader pipeline
                // Position
                GLES20.glEnableVertexAttribArray(positionHandle);
                // A stride of 12 bytes means positions are tightly packed xyz float triples.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());
                // Texture Coordinates
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                // Only two floats per vertex (stride 8 bytes) feed the vec4 a_texCoord; GL fills
                // the rest with 0 and 1, and the shader reads only .st.
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Bind the texture.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                // Unit 1 is active during this call. A mesh without a diffuse texture skips it,
                // leaving unit 1 with whatever was last bound there.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Bind the texture.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // The gradient texture is rebound on unit 0 for every mesh, after unit 1's
                // binding, so unit 0 is the last unit made active when draw returns.
                texture.bind();

                // Draw the triangles
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }


    @Override
    public void destroy() {
        // super.destroy already deletes the program and zeroes programId, so the following
        // glDeleteProgram receives 0, which GL ignores.
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        gradientTextureHandle = 0;
        progressBarTextureHandle = 0;
        progressValHandle = 0;
    }
}
