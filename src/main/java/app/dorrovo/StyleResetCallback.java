package app.dorrovo;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Runs when a style animation ends, clearing the animating flag on the owner.
 */
public class StyleResetCallback implements TweenCallback {

    public final WatchFaceState owner;

    public StyleResetCallback(WatchFaceState owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int type, BaseTween<?> tween) {
        WatchFaceState.setAnimating(this.owner, false);
        // Drops the owner to 12 frames per second once the animation is over.
        WatchFaceState.applyFramesPerSecond(this.owner, 12);
    }
}
