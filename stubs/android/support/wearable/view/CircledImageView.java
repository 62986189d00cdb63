// Stand-in for com.google.android.support:wearable (not served): CircledImageView, the members this app calls.
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image with a progress ring around it: a sweep for a known fraction or a spinning arc. */
public class CircledImageView extends ImageView {
    private static final float RING_WIDTH_DP = 3f;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingBounds = new RectF();
    private float mProgress;
    private boolean mIndeterminate;

    public CircledImageView(Context context) {
        this(context, null);
    }

    public CircledImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircledImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(RING_WIDTH_DP * context.getResources().getDisplayMetrics().density);
        mRingPaint.setColor(0xFFFFFFFF);
    }

    /** Fraction of the ring to draw, clamped to 0..1. */
    public void setProgress(float progress) {
        progress = Math.max(0f, Math.min(1f, progress));
        if (progress != mProgress) {
            mProgress = progress;
            invalidate();
        }
    }

    /** Shows a spinning arc instead of the progress sweep while true. */
    public void showIndeterminateProgress(boolean show) {
        if (show != mIndeterminate) {
            mIndeterminate = show;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mRingPaint.getStrokeWidth() / 2f;
        mRingBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (mIndeterminate) {
            float start = (SystemClock.uptimeMillis() % 1000L) * 0.36f;  // one turn a second
            canvas.drawArc(mRingBounds, start, 90f, false, mRingPaint);
            postInvalidateOnAnimation();
        } else if (mProgress > 0f) {
            canvas.drawArc(mRingBounds, -90f, 360f * mProgress, false, mRingPaint);
        }
    }
}
