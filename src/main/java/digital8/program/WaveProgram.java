package digital8.program;

import android.opengl.GLES20;

import com.solrerio.engine.programs.Program;
import com.solrerio.engine.util.FSGLUtils;

/**
 * Textured shader program for the digital8 wave effect
 */
public class WaveProgram extends Program{

	public int mvpMatrixHandle;		//The matrix must be included as a modifier of gl_Position
	public int positionHandle;
	public int texCoordHandle;		//Per vertex texture coordinate data
	public int timeHandle;
	public int heartRateHandle;

	public WaveProgram() {
		initialize();
	}

	@Override
	public void initialize() {
		final String vertexShaderCode = "" +
			"uniform mat4 u_mvpMatrix;\n" +		// A constant representing the combined model/view/projection matrix.

			"attribute vec4 a_position;\n" +		// Per-vertex position information we will pass in.
			"attribute vec4 a_texCoord;\n" +		// Per-vertex texture coordinate information we will pass in.

			"varying vec2 v_texCoord;\n" +		// This will be passed into the fragment shader.

			"void main() {\n" +		// The entry point for our vertex shader.
				// gl_Position is a special variable used to store the final position.
			"    gl_Position = u_mvpMatrix * a_position;\n" +

				// Pass through the texture coordinate.
			"    v_texCoord = a_texCoord.st;\n" +

			"}\n";


		// The vertex shader is compiled from the inline source, while the fragment shader is read
		// from an asset, so both must declare v_texCoord the same way for the link to succeed.
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);

		String fragmentShader = FSGLUtils.loadText("assets/ea_digital8/digital8WaveProgram.f.glsl");

		int frag2 = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

		programId = GLES20.glCreateProgram();
		if (programId == 0) {
			throw new IllegalStateException("glCreateProgram failed");
		}
		GLES20.glAttachShader(programId, vertexShader);
		GLES20.glAttachShader(programId, frag2);

		GLES20.glLinkProgram(programId);

		int[] linkStatus = new int[1];
		GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
		// On link failure the program is deleted and programId reset to 0 before throwing, so no
		// half-built program is left current.
		if (linkStatus[0] == 0) {
			GLES20.glDeleteProgram(programId);
			programId = 0;

			throw new IllegalStateException("glLinkProgram failed");
		}

		//set the program as the current active program
		GLES20.glUseProgram(programId);

		//setup the vertex and texture coordinate buffer handles
		this.positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
		// Attribute arrays are enabled once here, with the program current; callers rely on them
		// staying enabled for every draw with this program.
		GLES20.glEnableVertexAttribArray(positionHandle);

		this.texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
		GLES20.glEnableVertexAttribArray(texCoordHandle);

		this.mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
		// glGetUniformLocation returns -1 if the fragment shader does not use u_time or
		// u_heartRate, and setting a uniform at -1 is silently ignored by GLES.
		timeHandle = GLES20.glGetUniformLocation(programId, "u_time");
		heartRateHandle = GLES20.glGetUniformLocation(programId, "u_heartRate");
	}

	@Override
	public void destroy() {
		// Handles are reset to 0 after deletion; initialize() must run again before this program
		// can be drawn.
		super.destroy();

		GLES20.glDeleteProgram(programId);
		programId = 0;
		mvpMatrixHandle = 0;
		positionHandle = 0;
		texCoordHandle = 0;
		timeHandle = 0;
		heartRateHandle = 0;
	}
}
