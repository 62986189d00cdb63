/*
 * Lays out and draws a complication made of one or two lines of text plus an optional image or
 * icon, using OpenGL models and GLUnicodeString lines. Setters store settings, and setBounds,
 * build and updateBounds turn a percent-of-screen rectangle into world-unit positions for the
 * image and for each text anchor. setText and setTitle join the title and text into one string,
 * and prepareText measures the available widths and splits that string across the top and bottom
 * lines. At draw time setUpTextAndImagePositioning picks anchors and alignment from whether an
 * image exists and whether the bottom line holds text, and drawTextAndImage renders them. Bounds
 * and the image should be set before the text, because text widths come from the image size and
 * padding.
 */
package com.solrerio.common.complication.renderer;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Icon;
import android.opengl.Matrix;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.programs.TexturedTintProgram;

/**
 * Base class for drawing text/image combo complications
 */
public class BaseLongTextRenderer {

    public static final String TAG = BaseLongTextRenderer.class.getSimpleName();

    public TexturedTintProgram texturedTintProgram;

    /**
     * Static, so every renderer shares one set of matrices; drawImage reads vpMatrix from it,
     * which must already hold the view-projection before any draw.
     */
    public static final GLMatrixManager matrices = new GLMatrixManager();

    /**
     * Bounds in screen-percent units; setBounds copies values into this instance rather than
     * keeping the caller's rect.
     */
    public RectF boundsRect = new RectF();

    public boolean shouldTintIcon;
    /**
     * Fraction of the bounds height used as the image's maximum size, copied from the current
     * ImagePosition when an image or burn-in image is set.
     */
    public float imageMaxSizePercent;

    public ImagePosition imagePosition = ImagePosition.LEFT;

    /**
     * textString and titleString hold the latest values after any upper-casing; combinedString is
     * what prepareText actually lays out.
     */
    public String textString = "";
    public String titleString = "";
    public String combinedString = "";
    public String characterSplit = ": ";
    public boolean titleAllCaps = false;
    public boolean textAllCaps = false;

    public Model imageBurnInModel = null;
    public Model imageModel = null;
    public GLUnicodeString bottomText, topText;

    /**
     * Anchor positions as fractions of the bounds rect, measured from its left and top edges;
     * updateBounds overwrites the X values for LEFT and RIGHT.
     */
    public float topTextXPercent = 0.5f;
    public float topTextYPercent = 0.475f;
    public float bottomTextXPercent = 0.5f;
    public float bottomTextYPercent = 0.525f;
    public float soloTextXPercent = 0.5f;
    public float soloTextYPercent = 0.5f;

    public float imagePosXPercent = 0.5f;
    public float imagePosYPercent = 0.5f;

    /**
     * World-unit offsets added to the image position; updateBounds picks the photo pair when
     * imageStyle is 1 and the icon pair otherwise.
     */
    public float photoXNudgeWorldUnits = 0.0f;
    public float photoYNudgeWorldUnits = 0.0f;
    public float iconXNudgeWorldUnits = 0.0f;
    public float iconYNudgeWorldUnits = 0.0f;


    /**
     * Alignment used for each line in the different layout cases; setUpTextAndImagePositioning
     * copies one of these into topTextPositionType or bottomTextPositionType.
     */
    public GLUnicodeString.PositionType bottomTextPosType = GLUnicodeString.PositionType.UpperLeft;
    public GLUnicodeString.PositionType topTextPosType = GLUnicodeString.PositionType.LowerLeft;
    public GLUnicodeString.PositionType soloTextPosType = GLUnicodeString.PositionType.CenterYLeft;
    public GLUnicodeString.PositionType soloNoIconTextPosType = GLUnicodeString.PositionType.CenterXY;
    public GLUnicodeString.PositionType soloTopTextPosType = GLUnicodeString.PositionType.CenterXBottom;
    public GLUnicodeString.PositionType soloBottomTextPosType = GLUnicodeString.PositionType.CenterXTop;

    public float boundsHeightWorldUnits = 0.0f;
    public float boundsWidthWorldUnits = 0.0f;

