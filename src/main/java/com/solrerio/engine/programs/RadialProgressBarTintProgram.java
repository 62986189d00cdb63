package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

import java.util.Iterator;

/**
 * Draws a radial progress bar: the part of the diffuse texture swept clockwise from the top (turned
 * by a start angle) up to the progress fraction is drawn tinted with an rgba colour, the rest is
 * transparent.
 */
public class RadialProgressBarTintProgram extends Program {
    public static final String TAG = "RadialProgressBarTint";
    public static final boolean CHECK_GL_ERRORS = false;

    /**
     * Angles are measured around the texture centre (0.5, 0.5), so the bar has to be centred in
     * its texture.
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
     * atan(x, y) is the clockwise angle from the top around the texture centre. Adding u_start
     * (degrees, same sense as RadialProgressBarProgram) and scaling to 0..1 gives the pixel's
     * position along the bar; pixels at or below u_progress are filled. The texture (premultiplied)
     * is multiplied by the premultiplied tint.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "const float TWO_PI = 6.28318531;\n" +
                    "uniform sampler2D u_progressBarTexture;\n" +
                    "uniform float u_start;\n" +
                    "uniform float u_progress;\n" +
                    "uniform vec4 u_tintColor;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 progressBarColor = texture2D(u_progressBarTexture, v_texCoord);\n" +
                    "    vec2 p = v_texCoord - 0.5;\n" +
                    "    float turn = mod(atan(p.x, p.y) + radians(u_start), TWO_PI) / TWO_PI;\n" +
                    "    float filled = step(turn, u_progress);\n" +
                    "    vec4 tint = vec4(u_tintColor.rgb * u_tintColor.a, u_tintColor.a);\n" +
                    "    gl_FragColor = progressBarColor * tint * filled;\n" +
                    "}\n";

    /**
     * These are locations in the program linked by initialize(). destroy() sets them to 0, and
     * initialize() fills them again.
     */
    public int mvpMatrixHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int progressBarTextureHandle;
    public int startHandle;
    public int progressHandle;
    public int tintColorHandle;

    /**
     * The shaders compile here, so a GL context must be current.
     */
    public RadialProgressBarTintProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        progressBarTextureHandle = 0;
        startHandle = 0;
        progressHandle = 0;
        tintColorHandle = 0;
    }

    /**
     * Draws the model's diffuse texture filled from start (degrees) up to progress (0..1) and tinted
     * with tintColor (rgba). Texture units: 0 diffuse (bar) texture.
     */
    public void draw(Model model, float[] mvpMatrix, float start, float progress, float[] tintColor) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // start is in degrees and moves where the fill begins: the pixel with turn 0 lies at
        // -start clockwise from the top. With start = 90 and progress = 0.25, the quarter from the
        // left side clockwise up to the top is filled.
        GLES20.glUniform1f(startHandle, start);
        // A progress of 1 or more fills the whole bar, and a negative one fills nothing. At 0 only
        // pixels exactly at the start angle are filled, because step(0, 0) is 1.
        GLES20.glUniform1f(progressHandle, progress);
        // tintColor is straight rgba and is premultiplied in the shader: (1, 0, 0, 0.5) on an
        // opaque white texel gives (0.5, 0, 0, 0.5).
        GLES20.glUniform4fv(tintColorHandle, 1, tintColor, 0);

        Iterator<com.solrerio.engine.Object> objectIterator = StyleElementFactory.getObjectIterator(progressBarTextureHandle, 0, model);
        while (objectIterator.hasNext()) {
            com.solrerio.engine.Object object = objectIterator.next();
            for (Mesh mesh : object.getMeshes()) {
                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // These are non-indexed triangles, so a mesh with 0 vertices draws nothing.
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
        progressBarTextureHandle = GLES20.glGetUniformLocation(programId, "u_progressBarTexture");
        startHandle = GLES20.glGetUniformLocation(programId, "u_start");
        progressHandle = GLES20.glGetUniformLocation(programId, "u_progress");
        tintColorHandle = GLES20.glGetUniformLocation(programId, "u_tintColor");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
