package com.solrerio.engine;

import android.graphics.Paint;
import android.opengl.Matrix;
import android.util.Log;

import com.solrerio.engine.dagger.SharedEngineProgramComponent;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helper class that allows text to be represented on UI elements rendered with OpenGL ES
 */
public class GLString {
    public static final int COORDS_PER_VERTEX = 2;

    public final String TAG = GLString.class.getSimpleName();

    /**
     * Determines where the position should be. LowerLeft is the default.
     */
    public enum PositionType {
        LowerLeft,
        LowerRight,
        CenterX,
        CenterY,
        CenterXY,
    }
    // Unit to multiply pixel by to get world units
    // So something with w=100, the world unit value will be w = PIXEL_TO_WORLD * 100
    public float PIXEL_TO_WORLD = 0.0125f;
    public boolean isSet = false;
    public boolean useMultiplyProgram = false;

    public PositionType positionType = PositionType.LowerLeft;
    public float scaleFactor = 1f;

    /*========================== Constructor Properties =========================*/
    public Texture imageAtlas;
    // Actual low-level drawing function
    public UbermenschProgram multiplyBlendProgram;
    public TexturedTintProgram texturedTintProgram;
    public String text; // Actual text displayed
    public float startingX; // X: left to right starting x, in screen pixels (not OpenGL units)
    public float startingY; // Y: bottom to top starting y, in screen pixels (not OpenGL units)
    // Scaled starting x and y for world coordinates
    public float startingXWorld;
    public float startingYWorld;
    // Used to traverse the screen while adding text
    public float currentXWorld; // Grows with each letter
    public float currentYWorld;

    public CharacterProperty[] characterPropertyList;
    public int[][] kerning;
    public int lineHeight; // measured in pixels from .fnt file
    public float lineHeightWorld; // lineHeight in world units
    public int base; // Measured in pixels from .fnt file

    public final int ASCII_NEWLINE = 10;

    /*========================== Mappings for Low-Level Processing =========================*/
    public float[] positionCoords = new float[0];
    public short[] drawOrder = new short[0];
    public float[] textureCoords = new float[0];
    /**
     * Each character adds four vertices, so this is 2 * 2 = 4. The next character's indices then
     * start right after the previous quad: 0..3, 4..7, and so on.
     */
    public final short DRAW_ORDER_INCREASE = 2 * COORDS_PER_VERTEX;
    // Byte stride of one vertex (4 bytes per float)
    public int vertexStride = COORDS_PER_VERTEX * 4;
    // Order of the vertices of each character: upper left, lower left, lower right, upper right
    // There are 4 vertices per character
    public short currDrawOrder;
    public int numberOfLines; // First line created automatically and newline characters increment numberOfLines

    /*========================== Dimensions =========================*/
    public float maxXWorld;
    public float maxYWorld;
    public float widthOfString;
    public float heightOfString;

    /*========================== Matrices =========================*/
    public float[] vpMatrix = {1, 0, 0, 0,
                                0, 1, 0, 0,
                                0, 0, 1, 0,
                                0, 0, 0, 1};
    public float[] mvpMatrix = {1, 0, 0, 0,
                                 0, 1, 0, 0,
                                 0, 0, 1, 0,
                                 0, 0, 0, 1};
    public float[] mMatrix = {1, 0, 0, 0,
                               0, 1, 0, 0,
                               0, 0, 1, 0,
                               0, 0, 0, 1};


    //  Data buffers; rebuilt whenever the vertices are recomputed
    public FloatBuffer vertexBuffer; // Coordinate vertex x and y
    public ShortBuffer drawListBuffer; // What order to draw in
    public FloatBuffer textureVertexBuffer;

