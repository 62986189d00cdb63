// Stand-in for com.google.android.support:wearable 2.4.0 (not served by any registry):
// WatchFaceDecomposition, the members this app calls. The components a face hands to the system so it
// can draw the face in ambient mode; there is no such system here, so the builder keeps nothing.
package android.support.wearable.watchface.decomposition;

public class WatchFaceDecomposition {
    public static class Builder {
        public Builder addImageComponents(ImageComponent... components) {
            return this;
        }

        public Builder addNumberComponents(NumberComponent... components) {
            return this;
        }

        public Builder addFontComponents(FontComponent... components) {
            return this;
        }
    }
}
