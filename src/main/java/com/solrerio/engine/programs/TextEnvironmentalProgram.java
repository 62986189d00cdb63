/*
 * Builds a GLSL ES program that shades a textured model by reading the base texture's RGB as a
 * surface normal. It reflects the view direction about that normal into a sphere-mapped
 * environment texture, multiplies the reflection into the base colour, then blends in a tint. The
 * constructor compiles and links the program through initialize, which caches every uniform and
 * attribute location. draw reads those cached handles to upload matrices and tint, then binds
 * textures and issues one triangle draw per mesh of each object. destroy deletes the program and
 * zeroes the handles, so draw only has a working program between initialize and destroy.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.util.Iterator;
import java.util.List;

/**
 * Renders a model, using a normal map and a 2-dimensions spherical reflection map for texturing - IBL
 */
public class TextEnvironmentalProgram extends Program {
	public static final boolean CHECK_GL_ERRORS = false;

	/**
	 * Tangent and bitangent are fixed model-space axes, not per-vertex attributes. Because each
	 * vec3 passed to mat3 is a column, the rows of TBN are the camera-space tangent, bitangent and
	 * normal. TBN * v therefore yields their dot products with v, which carries the
	 * vertex-to-camera vector into tangent space.
	 */
	public static final String VERTEX_SHADER_CODE =
			"precision highp float;\n" +
			"uniform mat4 u_mvpMatrix;\n" +
			"uniform mat3 u_normalMatrix;\n" +
			"uniform mat4 u_modelMatrix;\n" +
			"uniform mat4 u_viewMatrix;\n" +
			"attribute vec4 a_position;\n" +
			"attribute vec3 a_normal;\n" +
			"attribute vec2 a_texCoord;\n" +
			"varying mediump vec3 v_directionToCamera;\n" +
			"varying mediump vec2 v_texCoord;\n" +
			"vec3 vertTangentModelSpace   = vec3(1.0, 0.0, 0.0);\n" +
			"vec3 vertBitangentModelSpace = vec3(0.0, 1.0, 0.0);\n" +
			"void main()\n" +
			"{\n" +
			"    vec3 vertNormalCameraspace = normalize(u_normalMatrix * a_normal);\n" +
			"    vec3 vertTangentCameraspace = normalize(u_normalMatrix * vertTangentModelSpace);\n" +
			"    vec3 vertBitangentCameraspace = normalize(u_normalMatrix * vertBitangentModelSpace);\n" +
			"    mat3 TBN = mat3(\n" +
			"                    vec3(vertTangentCameraspace.x, vertBitangentCameraspace.x, vertNormalCameraspace.x),\n" +
			"                    vec3(vertTangentCameraspace.y, vertBitangentCameraspace.y, vertNormalCameraspace.y),\n" +
			"                    vec3(vertTangentCameraspace.z, vertBitangentCameraspace.z, vertNormalCameraspace.z)\n" +
			"                    );\n" +
			"    // Vector that goes from the vertex to the camera, in camera space.\n" +
			"    // In camera space, the camera is at the origin (0,0,0).\n" +
			"    vec3 vertPosCameraspace = (u_viewMatrix * u_modelMatrix * a_position).xyz;\n" +
			"    v_directionToCamera  = vec3(0.0,0.0,0.0) - vertPosCameraspace;\n" +
			"    v_directionToCamera = TBN * v_directionToCamera;\n" +
			"    gl_Position = u_mvpMatrix * a_position;\n" +
			"    v_texCoord = a_texCoord.st;\n" +
			"}\n";
	
