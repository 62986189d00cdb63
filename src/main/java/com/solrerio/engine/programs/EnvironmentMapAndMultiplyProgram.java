/*
 * Draws a model with an OpenGL ES 2.0 shader pair that tints a base texture with a color chosen
 * from a sphere environment map, as seen through a per-fragment normal map. The constructor
 * compiles and links the shaders through initialize and stores every uniform and attribute
 * location in public handle fields, which draw and destroy then share. draw sets the matrices,
 * colors and sampler units and binds the caller's texture on unit 0. Then, for each mesh of each
 * object, it points the attributes at the mesh data, binds the material maps on units 1 to 3 and
 * draws triangles. destroy deletes the GL program.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

/**
 * programId, loadShader and the base destroy come from Program.
 */
public class EnvironmentMapAndMultiplyProgram extends Program {

    public static final String TAG = "EnviroMapAndMulti";
    public static final boolean CHECK_GL_ERRORS = false;

    /**
     * The tangent and bitangent are fixed at model X and Y, so the normal map is read as if UVs
     * always ran along those axes. The three vec3 arguments to mat3 are columns, which makes the
     * rows T, B and N, so TBN * v gives (dot(T,v), dot(B,v), dot(N,v)). That is the same matrix as
     * the commented transpose form, which GLSL ES 1.00 lacks. The vertex-to-camera vector is taken
     * in camera space, where the camera sits at the origin, and then moved into that tangent
     * space.
     */
    public static final String VERTEX_SHADER_CODE =
            "precision highp float;\n"                                          +
        	"attribute vec4 vertPositionModelspace;\n"              +
        	"attribute vec3 vertNormalModelspace;\n"                +
        	"attribute vec2 vertexUV;\n"                +
        	"varying mediump vec3 directionToCamera;\n"  +
            "varying mediump vec2 textureCoord;\n"      +
        	"uniform mat4 modelViewProjectionMatrix;\n" +
        	"uniform mat3 normalMatrix;\n"              +
        	"uniform mat4 modelMatrix;\n"               +
        	"uniform mat4 viewMatrix;\n"  +
            "vec3 vertTangentModelSpace   = vec3(1.0, 0.0, 0.0);\n" +
            "vec3 vertBitangentModelSpace = vec3(0.0, 1.0, 0.0);\n" +

        	"void main()\n"                                             +
        	"{\n"                                                       +
        	"    vec3 vertNormalCameraspace = normalize(normalMatrix * vertNormalModelspace);\n" +
            "    vec3 vertTangentCameraspace = normalize(normalMatrix * vertTangentModelSpace);\n" +
            "    vec3 vertBitangentCameraspace = normalize(normalMatrix * vertBitangentModelSpace);\n" +
            "    // mat3 TBN = transpose(mat3(\n"                           +
            "    //                 vertTangentCameraspace,\n"              +
            "    //                 vertBitangentCameraspace,\n"            +
            "    //                 vertNormalCameraspace\n"                +
            "    //                 ));\n"                                  +
            "    mat3 TBN = mat3(\n"                        +
            "                    vec3(vertTangentCameraspace.x, vertBitangentCameraspace.x, vertNormalCameraspace.x),\n"              +
            "                    vec3(vertTangentCameraspace.y, vertBitangentCameraspace.y, vertNormalCameraspace.y),\n"            +
            "                    vec3(vertTangentCameraspace.z, vertBitangentCameraspace.z, vertNormalCameraspace.z)\n"                +
            "                    );\n"                                  +
        	"    textureCoord = vertexUV;\n"                                          +
        	"    // Vector that goes from the vertex to the camera, in camera space.\n" +
        	"    // In camera space, the camera is at the origin (0,0,0).\n" +
        	"    vec3 vertPosCameraspace = (viewMatrix * modelMatrix * vertPositionModelspace).xyz;\n" +
        	"    directionToCamera  = vec3(0.0,0.0,0.0) - vertPosCameraspace;\n" +
            "    directionToCamera = TBN * directionToCamera;\n" +
        	// Output position of the vertex, in clip space : MVP * vertPositionModelspace
        	"    gl_Position = modelViewProjectionMatrix * vertPositionModelspace;\n" +
        	"}\n";

