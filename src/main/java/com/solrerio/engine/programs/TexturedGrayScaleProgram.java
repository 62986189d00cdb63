/*
 * Draws every mesh of a model in gray: the fragment shader first stretches each texel's contrast
 * around mid-gray, then collapses RGB into one weighted luminance while keeping the texel's own
 * alpha. The constructor runs initialize, which compiles and links both shaders and caches the
 * uniform and attribute locations in the public handle fields. draw reads those handles, so it
 * relies on initialize having run and destroy not having been called. Each draw sets the matrix
 * and contrast uniforms once, then for each mesh points the two attributes at that mesh's buffers
 * and issues a triangle draw.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

/**
 * Renders a textured mesh using only the gray-scale version of the image.
 */
public class TexturedGrayScaleProgram extends Program {

    /*********** Shaders **************/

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
     * Contrast pivots at 0.5. With u_contrast 0 the texel is unchanged; with 1.0 a channel of 0.7
     * becomes (0.2 * 2) + 0.5 = 0.9 and 0.3 becomes 0.1; with -1.0 every channel becomes 0.5. The
     * weights 0.3 + 0.59 + 0.11 sum to 1, so white stays 1.0.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
            "uniform float u_contrast;\n" +
            "uniform sampler2D u_texture;\n" +

            "varying vec2 v_texCoord;\n" +

            "void main() {\n" +
            "    vec4 texelColor = texture2D(u_texture, v_texCoord);\n" +
            "    texelColor.rgb = (texelColor.rgb - 0.5) * (u_contrast + 1.0) + 0.5;\n" +
            "    vec4 scaledColor = texelColor * vec4(0.3, 0.59, 0.11, 0.0);\n" +
            "    float luminance = scaledColor.r + scaledColor.g + scaledColor.b;\n" +
            "    gl_FragColor = vec4(luminance, luminance, luminance, texelColor.a);\n" +
            "}\n";

    /*********** Members **************/

    public int mvpMatrixHandle;
    public int contrastHandle;

    public int positionHandle;
    public int texCoordHandle;

    /*********** Definitions **************/

    public static final boolean CHECK_GL_ERRORS = false;

    /*********** Interface **************/

    public TexturedGrayScaleProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();

        GLES20.glDeleteProgram(programId);
        programId = 0;

        mvpMatrixHandle = 0;

        positionHandle = 0;
        texCoordHandle = 0;
    }

    /**
     * Transforms the model using the given Matrix and draws it in gray scale with the given contrast
     */
    public void draw(Model model, float[] mvpMatrix, float contrast) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // A contrast of 0 leaves the texture's tones unchanged; positive values push them apart
        // and negative values pull them toward gray.
        GLES20.glUniform1f(contrastHandle, contrast);

        // Activate all meshes of the model
        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {

                // Bind vertices
                GLES20.glEnableVertexAttribArray(positionHandle);

                // Stride 12 is three 4-byte floats, so the vertex buffer must hold tightly packed
                // x, y, z positions.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                // Bind texture coordinates
                GLES20.glEnableVertexAttribArray(texCoordHandle);

                // Stride 8 is two 4-byte floats per vertex, matching the .st the vertex shader
                // reads.
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Activate texture
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    // u_texture is never set, so it keeps its default of unit 0; a mesh without a
                    // diffuse texture is drawn with whatever texture is already bound there.
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Draw object
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    /*********** Shader ****************/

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
        // On a link failure the program is deleted and programId is zeroed before throwing, so no
        // half-built program id stays in this object.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        // Get uniform handles
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        contrastHandle = GLES20.glGetUniformLocation(programId, "u_contrast");

        // Get handle of vertex shader's vertex position data
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");

        // Attributes are enabled once here and again for each mesh in draw.
        GLES20.glEnableVertexAttribArray(positionHandle);

        // Get handle of texture coordinates
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");

        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
