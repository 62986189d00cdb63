/*
 * Tween callback that, for any event type, clears the owning EaDigitalDialFace's animating flag
 * and then applies 12 frames per second.
 */
package app.dorrovo;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

public class StyleResetCallback implements TweenCallback {

    public final EaDigitalDialFace owner;

    public StyleResetCallback(EaDigitalDialFace owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int type, BaseTween<?> tween) {
        EaDigitalDialFace.setAnimating(this.owner, false);
        EaDigitalDialFace.applyFramesPerSecond(this.owner, 12);
    }
}