    /**
     * The normal map's rgb * 2 - 1 maps [0,1] to [-1,1], so 0.5 decodes to 0. The reflected eye
     * vector picks a sphere-map texel: for r = (0,0,1), m = 2*sqrt(4) = 4 and vN = (0.5,0.5), the
     * center. The red channel of that texel mixes color1 (at 0) toward color2 (at 1). The base
     * color is divided by its alpha, with alpha 0 giving black instead of a divide by zero. The
     * multiply result is blended in by multiplyColor.a, and the output rgb is scaled by alpha
     * again. For example, base (0.4,0.2,0,0.5) becomes (0.8,0.4,0) and returns to premultiplied
     * form.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
        	"varying mediump vec3 directionToCamera;\n"    +
            "varying mediump vec2 textureCoord;\n"         +
            "uniform sampler2D normalMap;\n"               +
            "uniform sampler2D envMap;\n"                  +
            "uniform sampler2D alphaMap;\n"                +
            "uniform sampler2D baseTexture;\n"             +

            "uniform vec4 color1;\n"             	       +
            "uniform vec4 color2;\n"             	       +

        	"vec3 getEnvironmentReflectionColor(vec3 eye, vec3 normal) {\n" +
        	"    mediump vec3 r = reflect( eye, normal );\n" 	        +
        	"    //r = e - 2. * dot( normalCameraspace, e ) * normalCameraspace;\n" +
        	"    mediump float m = 2.0 * sqrt( pow( r.x, 2.0 ) + pow( r.y, 2.0 ) + pow( r.z + 1.0, 2.0 ) );\n" +
        	"    mediump vec2 vN = r.xy / m + 0.5;\n"                       +
        	"    mediump vec3 color = texture2D( envMap, vN ).rgb;\n"       +
        	"    return color;\n"               +
        	"}\n"                               +

        	"void main()\n"             +
        	"{\n"                       +
        	"    float valA = 2.0; float valB = 1.0;\n"             +
        	"    mediump vec3 normalNormalized = normalize(texture2D(normalMap, textureCoord).rgb*valA - valB);\n" +
        	"    // Eye vector (towards the camera)\n"                      +
        	"    mediump vec3 E = normalize(directionToCamera);\n"          +

            "    mediump vec4 envReflectionColor = vec4(getEnvironmentReflectionColor(-E, normalNormalized), 1.0);\n" +
            "    vec4 baseTextureColor = texture2D(baseTexture, textureCoord);\n"                      +
            "    vec4 multiplyColor = mix(color1.rgba, color2.rgba, envReflectionColor.r);\n"          +
            "    vec3 baseColor = baseTextureColor.a > 0.0 ? baseTextureColor.rgb / baseTextureColor.a : vec3(0.0);\n" +

            "    vec3 afterMultiplyBlend = multiplyColor.rgb * baseColor;\n"                               +

            "    vec3 outputRgb = baseColor * (1.0 - multiplyColor.a) + afterMultiplyBlend * multiplyColor.a;\n" +

            "    gl_FragColor = vec4(outputRgb * baseTextureColor.a, baseTextureColor.a);\n"         +
        	"}\n";

    /**
     * Locations are filled in by initialize. glGetUniformLocation and glGetAttribLocation return
     * -1 for names the linked program does not use.
     */
    public int mvpMatrixHandle;
    public int mMatrixHandle;
    public int vMatrixHandle;
    public int normalMatrixHandle;
    public int normalMapSamplerHandle;
    public int baseTextureSamplerHandle;
    public int positionHandle;
    public int normalHandle;
    public int texCoordHandle;
    public int color1Handle;
    public int color2Handle;
    public int envMapSamplerHandle;
    public int alphaMapSamplerHandle;

	/**
	 * Runs every GL setup call at once, so a GL context must be current on the constructing
	 * thread.
	 */
	public EnvironmentMapAndMultiplyProgram() {
		initialize();
	}

	@Override
    public void initialize() {
        // Both shaders are compiled before the program object exists; a failing link below reports
        // problems in either one.
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);
        programId = GLES20.glCreateProgram();

