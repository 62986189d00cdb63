/*
 * Builds vertex and texture coordinates for one quad the size of a texture atlas tile, drawn as
 * two triangles of six 2D points. The constructor sizes the quad in world units. setRotation,
 * setScale and setTranslation set a transform that calculateVertexCoordinates applies, and
 * calculateTextureCoordinates selects a tile. Both calculators overwrite and return the same
 * arrays on each call, so keep a copy if an earlier result is still needed.
 */
package com.solrerio.engine;

public class Quad {
    public static final int COORDS_PER_POINT = 2;
    public static final int POINTS_PER_QUAD = 6;
    /**
     * getStride uses this: 2 floats of 4 bytes give 8 bytes between vertices.
     */
    public static final int BYTES_PER_FLOAT = 4;

    public float scale = 1.0f;
    public float rotation = 0.0f;
    public float translationX;
    public float translationY;
    public float pxToWorld;

    public float pt1X, pt1Y;
    public float pt2X, pt2Y;
    public float pt3X, pt3Y;
    public float pt4X, pt4Y;

    public int rows, cols;

    public float[] vertices = new float[POINTS_PER_QUAD * COORDS_PER_POINT];
    public float[] texture = new float[POINTS_PER_QUAD * COORDS_PER_POINT];

    public Quad(TextureAtlas textureAtlas, float pxToWorld) {
        this.pxToWorld = pxToWorld;

        int texWidth = textureAtlas.getTexture().getWidth();
        int texHeight = textureAtlas.getTexture().getHeight();

        rows = textureAtlas.getRows();
        cols = textureAtlas.getCols();

        // Integer division drops leftover pixels: a 100-pixel-wide texture with 3 columns gives
        // 33-pixel tiles, and a zero row or column count throws ArithmeticException.
        int tileWidth = texWidth / cols;
        int tileHeight = texHeight / rows;

        float halfW = tileWidth * pxToWorld / 2.0f;
        float halfH = tileHeight * pxToWorld / 2.0f;

        // Corners run counterclockwise around the origin: 1 top-left, 2 bottom-left, 3
        // bottom-right, 4 top-right.
        pt1X = -halfW;
        pt1Y = halfH;
        pt2X =-halfW;
        pt2Y = -halfH;
        pt3X = halfW;
        pt3Y = -halfH;
        pt4X = halfW;
        pt4Y = halfH;
    }

    private float computeRotatedX(float x, float y, float cosTheta, float sinTheta) {
        return (x * cosTheta - y * sinTheta);
    }

    private float computeRotatedY(float x, float y, float cosTheta, float sinTheta) {
        return (y * cosTheta + x * sinTheta);
    }

    public static int getFloatsPerQuad() {
        return POINTS_PER_QUAD * COORDS_PER_POINT;
    }

    public static int getPointsPerQuad() {
        return POINTS_PER_QUAD;
    }

    public static int getStride() {
        return COORDS_PER_POINT * BYTES_PER_FLOAT;
    }

    /**
     * Row 0 is the top of the atlas because v counts down from 1. For 4 rows and 4 columns, row 1
     * column 2 gives u from 0.5 to 0.75 and v from 0.75 to 0.5.
     */
    public float[] calculateTextureCoordinates(int row, int col) {
        float uOff = 1.0f / cols;
        float vOff = 1.0f / rows;

        float u1 = col * uOff;
        float v1 = 1.0f - row * vOff;
        float u2 = u1 + uOff;
        float v2 = v1 - vOff;

        texture[0] = u1;
        texture[1] = v1;

        texture[2] = u1;
        texture[3] = v2;

        texture[4] = u2;
        texture[5] = v2;

        // The second triangle reuses corners 1 and 3 in the same order as the vertex array, so
        // each point keeps its tile corner.
        texture[6] = texture[0];
        texture[7] = texture[1];

        texture[8] = texture[4];
        texture[9] = texture[5];

        texture[10] = u2;
        texture[11] = v1;

        return texture;
    }

    public float[] calculateVertexCoordinates() {
        // Rotation is in degrees. Each corner is rotated about the quad centre, then scaled, then
        // moved, so the translation itself is neither rotated nor scaled.
        double theta = (float) Math.toRadians(rotation);
        float cosTheta = (float) Math.cos(theta);
        float sinTheta = (float) Math.sin(theta);

        vertices[0] = computeRotatedX(pt1X, pt1Y, cosTheta, sinTheta) * scale + translationX;
        vertices[1] = computeRotatedY(pt1X, pt1Y, cosTheta, sinTheta) * scale + translationY;

        vertices[2] = computeRotatedX(pt2X, pt2Y, cosTheta, sinTheta) * scale + translationX;
        vertices[3] = computeRotatedY(pt2X, pt2Y, cosTheta, sinTheta) * scale + translationY;

        vertices[4] = computeRotatedX(pt3X, pt3Y, cosTheta, sinTheta) * scale + translationX;
        vertices[5] = computeRotatedY(pt3X, pt3Y, cosTheta, sinTheta) * scale + translationY;

        vertices[6] = vertices[0];
        vertices[7] = vertices[1];

        vertices[8] = vertices[4];
        vertices[9] = vertices[5];

        vertices[10] = computeRotatedX(pt4X, pt4Y, cosTheta, sinTheta) * scale + translationX;
        vertices[11] = computeRotatedY(pt4X, pt4Y, cosTheta, sinTheta) * scale + translationY;

        return vertices;
    }

    public Quad setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public Quad setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public Quad setTranslation(float x, float y) {
        this.translationX = x;
        this.translationY = y;
        return this;
    }
}
