// Stand-in for com.google.android.support:wearable 2.4.0 (not served by any registry): WatchFaceStyle,
// the members this app calls. An immutable description of how the system UI sits over a watch face.
package android.support.wearable.watchface;

import android.app.Service;
import android.content.ComponentName;

public class WatchFaceStyle {
    public static final int PROTECT_STATUS_BAR = 1;
    public static final int PROTECT_HOTWORD_INDICATOR = 2;

    private final ComponentName component;
    private final int statusBarGravity;
    private final int viewProtectionMode;
    private final boolean acceptsTapEvents;

    private WatchFaceStyle(Builder builder) {
        component = builder.component;
        statusBarGravity = builder.statusBarGravity;
        viewProtectionMode = builder.viewProtectionMode;
        acceptsTapEvents = builder.acceptsTapEvents;
    }

    /** The watch-face service this style belongs to. */
    public ComponentName getComponent() {
        return component;
    }

    public int getStatusBarGravity() {
        return statusBarGravity;
    }

    public int getViewProtectionMode() {
        return viewProtectionMode;
    }

    public boolean getAcceptsTapEvents() {
        return acceptsTapEvents;
    }

    public static class Builder {
        private final ComponentName component;
        private int statusBarGravity;
        private int viewProtectionMode;
        private boolean acceptsTapEvents;

        public Builder(Service service) {
            component = new ComponentName(service, service.getClass());
        }

        public Builder setStatusBarGravity(int gravity) {
            statusBarGravity = gravity;
            return this;
        }

        /** A combination of the PROTECT_* flags. */
        public Builder setViewProtectionMode(int viewProtectionMode) {
            this.viewProtectionMode = viewProtectionMode;
            return this;
        }

        public Builder setAcceptsTapEvents(boolean acceptsTapEvents) {
            this.acceptsTapEvents = acceptsTapEvents;
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(this);
        }
    }
}
