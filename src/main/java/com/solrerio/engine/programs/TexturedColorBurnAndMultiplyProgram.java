package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

/**
 * Renders a textured mesh using a color-burn and a color-multiply
 *
 * The color burn and multiply is applied independently.
 * For example to only multiply but not burn, the burnColor should be white
 * (i.e. 0xFFFFFFFF)
 *
 * The equations that are used for the two color blend modes are:
 * Color Burn: 1 - (1 - texture color) / color
 * Multiply: texture color * color
 */
public class TexturedColorBurnAndMultiplyProgram extends Program {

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
     * Burn divides by u_burnColor, so a zero channel gives an undefined result; white leaves the
     * texture unchanged. Each mode is mixed back by its color's alpha, so alpha 0 disables it.
     * Example: texture 0.5 with burn 0.8 gives 1 - 0.5/0.8 = 0.375. The output keeps the texture's
     * own alpha.
     */
    public static final String FRAGMENT_SHADER_CODE =
        "precision mediump float;\n" +

        "uniform sampler2D u_texture;\n" +
        "uniform vec4 u_burnColor;\n" +
        "uniform vec4 u_multiplyColor;\n" +

        "varying vec2 v_texCoord;\n" +

        "void main() {\n" +
        "    vec4 textureColor = texture2D(u_texture, v_texCoord);\n" +
        "    vec4 whiteColor = vec4(1.0);\n" +
        "    vec4 colorAfterBurn = whiteColor - (whiteColor - textureColor) / u_burnColor;\n" +
        "    colorAfterBurn = (colorAfterBurn * u_burnColor.a) + (textureColor * (1.0-u_burnColor.a));\n" +
        "    vec4 colorAfterMult = colorAfterBurn * u_multiplyColor;\n" +
        "    colorAfterMult = (colorAfterMult * u_multiplyColor.a) + (colorAfterBurn * (1.0-u_multiplyColor.a));\n" +
        "    gl_FragColor = vec4(colorAfterMult.rgb, textureColor.a);\n" +
        "}\n";

    /*********** Members **************/

    public int mvpMatrixHandle;
    public int burnColorHandle;
    public int multiplyColorHandle;

    public int positionHandle;
    public int texCoordHandle;

    /**
     * White with full alpha, so the three-argument draw leaves the burned color unmultiplied.
     */
    public static final float defaultColor[] = { 1, 1, 1, 1 };

    /*********** Definitions **************/

    public static final boolean CHECK_GL_ERRORS = false;

    /*********** Interface **************/

    public TexturedColorBurnAndMultiplyProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();

        // Deleting the program and zeroing the handles leaves this instance unusable until
        // initialize is called again.
        GLES20.glDeleteProgram(programId);
        programId = 0;

        mvpMatrixHandle = 0;
        burnColorHandle = 0;
        multiplyColorHandle = 0;

        positionHandle = 0;
        texCoordHandle = 0;
    }

    /**
     * Transforms the model using the given Matrix and draws it using the given color
     */
    public void draw(Model model, float[] mvpMatrix, float[] burnColor) {
        // Multiply with white is the identity, so only the burn takes effect.
        draw(model, mvpMatrix, burnColor, defaultColor);
    }

    /**
     * Transforms the model using the given Matrix and draws it using the given color
     */
    public void draw(Model model, float[] mvpMatrix, float[] burnColor, float[] multiplyColor) {

        GLES20.glUseProgram(programId);

        // Set uniform values
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // The burn color must have four components; the alpha sets how strongly the burn is
        // blended in.
        GLES20.glUniform4fv(burnColorHandle, 1, burnColor, 0);

        GLES20.glUniform4fv(multiplyColorHandle, 1, multiplyColor, 0);

        // Activate all meshes of the model
        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {

                // Bind vertices
                GLES20.glEnableVertexAttribArray(positionHandle);

                // Vertices are read as tightly packed xyz floats: 3 floats of 4 bytes give the
                // 12-byte stride.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                // Bind texture coordinates
                GLES20.glEnableVertexAttribArray(texCoordHandle);

                // Texture coordinates are packed uv floats: 2 floats of 4 bytes give the 8-byte
                // stride.
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Activate texture
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    // Meshes without a diffuse texture sample whatever texture is still bound from
                    // an earlier draw.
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

        // Compiled shaders are attached below; their compile status is not checked here, so a
        // failure shows up as a link failure.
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
        // The program object is deleted and the id reset before throwing, so no half-built program
        // stays referenced.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        // Glued to the program so later handle lookups and uniform writes refer to it.
        GLES20.glUseProgram(programId);

        // Get uniform handles
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        burnColorHandle = GLES20.glGetUniformLocation(programId, "u_burnColor");
        multiplyColorHandle = GLES20.glGetUniformLocation(programId, "u_multiplyColor");

        // Get handle of vertex shader's vertex position data
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");

        // Enabled once here and again per mesh in draw, since other programs may disable these
        // arrays in between.
        GLES20.glEnableVertexAttribArray(positionHandle);

        // Get handle of texture coordinates
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");

        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
