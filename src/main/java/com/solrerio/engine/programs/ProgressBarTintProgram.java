/*
 * Draws a model as a progress bar fill: texels whose gradient value is at or below the progress
 * value get a colour interpolated from a start to an end colour, and the rest are discarded.
 * Construction runs initialize, which compiles and links the shaders and stores uniform and
 * attribute locations, so a GL context has to be current. draw sets the uniforms once, then for
 * each mesh of each object points the attributes at its vertex data, binds the mesh's diffuse
 * texture on unit 1 as the bar shape and the Texture argument on unit 0 as the gradient, and draws
 * its triangles. destroy deletes the program and zeroes the locations.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

public class ProgressBarTintProgram extends Program {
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
     * The colour ramp is stretched over the filled span only: with minVal 0, maxVal 1 and xMin 0,
     * normalizedVal reduces to grad.r / u_progressVal, so with u_progressVal 0.5 a texel at grad.r
     * 0.25 gets the colour halfway between start and end, and one at 0.5 gets the end colour. The
     * bar texture's alpha scales the colour's alpha and rgb is premultiplied by it; texels past
     * the progress value are discarded, so whatever was drawn behind them shows through.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
                    "uniform sampler2D u_gradientTexture;\n" +
                    "uniform sampler2D u_progressBarTexture;\n" +
                    "uniform float u_progressVal;\n" +
                    "uniform vec4 u_barStartColor;\n" +
                    "uniform vec4 u_barEndColor;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 grad = texture2D(u_gradientTexture, v_texCoord);\n" +
                    "    vec4 progressBarColor = texture2D(u_progressBarTexture, v_texCoord);\n" +
                    "    if (grad.r <= u_progressVal) {\n" +
                    "        float minVal = 0.0; float maxVal = 1.0;\n" +
                    "        float currentVal = grad.r;\n" +
                    "        float xMin = 0.0; float xMax = u_progressVal;\n" +
                    "        float normalizedVal = minVal + ((currentVal-xMin)*(maxVal-minVal)/(xMax-xMin));\n" +
                    "        vec4 color = mix(u_barStartColor, u_barEndColor, normalizedVal);\n" +
                    "        color.a *= progressBarColor.a;\n" +
                    "        gl_FragColor = vec4(color.rgb * color.a, color.a);\n" +
                    "    } else {\n" +
                    "        discard;\n" +
                    "    }\n" +
                    "}\n";

    /**
     * Locations set by initialize and read by draw; destroy resets them to 0.
     */
    public int mvpMatrixHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int gradientTextureHandle;
    public int progressBarTextureHandle;
    public int progressValHandle;
    public int barStartColorHandle;
    public int barEndColorHandle;

    public ProgressBarTintProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        // programId is set to 0 after the delete, so a repeated call passes 0 to glDeleteProgram,
        // which GL ignores.
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        gradientTextureHandle = 0;
        progressBarTextureHandle = 0;
        progressValHandle = 0;
        barStartColorHandle = 0;
        barEndColorHandle = 0;
    }

    /**
     * Passing the same array as both ends makes the mix constant, giving one flat fill colour
     * across the filled span.
     */
    public void draw(Model model, Texture texture, float[] mvpMatrix, float progressVal, float[] barColor) {
        draw(model, texture, mvpMatrix, progressVal, barColor, barColor);
    }

    /**
     * mvpMatrix needs 16 column-major floats and each colour array at least four RGBA floats from
     * index 0; progressVal is compared directly with the gradient's red channel, which ranges from
     * 0 to 1.
     */
    public void draw(Model model, Texture texture, float[] mvpMatrix, float progressVal, float[] barStartColor, float[] barEndColor) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // Gradient on unit 0 and bar shape on unit 1; the bind order inside the loop depends on
        // this mapping.
        GLES20.glUniform1i(gradientTextureHandle, 0);
        GLES20.glUniform1i(progressBarTextureHandle, 1);
        GLES20.glUniform1f(progressValHandle, progressVal);
        GLES20.glUniform4fv(barStartColorHandle, 1, barStartColor, 0);
        GLES20.glUniform4fv(barEndColorHandle, 1, barEndColor, 0);

        for (com.solrerio.engine.Object o : model.getObjects()) {
            for (Mesh mesh : o.getMeshes()) {
                // Enabled again per mesh because attribute enable state belongs to the context and
                // other programs may have disabled it since initialize.
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Stride 12 is three packed 4-byte floats per vertex; texture coordinates use 8,
                // two floats.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Unit 1 must be active while the diffuse texture is bound so that it serves as
                // u_progressBarTexture.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                // A mesh without a diffuse texture keeps whatever is already bound on unit 1.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Switching back to unit 0 puts the gradient there and leaves unit 0 active when
                // draw returns.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                texture.bind();

                // Each three consecutive vertices form one triangle.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        int vertexShader = Program.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = Program.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        this.programId = GLES20.glCreateProgram();
        // A 0 result means no program object was created, so programId stays 0 when this throws.
        if (this.programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(this.programId, vertexShader);
        GLES20.glAttachShader(this.programId, fragmentShader);
        GLES20.glLinkProgram(this.programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(this.programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // The unlinked program is deleted and programId cleared before throwing, so destroy cannot
        // delete it again.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(this.programId);
            this.programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(this.programId);

        // A name that is not an active uniform yields -1, and uniform calls on -1 have no effect.
        this.mvpMatrixHandle = GLES20.glGetUniformLocation(this.programId, "u_mvpMatrix");
        this.gradientTextureHandle = GLES20.glGetUniformLocation(this.programId, "u_gradientTexture");
        this.progressBarTextureHandle = GLES20.glGetUniformLocation(this.programId, "u_progressBarTexture");
        this.progressValHandle = GLES20.glGetUniformLocation(this.programId, "u_progressVal");
        this.barStartColorHandle = GLES20.glGetUniformLocation(this.programId, "u_barStartColor");
        this.barEndColorHandle = GLES20.glGetUniformLocation(this.programId, "u_barEndColor");

        // Enabling here is not enough by itself, which is why draw enables both arrays again for
        // each mesh.
        this.positionHandle = GLES20.glGetAttribLocation(this.programId, "a_position");
        GLES20.glEnableVertexAttribArray(this.positionHandle);

        this.texCoordHandle = GLES20.glGetAttribLocation(this.programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(this.texCoordHandle);
    }
}
