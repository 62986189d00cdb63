/*
 * Exposes an AnimatedSprite's frame number to the tween engine as one float value, ignoring the
 * tween type.
 */
package com.solrerio.engine;

import aurelienribon.tweenengine.TweenAccessor;

public class AnimatedSpriteTweenAccessor implements TweenAccessor<AnimatedSprite>
{
    public static final int DEFAULT = 0; // frame number

    @Override public int getValues(AnimatedSprite target, int tweenType, float[] returnValues)
    {
        returnValues[0] = target.getCurrentFrameNumber();
        return 1;
    }

    @Override
    public void setValues(AnimatedSprite target, int tweenType, float[] newValues)
    {
        // The cast truncates, so 2.9 selects frame 2, which is then clamped.
        target.setCurrentFrameNumber((int) (newValues[0]));
    }
}
