/*
 * Builds and runs a GLES 2.0 program that draws a base texture combined with a rotating overlay
 * texture on every mesh of a Model. The constructor, and again initialize, compile both shader
 * sources, link them, and store each uniform and attribute location in the fields that draw then
 * feeds. All calls need a current GL context on the calling thread. destroy deletes the program
 * and zeroes the id and locations.
 */
package app.watchface.tacticalsport2;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;
import com.solrerio.engine.programs.Program;

public final class TintOverlayProgram extends Program {

    /**
     * Transforms each position by u_mvpMatrix and passes only the s and t components of a_texCoord
     * to the fragment stage.
     */
    public static String vertexShaderSource =
            "uniform mat4 u_mvpMatrix;\n"
                    + "attribute vec4 a_position;\n"
                    + "attribute vec4 a_texCoord;\n"
                    + "varying vec2 v_texCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = u_mvpMatrix * a_position;\n"
                    + "    v_texCoord = a_texCoord.st;\n"
                    + "}\n";

    /**
     * The overlay is sampled at coordinates turned about (0.5, 0.5) by u_angle degrees. Because
     * the mat2 is filled column by column, an angle of 90 maps (1, 0.5) to (0.5, 0). The output
     * depends on the alpha tests. Where the overlay is transparent, the pixel is fully
     * transparent. Where both textures have alpha, the pixel is vec4(a) for overlay alpha a, so
     * 0.5 gives (0.5, 0.5, 0.5, 0.5). Where only the overlay shows, the pixel is the overlay times
     * u_tintColor.
     */
    public static String fragmentShaderSource =
            "precision highp float;\n"

                    + "uniform sampler2D u_baseTexture;\n"
                    + "uniform sampler2D u_overlayTexture;\n"

                    + "uniform float u_angle;\n"
                    + "uniform vec4 u_tintColor;\n"
                    + "varying vec2 v_texCoord;\n"
                    + "const float PI = 3.141592653589793;\n"
                    + "vec2 rotateUV(vec2 uv, float degrees) {\n"
                    + "   float radians = degrees * PI / 180.0;\n"
                    + "   float s = sin(radians);\n"
                    + "   float c = cos(radians);\n"
                    + "   mat2 rotationMatrix = mat2(c, -s, s, c);\n"
                    + "   uv -= 0.5;\n"
                    + "   uv = rotationMatrix * uv;\n"
                    + "   uv += 0.5;\n"
                    + "   return uv;\n"
                    + "}\n"

                    + "void main() {\n"
                    + "    vec2 rotateCoord = v_texCoord;\n"
                    + "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n"
                    + "    rotateCoord = rotateUV(rotateCoord, u_angle);\n"
                    + "    vec4 overlayTextureColor = texture2D(u_overlayTexture, rotateCoord);\n"
                    + "    vec4 sum = baseTextureColor * u_tintColor;\n"
                    + "    if (overlayTextureColor.a > 0.) {\n"
                    + "       if (baseTextureColor.a > 0.) {\n"
                    + "           sum = vec4(1.0) * overlayTextureColor.a;\n"
                    + "       } else {\n"
                    + "           sum = overlayTextureColor * u_tintColor;\n"
                    + "       }\n"
                    + "    } else {\n"
                    + "       sum = vec4(0., 0., 0., 0.);\n"
                    + "    }\n"
                    + "    gl_FragColor = sum;\n"
                    + "}\n";

    /** Uniform location of the model-view-projection matrix. */
    public int mvpMatrixLocation;

    /** Attribute location of the position. */
    public int positionLocation;

    /** Attribute location of the texture coordinates. */
    public int texCoordLocation;

    /**
     * Filled after linking. glGetUniformLocation gives -1 for a name the linked program does not
     * use, and GL ignores uniform calls made at -1.
     */
    public int angleLocation;
    public int tintColorLocation;
    public int baseTextureLocation;
    public int overlayTextureLocation;

    /**
     * A failed create or link throws IllegalStateException. A failed link deletes the program and
     * resets programId before throwing.
     */
    public TintOverlayProgram() {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);

        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);
        int[] status = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        GLES20.glUniform1i(overlayTextureLocation, 0);

        mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        baseTextureLocation = GLES20.glGetUniformLocation(programId, "u_baseTexture");
        overlayTextureLocation = GLES20.glGetUniformLocation(programId, "u_overlayTexture");

        positionLocation = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionLocation);

        texCoordLocation = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        angleLocation = GLES20.glGetUniformLocation(programId, "u_angle");

        tintColorLocation = GLES20.glGetUniformLocation(programId, "u_tintColor");

    }

    /**
     * Repeats the constructor's build from scratch, replacing programId and every location with
     * those of a newly created and linked program.
     */
    @Override public void initialize() {
        int vertexShader = TintOverlayProgram.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        int fragmentShader = TintOverlayProgram.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);

        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);
        int[] status = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        GLES20.glUniform1i(overlayTextureLocation, 0);

        mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        baseTextureLocation = GLES20.glGetUniformLocation(programId, "u_baseTexture");
        overlayTextureLocation = GLES20.glGetUniformLocation(programId, "u_overlayTexture");

        positionLocation = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionLocation);

        texCoordLocation = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        angleLocation = GLES20.glGetUniformLocation(programId, "u_angle");

        tintColorLocation = GLES20.glGetUniformLocation(programId, "u_tintColor");

    }

    /**
     * Draws the model's diffuse texture as the base (unit 0) with overlayTexture (unit 1) turned by
     * angle degrees about the texture centre, both tinted by tintColor (rgba, at least 4 floats).
     * complicationMap tells which hour labels are showing (1) or hidden (0). The shader has no
     * input for it: the base texture holds only the labels that were drawn, so its alpha already
     * carries what the map records.
     */
    public void draw(Model model, float[] mvpMatrix, float[] tintColor, Texture overlayTexture, float angle, int[] complicationMap) {
        // The program is made current before the glUniform calls, because those calls apply only
        // to the current program.
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniform4fv(tintColorLocation, 1, tintColor, 0);
        GLES20.glUniform1f(angleLocation, angle);

        // Sampler units must match the glActiveTexture calls below: base 0, overlay 1.
        GLES20.glUniform1i(baseTextureLocation, 0);
        GLES20.glUniform1i(overlayTextureLocation, 1);

        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                // Attributes are enabled again for each mesh because enable state is shared GL
                // state that other programs can change between draws.
                GLES20.glEnableVertexAttribArray(positionLocation);
                // Positions are three tightly packed floats (12 bytes); texture coordinates are
                // two (8 bytes). GL fills the missing vec4 components with defaults.
                GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordLocation);
                GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                overlayTexture.bind();

                // Unit 0 is activated last so the diffuse bind lands on the base sampler and later
                // programs find unit 0 active.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // When a mesh has no diffuse texture, nothing is bound here, so unit 0 keeps
                // whatever texture it held before.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                // Draws unindexed triangles from each three consecutive vertices; GL ignores one
                // or two leftover vertices.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    /**
     * Forwards to the static loadShader inherited from Program and returns its result.
     */
    public static final int compileShader(int type, String source) {
        return TintOverlayProgram.loadShader(type, source);
    }

    /**
     * Runs the base cleanup first. GL ignores deleting program 0, so a second destroy deletes
     * nothing.
     */
    @Override
    public void destroy() {
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixLocation = 0;
        positionLocation = 0;
        texCoordLocation = 0;
        angleLocation = 0;
        tintColorLocation = 0;
        baseTextureLocation = 0;
        overlayTextureLocation = 0;
    }

}
