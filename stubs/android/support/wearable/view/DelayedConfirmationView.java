// Stand-in for com.google.android.support:wearable (not served): DelayedConfirmationView, the members this app calls.
package android.support.wearable.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A countdown ring: {@link #start()} fills the ring over the total time and then reports
 * {@link DelayedConfirmationListener#onTimerFinished}; a click meanwhile reports
 * {@link DelayedConfirmationListener#onTimerSelected} (the countdown goes on).
 */
public class DelayedConfirmationView extends CircledImageView {
    private static final long TICK_MS = 16;

    public interface DelayedConfirmationListener {
        void onTimerFinished(View view);

        void onTimerSelected(View view);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = this::tick;
    private DelayedConfirmationListener mListener;
    private long mTotalTimeMs;
    private long mStartTime;

    public DelayedConfirmationView(Context context) {
        this(context, null);
    }

    public DelayedConfirmationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DelayedConfirmationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    public void setListener(DelayedConfirmationListener listener) {
        mListener = listener;
    }

    public void setTotalTimeMs(long totalTimeMs) {
        mTotalTimeMs = totalTimeMs;
    }

    /** Starts (or restarts) the countdown from zero. */
    public void start() {
        mHandler.removeCallbacks(mTick);
        mStartTime = SystemClock.uptimeMillis();
        setProgress(0f);
        mHandler.post(mTick);
    }

    private void tick() {
        long elapsed = SystemClock.uptimeMillis() - mStartTime;
        if (elapsed < mTotalTimeMs) {
            setProgress(elapsed / (float) mTotalTimeMs);
            mHandler.postDelayed(mTick, Math.min(TICK_MS, mTotalTimeMs - elapsed));
            return;
        }
        setProgress(1f);
        if (mListener != null) mListener.onTimerFinished(this);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (mListener == null) return handled;
        mListener.onTimerSelected(this);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTick);  // the screen is gone: no late callback
        super.onDetachedFromWindow();
    }
}
