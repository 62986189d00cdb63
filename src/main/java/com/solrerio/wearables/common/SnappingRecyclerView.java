/*
 * Lays out a linear list whose items snap so that one child sits centered. Setup goes through
 * setUpSwipeableList or setupSimpleList, which install a LinearLayoutManager and turn snapping on.
 * A scroll listener then tracks drag, settle and idle in shared flags, and when a user-driven
 * scroll goes idle it smooth-scrolls the child nearest the middle to the exact center. Touch
 * handling lets only the centered child take taps: a tap on any other child scrolls that child to
 * the center instead. Each scroll also reports the centered child's tag through scrollInterface.
 */
package com.solrerio.wearables.common;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class SnappingRecyclerView extends RecyclerView {

    public static final String TAG = "SnappingRecyclerView";

    /**
     * Two touch events closer together than this many milliseconds, while a settle is under way
     * and a drag is reported, count as the user scrolling.
     */
    public static final int MINIMUM_SCROLL_EVENT_OFFSET_MS = 20;

    public boolean mSnapEnabled = false;
    /**
     * Only when this is set does reaching idle trigger a snap; it is cleared on every idle.
     */
    public boolean mUserScrolling = false;
    /**
     * True from SETTLING until IDLE, so a drag that begins during a settle can be told apart from
     * a fresh drag.
     */
    public boolean mScrolling = false;
    public long lastScrollTime = 0;
    public Handler mHandler = new Handler();
    /**
     * Last state seen by the snap listener; read by dispatchTouchEvent.
     */
    public int mScrollState;

    public boolean horizontalView = true;
    public boolean mScaleUnfocusedViews = false;

    public LinearLayoutManager layoutManager;

    /**
     * No-op default, so onScrolled can report before any listener is set.
     */
    public ScrollChangedInterface scrollInterface = new ScrollChangedInterface() {
        @Override
        public void scrollChanged(int scrollChanged) {
        }
    };

    public SnappingRecyclerView(Context context) {
        super(context);
    }

    public SnappingRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Builds and installs a LinearLayoutManager for the given orientation, then turns snapping on,
     * sets the adapter and jumps to the first item. An orientation other than HORIZONTAL or
     * VERTICAL is only logged, so the manager keeps its default vertical orientation and
     * horizontalView keeps its old value.
     */
    private void constructor(RecyclerView.Adapter adapter, int orientation) {
        layoutManager = new LinearLayoutManager(getContext());
        if (orientation == layoutManager.HORIZONTAL) {
            horizontalView = true;
            layoutManager.setOrientation(orientation);
        } else if (orientation == layoutManager.VERTICAL) {
            horizontalView = false;
            layoutManager.setOrientation(orientation);
        } else {
            Log.e(TAG, "Invalid Orientation");
        }

        setLayoutManager(layoutManager);
        setHasFixedSize(true);
        setSnapEnabled(true);
        setAdapter(adapter);
        scrollToPosition(0);
    }

    /**
     * Returns the child whose center is nearest to (x, y) in straight-line pixels, or null with no
     * children. Every center comes from the first child's measured size, so items are assumed to
     * be the same size. For example, a child at x=100 with width 200 has its center at 200, and
     * for x=180 xdist is 20. A child farther than 9999 pixels is never chosen, and a tie keeps the
     * earlier child.
     */
    private View getChildClosestToPosition(int x, int y) {
        if (getChildCount() <= 0) {
            return null;
        }

        View result = null;
        int distance = 9999;
        int width = getChildAt(0).getMeasuredWidth();
        int height = getChildAt(0).getMeasuredHeight();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int xdist = (int) child.getX() + (width / 2) - x;
            int ydist = (int) child.getY() + (height / 2) - y;
            if ((int) Math.sqrt(Math.pow(xdist, 2) + Math.pow(ydist, 2)) < distance) {
                distance = (int) Math.sqrt(Math.pow(xdist, 2) + Math.pow(ydist, 2));
                result = child;
            }
        }
        return result;
    }

    /**
     * Distance of v's horizontal center from the list's center, as a fraction of half the list
     * width plus v's width. For a 400-pixel list and a 100-pixel child at x=250, the centers are
     * 200 and 300, so the result is 100 / 300 ≈ 0.33.
     */
    private float getPercentageFromCenter(View v) {

        float center = getMeasuredWidth() / 2;
        float distanceFromCenter = v.getX() + (v.getWidth() / 2);

        float perc = (Math.max(center, distanceFromCenter) - Math.min(center, distanceFromCenter)) / (getMeasuredWidth() / 2 + v.getWidth());

        return perc;
    }

    /**
     * Pixels to scroll so that v's center meets the list's center; a positive value scrolls right.
     * With a first-child width of 200, a list width of 400 and v at x=300, this gives 100 + 300 -
     * 200 = 200. It needs at least one child.
     */
    private int getXScrollDistance(View v) {
        int childX = getChildAt(0).getMeasuredWidth();
        int recyclerX = getMeasuredWidth() / 2;
        int distanceFromCenter = (int) v.getX();

        int diffCenter = childX / 2 + distanceFromCenter - recyclerX;
        return diffCenter;
    }

    private int getYScrollDistance(View v) {
        int childY = getChildAt(0).getMeasuredHeight();
        int recyclerY = getMeasuredHeight() / 2;
        int distanceFromCenter = (int) v.getY();

        int diffCenter = childY / 2 + distanceFromCenter - recyclerY;
        return diffCenter;
    }

    /**
     * When mScaleUnfocusedViews is set, shrinks each child by up to 70% in proportion to its
     * distance from center; the 0.33 example gives 1 - 0.33 * 0.7 ≈ 0.77.
     */
    private void updateViews() {


        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (mScaleUnfocusedViews) {
                float offset = 0.7f;
                float percFromCenter = getPercentageFromCenter(view);
                float scale = 1.0f - percFromCenter * offset;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (!mSnapEnabled) {
            return super.dispatchTouchEvent(event);
        }

        long currentTime = System.currentTimeMillis();

        if (mScrolling && mScrollState == SCROLL_STATE_DRAGGING && (currentTime - lastScrollTime) < MINIMUM_SCROLL_EVENT_OFFSET_MS) {
            mUserScrolling = true;
        }

        // Updated on every event, so the interval test compares consecutive touch events.
        lastScrollTime = currentTime;

        int x = (int) event.getX();
        int y = (int) event.getY();
        View child = getChildClosestToPosition(x, y);

        if (!mUserScrolling && event.getAction() == MotionEvent.ACTION_UP && child != getCenterView()) {
            scrollToView(child);
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    public View getCenterView() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        return getChildClosestToPosition(width / 2, height / 2);
    }

    public boolean isChildCenterView(View child) {
        return child == getCenterView();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mSnapEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        View child = getChildClosestToPosition(x, y);
        return child != getCenterView() || super.onInterceptTouchEvent(event);
    }

    @Override
    public void onScrolled(int xStart, int yStart) {
        View centerView = getCenterView();
        if(scrollInterface!=null&&centerView!=null&&centerView.getTag()!=null){
            scrollInterface.scrollChanged((int)centerView.getTag());
        }
    }

    /**
     * Uses layoutManager, so one of the setup methods must run first.
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    /**
     * Stops any fling first, so the snap distance is measured from where the children are now; a
     * null view from an empty list is ignored.
     */
    public void scrollToView(View v) {
        if (v == null) {
            return;
        }
        stopScroll();
        smoothScrollBy(getXScrollDistance(v), getYScrollDistance(v));
    }

    /**
     * Each enabling call adds another listener and never removes earlier ones, so repeated calls
     * stack snap listeners.
     */
    public void setSnapEnabled(boolean snapEnabled) {
        mSnapEnabled = snapEnabled;

        if (mSnapEnabled) addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView ignoreView, int newState) {
                // The snap itself passes through SETTLING and IDLE after mUserScrolling has been
                // cleared, so it does not trigger another snap.
                if (newState == SCROLL_STATE_DRAGGING) {
                    if (!mScrolling) {
                        mUserScrolling = true;
                    }
                } else if (newState == SCROLL_STATE_IDLE) {
                    if (mUserScrolling) {
                        scrollToView(getCenterView());
                    }

                    mUserScrolling = false;
                    mScrolling = false;
                } else if (newState == SCROLL_STATE_SETTLING) {
                    mScrolling = true;
                }

                mScrollState = newState;
            }
        });
    }

    public void setUpSwipeableList(RecyclerView.Adapter adapter) {
        layoutManager = new LinearLayoutManager(getContext());
        horizontalView = true;
        layoutManager.setOrientation(layoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        setHasFixedSize(true);
        setSnapEnabled(true);
        setAdapter(adapter);
        scrollToPosition(0);
    }

    public void setupSimpleList(RecyclerView.Adapter adapter) {
        // HORIZONTAL is a static constant, so reading it through layoutManager works before that
        // field is assigned.
        constructor(adapter, layoutManager.HORIZONTAL);
    }

    public void setupSimpleList(RecyclerView.Adapter adapter, int orientation) {
        constructor(adapter, orientation);
    }

    /**
     * Marks the scroll as the user's, so that once it goes idle the nearest child snaps to center.
     */
    public void smoothUserScrollBy(int xOffset, int yOffset) {
        mUserScrolling = true;
        smoothScrollBy(xOffset, yOffset);
    }

    public interface ScrollChangedInterface {
        public void scrollChanged(int scrollChanged);
    }
}
