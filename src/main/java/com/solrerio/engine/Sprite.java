package com.solrerio.engine;

import android.util.Log;

import com.solrerio.engine.dagger.SharedEngineProgramComponent;
import com.solrerio.engine.programs.TexturedTintProgram;

import java.nio.FloatBuffer;

/**
 * Sprite is a class that renders a textured quad. The size of the quad is set by a width and a height.
 */
public class Sprite {
    public static final String TAG = "Sprite";

    public TexturedTintProgram texturedTintProgram;

    public float width = 0.0f;
    public float height = 0.0f;
    public int offsetX = 0;
    public int offsetY = 0;

    public Texture texture;
    public int textureWidth = 0;
    public int textureHeight = 0;
    public Model spriteQuad;

    /**
     * Destroys the OpenGL texture associated with this sprite.
     * @param sprite The Sprite object.
     */
    public static void deleteTexture(Sprite sprite) {
        if (sprite != null) {
            sprite.deleteTexture();
        }
    }

    /**
     * Creates an instance of a Sprite with the supplied width and height and an offset of zero.
     * @param texture A Texture instance to be used by the sprite.
     * @param width The width of the Sprite in world units.
     * @param height The height of the Sprite in world units.
     */
    public Sprite(Texture texture, float width, float height) {
        this(texture, width, height, 0, 0);
    }

    /**
     * Creates an instance of a Sprite with the supplied width, height and offset.
     * @param texture A Texture instance to be used by the sprite.
     * @param width The width of the Sprite in world units.
     * @param height The height of the Sprite in world units.
     * @param offsetX The horizontal offset in pixels into the texture.
     * @param offsetY The vertical offset in pixels into the texture.
     */
    public Sprite(Texture texture, float width, float height, int offsetX, int offsetY) {
        // A null texture leaves the sprite uninitialized: width and height stay zero and
        // spriteQuad and texturedTintProgram stay null, so a later draw() or setOffsetX() fails.
        if (texture == null) {
            Log.e(TAG, "Call to Sprite constructor failed. The argument 'texture' is null");
            return;
        }

        initialize(texture, width, height, offsetX, offsetY);
    }

    /**
     * Creates an instance of a Sprite with the supplied width and height and an offset of zero.
     * @param textureFile The name of an image file stored in the assets folder.
     * @param width The width of the Sprite in world units.
     * @param height The height of the Sprite in world units.
     */
    public Sprite(String textureFile, float width, float height) {
        this(textureFile, width, height, 0, 0);
    }

    /**
     * Creates an instance of a Sprite with the supplied width, height and offset.
     * @param textureFile The name of an image file stored in the assets folder.
     * @param width The width of the Sprite in world units.
     * @param height The height of the Sprite in world units.
     * @param offsetX The horizontal offset in pixels into the texture.
     * @param offsetY The vertical offset in pixels into the texture.
     */
    public Sprite(String textureFile, float width, float height, int offsetX, int offsetY) {
        // Both failure paths below return with the sprite uninitialized, the same as a null
        // texture in the other constructor.
        if (textureFile == null || textureFile.isEmpty()) {
            Log.e(TAG, "Call to Sprite constructor failed. The argument 'textureFile' is invalid.");
            return;
        }

        Texture texture = TextureLoader.getInstance().createTexture(textureFile);
        // TextureLoader.createTexture(String) shown here never returns null; on a bad file it
        // falls back to a 1x1 black texture, so this branch does not catch a missing asset.
        if (texture == null) {
            Log.e(TAG, "Call to Sprite constructor failed. Failed to create a texture from the file " + textureFile);
            return;
        }

        initialize(texture, width, height, offsetX, offsetY);
    }

    private void initialize(Texture texture, float width, float height, int offsetX, int offsetY) {
        if (texture == null) {
            Log.e(TAG, "Call to Sprite constructor failed. The argument 'texture' is null");
            return;
        }

        // Injection must happen before any draw, because draw() calls texturedTintProgram directly
        // with no null check.
        SharedEngineProgramComponent.engineProgramComponent.inject(this);

        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.texture = texture;
        this.textureWidth = texture.getWidth();
        this.textureHeight = texture.getHeight();
        // Each sprite gets its own quad, so writing into its vertex and texcoord buffers below
        // affects only this sprite.
        this.spriteQuad = ModelLoader.createUnitQuadModel();

        // Set the diffuse texture of the mesh
        Mesh mesh = spriteQuad.getObject(0).getMesh(0);
        mesh.getMaterial().setDiffuseTexture(texture);

        // Set the dimensions of the sprite
        FloatBuffer vertices = mesh.getVertices();

        // The larger side is normalised to a half-extent of 0.5 and the other keeps the aspect
        // ratio, so world size must come from the MVP matrix. Example: width 200, height 100 gives
        // x in [-0.5, 0.5] and y in [-0.25, 0.25].
        float scale = Math.max(width, height);
        float widthRelScale = width / 2.0f / scale;
        float heightRelScale = height / 2.0f / scale;

        // Two triangles of three xyz vertices each (18 floats). The order must match the texcoord
        // pairs written in recomputeTexCoords().
        vertices.put(0, -widthRelScale);
        vertices.put(1, heightRelScale);
        vertices.put(2, 0.0f);
        vertices.put(3, widthRelScale);
        vertices.put(4, -heightRelScale);
        vertices.put(5, 0.0f);
        vertices.put(6, widthRelScale);
        vertices.put(7, heightRelScale);
        vertices.put(8, 0.0f);
        vertices.put(9, -widthRelScale);
        vertices.put(10, heightRelScale);
        vertices.put(11, 0.0f);
        vertices.put(12, -widthRelScale);
        vertices.put(13, -heightRelScale);
        vertices.put(14, 0.0f);
        vertices.put(15, widthRelScale);
        vertices.put(16, -heightRelScale);
        vertices.put(17, 0.0f);

        // Texcoords depend on width, height and the offsets, so they must be written after those
        // fields are set.
        recomputeTexCoords();
    }

