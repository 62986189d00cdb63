/*
 * Compiles and links a GLES 2.0 program that lights meshes per pixel using normals read from a
 * texture. The vertex shader builds a tangent frame from each transformed normal. It moves the
 * light vector and the vertex-to-camera vector into that frame, and the fragment shader adds fixed
 * ambient, diffuse and specular terms. The constructor runs initialize, which links the program
 * and caches every uniform and attribute location in the public handle fields. draw reads those
 * fields and programId, and destroy deletes the program and zeroes them, so draw belongs between
 * the two.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class TexturedPerPixelLitNormalMapProgram extends Program {

public static final boolean CHECK_GL_ERRORS = false;

/**
 * The tangent and bitangent are fixed at (1,0,0) and (0,1,0) in model space for every vertex, so
 * the frame follows the mesh only through normalMatrix. TBN's rows are the camera-space tangent,
 * bitangent and normal, so TBN * v expresses a camera-space vector in that frame. Only
 * lightPositionWorldspace.xyz is used, as a direction, with no vertex position subtracted.
 */
public static final String VERTEX_SHADER_CODE =
"precision highp float;\n" +
"attribute vec4 vertPositionModelspace;\n" +
"attribute vec3 vertNormalModelspace;\n" +
"attribute vec2 vertexUV;\n" +
"varying mediump vec3 directionCameraToLight;\n" +
"varying mediump vec3 directionToCamera;\n" +
"varying mediump vec2 textureCoord;\n" +
"uniform mat4 modelViewProjectionMatrix;\n" +
"uniform mat3 normalMatrix;\n" +
"uniform mat4 modelMatrix;\n" +
"uniform mat4 viewMatrix;\n" +
"uniform vec4 lightPositionWorldspace;\n" +
"vec3 vertTangentModelSpace   = vec3(1.0, 0.0, 0.0);\n" +
"vec3 vertBitangentModelSpace = vec3(0.0, 1.0, 0.0);\n" +
"void main()\n" +
"{\n" +
"    vec3 vertNormalCameraspace = normalize(normalMatrix * vertNormalModelspace);\n" +
"    vec3 vertTangentCameraspace = normalize(normalMatrix * vertTangentModelSpace);\n" +
"    vec3 vertBitangentCameraspace = normalize(normalMatrix * vertBitangentModelSpace);\n" +
"    mat3 TBN = mat3(\n" +
"                    vec3(vertTangentCameraspace.x, vertBitangentCameraspace.x, vertNormalCameraspace.x),\n" +
"                    vec3(vertTangentCameraspace.y, vertBitangentCameraspace.y, vertNormalCameraspace.y),\n" +
"                    vec3(vertTangentCameraspace.z, vertBitangentCameraspace.z, vertNormalCameraspace.z)\n" +
"                    );\n" +
"    textureCoord = vertexUV;\n" +
"    // Multiplying by the viewMatrix here makes the light appear to stay\n" +
"    // in a stationary position in the scene (puts the light position into world coordinates).\n" +
"    // If you want the light to move around with the camera,\n" +
"    // don't multiply by the viewMatrix (the light position will be treated as being in eye coordinates).\n" +
"//    vec3 lightPositionCameraspace = (viewMatrix * lightPositionWorldspace).xyz;\n" +
"//    directionCameraToLight = normalize(lightPositionCameraspace);\n" +
"//    directionCameraToLight = lightPositionWorldspace.xyz;\n" +
"    directionCameraToLight = TBN * lightPositionWorldspace.xyz;\n" +
"    // Vector that goes from the vertex to the camera, in camera space.\n" +
"    // In camera space, the camera is at the origin (0,0,0).\n" +
"    vec3 vertPosCameraspace = (viewMatrix * modelMatrix * vertPositionModelspace).xyz;\n" +
"    directionToCamera  = vec3(0.0,0.0,0.0) - vertPosCameraspace;\n" +
"    directionToCamera = TBN * directionToCamera;\n" +
"    gl_Position = modelViewProjectionMatrix * vertPositionModelspace;\n" +
"}\n";

