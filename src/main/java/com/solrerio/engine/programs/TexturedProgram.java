/*
 * Compiles and links a shader pair that draws each mesh of a model as unlit textured triangles,
 * faded by one alpha value. Construction runs initialize, which links the program and caches the
 * matrix, alpha and attribute locations. Each draw sets the matrix and alpha once. Then, for every
 * mesh of every object, it points the position and texture-coordinate attributes at the mesh
 * buffers, binds its diffuse texture when present and issues the draw.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class TexturedProgram extends Program
{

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
     * Scales all four channels by u_alpha, so alpha 0.5 turns an opaque red texel (1, 0, 0, 1)
     * into (0.5, 0, 0, 0.5); u_texture keeps its link-time value 0 and samples unit 0.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
            "uniform sampler2D u_texture;\n" +
            "uniform float u_alpha;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "    vec4 baseTextureColor = texture2D(u_texture, v_texCoord);\n" +
            "    gl_FragColor = vec4(baseTextureColor.rgb * u_alpha, baseTextureColor.a * u_alpha);\n" +
            "}\n";

    public int mvpMatrixHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int alphaHandle;


    public TexturedProgram()
    {
        initialize();
    }


    @Override public void destroy()
    {
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        alphaHandle = 0;
    }


    @Override public void initialize()
    {
        int vertexShaderHandle = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShaderHandle = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        // Create program
        programId = GLES20.glCreateProgram();
        if (programId == 0)
            throw new IllegalStateException("glCreateProgram failed");

        // Bind vertex and fragment shaders to program
        GLES20.glAttachShader(programId, vertexShaderHandle);
        GLES20.glAttachShader(programId, fragmentShaderHandle);

        // Link program
        GLES20.glLinkProgram(programId);

        // Check link status
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0)
        {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        // Set program to active
        GLES20.glUseProgram(programId);

        // Get attribute and uniform handles
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        alphaHandle = GLES20.glGetUniformLocation(programId, "u_alpha");
    }


    /**
     * Alpha 1 leaves every texel unchanged, so this draws fully opaque.
     */
    public void draw(Model model, float[] mvpMatrix)
    {
        draw(model, mvpMatrix, 1f);
    }


    /**
     * The matrix (16 column-major floats from index 0) and the alpha are set once per call and
     * apply to every mesh; a mesh without a diffuse texture samples whatever is bound on unit 0.
     */
    public void draw(Model model, float[] mvpMatrix, float alpha)
    {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniform1f(alphaHandle, alpha);

        for (com.solrerio.engine.Object object : model.getObjects())
        {
            for (Mesh mesh : object.getMeshes())
            {
                // Enabled again for each mesh because vertex attribute array state belongs to the
                // context, not the program, so other code may have disabled it since initialize.
                GLES20.glEnableVertexAttribArray(positionHandle);

                // Stride 12 bytes means packed xyz floats, and 8 bytes below means packed st
                // pairs; this shader takes no normals.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);

                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                if (mesh.getMaterial().getDiffuseTexture() != null)
                {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Starting at vertex 0, every three vertices make one triangle, so leftover
                // vertices beyond a multiple of three draw nothing.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

}
