package com.solrerio.engine;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import static android.opengl.GLES20.GL_CLAMP_TO_EDGE;
import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_TEXTURE0;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.GL_TEXTURE_CUBE_MAP;
import static android.opengl.GLES20.GL_TEXTURE_CUBE_MAP_NEGATIVE_X;
import static android.opengl.GLES20.GL_TEXTURE_CUBE_MAP_NEGATIVE_Y;
import static android.opengl.GLES20.GL_TEXTURE_CUBE_MAP_NEGATIVE_Z;
import static android.opengl.GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_X;
import static android.opengl.GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_Y;
import static android.opengl.GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_Z;
import static android.opengl.GLES20.GL_TEXTURE_MAG_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_MIN_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_S;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_T;
import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glGenTextures;
import static android.opengl.GLES20.glTexParameteri;

public class TextureLoader {
    public static final String TAG = "TextureLoader";
    /**
     * A 1x1 black RGB_565 bitmap used as the fallback image. Callers get a copy because the result
     * is recycled after upload.
     */
    public static final Bitmap DEFAULT_BITMAP = Bitmap.createBitmap(new int[]{Color.BLACK}, 0, 1,1,1, Bitmap.Config.RGB_565);

    public Resources resources;

    /**
     * The nested holder is initialised lazily on first use. setResources must be called before any
     * load, or the loaders return null.
     */
    public static TextureLoader getInstance() {
        return TextureLoader.Holder.INSTANCE;
    }

