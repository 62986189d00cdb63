// Stand-in for com.android.support:wear 28.0.0 (not served): WearableLinearLayoutManager, the members this app calls.
package android.support.wear.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical LinearLayoutManager that hands every laid-out child to a {@link LayoutCallback}
 * after each layout pass and after each scroll, so the callback can restyle items by position.
 */
public class WearableLinearLayoutManager extends LinearLayoutManager {
    /** Adjusts one child after it has been placed. */
    public abstract static class LayoutCallback {
        public abstract void onLayoutFinished(View child, RecyclerView parent);
    }

    private final LayoutCallback mLayoutCallback;

    public WearableLinearLayoutManager(Context context, LayoutCallback layoutCallback) {
        super(context, VERTICAL, false);
        mLayoutCallback = layoutCallback;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        dispatchLayoutFinished();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        dispatchLayoutFinished();
        return scrolled;
    }

    private void dispatchLayoutFinished() {
        if (mLayoutCallback == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            mLayoutCallback.onLayoutFinished(child, (RecyclerView) child.getParent());
        }
    }
}