	/**
	 * The base texel is remapped from [0,1] to [-1,1], so (0.5, 0.5, 1.0) becomes the normal (0,
	 * 0, 1). A reflection r = (0, 0, 1) gives m = 2 * 2 = 4 and vN = (0.5, 0.5), the centre of the
	 * sphere map. The environment colour has alpha 1, so baseColor.rgb is simply base * env. The
	 * tint's alpha is its opacity, so tint alpha 0 leaves baseColor unchanged. The final RGB is
	 * multiplied by the base alpha.
	 */
	public static final String FRAGMENT_SHADER_CODE =
			"precision highp float;\n" +
			"varying mediump vec3 v_directionToCamera;\n"+
			"varying mediump vec2 v_texCoord;\n"+
			"uniform sampler2D u_baseTexture;\n"+
			"uniform sampler2D u_envTexture;\n"+
			"uniform vec4 u_tintColor;\n"+
			"vec3 getEnvironmentReflectionColor(vec3 eye, vec3 normal) {\n"+
			"    mediump vec3 r = reflect( eye, normal );\n"+
			"    mediump float m = 2.0 * sqrt( pow( r.x, 2.0 ) + pow( r.y, 2.0 ) + pow( r.z + 1.0, 2.0 ) );\n"+
			"    mediump vec2 vN = r.xy / m + 0.5;\n"+
			"    mediump vec3 color = texture2D( u_envTexture, vN ).rgb;\n"+
			"    return color;\n"+
			"}\n"+"\n"+
			"vec3 multiplyBlend(vec3 base, vec3 blend, float opacity) {\n"+
			"    return (base*blend * opacity + base * (1.0 - opacity));\n"+
			"}\n"+
			"vec4 multiplyBlend(vec4 base, vec4 blend) {\n"+
			"    return vec4(multiplyBlend(base.rgb, blend.rgb, blend.a), base.a);\n"+
			"}\n"+
			"void main()\n"+
			"{\n"+
			"    float valA = 2.0; float valB = 1.0;\n"+
			"    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n"+
			"    mediump vec3 normalNormalized = normalize(baseTextureColor.rgb*valA - valB);\n"+
			"    mediump vec3 eyeCoord = normalize(v_directionToCamera);\n"+
			"    mediump vec4 envReflectionColor = vec4(getEnvironmentReflectionColor(-eyeCoord, normalNormalized), 1.0);\n"+
			"    vec4 baseColor = multiplyBlend(baseTextureColor, envReflectionColor);\n"+
			"    gl_FragColor = vec4(multiplyBlend(baseColor, u_tintColor).rgb * baseTextureColor.a, baseTextureColor.a);\n"+
			"}\n";

    /**
     * Locations that initialize fills from the linked program and draw reads. GL returns -1 for a
     * name that is not an active uniform or attribute.
     */
    public int mvpMatrixHandle;
    public int mMatrixHandle;
    public int vMatrixHandle;
    public int normalMatrixHandle;
    public int baseTextureHandle;
    public int envTextureHandle;
    public int tintColorHandle;
    public int positionHandle;
    public int normalHandle;
    public int texCoordHandle;

	/**
	 * initialize issues GL calls at once, so construction needs a current GL context on the
	 * calling thread.
	 */
	public TextEnvironmentalProgram() {
		super();
		initialize();
	}

	@Override
	public void destroy() {
		super.destroy();
		
		// The program is deleted after the superclass cleanup. programId returns to 0, the value
		// initialize treats as a failed creation.
		GLES20.glDeleteProgram(programId);
		programId = 0;
		mvpMatrixHandle = 0;
		mMatrixHandle = 0;
		vMatrixHandle = 0;
		normalMatrixHandle = 0;
		baseTextureHandle = 0;
		positionHandle = 0;
		normalHandle = 0;
		texCoordHandle = 0;
		tintColorHandle = 0;
	}

