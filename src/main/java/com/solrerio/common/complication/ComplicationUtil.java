/*
 * Collects static helpers for a watch face's complications: it converts screen fractions to world
 * units, hit-tests a touch against the renderers in a ComplicationList, turns provider icons and
 * drawables into bitmaps and unit-quad Models, derives palette colours and darkness from bitmaps,
 * and builds the ComponentNames of known complication providers. The bitmap helpers feed one
 * another, with getBitmapNoFlip and getBitmap rasterising drawables that the Model and flip
 * helpers then consume. The icon-size getters share the static array2f scratch array, so each call
 * overwrites what the previous one wrote.
 */
package com.solrerio.common.complication;

import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.VectorDrawable;
import android.support.wearable.complications.ComplicationData;

import com.solrerio.common.R;
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.common.system.SystemProperty;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.Texture;

import java.util.Map;

public final class ComplicationUtil
{
    /**
     * Position slot ids for complications, from 0 up to 14; COMPLICATION_NONE below lies outside
     * this range so it can signal that no slot was hit.
     */
    public static final int COMPLICATION_LEFT = 0;
    public static final int COMPLICATION_RIGHT = 1;
    public static final int COMPLICATION_TOP = 2;
    public static final int COMPLICATION_BOTTOM = 3;
    public static final int COMPLICATION_CENTER = 4;
    public static final int COMPLICATION_TOP_LEFT = 5;
    public static final int COMPLICATION_TOP_CENTER = 6;
    public static final int COMPLICATION_TOP_RIGHT = 7;
    public static final int COMPLICATION_BOTTOM_LEFT = 8;
    public static final int COMPLICATION_BOTTOM_CENTER = 9;
    public static final int COMPLICATION_BOTTOM_RIGHT = 10;
    public static final int COMPLICATION_BACKGROUND = 11;
    public static final int COMPLICATION_TRACK = 12;
    public static final int COMPLICATION_LEFT_ABOVE = 13;
    public static final int COMPLICATION_LEFT_UNDER = 14;

    /**
     * Returned by getTappedComplicationId when no active, configured complication contains the
     * touch; callers test for a hit with id >= 0.
     */
    public static final int COMPLICATION_NONE = -1;

    /**
     * Ids for two extra complications, set well above the position ids so they never equal any of
     * them.
     */
    public static final int COMPLICATION_HEART_POINTS = 1001;
    public static final int COMPLICATION_MOVE_MINUTES = 1002;

    public static final String TAG = "ComplicationUtil";
    /**
     * Slots within the two-element arrays filled by getIconSizeValuesWorldUnits.
     */
    public final static int WIDTH_INDEX = 0;
    public final static int HEIGHT_INDEX = 1;

    /**
     * Shared scratch buffer for getIconWidthWorldUnits and getIconHeightWorldUnits; each call
     * overwrites both slots, so read the value before the next call.
     */
    public static final float[] array2f = { 0, 0 };

    /**
     * Passes the ranges 0..1 and -2..2 to scaleValueToOtherRange, so 0 (left edge) lands on -2 and
     * 1 (right edge) on 2.
     */
    public static float horizontalPercentToWorldUnits(float percentage)
    {
        return MathUtilities.scaleValueToOtherRange(percentage, 0, 1, -2, 2);
    }

    /**
     * The target range is reversed (2 to -2), so screen y, which grows downward, ends up with the
     * top (0) at 2 and the bottom (1) at -2.
     */
    public static float verticalPercentToWorldUnits(float percentage)
    {
        return MathUtilities.scaleValueToOtherRange(percentage, 0, 1, 2, -2);
    }

