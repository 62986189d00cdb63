/*
 * Maps the animator's value and the current ten-second block to a watch-face progress between 0
 * and 1, counting down on odd minutes.
 */
package app.watchface.dial.digital

import android.animation.ValueAnimator

class HandAnimationListener(private val watchFace: DigitalDial) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Direction is reversed on odd minutes
        val hand: Float = if (!watchFace.oddMinute) {
            animation.animatedValue as Float
        } else {
            22 - animation.animatedValue as Float
        }

        val offsetHand: Float = if (!watchFace.oddMinute) {
            (watchFace.second / 10).toFloat()
        } else {
            (5 - watchFace.second / 10).toFloat()
        }

        // At animated value 22 and offset 5 the sum is 22 + 175 = 197, giving progress 1; with
        // value 10, even minute and offset 2, it is 80/197 ≈ 0.41.
        watchFace.animationProgress = (hand + offsetHand * 35) / 197
    }
}
