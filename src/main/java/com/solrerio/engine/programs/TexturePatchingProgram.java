package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.util.Iterator;

/**
 * Draws a model's diffuse texture with a patch texture laid over it: where the patch has alpha it
 * covers the base, elsewhere the base shows through.
 */
public class TexturePatchingProgram extends Program {
    public static final String TAG = "TexturePatchingProgram";
    public static final boolean CHECK_GL_ERRORS = false;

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
     * Both textures are premultiplied, so the patch goes over the base as P + B * (1 - Pa).
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform sampler2D u_patchTexture;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 baseColor = texture2D(u_baseTexture, v_texCoord);\n" +
                    "    vec4 patchColor = texture2D(u_patchTexture, v_texCoord);\n" +
                    "    gl_FragColor = patchColor + baseColor * (1.0 - patchColor.a);\n" +
                    "}\n";

    public int mvpMatrixHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int baseTextureHandle;
    public int patchTextureHandle;

    public TexturePatchingProgram() {
        // Compiles and looks up handles at once, so the object must be made on a thread with a
        // current GL context.
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureHandle = 0;
        patchTextureHandle = 0;
    }

    /**
     * Draws the model's diffuse texture with patchTexture over it. Texture units: 0 diffuse (base)
     * texture, 1 patch texture.
     */
    public void draw(Model model, Texture patchTexture, float[] mvpMatrix) {
        // Set on every draw, since another program may have been made current since initialize.
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // u_baseTexture samples unit 0, where each mesh's diffuse texture is bound below.
        GLES20.glUniform1i(baseTextureHandle, 0);

        // The patch is the same for every mesh, so it is bound once on unit 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        patchTexture.bind();

        Iterator<com.solrerio.engine.Object> objectIterator = StyleElementFactory.getObjectIterator(patchTextureHandle, 1, model);
        while (objectIterator.hasNext()) {
            com.solrerio.engine.Object object = objectIterator.next();
            for (Mesh mesh : object.getMeshes()) {
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Three floats per vertex, a stride of 12 bytes; a_position is a vec4, so GL fills
                // w with 1.0.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                // Two floats per vertex, a stride of 8 bytes; the shader reads only .st.
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Unit 0 is made active so the diffuse bind cannot replace the patch.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // With no diffuse texture, unit 0 keeps whatever texture was last bound there, and
                // that is what the base samples.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Non-indexed: every three vertices from the start of the buffers make one
                // triangle.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        // Compiles and links both shaders; a link failure throws IllegalStateException.
        programId = Program.programFromSrc(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE);
        GLES20.glUseProgram(programId);

        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        baseTextureHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");
        patchTextureHandle = GLES20.glGetUniformLocation(programId, "u_patchTexture");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // Enabling here only sets state; draw enables both arrays again for each mesh.
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
