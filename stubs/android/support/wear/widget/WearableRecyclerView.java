// Stand-in for com.android.support:wear 28.0.0 (not served): WearableRecyclerView, the members this app calls.
package android.support.wear.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A RecyclerView for round watch screens. With edge-item centering on, the list pads its top and
 * bottom so that the first and the last item can scroll to the vertical centre (items are taken
 * to be of one height, as in this app's lists).
 */
public class WearableRecyclerView extends RecyclerView {
    private boolean mEdgeItemsCentering;
    private boolean mCenteringPending;
    private int mOriginalPaddingTop = -1;
    private int mOriginalPaddingBottom;

    /**
     * Once items are laid out, pads top and bottom by half the list height minus half an item's
     * height, and shows the item that was first again from the new top.
     */
    private final ViewTreeObserver.OnPreDrawListener mCenteringPadding = () -> {
        if (!mCenteringPending || getChildCount() == 0) return true;
        mCenteringPending = false;
        View first = getChildAt(0);
        int padding = Math.max(0, getHeight() / 2 - first.getHeight() / 2);
        if (padding == getPaddingTop() && padding == getPaddingBottom()) return true;
        setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
        View focused = getFocusedChild();
        int position = getChildAdapterPosition(focused != null ? focused : first);
        if (position != NO_POSITION) scrollToPosition(position);
        return false;  // padding changed: lay out again before drawing
    };

    public WearableRecyclerView(Context context) {
        super(context);
    }

    public WearableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WearableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Turns edge-item centering on or off. Off restores the padding the list had when it was
     * turned on.
     */
    public void setEdgeItemsCenteringEnabled(boolean enabled) {
        if (enabled == mEdgeItemsCentering) return;
        mEdgeItemsCentering = enabled;
        if (enabled) {
            mOriginalPaddingTop = getPaddingTop();
            mOriginalPaddingBottom = getPaddingBottom();
            setClipToPadding(false);
            mCenteringPending = true;
            if (isLaidOut()) mCenteringPadding.onPreDraw();
        } else if (mOriginalPaddingTop >= 0) {
            mCenteringPending = false;
            setPadding(getPaddingLeft(), mOriginalPaddingTop, getPaddingRight(), mOriginalPaddingBottom);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(mCenteringPadding);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(mCenteringPadding);
        super.onDetachedFromWindow();
    }
}
