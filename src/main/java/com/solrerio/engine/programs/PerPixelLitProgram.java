/*
 * Draws each mesh of a model in one flat color shaded by a single directional light, with the
 * diffuse term computed per fragment from interpolated normals. The constructor compiles and links
 * the embedded shader pair and caches uniform and attribute locations in public fields. draw
 * uploads the matrices, light direction and color once per call, then points both attribute arrays
 * at each mesh's buffers and draws it as triangles. destroy releases the program, and every method
 * needs a current GL context.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class PerPixelLitProgram extends Program {
	public static final boolean CHECK_GL_ERRORS = false;
	
	public static final String VERTEX_SHADER_CODE = 
			"uniform mat4 u_mvpMatrix;\n" +
					"uniform mat3 u_normalMatrix;\n" +
					"attribute vec4 a_position;\n" +
					"attribute vec3 a_normal;\n" +
					" varying vec3 v_normal;\n" +
					"void main() {\n" +
					"    v_normal = normalize(u_normalMatrix * a_normal);\n" +
					"    gl_Position = u_mvpMatrix * a_position;\n" +
					"}\n";
	
	/**
	 * Intensity is the dot product of the normalized light direction and the normal, clamped at
	 * zero, and only RGB is scaled by it. For light (0,0,1), normal (0,0.6,0.8) and color
	 * (1,0.5,0,1) the dot is 0.8, giving (0.8,0.4,0,1); a normal facing away gives black with the
	 * original alpha.
	 */
	public static final String FRAGMENT_SHADER_CODE =
			"precision mediump float;\n" +
					"uniform vec3 u_lightDirection;\n" +
					"uniform vec4 u_color;\n" +
					"varying vec3 v_normal;\n" +
					"void main() {\n" +
					"    vec3 normalizedLightDir = normalize(u_lightDirection);\n" +
					"    float intensity = max(dot(normalizedLightDir, v_normal), 0.0);\n" +
					"    vec4 color = u_color * intensity;\n" +
					"    color.a  = u_color.a;\n" +
					"    gl_FragColor = color;\n" +
					"}\n";
	
	
	public int mvpMatrixHandle = 0;
	public int normalMatrixHandle = 0;
	public int lightDirectionHandle = 0;
	public int colorHandle = 0;
	
	public int positionHandle = 0;
	public int normalHandle = 0;
	
	/**
	 * Scratch 3x3 matrix reused by every draw call, so no array is allocated per frame; it is
	 * overwritten from the model-view matrix before each upload.
	 */
	public float[] normalMatrix = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	
	public PerPixelLitProgram() {
		initialize();
	}
	
	@Override
	public void initialize() {
		final int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
		final int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);
		
		programId = GLES20.glCreateProgram();
		if (programId == 0) {
			throw new IllegalStateException("glCreateProgram failed");
		}
		
		GLES20.glAttachShader(programId, vertexShader);
		GLES20.glAttachShader(programId, fragmentShader);
		
		GLES20.glLinkProgram(programId);
		
		final int[] linkStatus = new int[1];
		GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
		// A zero link status means linking failed; the program object is deleted and programId
		// cleared before throwing, so a failed instance holds no GL program.
		if (linkStatus[0] == 0) {
			GLES20.glDeleteProgram(programId);
			programId = 0;
			throw new IllegalStateException("glLinkProgram failed");
		}
		GLES20.glUseProgram(programId);
		
		mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
		normalMatrixHandle = GLES20.glGetUniformLocation(programId, "u_normalMatrix");
		lightDirectionHandle = GLES20.glGetUniformLocation(programId, "u_lightDirection");
		colorHandle = GLES20.glGetUniformLocation(programId, "u_color");
		
		positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
		GLES20.glEnableVertexAttribArray(positionHandle);
		normalHandle = GLES20.glGetAttribLocation(programId, "a_normal");
		GLES20.glEnableVertexAttribArray(normalHandle);
		
	}
	
	
	public void draw(Model model, float[] mvpMatrix, float[] modelViewMatrix, float[] lightDirection, float[] color) {
		GLES20.glUseProgram(programId);
		// Must run before the uniform uploads below, because glUniformMatrix3fv reads normalMatrix
		// as it stands at that moment.
		MatrixUtilities.getMatrix3InverseTranspose(normalMatrix, modelViewMatrix);
		GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
		GLES20.glUniformMatrix3fv(normalMatrixHandle, 1, false, normalMatrix, 0);
		GLES20.glUniform3fv(lightDirectionHandle, 1, lightDirection, 0);
		GLES20.glUniform4fv(colorHandle, 1, color, 0);
		
		for (com.solrerio.engine.Object object : model.getObjects()) {
			for (Mesh mesh : object.getMeshes()) {
				GLES20.glEnableVertexAttribArray(positionHandle);
				// A stride of 12 bytes is three 4-byte floats, so positions and normals must be
				// tightly packed xyz triples.
				GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false,
						12, mesh.getVertices());
				GLES20.glEnableVertexAttribArray(normalHandle);
				GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false,
						12, mesh.getNormals());
				GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
			}
		}
		GLES20.glDisableVertexAttribArray(normalHandle);
	}
	
	@Override
	public void destroy() {
		super.destroy();
		GLES20.glDeleteProgram(programId);
		programId = 0;
		mvpMatrixHandle = 0;
		normalMatrixHandle = 0;
		lightDirectionHandle = 0;
		colorHandle = 0;
		positionHandle = 0;
		normalHandle = 0;
	}
	
	
}
