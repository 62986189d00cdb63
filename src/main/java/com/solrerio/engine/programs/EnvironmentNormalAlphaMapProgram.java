package com.solrerio.engine.programs;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

import java.util.Iterator;

/**
 * Draws a matcap (sphere-map) reflection through a normal map, cut out by an alpha map. Models come
 * from Model.createModelForMatcap: the diffuse texture is the alpha map, getNormalMap() the
 * tangent-space normal map and getEnvironmentMap() the matcap.
 */
public class EnvironmentNormalAlphaMapProgram extends Program {
    public static final String TAG = "EnvNormalAlphaMap";
    public static final boolean CHECK_GL_ERRORS = false;

    /**
     * The eye direction comes from the real view matrix. The tangent frame comes from u_normalMatrix,
     * built from the gravity view matrix, so tilting the watch turns the surface against the
     * environment and the reflection moves.
     */
    public static final String VERTEX_SHADER_CODE =
            "uniform mat4 u_mvpMatrix;\n" +
                    "uniform mat4 u_modelMatrix;\n" +
                    "uniform mat4 u_viewMatrix;\n" +
                    "uniform mat3 u_normalMatrix;\n" +
                    "attribute vec4 a_position;\n" +
                    "attribute vec3 a_normal;\n" +
                    "attribute vec4 a_texCoord;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "varying vec3 v_eyeToVertex;\n" +
                    "varying vec3 v_tangent;\n" +
                    "varying vec3 v_bitangent;\n" +
                    "varying vec3 v_normal;\n" +
                    "void main() {\n" +
                    "    v_texCoord = a_texCoord.st;\n" +
                    "    v_eyeToVertex = (u_viewMatrix * u_modelMatrix * a_position).xyz;\n" +
                    "    v_tangent = normalize(u_normalMatrix * vec3(1.0, 0.0, 0.0));\n" +
                    "    v_bitangent = normalize(u_normalMatrix * vec3(0.0, 1.0, 0.0));\n" +
                    "    v_normal = normalize(u_normalMatrix * a_normal);\n" +
                    "    gl_Position = u_mvpMatrix * a_position;\n" +
                    "}\n";

    /**
     * The normal map texel is turned into a camera-space normal, the eye vector is reflected about
     * it and the reflection r picks the matcap texel at r.xy / (2 * |r + (0, 0, 1)|) + 0.5. The
     * alpha map's alpha is the coverage, and the output is premultiplied.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_alphaMap;\n" +
                    "uniform sampler2D u_normalMap;\n" +
                    "uniform sampler2D u_environmentMap;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "varying vec3 v_eyeToVertex;\n" +
                    "varying vec3 v_tangent;\n" +
                    "varying vec3 v_bitangent;\n" +
                    "varying vec3 v_normal;\n" +
                    "void main() {\n" +
                    "    vec3 tangentNormal = texture2D(u_normalMap, v_texCoord).rgb * 2.0 - 1.0;\n" +
                    "    mat3 tbn = mat3(normalize(v_tangent), normalize(v_bitangent), normalize(v_normal));\n" +
                    "    vec3 normal = normalize(tbn * tangentNormal);\n" +
                    "    vec3 r = reflect(normalize(v_eyeToVertex), normal);\n" +
                    "    float m = 2.0 * max(length(vec3(r.x, r.y, r.z + 1.0)), 0.0001);\n" +
                    "    vec3 environmentColor = texture2D(u_environmentMap, r.xy / m + 0.5).rgb;\n" +
                    "    float alpha = texture2D(u_alphaMap, v_texCoord).a;\n" +
                    "    gl_FragColor = vec4(environmentColor * alpha, alpha);\n" +
                    "}\n";

    /**
     * These are locations in the program linked by initialize(), and destroy() sets them to 0.
     */
    public int mvpMatrixHandle;
    public int modelMatrixHandle;
    public int viewMatrixHandle;
    public int normalMatrixHandle;
    public int positionHandle;
    public int normalHandle;
    public int texCoordHandle;
    public int alphaMapHandle;
    public int normalMapHandle;
    public int environmentMapHandle;

    /**
     * These scratch matrices are reused on every draw, so drawing allocates nothing.
     */
    private final float[] gravityModelViewMatrix = new float[16];
    private final float[] normalMatrix = new float[9];

