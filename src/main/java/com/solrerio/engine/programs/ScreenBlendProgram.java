/*
 * Draws each mesh of a model with a screen blend of two textures: the mesh's diffuse texture on
 * unit 0 and a caller-supplied blend texture on unit 1, faded by an opacity uniform. The
 * constructor runs initialize, which compiles and links the shaders and stores uniform and
 * attribute locations in public fields. Draw reads those fields, so it works only after initialize
 * has succeeded and until destroy zeroes them.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.List;

/**
 * Implements screen blend mode
 */

public class ScreenBlendProgram extends Program {

    /**
     * Forwards only s and t of the texture coordinate, so draw supplies two floats per vertex for
     * it.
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
     * Screen blend per channel is one minus the product of the inverses: base 0.5 and blend 0.5
     * give 1 - 0.5 * 0.5 = 0.75. Two opaque inputs give alpha 1 - 0 * 0 = 1, which opacity then
     * scales, so an opacity of 0.4 yields alpha 0.4.
     */
    public static final String FRAGMENT_SHADER_CODE =
        "precision highp float;\n" +
        "uniform sampler2D u_baseTexture;\n" +
        "uniform sampler2D u_screenBlendTexture;\n" +
        "varying vec2 v_texCoord;\n" +
        "uniform float opacity;\n" +
        "void main() {\n" +
        "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
        "    vec4 screenBlendTextureColor = texture2D(u_screenBlendTexture, v_texCoord);\n" +
        "    vec4 whiteColor = vec4(1.0);\n" +
        "    vec4 screenColor = whiteColor - ((whiteColor - baseTextureColor) * (whiteColor - screenBlendTextureColor));\n" +
        "    gl_FragColor = vec4(screenColor.rgb, screenColor.a * opacity);\n" +
        "}\n";

    public static final boolean CHECK_GL_ERRORS = false;

    /**
     * Set by initialize and reset to 0 by destroy; a location is -1 when the linked program has no
     * active variable of that name.
     */
    public int mvpMatrixHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int opacityHandle;
    public int baseTextureHandle;
    public int screenBlendTextureHandle;

    /**
     * Constructs shader program
     */
    public ScreenBlendProgram() {
        initialize();
    }

    /**
     * Releases OpenGL resources.
     */
    @Override
    public void destroy() {
        // Base-class cleanup runs first; the id is then zeroed so that a second destroy deletes
        // nothing.
        super.destroy();
        GLES20.glDeleteProgram(programId); // handles zero
        programId = 0;

        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        opacityHandle = 0;
        baseTextureHandle = 0;
        screenBlendTextureHandle = 0;
    }

    public void draw(Model model, Texture blendTexture, float[] mvpMatrix) {
        // Opacity 1.0 leaves the blended alpha unscaled.
        draw(model, blendTexture, mvpMatrix, 1.0f);
    }

    public void draw(Model model, Texture blendTexture, float[] mvpMatrix, float opacity) {
        GLES20.glUseProgram(programId);

        // Set up matrix values and opacity.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(opacityHandle, opacity);

        // Pass base texture id, which is unit 0.
        GLES20.glUniform1i(baseTextureHandle, 0);

        // Pass blend texture id, which is unit 1
        Iterator<com.solrerio.engine.Object> meshes = StyleElementFactory.getObjectIterator(screenBlendTextureHandle, 1, model);
        // The blend sampler's location, unit 1 and the model go to the factory, and the meshes of
        // each object it yields are drawn in list order.
        while (meshes.hasNext()) {
            com.solrerio.engine.Object object = meshes.next();
            List<Mesh> modelMeshes = object.getMeshes();
            for (Mesh modelMesh : modelMeshes) {
                FloatBuffer vertexBuffer = modelMesh.getVertices();
                FloatBuffer textureBuffer = modelMesh.getTexCoords();

                GLES20.glEnableVertexAttribArray(positionHandle);
                // A 12-byte stride means tightly packed x, y, z floats; the 8 below means tightly
                // packed u, v pairs.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
                // set the active texture unit to texture unit 1
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                // Bind runs while unit 1 is active. The switch back to unit 0 must come before the
                // diffuse bind so that the diffuse texture lands on the unit given to the base
                // sampler.
                blendTexture.bind();

                // set the active texture unit to texture unit 0
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

                // Each mesh must have a material; with a null diffuse texture nothing is bound,
                // and the base sampler reads whatever unit 0 already holds.
                Texture texture = modelMesh.getMaterial().getDiffuseTexture();
                if (texture != null)
                    StyleElementFactory.bindDiffuseTexture(modelMesh);
                // Draws a plain triangle list, so the vertex count is expected to be a multiple of
                // three.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, modelMesh.getNumVertices());
            }
        }

    }

    /**
     * Creates all the variables and does all the tasks needed to set up the object to be drawn
     */
    @Override
    public void initialize() {
        // Compile shaders
        int vs = Program.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fs = Program.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vs);
        GLES20.glAttachShader(programId, fs);
        GLES20.glLinkProgram(programId);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure the program is deleted and the id zeroed before throwing.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        // get handles to the uniforms
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        opacityHandle = GLES20.glGetUniformLocation(programId, "opacity");
        baseTextureHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");
        screenBlendTextureHandle = GLES20.glGetUniformLocation(programId, "u_screenBlendTexture");

        // get handles to the vertex attributes
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // Draw enables both arrays again for every mesh.
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }

}
