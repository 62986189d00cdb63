/*
 * Stand-in: the ConstraintLayout solver's root container as the layout-chain code merged into
 * AppComponent reads it (its chain lists and optimization flags are package-private in the
 * served solver).
 */
package app.watchface.util;

public class LayoutContainer extends LayoutWidget {
    public WidgetChain[] horizontalChains = new WidgetChain[4];
    public int horizontalChainCount;
    public WidgetChain[] verticalChains = new WidgetChain[4];
    public int verticalChainCount;
    public int optimizationLevel;

    public boolean optimizeFor(int feature) {
        return (optimizationLevel & feature) == feature;
    }
}