    /**
     * Maximum line widths in world units, filled by calculateTextBounds and converted to pixels
     * when trimming text.
     */
    public float topTextBoundsWidthWorldUnits = 0.0f;
    public float botTextBoundsWidthWorldUnits = 0.0f;

    /**
     * Scale factors applied after padding and image width are subtracted, so 0.5 halves the usable
     * width of that line.
     */
    public float topTextBoundWidthPercent = 1.0f;
    public float botTextBoundWidthPercent = 1.0f;

    public float imageXWorldUnits = 0.0f;
    public float imageYWorldUnits = 0.0f;
    public float imageWidthWorldUnits = 0.0f;
    public float imageHeightWorldUnits = 0.0f;

    public float bottomTextXWorldUnits = 0.0f;
    public float bottomTextYWorldUnits = 0.0f;
    public float topTextXWorldUnits = 0.0f;
    public float topTextYWorldUnits = 0.0f;
    public float soloTextXWorldUnits = 0.0f;
    public float soloTextYWorldUnits = 0.0f;

    /**
     * Final anchors and alignment for the current frame, resolved by setUpTextAndImagePositioning
     * and consumed by drawTextAndImage.
     */
    public GLUnicodeString.PositionType topTextPositionType;
    public GLUnicodeString.PositionType bottomTextPositionType;
    public float topTextPosXWorldUnits, topTextPosYWorldUnits;
    public float bottomTextPosXWorldUnits, bottomTextPosYWorldUnits;

    public float paddingPercent = 0.05f;
    /**
     * Derived from paddingPercent times the bounds width in updateBounds, so it is zero until
     * bounds are set.
     */
    public float paddingWorldUnits = 0.0f;

    public float[] imageTintColor = TexturedTintProgram.defaultTintColor;

    // 1 = photo style
    public int imageStyle = 1;

    public int textSize = 12;
    /**
     * Font size in pixels scales with screen width: textSize 12 gives 12/320 = 0.0375, and a 454
     * px screen gets floor(17.025) = 17.
     */
    public float pxScreenSizeToFontPxSize = textSize / 320f;// font size is relative to a 320px wide screen


    // last text and title that were set
    public String prevText = "";
    /**
     * prevText and prevTitle keep the values last passed to setText and setTitle, after any
     * upper-casing.
     */
    public String prevTitle = "";

    /**
     * Where the image sits relative to the text; the two values are fractions of the bounds height
     * for photo-style images and for icons respectively.
     */
    public enum ImagePosition {
        CUSTOM(0f,0f),
        NONE (0f,0f),
        LEFT(0.8f, 0.65f),
        RIGHT(0.8f, 0.65f),
        BOTTOM(0.35f, 0.35f),
        TOP(0.35f, 0.35f);

        /**
         * Mutable fields on enum constants are shared process-wide, so changing them through
         * setImageSizePercent affects every renderer that uses the same position.
         */
        public float imageSizePercent;
        public float iconSizePercent;

        ImagePosition(float imageSizePercent, float iconSizePercent) {
            this.imageSizePercent = imageSizePercent;
            this.iconSizePercent = iconSizePercent;
        }
    }

    /**
     * Runs dependency injection first, which supplies texturedTintProgram, then builds both lines
     * at the size derived from textSize and the current screen width.
     */
    public BaseLongTextRenderer(ImagePosition position) {
        SharedCommonProgramComponent.commonProgramComponent.inject(this);
        imagePosition = position;
        topText = new GLUnicodeString(getTextSize());
        bottomText = new GLUnicodeString(getTextSize());
    }

    public int getTextSize() {
        // Uses floor, so the size only grows by whole pixels; see the worked value at
        // pxScreenSizeToFontPxSize.
        return (int) Math.floor(pxScreenSizeToFontPxSize * GLSystemProperties.screenWidthPx);
    }


