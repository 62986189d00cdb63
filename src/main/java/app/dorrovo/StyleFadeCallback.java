package app.dorrovo;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Runs when a tween ends and turns off hour wrapping on the owner.
 */
public class StyleFadeCallback implements TweenCallback {

    public final WatchFaceState owner;

    public StyleFadeCallback(WatchFaceState owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int type, BaseTween<?> tween) {
        WatchFaceState.setHourWrapping(this.owner, false);
    }
}
