package com.solrerio.engine;

/**
 * One glyph of a BMFont text .fnt file, from the numbers of its "char" line in file order
 * (id, x, y, width, height, xoffset, yoffset, xadvance; page and chnl follow and are unused).
 * Positions and sizes are pixels in the font's image atlas.
 */
public class CharacterProperty {
    public int id;
    public int x;
    public int y;
    public int width;
    public int height;
    public int xOffset;
    public int yOffset;
    /**
     * xAdvance, not width, is how far the pen moves before the next glyph.
     */
    public int xAdvance;

    /**
     * values must hold at least eight integer strings in char-line order. A shorter array throws
     * ArrayIndexOutOfBoundsException and a non-numeric entry throws NumberFormatException, so no
     * glyph is built from a partial line.
     */
    public CharacterProperty(String[] values) {
        this.id = Integer.parseInt(values[0]);
        this.x = Integer.parseInt(values[1]);
        this.y = Integer.parseInt(values[2]);
        this.width = Integer.parseInt(values[3]);
        this.height = Integer.parseInt(values[4]);
        this.xOffset = Integer.parseInt(values[5]);
        this.yOffset = Integer.parseInt(values[6]);
        this.xAdvance = Integer.parseInt(values[7]);
    }

    public int getId() {
        return this.id;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getXOffset() {
        return this.xOffset;
    }

    public int getYOffset() {
        return this.yOffset;
    }

    public int getXAdvance() {
        return this.xAdvance;
    }
}
