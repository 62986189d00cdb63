/*
 * Draws a model as a skybox, using each vertex's model-space position as the cubemap lookup
 * direction. Draw strips translation from the view matrix so the box stays centred on the camera.
 * It also turns off depth writes while drawing, so later geometry draws over the sky. A single
 * shared instance is built lazily by getInstance. Its constructor issues GL calls, so the first
 * call needs a current GL context.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Cubemap;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.List;

/**
 * Implements shaders to display skybox.
 */

public class SkyboxProgram extends Program {

    public static final String TAG = "SkyboxProgram";

    /**
     * There is no model matrix, and the position's xyz doubles as the cube lookup direction, so a
     * cube centred on the origin maps each face to the matching cubemap face.
     */
    public static final String VERTEX_SHADER_CODE =
        "precision highp float;\n" +
        "attribute vec4 vertPositionModelspace;\n" +
        "varying vec3 TexCoords;\n" +
        "uniform mat4 projectionMatrix;\n" +
        "uniform mat4 viewMatrix;\n" +
        "void main()\n" +
        "{\n" +
        "    gl_Position = projectionMatrix * viewMatrix * vertPositionModelspace;\n" +
        "    TexCoords = vertPositionModelspace.xyz;\n" +
        "}\n";

    public static final String FRAGMENT_SHADER_CODE =
        "precision highp float;\n" +
        "varying vec3 TexCoords;\n" +
        "uniform samplerCube skybox;\n" +
        "void main()\n" +
        "{\n" +
        "    gl_FragColor = textureCube(skybox, TexCoords);\n" +
        "}\n";

    /**
     * Scratch matrix that every draw call reuses. Only the upper-left 3x3 is overwritten, so
     * elements 12 to 14 stay 0 and 15 stays 1, which drops translation in this column-major
     * layout.
     */
    public float[] viewMatrixRotationOnly = new float[]{1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};

    public static final boolean CHECK_GL_ERRORS = false;

    public int projectionMatrixHandle;
    public int vMatrixHandle;
    public int cubemapSamplerHandle;
    public int positionHandle;

    /**
     * INSTANCE is built when Holder is first touched, which is the first getInstance call, and
     * class initialization runs that only once.
     */
    private static class Holder {
        public static final SkyboxProgram INSTANCE = new SkyboxProgram();

        public Holder() {}
    }

    /**
     * Constructs shader program
     */
    public SkyboxProgram() {
        initialize();
    }

    /**
     * Gets singleton instance of this program.
     */
    public static SkyboxProgram getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Releases OpenGL resources.
     */
    @Override
    public void destroy() {
        // Holder never rebuilds INSTANCE, so after destroy, getInstance keeps returning this
        // object with program id 0.
        super.destroy();
        GLES20.glDeleteProgram(programId); // handles zero
        programId = 0;

        projectionMatrixHandle = 0;
        vMatrixHandle = 0;
        cubemapSamplerHandle = 0;
        positionHandle = 0;
    }

    /**
     * Draws the skybox
     * @param model Model reference
     * @param cubemap Cubemap reference
     * @param pMatrix camera projection matrix
     * @param vMatrix camera view matrix
     */
    public void draw(Model model, Cubemap cubemap, float[] pMatrix, float[] vMatrix) {
        // Clear view matrix's translational part
        viewMatrixRotationOnly[0] = vMatrix[0];
        // Translation at indices 12 to 14 is never copied. For a camera at (5, 0, 0) with no
        // rotation, vMatrix[12] is -5, but the uniform still gets 0, so the sky does not shift as
        // the camera moves.
        viewMatrixRotationOnly[1] = vMatrix[1];
        viewMatrixRotationOnly[2] = vMatrix[2];

        viewMatrixRotationOnly[4] = vMatrix[4];
        viewMatrixRotationOnly[5] = vMatrix[5];
        viewMatrixRotationOnly[6] = vMatrix[6];

        viewMatrixRotationOnly[8] = vMatrix[8];
        viewMatrixRotationOnly[9] = vMatrix[9];
        viewMatrixRotationOnly[10] = vMatrix[10];

        // With depth writes off, the skybox leaves the depth buffer as it was, and anything drawn
        // afterwards is not hidden behind it.
        GLES20.glDepthMask(false);

        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(projectionMatrixHandle, 1, false, pMatrix, 0);
        GLES20.glUniformMatrix4fv (vMatrixHandle, 1, false, viewMatrixRotationOnly, 0);

        // Pass cubemap sampler id, which is unit 0
        Iterator<com.solrerio.engine.Object> meshes = StyleElementFactory.getObjectIterator(cubemapSamplerHandle, 0, model);
        // The cubemap sampler's location, unit 0 and the model go to the factory, and each
        // object's meshes are drawn in order.
        while (meshes.hasNext()) {
            com.solrerio.engine.Object object = meshes.next();
            List<Mesh> modelMeshes = object.getMeshes();
            for (Mesh modelMesh : modelMeshes) {
                FloatBuffer vertexBuffer = modelMesh.getVertices();

                GLES20.glEnableVertexAttribArray(positionHandle);
                // Only positions are needed: three tightly packed floats, a 12-byte stride.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);

                // set the active texture unit to texture unit 0
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // Bind runs while unit 0 is active, the unit paired with the skybox sampler.
                cubemap.bind();

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, modelMesh.getNumVertices());
            }
        }

        // Depth writes are turned back on even if they were off before draw was called.
        GLES20.glDepthMask(true);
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
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        // get handles to the uniforms
        projectionMatrixHandle = GLES20.glGetUniformLocation(programId, "projectionMatrix");
        vMatrixHandle = GLES20.glGetUniformLocation(programId, "viewMatrix");
        cubemapSamplerHandle = GLES20.glGetUniformLocation(programId, "skybox");

        // get handle to the vertex position attribute
        positionHandle = GLES20.glGetAttribLocation(programId, "vertPositionModelspace");
        // The only attribute; draw enables it again for each mesh.
        GLES20.glEnableVertexAttribArray(positionHandle);

    }

}
