package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

import java.util.Iterator;
import java.util.List;

/**
 * Renders a textured model with per-pixel anisotropic lighting, looked up from a texture
 * by the light and half-angle terms.
 */
public class TexturedAnisoPerPixelLitProgram extends Program {
	/**
	 * Not read by this class; no glGetError checks are made.
	 */
	public static final boolean CHECK_GL_ERRORS = false;

	/**
	 * v_normal is transformed by u_mvMatrix with w = 0, which is only correct without non-uniform
	 * scale; v_color is always white.
	 */
	public static final String VERTEX_SHADER_CODE =
		"uniform mat4 u_mvpMatrix;\n" +
		"uniform mat4 u_mvMatrix;\n" +
		"attribute vec4 a_position;\n" +
		"attribute vec3 a_normal;\n" +
		" attribute vec4 a_texCoord;\n" +
		"varying vec3 v_position;\n" +
		"varying vec2 v_texCoord;\n" +
		"varying vec4 v_color;\n" +
		"varying vec3 v_normal;\n" +
	
		"void main() {\n" +
		"    v_color = vec4(1.0, 1.0, 1.0, 1.0);\n" +
	
		// Transform the vertex into eye space.
		"    v_position = vec3(u_mvMatrix * a_position);\n" +
	
		// Transform the normal's orientation into eye space.
		"    v_normal = vec3(u_mvMatrix * vec4(a_normal, 0.0));\n" +
	
		// Pass through the texture coordinate.
		"    v_texCoord = a_texCoord.st;\n" +
	
		// Multiply the vertex by the matrix to get the final point in normalized screen coordinates.
		"    gl_Position = u_mvpMatrix * a_position;\n" +
		"}\n";
	
	/**
	 * The lookup texture is indexed by N·L on s and N·H on t. N·H is clamped at 0.5, not 0, so
	 * only the upper half of the t axis is sampled. The result is scaled by 2.5, so stored values
	 * above 0.4 saturate.
	 */
	public static final String FRAGMENT_SHADER_CODE =
		"precision mediump float;\n" +
		"uniform vec3 u_lightDirection;\n" +
		"uniform vec3 u_eyePosition;\n" +
		"uniform sampler2D u_texture;\n" +
		"varying vec3 v_position;\n" +
		"varying vec2 v_texCoord;\n" +
		"varying vec4 v_color;\n" +
		"varying vec3 v_normal;\n" +
	
		// The entry point for our fragment shader.
		"void main() {\n" +
		"    vec3 normal = normalize(v_normal);\n" +
		"    vec3 vertToEye = normalize(u_eyePosition - v_position);\n" +
		"    vec3 halfAngle = normalize(vertToEye + u_lightDirection);\n" +
		"    vec2 texCoord = vec2(max(dot(u_lightDirection, normal), 0.0), max( dot(halfAngle, normal), 0.5));\n" +
		"    vec4 anisoLookUpValue = texture2D(u_texture, texCoord);\n" +
		"    gl_FragColor = anisoLookUpValue * 2.5;\n" +
		"}\n";

	// Handles of the shader uniforms and attributes:
		public int positionHandle;
		public int normalHandle;
		public int texCoordHandle;
		public int mvpMatrixHandle;
		public int mvMatrixHandle;
		public int lightDirectionHandle;
		public int eyePositionHandle;
	
	public TexturedAnisoPerPixelLitProgram() {
		super();
		
		initialize();
	}
	
	@Override
	public void destroy() {
		super.destroy();
		
		GLES20.glDeleteProgram(programId);
		programId = 0;
		mvpMatrixHandle = 0;
		mvMatrixHandle = 0;	
		lightDirectionHandle = 0;
		eyePositionHandle = 0;
		positionHandle = 0;
		normalHandle = 0;
		texCoordHandle = 0;
	}
	
	/**
	 * The matrix passed as u_mvMatrix is viewMatrix, so v_position and v_normal include no model
	 * transform. lightDirection and eyePosition need 3 floats each, in the same space.
	 * lightDirection is used as given and not normalized, so it should be unit length.
	 */
	public void draw(Model theModel, float[] modelViewProjectionMatrix, final float[] viewMatrix, final float[] lightDirection, final float[] eyePosition) {
        // Bind the Shader.
        GLES20.glUseProgram(programId);
                
        // Pass in the combined matrix.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, modelViewProjectionMatrix, 0);
        
        // Set the inputs  to the per-pixel w/ anisotropic shading.
        GLES20.glUniformMatrix4fv(mvMatrixHandle, 1, false, viewMatrix, 0);
        GLES20.glUniform3fv(lightDirectionHandle, 1, lightDirection, 0);
        GLES20.glUniform3fv(eyePositionHandle, 1, eyePosition, 0);

        // Unlike the environmental program, objects come straight from the model, and the lookup
        // texture is whatever is bound on the active unit.
        Iterator<com.solrerio.engine.Object> objectIterator = theModel.getObjects().iterator();

        while (objectIterator.hasNext()){
			
			List<Mesh> theMeshes = objectIterator.next().getMeshes();
				
			for (int cnt=0; cnt < theMeshes.size(); cnt++){
				Mesh mesh = theMeshes.get(cnt);

		        // Enable attributes buffers for each vertex.
				GLES20.glEnableVertexAttribArray(positionHandle);
				// Tightly packed floats: 12-byte stride for positions and normals, 8 for texture
				// coordinates.
				GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices());
				
				GLES20.glEnableVertexAttribArray(normalHandle);
				GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getNormals());
				
				GLES20.glEnableVertexAttribArray(texCoordHandle);
				GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.getTexCoords());

				// The diffuse texture doubles as the anisotropic lookup table; if it is null, the
				// previously bound texture is sampled.
				if (mesh.getMaterial().getDiffuseTexture() != null) {
					StyleElementFactory.bindDiffuseTexture(mesh);
				}
				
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
		// The program is deleted and programId is zeroed before the throw, so a failed link leaves
		// no handle behind.
		if (linkStatus[0] == 0) {
			GLES20.glDeleteProgram(programId);
			programId = 0;
			throw new IllegalStateException("glLinkProgram failed");
		}

		// Use the program object.
		GLES20.glUseProgram(programId);

		// Get locations of each hardware buffer.
		mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
		// u_eyePosition and u_lightDirection live in the fragment shader, so their locations come
		// from the linked program like the vertex uniforms.
		mvMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvMatrix");
		lightDirectionHandle = GLES20.glGetUniformLocation(programId, "u_lightDirection");
		eyePositionHandle = GLES20.glGetUniformLocation(programId, "u_eyePosition");
		
		positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
		GLES20.glEnableVertexAttribArray(positionHandle);
		normalHandle = GLES20.glGetAttribLocation(programId, "a_normal");
		GLES20.glEnableVertexAttribArray(normalHandle);
		texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
		GLES20.glEnableVertexAttribArray(texCoordHandle);
	}
}