    public GLString(float pPIXEL_TO_WORLD, String pText, float pStartingX, float pStartingY,
                    PositionType pPositionType, GLFontProperties pFontProperties) {
        // Must inject here. This allows us to not pass in the image atlas, which makes the other
        // constructor cheaper to call since there are less params.
        SharedEngineProgramComponent.engineProgramComponent.inject(this);
        // This must be set before any world value below is computed, because every one of them is
        // scaled by it.
        PIXEL_TO_WORLD = pPIXEL_TO_WORLD;

        // INITIALIZE PROPERTIES FROM CONSTRUCTOR
        imageAtlas = pFontProperties.getImageAtlas();
        text = pText;
        startingX = pStartingX;
        startingY = pStartingY;
        startingXWorld = startingX * PIXEL_TO_WORLD;
        startingYWorld = startingY * PIXEL_TO_WORLD;

        currentXWorld = 0;
        currentYWorld = pFontProperties.getLineHeight() * PIXEL_TO_WORLD;

        characterPropertyList = pFontProperties.getCharacterPropertyList();
        kerning = pFontProperties.getKerning();
        lineHeight = pFontProperties.getLineHeight();
        lineHeightWorld = lineHeight * PIXEL_TO_WORLD;
        base = pFontProperties.getBase();


        currDrawOrder = 0;
        numberOfLines = 1;
        maxXWorld = 0;
        maxYWorld = 0; // TODO: Figure out what this is
        widthOfString = 0;
        heightOfString = 0;



        positionType = pPositionType;
        // The vertex data depends on the font fields set above, so it has to come after them.
        setUpVertexDataForString();

        setUpMatrices();
    }

    /**
     * This constructor keeps the default PIXEL_TO_WORLD of 0.0125.
     */
    public GLString(String pText, float pStartingX, float pStartingY, PositionType pPositionType,
                           GLFontProperties pFontProperties) {
        // Must inject here. This allows us to not pass in the image atlas, which makes the other
        // constructor cheaper to call since there are less params.
        SharedEngineProgramComponent.engineProgramComponent.inject(this);

        // INITIALIZE PROPERTIES FROM CONSTRUCTOR
        imageAtlas = pFontProperties.getImageAtlas();
        text = pText;
        startingX = pStartingX;
        startingY = pStartingY;
        startingXWorld = startingX * PIXEL_TO_WORLD;
        startingYWorld = startingY * PIXEL_TO_WORLD;

        currentXWorld = 0;
        currentYWorld = pFontProperties.getLineHeight() * PIXEL_TO_WORLD;

        characterPropertyList = pFontProperties.getCharacterPropertyList();
        kerning = pFontProperties.getKerning();
        lineHeight = pFontProperties.getLineHeight();
        lineHeightWorld = lineHeight * PIXEL_TO_WORLD;
        base = pFontProperties.getBase();

        currDrawOrder = 0;
        numberOfLines = 1;
        maxXWorld = 0;
        maxYWorld = 0; // TODO: Figure out what this is
        widthOfString = 0;
        heightOfString = 0;


        positionType = pPositionType;
        setUpVertexDataForString();

        setUpMatrices();
    }

