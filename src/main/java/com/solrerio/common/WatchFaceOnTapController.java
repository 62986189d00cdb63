/*
 * Maps taps on the watch face to registered rectangles and fires each rectangle's single-tap or
 * double-tap callback. A touch-down records which rectangle was hit, and a following tap counts
 * only if it lands on that same rectangle. The first tap stores its time and rectangle and posts a
 * delayed message that runs the single-tap callback after the double-tap timeout. That single tap
 * is skipped if a second tap on the same rectangle within the timeout has already fired the
 * double-tap callback and set mHasDoubleClicked. Rectangle ids are positions in mRectData, so the
 * order of addRect calls fixes each id.
 */
package com.solrerio.common;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.ViewConfiguration;

import com.solrerio.engine.GLSystemProperties;

import java.util.ArrayList;
import java.util.List;

public class WatchFaceOnTapController {
    public static final String TAG = WatchFaceOnTapController.class.getSimpleName();
    /**
     * The rectangle under the last touch-down, or -1. Any tap type other than 0 or 2 clears it.
     */
    public int mLastTouchedRectId;
    public long mLastTappedTime;
    public int mLastTappedRectId;
    /**
     * Read by the delayed single-tap handler so that it skips the single tap once a double tap has
     * fired.
     */
    public boolean mHasDoubleClicked;
    public List<RectData> mRectData;

    public WatchFaceOnTapController() {
        mRectData = new ArrayList<>();
        mHasDoubleClicked = false;
    }

    /**
     * Divides both coordinates by the screen width, so rectangles hold fractions of the width on
     * both axes: with width 400, (100, 200) becomes (0.25, 0.5). Overlapping rectangles resolve to
     * the earliest added, and -1 means no rectangle was hit.
     */
    public int getTappedRectId(int x, int y) {
        float width = GLSystemProperties.screenWidthPx;
        float xF = (float) x / width;
        float yF = (float) y / width;

        for (int i = 0; i < mRectData.size(); i++) {
            RectF r = mRectData.get(i).rect;
            if (xF >= r.left && xF <= r.right
                    && yF <= r.bottom && yF >= r.top) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Ignores out-of-range ids and rectangles registered without a double-tap callback.
     */
    private void onRectDoubleTap(int rectId) {
        if ( rectId > -1 &&
                rectId < mRectData.size() &&
                mRectData.get(rectId).onDoubleTapCallback != null ) {
            mRectData.get(rectId).onDoubleTapCallback.onDoubelTap();
        }
    }

    private void onRectSingleTap(int rectId) {
        if (rectId > -1 &&
                rectId < mRectData.size() &&
                mRectData.get(rectId).onSingleTapCallback != null) {
            mRectData.get(rectId).onSingleTapCallback.onSingleTap();
        }
    }

    public void addRect(RectF rect, OnDoubleTapCallback onDoubleTapCallback) {
        RectData rectData = new RectData(rect, null, onDoubleTapCallback);
        mRectData.add(rectData);
    }

    public void addRect(RectF rect, OnSingleTapCallback onSingleTapCallback) {
        RectData rectData = new RectData(rect, onSingleTapCallback, null);
        mRectData.add(rectData);
    }

    public void addRect(RectF rect, OnSingleTapCallback onSingleTapCallback, OnDoubleTapCallback onDoubelTapCallback) {
        RectData rectData = new RectData(rect, onSingleTapCallback, onDoubelTapCallback);
        mRectData.add(rectData);
    }

    public boolean onTapCommand(int tapType, int x, int y, long eventTime) {
        switch (tapType) {
            // touch down
            case 0: {
                mLastTouchedRectId = getTappedRectId(x, y);

                if (mLastTappedRectId >= 0) {
                    return true;
                }
            }
            break;

            // tap
            case 2:
            {
                int rectId = getTappedRectId(x, y);

                if (rectId >= 0  && rectId == mLastTouchedRectId) {
                    // Taps at 1000 ms and 1200 ms give 200 ms, which counts as a double tap only
                    // if it is below the system double-tap timeout.
                    long doubleTapInterval = eventTime - mLastTappedTime;

                    if (rectId == mLastTappedRectId && doubleTapInterval < ViewConfiguration.getDoubleTapTimeout()) {
                        onRectDoubleTap(rectId);

                        // Clearing the time and id stops a third quick tap from pairing with the
                        // second as another double tap.
                        mLastTappedTime = 0;
                        mLastTappedRectId = -1;
                        mHasDoubleClicked = true;
                        return true;

                    } else {
                        mHasDoubleClicked = false;

                        // The handler captures this tap's rectId, so the single-tap callback
                        // targets this rectangle even if later taps change the fields.
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if ( !mHasDoubleClicked ) {
                                    onRectSingleTap(rectId);
                                }
                            }
                        };

                        mLastTappedTime = eventTime;
                        mLastTappedRectId = rectId;
                        handler.sendMessageDelayed(new Message(), ViewConfiguration.getDoubleTapTimeout());
                        return true;
                    }
                }

                // A tap on no rectangle, or on a different one from the touch-down, clears the
                // pending double-tap state.
                mLastTappedRectId = -1;
                mLastTappedTime = 0;
            }
            break;
            default:
                mLastTouchedRectId = -1;
                break;
        }

        return false;
    }

    /**
     * index is the position set by the order of addRect calls, and an out-of-range index throws.
     */
    public void updateRect(int index, RectF rect) {
        mRectData.get(index).rect = rect;
    }

    private class RectData {
        public RectData(RectF rect, OnSingleTapCallback onTap, OnDoubleTapCallback onDoubleTap) {
            this.rect = rect;
            this.onSingleTapCallback = onTap;
            this.onDoubleTapCallback = onDoubleTap;
        }

        public RectF rect;
        public OnSingleTapCallback onSingleTapCallback;
        public OnDoubleTapCallback onDoubleTapCallback;

    }

    public interface OnSingleTapCallback {
        /** Called after a short wait to make sure it is not a double click. */
        void onSingleTap();
    }

    public interface OnDoubleTapCallback {
        /** Called after the user double-taps. */
        void onDoubelTap();
    }
}
