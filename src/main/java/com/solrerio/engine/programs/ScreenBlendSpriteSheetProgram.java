/*
 * Screen-blends a sprite texture over a base texture for each mesh of a model, using two separate
 * coordinate sets. The sprite is sampled with each mesh's own texture coordinates, and the base
 * texture on unit 0 with a caller-supplied buffer. Every draw overload ends in the seven-argument
 * one. The two shortest build a default base-coordinate buffer for a six-vertex quad. As in the
 * other programs, the constructor runs initialize, and draw depends on the locations it stores
 * until destroy zeroes them.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Implements screen blend mode with sprite sheet
 */

public class ScreenBlendSpriteSheetProgram extends Program {

    /**
     * Two coordinate attributes let the base image be mapped independently of the sprite frame
     * taken from the mesh's coordinates.
     */
    public static final String VERTEX_SHADER_CODE =
        "uniform mat4 u_mvpMatrix;\n" +
        "attribute vec4 a_position;\n" +
        "attribute vec4 a_spriteCoord;\n" +
        "attribute vec4 a_baseCoord;\n" +
        "varying vec2 v_spriteCoord;\n" +
        "varying vec2 v_baseCoord;\n" +
        "void main() {\n" +
        "    gl_Position = u_mvpMatrix * a_position;\n" +
        "    v_spriteCoord = a_spriteCoord.st;\n" +
        "    v_baseCoord = a_baseCoord.st;\n" +
        "}\n";

    /**
     * The same screen formula with the sprite as the top layer: sprite 0.2 over base 0.6 gives 1 -
     * 0.8 * 0.4 = 0.68 per channel.
     */
    public static final String FRAGMENT_SHADER_CODE =
        "precision highp float;\n" +
        "uniform sampler2D u_spriteTexture;\n" +
        "uniform sampler2D u_baseTexture;\n" +
        "varying vec2 v_spriteCoord;\n" +
        "varying vec2 v_baseCoord;\n" +
        "uniform float opacity;\n" +
        "void main() {\n" +
        "    vec4 spriteTextureColor = texture2D(u_spriteTexture, v_spriteCoord);\n" +
        "    vec4 baseTextureColor = texture2D(u_baseTexture, v_baseCoord);\n" +
        "    vec4 whiteColor = vec4(1.0);\n" +
        "    vec4 screenColor = whiteColor - ((whiteColor - baseTextureColor) * (whiteColor - spriteTextureColor));\n" +
        "    gl_FragColor = vec4(screenColor.rgb, screenColor.a * opacity);\n" +
        "}\n";

    public static final boolean CHECK_GL_ERRORS = false;

    /**
     * Filled by initialize and reset to 0 by destroy.
     */
    public int mvpMatrixHandle;
    public int positionHandle;
    public int spriteCoordHandle;
    public int baseCoordHandle;
    public int opacityHandle;
    public int spriteTextureHandle;
    public int baseTextureHandle;

    /**
     * Constructs shader program
     */
    public ScreenBlendSpriteSheetProgram() {
        initialize();
    }

    /**
     * Releases OpenGL resources.
     */
    @Override
    public void destroy() {
        // Base-class cleanup runs first; the zeroed id makes a repeated destroy delete nothing.
        super.destroy();
        GLES20.glDeleteProgram(programId); // handles zero
        programId = 0;

        mvpMatrixHandle = 0;
        positionHandle = 0;
        spriteCoordHandle = 0;
        baseCoordHandle = 0;
        opacityHandle = 0;
        spriteTextureHandle = 0;
        baseTextureHandle = 0;
    }

    public void draw(Model model, Texture spriteTexture, FloatBuffer baseCoordBuffer, float[] mvpMatrix, float opacity) {
        // Default base layout: two floats per vertex with an 8-byte stride, that is, tightly
        // packed u, v pairs.
        draw(model, spriteTexture, baseCoordBuffer, 8, 2, mvpMatrix, opacity);
    }

