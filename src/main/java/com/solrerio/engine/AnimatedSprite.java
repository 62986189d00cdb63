package com.solrerio.engine;

import android.util.Log;

import com.solrerio.engine.dagger.SharedEngineProgramComponent;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.nio.FloatBuffer;

import javax.inject.Inject;

/**
 * Abstraction for a texutre atlas sprite that manipulates texture coordinates (tex_s, tex_t)
 * for animations. The texture atlas should be one huge grid with 'frames' that can be
 * randomly accessed.
 */
public class AnimatedSprite extends Sprite
{
    public static final String TAG = AnimatedSprite.class.getSimpleName();

    public long frameDelayMs = 40;
    public boolean animating = true;
    public boolean reverseAnimating = false;
    public long elapsedTime = 0;

    public int frameNumber = 0;
    public int totalFrames;
    public int numFrameColumns;
    public int numFrameRows;

    public int currentRow = 0;
    public int currentColumn = 0;

    public boolean doesLoop = true;

    @Inject public TexturedTintProgram texturedTintProgram;

    /**
     * Constructor for displaying a full 'sprite sheet' of animation frames
     * @param textureFile name of the sprite sheet to load
     * @param totalFrames the total number of frames in the sprite sheet
     * @param numFrameColumns the number of columns in the sprite sheet
     * @param numFrameRows the number of rows in the sprite sheet
     */
    public AnimatedSprite(String textureFile,  float width, float height, int numFrameColumns, int numFrameRows, int totalFrames, int offsetX, int offsetY)
    {
        super(textureFile, width, height, offsetX, offsetY);
        SharedEngineProgramComponent.engineProgramComponent.inject(this);

        if (textureFile == null || textureFile.isEmpty())
        {
            Log.e(TAG, "Call to AnimatedSprite constructor failed. The argument 'textureFile' is invalid.");
            return;
        }

        this.numFrameColumns = numFrameColumns;
        this.numFrameRows = numFrameRows;
        this.totalFrames = totalFrames;

    }

    /**
     * Constructor for displaying a full 'sprite sheet' of animation frames
     * @param texture texture for this sprite
     * @param totalFrames the total number of frames in the sprite sheet
     * @param numFrameColumns the number of columns in the sprite sheet
     * @param numFrameRows the number of rows in the sprite sheet
     */
    public AnimatedSprite(Texture texture, float width, float height, int numFrameColumns, int numFrameRows, int totalFrames, int offsetX, int offsetY)
    {
        super(texture, width, height, offsetX, offsetY);
        SharedEngineProgramComponent.engineProgramComponent.inject(this);

        if (texture == null)
        {
            Log.e(TAG, "Call to AnimatedSprite constructor failed. The argument 'texture' is null");
            return;
        }

        this.numFrameColumns = numFrameColumns;
        this.numFrameRows = numFrameRows;
        this.totalFrames = totalFrames;

    }

    /**
     * Constructor for displaying a full 'sprite sheet' of animation frames
     * @param textureFile name of the sprite sheet to load
     * @param totalFrames the total number of frames in the sprite sheet
     * @param numFrameColumns the number of columns in the sprite sheet
     * @param numFrameRows the number of rows in the sprite sheet
     */
    public AnimatedSprite(String textureFile,  float width, float height, int numFrameColumns, int numFrameRows, int totalFrames)
    {
        this(textureFile, width, height, numFrameColumns, numFrameRows, totalFrames, 0, 0);
    }

    /**
     * Constructor for displaying a full 'sprite sheet' of animation frames
     * @param texture texture for this sprite
     * @param totalFrames the total number of frames in the sprite sheet
     * @param numFrameColumns the number of columns in the sprite sheet
     * @param numFrameRows the number of rows in the sprite sheet
     */
    public AnimatedSprite(Texture texture, float width, float height, int numFrameColumns, int numFrameRows, int totalFrames)
    {
        this(texture, width, height, numFrameColumns, numFrameRows, totalFrames, 0, 0);
    }

    @Override
    public void draw(float[] mvpMatrix)
    {
        texturedTintProgram.draw(getSpriteQuadModel(), mvpMatrix, TexturedTintProgram.defaultTintColor);
    }

    @Override
    public void draw(float[] mvpMatrix, float[] tint)
    {
        texturedTintProgram.draw(getSpriteQuadModel(), mvpMatrix, tint);
    }

    private void animatedDraw(float[] mMatrix, float[] mvpMatrix)
    {
        texturedTintProgram.draw(getSpriteQuadModel(), mMatrix, mvpMatrix);
    }

    public void draw(UbermenschProgram program, float[] mvpMatrix, float[]... programAttributes)
    {
        program.draw(getSpriteQuadModel(), mvpMatrix, programAttributes);
    }

    /**
     * Gets the current frame number. This is a value from 0 to totalFrames-1
     * @return
     */
    public int getCurrentFrameNumber()
    {
        return frameNumber;
    }

    /**
     * Gets the current frame delay in milliseconds between frames
     *
     * @return the frame delay
     */
    public float getFrameDelay()
    {
        return frameDelayMs;
    }

    public int getNumFrameColumns()
    {
        return numFrameColumns;
    }

    public int getNumFrameRows()
    {
        return numFrameRows;
    }