        // glCreateProgram returns 0 when it cannot create a program object.
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed" );
        }

        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);

        GLES20.glLinkProgram(programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On a failed link the program is deleted and programId reset to 0 before throwing, so no
        // half-built id stays stored.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed" );
        }
        
        // This leaves the program current on return; draw still calls glUseProgram itself before
        // setting uniforms.
        GLES20.glUseProgram( programId );
        
        mvpMatrixHandle = GLES20.glGetUniformLocation( programId, "modelViewProjectionMatrix" );
        normalMatrixHandle = GLES20.glGetUniformLocation( programId, "normalMatrix" );
        
        mMatrixHandle = GLES20.glGetUniformLocation( programId, "modelMatrix" );
        vMatrixHandle = GLES20.glGetUniformLocation( programId, "viewMatrix" );
        
        normalMapSamplerHandle = GLES20.glGetUniformLocation( programId, "normalMap" );

        envMapSamplerHandle = GLES20.glGetUniformLocation( programId, "envMap" );

        alphaMapSamplerHandle = GLES20.glGetUniformLocation( programId, "alphaMap" );

        baseTextureSamplerHandle = GLES20.glGetUniformLocation( programId, "baseTexture" );

    	color1Handle = GLES20.glGetUniformLocation( programId, "color1" );

    	color2Handle = GLES20.glGetUniformLocation( programId, "color2" );


        positionHandle = GLES20.glGetAttribLocation(programId, "vertPositionModelspace");
        // Enabled here once, and enabled again per mesh in draw, in case other code disabled these
        // arrays in between.
        GLES20.glEnableVertexAttribArray(positionHandle);

        normalHandle = GLES20.glGetAttribLocation(programId, "vertNormalModelspace");
        GLES20.glEnableVertexAttribArray(normalHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "vertexUV");
        GLES20.glEnableVertexAttribArray(texCoordHandle);

    }

    @Override
    public void destroy() {
        // The base cleanup runs first, then this class's program id and handles are released.
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        mMatrixHandle = 0;
        vMatrixHandle = 0;
        normalMatrixHandle = 0;
        normalMapSamplerHandle = 0;
        baseTextureSamplerHandle = 0;
        positionHandle = 0;
        normalHandle = 0;
        texCoordHandle = 0;
        color1Handle = 0;
        color2Handle = 0;
    }

    /**
     * Matrices are 16-float column-major arrays, since transpose is false, and colors are four
     * RGBA floats. mvpMatrix alone places vertices in clip space, while mMatrix and vMatrix only
     * feed the camera-direction vector.
     */
    public void draw(Model model, Texture texture, float[] color1, float[] color2, float[] mvpMatrix, float[] mMatrix, float[] vMatrix) {
    	
    	GLES20.glUseProgram(programId);

    	// Nine floats make the 3x3 that glUniformMatrix3fv reads for the shader's mat3
    	// normalMatrix.
    	float[] normalMatrix = new float[9];
    	// The normal matrix is derived from the view matrix
		MatrixUtilities.getMatrix3InverseTranspose(normalMatrix, vMatrix );
    	// glUniform calls apply to the current program, so they must follow the glUseProgram
    	// above.
    	GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
    	GLES20.glUniformMatrix4fv(mMatrixHandle, 1, false, mMatrix, 0);
    	GLES20.glUniformMatrix4fv(vMatrixHandle, 1, false, vMatrix, 0);
    	GLES20.glUniformMatrix3fv(normalMatrixHandle, 1, false, normalMatrix, 0);

        GLES20.glUniform4fv(color1Handle, 1, color1, 0);


        GLES20.glUniform4fv(color2Handle, 1, color2, 0);

        // Each sampler holds a texture unit index: base 0, normal map 1, environment map 2 and
        // alpha map 3. These match the glActiveTexture units used below.
        GLES20.glUniform1i( baseTextureSamplerHandle, 0 );

        GLES20.glUniform1i( normalMapSamplerHandle, 1 );

        GLES20.glUniform1i( envMapSamplerHandle, 2 );

        GLES20.glUniform1i( alphaMapSamplerHandle, 3 );

        // The caller's texture goes on unit 0, which baseTexture reads, and stays bound for every
        // mesh.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        texture.bind();

        // Uniforms and unit 0 are shared by all objects and meshes; only attributes and units 1 to
        // 3 change per mesh.
        for( com.solrerio.engine.Object object : model.getObjects() ) {
        	for (Mesh mesh : object.getMeshes()) {

        		GLES20.glEnableVertexAttribArray(positionHandle);
        		// Strides of 3 * 4 and 2 * 4 bytes mean each array holds tightly packed floats:
        		// three per position or normal, two per UV.
        		GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices() );
        		GLES20.glEnableVertexAttribArray(normalHandle);
        		GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getNormals() );
        		GLES20.glEnableVertexAttribArray(texCoordHandle);
        		GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.getTexCoords() );

                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                // A null map skips the bind, so whatever texture that unit already held stays in
                // use for this mesh.
                if(mesh.getMaterial().getNormalMap() != null) {
                    mesh.getMaterial().getNormalMap().bind();
                }

                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                if(mesh.getMaterial().getEnvironmentMap() != null) {
                    mesh.getMaterial().getEnvironmentMap().bind();
                }

                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                if(mesh.getMaterial().getDiffuseTexture() != null) {
                    // The diffuse texture is bound through StyleElementFactory while unit 3 is
                    // active.
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // A non-indexed draw: each run of three consecutive vertices forms one triangle,
                // with getNumVertices counting vertices, not triangles.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());

            }
        }

        // Unit 0 is made active again, so later binds by other code land on unit 0 rather than
        // unit 3.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	}
    
}
