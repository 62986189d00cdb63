package com.solrerio.engine;

public class TextureAtlas {
    /**
     * This object owns the texture: destroy() and setTexture() delete it.
     */
    public Texture texture; // The texture map containing many sub-images
    public int rows;        // The number of rows of images contained in the texture map
    public int cols;        // The number of columns of images contained in the texture map

    /**
     * Initializes a TextureAtlas instance.
     * @param texture A Texture instance
     * @param rows The number of rows in the Texture
     * @param cols The number of columns in the Texture
     */
    public TextureAtlas(Texture texture, int rows, int cols) {
        this.texture = texture;
        this.rows = rows;
        this.cols = cols;
    }

    /**
     * Initializes a TextureAtlas instance.
     * @param textureFileName The name of the filename in the assets directory.
     * @param rows The number of rows in the Texture
     * @param cols The number of columns in the Texture
     */
    public TextureAtlas(String textureFileName, int rows, int cols) {
        // createTexture falls back to a 1x1 black texture, so rows and cols may describe an atlas
        // that is not there.
        this(TextureLoader.getInstance().createTexture(textureFileName), rows, cols);
    }

    /**
     * Destroys the OpenGL texture bound to this object.
     */
    public void destroy() {
        // Throws NullPointerException if texture is null.
        texture.delete();
    }

    /**
     * Returns the number of columns in the texture.
     */
    public int getCols() {
        return cols;
    }

    /**
     * Returns the number of rows in the texture.
     */
    public int getRows() {
        return rows;
    }

    /**
     * Returns the Texture instance referenced by the TextureAtlas.
     */
    public Texture getTexture() {
        return texture;
    }

    /**
     * Sets the specified texture for this specific TextureAtlas. Note: Calling this method
     * automatically destroys any previous Texture instance and releases its OpenGL texture data.
     * @param texture A Texture instance to be used by this TextureAtlas.
     */
    public void setTexture(Texture texture) {
        // A null argument is ignored and the current texture is kept. Otherwise the old texture is
        // deleted before it is replaced, so it must not be shared with others.
        if (texture != null) {
            this.texture.delete();
            this.texture = texture;
        }
    }
}
