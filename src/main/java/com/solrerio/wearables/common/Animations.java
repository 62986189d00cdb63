package com.solrerio.wearables.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * The animations of the datastore screens.
 */
public class Animations {

    /**
     * The confirmation prompt appearing: its text grows from nothing to full size, then, delay ms
     * after it started, both buttons grow the same way; each growth takes duration ms.
     */
    public static Animator fsConfirmationPromptIntro(View textLayout, View cancelButton, View confirmButton,
                                                     long duration, long delay) {
        AnimatorSet buttons = new AnimatorSet();
        buttons.playTogether(growIn(cancelButton, duration), growIn(confirmButton, duration));
        // The delay counts from the start of intro, so with duration 300 and delay 100 the buttons
        // finish at 400 ms.
        buttons.setStartDelay(delay);
        AnimatorSet intro = new AnimatorSet();
        intro.playTogether(growIn(textLayout, duration), buttons);
        return intro;
    }

    public static Animator growIn(View view, long duration) {
        // Scales around the view's pivot, its centre unless set, from invisible at 0 to full size
        // at 1.
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f)).setDuration(duration);
    }
}
