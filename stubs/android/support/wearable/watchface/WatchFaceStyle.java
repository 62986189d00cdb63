// Stand-in for com.google.android.support:wearable 2.4.0 (not served by any registry): WatchFaceStyle,
// the members this app calls. An immutable description of how the system UI sits over a watch face;
// there is no system UI here, so only whether the face accepts taps is kept.
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {
    public static final int PROTECT_STATUS_BAR = 1;

    private final boolean acceptsTapEvents;

    private WatchFaceStyle(Builder builder) {
        acceptsTapEvents = builder.acceptsTapEvents;
    }

    public boolean getAcceptsTapEvents() {
        return acceptsTapEvents;
    }

    public static class Builder {
        private boolean acceptsTapEvents;

        public Builder(Service service) {
        }

        /**
         * This stub drops the gravity and the protection mode; the real builder keeps both in the
         * style it builds.
         */
        public Builder setStatusBarGravity(int gravity) {
            return this;
        }

        /** A combination of the PROTECT_* flags. */
        public Builder setViewProtectionMode(int viewProtectionMode) {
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
