/*
 * Draws each mesh of a model with its diffuse texture, smeared along a vector that depends on
 * where the vertex lands on screen, and cut off by a straight line whose slope comes from an angle
 * in degrees. The constructor compiles, links and looks up locations once. Each draw selects the
 * program, uploads the matrix and angle, and issues one triangle draw per mesh. Fragments on the
 * masked side of the line come out as transparent black, and an angle of zero leaves the texture
 * unblurred.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

/**
 * Applies radial blur to textures.
 */
public class RadialBlurTexturedProgram extends Program
{
    public static final boolean CHECK_GL_ERRORS = false;

    /**
     * blurVec is the vertex's clip position divided by w and mapped from the -1..1 range into
     * 0..1, minus its texture coordinate, so the blur direction and length change across the
     * screen.
     */
    public static final String VERTEX_SHADER_CODE =
            "uniform mat4 u_mvpMatrix;\n" +
                    "attribute vec4 a_position;\n" +
                    "attribute vec4 a_texCoord;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "varying vec2 blurVec;\n" +
                    "void main() {\n" +
                    "    gl_Position = u_mvpMatrix * a_position;\n" +
                    "    v_texCoord = a_texCoord.st;\n"+
                    "    vec4 previous = u_mvpMatrix * a_position;\n"+
                    "    previous.xyz /= previous.w;\n"+
                    "    previous.xy = previous.xy * 0.5 + 0.5;\n"+
                    "    blurVec = previous.xy - v_texCoord;\n" +
                    "}\n";

    /**
     * u_angle in degrees picks both the mask line and the blur strength. Below 180 the line passes
     * through texture point (0.5, 0), otherwise through (0.5, 1). a is 1 in [0, 90) and [180, 270)
     * and -1 elsewhere, which flips which side of the line is kept. Angles within one degree of 90
     * or 270 get 0.017 radians added, so tan is not evaluated at its pole. Example, angle 45: tan
     * is 1, so a fragment at (0.2, 0.1) gives 0.3 > 0.1 and is hidden. velocity is 0.25, so the 20
     * samples run from -0.125 to +0.125 times blurVec and are averaged with the base sample over
     * 21.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
             "uniform sampler2D u_texture;\n" +
             "uniform float u_angle;\n"+
             "varying vec2 v_texCoord;\n" +
             "varying vec2 blurVec;\n" +
             "const float PI = 3.141592653589793;\n" +
             "void main() {\n" +
             "    const int SAMPLES = 20;\n" +
             "    vec2 dir;\n" +
             "    float alpha = 1.0;\n" +
             "    float radius = u_angle * PI / 180.0;\n"+
             "    float x = v_texCoord.x;\n" +
             "    float y = v_texCoord.y;\n" +
             "    float a = -1.0;\n"+
             "    if ((u_angle >= 0.0 && u_angle < 90.0) || (u_angle >= 180.0 && u_angle < 270.0)) {\n"+
             "        a = 1.0;\n"+
             "    }\n"+
             "    if (abs(u_angle - 90.0) <= 1.0 || abs(u_angle - 270.0) <= 1.0) {\n"+
             "        radius = radius + 0.017;\n"+
             "    }\n"+
             "    if (u_angle < 180.0) {\n"+
             "        dir = vec2(v_texCoord.x - 0.5, v_texCoord.y);\n"+
             "        if (a * tan(radius) * (0.5 - x) > a * y) {\n"+
             "            alpha = 0.0;\n"+
             "        }\n"+
             "    }\n"+
             "    else {\n"+
             "        dir = vec2(v_texCoord.x - 0.5, v_texCoord.y - 1.0);\n"+
             "        if (a * (1.0 + tan(PI - radius) * (x - 0.5)) < a * y) {\n"+
             "            alpha = 0.0;\n"+
             "        }\n"+
             "    }\n"+
             "    float dist = sqrt(dir.x * dir.x + dir.y * dir.y);\n"+
             "    dir = dir / dist;\n"+
             "    float velocity = mod(u_angle, 180.0) / 180.0;\n"+
             "    vec4 baseTextureColor = texture2D(u_texture, v_texCoord);\n" +
             "    vec4 sum = baseTextureColor;\n" +
             "    for (int i = 0; i < SAMPLES; i++) {\n"+
             "        vec2 offset = blurVec * (float(i) / float(SAMPLES - 1) - 0.5) * velocity;\n"+
             "        sum += texture2D(u_texture, v_texCoord + offset);\n"+
             "    }\n"+
             "    sum *= 1.0 / float(SAMPLES + 1);\n"+
             "    gl_FragColor = sum * alpha;\n" +
             "}\n";

    // Handles to the GL program and various components of it.
    public int mvpMatrixHandle;
    public int positionHandle;
    public int texCoordHandle;
    /**
     * Location of u_angle, which draw writes on every call.
     */
    public int angleHandle;

    /**
     * Builds the GL program at once, so construction needs a thread with a current GL context.
     */
    public RadialBlurTexturedProgram()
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
        // A zero id means GL could not create a program object, so the attach and link calls never
        // run on it.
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

        // Get handles to the program's vertex attributes.
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // Enabling here changes global attribute state; draw enables both arrays again for every
        // mesh, so drawing does not depend on this call.
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        angleHandle = GLES20.glGetUniformLocation(programId, "u_angle");
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the program is deleted and every handle is zeroed.
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        angleHandle = 0;
    }

    /**
     * Draws a model with the supplied modelview/projection matrix.
     *
     * @param model
     * @param mvpMatrix
     */
    public void draw(Model model, float[] mvpMatrix) {
        // Angle 0 gives velocity 0, so every sample equals the base texel and the average is the
        // plain texture. With tan(0) = 0 the mask hides only fragments whose texture y is below
        // zero.
        draw(model, mvpMatrix, 0.0f);
    }

    /**
     * Draws a model with the supplied modelview/projection matrix.
     *
     * @param model
     * @param mvpMatrix
     */
    public void draw(Model model, float[] mvpMatrix, float angle) {
        // Add program to OpenGL environment.
        GLES20.glUseProgram(programId);

        // Load the model/view/projection matrix into the program.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // The angle is not clamped here; the shader's mod folds the blur strength into 0..1 for
        // each half turn.
        GLES20.glUniform1f(angleHandle, angle);

        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Vertices are read as packed xyz floats with a stride of 12 bytes, and texture
                // coordinates as uv pairs with a stride of 8 bytes.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false,
                        3 * 4, mesh.getVertices());
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4,
                        mesh.getTexCoords());
                // Without a diffuse texture nothing is bound, so the shader samples whatever
                // texture is already bound. u_texture is never set, so it keeps its default of
                // unit 0.
                if(mesh.getMaterial().getDiffuseTexture() != null)
                	StyleElementFactory.bindDiffuseTexture(mesh);
                // Every three consecutive vertices form one separate triangle.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }
}
