/*
 * Compiles and links a GLES 2.0 program that shades textured meshes with one directional light
 * computed per pixel. initialize links the shaders and caches the three uniform and three
 * attribute locations. draw uploads the matrices and light direction once, then submits every mesh
 * of the model, and destroy deletes the program and zeroes the handles.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class TexturedPerPixelLitProgram extends Program {

public static final boolean CHECK_GL_ERRORS = false;

/**
 * The normal is multiplied with w = 0 so mvMatrix's translation doesn't apply, then normalized.
 * a_texCoord is a vec4 fed two floats, so GL supplies z = 0 and w = 1, and only .st is passed on.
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
"    v_position = vec3(u_mvMatrix * a_position);\n" +
"    v_normal = normalize(vec3(u_mvMatrix * vec4(a_normal, 0.0)));\n" +
"    v_texCoord = a_texCoord.st;\n" +
"    gl_Position = u_mvpMatrix * a_position;\n" +
"}\n";

/**
 * There is no ambient term, so faces turned from the light come out black. With u_lightDirection
 * (0,0,2) and v_normal (0,0.6,0.8), intensity is 0.8, and texel (0.5,1,0.25) becomes
 * (0.4,0.8,0.2), with alpha forced to v_color's 1.0.
 */
public static final String FRAGMENT_SHADER_CODE =
"precision mediump float;\n" +
"uniform vec3 u_lightDirection;\n" +
"uniform sampler2D u_texture;\n" +
"varying vec3 v_position;\n" +
"varying vec2 v_texCoord;\n" +
"varying vec4 v_color;\n" +
"varying vec3 v_normal;\n" +
"void main() {\n" +
"    vec3 normalizedLightDir = normalize(u_lightDirection);\n" +
"    float intensity = max(dot(normalizedLightDir, v_normal), 0.0);\n" + // dot (dot product): represents the cosine between 2 vectors. In this case, it's the cosine of the angle between the light direction and the surface normal.
"    vec4 color = v_color * intensity * texture2D(u_texture, v_texCoord);\n" +
"    color.a  = v_color.a;\n" +
"    gl_FragColor = color;\n" +
"}\n";

/**
 * Set by initialize and zeroed by destroy; a location of -1 makes GL ignore the matching upload.
 */
public int mvpMatrixHandle;
public int mvMatrixHandle;
public int lightDirectionHandle;
public int positionHandle;
public int normalHandle;
public int texCoordHandle;

/**
 * Needs a current GLES 2.0 context on this thread, since initialize issues GL calls.
 */
public TexturedPerPixelLitProgram() {
	initialize();
}

@Override
public void destroy() {
	super.destroy();

	GLES20.glDeleteProgram( programId );
	programId = 0;
	mvpMatrixHandle = 0;
	mvMatrixHandle = 0;
	lightDirectionHandle = 0;
	positionHandle = 0;
	normalHandle = 0;
	texCoordHandle = 0;
}

/**
 * lightDirection is three floats, compared with normals in the space mvMatrix maps to. No sampler
 * uniform is set, so u_texture keeps its linked default of unit 0.
 */
public void draw(
		Model model,
		float[] mvpMatrix,
		float[] mvMatrix,
		float[] lightDirection ) {
	
	GLES20.glUseProgram( programId );

	GLES20.glUniformMatrix4fv( mvpMatrixHandle, 1, false, mvpMatrix, 0 );
	GLES20.glUniformMatrix4fv( mvMatrixHandle, 1, false, mvMatrix, 0 );
	GLES20.glUniform3fv( lightDirectionHandle, 1, lightDirection, 0 );

	// The same matrices and light apply to each mesh of each object.
	for ( com.solrerio.engine.Object object: model.getObjects() ) {
		for ( Mesh mesh: object.getMeshes() ) {
			GLES20.glEnableVertexAttribArray( positionHandle );
			// Stride 12 bytes means three packed floats per position or normal; texture
			// coordinates use 8 bytes for two floats.
			GLES20.glVertexAttribPointer( positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices() );
	
			GLES20.glEnableVertexAttribArray( normalHandle );
			GLES20.glVertexAttribPointer( normalHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getNormals() );
	
			GLES20.glEnableVertexAttribArray( texCoordHandle );
			GLES20.glVertexAttribPointer( texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords() );
	
			// Meshes without a diffuse texture sample whatever texture is already bound.
			if ( mesh.getMaterial().getDiffuseTexture() != null ) {
				StyleElementFactory.bindDiffuseTexture( mesh );
			}
	
			// Draws non-indexed triangles, three consecutive vertices each.
			GLES20.glDrawArrays( GLES20.GL_TRIANGLES, 0, mesh.getNumVertices() );
		}
	}
}
	
@Override
public void initialize() {
	int vertexShaderId = loadShader( GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE );
	int fragmentShaderId = loadShader( GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE );

	programId = GLES20.glCreateProgram();
	// Zero means creation failed before any shader was attached.
	if ( programId == 0 ) {
		throw new IllegalStateException( "glCreateProgram failed" );
	}

	GLES20.glAttachShader( programId, vertexShaderId );
	GLES20.glAttachShader( programId, fragmentShaderId );

	// Link the shaders to the program.
	GLES20.glLinkProgram( programId );

	// Get the link status.
	final int[] linkStatus = new int[1];
	GLES20.glGetProgramiv( programId, GLES20.GL_LINK_STATUS, linkStatus, 0 );

	// If the link failed, delete the program.
	if ( linkStatus[ 0 ] == 0 ) {
		// Clears programId before throwing so no deleted id is kept.
		GLES20.glDeleteProgram( programId );
		programId = 0;
		throw new IllegalStateException( "glLinkProgram failed" );
	}
	
	GLES20.glUseProgram( programId );

	mvpMatrixHandle = GLES20.glGetUniformLocation( programId, "u_mvpMatrix" );
	mvMatrixHandle = GLES20.glGetUniformLocation( programId, "u_mvMatrix" );
	lightDirectionHandle = GLES20.glGetUniformLocation( programId, "u_lightDirection" );

	positionHandle = GLES20.glGetAttribLocation( programId, "a_position" );
	// draw re-enables each attribute before every mesh, so these enables are not required for
	// drawing.
	GLES20.glEnableVertexAttribArray( positionHandle );
	
	normalHandle = GLES20.glGetAttribLocation( programId, "a_normal" );
	GLES20.glEnableVertexAttribArray( normalHandle );

	texCoordHandle = GLES20.glGetAttribLocation( programId, "a_texCoord" );
	GLES20.glEnableVertexAttribArray( texCoordHandle );
}

}