    public void draw(Model model, Texture spriteTexture, FloatBuffer baseCoordBuffer, int baseCoordStride, int baseCoordSize, float[] mvpMatrix, float opacity) {
        GLES20.glUseProgram(programId);

        // Set up matrix values and opacity.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(opacityHandle, opacity);

        // Pass base texture id, which is unit 0.
        GLES20.glUniform1i(baseTextureHandle, 0);

        // Pass sprite texture id, which is unit 1
        Iterator<com.solrerio.engine.Object> meshes = StyleElementFactory.getObjectIterator(spriteTextureHandle, 1, model);
        // The sprite sampler's location, unit 1 and the model go to the factory, and each returned
        // object is drawn mesh by mesh.
        while (meshes.hasNext()) {
            com.solrerio.engine.Object object = meshes.next();
            List<Mesh> modelMeshes = object.getMeshes();
            for (Mesh modelMesh : modelMeshes) {
                FloatBuffer vertexBuffer = modelMesh.getVertices();
                FloatBuffer spriteCoordBuffer = modelMesh.getTexCoords();

                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);

                GLES20.glEnableVertexAttribArray(spriteCoordHandle);
                GLES20.glVertexAttribPointer(spriteCoordHandle, 2, GLES20.GL_FLOAT, false, 8, spriteCoordBuffer);

                GLES20.glEnableVertexAttribArray(baseCoordHandle);
                // The same base buffer is attached for every mesh and read from its current
                // position, so each mesh takes the first getNumVertices entries. baseCoordSize and
                // baseCoordStride must match that buffer's layout.
                GLES20.glVertexAttribPointer(baseCoordHandle, baseCoordSize, GLES20.GL_FLOAT, false, baseCoordStride, baseCoordBuffer);

                // set the active texture unit to texture unit 1
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                // Bound while unit 1 is active. Unit 0 is restored afterwards so that the diffuse
                // bind below targets the base sampler's unit.
                spriteTexture.bind();

                // set the active texture unit to texture unit 0
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

                // The diffuse texture is bound on unit 0, the unit that was given to
                // u_baseTexture. A mesh without one samples whatever unit 0 already holds.
                Texture texture = modelMesh.getMaterial().getDiffuseTexture();
                if (texture != null)
                    StyleElementFactory.bindDiffuseTexture(modelMesh);

                // Triangle list, so the vertex count should be a multiple of three.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, modelMesh.getNumVertices());
            }
        }

    }

    public void draw(Model model, Texture spriteTexture, float[] mvpMatrix) {
        // Full opacity, with the default base coordinates built by the next overload.
        draw(model, spriteTexture, mvpMatrix, 1.0f);
    }

    public void draw(Model model, Texture spriteTexture, float[] mvpMatrix, float opacity) {
        List<Float> baseCoordsList = new ArrayList<>();
        // Six u, v pairs, (0,1), (1,0), (1,1), (0,1), (0,0), (1,0), span the whole base texture as
        // two triangles. They line up with a mesh whose six vertices follow the same order.
        baseCoordsList.addAll(Arrays.asList(0f, 1f, 1f, 0f, 1f, 1f, 0f, 1f, 0f, 0f, 1f, 0f));

        float[] baseCoordsArray = new float[baseCoordsList.size()];
        for (int i = 0; i < baseCoordsList.size(); i ++) {
            baseCoordsArray[i] = baseCoordsList.get(i);
        }

        // 12 floats × 4 bytes = 48 bytes of direct, native-order memory, which the GL binding
        // reads directly.
        ByteBuffer bb = ByteBuffer.allocateDirect(baseCoordsArray.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer baseCoordBuffer = bb.asFloatBuffer();
        baseCoordBuffer.put(baseCoordsArray);
        ((Buffer) baseCoordBuffer).position(0);
        // The put left the position at 12, so the rewind above is what lets GL read from the first
        // pair. A new buffer is allocated on every call of this overload.
        draw(model, spriteTexture, baseCoordBuffer, mvpMatrix, opacity);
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
        // A failed link deletes the program and zeroes the id before throwing.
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
        spriteTextureHandle = GLES20.glGetUniformLocation(programId, "u_spriteTexture");

        // get handles to the vertex attributes
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        spriteCoordHandle = GLES20.glGetAttribLocation(programId, "a_spriteCoord");
        GLES20.glEnableVertexAttribArray(spriteCoordHandle);

        baseCoordHandle = GLES20.glGetAttribLocation(programId, "a_baseCoord");
        // Draw enables all three arrays again for each mesh.
        GLES20.glEnableVertexAttribArray(baseCoordHandle);
    }

}
