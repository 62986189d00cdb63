/*
 * Renders every mesh of a model with an anisotropic, two-colour shading model. The fragment shader
 * reads a direction per texel from one texture and lights the surface from two fixed directions.
 * It then blends between two caller-supplied colours and tints the result by a diffuse texture.
 * The constructor compiles and links the program at once through initialize, which stores every
 * uniform and attribute location; construction therefore needs a current GLES context. Each draw
 * sets the uniforms shared by the whole model once, then for each mesh points the attributes at
 * its buffers, binds textures on units 0 and 1 and draws triangles.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

/**
 * The vertex shader builds a fixed frame from tangent (-1,0,0), bitangent (0,1,0) and the vertex
 * normal, all carried into camera space by normalMatrix. It expresses the normal, both lights, the
 * view vector, their half vectors and the reflected eye direction in that frame. Lights are
 * transformed with w = 0, so the view matrix only rotates them. Clip position comes solely from
 * the passed MVP matrix.
 */
public class AnisotropicColorizedProgram extends Program {
    
    public static final boolean CHECK_GL_ERRORS = false;
    // @formatter:off
    public static final String VERTEX_SHADER_CODE =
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
	  "vec3 vertTangentModelSpace  = vec3(-1.0, 0.0, 0.0);\n" +
	  "vec3 vertBitangentModelSpace = vec3(0.0, 1.0, 0.0);\n" +
	  
      "void main()\n" +
      "{\n" +
    	  "    vec3 vertNormalCameraspace = normalize(normalMatrix * vertNormalModelspace);\n" +
    	  "    vec3 vertTangentCameraspace = normalize(normalMatrix * vertTangentModelSpace);\n" +
    	  "    vec3 vertBitangentCameraspace = normalize(normalMatrix * vertBitangentModelSpace);\n" +
    	  
    	  "    mat3 TBN = mat3(\n"+
    			  	"                vec3(vertTangentCameraspace.x, vertBitangentCameraspace.x, vertNormalCameraspace.x),\n"+
    			  	"                vec3(vertTangentCameraspace.y, vertBitangentCameraspace.y, vertNormalCameraspace.y),\n" +
    			  	"                vec3(vertTangentCameraspace.z, vertBitangentCameraspace.z, vertNormalCameraspace.z)\n" +
    			  	"                );\n"+
    	  "    vec3 V;\n"+
    	  "    vec3 eyeDir;\n"+
    	  "    vec4 pos;\n"+
          "    pos    = viewMatrix * modelMatrix * vertPositionModelspace;\n"+
          "    eyeDir = TBN * pos.xyz;\n"+
          
          "    N = normalize(TBN * vertNormalCameraspace);\n"+
          "    L = normalize(TBN * (viewMatrix * vec4(LightDir,0.0)).xyz);\n"+
		  "    L2 = normalize(TBN * (viewMatrix * vec4(LightDir2,0.0)).xyz);\n"+
          "    V = normalize(TBN * (vec3(0.0,0.0,0.0) - pos.xyz));\n"+
		  "    H = normalize(L + V);\n"+
		  "    H2 = normalize(L2 + V);\n"+
		  "    R = normalize(reflect(eyeDir, N));\n"+
          
          "    textureCoord = vertexUV;\n"+
          