/**
 * The normal is the texel's RGB remapped from 0..1 to -1..1, so texel (0.5, 0.5, 1.0) gives (0, 0,
 * 1). step(0.0001, nDotL) zeroes the specular term where the light doesn't reach the surface.
 * Ambient 0.15, specular strength 0.5 and shininess 10 are fixed in this text; with eDotR = 0.9
 * the specular adds 0.5 * 0.9^10 ≈ 0.17 per channel.
 */
public static final String FRAGMENT_SHADER_CODE =
"precision highp float;\n" +
"varying mediump vec3 directionCameraToLight;\n" +
"varying mediump vec3 directionToCamera;\n" +
"varying mediump vec2 textureCoord;\n" +
"uniform sampler2D normalMap;\n" +
"uniform mediump vec4 materialColor;\n" +
"mediump vec4 ambientColor = vec4(0.15, 0.15, 0.15, 1.0);\n" +
"void main()\n" +
"{\n" +
"    vec3 normalNormalized = normalize(texture2D(normalMap, textureCoord).rgb*2.0 - 1.0);\n" +
"    mediump float nDotL = clamp(dot(normalNormalized, directionCameraToLight), 0.0, 1.0);\n" +
"    // Eye vector (towards the camera)\n" +
"    mediump vec3 E = normalize(directionToCamera);\n" +
"    // Direction in which the triangle reflects the light\n" +
"    mediump vec3 R = reflect(-directionCameraToLight, normalNormalized);\n" +
"    mediump float eDotR = clamp( dot(E,R), 0.0, 1.0 );\n" +
"    //  step( float edge, float x );\n" +
"    //step generates a step function by comparing x to edge.\n" +
"    //For element i of the return value, 0.0 is returned if x[i] < edge[i], and 1.0 is returned otherwise.\n" +
"    //\n" +
"    // if ( nDotL > 0.0 )\n" +
"    // {\n" +
"    //     eDotR = eDotR;\n" +
"    // }\n" +
"    // else\n" +
"    // {\n" +
"    //     eDotR = 0.0;\n" +
"    // }\n" +
"    eDotR = eDotR * step( 0.0001, nDotL );\n" +
"    mediump float lightIntensity = 1.0;\n" +
"    mediump float specularIntensity = 0.5;//1.0;\n" +
"    mediump float shininess = 10.0;//25.0;\n" +
"    mediump vec4 lightColor = vec4(1.0, 1.0, 1.0, 1.0);\n" +
"    mediump vec4 specularColor = vec4(1.0, 1.0, 1.0, 1.0);\n" +
"    gl_FragColor = ambientColor +\n" +
"                   (lightIntensity * materialColor * nDotL) + // diffuse color component\n" +
"                   (specularIntensity * specularColor * lightColor * lightIntensity * pow(eDotR,shininess)); //specular color component\n" +
"}\n";

/**
 * Locations set by initialize and zeroed by destroy. A name the linker drops returns -1, and GL
 * ignores uniform uploads to -1.
 */
public int mvpMatrixHandle;
public int mMatrixHandle;
public int vMatrixHandle;
public int normalMatrixHandle;
public int lightPositionHandle;
public int materialColorHandle;
public int normalMapSamplerHandle;
public int positionHandle;
public int normalHandle;
public int texCoordHandle;

/**
 * Builds the GL program at once, so construction needs a thread with a current GLES 2.0 context.
 */
public TexturedPerPixelLitNormalMapProgram() {
	initialize();
}

@Override
public void destroy() {
	super.destroy();

	// With programId reset to 0, a repeated destroy passes 0 to glDeleteProgram, which GL ignores.
	GLES20.glDeleteProgram( programId );
	programId = 0;
	mvpMatrixHandle = 0;
	mMatrixHandle = 0;
	vMatrixHandle = 0;
	normalMatrixHandle = 0;
	lightPositionHandle = 0;
	materialColorHandle = 0;
	normalMapSamplerHandle = 0;
	positionHandle = 0;
	normalHandle = 0;
	texCoordHandle = 0;
}

/**
 * Matrices are 16 floats read column-major (transpose false), and lightPosition and materialColor
 * hold four floats each. mvMatrix is never sent to the shader; it only feeds the normal matrix.
 */
