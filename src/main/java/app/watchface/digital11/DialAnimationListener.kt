/*
 * Passes each frame's value to setDialProgress, reading it from the watch face's dial animator
 * rather than the callback argument.
 */
package app.watchface.digital11

import android.animation.ValueAnimator

internal class DialAnimationListener(private val watchFace: Digital11WatchFace) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimation: ValueAnimator) {
        watchFace.setDialProgress(Digital11WatchFace.getDialAnimator(watchFace).animatedValue as Float)
    }
}
