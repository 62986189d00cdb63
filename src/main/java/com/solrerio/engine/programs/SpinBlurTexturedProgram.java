/*
 * Draws a textured model with a rotational blur, tint and fade on OpenGL ES 2.0. The constructor
 * builds and links the shaders and caches the locations. draw sets the matrix, angle, alpha and
 * tint uniforms once, then streams each mesh's positions and texture coordinates and draws it as
 * triangles. destroy releases the program and zeroes every cached handle, and all of these calls
 * need a current GL context.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class SpinBlurTexturedProgram extends Program {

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
     * The fragment shader turns the absolute angle into a sample count clamped to 1..10. It then
     * repeatedly rotates the coordinate 1 degree about the texture centre (0.5,0.5) and adds each
     * lookup, scaled by 1/count, to the base colour. For u_angle = -3.7 the count is 3 and the
     * loop samples at 1, 2, 3 and 4 degrees. The sum is multiplied by the tint, and alpha scales
     * both the colour and the base alpha.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "uniform float u_angle;\n" +
                    "uniform float u_alpha;\n" +
                    "uniform vec4 u_tintColor;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "const float PI = 3.141592653589793;\n" +
                    "vec2 rotateUV(vec2 uv, float degrees) {\n" +
                    "   float radians = degrees * PI / 180.0;\n" +
                    "   float s = sin(radians);\n" +
                    "   float c = cos(radians);\n" +
                    "   mat2 rotationMatrix = mat2(c, -s, s, c);\n" +
                    "   uv -= 0.5;\n" +
                    "   uv = rotationMatrix * uv;\n" +
                    "   uv += 0.5;\n" +
                    "   return uv;\n" +
                    "}\n" +

                    "void main() {\n" +
                    "    vec2 blurVec = v_texCoord;\n" +
                    "    vec4 baseTextureColor = texture2D(u_texture, v_texCoord);\n" +
                    "    vec4 sum = baseTextureColor;\n" +
                    "    int sample = int(abs(u_angle));\n" +
                    "    if (sample <= 0) sample = 1;\n" +
                    "    if (sample > 10) sample = 10;\n" +
                    "    for (float i = 0.; i <= float(sample); i += 1.) {\n" +
                    "        blurVec = rotateUV(blurVec, 1.);\n" +
                    "        sum += texture2D(u_texture, blurVec) / float(sample);\n" +
                    "    }\n" +
                    "    sum = sum * u_tintColor;\n" +
                    "    gl_FragColor = vec4(sum.rgb * u_alpha, baseTextureColor.a * u_alpha);\n" +
                    "}\n";

    /**
     * Locations filled by initialize and zeroed by destroy; draw uses all six.
     */
    public int mvpMatrixHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int angleHandle;
    public int alphaHandle;
    public int tintColorHandle;

    public static final boolean CHECK_GL_ERRORS = false;

    public SpinBlurTexturedProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();

        GLES20.glDeleteProgram(programId);
        programId             = 0;
        mvpMatrixHandle       = 0;
        positionHandle        = 0;
        texCoordHandle        = 0;
        angleHandle           = 0;
        alphaHandle           = 0;
        tintColorHandle       = 0;
    }

    /**
     * tintColor must hold at least four floats (rgba) from index 0. rotationAngle is in degrees,
     * and only its truncated absolute value affects the shader.
     */
    public void draw(Model model, float[] modelViewProjectionMatrix, float[] tintColor,
                     float rotationAngle, float alpha) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, modelViewProjectionMatrix, 0);

        GLES20.glUniform1f(angleHandle, rotationAngle);
        GLES20.glUniform1f(alphaHandle, alpha);
        GLES20.glUniform4fv(tintColorHandle, 1, tintColor, 0);

        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                GLES20.glEnableVertexAttribArray(positionHandle);

                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * Float.SIZE / 8, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);

                // Texture coordinates are packed st pairs, so the stride is 2 * 32 / 8 = 8 bytes.
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * Float.SIZE / 8, mesh.getTexCoords());

                // Only meshes whose material has a diffuse texture change the binding; other
                // meshes sample whatever texture is already bound.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        // Uses the same build sequence as SpheremapProgram: compile, create, attach, link, then
        // look up locations. A failed link deletes the program and zeroes programId before
        // throwing.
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

        angleHandle = GLES20.glGetUniformLocation(programId, "u_angle");

        alphaHandle = GLES20.glGetUniformLocation(programId, "u_alpha");

        tintColorHandle = GLES20.glGetUniformLocation(programId, "u_tintColor");
    }

}
