package com.solrerio.engine.programs;

import android.content.Context;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Provides OpenGL utilities.
 */
public abstract class Program {
    /**
     * Base for GL shader programs. programId is 0 whenever no linked program is held.
     */
    public static final boolean CHECK_GL_ERRORS = false;

    public int programId = 0;

//Public
    public void initialize() { /* Do Nothing */ }

    /**
     * Convenience method to create a GL program from resources.
     *
     * @param vertexResource ID of the vertex shader resource.
     * @param fragmentResource ID of the fragment shader resource.
     */
    public void initialize(Context context,
                                  int vertexResource,
                                  int fragmentResource) {
        // The overloads that take context and source set programId from createProgram. Shader
        // objects are attached but never deleted here.
        programId = Program.programFromSrc(context, vertexResource, fragmentResource);
    }

    /**
     * Convenience method to create a GL program from shader source code.
     *
     * @param vertexResource Source code of the vertex shader.
     * @param fragmentResource Source code of the fragment shader.
     */
    public void initialize(String vertexResource,
                                 String fragmentResource) {
        programId = Program.programFromSrc(vertexResource, fragmentResource);
    }

    /**
     * Deleting id 0 is ignored by GL, so calling this twice does no harm.
     */
    public void destroy() {
        GLES20.glDeleteProgram(programId);
        programId = 0;
    }

// Static Methods

    public static int createProgram(final int vertexShader, final int fragmentShader) {
        // Unlike the subclasses, a 0 from glCreateProgram is not checked here. A link failure
        // deletes the program and throws instead.
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);

        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(program);
            throw new IllegalStateException("glLinkProgram failed");
        }
        return program;
    }

    /**
     * Convenience method to compile a shader.
     *
     * @param type type of shader (GL_VERTEX_SHADER, GL_FRAGMENT_SHADER)
     * @param shaderCode Source code for the shader
     * @return Handle to the shader.
     */
    public static int loadShader(final int type, final String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            throw new IllegalStateException("glCreateShader failed");
        }

        GLES20.glShaderSource(shader, shaderCode);
        // Compile status is not read here. A shader that fails to compile shows up only later, as
        // a link failure in createProgram.
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Returns the resource text with each line ending in "\n". On an IOException it returns
     * whatever was read before the error, which is empty if nothing was read. Lines are joined by
     * string concatenation, so cost grows quadratically with line count.
     */
    public static String loadText(final Context context, final int resourceId) {
        String result = "";
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        BufferedReader buffreader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        try {
            while ((line = buffreader.readLine()) != null) {
                result += line;
                result += "\n";
            }
            inputStream.close();
            buffreader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Convenience method to create a GL program from resources.
     *
     * @param vertexResource   ID of the vertex shader resource.
     * @param fragmentResource ID of the fragment shader resource.
     * @return The linked GL program.
     */
    public static int programFromSrc(Context context,
                                     int vertexResource,
                                     int fragmentResource) {
        // Both texts are read before any GL call. A resource that fails to read yields an empty
        // shader, and the link then fails.
        String vertexString = loadText(context, vertexResource);
        String fragmentString = loadText(context, fragmentResource);
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexString);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentString);
        return createProgram(vertexShader, fragmentShader);
    }

    /**
     * Convenience method to create a GL program from shader source code.
     *
     * @param vertexResource   Source code of the vertex shader.
     * @param fragmentResource Source code of the fragment shader.
     * @return The linked GL program.
     */
    public static int programFromSrc(String vertexResource,
                                     String fragmentResource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexResource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentResource);
        return createProgram(vertexShader, fragmentShader);
    }
}
