/*
 * Renders a circular arc, such as a ring-shaped progress indicator, with a fragment shader that
 * shades each pixel of a mesh by its angle and distance from the texture-coordinate centre (0.5,
 * 0.5). The constructor compiles and links the two shader strings and caches every uniform and
 * attribute location. draw uploads the arc parameters as uniforms once, then issues one triangle
 * draw per mesh of the model. destroy deletes the program and resets the cached locations.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class RangedValueProgram extends Program {

    /**
     * Transforms positions by u_mvpMatrix and passes only the s and t texture coordinates on,
     * since all arc shaping happens per pixel in the fragment stage.
     */
    public static final String VERTEX_SHADER_CODE =
            "uniform mat4 u_mvpMatrix;   // A constant representing the combined model/view/projection matrix.\n" +
                    "attribute vec4 a_position;\n" +
                    "attribute vec4 a_texCoord;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    // Multiply the vertex by the matrix to get the final point in normalized screen coordinates.\n" +
                    "    gl_Position = u_mvpMatrix * a_position;\n" +
                    "    // Pass the texture coordinates through to the fragment shader.\n" +
                    "    v_texCoord = a_texCoord.st;\n" +
                    "}\n";
    /**
     * Theta is the pixel's angle in degrees, 0 along +v and 90 along +u, the same convention
     * drawCap uses when it places angle a at (radius·sin a, radius·cos a). Angles below start −
     * (360 − size)/2 get 360 added so the empty gap is split evenly on both sides of the arc; e.g.
     * start 270, size 180 gives threshold 180, so theta 10 becomes 370 and normalized (370 −
     * 270)/180 ≈ 0.56. A pixel is lit only when 0 < normalized < progress, and both colours are
     * premultiplied by their alpha before mixing.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
            "const float PI = 3.1415926535897932384626433832795;\n" +
            "uniform sampler2D u_progressBarTexture;\n" +
            "uniform float u_thickness;\n" +
            "uniform float u_start;\n" +
            "uniform float u_size;\n" +
            "uniform float u_progress;\n" +
            "uniform vec4 u_startColor;\n" +
            "uniform vec4 u_endColor;\n" +
            "uniform float u_tolerance;\n" +
            "uniform float u_radius;\n" +
            "uniform float u_drawCaps;\n" +
            "varying vec2 v_texCoord;\n" +
            "float drawCap(float angle, float x, float y) {\n" +
            "    float rad = angle * PI / 180.0;\n" +
            "    vec2 delta = vec2(u_radius * sin(rad) - x, u_radius * cos(rad) - y);\n" +
            "    float r = length(delta);\n" +
            "    return clamp((-r + u_tolerance + u_thickness) / u_tolerance, 0.0, 1.0);\n" +
            "}\n" +
            "void main() {\n" +
            "    vec4 startColor = vec4(u_startColor.rgb * u_startColor.a, u_startColor.a);\n" +
            "    vec4 endColor = vec4(u_endColor.rgb * u_endColor.a, u_endColor.a);\n" +
            "    float end = u_start + u_size;\n" +
            "    float x = v_texCoord.x - 0.5;\n" +
            "    float y = v_texCoord.y - 0.5;\n" +
            "    float r = sqrt(x * x + y * y);\n" +
            "    float theta = atan(-y, x) / PI * 180.0 - 90.0;\n" +
            "    theta = mod(theta - 180.0, 360.0);\n" +
            "    if(theta < u_start - 0.5 * (360.0 - u_size)) theta += 360.0;\n" +
            "    float normalized = (theta - u_start) / (end - u_start);\n" +
            "    vec4 progressBarColor = mix(startColor, endColor, normalized / u_progress);\n" +
            "    float alpha = float(normalized > 0.0 && normalized < u_progress);\n" +
            "    alpha = alpha * min(1.0, min((-u_radius + u_thickness + r + u_tolerance) / u_tolerance, (u_radius + u_thickness - r + u_tolerance) / u_tolerance));\n" +
            "    alpha = max(alpha, u_drawCaps * drawCap(u_start, x, y));\n" +
            "    alpha = max(alpha, u_drawCaps * drawCap(u_start + (end - u_start) * u_progress, x, y));\n" +
            "    gl_FragColor = mix(vec4(0, 0, 0, 0), progressBarColor, alpha);\n" +
            "}\n";

    public static final boolean CHECK_GL_ERRORS = false;

    /**
     * Locations cached by initialize and read by draw; destroy sets them back to 0.
     */
    public int mvpMatrixHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int progressBarTextureHandle;
    public int thicknessHandle;
    public int startHandle;
    public int sizeHandle;
    public int progressHandle;
    public int startColorHandle;
    public int endColorHandle;
    public int toleranceHandle;
    public int radiusHandle;
    public int drawCapsHandle;

    public RangedValueProgram()
    {
        // Issues GL calls straight away, so construction needs a current OpenGL ES context on the
        // calling thread, and it throws IllegalStateException if program creation or linking
        // fails.
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();

        // super.destroy runs before the program is deleted; programId is then zeroed so this
        // instance no longer holds the deleted id.
        GLES20.glDeleteProgram(programId);

        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        progressBarTextureHandle = 0;
        thicknessHandle = 0;
        startHandle = 0;
        sizeHandle = 0;
        progressHandle = 0;
        startColorHandle = 0;
        endColorHandle = 0;
        toleranceHandle = 0;
        radiusHandle = 0;
        drawCapsHandle = 0;
    }

    public void draw(Model model, float[] mvpMatrix, float thickness, float start, float size, float progress, float[] startColor, float[] endColor) {
        // Tolerance 0.003125 is the width, in texture units, of the soft edge; the shader divides
        // by it, so it must be non-zero.
        draw(model, mvpMatrix, thickness, start, size, progress, startColor, endColor, 0.003125f);
    }

    public void draw(Model model, float[] mvpMatrix, float thickness, float start, float size, float progress, float[] startColor, float[] endColor, float tolerance) {
        // With radius 0.4625 the shader makes a pixel fully opaque when |r − radius| ≤ thickness
        // and fades it to zero over tolerance beyond that; thickness 0.03 gives a solid band from
        // 0.4325 to 0.4925. Caps are discs of radius thickness centred on the arc at the start
        // angle and at the current progress end.
        draw(model, mvpMatrix, thickness, start, size, progress, startColor, endColor, tolerance, 0.4625f, true);
    }

    /**
     * Pass false as draw_caps to NOT draw round caps.
     * */
    public void draw(Model model, float[] mvpMatrix, float thickness, float start, float size, float progress, float[] startColor, float[] endColor, float tolerance, float radius, boolean draw_caps) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform1i(progressBarTextureHandle, 0);
        GLES20.glUniform1f(thicknessHandle, thickness);
        // Only one turn is added to a negative start, so -90 becomes 270.
        GLES20.glUniform1f(startHandle, start < 0f ? 360f + start : start);
        GLES20.glUniform1f(sizeHandle, size);
        // The shader divides normalized by progress for the gradient, so the gradient spans only
        // the lit part and its leading edge reaches endColor; progress 0.5 with normalized 0.25
        // gives the halfway colour. At 0 no arc pixel passes the lit test, though both caps can
        // still draw at the start angle.
        GLES20.glUniform1f(progressHandle, MathUtilities.clamp(progress, 0f, 1f));
        GLES20.glUniform4fv(startColorHandle, 1, startColor, 0);
        GLES20.glUniform4fv(endColorHandle, 1, endColor, 0);
        GLES20.glUniform1f(toleranceHandle, tolerance);
        GLES20.glUniform1f(radiusHandle, radius);
        // Sent as a float multiplier: 0 zeroes both cap terms in the shader's max, 1 lets the cap
        // discs through.
        GLES20.glUniform1f(drawCapsHandle, draw_caps ? 1f : 0f);

        // Every mesh shares the uniforms set above; positions are read as 3 packed floats (stride
        // 12 bytes), texture coordinates as 2 (stride 8), and all vertices are drawn as a triangle
        // list.
        for (com.solrerio.engine.Object object: model.getObjects()) {
            for (Mesh mesh: object.getMeshes()) {
                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3*4, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2*4, mesh.getTexCoords());

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // Unit 0 is made active first so a diffuse texture, when the material has one,
                // lands on the unit the sampler uniform was set to.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        int vertexShader = Program.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = Program.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = GLES20.glCreateProgram();             // create empty OpenGL ES Program
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(programId, vertexShader);   // add the vertex shader to program
        GLES20.glAttachShader(programId, fragmentShader); // add the fragment shader to program
        GLES20.glLinkProgram(programId);                  // create OpenGL ES program executables

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure the program is deleted and programId reset before throwing, so the
        // instance is not left holding a failed program.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);                  // Add program to OpenGL ES environment

        // Each name must match a shader identifier exactly; a name the linker drops or that is
        // misspelled yields location -1.
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        progressBarTextureHandle = GLES20.glGetUniformLocation(programId, "u_progressBarTexture");
        thicknessHandle = GLES20.glGetUniformLocation(programId, "u_thickness");
        startHandle = GLES20.glGetUniformLocation(programId, "u_start");
        sizeHandle = GLES20.glGetUniformLocation(programId, "u_size");
        progressHandle = GLES20.glGetUniformLocation(programId, "u_progress");
        startColorHandle = GLES20.glGetUniformLocation(programId, "u_startColor");
        endColorHandle = GLES20.glGetUniformLocation(programId, "u_endColor");
        toleranceHandle = GLES20.glGetUniformLocation(programId, "u_tolerance");
        radiusHandle = GLES20.glGetUniformLocation(programId, "u_radius");
        drawCapsHandle = GLES20.glGetUniformLocation(programId, "u_drawCaps");

        // The arrays are enabled here and again for every mesh in draw.
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);

    }
}
