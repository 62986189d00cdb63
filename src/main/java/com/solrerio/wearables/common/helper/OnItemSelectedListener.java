package com.solrerio.wearables.common.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Listener will handle all touch events to determine when an item is touched and handle it.
 */
public abstract class OnItemSelectedListener implements RecyclerView.OnItemTouchListener {

    public final GestureDetector gestureDetector;

    public OnItemSelectedListener(final Context ctx) {
        // The detector reports true only for a single tap up, so scrolls, flings and long presses
        // never count as a selection.
        this.gestureDetector = new GestureDetector(ctx,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override public boolean onSingleTapUp(final MotionEvent e) {
                        return true;
                    }
                });
    }

    /**
     * Silently observe touch events sent to the RecyclerView and report taps on an item.
     *
     * @param rv the RecyclerView sending the event
     * @param e  {@link MotionEvent} describing the touch event. All coordinates are in
     *           the RecyclerView's coordinate system.
     * @return always false, so touch events are never intercepted.
     */
    @Override public final boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent e) {
        // Every event goes to the detector so it can track the whole gesture, but only a completed
        // tap leads to a selection.
        if (this.gestureDetector.onTouchEvent(e)) {
            final View view = rv.findChildViewUnder(e.getX(), e.getY());

            // A tap in the gaps between children, or past the last one, finds no view and is
            // ignored.
            if (view != null) {
                // The position can be RecyclerView.NO_POSITION if the view is being removed or the
                // adapter has pending changes.
                onItemSelected(rv.findContainingViewHolder(view), rv.getChildAdapterPosition(view));
            }
        }

        // Returning false leaves scrolling to the RecyclerView, and it never routes the gesture to
        // onTouchEvent for this listener.
        return false;
    }

    /** Not supported. */
    @Override public final void onTouchEvent(final RecyclerView recyclerView, final MotionEvent motionEvent) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /** Nothing to do: this listener never intercepts, so a child's request changes nothing. */
    @Override public final void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
    }

    /**
     * This method is called once a RecyclerView touch event was touched on an item and tapped at.
     * You can handle what to do upon tapping an item by overriding this method.
     * @param viewHolder This is an internal object of the RecyclerView, which holds basic Information about selected item.
     * @param position This gives you the position of the selected item.
     */
    public abstract void onItemSelected(final RecyclerView.ViewHolder viewHolder, final int position);
}
