// Stand-in for com.google.android.support:wearable (not served): RotaryEncoder, the members this app calls.
package android.support.wearable.input;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** Reads the watch crown (rotary input) out of generic motion events. */
public final class RotaryEncoder {
    private RotaryEncoder() {
    }

    /** Whether the event comes from a rotary encoder (crown or bezel). */
    public static boolean isFromRotaryEncoder(MotionEvent ev) {
        return ev.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER);
    }

    /** The rotation of this event, in scroll units (positive is clockwise/up). */
    public static float getRotaryAxisValue(MotionEvent ev) {
        return ev.getAxisValue(MotionEvent.AXIS_SCROLL);
    }

    /** Pixels to scroll per scroll unit on this device. */
    public static float getScaledScrollFactor(Context context) {
        return ViewConfiguration.get(context).getScaledVerticalScrollFactor();
    }
}
