/*
 * Stand-in: the ConstraintLayout solver's chain head as the layout-chain code merged into
 * AppComponent fills and reads it (its fields are protected in the served solver).
 */
package app.watchface.util;

import java.util.ArrayList;

public class WidgetChain {
    public int orientation;
    public boolean rtl;
    public boolean defined;
    public LayoutWidget first;
    public LayoutWidget last;
    public LayoutWidget firstVisible;
    public LayoutWidget lastVisible;
    public LayoutWidget head;
    public LayoutWidget firstMatchConstraint;
    public LayoutWidget lastMatchConstraint;
    public ArrayList<LayoutWidget> weightedMatchConstraints;
    public int widgetCount;
    public int matchWidgetCount;
    public float totalWeight;
    public boolean hasUndefinedWeights;
    public boolean hasDefinedWeights;
    public boolean hasComplexMatchWeights;
}