    	  "    gl_Position = modelViewProjectionMatrix * vertPositionModelspace;\n"+
      "}\n";

    
	/**
	 * getIntensity sums a constant diffuse term, a specular term scaled by exp(E), and a plain
	 * half-vector term, each weighted by Scale; E grows as the half vector leans along T and B
	 * relative to the slopes in A. main decodes the direction texture from [0,1] to [-1,1], so 0.5
	 * gives 0. It takes the swapped xy as T and its perpendicular as B, and blends the two lights
	 * 70/30. The blend is remapped so 0.702 gives color1 and 1.0 gives color2: a blend of 0.851
	 * gives (0.851 - 0.702) / 0.298 = 0.5, halfway between them. mix does not clamp, so blends
	 * outside that span extrapolate past either colour. The diffuse texture then tints the result,
	 * and its alpha is kept.
	 */
	public static final String FRAGMENT_SHADER_CODE =
    	"precision highp float;\n" +
    	"const float PI = 3.14159;\n" +
		"const float ONE_OVER_PI = 1.0 / PI;\n" +
        "uniform sampler2D anisoDirectionTexture;\n" +
        "uniform sampler2D diffuseTexture;\n" +
        "uniform vec4 color1;\n" +
        "uniform vec4 color2;\n" +
        "const vec2 P = vec2(0.289, 0.214);            // Diffuse (x) and specular reflectance (y)\n" +
        "uniform vec2 A;           // Slope distribution in x and y\n" +
        "const vec3 Scale = vec3(4.315, 3.077, 1.233); // Scale factors for intensity computation\n" +
        
        "varying vec2 textureCoord;\n" +
        "varying vec3 N;\n" +
        "varying vec3 L;\n" +
        "varying vec3 H;\n" +
        "varying vec3 L2;\n" +
        "varying vec3 H2;\n" +
        "varying vec3 R;\n" +
        
        "float getIntensity(vec3 T, vec3 B, vec3 lightVec, vec3 halfVec)\n" +
        "{\n" +
		    "    float e1;\n"+
			"    float e2;\n"+
			"    float E;\n"+
			"    float cosThetaI;\n"+
			"    float cosThetaR;\n"+
			"    float brdf;\n"+
        
			"    e1 = dot(halfVec, T) / A.x;\n" +
			"    e2 = dot(halfVec, B) / A.y;\n" +
			"    E = -2.0 * ((e1 * e1 + e2 * e2) / (1.0 + dot(halfVec, N)));\n" +

			"    cosThetaI = dot(N, lightVec);\n" +
			"    cosThetaR = dot(N, R);\n" +

			"    brdf = P.x * ONE_OVER_PI +\n" +
			"           P.y * (1.0 / sqrt(cosThetaI * cosThetaR)) *\n" +
		    "           (1.0 / (4.0 * PI * A.x * A.y)) * exp(E);\n" +

			"    return Scale[0] * P.x * ONE_OVER_PI +\n" +
			"            Scale[1] * P.y * cosThetaI * brdf +\n" +
			"            Scale[2] * dot(halfVec, N) * P.y;\n" +
        "}\n" +
        
        "void main()\n" +
        "{\n" +
          "    float valA = 2.0; float valB = 1.0;\n"+
		  "    vec3 anisoDir = texture2D(anisoDirectionTexture, textureCoord).rgb*valA - valB;\n"+
		  "    vec4 diffuseTextureColor = texture2D(diffuseTexture, textureCoord);\n"+
		  "    // Tangent vector\n"+
		  "    vec3 T = normalize(vec3(anisoDir.y, anisoDir.x, 0.0));\n"+
		  "    vec3 B = vec3(-T.y, T.x, 0.0);\n" +
		  "    float brightness = 0.7;\n"+
		  "    float intensity  = getIntensity(T, B, L, H);\n" +
		  "    float intensity2 = getIntensity(T, B, L2, H2);\n" +
		  "    float xMin = 0.702; float xMax = 1.0;\n"+
		  "    float mixVal = (brightness*intensity) + ((1.0-brightness)*intensity2);\n"+
		  "    mixVal = (mixVal - xMin)/(xMax - xMin);\n"+
		  "    vec3 color = mix(color1.rgb, color2.rgb, mixVal);\n" +
		  "    color *= diffuseTextureColor.rgb;\n"+
		  "    gl_FragColor = vec4(color, diffuseTextureColor.a);\n" +
        "}\n";    
    // @formatter:on
    
    

