package app.dorrovo;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Runs when a tween ends and turns off minute wrapping on the owner.
 */
public class StyleHideCallback implements TweenCallback {

    public final WatchFaceState owner;

    public StyleHideCallback(WatchFaceState owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int type, BaseTween<?> tween) {
        WatchFaceState.setMinuteWrapping(this.owner, false);
    }
}
