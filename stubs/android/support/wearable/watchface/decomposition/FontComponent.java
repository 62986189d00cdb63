// Stand-in for com.google.android.support:wearable 2.4.0 (not served by any registry): FontComponent,
// the members this app calls. A digit font for a decomposed face, which the system draws in ambient
// mode; there is no such system here and nothing reads a component back, so the builder keeps nothing.
package android.support.wearable.watchface.decomposition;

import android.graphics.drawable.Icon;

public class FontComponent {
    public static class Builder {
        public Builder setImage(Icon image) {
            return this;
        }

        public Builder setDigitCount(int digitCount) {
            return this;
        }
    }
}
