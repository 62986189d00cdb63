/*
 * Draws each mesh of a model with a GLES 2.0 shader that lays one overlay-blend texture and then
 * one multiply-blend texture over the base texture, all sampled at the mesh's texture coordinates.
 * The constructor runs initialize, which links the shaders and stores uniform and attribute
 * locations in public fields. draw uploads the matrix, strengths and sampler units, binds the two
 * layer textures to units 1 and 2 for every mesh and issues one glDrawArrays per mesh. destroy
 * deletes the program and zeros those fields, so initialize must run again before the next draw.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.util.Iterator;

public class OverlayBlendTextureAndMultiplyBlendTextureProgram extends Program {
    public static final boolean CHECK_GL_ERRORS = false;
    /**
     * Per channel, overlay darkens where the base is below 0.5 (2*base*blend) and lightens
     * otherwise (1-2*(1-base)*(1-blend)). It then mixes with the base by the overlay alpha times
     * its strength, keeping the base alpha. Example: a blend of 0.5 keeps base 0.25 at 2*0.25*0.5
     * = 0.25 and base 0.75 at 1-2*0.25*0.5 = 0.75, while a blend of 1.0 lifts base 0.25 to 0.5.
     * The multiply layer, scaled whole by its strength, then combines as M*B + M*(1-B.a) +
     * B*(1-M.a); at strength 0 the overlay result passes through unchanged.
     */
    public static final String FRAGMENT_SHADER_CODE = "precision mediump float;\nuniform sampler2D u_baseTexture;\nuniform sampler2D u_multiplyBlendTexture;\nuniform sampler2D u_colorOverlayBlendTexture;\nuniform float u_multiplyAlpha;\nuniform float u_colorOverlayAlpha;\nvarying vec2 v_texCoord;\nfloat blendOverlay(float base, float blend) {\n    return base < 0.5 ? (2.0 * base * blend) : (1.0 - 2.0 * (1.0 - base) * (1.0 - blend));\n}\nvec3 blendOverlay(vec3 base, vec3 blend) {\n    return vec3(blendOverlay(base.r, blend.r), blendOverlay(base.g, blend.g), blendOverlay(base.b, blend.b));\n}\nvec3 blendOverlay(vec3 base, vec3 blend, float opacity) {\n    return (blendOverlay(base, blend) * opacity + base * (1.0 - opacity));\n}\nvoid main() {\n    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n    vec4 multiplyTextureColor = texture2D(u_multiplyBlendTexture, v_texCoord);\n    vec4 colorOverlayTextureColor = texture2D(u_colorOverlayBlendTexture, v_texCoord);\n    multiplyTextureColor = multiplyTextureColor * u_multiplyAlpha;\n    colorOverlayTextureColor.a = colorOverlayTextureColor.a * u_colorOverlayAlpha;\n    vec4 output1 = vec4(blendOverlay(baseTextureColor.rgb, colorOverlayTextureColor.rgb, colorOverlayTextureColor.a), baseTextureColor.a);\n    gl_FragColor = multiplyTextureColor * output1 + multiplyTextureColor * (1.0 - output1.a) + output1 * (1.0 - multiplyTextureColor.a);\n}\n";
    /**
     * Only .st of the four-component attribute is used, matching the two floats per vertex that
     * draw supplies.
     */
    public static final String VERTEX_SHADER_CODE = "uniform mat4 u_mvpMatrix;\nattribute vec4 a_position;\nattribute vec4 a_texCoord;\nvarying vec2 v_texCoord;\nvoid main() {\n    gl_Position = u_mvpMatrix * a_position;\n    v_texCoord = a_texCoord.st;\n}\n";
    /**
     * Locations cached by initialize and read by draw. A name missing from the linked program
     * yields -1, whose uniform uploads GL ignores.
     */
    public int baseTextureHandle;
    public int multiplyAlphaHandle;
    public int multiplyTextureHandle;
    public int mvpMatrixHandle;
    public int overlayAlphaHandle;
    public int overlayTextureHandle;
    public int positionHandle;
    public int texCoordHandle;

    /**
     * Builds the GL program at once, so construction needs a current GLES 2.0 context and throws
     * IllegalStateException if creating or linking the program fails.
     */
    public OverlayBlendTextureAndMultiplyBlendTextureProgram() {
        initialize();
    }

    @Override // com.solrerio.engine.programs.Program
    public void destroy() {
        // The base class is torn down first, then the program is deleted and each cached location
        // is reset to 0.
        super.destroy();
        GLES20.glDeleteProgram(this.programId);
        this.programId = 0;
        this.mvpMatrixHandle = 0;
        this.multiplyAlphaHandle = 0;
        this.overlayAlphaHandle = 0;
        this.positionHandle = 0;
        this.texCoordHandle = 0;
        this.baseTextureHandle = 0;
        this.multiplyTextureHandle = 0;
        this.overlayTextureHandle = 0;
    }

    /**
     * Draws with both layers at full strength.
     */
    public void draw(Model model, Texture overlayBlendTexture, Texture multiplyBlendTexture, float[] matrix) {
        draw(model, overlayBlendTexture, multiplyBlendTexture, matrix, 1.0f, 1.0f);
    }

    public void draw(Model model, Texture overlayBlendTexture, Texture multiplyBlendTexture, float[] matrix, float overlayAlpha, float multiplyAlpha) {
        // Uniform uploads go to the program in use, so it is selected first; transpose must be
        // false in GLES 2.0.
        GLES20.glUseProgram(this.programId);
        GLES20.glUniformMatrix4fv(this.mvpMatrixHandle, 1, false, matrix, 0);
        GLES20.glUniform1f(this.multiplyAlphaHandle, multiplyAlpha);
        GLES20.glUniform1f(this.overlayAlphaHandle, overlayAlpha);
        // Sampler units are base 0 and multiply 1, matching the glActiveTexture units in the loop.
        GLES20.glUniform1i(this.baseTextureHandle, 0);
        GLES20.glUniform1i(this.multiplyTextureHandle, 1);
        // The overlay sampler handle and unit 2, where overlayBlendTexture is bound below, go to
        // StyleElementFactory with the model; the iterator yields engine Objects.
        Iterator it = StyleElementFactory.getObjectIterator(this.overlayTextureHandle, 2, model);
        while (it.hasNext()) {
            for (Mesh mesh : ((com.solrerio.engine.Object) it.next()).getMeshes()) {
                GLES20.glEnableVertexAttribArray(this.positionHandle);
                // Positions are three floats per vertex (stride 12 bytes), and texture coordinates
                // are two floats (stride 8 bytes).
                GLES20.glVertexAttribPointer(this.positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());
                GLES20.glEnableVertexAttribArray(this.texCoordHandle);
                GLES20.glVertexAttribPointer(this.texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());
                // Binding works down from unit 2 so that unit 0 is the active unit last.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                overlayBlendTexture.bind();
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                multiplyBlendTexture.bind();
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // A diffuse texture bound here lands on unit 0, which u_baseTexture samples.
                // Without one, unit 0 keeps its previous texture.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }
                // Non-indexed triangles: getNumVertices consecutive vertices, three per triangle.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override // com.solrerio.engine.programs.Program
    public void initialize() {
        // 35633 and 35632 are the GL_VERTEX_SHADER and GL_FRAGMENT_SHADER type constants.
        int vertexShader = loadShader(35633, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(35632, FRAGMENT_SHADER_CODE);
        this.programId = GLES20.glCreateProgram();
        if (this.programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(this.programId, vertexShader);
        GLES20.glAttachShader(this.programId, fragmentShader);
        GLES20.glLinkProgram(this.programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(this.programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On a failed link the program is deleted and programId zeroed before throwing.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(this.programId);
            this.programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }
        GLES20.glUseProgram(this.programId);
        this.mvpMatrixHandle = GLES20.glGetUniformLocation(this.programId, "u_mvpMatrix");
        this.baseTextureHandle = GLES20.glGetUniformLocation(this.programId, "u_baseTexture");
        this.multiplyTextureHandle = GLES20.glGetUniformLocation(this.programId, "u_multiplyBlendTexture");
        this.overlayTextureHandle = GLES20.glGetUniformLocation(this.programId, "u_colorOverlayBlendTexture");
        this.multiplyAlphaHandle = GLES20.glGetUniformLocation(this.programId, "u_multiplyAlpha");
        this.overlayAlphaHandle = GLES20.glGetUniformLocation(this.programId, "u_colorOverlayAlpha");
        this.positionHandle = GLES20.glGetAttribLocation(this.programId, "a_position");
        // Both attribute arrays are also re-enabled for every mesh in draw.
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        this.texCoordHandle = GLES20.glGetAttribLocation(this.programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(this.texCoordHandle);
    }
}