    /**
     * Hit-tests a touch in pixels against each renderer's bounds and returns the first matching
     * map key, or COMPLICATION_NONE. Iteration follows the map's own order, so with overlapping
     * bounds the first entry visited wins.
     */
    public static int getTappedComplicationId(int xPos, int yPos, ComplicationList complicationList)
    {
        int tappedComplicationId = ComplicationUtil.COMPLICATION_NONE;
        long currentTimeMillis = System.currentTimeMillis();

        // Both coordinates are divided by the screen width, so renderer bounds are compared as
        // fractions of the width on both axes.
        float normalizedXPos = (float) xPos / GLSystemProperties.screenWidthPx;
        float normalizedYPos = (float) yPos / GLSystemProperties.screenWidthPx;

        for (Map.Entry<Integer, ComplicationRenderer> entry : complicationList.getComplicationsMap().entrySet())
        {
            ComplicationRenderer complicationRenderer = entry.getValue();
            ComplicationData complicationData = complicationRenderer.getComplicationData();
            int complicationId = entry.getKey();

            // Entries with no data or outside their active time window are skipped, so they cannot
            // take a tap.
            if ((complicationData != null) && complicationData.isActive(currentTimeMillis))
            {
                // Unconfigured and empty complications never count as hit.
                if ((complicationData.getType() != ComplicationData.TYPE_NOT_CONFIGURED) &&
                        (complicationData.getType() != ComplicationData.TYPE_EMPTY))
                {
                    RectF bounds = complicationRenderer.getBounds();
                    float scalePercent = complicationRenderer.getTapBoundsScalePercent();

                    // The tap zone grows by (scale - 1) of each dimension, half on each side:
                    // bounds 0.2 wide with scale 1.2 give widthExtra 0.02, a hit zone 0.24 wide; a
                    // scale below 1 shrinks the zone.
                    float adjustedExtra = (scalePercent - 1.f);
                    float widthExtra = bounds.width() * adjustedExtra / 2.f;
                    float heightExtra = bounds.height() * adjustedExtra / 2.f;

                    if ((normalizedXPos >= (bounds.left - widthExtra) ) &&
                        (normalizedXPos <= (bounds.right + widthExtra )) &&
                        (normalizedYPos <= (bounds.bottom + heightExtra)) &&
                        (normalizedYPos >= (bounds.top - heightExtra ) ))
                    {
                        tappedComplicationId = complicationId;
                        break;
                    }
                }
            }
        }

        return tappedComplicationId;
    }

    /**
     * Runs a Palette pass over the bitmap and returns its dominant swatch colour as RGBA floats;
     * when Palette finds no dominant swatch the white colour resource is used instead.
     */
    public static float[] getDominantColor(Bitmap bitmap, final Context context)
    {
        int defaultColor = ContextCompat.getColor(context, R.color.white);
        Palette palette = Palette.from(bitmap).generate();

        int dominantColor = defaultColor;
        Palette.Swatch swatch = palette.getDominantSwatch();
        if(swatch != null)
        {
            dominantColor = swatch.getRgb();
        }

        return MathUtilities.convertColorIntToRgbaFloats(dominantColor);
    }

    /**
     * Returns Palette's dark muted colour as RGBA floats, falling back to the grey colour resource
     * when no such swatch exists.
     */
    public static float[] getMutedColor(Bitmap bitmap, final Context context)
    {

        Palette palette = Palette.from(bitmap).generate();
        int defaultColor = ContextCompat.getColor(context, R.color.grey);

        defaultColor = palette.getDarkMutedColor(defaultColor);

        return MathUtilities.convertColorIntToRgbaFloats(defaultColor);
    }

    /**
     * Returns Palette's vibrant colour as RGBA floats, or the white colour resource when no
     * vibrant swatch is found.
     */
    public static float[] getVibrantTint(Bitmap bitmap, Context context)
    {
        Palette palette = Palette.from(bitmap).generate();

        int defaultColor = ContextCompat.getColor(context, R.color.white);

        return MathUtilities.convertColorIntToRgbaFloats(palette.getVibrantColor(defaultColor));
    }

    /**
     * Rasterises the icon with getBitmapNoFlip and wraps it in a unit quad Model; a null icon
     * gives null, so callers must handle a missing model.
     */
    public static Model createModelFromIcon(Icon iconResource, Context context)
    {
        if(iconResource == null)
        {
            return null;
        }

        Drawable drawable = iconResource.loadDrawable(context);
        Bitmap iconBitmap = getBitmapNoFlip(drawable);

        return ModelLoader.createUnitQuadModelFromBitmap(iconBitmap);
    }

