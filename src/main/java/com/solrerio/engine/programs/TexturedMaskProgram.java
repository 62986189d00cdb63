/*
 * Draws geometry so that a background texture shows only where a mask is opaque. The fragment
 * shader samples the background texture from unit 1 and the mask from unit 0. It scales the
 * texture's RGB by the mask's alpha and outputs mask alpha times texture alpha. draw(Model, ...)
 * walks the objects returned by StyleElementFactory.getObjectIterator, uses each mesh's diffuse
 * texture as the mask, and feeds the same coordinate buffer to both attributes. The two
 * buffer-based draw overloads share setUpUniformsAndAttributes, which binds caller-supplied
 * buffers, strides, element counts and both textures. One overload then draws straight from the
 * buffers and the other draws through an index buffer. The constructor runs initialize, which must
 * succeed before any draw, because the draws read the handles it caches.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Iterator;

/**
 * Renders a textured mesh with a special texture and a mask.
 * This shader uses the opacity (i.e. alpha) of the mask to cut out a
 * specific region of the texture.
 */
public class TexturedMaskProgram extends Program {

    /*********** Shaders **************/

    public static final String VERTEX_SHADER_CODE =
        "uniform mat4 u_mvpMatrix;\n" +

        "attribute vec4 a_position;\n" +
        "attribute vec4 a_texCoordMask;\n" +
        "attribute vec4 a_texCoordBackground;\n" +

        "varying vec2 v_texCoordMask;\n" +
        "varying vec2 v_texCoordBackground;\n" +

        "void main() {\n" +
        "    gl_Position = u_mvpMatrix * a_position;\n" +
        "    v_texCoordMask = a_texCoordMask.st;\n" +
        "    v_texCoordBackground = a_texCoordBackground.st;\n" +
        "}\n";

    /**
     * The mask only contributes its alpha. For example, mask alpha 0.5 over a texel of (0.8, 0.4,
     * 0.2, 1.0) yields (0.4, 0.2, 0.1, 0.5), so the RGB comes out already multiplied by the output
     * alpha. Mask alpha 0 gives transparent black.
     */
    public static final String FRAGMENT_SHADER_CODE =
        "precision mediump float;\n" +

        "uniform sampler2D u_texture;\n" +
        "uniform sampler2D u_mask;\n" +

        "varying vec2 v_texCoordMask;\n" +
        "varying vec2 v_texCoordBackground;\n" +

        "void main() {\n" +
        "    vec4 colorOfMask    = texture2D(u_mask, v_texCoordMask);\n" +
        "    vec4 colorOfTexture = texture2D(u_texture, v_texCoordBackground);\n" +
        "    gl_FragColor = vec4(colorOfTexture.rgb * colorOfMask.a, colorOfMask.a * colorOfTexture.a);\n" +
        "}\n";

    /*********** Members **************/

    // Uniform variables
    public int mvpMatrixHandle;
    /**
     * These sampler uniforms hold texture unit numbers rather than texture ids: u_texture is set
     * to 1 and u_mask to 0, matching the glActiveTexture units used when binding.
     */
    public int textureHandle;
    public int maskHandle;

    // Vertex properties
    public int positionHandle;
    /**
     * There are separate coordinate attributes, so the buffer-based draws can place the mask and
     * the background independently.
     */
    public int texCoordMaskHandle;
    public int texCoordBackgroundHandle;

    /*********** Definitions **************/

    public static final boolean CHECK_GL_ERRORS = false;

    /*********** Interface **************/

    public TexturedMaskProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();

        GLES20.glDeleteProgram(programId);
        programId = 0;

        mvpMatrixHandle = 0;