    private Bitmap loadBitmap(int resource) {
        Bitmap bitmap;

        if (resources == null) {
            Log.e(TAG, "Error loading bitmap from assets. Resources have not been set.");
            return null;
        }

        try {
            // Draws the drawable into an ARGB bitmap at its intrinsic size, so vector and other
            // non-bitmap drawables also work.
            Drawable drawable = resources.getDrawable(resource, null);
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (Resources.NotFoundException | NullPointerException | IllegalArgumentException nfException) {
            if (nfException instanceof Resources.NotFoundException) {
                Log.e(TAG, "Error decoding resource: " + resource, nfException);
            } else {
                // The other exception branch logs the resource entry name, while the
                // not-found branch logs only the number.
                Log.e(TAG, "Error decoding resource: " + resources.getResourceEntryName(resource), nfException);
            }

            bitmap = DEFAULT_BITMAP.copy(Bitmap.Config.RGB_565, false);
        }

        return bitmap;
    }

    private Bitmap loadBitmap(String fileName) {
        Bitmap bitmap;
        Matrix matrix = new Matrix();
        // Flips the image vertically so the first image row ends up at v = 1 in OpenGL.
        matrix.postScale(1.0f, -1.0f);

        if (resources == null) {
            Log.e(TAG, "Error loading bitmap from assets. Resources have not been set.");
            return null;
        }

        try {
            AssetManager assetManager = resources.getAssets();
            InputStream istr = assetManager.open(fileName);
            Bitmap bitmapOriginal = BitmapFactory.decodeStream(istr);
            // decodeStream returns null for data it cannot decode, which makes this call throw
            // NullPointerException and falls through to the default bitmap. The stream is never
            // closed.
            bitmap = Bitmap.createBitmap(bitmapOriginal, 0, 0, bitmapOriginal.getWidth(), bitmapOriginal.getHeight(), matrix, true);
            bitmapOriginal.recycle();
        } catch (IOException | NullPointerException nfException) {
            Log.e(TAG, "Error decoding bitmap " + fileName, nfException);

            bitmap = DEFAULT_BITMAP.copy(Bitmap.Config.RGB_565, false);
        }

        return bitmap;
    }

    /**
     * Cubemap faces are uploaded without a flip. Unlike loadBitmap, a null result from
     * decodeStream is returned as is, and the null checks in createCubemap catch it.
     */
    private Bitmap loadBitmapNoFlip(String fileName) {
        Bitmap bitmap;

        if (resources == null) {
            Log.e(TAG, "Error loading bitmap from assets. Resources have not been set.");
            return null;
        }

        try {
            AssetManager assetManager = resources.getAssets();
            InputStream istr = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
            Log.e(TAG, "Error decoding bitmap " + fileName, e);

            bitmap = DEFAULT_BITMAP.copy(Bitmap.Config.RGB_565, false);
        }

        return bitmap;
    }

    /**
     * Creates a new OpenGL cubemap texture
     * Creates a bitmap copy of each file
     * Creates an OpenGL texture
     * Sets the OpenGL texture data from the bitmaps
     * Creates a Cubemap instance
     * @param xpFileName The file for the positive X face.
     * @param xnFileName The file for the negative X face.
     * @param ypFileName The file for the positive Y face.
     * @param ynFileName The file for the negative Y face.
     * @param zpFileName The file for the positive Z face.
     * @param znFileName The file for the negative Z face.
     * @return The newly created Cubemap instance.
     */
    public Cubemap createCubemap(String xpFileName, String xnFileName, String ypFileName, String ynFileName, String zpFileName, String znFileName) {
        // Load up the specified textures files and place them on each face of the cubemap, in this order:
        //      GL_TEXTURE_CUBE_MAP_POSITIVE_X
        //      GL_TEXTURE_CUBE_MAP_NEGATIVE_X
        //      GL_TEXTURE_CUBE_MAP_POSITIVE_Y
        //      GL_TEXTURE_CUBE_MAP_NEGATIVE_Y
        //      GL_TEXTURE_CUBE_MAP_POSITIVE_Z
        //      GL_TEXTURE_CUBE_MAP_NEGATIVE_Z
        // Load up each of the files
        Bitmap xp = loadBitmapNoFlip(xpFileName);
        Bitmap xn = loadBitmapNoFlip(xnFileName);
        Bitmap yp = loadBitmapNoFlip(ypFileName);
        Bitmap yn = loadBitmapNoFlip(ynFileName);
        Bitmap zp = loadBitmapNoFlip(zpFileName);
        Bitmap zn = loadBitmapNoFlip(znFileName);

        String errorMessage = "";

        // An early return here leaves the faces that did load un-recycled.
        if (xp == null) {
            errorMessage = "Error creating texture: Failed to load Bitmap " + xpFileName;
            Log.e(TAG, errorMessage);
            return null;
        }
        if (xn == null) {
            errorMessage = "Error creating texture: Failed to load Bitmap " + xnFileName;
            Log.e(TAG, errorMessage);
            return null;
        }
        if (yp == null) {
            errorMessage = "Error creating texture: Failed to load Bitmap " + ypFileName;
            Log.e(TAG, errorMessage);
            return null;
        }
        if (yn == null) {
            errorMessage = "Error creating texture: Failed to load Bitmap " + ynFileName;
            Log.e(TAG, errorMessage);
            return null;
        }
        if (zp == null) {
            errorMessage = "Error creating texture: Failed to load Bitmap " + zpFileName;
            Log.e(TAG, errorMessage);
            return null;
        }
        if (zn == null) {
            errorMessage = "Error creating texture: Failed to load Bitmap " + znFileName;
            Log.e(TAG, errorMessage);
            return null;
        }

        int[] textureIdArray = new int[1];

        glGenTextures(1, textureIdArray, 0);

        // The texture is bound on unit 0, which changes what unit 0 has bound. It is unbound at
        // the end.
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_CUBE_MAP, textureIdArray[0]);

        // Set the texture on each of the cubemap's edges.
        GLUtils.texImage2D(GL_TEXTURE_CUBE_MAP_POSITIVE_X, 0, xp, 0);
        GLUtils.texImage2D(GL_TEXTURE_CUBE_MAP_NEGATIVE_X, 0, xn, 0);
        GLUtils.texImage2D(GL_TEXTURE_CUBE_MAP_POSITIVE_Y, 0, yp, 0);
        GLUtils.texImage2D(GL_TEXTURE_CUBE_MAP_NEGATIVE_Y, 0, yn, 0);
        GLUtils.texImage2D(GL_TEXTURE_CUBE_MAP_POSITIVE_Z, 0, zp, 0);
        GLUtils.texImage2D(GL_TEXTURE_CUBE_MAP_NEGATIVE_Z, 0, zn, 0);

        // Set filtering for minification and magnification of the cubemap
        glTexParameteri(GL_TEXTURE_CUBE_MAP, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_CUBE_MAP, GL_TEXTURE_MAG_FILTER, GL_LINEAR);

        glBindTexture(GL_TEXTURE_CUBE_MAP, 0);

        // Free up the temporary bitmaps used to create the cubemap
        xp.recycle();
        xn.recycle();
        yp.recycle();
        yn.recycle();
        zp.recycle();
        zn.recycle();

        // The cubemap is named after the positive X face only.
        return new Cubemap(xpFileName, textureIdArray[0]);
    }

    /**
     * Creates a new OpenGL texture
     * Creates a bitmap copy of the resource
     * Creates an OpenGL texture
     * Sets the OpenGL texture data from the bitmap
     * Creates a Texture instance
     *
     * @param resource The resource file containing a supported image format (e.g. png, etc...)
     * @return The newly created Texture instance.
     */
    public Texture createTexture(int resource)
    {
        // Create a bitmap copy of the resource
        Bitmap bitmap = loadBitmap(resource);
        return createTextureFromBitmap(bitmap);
    }

