// Stand-in for com.google.android.support:wearable 2.4.0 (not served by any registry): FontComponent,
// the members this app calls. A digit font for a decomposed face: one image holding digitCount glyphs
// side by side in equal strips.
package android.support.wearable.watchface.decomposition;

import android.graphics.drawable.Icon;

public class FontComponent {
    private final Icon image;
    private final int digitCount;

    private FontComponent(Builder builder) {
        image = builder.image;
        digitCount = builder.digitCount;
    }

    public Icon getImage() {
        return image;
    }

    public int getDigitCount() {
        return digitCount;
    }

    public static class Builder {
        private Icon image;
        private int digitCount;

        public Builder setImage(Icon image) {
            this.image = image;
            return this;
        }

        public Builder setDigitCount(int digitCount) {
            this.digitCount = digitCount;
            return this;
        }

        public FontComponent build() {
            return new FontComponent(this);
        }
    }
}
