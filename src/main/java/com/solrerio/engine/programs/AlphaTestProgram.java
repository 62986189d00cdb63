/*
 * Draws every mesh of a model with a textured shader that discards nearly transparent fragments,
 * so no colour or depth is written for them. The constructor compiles and links the program at
 * once through initialize, so a current GLES context is needed on the calling thread. initialize
 * also stores the uniform and attribute locations that draw later feeds. draw uploads one MVP
 * matrix for the whole model. Then, for each mesh, it points the attributes at that mesh's
 * buffers, binds its diffuse texture if it has one, and draws triangles. destroy deletes the
 * program and zeroes the stored locations.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class AlphaTestProgram extends Program {
    
    public static final boolean CHECK_GL_ERRORS = false;
    
    // @formatter:off
    public static final String VERTEX_SHADER_CODE =
        "uniform mat4 u_mvpMatrix;\n" +
        "attribute vec4 a_position;\n" +
        "attribute vec4 a_texCoord;\n" +
        "varying vec2 v_texCoord;\n" +
        "void main() {\n" +
        "    gl_Position = u_mvpMatrix * a_position;\n" +
        "    v_texCoord = a_texCoord.st;\n" +
        "}\n";

    /**
     * Any texel with alpha under 0.01 is dropped outright; every other texel is written with its
     * sampled alpha unchanged, so partially transparent texels keep their alpha.
     */
    public static final String FRAGMENT_SHADER_CODE =
    	"precision mediump float;\n" +
        "uniform sampler2D u_texture;\n" +
        "varying vec2 v_texCoord;\n" +
        "void main() {\n" +
        "    vec4 color = texture2D(u_texture, v_texCoord);\n" +
        "    if (color.a < 0.01) {\n" +
        "        discard;\n" +
        "    } else {\n" +
        "        gl_FragColor = color;\n" +
        "    }\n" +
        "}\n";
    // @formatter:on
    
    public int mvpMatrixHandle;
    public int positionHandle;
    public int texCoordHandle;
    
    
    public AlphaTestProgram() {
        super();
        initialize();
    }
    
    @Override
    public void destroy() {
        super.destroy();
        
        GLES20.glDeleteProgram(programId);
        // Zeroing the id and the handles after deletion leaves the instance holding no reference
        // to the deleted program.
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
    }
    
    public void draw(final Model model, final float[] mvpMatrix) {
        
        GLES20.glUseProgram(programId);
        

        // Set shared uniforms.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        
        // Set per-mesh uniforms and draw.
        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                // Set per-mesh uniforms.
                
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Positions are read as tightly packed xyz floats: a stride of 3 * 4 = 12 bytes is
                // three 4-byte floats per vertex; texture coordinates below use 2 * 4 = 8 bytes
                // for st.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices());
                
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.getTexCoords());

                // When the material has no diffuse texture, whatever texture is already bound is
                // sampled for this mesh.
                if(mesh.getMaterial().getDiffuseTexture() !=null)
                	StyleElementFactory.bindDiffuseTexture(mesh);
                
                // Draw the mesh.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }
    
    @Override
    public void initialize() {
        // Load the vertex and fragment shaders.
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);
        
        // Create the shader program.
        programId = GLES20.glCreateProgram();
        // A zero id means no program object exists, so construction fails before any later GL call
        // can use it.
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
        // On link failure the half-built program is deleted and the id reset before throwing, so
        // the instance keeps no stale id.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }
        GLES20.glUseProgram(programId);
        
        // Obtain uniform and attribute handles.
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        
        // The attribute arrays are enabled once here, and draw enables them again for each mesh
        // before setting its pointers.
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);
        
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
