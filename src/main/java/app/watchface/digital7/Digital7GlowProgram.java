/*
 * Wraps a GLES 2.0 shader program that draws a model's meshes through a glow fragment shader
 * loaded from the ea_digital7 assets. That shader is fed time, heart rate, a color, the screen
 * resolution and a mask texture. The constructor and initialize each compile, link and cache the
 * attribute and uniform locations the same way, and destroy releases the program. drawModel uses
 * the cached locations on each call. Every method issues GLES20 calls, so each must run on a
 * thread with a current GL context.
 */
package app.watchface.digital7;

import android.opengl.GLES20;

import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;
import com.solrerio.engine.programs.Program;
import com.solrerio.engine.util.FSGLUtils;

import com.solrerio.common.util.StyleElementFactory;

public class Digital7GlowProgram extends Program {
    public int mvpMatrixLocation;
    public int positionLocation;
    public int texCoordLocation;
    public int resolutionLocation;
    public int timeLocation;
    public int heartRateLocation;
    public int colorLocation;

    public Digital7GlowProgram() {
        // The vertex stage only transforms positions by u_mvpMatrix and passes the s,t texture
        // coordinates through to the fragment shader unchanged.
        int vertexShader = Program.loadShader(GLES20.GL_VERTEX_SHADER,
                "uniform mat4 u_mvpMatrix;\n" +
                        "attribute vec4 a_position;\n" +
                        "attribute vec4 a_texCoord;\n" +
                        "varying vec2 v_texCoord;\n" +
                        "void main() {\n" +
                        "    gl_Position = u_mvpMatrix * a_position;\n" +
                        "    v_texCoord = a_texCoord.st;\n" +
                        "}\n");
        int fragmentShader = Program.loadShader(GLES20.GL_FRAGMENT_SHADER,
                FSGLUtils.loadText("assets/ea_digital7/EADigital7GlowProgram.f.glsl"));

        programId = GLES20.glCreateProgram();
        // glCreateProgram returns 0 on failure, leaving nothing to attach the shaders to.
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On a failed link the program is deleted and programId reset to 0 before throwing, so no
        // half-built program id is left behind.
        if (linkStatus[0] == GLES20.GL_FALSE) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        positionLocation = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionLocation);

        texCoordLocation = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        // A uniform the fragment shader never uses gets location -1, and GL silently ignores
        // glUniform calls to -1, so drawing still works if one of these is optimized out.
        mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        timeLocation = GLES20.glGetUniformLocation(programId, "u_time");
        heartRateLocation = GLES20.glGetUniformLocation(programId, "u_heartRate");
        colorLocation = GLES20.glGetUniformLocation(programId, "u_color");
        resolutionLocation = GLES20.glGetUniformLocation(programId, "u_resolution");

    }

    /**
     * Repeats the constructor's build, replacing programId and all cached locations with new ones.
     */
    @Override
    public void initialize() {
        int vertexShader = Program.loadShader(GLES20.GL_VERTEX_SHADER,
                "uniform mat4 u_mvpMatrix;\n" +
                        "attribute vec4 a_position;\n" +
                        "attribute vec4 a_texCoord;\n" +
                        "varying vec2 v_texCoord;\n" +
                        "void main() {\n" +
                        "    gl_Position = u_mvpMatrix * a_position;\n" +
                        "    v_texCoord = a_texCoord.st;\n" +
                        "}\n");
        int fragmentShader = Program.loadShader(GLES20.GL_FRAGMENT_SHADER,
                FSGLUtils.loadText("assets/ea_digital7/EADigital7GlowProgram.f.glsl"));

        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == GLES20.GL_FALSE) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        positionLocation = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionLocation);

        texCoordLocation = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        timeLocation = GLES20.glGetUniformLocation(programId, "u_time");
        heartRateLocation = GLES20.glGetUniformLocation(programId, "u_heartRate");
        colorLocation = GLES20.glGetUniformLocation(programId, "u_color");
        resolutionLocation = GLES20.glGetUniformLocation(programId, "u_resolution");

    }

    @Override
    public void destroy() {
        super.destroy();
        // After deletion programId is zeroed so the stale handle is not reused.
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixLocation = 0;
        positionLocation = 0;
        texCoordLocation = 0;
        timeLocation = 0;
        heartRateLocation = 0;
        resolutionLocation = 0;
    }

    /**
     * Expects color to hold at least four floats (RGBA) and maskTexture to be non-null; mvpMatrix
     * is read as 16 floats in column-major order, since transpose is false.
     */
    public void drawModel(Model model, float[] mvpMatrix, float time, float heartrate, float color[], Texture maskTexture) {
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(timeLocation, time);
        GLES20.glUniform1f(heartRateLocation, heartrate);
        GLES20.glUniform4f(colorLocation, color[0], color[1], color[2], color[3]);
        GLES20.glUniform2f(resolutionLocation, GLSystemProperties.screenWidthPx, GLSystemProperties.screenHeightPx);
        // The mask goes on texture unit 1 so it does not clash with a diffuse texture that
        // bindDiffuseTexture may bind.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        maskTexture.bind();
        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                GLES20.glEnableVertexAttribArray(positionLocation);
                // Stride 3 * 4 is 12 bytes: three 4-byte floats (x, y, z) per vertex.
                GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices());
                GLES20.glEnableVertexAttribArray(texCoordLocation);
                // Two floats per vertex give an 8-byte stride; a_texCoord is a vec4 in the shader,
                // so GL fills the missing z and w with 0 and 1, and only .st is read.
                GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.getTexCoords());
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }
                // Draws independent triangles, so getNumVertices should be a multiple of three;
                // for example, 6 vertices give 2 triangles.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }
}
