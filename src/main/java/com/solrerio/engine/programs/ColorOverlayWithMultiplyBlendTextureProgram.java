package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.util.Iterator;

public class ColorOverlayWithMultiplyBlendTextureProgram extends Program {

    /**
     * Passes only the s and t components of a_texCoord on, so the attribute needs just 2 floats
     * per vertex.
     */
    public static final String VERTEX_SHADER_CODE = "" +
    "uniform mat4 u_mvpMatrix;\n" +
    "attribute vec4 a_position;\n" +
    "attribute vec4 a_texCoord;\n" +
    "varying vec2 v_texCoord;\n" +
    "void main() {\n" +
    "    gl_Position = u_mvpMatrix * a_position;\n" +
    "    v_texCoord = a_texCoord.st;\n" +
    "}\n";

    /**
     * The multiply texture is sampled at coordinates rotated about the texture centre (0.5, 0.5),
     * with u_angle in degrees; 90 becomes 90 / 180 * 3.14159 ≈ 1.5708 rad. Its alpha times the
     * overlay alpha sets how far base moves toward base * overlay color. The base color is
     * un-premultiplied first and premultiplied again on output. Example: base rgb (0.8, 0.8, 0.8),
     * overlay (1, 0, 0, 1), multiply alpha 0.5 gives rgb (0.8, 0.4, 0.4).
     */
    public static final String FRAGMENT_SHADER_CODE = "" +
    "precision mediump float;\n" +
    "uniform sampler2D u_baseTexture;\n" +
    "uniform sampler2D u_maskTexture;\n" +
    "uniform sampler2D u_multiplyTexture;\n" +
    "uniform vec4 u_overlayColor;\n" +
    "uniform vec4 u_blendColor;\n" +
    "varying vec2 v_texCoord;\n" +
    "uniform float u_angle;\n" +
    "   mat3 makeRotation(float angleInRadians){\n" +
    "       float c = cos(angleInRadians);\n" +
    "       float s = sin(angleInRadians);\n" +
    "       mat3 m = mat3(c, -s, 0, s, c, 0, 0, 0, 1);\n" +
    "       return m;\n" +
    "   }\n" +
    "void main() {\n" +
    "    mat3 mRotation = makeRotation(u_angle / 180.0 * 3.14159); \n" +
    "    vec3 newCoord = vec3(v_texCoord.xy, 1.0); \n" +
    "    newCoord = mRotation * vec3(newCoord.x - 0.5, newCoord.y - 0.5, 0.0) + vec3(0.5, 0.5, 0.0);\n" +
    "    vec4 multiplyTextureColor = texture2D(u_multiplyTexture, newCoord.xy);\n" +
    "    float alpha = multiplyTextureColor.a * u_overlayColor.a;\n" +
    "    vec4 coloredMultiplyTextureColor = vec4(u_overlayColor.r, u_overlayColor.g, u_overlayColor.b, alpha);\n" +
    "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
    "    vec3 baseColor = baseTextureColor.a > 0.0 ? baseTextureColor.rgb / baseTextureColor.a : vec3(0.0);\n" +
    "    vec3 afterMultiplyBlend = coloredMultiplyTextureColor.rgb * baseColor;\n" +
    "    vec3 outputRgb = baseColor * (1.0 - coloredMultiplyTextureColor.a) + afterMultiplyBlend * coloredMultiplyTextureColor.a;\n" +
    "    gl_FragColor = vec4(outputRgb * baseTextureColor.a, baseTextureColor.a);\n" +
    "}\n";

    public static final boolean CHECK_GL_ERRORS = false;

    /**
     * All handles are looked up in initialize() and reset to 0 by destroy().
     */
    public int mvpMatrixHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int colorOverlayHandle;
    public int rotationAngleHandle;

    public int baseTextureSamplerHandle;
    public int multiplyTextureSamplerHandle;

    public ColorOverlayWithMultiplyBlendTextureProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Zeroing programId and the handles leaves no stale GL names behind after the program is
        // deleted.
        GLES20.glDeleteProgram(programId);
        programId = 0;

