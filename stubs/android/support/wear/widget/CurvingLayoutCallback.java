// Stand-in for com.android.support:wear 28.0.0 (not served): CurvingLayoutCallback, the members this app calls.
package android.support.wear.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Bends a vertical list along the round screen: each child is shifted right so that its left
 * edge follows a circle as wide as the list, centred on the list.
 */
public class CurvingLayoutCallback extends WearableLinearLayoutManager.LayoutCallback {
    public CurvingLayoutCallback(Context context) {
    }

    @Override
    public void onLayoutFinished(View child, RecyclerView parent) {
        float radius = parent.getWidth() / 2f;
        float dy = (child.getTop() + child.getHeight() / 2f) - parent.getHeight() / 2f;
        float halfChord = (float) Math.sqrt(Math.max(0f, radius * radius - dy * dy));
        child.setTranslationX(radius - halfChord);
    }
}
