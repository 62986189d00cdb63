/*
 * Ends the hour-hand return sweep: when the timeline invokes it, it clears the face's hour sweep
 * flag so draw uses the clock angle again, and drops rendering to 1 frame per second.
 */
package app.watchface.retrograde;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

public class HourSweepCompleteCallback implements TweenCallback {
    public final RetrogradeWatchFace watchFace;

    public HourSweepCompleteCallback(RetrogradeWatchFace watchFace) {
        this.watchFace = watchFace;
    }

    @Override
    public void onEvent(final int type, final BaseTween<?> source) {
        RetrogradeWatchFace.setHourSweepStarted(watchFace, false);
        RetrogradeWatchFace.setHourSweepFramesPerSecond(watchFace, 1);
    }
}