    /**
     * Creates a new OpenGL texture
     * Creates a bitmap copy of the file
     * Creates an OpenGL texture
     * Sets the OpenGL texture data from the bitmap
     * Creates a Texture instance
     *
     * @param fileName The name of file containing a supported image format (e.g. png, etc...) in the assets directory
     * @return The newly created Texture instance.
     */
    public Texture createTexture(String fileName)
    {
        return createTexture(fileName, GL_CLAMP_TO_EDGE);
    }

    /**
     * Creates a new OpenGL texture
     * Creates a bitmap copy of the file
     * Creates an OpenGL texture
     * Sets the OpenGL texture data from the bitmap
     * Creates a Texture instance
     *
     * @param fileName The name of file containing a supported image format (e.g. png, etc...) in the assets directory
     * @param wrapMode The wrap mode for the texture, values can be GL_CLAMP_TO_EDGE, GL_MIRRORED_REPEAT or GL_REPEAT
     * @return The newly created Texture instance.
     */
    public Texture createTexture(String fileName, int wrapMode)
    {
        Bitmap bitmap;

        // A missing name still produces a real 1x1 black texture, so callers get a non-null
        // Texture whose name may be null or empty.
        if (fileName == null || fileName.isEmpty()) {
            String errorMsg = "Error creating texture: No file name specified.";
            Log.e(TAG, errorMsg);
            bitmap = DEFAULT_BITMAP.copy(Bitmap.Config.RGB_565, false);
        } else {
            // Create a bitmap copy of the file
            bitmap = loadBitmap(fileName);
            if (bitmap == null)
            {
                String errorMessage = "Error creating texture: Failed to load Bitmap \"" + fileName + "\"";
                Log.e(TAG, errorMessage);
                bitmap = DEFAULT_BITMAP.copy(Bitmap.Config.RGB_565, false);
            }
        }

        // Create an OpenGL texture
        int[] textureIdArray = new int[1];

        glGenTextures(1, textureIdArray, 0);

        // These options are never passed to a decoder, so they have no effect.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;

        // Set the data in the bitmap as the data for the texture
        glBindTexture(GL_TEXTURE_2D, textureIdArray[0]);

        // Set filtering
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);

        // Set wrapping
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, wrapMode);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, wrapMode);

        // Load the bitmap into the bound texture
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
        glBindTexture(GL_TEXTURE_2D, 0);

        // The size must be read before recycle(), since a recycled bitmap cannot be queried.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        bitmap.recycle();

        return new Texture(fileName, textureIdArray[0], width, height);
    }

    /**
     * Creates a new OpenGL texture
     * Creates an OpenGL texture
     * Sets the OpenGL texture data from the bitmap
     * Creates a Texture instance
     *
     * @param bitmap The bitmap containing the supported image format (e.g. png, etc...)
     * @return The newly created Texture instance.
     */
    public Texture createTextureFromBitmap(Bitmap bitmap)
    {
        // Create an OpenGL texture
        return createTextureFromBitmap("none", bitmap);
    }

    /**
     * Creates a new OpenGL texture
     * Creates an OpenGL texture
     * Sets the OpenGL texture data from the bitmap
     * Creates a Texture instance
     *
     * @param name The name of the texture
     * @param bitmap The bitmap containing the supported image format (e.g. png, etc...)
     * @return The newly created Texture instance.
     */
    public Texture createTextureFromBitmap(String name, Bitmap bitmap)
    {

        // The caller's bitmap is left untouched and not recycled, and the caller keeps ownership
        // of it. Only the flipped copy is freed here.
        int[] textureIdArray = new int[1];

        glGenTextures(1, textureIdArray, 0);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;

        // Reflect the texture so that it maps correctly in OpenGL
        Matrix matrix = new Matrix();
        matrix.postScale(1.0f, -1.0f);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        // Set the data in the bitmap as the data for the texture
        glBindTexture(GL_TEXTURE_2D, textureIdArray[0]);

        // Set filtering
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);

        // Set clamp to edge for normal wrapping
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);


        // Load the bitmap into the bound texture
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, finalBitmap, 0);
        glBindTexture(GL_TEXTURE_2D, 0);

        finalBitmap.recycle();

        return new Texture(name, textureIdArray[0], width, height);
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    private static class Holder {
        public static final TextureLoader INSTANCE = new TextureLoader();

        public Holder() {}
    }
}
