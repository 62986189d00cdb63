// Stand-in for com.google.android.support:wearable 2.4.0 (not served by any registry): ImageComponent,
// the members this app calls. An image drawn in a decomposed face, placed by bounds given as fractions
// of the face size.
package android.support.wearable.watchface.decomposition;

import android.graphics.RectF;
import android.graphics.drawable.Icon;

public class ImageComponent {
    private final int componentId;
    private final int zOrder;
    private final RectF bounds;
    private final Icon image;

    private ImageComponent(Builder builder) {
        componentId = builder.componentId;
        zOrder = builder.zOrder;
        bounds = new RectF(builder.bounds);
        image = builder.image;
    }

    public int getComponentId() {
        return componentId;
    }

    public int getZOrder() {
        return zOrder;
    }

    /** A copy; fractions of the face size. */
    public RectF getBounds() {
        return new RectF(bounds);
    }

    public Icon getImage() {
        return image;
    }

    public static class Builder {
        private int componentId;
        private int zOrder;
        private RectF bounds = new RectF(0f, 0f, 1f, 1f);
        private Icon image;

        public Builder setComponentId(int componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder setZOrder(int zOrder) {
            this.zOrder = zOrder;
            return this;
        }

        /** Fractions of the face size; the whole face unless set. */
        public Builder setBounds(RectF bounds) {
            this.bounds = new RectF(bounds);
            return this;
        }

        public Builder setImage(Icon image) {
            this.image = image;
            return this;
        }

        public ImageComponent build() {
            return new ImageComponent(this);
        }
    }
}