    /**
     * Picks how combinedString is split between lines. NONE, CUSTOM, LEFT and RIGHT fall through
     * to the break and use the two-line split. TOP with an image puts all text on the bottom line,
     * and BOTTOM with an image puts it on the top line; both trim with an ellipsis flag and
     * return. TOP or BOTTOM without an image fall through to the two-line split.
     */
    public void populateTextFields() {
        switch (imagePosition) {
            case NONE:
                String one = TAG;
            case CUSTOM:
                String two = TAG;
            case LEFT:
                String three = TAG;
            case RIGHT:
                String four = TAG;
                String five = TAG;
                String six = TAG;
                break;
            case TOP:
                String seven = TAG;
                if (imageModel != null) {
                    bottomText.setText(combinedString);
                    // Only this line is filled, so the top line stays empty from prepareText and
                    // the image occupies the upper area.
                    bottomText.trimStringToFitWidthInPixels(botTextBoundsWidthWorldUnits * GLSystemProperties.worldUnitsToPx, true);
                    return;
                }
            case BOTTOM:
                String eight = TAG;
                if (imageModel != null) {
                    topText.setText(combinedString);
                    topText.trimStringToFitWidthInPixels(topTextBoundsWidthWorldUnits * GLSystemProperties.worldUnitsToPx, true);
                    return;
                }
                default:
                    String d = TAG;

        }

        prepareTextWithTwoLines();//default
    }

    /**
     * Fills the top line first; the untrimmed remainder returned by the trim goes to the bottom
     * line, which is trimmed again with the ellipsis flag set to true. If everything fits, the
     * bottom line is left as prepareText cleared it.
     */
    public void prepareTextWithTwoLines() {
        topText.setText(combinedString);
        String remainingString = topText.trimStringToFitWidthInPixels(topTextBoundsWidthWorldUnits * GLSystemProperties.worldUnitsToPx, false);
        if (remainingString.length() > 0) {
            bottomText.setText(remainingString);
            bottomText.trimStringToFitWidthInPixels(botTextBoundsWidthWorldUnits * GLSystemProperties.worldUnitsToPx, true);
        }
    }

    public BaseLongTextRenderer setTextSize(int size) {
        textSize = size;
        pxScreenSizeToFontPxSize = textSize / 320f;// font size is relative to a 320px wide screen
        // Updates both existing lines in place; the same floor formula as getTextSize is repeated
        // here.
        topText.setTextSize((int) Math.floor(pxScreenSizeToFontPxSize * GLSystemProperties.screenWidthPx));
        bottomText.setTextSize((int) Math.floor(pxScreenSizeToFontPxSize * GLSystemProperties.screenWidthPx));

        return this;
    }

    /**
     * Computes the bounds and positions for the current settings
     */
    public BaseLongTextRenderer build(){
        updateBounds();
        return this;
    }

