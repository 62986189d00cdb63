// Stand-in for com.google.android.support:wearable 2.4.0 (not served by any registry): NumberComponent,
// the members this app calls. A number drawn in a decomposed face at a position given as fractions of
// the face size.
package android.support.wearable.watchface.decomposition;

import android.graphics.PointF;

public class NumberComponent {
    private final int componentId;
    private final int zOrder;
    private final PointF position;

    private NumberComponent(Builder builder) {
        componentId = builder.componentId;
        zOrder = builder.zOrder;
        position = new PointF(builder.position.x, builder.position.y);
    }

    public int getComponentId() {
        return componentId;
    }

    public int getZOrder() {
        return zOrder;
    }

    /** A copy; fractions of the face size. */
    public PointF getPosition() {
        return new PointF(position.x, position.y);
    }

    public static class Builder {
        private int componentId;
        private int zOrder;
        private PointF position = new PointF();

        public Builder setComponentId(int componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder setZOrder(int zOrder) {
            this.zOrder = zOrder;
            return this;
        }

        public Builder setPosition(PointF position) {
            this.position = new PointF(position.x, position.y);
            return this;
        }

        public NumberComponent build() {
            return new NumberComponent(this);
        }
    }
}
