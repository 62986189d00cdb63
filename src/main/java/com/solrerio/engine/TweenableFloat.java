package com.solrerio.engine;

/**
 * A float that a Tween can animate through TweenableFloatTweenAccessor, such as a hand's angle.
 */
public class TweenableFloat {
    public float value;

    public TweenableFloat(float value) {
        this.value = value;
    }

    public float getValue() {
        return this.value;
    }

    /**
     * No clamping is done, so a tween that overshoots stores the overshoot as is.
     */
    public void setValue(float value) {
        this.value = value;
    }
}