    public float defaultR[] = { 0.05f, 0.375f };
    /**
     * Scratch model-view matrix: it starts as identity, and every draw overwrites it with
     * cameraWorldMatrix times meshWorldMatrix before the normal matrix is derived from it.
     */
    public float [] otherMvMatrix;
    public int mvpMatrixHandle;
    public int mMatrixHandle;
    public int vMatrixHandle;
    public int positionHandle;
    public int normalHandle;
    public int texCoordHandle;
    public int normalMatrixHandle;
    public int lightDirectionId;
    public int lightDirection2Id;
    /**
     * Location of the shader's A uniform, the slope pair along T and B, which draw fills from
     * customR or defaultR.
     */
    public int RId;
    /**
     * Sampler locations: draw points the direction sampler at texture unit 0 and the diffuse
     * sampler at unit 1.
     */
    public int tangentTextureSamplerLocation;
    public int diffuseTextureSamplerLocation;
    public int color1Id;
    public int color2Id;
    
    public AnisotropicColorizedProgram() {
        super();
        otherMvMatrix = new float[] {
                1, 0, 0, 0,	0, 1, 0, 0,	0, 0, 1, 0,	0, 0, 0, 1
          };
        initialize();
    }
    
    @Override
    public void destroy() {
        super.destroy();
        
        // The handles are reset to 0 after deletion, so the instance keeps no locations tied to
        // the deleted program.
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        mMatrixHandle = 0;
        vMatrixHandle = 0;
        normalMatrixHandle = 0;
        lightDirectionId = 0;
        lightDirection2Id = 0;
        tangentTextureSamplerLocation = 0;
        diffuseTextureSamplerLocation = 0;
        color1Id = 0;
        color2Id = 0;
        positionHandle = 0;
        normalHandle = 0;
        texCoordHandle = 0;
    }
    
    public void draw(
    		final Model model, 
    		final float[] color1,
    		final float [] color2,
    		final float[] mvpMatrix, 
    		final float[] something, 
    		final float [] meshWorldMatrix,
    		final float [] globalLight,
    		final float [] cameraWorldMatrix) {
    	// The shorter overload passes defaultR as the slope pair, giving slope 0.05 along T and
    	// 0.375 along B.
    	draw(model, color1, color2, defaultR,mvpMatrix, something, meshWorldMatrix, globalLight, cameraWorldMatrix);
    }
    