    /**
     * Fills in the vertexBuffer with the correct vertex coordinates in 3D space
     */
    private void computeVertices() {
        // computeVertices accumulates into currentXWorld, currentYWorld, currDrawOrder and the
        // size fields. Without this reset, a second call would continue from where the previous
        // text ended.
        resetPositionValues();
        // TODO: Add ability to word-wrap onto a newline

        // Must use ArrayList since we will be continually adding elements
        List<Float> positionList = new ArrayList();
        List<Float> textureList = new ArrayList();
        List<Short> drawOrderList = new ArrayList();

        for (int i = 0; i < text.length(); i++) {
            char currentChar = text.charAt(i);
            if ((int) currentChar == ASCII_NEWLINE) {
                // Reset, make space for newline, increment
                currentXWorld = 0;
                currentYWorld -= lineHeight * PIXEL_TO_WORLD;
                numberOfLines++;
                // TODO: Implement width of string too
            } else {
                // Glyphs are looked up by the char's numeric value; a char at or past the end of
                // characterPropertyList or with no entry in it is skipped.
                CharacterProperty characterProperty = GLFontProperties.getCharacterProperty(characterPropertyList, currentChar);
                if (characterProperty == null) {
                    continue;
                }

                // Scale numbers by pixel to world unit
                float charHeightWorld = characterProperty.getHeight() * PIXEL_TO_WORLD;
                float charWidthWorld = characterProperty.getWidth() * PIXEL_TO_WORLD;

                // Bounds of the character quad in world units: left/right x and top/bottom y
                float charX = currentXWorld + characterProperty.getXOffset() * PIXEL_TO_WORLD;
                // The first line's top is at lineHeight, and yOffset is measured down from that
                // top. So quads grow downward from y = lineHeight, and each newline moves one
                // lineHeight lower.
                float charYTop = currentYWorld - characterProperty.getYOffset() * PIXEL_TO_WORLD;
                float charYBottom = charYTop - characterProperty.getHeight() * PIXEL_TO_WORLD;
                float charXRight = charX + characterProperty.getWidth() * PIXEL_TO_WORLD;

                positionList.addAll(Arrays.asList(charX, charYTop, // Upper left
                                                  charX, charYBottom, // Lower left
                                                  charXRight, charYBottom, // Lower right
                                                  charXRight, charYTop)); // Upper right

                // Shift for next character based on preset x_advance
                currentXWorld = currentXWorld + characterProperty.getXAdvance() * PIXEL_TO_WORLD;
                // If this isn't the last character, we adjust currentXWorld to account for kerning
                // with the next character.
                if (i != text.length() - 1) {
                    // The last glyph gets no kerning. A newline, or any char without an entry or
                    // past the table, as the next char skips kerning instead of throwing.
                    CharacterProperty nextCharacterProperty = GLFontProperties.getCharacterProperty(characterPropertyList, text.charAt(i + 1));
                    if (nextCharacterProperty != null) {
                        int kern = kerning[characterProperty.getId()][nextCharacterProperty.getId()];
                        currentXWorld = currentXWorld + (((float) kern) * PIXEL_TO_WORLD);
                    }
                }
                // We go from left to right so this automatically is just the furthest right if we just
                // record this.
                if (currentXWorld > maxXWorld) {
                    maxXWorld = currentXWorld;

                }

                // Texture data
                // Map the character to its region of the image atlas (0 to 1 for x and y)

                // Texture coords used in this case
                // TODO: Should add safety checks to make sure that you are on this coordinate sets
                float textureLowerX = (float) characterProperty.getX() / (float) imageAtlas.getWidth();
                // The atlas y is counted from the top of the image, while texture v is counted
                // from the bottom, so it is flipped here. For example, with an atlas height of
                // 256, y = 32 and a glyph height of 16, upper v = 224/256 = 0.875 and lower v =
                // 0.875 - 0.0625 = 0.8125.
                float textureUpperY = ((imageAtlas.getHeight() - characterProperty.getY())
                        / (float) imageAtlas.getHeight());
                float textureLowerY = textureUpperY - ((float) characterProperty.getHeight() / (float) imageAtlas.getHeight());
                float textureUpperX = textureLowerX + ((float) characterProperty.getWidth() / (float) imageAtlas.getWidth());
                textureList.addAll(Arrays.asList(textureLowerX, textureUpperY, // Upper left
                                                  textureLowerX, textureLowerY, // Lower left
                                                  textureUpperX, textureLowerY, // Lower right
                                                  textureUpperX, textureUpperY)); // Upper right

                // Two triangles per character: (0, 1, 2) and (0, 2, 3) offset by the current vertex count
                drawOrderList.addAll(Arrays.asList(currDrawOrder, (short) (currDrawOrder + 1),
                                                   (short) (currDrawOrder + 2), currDrawOrder,
                                                   (short) (currDrawOrder + 2), (short) (currDrawOrder + 3)));
                // currDrawOrder is a short, and the GL index list is a short buffer. Indices stay
                // valid only while the vertex count is at most 32767, which is about 8191 visible
                // characters.
                currDrawOrder += DRAW_ORDER_INCREASE;
            }
        }

        // Set values for the buffers
        positionCoords = new float[positionList.size()];
        for (int i = 0; i < positionList.size(); i++) {
            positionCoords[i] = positionList.get(i);
        }
        textureCoords = new float[textureList.size()];
        for (int i = 0; i < textureList.size(); i++) {
            textureCoords[i] = textureList.get(i);
        }
        drawOrder = new short[drawOrderList.size()];
        for (int i = 0; i < drawOrderList.size(); i++) {
            drawOrder[i] = drawOrderList.get(i);
        }

        // Calculate width and height
        widthOfString = maxXWorld;
        // Height counts every line at full lineHeight. For example, 2 lines with lineHeight 32 and
        // a ratio of 0.0125 give 2 * 0.4 = 0.8 world units.
        heightOfString = numberOfLines * lineHeightWorld;
    }

