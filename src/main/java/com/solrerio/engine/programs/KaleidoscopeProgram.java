/*
 * Builds a GLES 2.0 program from two shader source files and draws every mesh of every object in a
 * model with it, passing a side count, an x and y translation and a rotation as float uniforms.
 * initialize, called from the constructor, loads and links the shaders and caches the locations.
 * draw selects the program and uploads the matrix and the four parameters. Then, for each mesh, it
 * points the position and texture-coordinate attributes at its buffers, binds its diffuse texture
 * on unit 0 and draws triangles.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.util.FSGLUtils;

import java.util.Iterator;
import java.util.List;

public class KaleidoscopeProgram extends Program {

    public static final String TAG = "KaleidoscopeProgram";

    public static final boolean CHECK_GL_ERRORS = false;

    /**
     * Locations filled by initialize; a uniform that is missing or unused in the loaded shaders
     * yields -1, and GL then ignores draw's update of it.
     */
    public int mvpMatrixHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int numSidesHandle;
    public int translateXHandle;
    public int translateYHandle;
    public int rotationHandle;

    /**
     * Compiles at construction, so a GLES context must be current, and a link failure throws
     * IllegalStateException from here.
     */
    public KaleidoscopeProgram() {
        super();
        initialize();
    }

    /**
     * numSides, translateX, translateY and rotation pass straight through as floats with no range
     * checks.
     */
    public void draw(Model model, float[] mvpMatrix, float numSides, float translateX, float translateY, float rotation) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniform1f(numSidesHandle, numSides);

        GLES20.glUniform1f(translateXHandle, translateX);

        GLES20.glUniform1f(translateYHandle, translateY);

        GLES20.glUniform1f(rotationHandle, rotation);

        // Only unit 0 is used; it is made active once before the loop so every diffuse bind
        // targets it.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        List<com.solrerio.engine.Object> objects = model.getObjects();
        for(com.solrerio.engine.Object object : objects) {
            List<Mesh> meshes = object.getMeshes();
            Iterator<Mesh> iterator = meshes.iterator();
            while(iterator.hasNext()) {
                Mesh mesh = iterator.next();
                GLES20.glEnableVertexAttribArray(positionHandle);
                // 12-byte stride is three floats per position; the 8-byte stride below is two
                // floats per texture coordinate.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Without a diffuse texture the mesh samples whatever stays bound on unit 0 from
                // an earlier draw.
                if(mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {

        // Shader sources are read from these paths through FSGLUtils.loadText instead of embedded
        // strings, so moving or renaming the files changes what initialize compiles.
        String vertexCode = FSGLUtils.loadText("res/raw/vertex.glsl");
        String fragmentCode = FSGLUtils.loadText("res/raw/kaleidoscope.glsl");

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexCode);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentCode);

        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A failed link deletes the program and resets programId to 0 before throwing, so no
        // half-built id is left behind.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        // Set program as the current OpenGL state, then pre-query program variable locations.
        GLES20.glUseProgram(programId);

        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");


        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");

        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");

        GLES20.glEnableVertexAttribArray(texCoordHandle);

        // The four effect uniforms are looked up after the attributes; each query is independent,
        // so their order does not matter.
        numSidesHandle = GLES20.glGetUniformLocation(programId, "u_numSides");

        translateXHandle = GLES20.glGetUniformLocation(programId, "u_translateX");

        translateYHandle = GLES20.glGetUniformLocation(programId, "u_translateY");

        rotationHandle = GLES20.glGetUniformLocation(programId, "u_rotation");

    }
}
