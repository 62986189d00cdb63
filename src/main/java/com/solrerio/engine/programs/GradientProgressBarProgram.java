/*
 * Draws a circular progress arc onto a textured quad by computing the shape per pixel in the
 * fragment shader. initialize (called from the constructor) compiles and links the two shaders and
 * caches every uniform and attribute location. Each draw overload fills in defaults and reaches
 * the last one, which makes the program current, uploads all uniforms, and then issues one
 * triangle draw per mesh of the model. The shader finds each pixel's polar angle and distance from
 * the texture-coordinate centre (0.5, 0.5), keeps pixels inside the swept angle and ring band, and
 * can hollow the ring and add round caps. destroy deletes the program and zeroes every handle.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class GradientProgressBarProgram extends Program {
    public static final boolean CHECK_GL_ERRORS = false;
    /**
     * The vertex shader only transforms positions and forwards texture coordinates, so the ring
     * geometry lives entirely in texture space, where 0.5 is the centre and radius, thickness and
     * tolerance are measured in the same units.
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

    // The Shader Language (GLSL) contains functions for computing colors, coordinates, geometry, etc.
    // The GL thread will call the main() function of the fragment shader to calculate the color for
    // each pixel of the GL display.
    public static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
            "const float PI = 3.1415926535897932384626433832795;\n" +
            "uniform sampler2D u_progressBarTexture;\n" +
            "uniform float u_thickness;\n" +
            "uniform float u_start;\n" +
            "uniform float u_size;\n" +
            "uniform float u_progress;\n" +
            "uniform vec4 u_color;\n" +
            "uniform vec4 u_highlightColor;\n" +
            "uniform float u_tolerance;\n" +
            "uniform float u_radius;\n" +
            "uniform float u_drawCaps;\n" +
            "uniform float u_renderAsLines;\n" +
            "uniform float u_innerThicknessFactor;\n" +
            "uniform float u_useTrueColor;\n" +
            "varying vec2 v_texCoord;\n" +
            "float liesOnSemicircle(float angle, float x, float y, float angleMultiplier, float thickMult) {\n" +
            "    float rad = angle * PI / 180.0;\n" +
            "    vec2 b = vec2(u_radius * sin(rad), u_radius * cos(rad));\n" +
            "    vec2 delta = vec2(b.x - x, b.y - y);\n" +
            "    float r = length(delta);\n" +
            "    vec3 aNorm = normalize(vec3(x,y,0.0));\n" +
            "    vec3 bNorm = normalize(vec3(b.x, b.y, 0.0));\n" +
            "    vec3 n = vec3(0.0, 0.0, 1.0);\n" +
            "    float c = clamp((-r + u_tolerance + u_thickness * thickMult) / u_tolerance, 0.0, 1.0);\n" +
            "    vec3 cProd = cross(aNorm, bNorm);\n" +
            "    if (angleMultiplier * dot(n, cProd) < 0.0) return 0.0;\n" +
            "    return c;\n" +
            "}\n" +
            "float drawCap(float angle, float x, float y, float angleMult) {\n" +
            "    float outer = liesOnSemicircle(angle, x, y, angleMult, 1.0) ;\n" +
            "    float inner = u_renderAsLines * liesOnSemicircle(angle, x, y, angleMult, u_innerThicknessFactor) ;\n" +
            "    return clamp(outer * ( 1.0 - inner ), 0.0, 1.0);\n" +
            "}\n" +
            "void main() {\n" +
            "    vec4 sample = texture2D(u_progressBarTexture, v_texCoord);\n" +
            "    float end = u_start + u_size;\n" +
            "    vec4 progressBarColor = mix(u_color, u_highlightColor, sample.r);\n" +
            "    progressBarColor = mix(progressBarColor, sample, u_useTrueColor);\n" +
            "    float x = v_texCoord.x - 0.5;\n" +
            "    float y = v_texCoord.y - 0.5;\n" +
            "    float r = sqrt(x * x + y * y);\n" +
            "    float theta = atan(-y, x) / PI * 180.0 - 90.0;\n" +
            "    theta = mod(theta - 180.0, 360.0);\n" +
            "    if(theta < u_start) theta += 360.0;\n" +
            "    float normalized = (theta - u_start) / (end - u_start);\n" +
            "    float thickness = min(1.0, min((-u_radius + r + u_thickness + u_tolerance) / u_tolerance, (u_radius - r + u_thickness + u_tolerance) / u_tolerance));\n" +
            "    float innerThickness = u_renderAsLines * min(1.0, min((-u_radius + r + u_thickness * u_innerThicknessFactor + u_tolerance) / u_tolerance, (u_radius - r + u_thickness * u_innerThicknessFactor + u_tolerance) / u_tolerance));\n" +
            "    float alpha = float(normalized > 0.0 && normalized < u_progress);\n" +
            "    alpha = alpha * thickness;\n" +
            "    alpha = max(alpha * ( 1.0 - innerThickness ), 0.0);\n" +
            "    alpha = max(alpha, u_drawCaps * drawCap(u_start, x, y, -1.0));\n" +
            "    alpha = max(alpha, u_drawCaps * drawCap(u_start + (end - u_start) * u_progress, x, y, 1.0));\n" +
            "    alpha *= progressBarColor.a;\n" +
            "    gl_FragColor = mix(vec4(0, 0, 0, 0), progressBarColor, alpha);\n" +
            "}\n";

    // Many GLES calls return an integer "handle" which is like a pointer to an internally allocated
    // data structure.  Here, we are getting the handles to the uniforms of the program (the uniform
    // is a shader variable whose value is read-only inside the shader).
    public int mvpMatrixHandle;
    public int progressBarTextureHandle;
    /**
     * The shader sets band alpha to min(1, (r - R + t + tol)/tol, (R - r + t + tol)/tol). This is
     * 1 within t of radius R and fades to 0 over tol beyond that. With R = 0.4625, t = 0.02 and
     * tol = 0.003125, a pixel at r = 0.484 gets (0.001625)/0.003125 = 0.52.
     */
    public int thicknessHandle;
    /**
     * This holds a factor, not a width: the shader removes an inner band of half-width thickness
     * times factor. It does so only when u_renderAsLines is 1, which leaves two outlines instead
     * of a solid ring.
     */
    public int innerThicknessHandle;
    /**
     * u_start is in degrees. The shader computes theta = atan(-y, x) in degrees minus 90, wraps it
     * with mod(theta - 180, 360), and adds 360 when it falls below u_start. For a pixel straight
     * up in texture space, x = 0 and y = 0.5: atan gives -90, minus 90 gives -180, and mod(-360,
     * 360) gives 0. For a pixel to the right, x = 0.5 and y = 0: atan gives 0 and mod(-270, 360)
     * gives 90.
     */
    public int startHandle;
    public int sizeHandle;
    public int progressHandle;
    public int colorHandle;
    public int highlightColorHandle;
    public int toleranceHandle;
    public int radiusHandle;
    /**
     * Each cap is a disc of radius thickness centred on the arc point at the given angle. A
     * cross-product sign test, using -1 for the start and +1 for the end, keeps only the half of
     * the disc lying outside the swept arc.
     */
    public int drawCapsHandle;
    public int renderLinesHandle;
    /**
     * When this is 1, the sampled texture colour replaces the blend of u_color and
     * u_highlightColor. That blend is weighted by the texture's red channel.
     */
    public int useTrueColorHandle;

    // Getting the handle of the vertex position vector.
    // Also getting the handle to the texture coordinate vector.
    public int positionHandle;
    public int texCoordHandle;

    /**
     * Building the GL program inside the constructor means an instance can only be created while a
     * GL context is current.
     */
    public GradientProgressBarProgram() {
        initialize();
    }

    /**
     * glUniform calls act on the program in use, so this must run before bindUniforms.
     */
    private void bindProgram(){
        // Add program to OpenGL ES environment.
        GLES20.glUseProgram(programId);
    }

    /**
     * Uploads every uniform for one draw. Booleans become 0 or 1 floats because the shader uses
     * them as mix and multiply weights.
     */
    private void bindUniforms(Model model, float[] mvpMatrix, float thickness, float innerThickness, float start, float size, float progress, float[] color, float[] highlightColor,
                              float tolerance, float radius, boolean drawCaps, boolean renderAsLines, boolean useTrueColor){
        // Pass in the combined matrix.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // Sample the progress bar texture from texture unit 0.
        GLES20.glUniform1i(progressBarTextureHandle, 0);
        GLES20.glUniform1f(thicknessHandle, thickness);
        // The shader's wrapped theta lies in [0, 360), so a negative start is moved into that
        // range. For example, -90 becomes 270. Left at -90, a pixel at theta 300 would give a
        // normalized value of 390/size and fall outside the arc. With 270 it gets 30/size.
        GLES20.glUniform1f(startHandle, start < 0 ? 360 + start : start);
        GLES20.glUniform1f(sizeHandle, size);
        // Progress is a fraction of size. With start 0, size 270 and progress 0.5, pixels with
        // theta in (0, 135) are lit, and the end cap sits at 135 degrees.
        GLES20.glUniform1f(progressHandle, progress);
        // Pass in the color information
        GLES20.glUniform4fv(colorHandle, 1, color, 0);
        GLES20.glUniform4fv(highlightColorHandle, 1, highlightColor, 0);
        GLES20.glUniform1f(toleranceHandle, tolerance);
        GLES20.glUniform1f(radiusHandle, radius);
        GLES20.glUniform1f(drawCapsHandle, drawCaps ? 1 : 0);
        GLES20.glUniform1f(renderLinesHandle, renderAsLines ? 1 : 0);
        GLES20.glUniform1f(innerThicknessHandle, innerThickness);
        GLES20.glUniform1f(useTrueColorHandle, useTrueColor ? 1f : 0f);
    }

    /**
     * Walks every mesh of every object in the model. The vertex attribute pointers are re-set per
     * mesh because each mesh supplies its own buffers.
     */
    private void render(Model model){
        for(com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                // Prepare the triangle data
                GLES20.glEnableVertexAttribArray(positionHandle);
                // A stride of 12 bytes is three packed floats per position; the texture
                // coordinates below use 8 bytes for two floats.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Makes texture unit 0 active, which is the unit the sampler was set to in
                // bindUniforms.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

                // When a mesh has no diffuse texture, no bind call is made here, so the shader
                // samples whatever texture unit 0 already holds.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Draw the triangles.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    /**
     * Throws IllegalStateException if glCreateProgram returns 0 or linking fails. On a link
     * failure the program is deleted and programId is reset to 0 first.
     */
    @Override
    public void initialize() {
        int vertexShader = Program.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = Program.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = GLES20.glCreateProgram();
        if(programId == 0){
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);

        // Creates OpenGL ES program executables.
        GLES20.glLinkProgram(programId);
        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }
        GLES20.glUseProgram(programId);

        // Retrieves the locations of the uniforms and attributes.
        // If a location isn't found, -1 is returned.
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        // Under the GL ES rules, a uniform the shader compiler removed yields location -1, and
        // glUniform calls with -1 are silently ignored.
        progressBarTextureHandle = GLES20.glGetUniformLocation(programId, "u_progressBarTexture");
        thicknessHandle = GLES20.glGetUniformLocation(programId, "u_thickness");
        // The field name differs from the uniform name; this location belongs to
        // u_innerThicknessFactor.
        innerThicknessHandle = GLES20.glGetUniformLocation(programId, "u_innerThicknessFactor");
        startHandle = GLES20.glGetUniformLocation(programId, "u_start");
        sizeHandle = GLES20.glGetUniformLocation(programId, "u_size");
        progressHandle = GLES20.glGetUniformLocation(programId, "u_progress");
        colorHandle = GLES20.glGetUniformLocation(programId, "u_color");
        highlightColorHandle = GLES20.glGetUniformLocation(programId, "u_highlightColor");
        toleranceHandle = GLES20.glGetUniformLocation(programId, "u_tolerance");
        radiusHandle = GLES20.glGetUniformLocation(programId, "u_radius");
        drawCapsHandle = GLES20.glGetUniformLocation(programId, "u_drawCaps");
        renderLinesHandle = GLES20.glGetUniformLocation(programId, "u_renderAsLines");
        useTrueColorHandle = GLES20.glGetUniformLocation(programId, "u_useTrueColor");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // These arrays are enabled once here, and render enables them again before each mesh.
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }

    @Override
    public void destroy() {
        // The superclass cleanup runs before the program is deleted. After this, the zeroed
        // handles and programId 0 leave nothing to draw with until initialize runs again.
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        progressBarTextureHandle = 0;
        thicknessHandle = 0;
        innerThicknessHandle = 0;
        startHandle = 0;
        sizeHandle = 0;
        progressHandle = 0;
        colorHandle = 0;
        highlightColorHandle = 0;
        toleranceHandle = 0;
        radiusHandle = 0;
        drawCapsHandle = 0;
        renderLinesHandle = 0;
        useTrueColorHandle = 0;
    }

    public void draw(Model model, float[] mvpMatrix, float thickness, float start, float size, float progress,
                     float[] color, float[] highlightColor){
        // The default tolerance of 0.003125 sets the width, in texture units, of the soft fade at
        // the ring's edges.
        draw(model, mvpMatrix, thickness, start, size, progress, color, highlightColor, 0.003125F);
    }

    public void draw(Model model, float[] mvpMatrix, float thickness, float start, float size, float progress,
                     float[] color, float[] highlightColor, float tolerance){
        // The default radius of 0.4625 leaves 0.0375 between the ring centre line and the quad
        // edge for thickness plus tolerance. Caps are drawn by default.
        draw(model, mvpMatrix, thickness, start, size, progress, color, highlightColor, tolerance, 0.4625F, true);
    }

    public void draw(Model model, float[] mvpMatrix, float thickness, float start, float size, float progress,
                     float[] color, float[] highlightColor, float tolerance, float radius, boolean drawCaps){
        // Passing an inner thickness of 0 turns renderAsLines off, so the ring is drawn solid.
        draw(model, mvpMatrix, thickness, 0, start, size, progress, color, highlightColor, tolerance, radius, drawCaps);
    }

    public void draw(Model model, float[] mvpMatrix, float thickness, float start, float size, float progress,
                     float[] color, float[] highlightColor, float tolerance, float radius, boolean drawCaps, boolean useTrueColor){
        // Same as the previous overload, but it also forwards useTrueColor.
        draw(model, mvpMatrix, thickness, 0, start, size, progress, color, highlightColor, tolerance, radius, drawCaps, useTrueColor);
    }

    public void draw(Model model, float[] mvpMatrix, float thickness, float innerThickness, float start, float size, float progress,
                     float[] color, float[] highlightColor, float tolerance, float radius, boolean drawCaps){
        // The colour is taken from u_color and u_highlightColor rather than directly from the
        // texture.
        draw(model, mvpMatrix, thickness, innerThickness, start, size, progress, color, highlightColor, tolerance, radius, drawCaps, false);
    }

    public void draw(Model model, float[] mvpMatrix, float thickness, float innerThickness, float start, float size, float progress,
                     float[] color, float[] highlightColor, float tolerance, float radius, boolean drawCaps, boolean useTrueColor){
        // The order is required: bind the program, then upload uniforms, then issue draws, since
        // uniforms and draws both apply to the current program.
        bindProgram();

        // renderAsLines is derived from innerThickness, so any positive factor hollows the ring
        // and zero or less leaves it solid.
        bindUniforms(model, mvpMatrix, thickness, innerThickness, start, size, progress, color,
                highlightColor, tolerance, radius, drawCaps, innerThickness > 0, useTrueColor);

        render(model);
    }

}
