// Stand-in for com.google.android.support:wearable 2.4.0 (not served by any registry): ImageComponent,
// the members this app calls. An image of a decomposed face, which the system draws in ambient mode;
// there is no such system here and nothing reads a component back, so the builder keeps nothing.
package android.support.wearable.watchface.decomposition;

import android.graphics.RectF;
import android.graphics.drawable.Icon;

public class ImageComponent {
    public static class Builder {
        public Builder setComponentId(int componentId) {
            return this;
        }

        public Builder setZOrder(int zOrder) {
            return this;
        }

        public Builder setBounds(RectF bounds) {
            return this;
        }

        public Builder setImage(Icon image) {
            return this;
        }

        public ImageComponent build() {
            return new ImageComponent();
        }
    }
}
