/*
 * Stand-in: the ConstraintLayout solver's anchor as the layout-chain code merged into
 * AppComponent reads it (owner, target and solver variable are package-private in the served
 * solver).
 */
package app.watchface.util;

import android.support.constraint.solver.SolverVariable;

public class WidgetAnchor {
    public final LayoutWidget owner;
    public WidgetAnchor target;
    public SolverVariable variable;
    public int margin;
    /** Used instead of margin while the target's widget is gone; -1 for none. */
    public int goneMargin = -1;

    public WidgetAnchor(LayoutWidget owner) {
        this.owner = owner;
    }

    /** A gone widget keeps no margin. */
    public int getMargin() {
        if (owner.visibility == 8) {
            return 0;
        }
        if (goneMargin > -1 && target != null && target.owner.visibility == 8) {
            return goneMargin;
        }
        return margin;
    }
}
