// Stand-in for com.google.android.support:wearable (not served): WearableActivity, the members this app calls.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * An Activity that can stay on screen in ambient mode. Wear OS decides when the screen goes
 * ambient and then calls the hooks; there is no Wear OS here, so the screen stays interactive.
 */
public abstract class WearableActivity extends Activity {
    /** Asks to stay visible in ambient mode instead of being replaced by the watch face. */
    public final void setAmbientEnabled() {
    }

    /** Whether the activity is currently shown in ambient mode. */
    public final boolean isAmbient() {
        // Always false in this stub; the library returns true while ambient.
        return false;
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
}
