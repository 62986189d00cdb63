/*
 * Compiles a GLES 2.0 program that transforms positions by one MVP matrix and colours each
 * fragment by hard-light blending one sampled texture over another, then draws the meshes of a
 * model's objects with it. The constructor links the program and caches attribute and uniform
 * locations through initialize. draw reuses those locations on each call. It sets the matrix and
 * strength uniforms once, then, for each mesh, points the attributes at its buffers, binds
 * textures and issues a triangle draw. destroy deletes the program and zeroes the cached
 * locations, so draw needs a fresh initialize after it.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.util.Iterator;
import java.util.List;

public class HardLightBlendTextureProgram extends Program {

    public static final boolean CHECK_GL_ERRORS = false;
    /**
     * Positions arrive as three floats per vertex, so GL fills the vec4's w with 1 before the MVP
     * multiply, and only the st pair of the texture coordinate reaches the fragment stage.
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
     * overlayBlend picks its branch on its first argument: base 0.25 with blend 0.6 gives
     * 2*0.25*0.6 = 0.3, and base 0.75 with blend 0.6 gives 1-2*0.25*0.4 = 0.8. hardLightBlend
     * swaps the arguments so the branch follows the blend layer, then mixes linearly with the base
     * by opacity. Opacity is the hard-light texel alpha times u_hardLightAlpha, so 0.5 and 0.5
     * give a 0.25 mix, and the output alpha is always the base texel's alpha.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform sampler2D u_hardLightTexture;\n" +
                    "uniform float u_hardLightAlpha;\n" +
                    "varying vec2 v_texCoord;\n" +
                         "   float overlayBlend(float base, float blend) {\n" +
                            "       return base<0.5?(2.0*base*blend):(1.0-2.0*(1.0-base)*(1.0-blend));\n" +
                         "   }\n" +
                         "   vec3 overlayBlend(vec3 base, vec3 blend) {\n" +
                            "       return vec3(overlayBlend(base.r, blend.r), overlayBlend(base.g, blend.g), overlayBlend(base.b, blend.b));\n" +
                         "   }\n" +
                         "   vec3 overlayBlend(vec3 base, vec3 blend, float opacity) {\n" +
                            "       return (overlayBlend(base, blend) * opacity + base * (1.0 - opacity));\n" +
                         "   }\n" +
                         "   vec4 overlayBlend(vec4 base, vec4 blend) {\n" +
                            "       return vec4(overlayBlend(base.rgb, blend.rgb, blend.a), base.a);\n" +
                         "   }\n" +
                         "   vec3 hardLightBlend(vec3 base, vec3 blend) {\n" +
                            "       return overlayBlend(blend, base);\n" +
                         "   }\n" +
                         "   vec3 hardLightBlend(vec3 base, vec3 blend, float opacity) {\n" +
                            "       return (hardLightBlend(base, blend) * opacity + base * (1.0 - opacity));\n" +
                         "   }\n" +
                         "   vec4 hardLightBlend(vec4 base, vec4 blend) {\n" +
                            "       return vec4(hardLightBlend(base.rgb, blend.rgb, blend.a), base.a);\n" +
                         "   }\n" +
                    "void main() {\n" +
                    "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
                    "    vec4 hardLightTextureColor = texture2D(u_hardLightTexture, v_texCoord);\n" +
                    "    float alpha = hardLightTextureColor.a * u_hardLightAlpha;\n" +
                    "    gl_FragColor = vec4(hardLightBlend(baseTextureColor.rgb, hardLightTextureColor.rgb, alpha), baseTextureColor.a);\n" +
                    "}\n";

    /**
     * Locations cached by initialize; a uniform location is -1 when the linked program has no
     * active variable of that name, and GL ignores uniform updates sent to -1.
     */
    public int mvpMatrixHandle;
    public int hardLightAlphaHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int baseTextureSamplerHandle;
    public int hardLightTextureSamplerHandle;

    /**
     * Links the program at construction, so a GLES context must be current on the calling thread,
     * and a failed link throws IllegalStateException out of the constructor.
     */
    public HardLightBlendTextureProgram() {
        super();
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();

        // After deletion the id and every cached location are zeroed; initialize must run again
        // before draw can use them.
        GLES20.glDeleteProgram(programId);
        programId = 0;

        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureSamplerHandle = 0;
        hardLightTextureSamplerHandle = 0;
        hardLightAlphaHandle = 0;
    }

    /**
     * Full strength: the blend opacity then equals the hard-light texel's own alpha.
     */
    public void draw(Model model, Texture baseTexture, float[] mvpMatrix) {
        draw(model, baseTexture, mvpMatrix, 1.0f);
    }

    /**
     * Uniforms are set once per call because they hold for the whole program, while vertex
     * attributes and textures change per mesh inside the loop.
     */
    public void draw(Model model, Texture baseTexture, float[] mvpMatrix, float hardLightAlpha) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniform1f(hardLightAlphaHandle, hardLightAlpha);

        // u_baseTexture samples texture unit 0.
        GLES20.glUniform1i(baseTextureSamplerHandle, 0);

        int hardLightTextureTextureUnit = 1;
        // The hard-light sampler location, its unit and the model are handed to
        // StyleElementFactory, and each element of the raw iterator it returns is cast to an
        // engine Object.
        Iterator iterator = StyleElementFactory.getObjectIterator(hardLightTextureSamplerHandle, hardLightTextureTextureUnit, model);
        while(iterator.hasNext()) {
            com.solrerio.engine.Object object = (com.solrerio.engine.Object) iterator.next();
            List<Mesh> meshes = object.getMeshes();
            Iterator<Mesh> meshIterator = meshes.iterator();
            while(meshIterator.hasNext()) {
                Mesh mesh = meshIterator.next();
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Stride 12 bytes is three 4-byte floats per position; the texture-coordinate
                // stride below is 8 bytes, two floats.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                int baseTextureTextureUnit = 1;
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + baseTextureTextureUnit);
                baseTexture.bind();


                // Unit 0 is made active again after baseTexture is bound on unit 1, so the diffuse
                // bind below lands on unit 0 and leaves unit 1 untouched.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // A mesh without a diffuse texture leaves unit 0 holding whatever was last bound
                // there.
                if(mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Non-indexed triangles: every three consecutive vertices form one triangle.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    /**
     * Compiles both embedded shaders, links them and caches the locations; on link failure the
     * program is deleted, programId reset to 0 and IllegalStateException thrown.
     */
    @Override
    public void initialize() {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        // Set program as the current OpenGL state, then pre-query program variable locations.
        GLES20.glUseProgram(programId);

        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");

        baseTextureSamplerHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");

        hardLightTextureSamplerHandle = GLES20.glGetUniformLocation(programId, "u_hardLightTexture");

        hardLightAlphaHandle = GLES20.glGetUniformLocation(programId, "u_hardLightAlpha");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");

        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");

        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }

}