    public static Model createModelFromBurnInIcon(Icon iconResource, Context context)
    {
        if(iconResource == null)
        {
            return null;
        }

        // setTint changes the caller's Icon object itself, so the drawable loaded next, and any
        // later load of that same Icon, is drawn in white.
        iconResource.setTint(context.getColor(R.color.white));
        Drawable drawable = iconResource.loadDrawable(context);
        Bitmap iconBitmap = getBitmapNoFlip(drawable);

        return ModelLoader.createUnitQuadModelFromBitmap(iconBitmap);
    }

    /**
     * Averages the red, green and blue channels over every pixel and asks
     * MathUtilities.isColorDark about the mean colour; alpha is ignored, and the sums are long so
     * large bitmaps cannot overflow them.
     */
    public static boolean isDark(Bitmap bitmap)
    {
        long redSum = 0;
        long greenSum = 0;
        long blueSum = 0;
        long totalNumberOfPixels = bitmap.getWidth() * bitmap.getHeight();

        for(int y = 0; y < bitmap.getHeight(); ++y)
        {
            for(int x = 0; x < bitmap.getWidth(); ++x)
            {
                int pixel = bitmap.getPixel(x, y);

                redSum += Color.red(pixel);
                greenSum += Color.green(pixel);
                blueSum += Color.blue(pixel);
            }
        }

        // Each sum is divided by the pixel count in long arithmetic before the float division, so
        // the mean is truncated: sums averaging 127.6 give 127, then 127 / 255 is about 0.498.
        float[] color =
        {
            redSum / totalNumberOfPixels / 255.0f,
            greenSum / totalNumberOfPixels / 255.0f,
            blueSum / totalNumberOfPixels / 255.0f,
            1.0f
        };

        return MathUtilities.isColorDark(color);
    }

    /**
     * Sets rect so it is centred on (centerX, centerY) with the given size; a null rect is
     * ignored. Example: centre (0.5, 0.5), size 0.2 by 0.1 gives left 0.4, top 0.45, right 0.6,
     * bottom 0.55.
     */
    public static void setRectFWithCenterPoint(RectF rect, float centerX, float centerY, float width, float height)
    {
        if (rect == null)
        {
            return;
        }

        float halfWidth = width / 2.0f;
        float halfHeight = height / 2.0f;

        rect.set(centerX - halfWidth,
                 centerY - halfHeight,
                 centerX + halfWidth,
                 centerY + halfHeight);
    }

    /**
     * Same result as setRectFWithCenterPoint, but allocates and returns a new RectF on each call.
     */
    public static RectF createRectFWithCenterPoint(float centerX, float centerY, float width, float height)
    {
        RectF rect = new RectF();

        setRectFWithCenterPoint(rect, centerX, centerY, width, height);

        return rect;
    }

    /**
     * Both getters run the full size calculation into array2f and read one slot, so fetching width
     * and height this way does the work twice; getIconSizeValuesWorldUnits gives both at once.
     */
    public static float getIconWidthWorldUnits(Model model, float IconSizeInWorldUnits)
    {
        getIconSizeValuesWorldUnits(array2f, model, IconSizeInWorldUnits);
        float width = array2f[ComplicationUtil.WIDTH_INDEX];

        return width;
    }

    public static float getIconHeightWorldUnits(Model model, float IconSizeInWorldUnits)
    {
        getIconSizeValuesWorldUnits(array2f, model, IconSizeInWorldUnits);

        return array2f[ComplicationUtil.HEIGHT_INDEX];
    }

    /**
     * Fits the icon's diffuse texture (object 0, mesh 0) so its longer side is
     * IconSizeInWorldUnits * 4 and the shorter side keeps the texture's aspect ratio. Example: a
     * 64x32 texture with size 0.1 gives width 0.4 and height 0.2. A null icon writes 0 to both
     * slots; widthHeight must hold at least two elements.
     */
    public static void getIconSizeValuesWorldUnits(float[] widthHeight, Model icon, float IconSizeInWorldUnits)
    {
        float width = 0.0f;
        float height = 0.0f;


        if(icon != null)
        {
            Texture texture = icon.getObject(0).getMesh(0).getMaterial().getDiffuseTexture();
            float textureWidth = texture.getWidth();
            float textureHeight = texture.getHeight();

            // Square textures take this branch, giving equal width and height.
            if (textureWidth >= textureHeight)
            {
                width = IconSizeInWorldUnits * 4.0f;
                height = textureHeight * width / textureWidth;
            }
            else
            {
                height = IconSizeInWorldUnits * 4.0f;
                width = textureWidth * height / textureHeight;
            }
        }

        widthHeight[ComplicationUtil.WIDTH_INDEX] = width;
        widthHeight[ComplicationUtil.HEIGHT_INDEX] = height;
    }

