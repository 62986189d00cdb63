package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

import java.util.Iterator;

/**
 * Draws a model's meshes as a vertical gradient from bottom colour to top colour, masked by the
 * base texture's alpha and optionally cropped to the circle inscribed in the texture square.
 */
public class GradientOverlayProgram extends Program{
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

    // The Shader Language (GLSL) contains functions for computing colors, coordinates, geometry, etc.
    // The GL thread will call the main() function of the fragment shader to calculate the color for
    // each pixel of the GL display.
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
            "uniform sampler2D u_baseTexture;\n" +
            "uniform vec4 u_topColor;\n" +
            "uniform vec4 u_bottomColor;\n" +
            "uniform int u_isCropCircle;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
            "    vec4 overlayColor = mix(u_bottomColor, u_topColor, v_texCoord.y);\n" +
            "    float alpha = baseTextureColor.a * overlayColor.a;\n" +
                    "    float x = v_texCoord.x;\n" +
                    "    float y = v_texCoord.y;\n" +
                    "    float r = sqrt(pow((x - 0.5), 2.0) + pow((y - 0.5), 2.0));\n" +
                    "    alpha = mix(alpha, (1. - step(0.5, r)) * alpha, float(u_isCropCircle));\n" +
            "    gl_FragColor = vec4(overlayColor.r * alpha, overlayColor.g * alpha, overlayColor.b * alpha, alpha);\n" +
            "}\n";

    // Many GLES calls return an integer "handle" which is like a pointer to an internally allocated
    // data structure.  Here, we are getting the handles to the uniforms of the program (the uniform
    // is a shader variable whose value is read-only inside the shader).
    public int mvpMatrixHandle;
    /**
     * The colour handles take four floats each, so topColor and bottomColor must hold at least
     * four values from index 0.
     */
    public int topColorHandle;
    public int bottomColorHandle;
    /**
     * Handle for u_isCropCircle; draw passes it to StyleElementFactory.getObjectIterator instead
     * of setting it here.
     */
    public int circleCropHandle;

    // Getting the handle of the vertex position vector.
    // Also getting the handle to the texture coordinate vector.
    public int positionHandle;
    public int texCoordHandle;

    /**
     * The constructor compiles and links at once, so it must run on a thread with a current GL
     * context.
     */
    public GradientOverlayProgram(){
        initialize();
    }

    @Override
    public void initialize(){
        int vertexShader = Program.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = Program.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);

        // Creates OpenGL ES program executables.
        GLES20.glLinkProgram(programId);
        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A failed link deletes the program and throws, leaving programId at 0.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }
        GLES20.glUseProgram(programId);

        // Retrieves the locations of the uniforms and attributes.
        // If a location isn't found, -1 is returned.
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        topColorHandle = GLES20.glGetUniformLocation(programId, "u_topColor");
        bottomColorHandle = GLES20.glGetUniformLocation(programId, "u_bottomColor");
        circleCropHandle = GLES20.glGetUniformLocation(programId, "u_isCropCircle");
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // A location of -1 means the attribute was not found; enabling it here is repeated for
        // every mesh in draw.
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }

    @Override
    public void destroy() {
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        // Handles are reset to 0, not -1, so any draw after destroy needs initialize to run again.
        mvpMatrixHandle = 0;
        topColorHandle = 0;
        bottomColorHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        circleCropHandle = 0;
    }

    public void draw(Model model, float[] mvpMatrix, float[] topColor, float[] bottomColor){
        draw(model, mvpMatrix, topColor, bottomColor, false);
    }

    /**
     * The shader blends with v_texCoord.y, so texture y 0 shows bottomColor and y 1 shows
     * topColor. Output colour is premultiplied by alpha.
     */
    public void draw(Model model, float[] mvpMatrix, float[] topColor, float[] bottomColor, boolean circleCrop){
        // Add program to OpenGL ES environment.
        GLES20.glUseProgram(programId);

        // Pass in the combined matrix.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // Pass in the color information
        GLES20.glUniform4fv(topColorHandle, 1, topColor, 0);
        GLES20.glUniform4fv(bottomColorHandle, 1, bottomColor, 0);

        // The crop flag is sent as 1 or 0, since the shader turns the int into a float mix factor
        // and any other value would blend rather than switch.
        Iterator iterator = StyleElementFactory.getObjectIterator(circleCropHandle, circleCrop ? 1 : 0, model);
        while (iterator.hasNext()) {
            // The iterator's elements are cast to com.solrerio.engine.Object; any other element type
            // throws ClassCastException.
            for (Mesh mesh : ((com.solrerio.engine.Object) iterator.next()).getMeshes()) {
                // Prepare the triangle data
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Stride 12 is three packed floats per vertex; stride 8 below is two floats per
                // texture coordinate.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Meshes with no diffuse texture draw with whatever texture is still bound.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Draw the triangles.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }
}
