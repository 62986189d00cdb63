/*
 * Creates an offscreen framebuffer whose colour output goes to a new texture of the given size,
 * with an 8-bit stencil renderbuffer attached. The framebuffer id bound at construction is saved,
 * and endRenderingToTexture rebinds that id. Drawing between beginRenderingToTexture and
 * endRenderingToTexture therefore lands in the texture returned by getTexture. Construction issues
 * GL calls, so it needs a current GL context on the calling thread.
 */
package com.solrerio.engine;

import android.opengl.GLES20;
import android.util.Log;

public class RenderToTextureHelper {

    public static final String TAG = "RenderToTextureHelper";

    /**
     * Captured once at construction, not at each begin call, so a different framebuffer bound
     * later is not restored.
     */
    public int previousFramebufferId;
    public int framebufferId;

    public Texture texture;

    public RenderToTextureHelper(int width, int height) {
        initialize(width, height);
    }


    private void initialize(int width, int height) {
        int[] buffers = new int[1];

        // * First store the previous frame buffer id
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, buffers, 0);
        previousFramebufferId = buffers[0];
        new StringBuilder("previousFrameBufferId = ").append(previousFramebufferId).toString();

        // * Create a framebuffer object
        GLES20.glGenFramebuffers(1, buffers, 0);
        framebufferId = buffers[0];

        // * Bind this framebuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        // Clear colour is context-wide GL state, so transparent black stays in effect for later
        // clears of any framebuffer until changed.
        GLES20.glClearColor(0f, 0f, 0f, 0f);

        // * Create a texture for the framebuffer to render to
        GLES20.glGenTextures(1, buffers, 0);
        int textureId = buffers[0];
        texture = new Texture("none", textureId, width, height);

        // * Set texture parameters
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The min filter is set, and wrapping is clamped so any size is usable.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Passing null allocates RGBA storage with undefined contents, so its pixels come only
        // from rendering into it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        // * Associate the framebuffer's color attachement with the texture
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);

        // * Create and attach the stencil buffer
        GLES20.glGenRenderbuffers(1, buffers, 0);
        int renderBufferId = buffers[0];
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderBufferId);
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_STENCIL_INDEX8,
                width, height);
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_STENCIL_ATTACHMENT,
                GLES20.GL_RENDERBUFFER, renderBufferId);

        // * Check framebuffer status
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // An incomplete framebuffer is only logged; construction carries on and the helper is
        // still returned.
        if(status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Log.e(TAG, "!! Error creating framebuffer object !!");
        }

        // Restores the saved binding, so creating the helper leaves rendering on the previous
        // target.
        endRenderingToTexture();
    }

    public void beginRenderingToTexture () {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    public void endRenderingToTexture() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFramebufferId);
    }

    public Texture getTexture() {
        return texture;
    }

}
