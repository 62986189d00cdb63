package app.watchface.digital;

import android.opengl.GLES20;

import com.solrerio.common.util.StyleElementFactory;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.programs.Program;

/**
 * AngleTintProgram tints a texture and draws only the sector swept by the angle uniform.
 */
public class AngleTintProgram extends Program {
    /** This is the location of the position attribute in the shader. */
    public int positionLocation;

    /** This is the value describing the location of the model view projection matrix
     *  in the shader.
     */
    public int mvpMatrixLocation;

    /** This is the value describing the location of the tinting color in the shader. */
    public int tintColorLocation;

    /** This is the location of the texture coordinate attribute in the shader. */
    public int texCoordLocation;

    /** This is the location of the angle uniform (in radians) in the shader. */
    public int angleLocation;

    public AngleTintProgram() {
        super();
        // Vertex and Fragment Shader code
        String angleTintVertexShader =

                "uniform mat4 u_mvpMatrix;\n" +
                "attribute vec4 a_position;\n" +
                "attribute vec4 a_texCoord;\n" +
                "varying vec2 v_texCoord;\n" +
                "void main() {\n" +
                "    gl_Position = u_mvpMatrix * a_position;\n" +
                "    v_texCoord = a_texCoord.st;\n" +
                "}\n";

        // Texture coordinates are shifted so the texture centre is (0,0). Then x >= 0 selects the
        // right half, and d1 is the side of the line through the centre set by u_angle. For
        // u_angle <= PI a pixel is tinted only if both tests hold; above PI the whole right half
        // is tinted plus left-half pixels with d1 >= 0. For example, u_angle = PI/2 gives a = 0
        // and b = 0.5, so d1 = 0.5*y and one quarter is drawn. u_angle = 0 gives d1 = -0.5*x, so
        // only the x = 0 column passes. Pixels outside the sector are discarded.
        String angleTintFragmentShader =
                "precision mediump float;\n" +
                "uniform sampler2D u_texture;\n" +
                "uniform vec4 u_tintColor;\n" +
                "varying vec2 v_texCoord;\n" +
                "uniform float u_angle;\n" +
                "void main() {\n" +
                "   vec4 textureColor = texture2D(u_texture, v_texCoord);\n" +
                "   float x = v_texCoord.x - 0.5;\n" +
                "   float y = v_texCoord.y - 0.5;\n" +
                "   float a = -0.5 * cos(u_angle);\n" +
                "   float b = 0.5 * sin(u_angle);\n" +
                "   float d1 = a * x + b * y;\n" +
                "   bool dCondition = (x >= 0.0);\n" +
                "   bool d1Condition = (d1 >= 0.0);\n" +
                "   float PI = 3.14159265359;\n" +
                "   if(u_angle <= PI) {\n" +
                "       if(dCondition && d1Condition) { \n" +
                "           gl_FragColor = textureColor * u_tintColor;\n" +
                "       } else {\n" +
                "           discard;\n" +
                "       }\n" +
                "   } else {\n" +
                "       if(dCondition || (!dCondition && d1Condition)) {\n" +
                "           gl_FragColor = textureColor * u_tintColor;\n" +
                "       } else {\n" +
                "           discard;\n" +
                "       }\n" +
                "   }\n" +
                "}\n";

        // Initialize vertex and fragment shaders
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER,angleTintVertexShader);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER,angleTintFragmentShader);

        // A returned id of 0 means GL could not create a program object.
        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);

        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure the program is deleted and the id reset, so no unusable id stays in
        // programId.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }
        // The program stays current after construction, so later uniform uploads go to it.
        GLES20.glUseProgram(programId);

        // get all the locations of the in variables used with the shaders
        mvpMatrixLocation = GLES20.glGetUniformLocation(programId,"u_mvpMatrix");
        tintColorLocation = GLES20.glGetUniformLocation(programId,"u_tintColor");
        positionLocation = GLES20.glGetAttribLocation(programId,"a_position");
        // Attribute arrays are enabled once here. This is global GL state that remains enabled for
        // other programs drawn later.
        GLES20.glEnableVertexAttribArray(positionLocation);
        texCoordLocation = GLES20.glGetAttribLocation(programId,"a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        angleLocation = GLES20.glGetUniformLocation(programId,"u_angle");

    }

    /**
     * Draws the model tinted with tintColor (rgba), keeping only the sector that angle (radians)
     * sweeps.
     */
    public void draw(Model model, float[] mvpMatrix, float[] tintColor, float angle) {
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniform4fv(tintColorLocation, 1, tintColor, 0);
        GLES20.glUniform1f(angleLocation, angle);
        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());
                GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // delete the GL program, reset everything
        GLES20.glDeleteProgram(programId);
        programId = 0;
        // Locations go back to 0. Note that 0 is also a valid GL location, so these values do not
        // mark "unset".
        mvpMatrixLocation = 0;
        tintColorLocation = 0;
        positionLocation = 0;
        texCoordLocation = 0;
        angleLocation = 0;
    }

    /**
     * Builds the same program as the constructor, allowing it to be rebuilt after destroy() or
     * after the GL context is lost.
     */
    @Override
    public void initialize(){
        // Vertex and Fragment Shader code
        String angleTintVertexShader =
                "uniform mat4 u_mvpMatrix;\n" +
                        "attribute vec4 a_position;\n" +
                        "attribute vec4 a_texCoord;\n" +
                        "varying vec2 v_texCoord;\n" +
                        "void main() {\n" +
                        "    gl_Position = u_mvpMatrix * a_position;\n" +
                        "    v_texCoord = a_texCoord.st;\n" +
                        "}\n";

        String angleTintFragmentShader =
                "precision mediump float;\n" +
                        "uniform sampler2D u_texture;\n" +
                        "uniform vec4 u_tintColor;\n" +
                        "varying vec2 v_texCoord;\n" +
                        "uniform float u_angle;\n" +
                        "void main() {\n" +
                        "   vec4 textureColor = texture2D(u_texture, v_texCoord);\n" +
                        "   float x = v_texCoord.x - 0.5;\n" +
                        "   float y = v_texCoord.y - 0.5;\n" +
                        "   float a = -0.5 * cos(u_angle);\n" +
                        "   float b = 0.5 * sin(u_angle);\n" +
                        "   float d1 = a * x + b * y;\n" +
                        "   bool dCondition = (x >= 0.0);\n" +
                        "   bool d1Condition = (d1 >= 0.0);\n" +
                        "   float PI = 3.14159265359;\n" +
                        "   if(u_angle <= PI) {\n" +
                        "       if(dCondition && d1Condition) { \n" +
                        "           gl_FragColor = textureColor * u_tintColor;\n" +
                        "       } else {\n" +
                        "           discard;\n" +
                        "       }\n" +
                        "   } else {\n" +
                        "       if(dCondition || (!dCondition && d1Condition)) {\n" +
                        "           gl_FragColor = textureColor * u_tintColor;\n" +
                        "       } else {\n" +
                        "           discard;\n" +
                        "       }\n" +
                        "   }\n" +
                        "}\n";

        // Initialize vertex and fragment shaders
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER,angleTintVertexShader);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER,angleTintFragmentShader);

        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);

        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }
        GLES20.glUseProgram(programId);

        // get all the locations of the in variables used with the shaders
        mvpMatrixLocation = GLES20.glGetUniformLocation(programId,"u_mvpMatrix");
        tintColorLocation = GLES20.glGetUniformLocation(programId,"u_tintColor");
        positionLocation = GLES20.glGetAttribLocation(programId,"a_position");
        GLES20.glEnableVertexAttribArray(positionLocation);
        texCoordLocation = GLES20.glGetAttribLocation(programId,"a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        angleLocation = GLES20.glGetUniformLocation(programId,"u_angle");
    }
}
