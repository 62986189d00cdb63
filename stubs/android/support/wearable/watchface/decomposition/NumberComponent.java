// Stand-in for com.google.android.support:wearable 2.4.0 (not served by any registry): NumberComponent,
// the members this app calls. A number of a decomposed face, which the system draws in ambient mode;
// there is no such system here and nothing reads a component back, so the builder keeps nothing.
package android.support.wearable.watchface.decomposition;

import android.graphics.PointF;

public class NumberComponent {
    public static class Builder {
        public Builder setComponentId(int componentId) {
            return this;
        }

        public Builder setZOrder(int zOrder) {
            return this;
        }

        public Builder setPosition(PointF position) {
            return this;
        }
    }
}
