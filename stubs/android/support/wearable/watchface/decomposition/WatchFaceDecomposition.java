// Stand-in for com.google.android.support:wearable 2.4.0 (not served by any registry):
// WatchFaceDecomposition, the members this app calls. The components a face hands to the system so it
// can draw the face in ambient mode without waking the app.
package android.support.wearable.watchface.decomposition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WatchFaceDecomposition {
    private final List<ImageComponent> imageComponents;
    private final List<NumberComponent> numberComponents;
    private final List<FontComponent> fontComponents;

    private WatchFaceDecomposition(Builder builder) {
        imageComponents = Collections.unmodifiableList(new ArrayList<>(builder.imageComponents));
        numberComponents = Collections.unmodifiableList(new ArrayList<>(builder.numberComponents));
        fontComponents = Collections.unmodifiableList(new ArrayList<>(builder.fontComponents));
    }

    public List<ImageComponent> getImageComponents() {
        return imageComponents;
    }

    public List<NumberComponent> getNumberComponents() {
        return numberComponents;
    }

    public List<FontComponent> getFontComponents() {
        return fontComponents;
    }

    public static class Builder {
        private final List<ImageComponent> imageComponents = new ArrayList<>();
        private final List<NumberComponent> numberComponents = new ArrayList<>();
        private final List<FontComponent> fontComponents = new ArrayList<>();

        public Builder addImageComponents(ImageComponent... components) {
            Collections.addAll(imageComponents, components);
            return this;
        }

        public Builder addNumberComponents(NumberComponent... components) {
            Collections.addAll(numberComponents, components);
            return this;
        }

        public Builder addFontComponents(FontComponent... components) {
            Collections.addAll(fontComponents, components);
            return this;
        }

        public WatchFaceDecomposition build() {
            return new WatchFaceDecomposition(this);
        }
    }
}
