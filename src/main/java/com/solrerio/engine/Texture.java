package com.solrerio.engine;

import android.util.Log;

import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glDeleteTextures;

public class Texture {
    public static final String TAG = "Texture";

    public String name = "";
    /**
     * Zero marks a deleted or never-created texture, and bind() refuses to bind it.
     */
    public int id = 0; // OpenGL index number identifying this texture
    public int width = 0;
    public int height = 0;

    /**
     * Destroys an existing OpenGL texture.
     * @param texture A reference to a Texture instance.
     */
    static public void delete(Texture texture)
    {
        if (texture != null) {
            texture.delete();
        }
    }

    /**
     * Creates a Texture instance for an existing OpenGL texture.
     * The TextureLoader should be used to create textures.
     *
     * @param id An OpenGL index number that identifies this texture.
     * @param fileName The name of file containing a supported image format (e.g. png, etc...)
     * @param width The width of the image in pixels.
     * @param height The height of the image in pixels.
     */
    public Texture(String fileName, int id, int width, int height)
    {
        // Save off just the name of the file
        int index = fileName != null ? fileName.lastIndexOf("/") : -1;
        // The check is index > 0, so a path whose only slash is at index 0 keeps its leading
        // slash.
        if (index > 0) {
            fileName = fileName.substring(index + 1);
        }

        this.name = fileName;
        this.id = id;
        this.width = width;
        this.height = height;
    }

    /**
     * Destroys the OpenGL texture associated with this instance.
     */
    public void delete()
    {
        // glDeleteTextures needs an int array. It runs even when id is already 0, which OpenGL
        // ignores.
        int[] textureId = new int[1];
        textureId[0] = this.id;
        glDeleteTextures(1, textureId, 0);
        this.id = 0;
    }

    /**
     * Binds and activates the texture in OpenGL.
     */
    public void bind()
    {
        // Ids of zero or below are only logged. Nothing is bound and the previous binding stays in
        // effect.
        if (getId() > 0) {
            glBindTexture(GL_TEXTURE_2D, getId());
        }
        else {
            String errorMessage = "Error binding texture: Invalid OpenGL texture Id on: " + name;
            Log.e(TAG, errorMessage);
        }
    }

    /**
     * Returns the height of the image in pixels.
     */
    public int getHeight()
    {
        return height;
    }

    /**
     * Returns the OpenGL ID of the texture.
     */
    public int getId()
    {
        return id;
    }

    /**
     * Returns the filename of the image.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the width of the image in pixels.
     */
    public int getWidth()
    {
        return width;
    }
}
