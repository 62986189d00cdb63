package app.watchface.dial.digital;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;

/**
 * One line of text bent along a circle around the dial centre, rendered in white into a
 * screen-sized square texture. The model is a unit quad: the face scales it to the full screen,
 * rotates it into place and tints it when drawing. Sizes are given in pixels of a dial
 * designSize pixels wide and scaled to the real screen.
 */
public final class CircularText {
    /**
     * The text baseline lies on a circle of this fraction of the dial radius, 170 of 227 pixels on
     * a 454 pixel dial, inside the arc gauges at the top of the Digital12 dial.
     */
    public static final float BASELINE_RADIUS_FRACTION = 0.75f;

    public final TextPaint textPaint = new TextPaint();
    public final float designSize;
    public Model model;
    public String text = "";
    public float textSize;
    public float centerAngle;
    public boolean counterClockwise;

    /**
     * The font is read from the assets; a missing font throws, as for the engine's text classes.
     */
    public CircularText(Context context, String fontAsset, float designSize) {
        this.designSize = designSize;
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), fontAsset));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);
        textPaint.setColor(Color.WHITE);
    }

    /**
     * Takes effect on the next build(). centerAngle is in degrees in canvas terms: 0 is three
     * o'clock and angles grow clockwise, so 180 centres the text at nine o'clock. Clockwise text
     * reads along the circle with the letter tops pointing outwards; counterClockwise text reads
     * the other way round with the tops pointing to the centre.
     */
    public void setText(float textSize, String text, float centerAngle, boolean counterClockwise) {
        this.textSize = textSize;
        this.text = text;
        this.centerAngle = centerAngle;
        this.counterClockwise = counterClockwise;
    }

    /**
     * Renders the text and replaces the model. The old model's textures are freed first, so a model
     * fetched before this call must not be drawn afterwards. Needs the GL context, like any texture
     * upload.
     */
    public void build() {
        // Example: a 390 pixel screen gives scale 390 / 454 ≈ 0.859, so a 20 pixel design size is
        // drawn at about 17.2 pixels.
        int sizePx = GLSystemProperties.screenWidthPx;
        float scale = sizePx / designSize;
        // ARGB_8888 keeps an alpha channel. Only the glyphs are opaque, so the rest of the quad
        // stays see-through when tinted and drawn.
        Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        textPaint.setTextSize(textSize * scale);

        float center = sizePx * 0.5f;
        // On a 390 pixel screen the centre is at 195 and the baseline radius is 146.25 pixels.
        float radius = center * BASELINE_RADIUS_FRACTION;
        RectF circle = new RectF(center - radius, center - radius, center + radius, center + radius);
        // A half circle centred on centerAngle; with centred alignment the text is centred on the
        // middle of the path, which is centerAngle.
        Path path = new Path();
        // Example: with centerAngle 180, counterClockwise runs from 270 back to 90 through 180,
        // and clockwise runs from 90 to 270, also through 180.
        if (counterClockwise) {
            path.addArc(circle, centerAngle + 90f, -180f);
        } else {
            path.addArc(circle, centerAngle - 90f, 180f);
        }
        // Empty text draws nothing, so the texture is fully transparent.
        canvas.drawTextOnPath(text, path, 0f, 0f, textPaint);

        // On the first build, model is still null here.
        Model.deleteMaterials(model);
        model = ModelLoader.createUnitQuadModelFromBitmap(bitmap);
        // The texture upload keeps its own copy, so the bitmap can go.
        bitmap.recycle();
    }
}
