/*
 * Builds a GLSL ES 2.0 program that shades textured meshes with an anisotropic specular model
 * under two fixed directional lights, and draws every mesh of a Model with it. The constructor
 * runs initialize, which compiles and links the shaders and caches the uniform and attribute
 * locations in public fields. draw makes the program current and derives a normal matrix from view
 * times model. It then uploads every uniform and, for each mesh of each object, points the three
 * attributes at the mesh data, binds texture units 0 and 1 and issues a triangle draw. destroy
 * deletes the program and zeroes the cached ids, so initialize must run again before another draw.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

import java.util.Iterator;

/**
 * Holds one linked GL program and its cached locations; all GL calls need a current GLES 2.0
 * context on the calling thread.
 */
public class AnisotropicWithDirectionTextureProgram extends Program {

    public static final boolean CHECK_GL_ERRORS = false;

    // View * model matrix, recomputed on each draw
    public float[] otherMvMatrix = new float[] {
        1.0f, 0.0f, 0.0f, 0.0f,
        0.0f, 1.0f, 0.0f, 0.0f,
        0.0f, 0.0f, 1.0f, 0.0f,
        0.0f, 0.0f, 0.0f, 1.0f
    };

    /**
     * Locations come from glGetUniformLocation, which returns -1 for a name that is not an active
     * uniform; uploads to -1 are ignored by GL.
     */
    public int mvpMatrixHandle;
    public int mMatrixHandle;
    public int vMatrixHandle;
    public int normalMatrixHandle;
    public int lightDirectionId;
    public int lightDirection2Id;
    public int tangentTextureSamplerLocation;
    public int diffuseTextureSamplerLocation;

    public int surfaceColorId;
    public int reflectanceId;
    public int slopeDistributionId;
    public int scaleId;

    public int positionHandle;
    public int normalHandle;
    public int texCoordHandle;

    /**
     * Tangent and bitangent are fixed to model-space x and y, not read per vertex. TBN is built
     * with T, B and N as its rows, so TBN times a camera-space vector gives tangent-space
     * coordinates, and N, L, L2, V, H, H2 and R all reach the fragment stage in that space. Light
     * directions go through viewMatrix with w = 0, so translation is dropped. V points from the
     * vertex to the camera origin, and R reflects the camera-to-vertex direction about N.
     */
    public static final String VERTEX_SHADER_CODE = "" +
        "precision highp float;\n" +
        "attribute vec4 vertPositionModelspace;\n" +
        "attribute vec3 vertNormalModelspace;\n" +
        "attribute vec2 vertexUV;\n" +
        "uniform mat4 modelViewProjectionMatrix;\n" +

        "uniform mat3 normalMatrix;\n" +
        "uniform mat4 modelMatrix;\n" +
        "uniform mat4 viewMatrix;\n" +
        "uniform vec3 LightDir;\n" +
        "uniform vec3 LightDir2;\n" +

        "varying vec2 textureCoord;\n" +
        "varying vec3 N;\n" +
        "varying vec3 L;\n" +
        "varying vec3 H;\n" +
        "varying vec3 L2;\n" +
        "varying vec3 H2;\n" +
        "varying vec3 R;\n" +

        "vec3 vertTangentModelSpace  = vec3(1.0, 0.0, 0.0);\n" +
        "vec3 vertBitangentModelSpace = vec3(0.0, 1.0, 0.0);\n" +

        "void main()\n" +
        "{\n" +
            "    vec3 vertNormalCameraspace = normalize(normalMatrix * vertNormalModelspace);\n" +
            "    vec3 vertTangentCameraspace = normalize(normalMatrix * vertTangentModelSpace);\n" +
            "    vec3 vertBitangentCameraspace = normalize(normalMatrix * vertBitangentModelSpace);\n" +
            "    mat3 TBN = mat3(\n" +
                        "                vec3(vertTangentCameraspace.x, vertBitangentCameraspace.x, vertNormalCameraspace.x),\n" +
                        "                vec3(vertTangentCameraspace.y, vertBitangentCameraspace.y, vertNormalCameraspace.y),\n" +
                        "                vec3(vertTangentCameraspace.z, vertBitangentCameraspace.z, vertNormalCameraspace.z)\n" +
                        "                );\n" +