        mvpMatrixHandle = 0;
        colorOverlayHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureSamplerHandle = 0;
        multiplyTextureSamplerHandle = 0;
        rotationAngleHandle = 0;
    }

    /**
     * Draws the model with the given multiply texture and color overlay, without rotation.
     */
    public void draw(Model model, Texture texture, float[] mvpMatrix, float[] colorOverlay) {
        // An angle of 0 makes the rotation the identity, so the multiply texture is sampled
        // unrotated.
        draw(model, texture, mvpMatrix, colorOverlay, 0.0f);
    }

    /**
     * rotationAngle is in degrees. mvpMatrix must hold at least 16 floats and colorOverlay at
     * least 4, read from offset 0.
     */
    public void draw(Model model, Texture texture, float[] mvpMatrix, float[] colorOverlay, float rotationAngle) {
        GLES20.glUseProgram(programId);

        // Copy the model / view / projection matrix over.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // Copy the color overlay over.
        GLES20.glUniform4fv(colorOverlayHandle, 1, colorOverlay, 0);

        // Copy the rotation angle over
        GLES20.glUniform1f(rotationAngleHandle, rotationAngle);

        // Base texture uses unit 0, the multiply texture unit 1.
        GLES20.glUniform1i(baseTextureSamplerHandle, 0);

        // Copy + bind the texture to multiply in
        GLES20.glUniform1i(multiplyTextureSamplerHandle, 1);
        // Unit 1 must be active before bind() so the multiply texture lands on the unit that
        // u_multiplyTexture reads. With a null texture, whatever is already bound to unit 1 gets
        // sampled.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        if (texture != null)
            texture.bind();

        // The uniforms and the multiply texture set above are shared by every mesh of every
        // object. Only the vertex data and the base texture change per mesh.
        for (Iterator<com.solrerio.engine.Object> it = model.getObjects().iterator(); it.hasNext(); ) {
            com.solrerio.engine.Object object = it.next();

            for (Iterator<Mesh> meshIt = object.getMeshes().iterator(); meshIt.hasNext(); ) {
                Mesh mesh = meshIt.next();

                // Copy the vertices over.
                GLES20.glEnableVertexAttribArray(positionHandle);
                // A stride of 12 bytes is 3 tightly packed floats per position.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                // Copy the texture coordinates over.
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                // A stride of 8 bytes is 2 tightly packed floats per texture coordinate.
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Unit 0 is reselected for each mesh so the diffuse bind goes to the base sampler
                // and never overwrites unit 1. A mesh without a diffuse texture reuses the last
                // texture bound to unit 0.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                if (mesh.getMaterial().getDiffuseTexture() != null)
                    StyleElementFactory.bindDiffuseTexture(mesh);

                // Draw the mesh.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        // Create the program, attach the shaders and link the program together.
        programId = GLES20.glCreateProgram();
        // A 0 id means no program object exists, so nothing can be attached or linked.
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);

        // Check if the program got linked properly.
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure the program is deleted and programId reset before throwing, so the
        // instance holds no half-built program.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        // Set the active program.
        GLES20.glUseProgram(programId);

        // Get the location for the model / view / projection matrix inside the vertex shader.
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");

        // Get the location for the color overlay inside the fragment shader.
        colorOverlayHandle = GLES20.glGetUniformLocation(programId, "u_overlayColor");

        // Get the location for the rotation angle inside the fragment shader.
        rotationAngleHandle = GLES20.glGetUniformLocation(programId, "u_angle");

        // Get the location for the base texture inside the fragment shader.
        baseTextureSamplerHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");

        // Get the location for the multiply texture inside the fragment shader.
        multiplyTextureSamplerHandle = GLES20.glGetUniformLocation(programId, "u_multiplyTexture");

        // Get the location for the position vertex attribute.
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // The attribute arrays are enabled here and again for each mesh in draw().
        GLES20.glEnableVertexAttribArray(positionHandle);

        // Get the location for the texture coordinate vertex attribute.
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