    /**
     * Any time we compute the vertices, must resetPositionValues to make sure the vertices are
     * recalculated from the right location.
     */
    private void resetPositionValues() {
        currentXWorld = 0;
        currentYWorld = lineHeight * PIXEL_TO_WORLD;

        currDrawOrder = 0;
        numberOfLines = 1;

        maxXWorld = 0;
        maxYWorld = 0; // TODO: Figure out what this is
        widthOfString = 0;
        heightOfString = 0;
    }

    /**
     * Set up matrices for view and projection.
     */
    private void setUpMatrices() {
        final float[] mViewMatrix = {1, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1};

        final float[] mProjectionMatrix = {1, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1};

        // Camera placed on the z axis looking at the origin
        Matrix.setLookAtM(mViewMatrix, 0, 0, 0, 4, 0, 0, 0, 0, 1, 0);

        // Perspective projection
        Matrix.frustumM(mProjectionMatrix, 0, -1, 1, -1, 1, 2, 7);

        // Just multiplies matrices to get another projection
        Matrix.multiplyMM(vpMatrix, 0, mProjectionMatrix, 0,
                mViewMatrix, 0);
    }

    /**
     * Computes the vertices of the current text and rebuilds the vertex, draw, and textureVertex
     * buffers from them.
     */
    private void setUpVertexDataForString() {
        computeVertices();

        // Set up the vertex buffer for coordinate data.
        // This allocation must be initialized to allow the correct number of elements in each
        // point to be used.
        ByteBuffer buffer = ByteBuffer.allocateDirect(positionCoords.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        vertexBuffer = buffer.asFloatBuffer();
        vertexBuffer.put(positionCoords);
        // Rewind after put so GL reads from the first element. The same applies to the two buffers
        // below.
        vertexBuffer.position(0);

        // Initialize byte buffer for draw list
        // In this case it is short array, so must allocate by size of short (2 bytes)
        ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(drawOrder);
        drawListBuffer.position(0);

        // Initialize buffer for texture vertex data
        ByteBuffer tb = ByteBuffer.allocateDirect(textureCoords.length * 4);
        tb.order(ByteOrder.nativeOrder());
        textureVertexBuffer = tb.asFloatBuffer();
        textureVertexBuffer.put(textureCoords);
        textureVertexBuffer.position(0);
    }

    public void draw() {
        // The tint is opaque white (1, 1, 1, 1).
        draw(new float[]{1, 1, 1, 1});
    }

    public void draw(final float pUnitAvailableWidth, final float pSafeAvailablePadding,
                     final float pUnitAvailableHeight, final float pSafeAvailableVerticalPadding) {
        draw(new float[]{1, 1, 1, 1}, pUnitAvailableWidth, pSafeAvailablePadding,
             pUnitAvailableHeight, pSafeAvailableVerticalPadding);
    }

    /**
     * Use to center text horizontally and vertically on present startingX and startingY
     * coordinate positions. These will just shift the text for each draw. Base on this shift the
     * text to the left by widthOfString which was calculated in computeVertices.
     *
     * Uses the currently set alignment type to draw the text.
     *
     * @param pTintColorRGBA Passed in as float array with 4 units of each color, red, green, blue,
     *                   and alpha. All of these values should range from 0 to 1.
     */
    public void draw(float[] pTintColorRGBA) {

        /*
        =========================== Align the text =========================================
        */

        Matrix.setIdentityM(mMatrix, 0);
        // Translate to within the text's bounding box. This translation places the model matrix at
        // lower left of the string bounding box.
        Matrix.translateM(mMatrix, 0, startingXWorld,
                startingYWorld - (lineHeight - base) * PIXEL_TO_WORLD, 0);
        // The scale is applied after the translation, so text scales about the translated anchor.
        // The alignment shifts below come after the scale, which lets them use the unscaled
        // widthOfString and still line up at any scaleFactor.
        Matrix.scaleM(mMatrix, 0, scaleFactor, scaleFactor, scaleFactor);
        // Now treat the model matrix as if it were at lower left of bounding box and simply do
        // positional alignments to each of the text's edge

        switch (positionType) {
            case LowerLeft:
                break;
            case LowerRight:
                Matrix.translateM(mMatrix, 0, -widthOfString, 0, 0);
                break;
            case CenterX:
                Matrix.translateM(mMatrix, 0, -widthOfString / 2.f, 0, 0);
                break;
            case CenterY:
                // CenterY centres on half of base, the first line's baseline-to-top height. It
                // ignores the other lines of multi-line text.
                Matrix.translateM(mMatrix, 0, 0, -(base * PIXEL_TO_WORLD) / 2.f, 0);
                break;
            case CenterXY:
                Matrix.translateM(mMatrix, 0, -widthOfString / 2.f, -(base * PIXEL_TO_WORLD) / 2.f, 0);
                break;
            default:
                // An unmatched positionType draws as LowerLeft after logging.
                Log.e(TAG, "Unhandled positionType");
        }


        // Model translation later, order of transformation is right to left in this multiplication
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0,
                mMatrix, 0);

        // The multiply program takes an array of tints, so the single colour is wrapped in one.
        if (useMultiplyProgram) {
            // The same vertexStride is passed for positions and texture coordinates. This holds
            // because both use COORDS_PER_VERTEX = 2 floats per vertex.
            multiplyBlendProgram.draw(vertexBuffer,  vertexStride, textureVertexBuffer,
                                      vertexStride, drawListBuffer,
                                      drawOrder.length, COORDS_PER_VERTEX, COORDS_PER_VERTEX,
                                      mvpMatrix, imageAtlas, new float[][]{pTintColorRGBA});
        } else {
            texturedTintProgram.draw(vertexBuffer,  vertexStride, textureVertexBuffer,
                                     vertexStride, drawListBuffer,
                                     drawOrder.length, COORDS_PER_VERTEX, COORDS_PER_VERTEX,
                                     mvpMatrix, imageAtlas, pTintColorRGBA);
        }
    }