            "    vec3 V;\n" +
            "    vec3 eyeDir;\n" +
            "    vec4 pos;\n" +
            "    pos    = viewMatrix * modelMatrix * vertPositionModelspace;\n" +
            "    eyeDir = TBN * pos.xyz;\n" +
            "    N = normalize(TBN * vertNormalCameraspace);\n" +
            "    L = normalize(TBN * (viewMatrix * vec4(LightDir,0.0)).xyz);\n" +
            "    L2 = normalize(TBN * (viewMatrix * vec4(LightDir2,0.0)).xyz);\n" +
            "    V = normalize(TBN * (vec3(0.0,0.0,0.0) - pos.xyz));\n" +
            "    H = normalize(L + V);\n" +
            "    H2 = normalize(L2 + V);\n" +

            "    R = normalize(reflect(eyeDir, N));\n" +

            "    textureCoord = vertexUV;\n" +
            "    gl_Position = modelViewProjectionMatrix * vertPositionModelspace;\n" +
        "}\n";

    /**
     * getIntensity adds a diffuse term, a specular lobe and a half-vector term, weighted by Scale.
     * A sets the lobe width along T and B. With A = (0.05, 0.375) from draw, a half-vector
     * component of 0.05 along T gives e1 = 1, but along B gives e2 ≈ 0.133, so highlights stretch
     * along B. With e1 = 1, e2 = 0 and H·N ≈ 1, E ≈ -1 and exp(E) ≈ 0.37. The direction texture's
     * rgb in [0,1] maps to [-1,1], its x and y are swapped to form T, and B is T turned 90 degrees
     * in the surface plane. The first light weighs 0.3 and the second 0.7, the result is
     * multiplied by the diffuse texture, and alpha comes from that texture.
     */
    public static final String FRAGMENT_SHADER_CODE = "" +
        "precision highp float;\n" +
        "const float PI = 3.14159;\n" +
        "const float ONE_OVER_PI = 1.0 / PI;\n" +

        "uniform sampler2D anisoDirectionTexture;\n" +
        "uniform sampler2D diffuseTexture;\n" +

        "uniform vec4 SurfaceColor; // Base color of surface\n" +
        "uniform vec2 P;            // Diffuse (x) and specular reflectance (y)\n" +
        "uniform vec2 A;            // Slope distribution in x and y\n" +
        "uniform vec3 Scale;        // Scale factors for intensity computation\n" +

        "varying vec2 textureCoord;\n" +
        "varying vec3 N;\n" +
        "varying vec3 L;\n" +
        "varying vec3 H;\n" +
        "varying vec3 L2;\n" +
        "varying vec3 H2;\n" +
        "varying vec3 R;\n" +

        "float getIntensity(vec3 T, vec3 B, vec3 lightVec, vec3 halfVec)\n" +
        "{\n" +
            "    float e1;\n" +
            "    float e2;\n" +
            "    float E;\n" +
            "    float cosThetaI;\n" +
            "    float cosThetaR;\n" +
            "    float brdf;\n" +

            "    e1 = dot(halfVec, T) / A.x;\n" +
            "    e2 = dot(halfVec, B) / A.y;\n" +
            "    E = -2.0 * ((e1 * e1 + e2 * e2) / (1.0 + dot(halfVec, N)));\n" +

            "    cosThetaI = dot(N, lightVec);\n" +
            "    cosThetaR = dot(N, R);\n" +

            "    brdf = P.x * ONE_OVER_PI +\n" +
                    "    P.y * (1.0 / sqrt(cosThetaI * cosThetaR)) *\n" +
                    "    (1.0 / (4.0 * PI * A.x * A.y)) * exp(E);\n" +

            "    return Scale[0] * P.x * ONE_OVER_PI +\n" +
                    "            Scale[1] * P.y * cosThetaI * brdf +\n" +
                    "            Scale[2] * dot(halfVec, N) * P.y;\n" +
        "}\n" +

        "void main()\n" +
        "{\n" +
            "    float valA = 2.0; float valB = 1.0;\n" +
            "    vec3 anisoDir = texture2D(anisoDirectionTexture, textureCoord).rgb*valA - valB;\n" +
            "    vec4 diffuseTextureColor = texture2D(diffuseTexture, textureCoord);\n" +

