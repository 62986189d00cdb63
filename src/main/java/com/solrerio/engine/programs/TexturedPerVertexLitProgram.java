/*
 * Compiles and links a shader pair that draws each mesh of a model as textured triangles, lit per
 * vertex by one point light. The constructor runs initialize, which builds the program and caches
 * its uniform and attribute locations in the public handle fields. draw sets the two matrices and
 * the light position once per call. Then, for every mesh of every object, it points the attributes
 * at that mesh's position, normal and texture-coordinate buffers, binds its diffuse texture if it
 * has one, and draws. destroy deletes the program and zeroes the handles, and initialize can build
 * them again.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class TexturedPerVertexLitProgram extends Program
{

    public static final boolean CHECK_GL_ERRORS = false;

    /**
     * Lighting runs in eye space: position and normal both go through u_mvMatrix, the normal with
     * w = 0 so translation drops out, so u_lightPosition must already be in eye space. Diffuse is
     * the normal-to-light cosine clamped to at least 0.1, then scaled by 1 / (1 + 0.1 d²). For a
     * normal facing the light at distance 2 that is 1 / 1.4 ≈ 0.714, so v_color becomes white
     * times 0.2 + 0.714 = 0.914, with alpha forced to 1.
     */
    public static final String VERTEX_SHADER_CODE =
            "uniform mat4 u_mvpMatrix;\n" +
            "uniform mat4 u_mvMatrix;\n" +
            "uniform vec3 u_lightPosition;\n" +
            "attribute vec4 a_position;\n" +
            "attribute vec3 a_normal;\n" +
            " attribute vec4 a_texCoord;\n" +
            "varying vec2 v_texCoord;\n" +
            "varying vec4 v_color;\n" +
            "void main() {\n" +
            "    vec3 modelViewVertex = vec3(u_mvMatrix * a_position);\n" +
            "    vec3 modelViewNormal = vec3(u_mvMatrix * vec4(a_normal, 0.0));\n" +
            "    float distance = length(u_lightPosition - modelViewVertex);\n" +
            "    vec3 lightVector = normalize(u_lightPosition - modelViewVertex);\n" +
            "    float diffuse = max(dot(modelViewNormal, lightVector), 0.1);\n" +
            "    diffuse = diffuse * (1.0 / (1.0 + (0.1 * distance * distance)));\n" +
            "    float ambient = 0.2;\n" +
            "    vec4 a_color = vec4(1.0, 1.0, 1.0, 1.0);\n" +
            "    v_color = a_color * (ambient + diffuse);\n" +
            "    v_color.a = 1.0;\n" +
            "    gl_Position = u_mvpMatrix * a_position;\n" +
            "    v_texCoord = a_texCoord.st;\n" +
            "}\n";

    /**
     * Multiplies the per-vertex light color by the texel; u_texture is never set in this class, so
     * it keeps its link-time value 0 and samples texture unit 0.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
            "uniform sampler2D u_texture;\n" +
            "varying vec2 v_texCoord;\n" +
            "varying vec4 v_color;\n" +
            "void main() {\n" +
            "    gl_FragColor = v_color * texture2D(u_texture, v_texCoord);\n" +
            "}\n";

    public int mvpMatrixHandle;
    public int mvMatrixHandle;
    public int lightPositionHandle;
    public int positionHandle;
    public int normalHandle;
    public int texCoordHandle;


    public TexturedPerVertexLitProgram()
    {
        initialize();
    }


    @Override public void destroy()
    {
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        mvMatrixHandle = 0;
        lightPositionHandle = 0;
        positionHandle = 0;
        normalHandle = 0;
        texCoordHandle = 0;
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
        // On a failed link the program is deleted and programId reset to 0 before throwing, so no
        // stale id is left for draw to use.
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
        mvMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvMatrix");
        lightPositionHandle = GLES20.glGetUniformLocation(programId, "u_lightPosition");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        normalHandle = GLES20.glGetAttribLocation(programId, "a_normal");
        GLES20.glEnableVertexAttribArray(normalHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }


    public void draw(Model model, float[] mvpMatrix, float[] mvMatrix, float[] lightPos)
    {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniformMatrix4fv(mvMatrixHandle, 1, false, mvMatrix, 0);

        GLES20.glUniform3fv(lightPositionHandle, 1, lightPos, 0);

        for (com.solrerio.engine.Object object : model.getObjects())
        {
            for (Mesh mesh : object.getMeshes())
            {
                GLES20.glEnableVertexAttribArray(positionHandle);

                // Stride 12 bytes is three packed floats per vertex, and GL fills in w = 1 for the
                // shader's vec4 a_position; normals use the same packing, and texture coordinates
                // use 8 bytes for two floats.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(normalHandle);

                GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getNormals());

                GLES20.glEnableVertexAttribArray(texCoordHandle);

                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // A mesh without a diffuse texture is drawn with whatever texture is already bound
                // on unit 0.
                if (mesh.getMaterial().getDiffuseTexture() != null)
                {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

}
