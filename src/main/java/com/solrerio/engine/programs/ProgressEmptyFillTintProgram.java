/*
 * Draws a model as a progress bar with both parts visible: texels whose gradient value is at or
 * below the progress value are filled from a start-to-end colour ramp, and the rest are tinted
 * with an empty colour instead of being dropped. The constructor runs initialize, which compiles
 * and links the shaders and stores every uniform and attribute location, so a current GL context
 * is required. draw uploads the matrix, threshold and three colours once, then for each mesh of
 * each object sets the vertex attributes, binds the mesh's diffuse texture on unit 1 as the bar
 * shape and the Texture argument on unit 0 as the gradient, and draws its triangles. destroy
 * deletes the program and zeroes the locations.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

public class ProgressEmptyFillTintProgram extends Program {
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
     * Filled texels use the ramp position grad.r / u_progressVal, so with u_progressVal 0.8 a
     * texel at grad.r 0.4 sits halfway between the fill colours, and the result is premultiplied
     * by the bar texture's alpha. Empty texels premultiply u_emptyColor and multiply all four
     * channels of the bar texture sample by it: an empty colour of (1,0,0,0.5) becomes
     * (0.5,0,0,0.5), so an opaque white bar texel comes out (0.5,0,0,0.5).
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
                    "uniform sampler2D u_gradientTexture;\n" +
                    "uniform sampler2D u_progressBarTexture;\n" +
                    "uniform float u_progressVal;\n" +
                    "uniform vec4 u_fillStartColor;\n" +
                    "uniform vec4 u_fillEndColor;\n" +
                    "uniform vec4 u_emptyColor;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 grad = texture2D(u_gradientTexture, v_texCoord);\n" +
                    "    vec4 progressBarColor = texture2D(u_progressBarTexture, v_texCoord);\n" +
                    "    if (grad.r <= u_progressVal) {\n" +
                    "        float minVal = 0.0; float maxVal = 1.0;\n" +
                    "        float currentVal = grad.r;\n" +
                    "        float xMin = 0.0; float xMax = u_progressVal;\n" +
                    "        float normalizedVal = minVal + ((currentVal-xMin)*(maxVal-minVal)/(xMax-xMin));\n" +
                    "        vec4 color = mix(u_fillStartColor, u_fillEndColor, normalizedVal);\n" +
                    "        color.a *= progressBarColor.a;\n" +
                    "        gl_FragColor = vec4(color.rgb * color.a, color.a);\n" +
                    "    } else {\n" +
                    "    vec4 myTintColor = vec4(u_emptyColor.r * u_emptyColor.a, u_emptyColor.g * u_emptyColor.a, u_emptyColor.b * u_emptyColor.a, u_emptyColor.a);" +
                    "    vec4 textureColor = texture2D(u_progressBarTexture, v_texCoord);\n" +
                    "    gl_FragColor = textureColor * myTintColor;\n" +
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
    public int fillStartColorHandle;
    public int fillEndColorHandle;
    public int emptyColorHandle;

    public ProgressEmptyFillTintProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        // The program is deleted after super.destroy and programId then set to 0, so a repeated
        // call passes 0 to glDeleteProgram, which GL ignores.
        super.destroy();
        GLES20.glDeleteProgram(this.programId);
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        gradientTextureHandle = 0;
        progressBarTextureHandle = 0;
        progressValHandle = 0;
        fillStartColorHandle = 0;
        fillEndColorHandle = 0;
        emptyColorHandle = 0;
    }

    /**
     * Uses fillColor for both ends of the ramp, so the filled part is one flat colour while the
     * empty part still gets emptyColor.
     */
    public void draw(Model model, Texture texture, float[] mvpMatrix, float progressVal, float[] fillColor, float[] emptyColor) {
        draw(model, texture, mvpMatrix, progressVal, fillColor, fillColor, emptyColor);
    }

    /**
     * mvpMatrix needs 16 column-major floats and each colour array at least four RGBA floats read
     * from index 0; emptyColor is not premultiplied by the caller, since the shader multiplies it
     * by its own alpha.
     */
    public void draw(Model model, Texture texture, float[] mvpMatrix, float progressVal,
                     float[] fillStartColor, float[] fillEndColor, float[] emptyColor) {
        GLES20.glUseProgram(this.programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // Gradient on unit 0 and bar shape on unit 1; the loop binds textures in the matching
        // order.
        GLES20.glUniform1i(gradientTextureHandle, 0);
        GLES20.glUniform1i(progressBarTextureHandle, 1);
        GLES20.glUniform1f(progressValHandle, progressVal);
        GLES20.glUniform4fv(fillStartColorHandle, 1, fillStartColor, 0);
        GLES20.glUniform4fv(fillEndColorHandle, 1, fillEndColor, 0);
        GLES20.glUniform4fv(emptyColorHandle, 1, emptyColor, 0);

        for (com.solrerio.engine.Object o : model.getObjects()) {
            for (Mesh mesh : o.getMeshes()) {
                // Enabled again per mesh because attribute enable state is held by the context,
                // not the program, and may have been changed since initialize.
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Stride 12 is three packed 4-byte floats per vertex; texture coordinates below
                // use 8, two floats.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Unit 1 is active while the diffuse texture is bound, which makes it the bar
                // shape sampled by both shader branches.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                // A mesh without a diffuse texture keeps whatever is already bound on unit 1.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Returning to unit 0 binds the gradient there and leaves unit 0 active after the
                // draw.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                texture.bind();

                // Every three consecutive vertices form one triangle.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        int vertexShader = Program.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = Program.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        this.programId = GLES20.glCreateProgram();
        // A 0 result means no program object exists, so programId stays 0 when this throws.
        if (this.programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(this.programId, vertexShader);
        GLES20.glAttachShader(this.programId, fragmentShader);
        GLES20.glLinkProgram(this.programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(this.programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // The unlinked program is deleted and programId cleared before throwing, so a later
        // destroy does not delete it again.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(this.programId);
            this.programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(this.programId);

        // Each lookup yields -1 for a name that is not an active uniform, and uniform calls on -1
        // are ignored.
        this.mvpMatrixHandle = GLES20.glGetUniformLocation(this.programId, "u_mvpMatrix");
        this.gradientTextureHandle = GLES20.glGetUniformLocation(this.programId, "u_gradientTexture");
        this.progressBarTextureHandle = GLES20.glGetUniformLocation(this.programId, "u_progressBarTexture");
        this.progressValHandle = GLES20.glGetUniformLocation(this.programId, "u_progressVal");
        this.fillStartColorHandle = GLES20.glGetUniformLocation(this.programId, "u_fillStartColor");
        this.fillEndColorHandle = GLES20.glGetUniformLocation(this.programId, "u_fillEndColor");
        this.emptyColorHandle = GLES20.glGetUniformLocation(this.programId, "u_emptyColor");

        // draw enables both attribute arrays again for each mesh, since other programs can change
        // this context-wide state.
        this.positionHandle = GLES20.glGetAttribLocation(this.programId, "a_position");
        GLES20.glEnableVertexAttribArray(this.positionHandle);

        this.texCoordHandle = GLES20.glGetAttribLocation(this.programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(this.texCoordHandle);
    }
}
