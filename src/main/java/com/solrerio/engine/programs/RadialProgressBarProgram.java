/*
 * Draws a model's texture clipped to a circular sweep for a radial progress display. Fragments
 * whose angular position around a center lies within the progress fraction keep their texture
 * color, and the rest become transparent black. The constructor compiles, links and looks up
 * locations once. The shorter draw overloads add fill on and center (0.5, 0.5), and the full
 * overload uploads the uniforms and then draws every mesh with its texture on unit 0.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class RadialProgressBarProgram extends Program
{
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
     * atan(-y, x) of the offset from the center, plus u_start in radians, wrapped into [0, 1) of a
     * turn. With u_start 90 and center 0.5, texture (1, 0.5) maps to 0.25, so under progress 0.3
     * it keeps its color. show selects transparent black, so with fill on a fragment is visible
     * only when its fraction is at most u_progress. Fragments whose x offset is exactly zero are
     * forced to show, which hides them when fill is on and shows them when it is off. Their atan
     * result is never used, including at the center, where both arguments are zero and atan is
     * undefined.
     */
    public static final String FRAGMENT_SHADER_CODE =
    		 "precision highp float;\n" +
    		 "const float PI = 3.1415926535897932384626433832795;\n"+
    		 "uniform sampler2D u_progressBarTexture;\n" +
    		 "uniform float u_progressVal;\n" +
    		 "uniform float u_start;\n"+ // in degrees
    		 "uniform float u_progress;\n" + 
    		 "uniform int u_fill;\n"+
    		 "uniform float u_centerX;\n"+
    		 "uniform float u_centerY;\n"+
    	     "varying vec2 v_texCoord;\n" + 
             "void main() {\n" +
             "    vec4 progressBarColor = texture2D(u_progressBarTexture, v_texCoord);\n" +
    		 "    float x = v_texCoord.x - 1.0 + u_centerX;\n"+
    		 "    float y = v_texCoord.y - 1.0 + u_centerY;\n"+
    		 "    bool show = (x == 0.0 || mod(atan(-y, x) + u_start * PI / 180.0, 2.0 * PI) / 2.0 / PI > u_progress);\n"+
             "    if(u_fill == 0) show = !show;\n"+
             "    gl_FragColor = mix(progressBarColor, vec4(0, 0, 0, 0), float(show));\n" + 
             "}\n";

    // Handles to the GL program and various components of it.
    public int mvpMatrixHandle;
    public int positionHandle;
    public int texCoordHandle;
    
    /**
     * Uniform locations for the sweep shader, each written by the full draw overload on every
     * call.
     */
    public int progressBarTextureHandle;
    public int startHandle;
    public int progressHandle;
    public int fillHandle;
    public int centerXHandle;
    public int centerYHandle;

    /**
     * Builds the GL program at once, so construction needs a thread with a current GL context.
     */
    public RadialProgressBarProgram()
    {
        initialize();
    }

    @Override
    public void initialize() {
        // Compile the shader sources.
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        // Create the program object and store its handle.
        programId = GLES20.glCreateProgram();
        // A zero id means no program object exists, so nothing is attached or linked.
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        // Attach our vertex and fragment shaders to the program.
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);

        // Link the shaders together into a program.
        GLES20.glLinkProgram(programId);

        // Check for errors.
        final int[] status = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
        // On link failure the program is deleted and programId reset to 0 before throwing, so no
        // stale id is kept.
        if (status[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        // Get handles to the program's uniforms.
        GLES20.glUseProgram(programId);

        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");

        // The sampler is set to unit 0 in draw, the same unit made active before each mesh's
        // texture is bound.
        progressBarTextureHandle = GLES20.glGetUniformLocation(programId, "u_progressBarTexture");
        
        startHandle = GLES20.glGetUniformLocation(programId, "u_start");
        progressHandle = GLES20.glGetUniformLocation(programId, "u_progress");
        
        fillHandle = GLES20.glGetUniformLocation(programId, "u_fill");
        
        centerXHandle = GLES20.glGetUniformLocation(programId, "u_centerX");
        centerYHandle = GLES20.glGetUniformLocation(programId, "u_centerY");


        // Get handles to the program's vertex attributes.
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // Enabling here changes global attribute state; draw enables both arrays again for every
        // mesh.
        GLES20.glEnableVertexAttribArray(positionHandle);
        
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the program is deleted and the handles are zeroed.
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        progressBarTextureHandle = 0;
        startHandle = 0;
        progressHandle = 0;
        fillHandle = 0;
    }


    /**
     * Draws a model with the supplied modelview/projection matrix.
     *
     * @param model
     * @param mvpMatrix
     */
    public void draw(Model model, float[] mvpMatrix, float start, float progress) {
        // Defaults to fill on, so the part of the sweep within progress keeps the texture.
        draw(model, mvpMatrix, start, progress, true);
    }

    public void draw(Model model, float[] mvpMatrix, float start, float progress, boolean fill) {
        // Center (0.5, 0.5) measures angles around the middle of the texture.
        draw(model, mvpMatrix, start, progress, fill, 0.5f, 0.5f);
    }

    /**
     * fill false inverts the result, so only the part past the progress boundary, plus the column
     * where x is zero, stays visible.
     */
    public void draw(Model model, float[] mvpMatrix, float start, float progress, boolean fill, float centerX, float centerY) {
        // Add program to OpenGL environment.
        GLES20.glUseProgram(programId);

        // Load the model/view/projection matrix into the program.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        
        GLES20.glUniform1i(progressBarTextureHandle, 0);
        // Adding 90 degrees puts the zero point at texture (0.5, 1) when start is 0.
        GLES20.glUniform1f(startHandle, 90.0f + start);
        // At 1 or more every fragment off the zero-x column keeps its color. At 0, only fragments
        // with fraction exactly 0 off that column do.
        GLES20.glUniform1f(progressHandle, progress);
		GLES20.glUniform1i(fillHandle, fill? 1 : 0);
		GLES20.glUniform1f(centerXHandle, centerX);
		GLES20.glUniform1f(centerYHandle, centerY);

        for (com.solrerio.engine.Object object : model.getObjects()) {
        	for (Mesh mesh : object.getMeshes()) {
                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false,
                        3 * 4, mesh.getVertices());
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4,
                        mesh.getTexCoords());
                // Unit 0 is made active before any binding, matching the sampler value of 0 set
                // above.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // Meshes without a diffuse texture use whatever is already bound on unit 0.
                if(mesh.getMaterial().getDiffuseTexture() != null)
                	StyleElementFactory.bindDiffuseTexture(mesh);
                // Every three consecutive vertices form one separate triangle.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }
}
