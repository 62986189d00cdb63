/*
 * Renders a model with sphere-map environment reflection on OpenGL ES 2.0. The constructor
 * compiles and links the two embedded shaders and caches the uniform and attribute locations. draw
 * then loads the matrices, walks the model's objects and meshes, and issues one triangle draw per
 * mesh with the environment texture on unit 0. A GL context must be current for construction, draw
 * and destroy; destroy deletes the program and zeroes every cached handle.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.util.Iterator;

public class SpheremapProgram extends Program {
    /**
     * The vertex shader computes the camera-space normal and the normalized camera-space position.
     * Because the camera sits at the origin in camera space, that position is the eye-to-vertex
     * direction e used for the reflection.
     */
    public static final String VERTEX_SHADER_CODE =
            "precision mediump float;\n" +
                    "attribute vec4 vertPositionModelspace;\n" +
                    "attribute vec3 vertNormalModelspace;\n" +
                    "varying vec3 normalCameraspace;\n" +
                    "varying vec3 e;\n" +
                    "uniform mat4 modelViewProjectionMatrix;\n" +
                    "uniform mat3 normalMatrix;\n" +
                    "uniform mat4 modelMatrix;\n" +
                    "uniform mat4 viewMatrix;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    vec3 vertNormalCameraspace = normalize(normalMatrix * vertNormalModelspace);\n" +
                    "    normalCameraspace = vertNormalCameraspace;\n" +
                    "    vec3 vertPosCameraspace = (viewMatrix * modelMatrix * vertPositionModelspace).xyz;\n" +
                    "    e = normalize(vertPosCameraspace);\n" +
                    "    gl_Position = modelViewProjectionMatrix * vertPositionModelspace;\n" +
                    "}\n";
    /**
     * Reflects e about the normal and maps the reflection vector into texture coordinates in
     * [0,1]; for example r = (0,0,1) gives m = 2*sqrt(0+0+4) = 4 and vN = (0.5,0.5), the centre of
     * the sphere map. The output colour is the texture sample with alpha forced to 1.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "varying vec3 normalCameraspace;\n" +
                    "varying vec3 e;\n" +
                    "uniform sampler2D envTexture;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    vec3 r = reflect( e, normalCameraspace );\n" +
                    "    //r = e - 2. * dot( normalCameraspace, e ) * normalCameraspace;\n" +
                    "    float m = 2.0 * sqrt( pow( r.x, 2.0 ) + pow( r.y, 2.0 ) + pow( r.z + 1.0, 2.0 ) );\n" +
                    "    vec2 vN = r.xy / m + 0.5;\n" +
                    "    vec3 base = texture2D( envTexture, vN ).rgb;\n" +
                    "    gl_FragColor = vec4( base, 1.0 );\n" +
                    "}\n";

    public static final boolean CHECK_GL_ERRORS = false;

    /**
     * Locations cached by initialize and reset to 0 by destroy; draw reads them, so it is only
     * meaningful between those two calls.
     */
    public int mvpMatrixHandle;
    public int mMatrixHandle;
    public int vMatrixHandle;
    public int normalMatrixHandle;
    public int sphereMapSamplerHandle;
    public int positionHandle;
    public int normalHandle;

    public SpheremapProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();

        GLES20.glDeleteProgram(programId);
        programId                  = 0;
        mvpMatrixHandle            = 0;
        mMatrixHandle              = 0;
        vMatrixHandle              = 0;
        normalMatrixHandle         = 0;
        sphereMapSamplerHandle     = 0;
        positionHandle             = 0;
        normalHandle               = 0;
    }

    public void draw(Model model, Texture sphereMap, float[] modelViewProjectionMatrix,
                     float[] modelViewMatrix, float[] modelMatrix, float[] viewMatrix) {

        GLES20.glUseProgram(programId);

        // Nine floats hold the 3x3 normal matrix, which MatrixUtilities fills from the model-view
        // matrix so the vertex shader can transform normals.
        float[] normalMatrix = { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f };
        MatrixUtilities.getMatrix3InverseTranspose(normalMatrix, modelViewMatrix);

        // Every matrix uniform is read as a column-major float array from offset 0. Uniforms go to
        // the program in use, which the glUseProgram call above ensures.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, modelViewProjectionMatrix, 0);
        GLES20.glUniformMatrix4fv(mMatrixHandle, 1, false, modelMatrix, 0);
        GLES20.glUniformMatrix4fv(vMatrixHandle, 1, false, viewMatrix, 0);
        GLES20.glUniformMatrix3fv(normalMatrixHandle, 1, false, normalMatrix, 0);

        // Each element the iterator yields is cast to an engine Object, so it must return only
        // that type.
        Iterator objectIter = StyleElementFactory.getObjectIterator(sphereMapSamplerHandle, 0, model);

        while (objectIter.hasNext()) {
            com.solrerio.engine.Object object = (com.solrerio.engine.Object) objectIter.next();
            for ( Mesh mesh : object.getMeshes() ) {
                GLES20.glEnableVertexAttribArray(positionHandle);

                // Positions are tightly packed xyz floats, so the stride is 3 * 32 / 8 = 12 bytes.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * Float.SIZE / 8, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(normalHandle);

                GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, 3 * Float.SIZE / 8, mesh.getNormals());

                // Unit 0 is selected before each bind so the environment texture lands on that
                // unit for every mesh. The vertex count drives glDrawArrays, so the buffers hold
                // non-indexed triangles.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                sphereMap.bind();
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override public void initialize() {
        // Both shaders are compiled before the program exists. A failure to create or link throws
        // IllegalStateException, and a failed link also deletes the program and resets programId
        // to 0.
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

        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "modelViewProjectionMatrix");

        normalMatrixHandle = GLES20.glGetUniformLocation(programId, "normalMatrix");

        mMatrixHandle = GLES20.glGetUniformLocation(programId, "modelMatrix");

        vMatrixHandle = GLES20.glGetUniformLocation(programId, "viewMatrix");

        sphereMapSamplerHandle = GLES20.glGetUniformLocation(programId, "envMap");

        positionHandle = GLES20.glGetAttribLocation(programId, "vertPositionModelspace");

        GLES20.glEnableVertexAttribArray(positionHandle);

        normalHandle = GLES20.glGetAttribLocation(programId, "vertNormalModelspace");

        GLES20.glEnableVertexAttribArray(normalHandle);
    }

}