    /**
     * Writes 12 floats, one uv pair per vertex, in the same order as the vertices set in
     * initialize().
     */
    private void recomputeTexCoords() {
        Mesh mesh = spriteQuad.getObject(0).getMesh(0);

        // Only positive offsets take this branch. Zero or negative offsets both map the whole
        // texture.
        if (offsetX > 0 || offsetY > 0) {
            // Compute tex coords based on the size of the texture
            float texScaleX = this.width * (1.0f / (float) textureWidth);
            float texScaleY = this.height * (1.0f / (float) textureHeight);
            float texOffsetX = offsetX * (1.0f / (float) textureWidth);
            float texOffsetY = offsetY * (1.0f / (float) textureHeight);
            float top = 0.0f + texOffsetX;
            // The v axis is measured down from 1.0 because loaded bitmaps are flipped vertically
            // before upload, so a pixel offset from the image top becomes 1 - offset/height.
            float bottom = 1.0f - (texScaleY / 1.0f) - texOffsetY;
            float right = (texScaleX / 1.0f) + texOffsetX;
            float left = 1.0f - texOffsetY;
            FloatBuffer texCoords = mesh.getTexCoords();
            texCoords.put(0, top);
            texCoords.put(1, left);
            texCoords.put(2, right);
            texCoords.put(3, bottom);
            texCoords.put(4, right);
            texCoords.put(5, left);
            texCoords.put(6, top);
            texCoords.put(7, left);
            texCoords.put(8, top);
            texCoords.put(9, bottom);
            texCoords.put(10, right);
            texCoords.put(11, bottom);
        } else {
            // The full texture: u and v span 0 to 1, matching the vertex corners.
            FloatBuffer texCoords = mesh.getTexCoords();
            texCoords.put(0, 0.0f);
            texCoords.put(1, 1.0f);
            texCoords.put(2, 1.0f);
            texCoords.put(3, 0.0f);
            texCoords.put(4, 1.0f);
            texCoords.put(5, 1.0f);
            texCoords.put(6, 0.0f);
            texCoords.put(7, 1.0f);
            texCoords.put(8, 0.0f);
            texCoords.put(9, 0.0f);
            texCoords.put(10, 1.0f);
            texCoords.put(11, 0.0f);
        }
    }

    /**
     * Destroys the OpenGL texture associated with this sprite.
     */
    public void deleteTexture() {
        // The null check and the reset of texture make repeat calls do nothing.
        if (texture != null) {
            texture.delete();
            texture = null;
        }
    }

    /**
     * Draws the sprite with the provided MVP matrix.
     * @param mvpMatrix A 4x4 MVP matrix.
     */
    public void draw(float[] mvpMatrix)
    {
        texturedTintProgram.draw(spriteQuad, mvpMatrix);
    }

    /**
     * Draws the sprite with the provided MVP matrix and color overlay.
     * @param mvpMatrix A 4x4 MVP matrix.
     * @param color A vector of size 4 where each component is in the range [0, 1].
     *               The components correspond to {red, green, blue, alpha}.
     */
    public void draw(float[] mvpMatrix, float color[])
    {
        texturedTintProgram.draw(spriteQuad, mvpMatrix, color);
    }

    /**
     * Returns the height of the sprite in world units.
     */
    public float getHeight() {
        return height;
    }

    /**
     * Returns the horizontal offset of the sprite in pixels.
     */
    public int getOffsetX() {
        return offsetX;
    }

    /**
     * Returns the vertical offset of the sprite in pixels.
     */
    public int getOffsetY() {
        return offsetY;
    }

    /**
     * Returns a reference to the sprite's Texture instance.
     */
    public Texture getTexture() {
        return texture;
    }

    /**
     * Returns the width of the sprite in world units.
     */
    public float getWidth() {
        return width;
    }

    /**
     * Sets the offset of the sprite in pixels along the x axis.
     * @param offsetX The horizontal offset in pixels.
     */
    public void setOffsetX(int offsetX) {
        // Setting an offset back to zero returns to full-texture coordinates.
        this.offsetX = offsetX;
        recomputeTexCoords();
    }

    /**
     * Sets the offset of the sprite in pixels along the y axis.
     * @param offsetY The vertical offset in pixels.
     */
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        recomputeTexCoords();
    }

    /**
     * Sets the sprite's texture.
     * @param texture A Texture instance to set.
     */
    public void setTexture(Texture texture) {
        // The cached textureWidth and textureHeight are refreshed here, so later offset
        // changes use the new texture's size. The old texture is not deleted.
        this.texture = texture;
        if (texture != null) {
            this.textureWidth = texture.getWidth();
            this.textureHeight = texture.getHeight();
            recomputeTexCoords();
        }
        spriteQuad.getObject(0).getMesh(0).getMaterial().setDiffuseTexture(texture);
    }
}
