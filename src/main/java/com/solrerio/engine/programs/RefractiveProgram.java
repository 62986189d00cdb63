/*
 * Draws a model as a glass-like surface that samples a cube map, blending a refracted and a
 * reflected lookup per pixel by a Fresnel weight computed per vertex. The constructor compiles and
 * links the shader strings and caches uniform and attribute locations. draw derives a normal
 * matrix and an inverse view matrix from the caller's matrices, uploads them with the model, view
 * and combined matrices, then draws every mesh of the objects yielded by StyleElementFactory with
 * the cube map bound. destroy deletes the program and zeroes the cached locations.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Cubemap;
import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

import java.util.Iterator;

public class RefractiveProgram extends Program {

    public static final String TAG = "RefractiveProgram";
    /**
     * i is the eye-space direction from the camera at the origin to the vertex; positions arrive
     * as 3 floats, so w defaults to 1 for the divide. Ratio is a Schlick-style Fresnel term: with
     * Eta = 1/1.52 ≈ 0.658, F = (0.342/1.658)² ≈ 0.043, so a surface facing the camera (dot(-i, n)
     * = 1) gets Ratio ≈ 0.043, mostly refraction, while a grazing one approaches 1, mostly
     * reflection. Both vectors are multiplied by textureMatrix with w = 0, so only its upper 3×3
     * part applies.
     */
    public static final String VERTEX_SHADER_CODE =
            "precision highp float;\n" +
            "attribute vec4 vertPositionModelspace;\n" +
            "attribute vec3 vertNormalModelspace;\n" +
            "uniform mat4 modelViewProjectionMatrix;\n" +
            "uniform mat3 normalMatrix;\n" +
            "uniform mat4 modelMatrix;\n" +
            "uniform mat4 viewMatrix;\n" +
            "uniform mat4 textureMatrix;\n" +
            "const float airIndexOfRefraction = 1.0;\n" +
            "const float materialIndexOfRefraction = 1.52;\n" +
            "const float Eta = airIndexOfRefraction / materialIndexOfRefraction; // Ratio of indices of refraction\n" +
            "const float FresnelPower = 5.0;\n" +
            "const float F = ((1.0-Eta) * (1.0-Eta)) / ((1.0+Eta) * (1.0+Eta));\n" +
            "varying vec3  Reflect;\n" +
            "varying vec3  Refract;\n" +
            "varying float Ratio;\n" +
            "void main() {\n" +
            "    vec4 ecPosition = viewMatrix * modelMatrix * vertPositionModelspace;\n" +
            "    vec3 ecPosition3 = ecPosition.xyz / ecPosition.w;\n" +
            "    vec3 i = normalize(ecPosition3);\n" +
            "    vec3 n = normalize(normalMatrix * vertNormalModelspace);\n" +
            "    Ratio = F + (1.0 - F) * pow((1.0 - dot(-i, n)), FresnelPower);\n" +
            "    Refract = refract(i, n, Eta);\n" +
            "    Refract = (textureMatrix * vec4(Refract, 0.0)).xyz;\n" +
            "    Reflect = reflect(i, n);\n" +
            "    Reflect = (textureMatrix * vec4(Reflect, 0.0)).xyz;\n" +
            "    gl_Position = modelViewProjectionMatrix * vertPositionModelspace;\n" +
            "}\n";
    /**
     * Looks up the cube map along both interpolated directions and mixes them by Ratio; alpha is
     * fixed at 1, so the output is opaque.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
            "varying vec3  Reflect;\n" +
            "varying vec3  Refract;\n" +
            "varying float Ratio;\n" +
            "uniform samplerCube Cubemap;\n" +
            "void main() {\n" +
            "     \n" +
            "    vec3 refractColor = vec3(textureCube(Cubemap, Refract));\n" +
            "    vec3 reflectColor = vec3(textureCube(Cubemap, Reflect));\n" +
            "    vec3 color = mix(refractColor, reflectColor, Ratio);\n" +
            "    \n" +
            "    gl_FragColor = vec4(color, 1.0);\n" +
            "}\n";

    public static final boolean CHECK_GL_ERRORS = false;

    public int mvpMatrixHandle;
    public int mMatrixHandle;
    public int vMatrixHandle;
    public int normalMatrixHandle;
    public int textureMatrixHandle;
    public int cubemapSamplerHandle;
    public int positionHandle;
    public int normalHandle;
    /**
     * Reused across draw calls to hold the inverse of the view matrix; the identity values only
     * stand until the first draw writes it.
     */
    public float[] invertedMatrix = new float[] { 1f, 0f, 0f, 0f,
                                                  0f, 1f, 0f, 0f,
                                                  0f, 0f, 1f, 0f,
                                                  0f, 0f, 0f, 1f };

    public RefractiveProgram() {
        // Needs a current OpenGL ES context on the calling thread, since initialize issues GL
        // calls immediately.
        initialize();
    }

    @Override
    public void destroy()  {
        super.destroy();

        // super.destroy runs before the program is deleted; programId and every cached location
        // are then zeroed.
        GLES20.glDeleteProgram(programId);

        programId = 0;
        mvpMatrixHandle = 0;
        mMatrixHandle = 0;
        vMatrixHandle = 0;
        normalMatrixHandle = 0;
        textureMatrixHandle = 0;
        cubemapSamplerHandle = 0;
        positionHandle = 0;
        normalHandle = 0;
    }

    /**
     * Matrices are 16-float column-major arrays sent with transpose false; mvMatrix feeds only the
     * normal matrix, while mMatrix and vMatrix go to the shader separately to build the eye-space
     * position.
     */
    public void draw(Model model, Cubemap cubemap, float[] mvpMatrix, float[] mvMatrix, float[] mMatrix, float[] vMatrix) {
        GLES20.glUseProgram(programId);

        float[] normalMatrix = new float[] {0f, 0f, 0f,
                                            0f, 0f, 0f,
                                            0f, 0f, 0f};
        // normalMatrix is filled from mvMatrix and used by the shader to carry normals into the
        // same eye space as the positions; a fresh array is allocated on each call.
        MatrixUtilities.getMatrix3InverseTranspose(normalMatrix, mvMatrix);
        // The inverse view matrix becomes textureMatrix, turning the eye-space reflect and refract
        // directions back into the frame the cube map is sampled in.
        Matrix.invertM(invertedMatrix, 0, vMatrix, 0);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(mMatrixHandle, 1, false, mMatrix, 0);
        GLES20.glUniformMatrix4fv(vMatrixHandle, 1, false, vMatrix, 0);
        GLES20.glUniformMatrix3fv(normalMatrixHandle, 1, false, normalMatrix, 0);
        GLES20.glUniformMatrix4fv(textureMatrixHandle, 1, false, invertedMatrix, 0);

        // The sampler handle and texture unit 0 are handed to getObjectIterator, and each mesh
        // below binds the cube map on that same unit 0.
        Iterator iterator = StyleElementFactory.getObjectIterator(cubemapSamplerHandle, 0, model);
        while (iterator.hasNext()) {
            for (Mesh mesh: ((com.solrerio.engine.Object) iterator.next()).getMeshes()) {
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Positions and normals are both 3 packed floats (stride 12 bytes) per vertex,
                // drawn as a triangle list.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3*4, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(normalHandle);
                GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, 3*4, mesh.getNormals());

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                cubemap.bind();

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
        // Link failure deletes the program and resets programId before throwing, so a failed
        // construction leaves no program id behind.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);                  // Add program to OpenGL ES environment

        // Locations are looked up by the exact identifiers in the shader strings, so renaming a
        // shader variable needs the matching string changed here.
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "modelViewProjectionMatrix");
        normalMatrixHandle = GLES20.glGetUniformLocation(programId, "normalMatrix");
        mMatrixHandle = GLES20.glGetUniformLocation(programId, "modelMatrix");
        vMatrixHandle = GLES20.glGetUniformLocation(programId, "viewMatrix");
        textureMatrixHandle = GLES20.glGetUniformLocation(programId, "textureMatrix");
        cubemapSamplerHandle = GLES20.glGetUniformLocation(programId, "Cubemap");

        // Both attribute arrays are enabled here and re-enabled for every mesh in draw.
        positionHandle = GLES20.glGetAttribLocation(programId, "vertPositionModelspace");
        GLES20.glEnableVertexAttribArray(positionHandle);

        normalHandle = GLES20.glGetAttribLocation(programId, "vertNormalModelspace");
        GLES20.glEnableVertexAttribArray(normalHandle);
    }


}