            "    // Tangent vector\n" +
            "    vec3 T = normalize(vec3(anisoDir.y, anisoDir.x, 0.0));\n" +
            "    vec3 B = vec3(-T.y, T.x, 0.0);\n"+

            "    float brightness = 0.3;\n" +
            "    float intensity  = getIntensity(T, B, L, H);\n" +
            "    float intensity2 = getIntensity(T, B, L2, H2);\n" +
            "    vec3 color = (brightness * intensity * SurfaceColor.rgb) + ((1.0-brightness) * intensity2 * SurfaceColor.rgb);\n" +
            "    color *= diffuseTextureColor.rgb;\n" +
            "    gl_FragColor = vec4(color, diffuseTextureColor.a);\n" +
        "}\n";

    /**
     * Creates GL objects at once, so it has to be constructed on the thread that owns the GL
     * context.
     */
    public AnisotropicWithDirectionTextureProgram() {
        super();
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();

        GLES20.glDeleteProgram(this.programId);

        this.programId = 0;
        this.mvpMatrixHandle = 0;
        this.mMatrixHandle = 0;
        this.vMatrixHandle = 0;
        this.normalMatrixHandle = 0;
        this.lightDirectionId = 0;
        this.lightDirection2Id = 0;
        this.tangentTextureSamplerLocation = 0;
        this.diffuseTextureSamplerLocation = 0;
        this.surfaceColorId = 0;
        this.reflectanceId = 0;
        this.slopeDistributionId = 0;
        this.scaleId = 0;
        this.positionHandle = 0;
        this.normalHandle = 0;
        this.texCoordHandle = 0;
    }

    @Override
    public void initialize() {
        int vertexShaderId = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);

        int fragmentShaderId = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        this.programId = GLES20.glCreateProgram();
        
