/*
 * Stand-in: the ConstraintLayout solver's direct chain optimizer, which the served solver keeps
 * package-private. It declines every chain, so the layout-chain code merged into AppComponent
 * emits the chain's rows through its general solver path instead.
 */
package app.watchface.util;

import android.support.constraint.solver.LinearSystem;

public final class ChainOptimizer {

    private ChainOptimizer() {
    }

    public static boolean applyChainOptimized(LayoutContainer container, LinearSystem system, int orientation,
            int offset, WidgetChain chain) {
        return false;
    }
}