	public void draw(Model theModel, Texture texture, float[] tintColor, float[] mvpMatrix, float[] mMatrix, float[] vMatrix) {
        GLES20.glUseProgram(programId);

        // The normal matrix allows to transform the normal vector to be in the same space as the vertex (the camera space here).
        float[] normalMatrix = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
        // A column-major 3x3 with nine floats, taken as the inverse transpose of the upper 3x3 of
        // vMatrix alone.
        MatrixUtilities.getMatrix3InverseTranspose(normalMatrix, vMatrix);

        // Pass in the combined matrix.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // Pass in the model matrix.
        GLES20.glUniformMatrix4fv(mMatrixHandle, 1, false, mMatrix, 0);

        // Pass in the view matrix.
        GLES20.glUniformMatrix4fv(vMatrixHandle, 1, false, vMatrix, 0);

        // Pass in the normal matrix.
        GLES20.glUniformMatrix3fv(normalMatrixHandle, 1, false, normalMatrix, 0);

        // Pass in the tint color used by env texture blending.
        GLES20.glUniform4fv(tintColorHandle, 1, tintColor, 0);

        // The base texture is read from texture unit 0.
        GLES20.glUniform1i(baseTextureHandle, 0);

		// Each element is cast to com.solrerio.engine.Object below, so this iterator must yield
		// only that type or a ClassCastException is thrown. It is requested with the environment
		// sampler location and unit 1.
		Iterator objectIterator = StyleElementFactory.getObjectIterator(envTextureHandle, 1, theModel);

		while (objectIterator.hasNext()){
			
			List<Mesh> theMeshes = ((com.solrerio.engine.Object) objectIterator.next()).getMeshes();

			Iterator<Mesh> meshIterator = theMeshes.iterator();

			while (meshIterator.hasNext()){
				Mesh mesh = meshIterator.next();

				// Enable attributes buffers for each vertex.
				GLES20.glEnableVertexAttribArray(positionHandle);
				// Stride 3 * 4 = 12 bytes means three tightly packed floats per vertex. The
				// normals use the same layout, and texture coordinates use 2 * 4 = 8 bytes.
				GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices());
		
				GLES20.glEnableVertexAttribArray(normalHandle);
				GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getNormals());
		
				// Attributes for the base texture.
				GLES20.glEnableVertexAttribArray(texCoordHandle);
				GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.getTexCoords());

				// The environment texture goes to unit 1, the base texture to unit 0.
				GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
				// Unit 1 must be active while the environment texture binds, so it lands where
				// u_envTexture samples.
				texture.bind();
				
				// Switching back to unit 0 before the diffuse bind keeps the base texture on the
				// unit set for u_baseTexture. Without the switch, the diffuse bind would replace
				// the environment texture on unit 1.
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

				// When a mesh has no diffuse texture, whatever is already bound to unit 0, such as
				// the previous mesh's texture, is sampled as its normal map.
				if (mesh.getMaterial().getDiffuseTexture() != null) {
					StyleElementFactory.bindDiffuseTexture(mesh);
				}
				
				// A non-indexed draw where every three consecutive vertices form one triangle. GL
				// ignores a trailing one or two vertices.
				GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
			}
		}
	}

	@Override
	public void initialize() {
		// Load the vertex and fragment shaders.
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
		int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

		// Create the program object.
		programId = GLES20.glCreateProgram();

		// glCreateProgram returns 0 on failure, so nothing below can run without a valid id.
		if (0 == programId) {
			throw new IllegalStateException("glCreateProgram failed");
		}

		// Bind the vertex shader to the program object.
		GLES20.glAttachShader(programId, vertexShader);

		// Bind the fragment shader to the program object.
		GLES20.glAttachShader(programId, fragmentShader);

		// Link the program object.
		GLES20.glLinkProgram(programId);

		int[] linkStatus = new int[1];
		GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
		// On a failed link the program is deleted and the id reset before throwing, so programId
		// never holds an unlinked program.
		if (linkStatus[0] == 0) {
			GLES20.glDeleteProgram(programId);
			programId = 0;
			throw new IllegalStateException("glLinkProgram failed");
		}

		// Use the program object.
		GLES20.glUseProgram(programId);

		// Get locations of each hardware buffer.
		mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
		normalMatrixHandle = GLES20.glGetUniformLocation(programId, "u_normalMatrix");
		mMatrixHandle = GLES20.glGetUniformLocation(programId, "u_modelMatrix");
		vMatrixHandle = GLES20.glGetUniformLocation(programId, "u_viewMatrix");
		baseTextureHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");
		envTextureHandle = GLES20.glGetUniformLocation(programId, "u_envTexture");
		positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
		GLES20.glEnableVertexAttribArray(positionHandle);
		normalHandle = GLES20.glGetAttribLocation(programId, "a_normal");
		GLES20.glEnableVertexAttribArray(normalHandle);
		texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
		GLES20.glEnableVertexAttribArray(texCoordHandle);
		// draw uploads four floats to this location: tint RGB, then the opacity the fragment
		// shader uses for the final blend.
		tintColorHandle = GLES20.glGetUniformLocation(programId, "u_tintColor");
	}
}
