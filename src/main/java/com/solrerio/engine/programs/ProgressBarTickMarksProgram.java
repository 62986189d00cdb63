/*
 * Draws a model through a shader that splits a textured surface between two tint colours at a
 * progress threshold read from a gradient texture. The constructor runs initialize, which compiles
 * and links the shaders and stores uniform and attribute locations, so a GL context must be
 * current on the calling thread. draw uploads the matrix, colours and threshold once, then issues
 * one triangle draw per mesh of every object in the model. The gradient comes from the Texture
 * argument on unit 1, and the base image is sampled from unit 0, where a mesh's diffuse texture is
 * bound when it has one. destroy deletes the program and resets the stored locations to zero.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

public class ProgressBarTickMarksProgram extends Program {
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
     * Per texel, step(u_progressVal, grad.r) is 0 below the threshold and 1 at or above it, so
     * with u_progressVal 0.4 a gradient value of 0.3 picks u_color1 and 0.5 picks u_color2. The
     * chosen colour replaces the base rgb in proportion to its own alpha, so a white opaque base
     * under (1,0,0,0.5) gives rgb (1,0.5,0.5); rgb is then multiplied by the base alpha for
     * premultiplied output.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "uniform sampler2D u_gradientTexture;\n" +
                    "uniform vec4 u_color1;\n" +
                    "uniform vec4 u_color2;\n" +
                    "uniform float u_progressVal;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 base = texture2D(u_texture, v_texCoord);\n" +
                    "    vec4 grad = texture2D(u_gradientTexture, v_texCoord);\n" +
                    "    vec4 blend = mix(u_color1, u_color2, step(u_progressVal, grad.r));\n" +
                    "    gl_FragColor = vec4(mix(base.rgb, blend.rgb, blend.a) * base.a, base.a);\n" +
                    "}\n";

    /**
     * Locations set by initialize and read by draw; u_texture has no location here, so its sampler
     * keeps its link-time value of 0 and reads texture unit 0.
     */
    public int mvpMatrixHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int gradientTextureHandle;
    public int color1Handle;
    public int color2Handle;
    public int progressValHandle;

    public ProgressBarTickMarksProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        // The program is deleted after super.destroy and programId is then set to 0, so a repeated
        // call passes 0 to glDeleteProgram, which GL ignores.
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        gradientTextureHandle = 0;
        color1Handle = 0;
        color2Handle = 0;
        progressValHandle = 0;
    }

    /**
     * mvpMatrix must hold 16 floats in column-major order and each colour array at least four RGBA
     * floats from index 0; texture becomes the gradient that decides which colour each texel gets.
     */
    public void draw(Model model, float[] mvpMatrix, Texture texture, float[] color1, float[] color2, float progressVal) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // Points the gradient sampler at unit 1, matching where texture is bound inside the loop.
        GLES20.glUniform1i(gradientTextureHandle, 1);
        GLES20.glUniform4fv(color1Handle, 1, color1, 0);
        GLES20.glUniform4fv(color2Handle, 1, color2, 0);
        GLES20.glUniform1f(progressValHandle, progressVal);

        for (com.solrerio.engine.Object o : model.getObjects()) {
            for (Mesh mesh : o.getMeshes()) {
                // Enabled again for each mesh because attribute enable state belongs to the
                // context, not the program, so another program may have changed it since
                // initialize.
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Stride 12 is three packed 4-byte floats per vertex; the texture coordinates
                // below use 8, two floats.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Unit 0 is made active again after the gradient is bound on unit 1, so the
                // diffuse bind that follows is on the unit u_texture samples.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                texture.bind();
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

                // Without a diffuse texture, unit 0 keeps whatever was last bound to it.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Vertices are read as independent triangles, three per triangle.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        int vertexShader = Program.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = Program.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        this.programId = GLES20.glCreateProgram();
        // glCreateProgram returns 0 when it cannot create an object, so the exception leaves
        // programId at 0.
        if (this.programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(this.programId, vertexShader);
        GLES20.glAttachShader(this.programId, fragmentShader);
        GLES20.glLinkProgram(this.programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(this.programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On a failed link the program is deleted and programId reset before throwing, so destroy
        // will not delete it a second time.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(this.programId);
            this.programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(this.programId);

        // glGetUniformLocation returns -1 for a name that is not an active uniform, and glUniform
        // calls on location -1 are ignored.
        this.mvpMatrixHandle = GLES20.glGetUniformLocation(this.programId, "u_mvpMatrix");
        this.gradientTextureHandle = GLES20.glGetUniformLocation(this.programId, "u_gradientTexture");
        this.color1Handle = GLES20.glGetUniformLocation(this.programId, "u_color1");
        this.color2Handle = GLES20.glGetUniformLocation(this.programId, "u_color2");
        this.progressValHandle = GLES20.glGetUniformLocation(this.programId, "u_progressVal");

        this.positionHandle = GLES20.glGetAttribLocation(this.programId, "a_position");
        GLES20.glEnableVertexAttribArray(this.positionHandle);

        this.texCoordHandle = GLES20.glGetAttribLocation(this.programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(this.texCoordHandle);
    }
}
