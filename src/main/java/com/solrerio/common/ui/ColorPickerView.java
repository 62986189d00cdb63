/*
 * Draws a hue-and-saturation disc from two composed shaders rebuilt whenever the size changes, and
 * maps touch points back to colours with the same geometry. Each press or drag point becomes a
 * colour through colorAt, is stored and goes to the listener; setOldColor sets the centre swatch
 * and the starting selection.
 */
package com.solrerio.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour disc: the angle picks the hue and the distance from the centre the saturation, at full
 * brightness. A touch picks the colour under it and tells the listener; the old colour is shown in
 * the centre.
 */
public class ColorPickerView extends View {
    /**
     * Red sits at both ends so the sweep closes without a seam; with no positions given the seven
     * colours lie 60 degrees apart, red at three o'clock and cyan at 180.
     */
    public static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED};

    public final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint oldColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ColorPickerListener listener;
    public int selectedColor = Color.WHITE;

    public interface ColorPickerListener {
        void onColorChanged(int color);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(4f);
        markerPaint.setColor(Color.BLACK);
    }

    public void setListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    public void setOldColor(int color) {
        oldColorPaint.setColor(color);
        selectedColor = color;
        invalidate();
    }

    public float getRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        float cx = w / 2f;
        float cy = h / 2f;
        Shader hues = new SweepGradient(cx, cy, HUES, null);
        // White fading to transparent white toward the rim, laid over the hues, washes the centre
        // out to white; the radius stays at least 1 px because a radial gradient needs a positive
        // radius.
        Shader saturation = new RadialGradient(cx, cy, Math.max(1f, Math.min(w, h) / 2f),
                Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        discPaint.setShader(new ComposeShader(hues, saturation, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = getRadius();
        canvas.drawCircle(cx, cy, radius, discPaint);
        canvas.drawCircle(cx, cy, radius / 5f, oldColorPaint);
        canvas.drawCircle(cx, cy, radius / 5f, markerPaint);
    }

    /**
     * The colour at a point of the disc; points outside it take the edge's colour.
     */
    public int colorAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        // With screen y pointing down, atan2 runs clockwise from three o'clock like the sweep, so
        // a point left of centre gives 180, cyan, and one above gives -90, shifted to 270.
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        // On a 200 px square view a touch at (150, 100) gives distance 50 over radius 100, so hue
        // 0 and saturation 0.5, a light red; the 1 px floor avoids dividing by zero before layout.
        float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / Math.max(1f, getRadius()));
        return Color.HSVToColor(new float[]{hue < 0 ? hue + 360f : hue, saturation, 1f});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            selectedColor = colorAt(event.getX(), event.getY());
            if (listener != null) {
                listener.onColorChanged(selectedColor);
            }
            // Consuming the down event keeps the following move events coming to this view.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
