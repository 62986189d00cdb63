// Stand-in for com.google.android.support:wearable (not served): WearableActivity, the members this app calls.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * An Activity that can stay on screen in ambient mode. Wear OS decides when the screen goes
 * ambient; it tells an activity that called {@link #setAmbientEnabled()}, sets the state that
 * {@link #isAmbient()} reports, then calls the hooks. There is no Wear OS here, so the
 * {@code dispatch*} methods below play its part (for tests and hosts).
 */
public abstract class WearableActivity extends Activity {
    private boolean mAmbientEnabled;
    private boolean mAmbient;

    /** Asks to stay visible in ambient mode instead of being replaced by the watch face. */
    public final void setAmbientEnabled() {
        mAmbientEnabled = true;
    }

    /** Whether the activity is currently shown in ambient mode. */
    public final boolean isAmbient() {
        return mAmbient;
    }

    /** Called after the screen went ambient ({@link #isAmbient()} is already true). */
    public void onEnterAmbient(Bundle ambientDetails) {
    }

    /** Called about once a minute while ambient, so the activity can refresh what it shows. */
    public void onUpdateAmbient() {
    }

    /** Called after the screen left ambient mode ({@link #isAmbient()} is already false). */
    public void onExitAmbient() {
    }

    /** What Wear OS does when the screen goes ambient; ignored unless ambient is enabled. */
    public final void dispatchEnterAmbient(Bundle ambientDetails) {
        if (!mAmbientEnabled || mAmbient) return;
        mAmbient = true;
        onEnterAmbient(ambientDetails == null ? new Bundle() : ambientDetails);
    }

    /** What Wear OS does on each ambient tick. */
    public final void dispatchUpdateAmbient() {
        if (mAmbient) onUpdateAmbient();
    }

    /** What Wear OS does when the screen becomes interactive again. */
    public final void dispatchExitAmbient() {
        if (!mAmbient) return;
        mAmbient = false;
        onExitAmbient();
    }
}
