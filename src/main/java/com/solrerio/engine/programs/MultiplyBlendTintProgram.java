package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

import java.util.Iterator;

/**
 * A program that renders a model's texture multiply-blended with a tint color.
 */
public class MultiplyBlendTintProgram extends Program {
    public static final boolean CHECK_GL_ERRORS = false;
    public int mvpMatrixHandle;
    public int tintColorHandle;
    public int textureHandle;
    public int multiplyAlphaHandle;
    public int positionHandle;
    public int texCoordHandle;


    /**
     * Builds the GL program in the constructor, so a current GL context is needed here.
     */
    public MultiplyBlendTintProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        // The id is zeroed after deletion so no deleted name stays stored.
        GLES20.glDeleteProgram(programId);
        programId = 0;

        mvpMatrixHandle = 0;
        multiplyAlphaHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        tintColorHandle = 0;
        textureHandle = 0;
    }

    /**
     * Draw a model using MVP matrix and a tint color.
     *
     * @param model         The model to draw.
     * @param tintColor     The tint color.
     * @param mvpMatrix     The model view projection matrix.
     * @param multiplyAlpha The alpha factor applied to the texture.
     */
    public void draw(Model model, float[] tintColor, float[] mvpMatrix, float multiplyAlpha) {

        // Start using the program.  No other programs can be active at the same time.
        GLES20.glUseProgram(programId);

        // Set the MVP matrix for the vertex shader from mvpMatrix array.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // The tint is four floats, RGBA; the shader multiplies RGB by the tint alpha, so a tint of
        // (1, 0.5, 0, 0.5) acts as (0.5, 0.25, 0, 0.5).
        GLES20.glUniform4fv(tintColorHandle, 1, tintColor, 0);

        // Scales the texture alpha, which sets how much of the multiply result replaces the plain
        // tint: at 0 the output is the premultiplied tint alone.
        GLES20.glUniform1f(multiplyAlphaHandle, multiplyAlpha);

        // The texture sampler location and unit 0 go to StyleElementFactory.getObjectIterator, since this program
        // has a single sampler.
        Iterator<com.solrerio.engine.Object> objectsIter = StyleElementFactory.getObjectIterator(textureHandle, 0, model);
        while (objectsIter.hasNext()) {
            com.solrerio.engine.Object object = objectsIter.next();
            for (Mesh mesh : object.getMeshes()) {
                // Enable a handle to the vertices.
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Three floats per vertex, a stride of 12 bytes; this must match the mesh vertex
                // buffer layout.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                // Enable a handle to the texture coordinates.
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                // Two floats per texture coordinate, 8 bytes apart; the vec4 attribute gets 0 and
                // 1 for the rest.
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Unit 1 is made active and then unit 0 straight after, so no binding happens on
                // unit 1 here.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 0);
                // A mesh without a diffuse texture samples whatever texture unit 0 still holds.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Render the mesh.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {

        // Load the shaders
        int vertexShader = Program.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = Program.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        // Create the program
        programId = GLES20.glCreateProgram();

        // A zero id means the GL program could not be created.
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        // Attach the shaders and link the program
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);

        // Check the link status
        int linkStatus[] = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A failed link deletes the program and clears its id before the exception.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        // Start using the program.
        GLES20.glUseProgram(programId);

        // Get the uniform locations
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        tintColorHandle = GLES20.glGetUniformLocation(programId, "u_tintColor");
        textureHandle = GLES20.glGetUniformLocation(programId, "u_texture");
        multiplyAlphaHandle = GLES20.glGetUniformLocation(programId, "u_multiplyAlpha");

        // Get the attribute locations
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // Enabled once at setup; draw enables both attributes again for each mesh.
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }

    /**
     * Code for the vertex shader.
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
     * Code for the fragment shader.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "uniform vec4 u_tintColor;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "uniform float u_multiplyAlpha;\n" +
                    "void main() {\n" +
                    "    vec4 myTintColor = vec4(u_tintColor.r * u_tintColor.a, u_tintColor.g * u_tintColor.a, u_tintColor.b * u_tintColor.a, u_tintColor.a);\n" +
                    "    vec4 textureColor = texture2D(u_texture, v_texCoord);\n" +
                    "    textureColor.a = textureColor.a * u_multiplyAlpha;\n" +
                    "    vec3 afterMultiplyBlend = textureColor.rgb * myTintColor.rgb;\n" +
                    "    vec3 outputRgbTemp = mix(myTintColor.rgb, afterMultiplyBlend, textureColor.a);\n" +
                    "    gl_FragColor = vec4(outputRgbTemp, myTintColor.a);\n" +
                    "}\n";
}