    /**
     * Gets the sprite quad model
     * @return
     */
    public Model getSpriteQuadModel()
    {
        // Scaling by numFrameColumns and then dividing by it cancels out, so a frame spans
        // width/textureWidth in s. For example, a 64 px frame on a 512 px sheet gives 0.125.
        float frameWidth = this.width * this.numFrameColumns * (1.0f / this.textureWidth) / this.numFrameColumns;
        float frameHeight = this.height * this.numFrameRows * (1.0f / this.textureHeight) / this.numFrameRows;

        // top left
        float tl_s = frameWidth * currentColumn;
        // The t axis counts up from the bottom, so row 0 is the top strip of the sheet. For
        // example, with frameHeight 0.25, row 0 spans t from 0.75 to 1.
        float tl_t = 1 - (frameHeight * currentRow) - frameHeight;

        // top right
        float tr_s = frameWidth * currentColumn + frameWidth;
        float tr_t = 1 - (frameHeight * currentRow) - frameHeight;

        // bottom right
        float br_s = frameWidth * currentColumn + frameWidth;
        float br_t = 1 - (frameHeight * currentRow);

        // bottom left
        float bl_s = frameWidth * currentColumn;
        float bl_t = 1 - (frameHeight * currentRow);

        // add texture offset

        if (offsetX > 0 || offsetY > 0)
        {
            float sOffset = 1.0f / textureWidth * offsetX;
            float tOffset = 1.0f / textureHeight * offsetY;

            tl_s += sOffset;
            // t is subtracted because a pixel offset moves down the sheet, which lowers t.
            tl_t -= tOffset;

            tr_s += sOffset;
            tr_t -= tOffset;

            br_s += sOffset;
            br_t -= tOffset;

            bl_s += sOffset;
            bl_t -= tOffset;

        }

        // update the sprite quad texture coordinates

        FloatBuffer buffer = spriteQuad.getObject(0).getMesh(0).getTexCoords();
        buffer.put(0, bl_s); buffer.put(1, bl_t);
        buffer.put(2, tr_s); buffer.put(3, tr_t);
        buffer.put(4, br_s); buffer.put(5, br_t);
        buffer.put(6, bl_s); buffer.put(7, bl_t);
        buffer.put(8, tl_s); buffer.put(9, tl_t);
        buffer.put(10, tr_s); buffer.put(11, tr_t);

        return spriteQuad;
    }

    /**
     * Gets the sprite quad model
     * @param frameNumber manually specify the frame to get the sprite quad model for
     * @return
     */
    public Model getSpriteQuadModel(int frameNumber)
    {
        // Shows a given frame without disturbing the animation. The returned model is the shared
        // spriteQuad, so its UVs stay on the requested frame until the next getSpriteQuadModel
        // call.
        int originalFrameNumber = getCurrentFrameNumber();

        setCurrentFrameNumber(frameNumber);
        Model model = getSpriteQuadModel();

        setCurrentFrameNumber(originalFrameNumber);

        return model;

    }

    public int getTotalFrames()
    {
        return totalFrames;
    }

    public boolean isAnimating()
    {
        return animating;
    }

    public boolean isDoesLoop()
    {
        return doesLoop;
    }

    public boolean isReverseAnimating()
    {
        return reverseAnimating;
    }

    public void setAnimating(boolean animating)
    {
        this.animating = animating;
    }

    public void setCurrentFrameNumber(int currentFrameNumber)
    {
        // clamp the frame number to [0, totalFrames -1]
        this.frameNumber = MathUtilities.clamp(currentFrameNumber, 0, (totalFrames - 1));

        // update the current row and column
        this.currentRow = this.frameNumber / numFrameColumns;
        this.currentColumn = this.frameNumber % numFrameColumns;
    }

    public void setDoesLoop(boolean doesLoop)
    {
        this.doesLoop = doesLoop;
    }

    /**
     * Sets the frame delay between animations. The delay is the time in milliseconds between frames.
     * @param ms the frame delay
     */
    public void setFrameDelay(long ms)
    {
        // Keeps the divisor in update() from reaching zero. Delays of 0 or less become 1 ms.
        frameDelayMs = (ms <= 0) ? 1 : ms;
    }

    public void setNumFrameColumns(int numFrameColumns)
    {
        this.numFrameColumns = numFrameColumns;
    }

    public void setNumFrameRows(int numFrameRows)
    {
        this.numFrameRows = numFrameRows;
    }

    public void setReverseAnimation(boolean reverseAnimating)
    {
        this.reverseAnimating = reverseAnimating;
    }

    public void setTotalFrames(int totalFrames)
    {
        this.totalFrames = totalFrames;
    }

    public void update(long elapsedTimeMs)
    {
        if (animating)
        {
            // Time left over from earlier updates carries forward, so short steps still add up to
            // whole frames.
            elapsedTime += elapsedTimeMs;

            // add delta frames
            if (reverseAnimating)
            {
                // Several frames may be skipped when the elapsed time spans more than one delay.
                frameNumber -= elapsedTime / frameDelayMs;

                if (doesLoop)
                {
                    // Adding totalFrames before the modulo wraps a step of one frame below 0 back
                    // to the end. A step of more than totalFrames frames still leaves a negative
                    // value, which setCurrentFrameNumber clamps to 0.
                    frameNumber = (frameNumber + totalFrames) % totalFrames;
                }
            }
            else
            {
                frameNumber += elapsedTime / frameDelayMs;

                if (doesLoop)
                {
                    frameNumber = frameNumber % totalFrames;
                }
            }

            // Without looping, this clamps at the first or last frame, and animating stays true.
            setCurrentFrameNumber(frameNumber);

            // consume
            elapsedTime %= frameDelayMs;
        }
        else
        {
            // While paused, the row and column still follow frameNumber, so direct writes to the
            // public field take effect.
            currentRow = frameNumber / numFrameColumns;
            currentColumn = frameNumber % numFrameColumns;
        }
    }

}
