/*
 * Tween callback that, for whatever event type it receives, turns hour wrapping off on its owning
 * EaDigitalDialFace.
 */
package app.dorrovo;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

public class StyleFadeCallback implements TweenCallback {

    public final EaDigitalDialFace owner;

    public StyleFadeCallback(EaDigitalDialFace owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int type, BaseTween<?> tween) {
        EaDigitalDialFace.setHourWrapping(this.owner, false);
    }
}
