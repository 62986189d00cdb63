package com.solrerio.engine;

import android.opengl.GLU;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static android.opengl.GLES20.GL_NO_ERROR;
import static android.opengl.GLES20.glGetError;

/**
 * A collection of various utility functions for OpenGL.
 */
public class Util {
    public static final String TAG = "Util";

    /**
     * Checks to see if there are any error conditions set in OpenGL.
     * If so, an exception is thrown.
     * @param op The name of the operation prior to calling this method.
     */
    public static void checkGlError(String op) {
        // glGetError returns and clears one flag per call, so older errors queued by OpenGL may
        // remain for the next check.
        int error = glGetError();
        if (error != GL_NO_ERROR) {
            // Get the error string
            String errorString = GLU.gluErrorString(error);
            // Falls back to the EGL name for codes GLU does not know.
            if (errorString == null) {
                errorString = GLUtils.getEGLErrorString(error);
            }

            // Construct a descriptive message
            String msg = op + " caused GL error 0x" + Integer.toHexString(error) + ": " + errorString;

            // Log the message
            Log.e(TAG, msg);

            // Throw an exception
           throw new RuntimeException(msg);
        }
    }

    /**
     * Clears any/all OpenGL error flags and does NOT throw any exceptions.
     */
    public static void clearGlError() {
        // Clears only one queued flag per call, despite the wording above.
        glGetError();
    }

    /**
     * Creates a FloatBuffer of the specified size set to position 0.
     *
     * @param size The size of the buffer in floats, not bytes.
     */
    public static FloatBuffer createFloatBuffer(int size) {
        final int BYTES_PER_FLOAT = 4;

        // Create a direct FloatBuffer, native endian order
        ByteBuffer vbb = ByteBuffer.allocateDirect(size * BYTES_PER_FLOAT);
        vbb.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = vbb.asFloatBuffer();
        buffer.position(0);
        return buffer;
    }

    /**
     * Converts the specified array of floats into a Buffer.
     *
     * @param array An array of vertex data.
     *
     * @return A FloatBuffer containing array.
     */
    public static FloatBuffer createFloatBuffer(float[] array) {
        // Create a direct FloatBuffer, native endian order
        ByteBuffer vbb = ByteBuffer.allocateDirect(array.length * 4); // 4 bytes per float
        vbb.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = vbb.asFloatBuffer();
        buffer.put(array);
        // Resets the position to 0 after put(), so GL reads from the first element.
        buffer.rewind();
        return buffer;
    }
}