    /**
     * color1 and color2 must hold at least four floats each (RGBA), and customR at least two.
     * mvpMatrix alone places the geometry, while meshWorldMatrix and cameraWorldMatrix only drive
     * lighting and the normal matrix.
     */
    public void draw(
    		final Model model, 
    		final float[] color1,
    		final float[] color2,
    		final float[] customR,
    		final float[] mvpMatrix, 
    		final float[] something, 
    		final float [] meshWorldMatrix,
    		final float [] globalLight,
    		final float [] cameraWorldMatrix) {
        
        GLES20.glUseProgram(programId);
        
        // Model view matrix 
        Matrix.multiplyMM(otherMvMatrix, 0, cameraWorldMatrix, 0, meshWorldMatrix, 0);
        // Normal matrix: inverse transpose of the model view matrix.
        float mn[] = {
        		0, 0, 0,
        		0, 0, 0,
        		0, 0, 0,
        };
        // mn is a 3x3 column-major array filled from the model-view product just computed; it has
        // to be filled before the normalMatrix upload below.
        MatrixUtilities.getMatrix3InverseTranspose(mn, otherMvMatrix);
        // Set shared uniforms.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        
        // Set shared uniforms.
        GLES20.glUniformMatrix4fv(mMatrixHandle, 1, false, meshWorldMatrix, 0);

        // Set shared uniforms.
        GLES20.glUniformMatrix4fv(vMatrixHandle, 1, false, cameraWorldMatrix, 0);

        // Set shared uniforms.
        GLES20.glUniformMatrix3fv(normalMatrixHandle, 1, false, mn, 0);

        // These unit numbers must match the glActiveTexture calls in the mesh loop: unit 0 holds
        // the direction texture and unit 1 the diffuse texture.
        GLES20.glUniform1i(tangentTextureSamplerLocation, 0);
        
        GLES20.glUniform1i(diffuseTextureSamplerLocation, 1);
        
        // Both light directions are fixed and mirrored across x (-5 versus 5); they need not be
        // unit length because the shader normalises them after the view transform.
        float dir[] = new float[]{ -5.0f, -5.0f, 20.0f};
        GLES20.glUniform3fv(lightDirectionId, 1, dir, 0);

        float dir2[] = new float[]{ 5.0f, -5.0f, 20.0f};
        GLES20.glUniform3fv(lightDirection2Id, 1, dir2, 0);
        
        GLES20.glUniform4fv(color1Id, 1, color1, 0);
        
        GLES20.glUniform4fv(color2Id, 1, color2, 0);
        
        // customR fills uniform A, and both of its components are divisors in getIntensity, so
        // they must be non-zero.
        GLES20.glUniform2fv(RId, 1, customR, 0);
        // Set per-mesh uniforms and draw.
        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                // Set per-mesh uniforms.
                
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Each attribute is read as tightly packed floats: positions and normals use 3 * 4
                // = 12 bytes per vertex, and texture coordinates use 2 * 4 = 8 bytes.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices());
                
                GLES20.glEnableVertexAttribArray(normalHandle);
                GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getNormals());
                
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.getTexCoords());

                // The direction texture is bound on unit 0; when a material has none, whatever is
                // already bound on that unit is sampled.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                if(mesh.getMaterial().getTangentTexture()!=null)
                {
                	mesh.getMaterial().getTangentTexture().bind();
                }
            		
                // Unit 1 is made active first, so a bind issued inside bindDiffuseTexture lands on
                // the diffuse sampler's unit.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                if(mesh.getMaterial().getDiffuseTexture()!=null)
                	StyleElementFactory.bindDiffuseTexture(mesh);
                
                // Draw the mesh.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
        // Making unit 0 active again means texture binds made after this draw go to unit 0 rather
        // than the diffuse unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
    
    @Override
    public void initialize() {
        // Load the vertex and fragment shaders.
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);
        
        // Create the shader program.
        programId = GLES20.glCreateProgram();
        // A zero id means no program object exists, so construction fails before the locations are
        // queried.
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        
        // Attach the vertex and fragment shaders to the program.
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        
        // Link and use the program.
        GLES20.glLinkProgram(programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure the half-built program is deleted and the id reset before throwing.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }
        GLES20.glUseProgram(programId);
        
        // Obtain uniform and attribute handles.
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "modelViewProjectionMatrix");
        
        normalMatrixHandle = GLES20.glGetUniformLocation(programId, "normalMatrix");
        
        mMatrixHandle = GLES20.glGetUniformLocation(programId, "modelMatrix");
        
        vMatrixHandle = GLES20.glGetUniformLocation(programId, "viewMatrix");
        
        lightDirectionId = GLES20.glGetUniformLocation(programId, "LightDir");
        
        lightDirection2Id = GLES20.glGetUniformLocation(programId, "LightDir2");
        
        tangentTextureSamplerLocation = GLES20.glGetUniformLocation(programId, "anisoDirectionTexture");

        diffuseTextureSamplerLocation = GLES20.glGetUniformLocation(programId, "diffuseTexture");
        
        color1Id = GLES20.glGetUniformLocation(programId, "color1");
        
        color2Id = GLES20.glGetUniformLocation(programId, "color2");
        
        // The slope uniform is named A in the shader and tracked here as RId.
        RId = GLES20.glGetUniformLocation(programId, "A");
        
        positionHandle = GLES20.glGetAttribLocation(programId, "vertPositionModelspace");
        // The attribute arrays are enabled once here, and draw enables them again for each mesh
        // before setting its pointers.
        GLES20.glEnableVertexAttribArray(positionHandle);
        
        normalHandle = GLES20.glGetAttribLocation(programId, "vertNormalModelspace");
        GLES20.glEnableVertexAttribArray(normalHandle);
        
        texCoordHandle = GLES20.glGetAttribLocation(programId, "vertexUV");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
