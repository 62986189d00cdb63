/*
 * Stand-in: the ConstraintLayout solver's widget as the layout-chain code merged into
 * AppComponent reads it. The served solver (constraint-layout-solver 1.1.3) keeps these fields
 * package-private, so that code can't reach them; this class holds them.
 */
package app.watchface.util;

public class LayoutWidget {

    public enum DimensionBehavior {
        FIXED, WRAP_CONTENT, MATCH_CONSTRAINT, MATCH_PARENT
    }

    /** Left, right, top and bottom anchors: horizontal slots 0 and 1, vertical 2 and 3. */
    public WidgetAnchor[] anchors = new WidgetAnchor[4];
    /** Per orientation: 0 horizontal, 1 vertical. */
    public DimensionBehavior[] dimensionBehaviors = {DimensionBehavior.FIXED, DimensionBehavior.FIXED};
    public int[] matchConstraintDefaults = new int[2];
    public float[] weights = {-1.0F, -1.0F};
    public LayoutWidget[] nextChainWidgets = new LayoutWidget[2];
    public LayoutWidget[] nextMatchConstraintsWidgets = new LayoutWidget[2];
    /** A View visibility: 8 is gone. */
    public int visibility;
    public int horizontalChainStyle;
    public int verticalChainStyle;
    public float horizontalBias = 0.5F;
    public float verticalBias = 0.5F;

    public LayoutWidget() {
        for (int i = 0; i < anchors.length; i++) {
            anchors[i] = new WidgetAnchor(this);
        }
    }
}