    /**
     * Draws the vector at its intrinsic pixel size into a new ARGB_8888 bitmap; setBounds must
     * precede draw, since a drawable renders only into its bounds.
     */
    public static Bitmap getBitmap(VectorDrawable vectorDrawable)
    {
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                                            vectorDrawable.getIntrinsicHeight(),
                                            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);

        return bitmap;
    }

    /**
     * A BitmapDrawable's own bitmap is returned as-is rather than copied, so changes to it affect
     * the drawable. Other drawables are drawn into a new bitmap at their intrinsic size, without
     * any flip.
     */
    public static Bitmap getBitmapNoFlip(Drawable drawable)
    {
        if(drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;

            return bitmapDrawable.getBitmap();
        }

        Bitmap bitmap;

        // Null input and drawables with no intrinsic size (reported as -1) get a 1x1 bitmap, since
        // createBitmap rejects zero or negative sizes; for null it stays transparent.
        if(drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
        {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        else
        {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                                         drawable.getIntrinsicHeight(),
                                         Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);

        if(drawable != null)
        {
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    /**
     * Accepts only BitmapDrawable and VectorDrawable, throwing IllegalArgumentException for
     * anything else; the source is mirrored left to right into a new bitmap with filtering on.
     */
    public static Bitmap getBitmapFlippedX(Drawable drawable)
    {
        Bitmap bitmap;

        if(drawable instanceof BitmapDrawable)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        }
        else if(drawable instanceof VectorDrawable)
        {
            bitmap = getBitmap((VectorDrawable) drawable);
        }
        else
        {
            throw new IllegalArgumentException("unsupported drawable type");
        }

        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Same type rules as getBitmapFlippedX; the mirroring top to bottom is done by the Bitmap
     * overload below.
     */
    public static Bitmap getBitmapFlippedY(Drawable drawable)
    {
        Bitmap bitmap;

        if(drawable instanceof BitmapDrawable)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        }
        else if(drawable instanceof VectorDrawable)
        {
            bitmap = getBitmap((VectorDrawable) drawable);
        }
        else
        {
            throw new IllegalArgumentException("unsupported drawable type");
        }

        return getBitmapFlippedY(bitmap);
    }

    /**
     * Mirrors top to bottom into a new bitmap of the same size; the source is left unchanged.
     */
    public static Bitmap getBitmapFlippedY(Bitmap bitmap)
    {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The two post-scales combine into a scale of (-1, -1), which mirrors both axes and amounts to
     * a 180-degree rotation.
     */
    public static Bitmap getBitmapFlippedXandY(Drawable drawable)
    {
        Bitmap bitmap;

        if(drawable instanceof BitmapDrawable)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        }
        else if(drawable instanceof VectorDrawable)
        {
            bitmap = getBitmap((VectorDrawable) drawable);
        }
        else
        {
            throw new IllegalArgumentException("unsupported drawable type");
        }

        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        matrix.postScale( 1,-1);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Each provider getter builds a new ComponentName from fixed package and service class names,
     * so the strings must match the provider exactly.
     */
    public static ComponentName getHeartPointsProviderComponent()
    {
        return new ComponentName("com.google.android.apps.fitness",
                                 "com.google.android.wearable.fitness.complications.GoalProviderHeartPointsService");
    }

    public static ComponentName getMoveMinutesProviderComponent()
    {
        return new ComponentName("com.google.android.apps.fitness",
                                 "com.google.android.wearable.fitness.complications.GoalProviderMoveMinutesService");
    }

    public static ComponentName getNextAlarmComponent()
    {
        return new ComponentName("com.google.android.deskclock",
                                 "com.google.android.deskclock.complications.NextAlarmProviderService");
    }

    public static ComponentName googleAssistantComplication()
    {
        return new ComponentName("com.google.android.googlequicksearchbox",
                                 "com.google.android.apps.gsa.binaries.clockwork.complications.VoiceSearchComplicationService");
    }

    public static ComponentName googleWeatherProvider()
    {
        return new ComponentName("com.google.android.wearable.app",
                                 "com.google.android.clockwork.home.weather.WeatherProviderService");
    }

    public static ComponentName getPhoneStateProvider()
    {
        return new ComponentName("com.solrerio.phone",
                                 "com.solrerio.phone.complications.PhoneStateProviderService");
    }

    /**
     * Returns a different package and service when SystemProperty.isChinaLE is true for this
     * context; otherwise the fitness goal provider.
     */
    public static ComponentName getStepCountProvider(Context context)
    {
        SystemProperty systemProperty = SystemProperty.getInstance();

        if(systemProperty.isChinaLE(context))
        {
            return new ComponentName("com.mobvoi.wear.health.aw",
                                     "com.mobvoi.ticwear.health.bg.complication.StepComplicationService");
        }

        return new ComponentName("com.google.android.apps.fitness",
                                 "com.google.android.wearable.fitness.complications.GoalProviderService");

    }

    public static ComponentName fitStartRunningProvider()
    {
        return new ComponentName("com.google.android.apps.fitness",
                                 "com.google.android.wearable.fitness.complications.StartRealtimeProviderService");
    }

    public static ComponentName fitDailyActiveTimeProvider()
    {
        return new ComponentName("com.google.android.apps.fitness",
                                 "com.google.android.wearable.fitness.complications.MetricProviderService");
    }

    /**
     * Scales uniformly so the shorter side becomes minSize, since longSide holds the smaller
     * dimension. Example: 200x100 with minSize 50 gives scale 0.5 and a 100x50 bitmap; sizes are
     * truncated to int.
     */
    public static Bitmap scaleBitmapMinSizeTo(Bitmap srcBitmap, int minSize)
    {
        float longSide = Math.min(srcBitmap.getWidth(), srcBitmap.getHeight());
        float scale = minSize / longSide;

        return Bitmap.createScaledBitmap(srcBitmap,
                                         (int)(srcBitmap.getWidth() * scale),
                                         (int)(srcBitmap.getHeight() * scale),
                                         true);
    }

    /**
     * Draws an opaque circle into a transparent bitmap, then draws the source with SRC_IN so
     * source pixels survive only inside the circle and the rest stays transparent; only the
     * circle's alpha matters, not its colour. The radius is half the width, so a non-square source
     * is cut by a circle as wide as the bitmap.
     */
    public static Bitmap cropCircleBitmap(Bitmap srcBitmap)
    {
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dstBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawCircle(srcBitmap.getWidth() /2, srcBitmap.getHeight() /2, srcBitmap.getWidth() /2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(srcBitmap, rect, rect, paint);

        return dstBitmap;
    }

    /**
     * Centre-crops to a square whose side is the shorter dimension. Example: 300x200 starts at x =
     * 150 - 100 = 50 and returns 200x200; a square input takes the first branch with offset 0.
     */
    public static Bitmap cropSquareBitmap(Bitmap srcBitmap)
    {
        Bitmap dstBitmap;

        if (srcBitmap.getWidth() >= srcBitmap.getHeight())
        {
            dstBitmap = Bitmap.createBitmap(
                    srcBitmap,
                    srcBitmap.getWidth()/2 - srcBitmap.getHeight()/2,
                    0,
                    srcBitmap.getHeight(),
                    srcBitmap.getHeight()
            );
        }
        else
        {
            dstBitmap = Bitmap.createBitmap(
                    srcBitmap,
                    0,
                    srcBitmap.getHeight()/2 - srcBitmap.getWidth()/2,
                    srcBitmap.getWidth(),
                    srcBitmap.getWidth()
            );
        }

        return dstBitmap;
    }

    /**
     * Redraws the bitmap through a colour matrix with saturation 0, which keeps alpha and turns
     * colour into grey; the result is a new ARGB_8888 bitmap of the same size.
     */
    public static Bitmap convertBitmapToGrayScale(Bitmap bitmap) {
        Bitmap grayScale = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(grayScale);
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter matrixFilter = new ColorMatrixColorFilter(matrix);
        paint.setColorFilter(matrixFilter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return grayScale;
    }
}
