/*
 * Draws a model's diffuse texture with a Porter-Duff "out" result, keeping each fragment only to
 * the extent that a second, destination texture is transparent at the same texture coordinate. The
 * constructor compiles and links the embedded shaders and caches uniform and attribute locations.
 * draw binds the destination texture on texture unit 1 once. Then, for each mesh, it points the
 * position and texture-coordinate arrays at the mesh's buffers, binds its diffuse texture on unit
 * 0 when present, and draws its triangles. destroy releases the GL program.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

public class PorterDuffOutProgram extends Program {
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
     * Every channel of the base color, alpha included, is scaled by one minus the mask alpha. With
     * base (1,0,0,1) and mask alpha 0.25 the factor is 0.75 and the fragment becomes
     * (0.75,0,0,0.75); a fully opaque mask texel yields (0,0,0,0).
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform sampler2D u_destinationTexture;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
                    "vec4 maskTextureColor = texture2D(u_destinationTexture, v_texCoord);\n" +
                    "float maskAlpha = 1.0 - maskTextureColor.a;\n" +
                    "gl_FragColor = vec4(baseTextureColor.rgb * maskAlpha, baseTextureColor.a * maskAlpha);\n" +
                    "}\n";

    /**
     * The two sampler handles receive texture unit numbers in draw, 0 for the base and 1 for the
     * destination, not texture ids.
     */
    public int mvpMatrixHandle;
    public int baseTextureSamplerHandle;
    public int destinationTextureSamplerHandle;

    // Handles
    public int positionHandle;
    public int texCoordHandle;


    public PorterDuffOutProgram() {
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
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        baseTextureSamplerHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");
        destinationTextureSamplerHandle = GLES20.glGetUniformLocation(programId, "u_destinationTexture");
    }

    /**
     * Draws the model's diffuse texture, masked out where the destination texture is opaque.
     *
     * @param model      The model that should be drawn.
     * @param texture    Destination texture.
     * @param mvpMatrix  Model-view-projection matrix.
     */
    public void draw(Model model,
                     Texture texture,
                     float[] mvpMatrix) {
        // Use the program.
        GLES20.glUseProgram(programId);

        // Set the matrix uniform.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // Set the destination texture sampler uniform.
        GLES20.glUniform1i(destinationTextureSamplerHandle, 1);

        // Set Active Texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);

        // Bind the texture.
        texture.bind();

        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                // Prepare the triangle data for the shader pipeline
                // Position
                GLES20.glEnableVertexAttribArray(positionHandle);
                // A stride of 12 bytes means positions are tightly packed xyz float triples.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                // Texture Coordinates
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                // a_texCoord is a vec4 in the shader, but only two floats per vertex are supplied
                // (stride 8 bytes). GL fills the missing components with 0 and 1, and the shader
                // reads only .st.
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Unit 0 is rebound only for meshes that have a diffuse texture, so a mesh without
                // one samples whatever unit 0 still holds from an earlier binding. Switching to
                // unit 0 happens after the destination texture went to unit 1, leaving that
                // binding in place.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    // Set Active Texture
                    GLES20.glUniform1i(baseTextureSamplerHandle, 0);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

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
        baseTextureSamplerHandle = 0;
        destinationTextureSamplerHandle = 0;
    }
}
