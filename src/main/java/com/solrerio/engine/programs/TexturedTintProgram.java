/*
 * Compiles and links a shader pair that draws textured geometry multiplied by a tint color.
 * Construction runs initialize, which links the program and caches the matrix, tint and attribute
 * locations. Both Model overloads without an array end in the float[] tint variant. That variant
 * sets the matrix and tint once and draws every mesh of every object as triangles; the alpha
 * overload builds its tint from defaultTintColor. Three more methods draw caller-supplied
 * FloatBuffers with an explicit texture: as plain triangles, as indexed triangles and as indexed
 * lines.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TexturedTintProgram extends Program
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
     * The tint's rgb is first multiplied by its own alpha, then the whole tint multiplies the
     * texel channel by channel. Tint (1, 0.5, 0, 0.5) becomes (0.5, 0.25, 0, 0.5), so an opaque
     * white texel comes out as exactly that. With the default white tint and alpha a the tint is
     * (a, a, a, a), the same fade TexturedProgram gives.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
            "uniform sampler2D u_texture;\n" +
            "uniform vec4 u_tintColor;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "    vec4 myTintColor = vec4(u_tintColor.r * u_tintColor.a, u_tintColor.g * u_tintColor.a, u_tintColor.b * u_tintColor.a, u_tintColor.a);" +
            "    vec4 textureColor = texture2D(u_texture, v_texCoord);\n" +
            "    gl_FragColor = textureColor * myTintColor;\n" +
            "}\n";

    public int mvpMatrixHandle;
    public int tintColorHandle;
    public int positionHandle;
    public int texCoordHandle;

    /**
     * This array is shared and mutable. The alpha overload only reads it, so calls of
     * draw(model, mvpMatrix) use an opaque white tint unless a caller changes the array.
     */
    public static final float[] defaultTintColor = new float[] { 1f, 1f, 1f, 1f };


    public TexturedTintProgram()
    {
        initialize();
    }


    @Override public void destroy()
    {
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        tintColorHandle = 0;
        positionHandle = 0;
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
        // Locations are looked up by the names declared in the shader strings above, so renaming a
        // uniform or attribute there needs the same change here.
        tintColorHandle = GLES20.glGetUniformLocation(programId, "u_tintColor");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }


    /**
     * The tint used is whatever defaultTintColor currently holds. This is white, and an earlier
     * alpha draw does not change its alpha.
     */
    public void draw(Model model, float[] mvpMatrix)
    {
        draw(model, mvpMatrix, defaultTintColor);
    }


    public void draw(Model model, float[] mvpMatrix, float alpha)
    {
        // Uses a copy of the shared default tint with the given alpha
        draw(model, mvpMatrix, new float[] { defaultTintColor[0], defaultTintColor[1], defaultTintColor[2], alpha });
    }


    /**
     * tintColor needs four floats r, g, b, a from index 0. GL copies them when the uniform is set,
     * so later changes to the array do not affect this draw.
     */
    public void draw(Model model, float[] mvpMatrix, float[] tintColor)
    {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniform4fv(tintColorHandle, 1, tintColor, 0);

        for (com.solrerio.engine.Object object : model.getObjects())
        {
            for (Mesh mesh : object.getMeshes())
            {
                GLES20.glEnableVertexAttribArray(positionHandle);

                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);

                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // A mesh without a diffuse texture is drawn with whatever texture is currently
                // bound on unit 0, which the sampler reads by default.
                if (mesh.getMaterial().getDiffuseTexture() != null)
                {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }


    /**
     * Draws raw client-side buffers instead of a Model. vertexSize and texCoordSize give the
     * floats per element, and the strides are in bytes, with 0 meaning tightly packed. The
     * numVertices vertices, taken from index 0, form numVertices / 3 triangles.
     */
    public void draw(FloatBuffer vertices, int vertexStride, FloatBuffer texCoords, int texCoordStride,
                     int numVertices, int vertexSize, int texCoordSize, float[] mvpMatrix, Texture texture, float[] tintColor)
    {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniform4fv(tintColorHandle, 1, tintColor, 0);

        GLES20.glEnableVertexAttribArray(positionHandle);

        GLES20.glVertexAttribPointer(positionHandle, vertexSize, GLES20.GL_FLOAT, false, vertexStride, vertices);

        GLES20.glEnableVertexAttribArray(texCoordHandle);

        GLES20.glVertexAttribPointer(texCoordHandle, texCoordSize, GLES20.GL_FLOAT, false, texCoordStride, texCoords);

        // The texture is bound unconditionally, so a null texture throws here before anything is
        // drawn.
        texture.bind();

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, numVertices);
    }


    /**
     * Indexed variant: the numIndices entries of indices are read as unsigned shorts, so each must
     * be at most 65535 and below the number of vertices in the buffers. Every three indices make
     * one triangle.
     */
    public void draw(FloatBuffer vertices, int vertexStride, FloatBuffer texCoords, int texCoordStride,
                     ShortBuffer indices, int numIndices, int vertexSize, int texCoordSize,
                     float[] mvpMatrix, Texture texture, float[] tintColor)
    {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniform4fv(tintColorHandle, 1, tintColor, 0);

        GLES20.glEnableVertexAttribArray(positionHandle);

        GLES20.glVertexAttribPointer(positionHandle, vertexSize, GLES20.GL_FLOAT, false, vertexStride, vertices);

        GLES20.glEnableVertexAttribArray(texCoordHandle);

        GLES20.glVertexAttribPointer(texCoordHandle, texCoordSize, GLES20.GL_FLOAT, false, texCoordStride, texCoords);

        texture.bind();

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, numIndices, GLES20.GL_UNSIGNED_SHORT, indices);
    }


    /**
     * Same setup as the indexed triangle draw, but GL_LINES pairs the indices: entries 0 and 1
     * form one segment and 2 and 3 the next. So numIndices = 6 draws three segments, and an odd
     * last index draws nothing.
     */
    public void drawLines(FloatBuffer vertices, int vertexStride, FloatBuffer texCoords, int texCoordStride,
                          ShortBuffer indices, int numIndices, int vertexSize, int texCoordSize,
                          float[] mvpMatrix, Texture texture, float[] tintColor)
    {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniform4fv(tintColorHandle, 1, tintColor, 0);

        GLES20.glEnableVertexAttribArray(positionHandle);

        GLES20.glVertexAttribPointer(positionHandle, vertexSize, GLES20.GL_FLOAT, false, vertexStride, vertices);

        GLES20.glEnableVertexAttribArray(texCoordHandle);

        GLES20.glVertexAttribPointer(texCoordHandle, texCoordSize, GLES20.GL_FLOAT, false, texCoordStride, texCoords);

        texture.bind();

        GLES20.glDrawElements(GLES20.GL_LINES, numIndices, GLES20.GL_UNSIGNED_SHORT, indices);
    }

}
