/*
 * Pairs an OpenGL cubemap texture id with a short name, and binds it to the GL_TEXTURE_CUBE_MAP
 * target when the id is positive.
 */
package com.solrerio.engine;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Encapsulates an OpenGL cubemap texture
 */
public class Cubemap
{
    public static final String TAG = Cubemap.class.getSimpleName();

    public String name = "";
    public int id = 0;

    public Cubemap(String name, int id)
    {
        int indexOfLastSlash = name.lastIndexOf("/");
        // A slash at index 0 is not stripped, so "/sky" stays "/sky" while "maps/sky" becomes
        // "sky".
        if (indexOfLastSlash > 0)
        {
            name = name.substring(indexOfLastSlash + 1);
        }

        this.name = name;
        this.id = id;
    }

    public void bind()
    {
        // A zero or negative id only logs an error.
        if (getId() > 0)
        {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_CUBE_MAP, id);
        }
        else
        {
            Log.e(TAG, "Error binding cubemap: Invalid OpenGL texture Id.");
        }
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
