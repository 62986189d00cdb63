/*
 * Tween callback that, for whatever event type it receives, turns minute wrapping off on its
 * owning EaDigitalDialFace.
 */
package app.dorrovo;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

public class StyleHideCallback implements TweenCallback {

    public final EaDigitalDialFace owner;

    public StyleHideCallback(EaDigitalDialFace owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int type, BaseTween<?> tween) {
        EaDigitalDialFace.setMinuteWrapping(this.owner, false);
    }
}