        positionHandle = 0;
        texCoordMaskHandle = 0;
        texCoordBackgroundHandle  = 0;
        textureHandle = 0;
        maskHandle = 0;
    }

    /**
     * Renders the texture
     * @param model The model which defines the area to be rendered
     * @param texture The texture to put onto the mask
     */
    public void draw(Model model, Texture texture, float[] mvpMatrix) {

        // Set uniforms
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // Only u_texture is pointed at unit 1 here; maskHandle and unit 0 are instead handed to
        // StyleElementFactory.getObjectIterator along with the model.
        GLES20.glUniform1i(textureHandle, 1);

        // Iterate through all objects
        Iterator iterator = StyleElementFactory.getObjectIterator(maskHandle, 0, model);
        // The iterator is raw, so each element is cast to the engine's Object type on the next
        // line.
        while (iterator.hasNext()) {

            // Iterate through all meshes
            for (Mesh mesh : ((com.solrerio.engine.Object) iterator.next()).getMeshes()) {

                // Set vertices
                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                // Set own texture coordinates for mask
                GLES20.glEnableVertexAttribArray(texCoordMaskHandle);
                GLES20.glVertexAttribPointer(texCoordMaskHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Mirror texture coordinates for texture
                GLES20.glEnableVertexAttribArray(texCoordBackgroundHandle);
                // This is the same buffer as the mask coordinates, so in this path the background
                // is sampled at exactly the mask's coordinates.
                GLES20.glVertexAttribPointer(texCoordBackgroundHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Bind texture to texture unit 1
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                // Unit 1 is made active first so that texture.bind() lands on the unit u_texture
                // reads.
                texture.bind();

                // Bind mask to texture unit 0
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // The active unit is already back at 0. A mesh without a diffuse texture leaves
                // unit 0 holding whatever was bound there last, such as the previous mesh's mask.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Do the actual draw call
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    /**
     * Renders the texture
     */
    public void draw(FloatBuffer vertices, int vertexStride,
                     FloatBuffer texCoordMask, FloatBuffer texCoordBackground, int texCoordStride,
                     int vertexCount,
                     int vertexElements, int texCoordElements,
                     float[] mvpMatrix,
                     Texture mask, Texture texture) {
        // vertexCount counts vertices read from the start of the buffers, in groups of three per
        // triangle.
        setUpUniformsAndAttributes(vertices, vertexStride, texCoordMask, texCoordBackground, texCoordStride, vertexElements, texCoordElements, mvpMatrix, mask, texture);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
    }

    /**
     * Renders the texture
     */
    public void draw(FloatBuffer vertices, int vertexStride,
                     FloatBuffer texCoordMask, FloatBuffer texCoordBackground, int texCoordStride,
                     ShortBuffer indexBuffer, int vertexCount,
                     int vertexElements, int texCoordElements,
                     float[] mvpMatrix,
                     Texture mask, Texture texture) {
        setUpUniformsAndAttributes(vertices, vertexStride, texCoordMask, texCoordBackground, texCoordStride, vertexElements, texCoordElements, mvpMatrix, mask, texture);
        // Here vertexCount is the number of indices read from indexBuffer as unsigned shorts, so
        // the geometry can address at most 65536 distinct vertices.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, vertexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    /**
     * Setup of uniforms and attributes.
     */
    private void setUpUniformsAndAttributes(FloatBuffer vertices, int vertexStride,
                                            FloatBuffer texCoordMask, FloatBuffer texCoordBackground, int texCoordStride,
                                            int vertexElements, int texCoordElements,
                                            float[] mvpMatrix,
                                            Texture mask, Texture texture) {
        // Set uniforms
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniform1i(textureHandle, 1);

        // Unit 0 for the mask and unit 1 for the texture must agree with the glActiveTexture calls
        // below.
        GLES20.glUniform1i(maskHandle, 0);

        // Set vertices
        GLES20.glEnableVertexAttribArray(positionHandle);
        // Both vertexElements and the byte stride come from the caller; a stride of 0 means the
        // values are tightly packed.
        GLES20.glVertexAttribPointer(positionHandle, vertexElements, GLES20.GL_FLOAT, false, vertexStride, vertices);

        // Set own texture coordinates for mask
        GLES20.glEnableVertexAttribArray(texCoordMaskHandle);
        // The mask and background coordinates share texCoordElements and texCoordStride, so both
        // buffers need the same layout.
        GLES20.glVertexAttribPointer(texCoordMaskHandle, texCoordElements, GLES20.GL_FLOAT, false, texCoordStride, texCoordMask);

        // Set texture coordinates for texture
        GLES20.glEnableVertexAttribArray(texCoordBackgroundHandle);
        GLES20.glVertexAttribPointer(texCoordBackgroundHandle, texCoordElements, GLES20.GL_FLOAT, false, texCoordStride, texCoordBackground);

        // Bind texture to texture unit 1
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        texture.bind();

        // Bind mask to texture unit 0
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Binding unit 1 before unit 0 leaves unit 0 active when this method returns.
        mask.bind();
    }

    /*********** Shader ****************/

    @Override
    public void initialize() {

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
        // On a link failure the program is deleted and programId is zeroed before throwing, so no
        // unusable id remains.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        // Get uniform handles
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        textureHandle = GLES20.glGetUniformLocation(programId, "u_texture");
        maskHandle = GLES20.glGetUniformLocation(programId, "u_mask");

        // Get vertex shader's vertex position data
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // Each attribute is enabled here once and is enabled again on every draw path.
        GLES20.glEnableVertexAttribArray(positionHandle);

        // Get handle of texture coordinates for the mask
        texCoordMaskHandle = GLES20.glGetAttribLocation(programId, "a_texCoordMask");
        GLES20.glEnableVertexAttribArray(texCoordMaskHandle);

        // Get handle of texture coordinates for the image
        texCoordBackgroundHandle = GLES20.glGetAttribLocation(programId, "a_texCoordBackground");
        GLES20.glEnableVertexAttribArray(texCoordBackgroundHandle);
    }
}