    // set text and image positions in here
    public void updateBounds() {
        // Height is top minus bottom in world units and width is right minus left, so both come
        // out positive when world Y grows upward and X grows rightward.
        boundsHeightWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top) - ComplicationUtil.verticalPercentToWorldUnits(boundsRect.bottom);
        boundsWidthWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.right) - ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left);

        // if there's an image, update its dimensions
        if (!imagePosition.equals(ImagePosition.NONE)) {
            if (imageModel != null) {
                // The limit is a fraction of the bounds height in percent units, for example 0.4
                // high times 0.8 for a LEFT photo gives 0.32, which ComplicationUtil converts to
                // world units for the model.
                float boundsCropSize = Math.min(boundsRect.height(), boundsRect.height());
                imageWidthWorldUnits = ComplicationUtil.getIconWidthWorldUnits(imageModel, boundsCropSize * imageMaxSizePercent);
                imageHeightWorldUnits = ComplicationUtil.getIconHeightWorldUnits(imageModel, boundsCropSize * imageMaxSizePercent);
            }
        }

        // Padding is based on width only, so the same percent gives different gaps on wide and
        // narrow bounds.
        paddingWorldUnits = paddingPercent * boundsWidthWorldUnits;

        // set image and text positioning
        float imageFraction = imageWidthWorldUnits / boundsWidthWorldUnits;
        switch (imagePosition) {
            case TOP:
                imagePosXPercent = 0.5f;
                imagePosYPercent = 0.3f;

                break;
            case BOTTOM:
                imagePosXPercent = 0.5f;
                imagePosYPercent = 0.7f;

                break;

            case LEFT:
                // Image centre sits half its width plus padding from the left edge, for example
                // 0.2 / 2 + 0.05 = 0.15, and text then starts at 0.2 + 0.05 = 0.25.
                imagePosXPercent = 0.0f + imageFraction / 2f + paddingPercent;
                imagePosYPercent = 0.5f;
                if (imageModel != null) {
                    topTextXPercent = bottomTextXPercent = soloTextXPercent = 0.0f + imageFraction + paddingPercent;
                } else {
                    topTextXPercent = bottomTextXPercent = soloTextXPercent = 0.5f;
                }
                break;

            case RIGHT:
                // Mirror of LEFT: 1 - 0.2 / 2 - 0.05 = 0.85 for the image centre, with text
                // starting at the padding from the left.
                imagePosXPercent = 1.0f - imageFraction / 2f - paddingPercent;
                imagePosYPercent = 0.5f;
                if (imageModel != null) {
                    topTextXPercent = bottomTextXPercent = soloTextXPercent = 0.0f + paddingPercent;
                } else {
                    topTextXPercent = bottomTextXPercent = soloTextXPercent = 0.5f;
                }
                break;

            case CUSTOM:
            case NONE:
                // do nothing
                break;
        }

        // 1 = photo style
        float iconXNudge = imageStyle == 1 ? photoXNudgeWorldUnits : iconXNudgeWorldUnits;
        float iconYNudge = imageStyle == 1 ? photoYNudgeWorldUnits : iconYNudgeWorldUnits;

        // Image Y is the top edge minus a fraction of the height, so a larger imagePosYPercent
        // moves the image down (0.3 for TOP, 0.7 for BOTTOM).
        imageXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left) + imagePosXPercent * boundsWidthWorldUnits + iconXNudge;
        imageYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top) - imagePosYPercent * boundsHeightWorldUnits + iconYNudge;

        // Text anchors are computed in screen-percent space first and converted afterwards, unlike
        // the image, which uses world units plus nudges.
        topTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left + (boundsRect.width() * topTextXPercent));
        topTextYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top + (boundsRect.height() * topTextYPercent));

        bottomTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left + (boundsRect.width() * bottomTextXPercent));
        bottomTextYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top + (boundsRect.height() * bottomTextYPercent));

        soloTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left + (boundsRect.width() * soloTextXPercent));
        soloTextYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top + (boundsRect.height() * soloTextYPercent));
    }

    /**
     * With a side image, each line loses the image width plus three paddings: bounds 1.0, image
     * 0.2 and padding 0.05 give 1.0 - 0.2 - 0.15 = 0.65 before the per-line percent is applied.
     * Other cases only subtract the padding.
     */
    public void calculateTextBounds() {
        if ((imagePosition.equals(ImagePosition.LEFT) || imagePosition.equals(ImagePosition.RIGHT)) && imageModel != null) {
            topTextBoundsWidthWorldUnits = boundsWidthWorldUnits - imageWidthWorldUnits - paddingWorldUnits * 3.0f; // include left and right side padding
            botTextBoundsWidthWorldUnits = boundsWidthWorldUnits - imageWidthWorldUnits - paddingWorldUnits * 3.0f; // include left and right side padding
        } else {
            topTextBoundsWidthWorldUnits = boundsWidthWorldUnits - paddingWorldUnits * 3.0f;
            botTextBoundsWidthWorldUnits = boundsWidthWorldUnits - paddingWorldUnits * 3.0f;
        }

        topTextBoundsWidthWorldUnits *= topTextBoundWidthPercent;
        botTextBoundsWidthWorldUnits *= botTextBoundWidthPercent;
    }

    /**
     * Defaults to an image on the left, as the field initializer also does.
     */
    public BaseLongTextRenderer() {
        this(ImagePosition.LEFT);
    }

    /**
     * Clears both lines before refilling them so text from a previous, longer string cannot remain
     * on the bottom line; widths are recomputed first so the split uses current bounds and image
     * size.
     */
    public void prepareText() {
        topText.setText("");
        bottomText.setText("");
        calculateTextBounds();
        populateTextFields();
    }



    /**
     * Positions are recomputed on every frame from the current line contents before drawing.
     */
    public void draw(boolean isBurnIn, float[] textColor, float[] unusedColor, float[] iconColor) {
        setUpTextAndImagePositioning();
        drawTextAndImage(isBurnIn, iconColor, textColor);
    }

    public void setUpTextAndImagePositioning() {
        // No icon
        if (imageModel == null && bottomText.isEmpty()) {
            topTextPosXWorldUnits = soloTextXWorldUnits;
            topTextPosYWorldUnits = soloTextYWorldUnits;
            topTextPositionType = soloNoIconTextPosType;

            // both strings
        } else if (imageModel == null && !bottomText.isEmpty()) {
            topTextPosXWorldUnits = topTextXWorldUnits;
            topTextPosYWorldUnits = topTextYWorldUnits;
            topTextPositionType = soloTopTextPosType;
            bottomTextPosXWorldUnits = bottomTextXWorldUnits;
            bottomTextPosYWorldUnits = bottomTextYWorldUnits;
            bottomTextPositionType = soloBottomTextPosType;

            // variable image
        }
        // With an image, the position-specific layout overrides whatever the no-image branches
        // would have set.
        if (imageModel != null) {
            switch (imagePosition) {
                case LEFT:
                    if (bottomText.isEmpty()) {
                        // LEFT adds padding again on top of the X percent already offset past the
                        // image; a single line uses the solo Y so it is vertically centred.
                        topTextPosXWorldUnits = topTextXWorldUnits + paddingWorldUnits;
                        topTextPosYWorldUnits = soloTextYWorldUnits;
                        topTextPositionType = soloTextPosType;
                    } else {
                        topTextPosXWorldUnits = topTextXWorldUnits + paddingWorldUnits;
                        topTextPosYWorldUnits = topTextYWorldUnits;
                        topTextPositionType = topTextPosType;
                        bottomTextPosXWorldUnits = bottomTextXWorldUnits + paddingWorldUnits;
                        bottomTextPosYWorldUnits = bottomTextYWorldUnits;
                        bottomTextPositionType = bottomTextPosType;
                    }
                    break;

                case RIGHT:
                    if (bottomText.isEmpty()) {
                        // RIGHT with one line starts at the solo X, which updateBounds set to the
                        // padding fraction, plus padding in world units.
                        topTextPosXWorldUnits = soloTextXWorldUnits + paddingWorldUnits;
                        topTextPosYWorldUnits = soloTextYWorldUnits;
                        topTextPositionType = soloTextPosType;
                    } else {
                        topTextPosXWorldUnits = topTextXWorldUnits + paddingWorldUnits;
                        topTextPosYWorldUnits = topTextYWorldUnits;
                        topTextPositionType = topTextPosType;
                        bottomTextPosXWorldUnits = bottomTextXWorldUnits + paddingWorldUnits;
                        bottomTextPosYWorldUnits = bottomTextYWorldUnits;
                        bottomTextPositionType = bottomTextPosType;
                    }
                    break;

                case BOTTOM:
                    // Only the top line carries text in this layout, so the bottom anchors are
                    // left as they were.
                    if (!topText.isEmpty()) {
                        topTextPosXWorldUnits = topTextXWorldUnits;
                        topTextPosYWorldUnits = topTextYWorldUnits;
                        topTextPositionType = soloTopTextPosType;
                    }
                    break;
                case TOP:
                    // Only the bottom line carries text in this layout, so the top anchors are
                    // left as they were.
                    if (!bottomText.isEmpty()) {
                        bottomTextPosXWorldUnits = bottomTextXWorldUnits;
                        bottomTextPosYWorldUnits = bottomTextYWorldUnits;
                        bottomTextPositionType = soloBottomTextPosType;
                    }
                    break;

                case NONE:
                    if (bottomText.isEmpty()) {
                        topTextPosXWorldUnits = soloTextXWorldUnits;
                        topTextPosYWorldUnits = soloTextYWorldUnits;
                        topTextPositionType = soloNoIconTextPosType;
                    } else {
                        topTextPosXWorldUnits = topTextXWorldUnits;
                        topTextPosYWorldUnits = topTextYWorldUnits;
                        topTextPositionType = soloTopTextPosType;
                        bottomTextPosXWorldUnits = bottomTextXWorldUnits;
                        bottomTextPosYWorldUnits = bottomTextYWorldUnits;
                        bottomTextPositionType = soloBottomTextPosType;
                    }
                    break;

                case CUSTOM:
                    topTextPosXWorldUnits = topTextXWorldUnits;
                    topTextPosYWorldUnits = topTextYWorldUnits;
                    topTextPositionType = soloTopTextPosType;
                    bottomTextPosXWorldUnits = bottomTextXWorldUnits;
                    bottomTextPosYWorldUnits = bottomTextYWorldUnits;
                    bottomTextPositionType = soloBottomTextPosType;
                    break;
            }
        }
    }

    /**
     * Burn-in mode forces white text and, for the image, white colour and the burn-in model.
     */
    public void drawTextAndImage(boolean isBurnIn, float[] iconColor, float[] textColor) {
        if (isBurnIn) {
            textColor = GLColor.WHITE_RGBA;
        }

        // The top line is drawn in every branch; the bottom line is drawn only when it holds text.
        if (imageModel == null && bottomText.isEmpty()) {//no image, 1 string
            drawTopText(textColor, topTextPosXWorldUnits, topTextPosYWorldUnits, topTextPositionType);
        } else if (imageModel == null && !bottomText.isEmpty()) {//no image, 2 strings
            drawTopText(textColor, topTextPosXWorldUnits, topTextPosYWorldUnits, topTextPositionType);
            drawBottomText(textColor, bottomTextPosXWorldUnits, bottomTextPosYWorldUnits, bottomTextPositionType);
        } else if (imageModel != null && bottomText.isEmpty()) {//image, 1 string
            drawTopText(textColor, topTextPosXWorldUnits, topTextPosYWorldUnits, topTextPositionType);
        } else if (imageModel != null && !bottomText.isEmpty()) {
            drawTopText(textColor, topTextPosXWorldUnits, topTextPosYWorldUnits, topTextPositionType);
            drawBottomText(textColor, bottomTextPosXWorldUnits, bottomTextPosYWorldUnits, bottomTextPositionType);
        }

        // No image is drawn for NONE even when a model is loaded; in burn-in mode with no burn-in
        // model, drawImage skips the draw.
        if (imageModel != null && (!imagePosition.equals(ImagePosition.NONE))) {
            Model modelToDraw = isBurnIn ? imageBurnInModel : imageModel;
            if (isBurnIn) {
                iconColor = GLColor.WHITE_RGBA;
            } else if (shouldTintIcon) {
                iconColor = imageTintColor;
            }
            drawImage(modelToDraw, iconColor);
        }
    }

    /**
     * Position and alignment are set on each draw because the anchors may change between frames.
     */
    public void drawBottomText(float[] color, float x, float y, GLUnicodeString.PositionType positionType) {
        bottomText.setPositionWorldUnits(x, y);
        bottomText.setPositionType(positionType);
        bottomText.draw(color);
    }

    public void drawTopText(float[] color, float topX, float topY, GLUnicodeString.PositionType positionType) {
        topText.setPositionWorldUnits(topX, topY);
        topText.setPositionType(positionType);
        topText.draw(color);
    }

    /**
     * Places the unit quad by translating to the image centre and scaling to the image size in
     * world units, then builds the final matrix as view-projection times model.
     */
    public void drawImage(Model imageV, float[] color) {
        if (imageV != null) {
            Matrix.setIdentityM(matrices.mMatrix, 0);
            Matrix.translateM(matrices.mMatrix, 0, imageXWorldUnits, imageYWorldUnits, 0.0f);
            Matrix.scaleM(matrices.mMatrix, 0, imageWidthWorldUnits, imageHeightWorldUnits, 1.0f);
            Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);
            texturedTintProgram.draw(imageV, matrices.mvpMatrix, color);
        }
    }


    // ---------- SETTERS

    public BaseLongTextRenderer setCharacterSplit(String charSplit) {
        // Inserted between title and text only when both are non-empty.
        characterSplit = charSplit;
        return this;
    }

    /**
     * A null text is stored and treated as empty when combining, but throws if textAllCaps is set
     * because toUpperCase runs first.
     */
    public void setText(String text) {

        if (textAllCaps) {
            text = text.toUpperCase();
        }

        // check if new text is different than current text
        if (!prevText.equals(text)) {
            prevText = text;
            textString = prevText;
        }

        if (titleString != null && !titleString.isEmpty()) {
            // Title "Steps", split ": " and text "1200" give "Steps: 1200"; with an empty text
            // only the title is kept.
            combinedString = textString != null && !textString.isEmpty() ? titleString + characterSplit + textString : titleString;
        } else {
            combinedString = textString;
        }

        //generate new positioning config based on image position & text length
        updateBounds();
        prepareText();
    }

    /**
     * Mirrors setText for the title, with the same null and upper-casing behaviour.
     */
    public void setTitle(String title) {
        if (titleAllCaps) {
            title = title.toUpperCase();
        }

        // check if new text is different than current text
        if (!prevTitle.equals(title)) {
            prevTitle = title;
            titleString = prevTitle;
        }

        if (titleString != null && !titleString.isEmpty()) {
            combinedString = textString != null && !textString.isEmpty() ? titleString + characterSplit + textString : titleString;
        } else {
            combinedString = textString;
        }

        //generate new positioning config based on image position & text length
        updateBounds();
        prepareText();
    }

    // set bounds rect -> bounds recalculated only when the rect changes
    public BaseLongTextRenderer setBounds(RectF boundsRect) {
        // Recalculates only when the rect actually changes, but text is not re-split here, so new
        // widths reach the lines on the next setText, setTitle or setImage.
        if (!this.boundsRect.equals(boundsRect)) {
            this.boundsRect.set(boundsRect);
            updateBounds();
        }
        return this;
    }

    public BaseLongTextRenderer setImagePosition(ImagePosition imagePosition) {
        // Does not recalculate; call build or setBounds afterwards, and set this before setImage,
        // since the image takes its size percent from the current position.
        this.imagePosition = imagePosition;
        return this;
    }

    public BaseLongTextRenderer setImageSizePercent(float percent) {
        // Writes to the current enum constant, so set the position first; the value is copied into
        // imageMaxSizePercent only on the next setImage.
        imagePosition.imageSizePercent = percent;
        return this;
    }

    public BaseLongTextRenderer setIconSizePercent(float percent) {
        imagePosition.iconSizePercent = percent;
        return this;
    }

    public void setIconXYNudgeWorldUnits(float x, float y) {
        iconXNudgeWorldUnits = x;
        iconYNudgeWorldUnits = y;
    }

    public float getIconXNudgeWorldUnits() {
        return iconXNudgeWorldUnits;
    }

    public float getIconYNudgeWorldUnits() {
        return iconYNudgeWorldUnits;
    }

    public BaseLongTextRenderer setPaddingPercent(float percent) {
        paddingPercent = percent;
        return this;
    }

    public BaseLongTextRenderer setTopTextBoundWidthPercent(float percent) {
        topTextBoundWidthPercent = percent;
        return this;
    }

    public BaseLongTextRenderer setBotTextBoundWidthPercent(float percent) {
        botTextBoundWidthPercent = percent;
        return this;
    }

    public BaseLongTextRenderer setImageTintColor(float[] color) {
        imageTintColor = color;
        return this;
    }

    public BaseLongTextRenderer setTopTextYPercent(float percent) {
        topTextYPercent = percent;
        return this;
    }
    public BaseLongTextRenderer setBottomTextYPercent(float percent) {
        bottomTextYPercent = percent;
        return this;
    }

    public BaseLongTextRenderer setImageXPosPercent(float percent) {
        imagePosXPercent = percent;
        return this;
    }

    public BaseLongTextRenderer setImageYPosPercent(float percent) {
        imagePosYPercent = percent;
        return this;
    }

    /**
     * Applies one font to both lines, because the top line is the title and the bottom line is the
     * text font target.
     */
    public BaseLongTextRenderer setFont(Context context, String font) {
        setTitleFont(context, font);
        setTextFont(context, font);

        return this;
    }

    public BaseLongTextRenderer setTitleFont(Context context, String font) {
        topText.setUpWithTypeface(context, font);

        return this;
    }

    public BaseLongTextRenderer setTextFont(Context context, String font) {
        bottomText.setUpWithTypeface(context, font);

        return this;
    }

    public BaseLongTextRenderer setTitleAllCaps(boolean shouldAllCaps) {
        titleAllCaps = shouldAllCaps;

        return this;
    }

    public BaseLongTextRenderer setTextAllCaps(boolean shouldAllCaps) {
        textAllCaps = shouldAllCaps;

        return this;
    }

    public String getTitleString() {
        return titleString;
    }

    public String getTextString() {
        return textString;
    }

    /**
     * Frees the previous model's materials before replacing it. Style 1 loads the drawable, crops
     * it to a circle and wraps it in a unit quad; any other style builds an icon model. With a
     * null image the model is cleared but bounds and text are not recomputed here.
     */
    public void setImage(Icon image, int imgStyle, Context context) {
        Model.deleteMaterials(imageModel);
        imageModel = null;
        if (image != null) {
            // 1 = photo style, cropped to a circle
            if (imgStyle == 1) {
                imageMaxSizePercent = imagePosition.imageSizePercent;
                imageModel = ModelLoader.createUnitQuadModelFromBitmap(ComplicationUtil.cropCircleBitmap(ComplicationUtil.getBitmapNoFlip(image.loadDrawable(context))));
            } else {
                imageMaxSizePercent = imagePosition.iconSizePercent;
                imageModel = ComplicationUtil.createModelFromIcon(image, context);
            }
            // Stored so updateBounds picks the matching nudge pair.
            imageStyle = imgStyle;

            shouldTintIcon = true;

            updateBounds();
            prepareText();
        }
    }

    /**
     * Builds the model drawn in burn-in mode with the same rules as setImage; it also overwrites
     * imageMaxSizePercent but leaves imageStyle and the layout unchanged.
     */
    public void setBurnInImage(Icon burnInImage, int imgStyle, Context context) {
        Model.deleteMaterials(imageBurnInModel);
        imageBurnInModel = null;
        if (burnInImage != null) {
            // 1 = photo style, cropped to a circle
            if (imgStyle == 1) {
                imageMaxSizePercent = imagePosition.imageSizePercent;
                imageBurnInModel = ModelLoader.createUnitQuadModelFromBitmap(ComplicationUtil.cropCircleBitmap(ComplicationUtil.getBitmapNoFlip(burnInImage.loadDrawable(context))));
            } else {
                imageMaxSizePercent = imagePosition.iconSizePercent;
                imageBurnInModel = ComplicationUtil.createModelFromIcon(burnInImage, context);
            }

            shouldTintIcon = true;
        }
    }

    public void setIcon(Icon image, Context context) {
        // Style -1 selects the icon path; tinting is switched off after setImage turned it on.
        setImage(image, -1, context);
        if (image != null) {
            shouldTintIcon = false;
        }
    }

    public void setBurnInIcon(Icon image, Context context) {
        // Same pattern as setIcon, for the burn-in model.
        setBurnInImage(image, -1, context);
        if (image != null) {
            shouldTintIcon = false;
        }
    }

    /**
     * Applies the same shadow setting to both lines so they stay visually consistent.
     */
    public BaseLongTextRenderer setDropShadowEnabled(boolean isEnabled) {
        topText.setDropShadowEnabled(isEnabled);
        bottomText.setDropShadowEnabled(isEnabled);
        return this;
    }

    public BaseLongTextRenderer setDropShadowColor(int color) {
        topText.setDropShadowColor(color);
        bottomText.setDropShadowColor(color);
        return this;
    }

    public BaseLongTextRenderer setDropShadowParams(float xOffset, float yOffset, float radius) {
        topText.setDropShadowParams(xOffset, yOffset, radius);
        bottomText.setDropShadowParams(xOffset, yOffset, radius);
        return this;
    }

}
