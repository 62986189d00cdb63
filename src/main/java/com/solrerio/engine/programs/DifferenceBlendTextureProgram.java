/*
 * Compiles a GL program that draws a model's meshes with a difference blend between each mesh's
 * diffuse texture and one shared destination texture. The constructor runs initialize, which links
 * the shaders and caches the uniform and attribute handles that draw later uses. Because linking
 * happens in the constructor, a GL context must be current on the calling thread. For each mesh,
 * draw points the attributes at that mesh's buffers, binds its diffuse texture to unit 0 and
 * issues one draw call. destroy deletes the program and resets every handle to 0.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.util.Iterator;

public class DifferenceBlendTextureProgram extends Program {
    public static final String VERTEX_SHADER_CODE = "" +
    "uniform mat4 u_mvpMatrix;\n" +
    "attribute vec4 a_position;\n" +
    "attribute vec4 a_texCoord;\n" +
    "varying vec2 v_texCoord;\n" +
    "void main() {\n" +
    "    gl_Position = u_mvpMatrix * a_position;\n" +
    "    v_texCoord = a_texCoord.st;\n" +
    "}\n";
    /**
     * Output RGB is the per-channel absolute difference premultiplied by the destination alpha,
     * and the base alpha is ignored; e.g. destination (0.8, 0.5, 0.2, a=0.5) and base (0.3, 0.7,
     * 0.2) give (0.25, 0.1, 0.0, 0.5).
     */
    public static final String FRAGMENT_SHADER_CODE = "" +
    "precision mediump float;\n" +
    "uniform sampler2D u_baseTexture;\n" +
    "uniform sampler2D u_destinationTexture;\n" +
    "varying vec2 v_texCoord;\n" +
    "void main() {\n" +
    "vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
    "vec4 destinationTextureColor = texture2D(u_destinationTexture, v_texCoord);\n" +
    "gl_FragColor = vec4(abs(destinationTextureColor.rgb - baseTextureColor.rgb) * destinationTextureColor.a, destinationTextureColor.a);\n" +
    "}\n";
    public static final boolean CHECK_GL_ERRORS = false;
    public int baseTextureSamplerHandle;
    public int destinationTextureSamplerHandle;
    public int mvpMatrixHandle;
    public int positionHandle;
    public int texCoordHandle;

    public DifferenceBlendTextureProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        // After this the object holds no program, so initialize must run again before draw.
        GLES20.glDeleteProgram(this.programId);
        this.programId = 0;
        this.mvpMatrixHandle = 0;
        this.positionHandle = 0;
        this.texCoordHandle = 0;
        this.baseTextureSamplerHandle = 0;
        this.destinationTextureSamplerHandle = 0;
    }

    public void draw(Model model, Texture texture, float[] mvpMatrix) {
        GLES20.glUseProgram(this.programId);
        GLES20.glUniformMatrix4fv(this.mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // The destination sampler reads unit 1, and that unit is made active before the bind so
        // the texture lands there rather than on unit 0.
        GLES20.glUniform1i(this.destinationTextureSamplerHandle, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        texture.bind();
        Iterator it = model.getObjects().iterator();
        while (it.hasNext()) {
            Iterator meshIt = ((com.solrerio.engine.Object) it.next()).getMeshes().iterator();
            while (meshIt.hasNext()) {
                Mesh mesh = (Mesh) meshIt.next();
                // Stride 12 is three 4-byte floats per position and stride 8 two floats per
                // texture coordinate, so both buffers must be tightly packed.
                GLES20.glEnableVertexAttribArray(this.positionHandle);
                GLES20.glVertexAttribPointer(this.positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());
                GLES20.glEnableVertexAttribArray(this.texCoordHandle);
                GLES20.glVertexAttribPointer(this.texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());
                // Unit 0 is switched to only after the shared texture is bound, so per-mesh
                // diffuse binds do not replace the destination texture on unit 1.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    GLES20.glUniform1i(this.baseTextureSamplerHandle, 0);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    mesh.getMaterial().getDiffuseTexture().bind();
                }
                // GL_TRIANGLES reads the vertices in groups of three, so each triple forms one
                // separate triangle.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        int vertexShader = loadShader(35633, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(35632, FRAGMENT_SHADER_CODE);
        this.programId = GLES20.glCreateProgram();
        if (this.programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        int[] linkStatus;
        GLES20.glAttachShader(this.programId, vertexShader);
        GLES20.glAttachShader(this.programId, fragmentShader);
        GLES20.glLinkProgram(this.programId);
        linkStatus = new int[1];
        GLES20.glGetProgramiv(this.programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure the program is deleted and the id cleared before throwing, so no partly
        // built program stays referenced.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(this.programId);
            this.programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }
        GLES20.glUseProgram(this.programId);
        // These handles are looked up once here, and draw uses them on every call without querying
        // again.
        this.mvpMatrixHandle = GLES20.glGetUniformLocation(this.programId, "u_mvpMatrix");
        this.positionHandle = GLES20.glGetAttribLocation(this.programId, "a_position");
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        this.texCoordHandle = GLES20.glGetAttribLocation(this.programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(this.texCoordHandle);
        this.baseTextureSamplerHandle = GLES20.glGetUniformLocation(this.programId, "u_baseTexture");
        this.destinationTextureSamplerHandle = GLES20.glGetUniformLocation(this.programId, "u_destinationTexture");
    }
}