public void draw(
		Model model,
		float[] mvpMatrix,
		float[] mvMatrix,
		float[] mMatrix,
		float[] vMatrix,
		float[] lightPosition,
		float[] materialColor ) {
	
	GLES20.glUseProgram( programId );

	// 3x3 normal matrix derived from the model-view matrix
	float[] normalMatrix = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	// A fresh 9-float array per call receives the 3x3 matrix derived from mvMatrix, which becomes
	// the mat3 normalMatrix uniform.
	MatrixUtilities.getMatrix3InverseTranspose( normalMatrix, mvMatrix );

	GLES20.glUniformMatrix4fv( mvpMatrixHandle, 1, false, mvpMatrix, 0 );
	GLES20.glUniformMatrix4fv( mMatrixHandle, 1, false, mMatrix, 0 );
	GLES20.glUniformMatrix4fv( vMatrixHandle, 1, false, vMatrix, 0 );
	GLES20.glUniformMatrix3fv( normalMatrixHandle, 1, false, normalMatrix, 0 );
	// The normalMap sampler reads texture unit 0.
	GLES20.glUniform1i( normalMapSamplerHandle, 0 );
	GLES20.glUniform4fv( lightPositionHandle, 1, lightPosition, 0 );
	GLES20.glUniform4fv( materialColorHandle, 1, materialColor, 0 );

	// Every mesh of every object is drawn with the same uniforms, so light and material color
	// apply per model, not per mesh.
	for ( com.solrerio.engine.Object object: model.getObjects() ) {
		for ( Mesh mesh: object.getMeshes() ) {
			GLES20.glEnableVertexAttribArray( positionHandle );
			// A stride of 12 bytes is three packed floats per vertex; the texture coordinates
			// below use 8 bytes for two floats.
			GLES20.glVertexAttribPointer( positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices() );
	
			GLES20.glEnableVertexAttribArray( normalHandle );
			GLES20.glVertexAttribPointer( normalHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getNormals() );
	
			GLES20.glEnableVertexAttribArray( texCoordHandle );
			GLES20.glVertexAttribPointer( texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords() );
	
			// Without a diffuse texture no binding call is made, so the sampler reads whatever
			// texture is still bound from earlier.
			if ( mesh.getMaterial().getDiffuseTexture() != null ) {
				StyleElementFactory.bindDiffuseTexture( mesh );
			}
	
			// Non-indexed: each three consecutive vertices form one triangle.
			GLES20.glDrawArrays( GLES20.GL_TRIANGLES, 0, mesh.getNumVertices() );
		}
	}
}
	
@Override
public void initialize() {
	int vertexShaderId = loadShader( GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE );
	int fragmentShaderId = loadShader( GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE );

	programId = GLES20.glCreateProgram();
	// A zero id means GL could not create the program; no shader is attached yet.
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
		// The program is deleted and programId zeroed before throwing, so no stale id remains.
		GLES20.glDeleteProgram( programId );
		programId = 0;
		throw new IllegalStateException( "glLinkProgram failed" );
	}
	
	GLES20.glUseProgram( programId );

	mvpMatrixHandle = GLES20.glGetUniformLocation( programId, "modelViewProjectionMatrix" );
	normalMatrixHandle = GLES20.glGetUniformLocation( programId, "normalMatrix" );
	mMatrixHandle = GLES20.glGetUniformLocation( programId, "modelMatrix" );
	vMatrixHandle = GLES20.glGetUniformLocation( programId, "viewMatrix" );
	lightPositionHandle = GLES20.glGetUniformLocation( programId, "lightPositionWorldspace" );
	materialColorHandle = GLES20.glGetUniformLocation( programId, "materialColor" );
	normalMapSamplerHandle = GLES20.glGetUniformLocation( programId, "normalMap" );

	positionHandle = GLES20.glGetAttribLocation( programId, "vertPositionModelspace" );
	// draw enables each attribute again before every mesh, so drawing does not rely on these
	// enables.
	GLES20.glEnableVertexAttribArray( positionHandle );
	
	normalHandle = GLES20.glGetAttribLocation( programId, "vertNormalModelspace" );
	GLES20.glEnableVertexAttribArray( normalHandle );

	texCoordHandle = GLES20.glGetAttribLocation( programId, "vertexUV" );
	GLES20.glEnableVertexAttribArray( texCoordHandle );
}

}
