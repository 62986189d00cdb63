/*
 * Ends the minute-hand return sweep: when the timeline invokes it, whatever the event type, it
 * clears the minute sweep flag so draw uses the clock angle again, and drops rendering to 1 frame
 * per second.
 */
package app.watchface.retrograde;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

public class MinuteSweepCompleteCallback implements TweenCallback {
    public final RetrogradeWatchFace watchFace;

    public MinuteSweepCompleteCallback(RetrogradeWatchFace watchFace) {
        this.watchFace = watchFace;
    }

    @Override
    public void onEvent(final int type, final BaseTween<?> source) {
        RetrogradeWatchFace.setMinuteSweepStarted(watchFace, false);
        RetrogradeWatchFace.setMinuteSweepFramesPerSecond(watchFace, 1);
    }
}
