package app.watchface.dial.digital;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.programs.Program;

/**
 * Shader program that draws the Digital12 logo filled from its top edge down to a given fraction of
 * its height, tinted with a colour. Texture rows are flipped on load, so v 1.0 is the top of the
 * image. Uniform and attribute locations are cached after linking and reset to 0 by destroy().
 */
public final class LogoProgressProgram extends Program {
    /**
     * a_texCoord is fed two floats per vertex in draw(). The shader reads only .st, so the missing
     * components take the GL defaults and are never used.
     */
    public static final String vertexShaderSource = "uniform mat4 u_mvpMatrix;\nattribute vec4 a_position;\nattribute vec4 a_texCoord;\nvarying vec2 v_texCoord;\nvoid main() {\n" +
            "    gl_Position = u_mvpMatrix * a_position;\n    v_texCoord = a_texCoord.st;\n}\n";

    /**
     * u_progress runs from 0 (nothing filled) to 1 (the whole logo filled). Filled texels are the
     * texture times the tint, with the tint premultiplied by its alpha as in TexturedTintProgram;
     * the rest are discarded, so the logo outlines drawn over it show the unfilled part. Example: at
     * progress 0.25 only texels with v >= 0.75, the top quarter, are drawn.
     */
    public static final String fragmentShaderSource = "precision mediump float;\nuniform sampler2D u_texture;\nvarying vec2 v_texCoord;\nuniform float u_progress;\nuniform vec4 u_color;\nvoid main() {\n" +
            "   if (v_texCoord.y < 1.0 - u_progress) {\n       discard;\n   }\n" +
            "   vec4 tint = vec4(u_color.rgb * u_color.a, u_color.a);\n" +
            "   gl_FragColor = texture2D(u_texture, v_texCoord) * tint;\n}\n";

    public int colorLocation;
    public int mvpMatrixLocation;
    public int positionLocation;
    public int progressLocation;
    public int texCoordLocation;

    /**
     * Linking happens in the constructor, so it needs a current GL context on the calling thread.
     * It throws IllegalStateException if creating or linking the program fails.
     */
    public LogoProgressProgram() {
        initialize();
    }

    @Override
    public void initialize() {
        int vertexShader = Program.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        int fragmentShader = Program.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A failed link deletes the program and zeroes programId, so no half-built program is left
        // in use.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }
        GLES20.glUseProgram(programId);
        // A uniform or attribute the GLSL compiler drops reads -1 here, and GL silently ignores
        // glUniform calls made with -1.
        mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        positionLocation = GLES20.glGetAttribLocation(programId, "a_position");
        // Enabled attribute arrays belong to the context, not to the program, so draw() enables
        // them again for every mesh.
        GLES20.glEnableVertexAttribArray(positionLocation);
        texCoordLocation = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        progressLocation = GLES20.glGetUniformLocation(programId, "u_progress");
        colorLocation = GLES20.glGetUniformLocation(programId, "u_color");
    }

    /**
     * Draws every mesh of every object in the model. mvpMatrix must hold at least 16 floats and
     * color at least 4 (RGBA).
     */
    public void draw(Model model, float[] mvpMatrix, float progress, float[] color) {
        // glUniform calls apply to the current program, so this must come before setting any
        // uniform.
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(progressLocation, progress);
        GLES20.glUniform4fv(colorLocation, 1, color, 0);
        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                // Positions are packed xyz (12-byte stride) and texture coordinates st (8 bytes).
                GLES20.glEnableVertexAttribArray(positionLocation);
                GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());
                GLES20.glEnableVertexAttribArray(texCoordLocation);
                GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());
                // A mesh without a diffuse texture samples whatever texture is still bound from
                // the previous draw.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }
                // The count is in vertices, not triangles. A quad is 6 vertices, that is two
                // triangles.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void destroy() {
        // After this, every location reads 0, so draw() must not be called until initialize() runs
        // again.
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixLocation = 0;
        positionLocation = 0;
        texCoordLocation = 0;
        progressLocation = 0;
        colorLocation = 0;
    }
}
