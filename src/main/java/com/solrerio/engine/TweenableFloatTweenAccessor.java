/*
 * Lets the tween engine read and write a TweenableFloat's one value, reporting one component; the
 * type argument is ignored, so any tween type drives that value.
 */
package com.solrerio.engine;

import aurelienribon.tweenengine.TweenAccessor;

public class TweenableFloatTweenAccessor implements TweenAccessor<TweenableFloat> {
    public static final int DEFAULT = 0;

    @Override
    public int getValues(TweenableFloat tweenable, int type, float[] returnValues) {
        returnValues[0] = tweenable.getValue();
        return 1;
    }

    @Override
    public void setValues(TweenableFloat tweenable, int type, float[] newValues) {
        tweenable.setValue(newValues[0]);
    }
}