        // glCreateProgram returns 0 when it cannot create a program object.
        if (this.programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        
        GLES20.glAttachShader(this.programId, vertexShaderId);

        GLES20.glAttachShader(this.programId, fragmentShaderId);

        GLES20.glLinkProgram(this.programId);

        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(this.programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A failed link deletes the program and resets programId before throwing, so no half-built
        // program stays referenced.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(this.programId);
            this.programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(this.programId);

        mvpMatrixHandle = GLES20.glGetUniformLocation(this.programId, "modelViewProjectionMatrix");

        normalMatrixHandle = GLES20.glGetUniformLocation(this.programId, "normalMatrix");

        mMatrixHandle = GLES20.glGetUniformLocation(this.programId, "modelMatrix");

        vMatrixHandle = GLES20.glGetUniformLocation(this.programId, "viewMatrix");

        lightDirectionId= GLES20.glGetUniformLocation(this.programId, "LightDir");

        lightDirection2Id= GLES20.glGetUniformLocation(this.programId, "LightDir2");

        tangentTextureSamplerLocation = GLES20.glGetUniformLocation(this.programId, "anisoDirectionTexture");

        diffuseTextureSamplerLocation = GLES20.glGetUniformLocation(this.programId, "diffuseTexture");

        surfaceColorId = GLES20.glGetUniformLocation(this.programId, "SurfaceColor");

        reflectanceId = GLES20.glGetUniformLocation(this.programId, "P");

        slopeDistributionId = GLES20.glGetUniformLocation(this.programId, "A");

        scaleId = GLES20.glGetUniformLocation(this.programId, "Scale");

        // These attribute arrays are enabled again for each mesh in draw.
        positionHandle = GLES20.glGetAttribLocation(this.programId, "vertPositionModelspace");
        GLES20.glEnableVertexAttribArray(positionHandle);

        normalHandle = GLES20.glGetAttribLocation(this.programId, "vertNormalModelspace");
        GLES20.glEnableVertexAttribArray(normalHandle);

        texCoordHandle = GLES20.glGetAttribLocation(this.programId, "vertexUV");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }

    /**
     * colour is an RGBA array of at least four floats; the matrices are 4x4, column-major as
     * android.opengl.Matrix uses them. finalMvpMatrix drives gl_Position, and modelMatrix and
     * viewMatrix position the lighting vectors.
     */
    public void draw(Model model, float[] colour, float[] finalMvpMatrix, float[] projectionMatrix, float[] modelMatrix, float[] normalMatrix, float[] viewMatrix) {
        GLES20.glUseProgram(this.programId);

        // Computes view times model, so the model transform applies first; the product is stored
        // in the shared per-instance array, not a fresh one.
        Matrix.multiplyMM(otherMvMatrix, 0, viewMatrix, 0, modelMatrix, 0);

        // The nine-float result is uploaded as the shader's mat3 normalMatrix, which turns normals
        // and the fixed tangent axes into camera space.
        float[] otherNormalMatrix = new float[] {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        MatrixUtilities.getMatrix3InverseTranspose(otherNormalMatrix, otherMvMatrix);

        GLES20.glUniformMatrix4fv(this.mvpMatrixHandle, 1, false, finalMvpMatrix, 0);

        GLES20.glUniformMatrix4fv(this.mMatrixHandle, 1, false, modelMatrix, 0);

        GLES20.glUniformMatrix4fv(this.vMatrixHandle, 1, false, viewMatrix, 0);

        GLES20.glUniformMatrix3fv(this.normalMatrixHandle, 1, false, otherNormalMatrix, 0);

        // Sampler uniforms hold texture unit numbers and must match the glActiveTexture units used
        // below: 0 for the direction texture, 1 for diffuse.
        GLES20.glUniform1i(tangentTextureSamplerLocation, 0);

        GLES20.glUniform1i(diffuseTextureSamplerLocation, 1);

        // Both light directions are given in world space and normalized in the shader, so only
        // their direction counts; they mirror each other in x and point mostly along -z.
        float[] lightDir = new float[]{-5.0f, -5.0f, -20.0f};
        GLES20.glUniform3fv(lightDirectionId, 1, lightDir, 0);

        float[] lightDir2 = new float[]{5.0f, -5.0f, -20.0f};
        GLES20.glUniform3fv(lightDirection2Id, 1, lightDir2, 0);

        // A count of 1 uploads a single vector per uniform call.
        int count = 1;
        GLES20.glUniform4fv(surfaceColorId, count, colour, 0);

        // P holds diffuse (x) and specular (y) reflectance; A holds the slope spread along T and
        // B; scale weights the three terms of getIntensity.
        float[] p = new float[]{0.289f, 0.214f};
        GLES20.glUniform2fv(reflectanceId, count, p, 0);

        float[] a = new float[]{0.05f, 0.375f};
        GLES20.glUniform2fv(slopeDistributionId, count, a, 0);

        float[] scale = new float[]{4.315f, 3.077f, 1.233f};
        GLES20.glUniform3fv(scaleId, count, scale, 0);

        Iterator<com.solrerio.engine.Object> iterator = model.getObjects().iterator();
        while (iterator.hasNext()) {
            com.solrerio.engine.Object object = iterator.next();

            for (Mesh mesh : object.getMeshes()) {
                // Strides are tightly packed floats: 3 * 4 = 12 bytes per position or normal, 2 *
                // 4 = 8 bytes per texture coordinate.
                GLES20.glEnableVertexAttribArray(this.positionHandle);
                GLES20.glVertexAttribPointer(this.positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices());
                GLES20.glEnableVertexAttribArray(this.normalHandle);
                GLES20.glVertexAttribPointer(this.normalHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getNormals());
                GLES20.glEnableVertexAttribArray(this.texCoordHandle);
                GLES20.glVertexAttribPointer(this.texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.getTexCoords());

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // When a material has no direction texture, unit 0 keeps whatever texture was
                // bound last, possibly one from a previous mesh.
                if (mesh.getMaterial().getTangentTexture() != null) {
                    mesh.getMaterial().getTangentTexture().bind();
                }

                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    // Binding the diffuse texture is delegated to StyleElementFactory while unit 1
                    // is active.
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Draws getNumVertices vertices as unindexed triangles, so every three consecutive
                // vertices form one face.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }

        // Leaves unit 0 active, so later texture binds outside this method do not land on the
        // diffuse unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

}
