package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.util.Iterator;

/**
 * A program which draws a model's diffuse texture multiply-blended with a second texture.
 */
public class MultiplyBlendTextureProgram extends Program {
    /**
     * Only declared here; no code in this class reads it.
     */
    public static final boolean CHECK_GL_ERRORS = false;
    public int mvpMatrixHandle;
    public int baseTextureHandle;
    public int multiplyTextureHandle;
    public int overlayTextureHandle;
    public int multiplyAlphaHandle;
    public int positionHandle;
    public int texCoordHandle;


    /**
     * The constructor compiles and links the shaders at once, so it needs a current GL context on
     * the calling thread.
     */
    public MultiplyBlendTextureProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        // The program id is zeroed after deletion, so a later draw uses program 0 rather than a
        // deleted name.
        GLES20.glDeleteProgram(programId);
        programId = 0;

        mvpMatrixHandle = 0;
        multiplyAlphaHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureHandle = 0;
        multiplyTextureHandle = 0;
        overlayTextureHandle = 0;
    }

    /**
     * Draw a model using MVP matrix with a fully opaque multiply texture.
     *
     * @param model     The model to draw.
     * @param texture   The texture multiplied over the model.
     * @param mvpMatrix The model view projection matrix.
     */
    public void draw(Model model, Texture texture, float[] mvpMatrix) {
        // A multiply alpha of 1.0 leaves the multiply texture alpha unscaled.
        draw(model, texture, mvpMatrix, 1.0f);
    }

    /**
     * Draw a model using MVP matrix and a multiply texture.
     *
     * @param model         The model to draw.
     * @param texture       The texture multiplied over the model.
     * @param mvpMatrix     The model view projection matrix.
     * @param multiplyAlpha The alpha factor applied to the multiply texture.
     */
    public void draw(Model model, Texture texture, float[] mvpMatrix, float multiplyAlpha) {
        // Start using the program.  No other programs can be active at the same time.
        GLES20.glUseProgram(programId);

        // Set the MVP matrix for the vertex shader from mvpMatrix array.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // Set multiply alpha shader uniform value.
        GLES20.glUniform1f(multiplyAlphaHandle, multiplyAlpha);

        // base texture sampler reads texture unit 0
        GLES20.glUniform1i(baseTextureHandle, 0);

        // multiply texture sampler reads texture unit 1
        GLES20.glUniform1i(multiplyTextureHandle, 1);

        // StyleElementFactory.getObjectIterator is given the overlay sampler location and unit 2, so the overlay
        // texture is handled there per object, apart from units 0 and 1 used below.
        Iterator<com.solrerio.engine.Object> objectsIter = StyleElementFactory.getObjectIterator(overlayTextureHandle, 2, model);
        while (objectsIter.hasNext()) {
            com.solrerio.engine.Object object = objectsIter.next();
            for (Mesh mesh : object.getMeshes()) {

                // Enable a handle to the vertices.
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Three floats per vertex, a stride of 12 bytes; this must match the layout of the
                // mesh vertex buffer.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                // Enable a handle to the texture coordinates.
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                // Two floats per texture coordinate, 8 bytes apart; the shader declares a vec4, so
                // the missing third and fourth components default to 0 and 1.
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // bind multiply texture
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1);
                // The multiply texture is bound to unit 1 before unit 0 is made active, so the
                // base texture bind below cannot replace it.
                texture.bind();

                // bind base texture
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 0);
                // A mesh without a diffuse texture draws with whatever texture unit 0 still holds
                // from an earlier bind.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Render the mesh.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            } // for meshes
        } // for objects
    }

    @Override
    public void initialize() {
        // Load the shaders
        int vertexShader = Program.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = Program.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        // Create the program
        programId = GLES20.glCreateProgram();

        // glCreateProgram returns 0 on failure, and nothing else can be attached or linked then.
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        // Attach the shaders and link the program
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);

        // Check the link status
        int linkStatus[] = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On a failed link the program is deleted and its id reset before throwing, so no
        // half-built program is kept.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        // Start using the program.
        GLES20.glUseProgram(programId);

        // Get the uniform locations
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        baseTextureHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");
        multiplyTextureHandle = GLES20.glGetUniformLocation(programId, "u_multiplyBlendTexture");
        // Neither shader declares u_colorOverlayBlendTexture, so this lookup yields -1, and
        // uniform calls with -1 are ignored by GL.
        overlayTextureHandle = GLES20.glGetUniformLocation(programId, "u_colorOverlayBlendTexture");
        multiplyAlphaHandle = GLES20.glGetUniformLocation(programId, "u_multiplyAlpha");

        // Get the attribute locations
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // This enable happens once at setup; draw enables both attributes again per mesh.
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }

    /**
     * Code for the vertex shader.
     */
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
     * Code for the fragment shader.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform sampler2D u_multiplyBlendTexture;\n" +
                    "uniform float u_multiplyAlpha;\n" +
                    "uniform float u_colorOverlayAlpha;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
                    "    vec4 multiplyTextureColor = texture2D(u_multiplyBlendTexture, v_texCoord);\n" +
                    "    multiplyTextureColor.a = multiplyTextureColor.a * u_multiplyAlpha;\n" +
                    "    gl_FragColor = multiplyTextureColor * baseTextureColor + multiplyTextureColor * (1.0 - baseTextureColor.a) + baseTextureColor * (1.0 - multiplyTextureColor.a);\n" +
                    "}\n";
}