    /**
     * The shaders compile here, so a GL context must be current.
     */
    public EnvironmentNormalAlphaMapProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        mvpMatrixHandle = 0;
        modelMatrixHandle = 0;
        viewMatrixHandle = 0;
        normalMatrixHandle = 0;
        positionHandle = 0;
        normalHandle = 0;
        texCoordHandle = 0;
        alphaMapHandle = 0;
        normalMapHandle = 0;
        environmentMapHandle = 0;
    }

    /**
     * Draws the model's matcap reflection with the environment tilted by gravityViewMatrix.
     * mvMatrix is not read: the eye position uses viewMatrix * mMatrix and the normals use
     * gravityViewMatrix * mMatrix. Texture units: 0 alpha map (diffuse texture), 1 normal map,
     * 2 environment map.
     */
    public void draw(Model model, float[] mvpMatrix, float[] mvMatrix, float[] mMatrix, float[] viewMatrix, float[] gravityViewMatrix) {
        GLES20.glUseProgram(programId);

        // multiplyMM(result, lhs, rhs) computes lhs * rhs, so the model transform applies first
        // and the gravity view second. The two operands are not interchangeable.
        Matrix.multiplyMM(gravityModelViewMatrix, 0, gravityViewMatrix, 0, mMatrix, 0);
        // normalMatrix becomes u_normalMatrix, which turns the fixed tangent, the bitangent and
        // the mesh normals in the vertex shader.
        MatrixUtilities.getMatrix3InverseTranspose(normalMatrix, gravityModelViewMatrix);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(modelMatrixHandle, 1, false, mMatrix, 0);
        GLES20.glUniformMatrix4fv(viewMatrixHandle, 1, false, viewMatrix, 0);
        GLES20.glUniformMatrix3fv(normalMatrixHandle, 1, false, normalMatrix, 0);

        GLES20.glUniform1i(normalMapHandle, 1);
        GLES20.glUniform1i(environmentMapHandle, 2);

        Iterator<com.solrerio.engine.Object> objectIterator = StyleElementFactory.getObjectIterator(alphaMapHandle, 0, model);
        while (objectIterator.hasNext()) {
            com.solrerio.engine.Object object = objectIterator.next();
            for (Mesh mesh : object.getMeshes()) {
                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(normalHandle);
                // Normals are three packed floats per vertex, matching the positions.
                GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getNormals());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                // The tangent frame is fixed at model x and y, so normal maps only read right on
                // meshes whose s runs along x and t along y. A texel of (0.5, 0.5, 1.0) decodes to
                // (0, 0, 1) and leaves the surface normal unchanged. A mesh without a normal map
                // samples whatever unit 1 still holds.
                if (mesh.getMaterial().getNormalMap() != null) {
                    mesh.getMaterial().getNormalMap().bind();
                }

                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                // A surface facing the camera reflects to r = (0, 0, 1), so m = 4 and the lookup
                // hits the matcap centre (0.5, 0.5). r = (1, 0, 0) gives m ≈ 2.83 and s ≈ 0.85.
                // The 0.0001 floor matters only at r = (0, 0, -1), where the length is 0.
                if (mesh.getMaterial().getEnvironmentMap() != null) {
                    mesh.getMaterial().getEnvironmentMap().bind();
                }

                // Unit 0 is bound last, which also leaves it active for later code.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // Only this texture's alpha is read, so its colour has no effect; alpha 0 gives a
                // fully transparent pixel.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // These are non-indexed triangles, three vertices each.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        // Compiles and links both shaders; a link failure throws IllegalStateException.
        programId = Program.programFromSrc(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE);
        GLES20.glUseProgram(programId);

        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        modelMatrixHandle = GLES20.glGetUniformLocation(programId, "u_modelMatrix");
        viewMatrixHandle = GLES20.glGetUniformLocation(programId, "u_viewMatrix");
        normalMatrixHandle = GLES20.glGetUniformLocation(programId, "u_normalMatrix");
        alphaMapHandle = GLES20.glGetUniformLocation(programId, "u_alphaMap");
        normalMapHandle = GLES20.glGetUniformLocation(programId, "u_normalMap");
        environmentMapHandle = GLES20.glGetUniformLocation(programId, "u_environmentMap");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        normalHandle = GLES20.glGetAttribLocation(programId, "a_normal");
        GLES20.glEnableVertexAttribArray(normalHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