    /**
     * Use to draw text that should be bounded to a particular width. The scaling of the text will
     * be done
     * @param pTintColorRGBA Passed in as float array with 4 units of each color, red, green, blue,
     *                      and alpha. All of these values should range from 0 to 1.
     * @param pUnitAvailableWidth The available horizontal world units available to fill.
     * @param pSafeAvailablePadding To be used to make each side have padding to view and prevent
     *                              collision to separate text
     * @param pUnitAvailableHeight The available vertical world units available to fill.
     * @param pSafeAvailableVerticalPadding To be used to make each top and bottom have padding to view
     *                                      and prevent overlap with other text.
     */
    public void draw(float[] pTintColorRGBA, final float pUnitAvailableWidth,
                     final float pSafeAvailablePadding, final float pUnitAvailableHeight,
                     final float pSafeAvailableVerticalPadding) {
        // If widthOfString is bigger than pUnitAvailableWidth (with padding on right side), then
        // this means that one should be worried about the unit width of the string being too long.
        // It will be too long if you only have 100 units and the string is 150 units long. 100 / 150 < 1
        // If it is too long, check if there are bounds for what scaleFactor is. If there are none,
        // then shift scaleFactor to that fraction. If there is a bound, keep the current scaleFactor.
        float availableWidth = pUnitAvailableWidth - pSafeAvailablePadding;
        if (widthOfString > availableWidth) {
            float targetScaleFactor = availableWidth / widthOfString;
            // This only ever shrinks. If the text already fits at a smaller scaleFactor, or the
            // target is larger than the current one, nothing changes. scaleFactor is never raised
            // back here.
            if (targetScaleFactor <= getScaleFactor()) {
                // We definitely shrink
                if (targetScaleFactor >= 0.4f && targetScaleFactor <= 1f
                    || (targetScaleFactor < 0.4f && getText().length() < 8)) {
                    // then we can use the scale factor
                    setScaleFactor(targetScaleFactor);
                } else if (targetScaleFactor < 0.4f && getText().length() >= 8) {
                    // 0.4f is too much, so truncate
                    // You are comparing the desired string width,  and the scaled width of the characteres.
                    // For simplicity, the width of the characters is linearly proportional
                    // to number of characters. So some percentage of the the length of the string.

                    Paint p = new Paint();
                    // Truncation must include the length of 3 periods [...]
                    float dotSize = p.measureText("...");
                    // size of usable text.
                    float charWidth = p.measureText(getText()) + dotSize;

                    // Linearly scale number of characters from possible scale factor
                    int scaledSize = (int) Math.floor((availableWidth / PIXEL_TO_WORLD) / charWidth  * getText().length()) - 1 - 3 - 3;
                    if (scaledSize >= 0) {
                        setScaleFactor(0.4f);
                        // setText replaces text permanently and rebuilds vertices, so
                        // widthOfString changes for later draws. The original string is not kept.
                        setText(getText().substring(0, Math.min(scaledSize, getText().length())) + "...");
                    } else {
                        // When no characters fit, the text becomes "..." only, still at scale 0.4.
                        // It may overflow its bounds.
                        setScaleFactor(0.4f);
                        // Too small of a width for any normal characters, so only print ...
                        // Must do this to ensure there are no artifacts
                        setText("...");
                        Log.e(TAG, "Trying to scale long text into too small of bounds.");
                    }
                }
            }


        }
        // What if you can't fix it and still bust out of your bounding? Well, you will end up with
        // overlapping. Break out, and do nothing for now.

        draw(pTintColorRGBA);
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public float getStartingX() {
        return startingX;
    }

    public float getStartingY() {
        return startingY;
    }

    public String getText() {
        return text;
    }


    public boolean isSet() {
        return isSet;
    }

    public void reset() {
        isSet = false;
    }

    public void setIsSet(boolean p) {
        isSet = p;
    }

    public void setPositionType(PositionType pPositionType) {
        positionType = pPositionType;
    }

    public void setScaleFactor(float pScaleFactor) {
        scaleFactor = pScaleFactor;
    }

    public void setStartingX(float pStartingX) {
        startingX = pStartingX;
        // The world position is recomputed here, so set startingX through this method for draw to
        // see the change. Assigning the public field alone does not update startingXWorld.
        startingXWorld = startingX * PIXEL_TO_WORLD;
    }

    public void setStartingY(float pStartingY) {
        startingY = pStartingY;
        // Like setStartingX, this keeps startingYWorld in step with startingY.
        startingYWorld = startingY * PIXEL_TO_WORLD;
    }

    /**
     * Handles the condition of setText to see if expensive calculation of setupVertexDataForString
     * is necessary.
     */
    public void setText(String pText) {
        // isSet becomes true even when the text is unchanged. pText must not be null, since equals
        // is called on it.
        isSet = true;

        if (pText.equals(text)) {
            // Don't bother to keep processing
        } else {
            text = pText;
            // This rebuilds all vertex, index and texture buffers, which is why an equal string
            // skips it.
            setUpVertexDataForString();
        }
    }

    public void setUseMultiplyProgram(boolean p) {
        useMultiplyProgram = p;
    }





}
