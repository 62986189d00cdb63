/*
 * Drives an OpenGL ES 2.0 watch face. When the surface is created it sets up the camera,
 * projection and GL state. On each frame, update measures elapsed milliseconds and draw reads the
 * clock, turns it into negated hand and dial angles, fires the time and second hooks, and forwards
 * to every registered GLWatchFaceListener in the order they were added. update must run before
 * draw, because draw consumes the elapsedTime that update computes. surfaceCreated must run before
 * drawing or formatting time, since it builds the formatters and the view matrix. Screenshots
 * render one update-and-draw pass, read the framebuffer back into a Bitmap, and run overridable
 * prepare and after hooks around the capture.
 */
package com.solrerio.common;

import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.icu.text.SimpleDateFormat;
import android.icu.util.GregorianCalendar;
import android.icu.util.TimeZone;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.Matrix;
import android.os.Build;
import android.support.wearable.complications.ComplicationProviderInfo;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.SparseArray;

import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.system.SystemProperty;
import com.solrerio.common.ui.activity.ItemPickerActivity;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.programs.TexturedTintProgram;

import java.io.ByteArrayOutputStream;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GLWatchFace {
    /**
     * Values for the rgb argument of onTapRGBColorAdjuster; each one indexes a channel of
     * testColor.
     */
    public static final int ADJUSTED_COLOR_BLUE = 2;
    public static final int ADJUSTED_COLOR_GREEN = 1;
    public static final int ADJUSTED_COLOR_RED = 0;
    /**
     * Values for the direction argument of onTapRGBColorAdjuster.
     */
    public static final int COLOR_ADJUSTED_DOWN = 4;
    public static final int COLOR_ADJUSTED_UP = 3;
    public static final String COMMON_DIR = "common/";
    /**
     * Amount added to or taken from one testColor channel per adjuster tap.
     */
    public static final float adjustment = 0.01f;
    /**
     * Shared by all instances for the FPS log: draw increments frames, and startFPSCounter and
     * stopFPSCounter reset the count.
     */
    public static short frames = 0;
    public static long startTime = 0;
    public static final String TAG = "GLWatchFace";
    public ComplicationListGettable complicationListHandler;
    public Context context;
    public GLWatchFaceService.Engine engine;
    public ArrayList<GLWatchFaceListener> listeners = new ArrayList<>();
    public Model tapRegionModel;
    /**
     * Atomic, so the flag can be set and read from different threads without extra locking.
     */
    public final AtomicBoolean renderEnable = new AtomicBoolean(false);
    public TexturedTintProgram texturedTintProgram;
    public SimpleDateFormat timeSdf;
    public SimpleDateFormat twentyFourHourTimeSdf;
    /**
     * projMatrix is set in surfaceChanged and viewMatrix in surfaceCreated; vpMatrix is their
     * product, recomputed in surfaceChanged and used by drawTap.
     */
    public final float[] projMatrix = new float[16];
    public final float[] viewMatrix = new float[16];
    public final float[] vpMatrix = new float[16];
    public final float[] initModelMatrix = new float[16];
    /**
     * Scratch matrices that drawTap overwrites on each call.
     */
    public float[] mMatrix = new float[16];
    public float[] mvMatrix = new float[16];
    public float[] mvpMatrix = new float[16];
    public float[] rotMatrix = new float[16];
    public float[] translateMatrix = new float[16];
    /**
     * Angles are in degrees and stored negated; draw rewrites all six on every frame from the
     * clock or from the test data.
     */
    public float secondsAngle = 0;
    public float minutesAngle = 0;
    public float hoursAngle = 0;
    public float hours24Angle = 0;
    public float dateAngle = 0;
    public float dayAngle = 0;
    /**
     * When true, draw advances the test fields below on a timer and uses testHour and testMinute
     * in place of the real hour and minute.
     */
    public boolean computeTestData = false;
    /**
     * Milliseconds of accumulated elapsedTime between two test-data steps.
     */
    public long testDataChangeInterval = 2000;
    public long timeSinceTestDataChanged = 0;
    public int testHour = 0;
    public int testMinute = 0;
    public int testMonthDay = 1;
    public int testWeekDay = 0;
    public float testAngle1 = 0;
    public float testAngle2 = 0;
    public float testAngle3 = 0;
    /**
     * Counts up from -22 to 122, then wraps back to -22.
     */
    public int testTemp = -22;
    public float testGoal = 0;
    public float[] testColor = {1, 1, 1, 1};

    /**
     * RGBA tint for the tap highlight: white at half opacity.
     */
    public final float[] tapRegionColor = {1, 1, 1, 0.5f};
    /**
     * Wall-clock time of the last update call; update subtracts it from the current time to get
     * elapsedTime.
     */
    public long lastRenderTime = System.currentTimeMillis();
    public long elapsedTime = 0;
    public GregorianCalendar time = new GregorianCalendar();
    /**
     * currentSecond runs from 0 to 59; subSeconds is the millisecond within that second (0 to
     * 999), or 0 in preview mode.
     */
    public int currentSecond = 0;
    public int subSeconds = 0;
    public Movement movement = Movement.Mechanical;
    /**
     * Number of discrete steps the Mechanical movement makes within each second.
     */
    public float numSubSecondTicks = 9.f;
    /**
     * Year forced onto the clock in retail mode; -1 means no override.
     */
    public int retailModeYear = -1;

    /**
     * -1 never matches a real clock value, so the first draw after a reset always fires the change
     * hooks.
     */
    public int prevHour = -1;
    public int prevMinute = -1;
    public int prevSecond = -1;
    public boolean surfaceBeenCreated = false;

    public boolean use24HourTime = false;

    public boolean hasTapped = false;
    public int tappedComplicationId = -1;
    /**
     * Maps complication ids to an "appName/providerName" label.
     */
    public SparseArray<String> assignedComplication = new SparseArray<>();
    /**
     * While true, draw pins the clock to 7:50:45 and update reports zero elapsed time.
     */
    public boolean isPreviewMode = false;
    public boolean shouldDrawComplicationData = true;

    /**
     * Mechanical steps the seconds hand numSubSecondTicks times per second, Sweeping moves it
     * continuously with the milliseconds, and Quartz moves it only on whole seconds.
     */
    public enum Movement {
        Mechanical, Sweeping, Quartz
    }

    /**
     * This class forwards surface lifecycle, per-frame update and draw, ambient changes and
     * destroy to each listener in the order added; its own onTapRGBColorAdjuster does not call
     * listeners.
     */
    public interface GLWatchFaceListener {
        void surfaceCreated(Context context);

        void surfaceChanged(int width, int height);

        /**
         * The value passed in is elapsedTime, which update computes in milliseconds.
         */
        void update(float elapsedTimeSeconds, boolean isAmbient);

        void draw(float elapsedTimeSeconds, boolean isAmbient);

        void ambientModeChanged(boolean inAmbientMode);

        void onTapRGBColorAdjuster(int rgb, int direction);

        void destroy();
    }

    /**
     * Captures at the screen size held in GLSystemProperties.
     */
    public Bitmap createBitmapFromGLSurface(ItemPickerActivity.PreviewMode mode) throws OutOfMemoryError {
        return createBitmapFromGLSurface(GLSystemProperties.screenWidthPx, GLSystemProperties.screenHeightPx, mode);
    }

    /**
     * Turns complication data off, runs the prepare hook, captures a full frame, runs the after
     * hook and turns data back on, so subclasses can change what shows for this one capture.
     */
    public Bitmap getComplicationPreviewScreenshot() {
        this.setShouldDrawComplicationData(false);
        this.prepareForComplicationPreviewScreenshot();
        Bitmap bitmap = this.createBitmapFromGLSurface(ItemPickerActivity.PreviewMode.FULL);
        this.afterComplicationPreviewScreenshot();
        this.setShouldDrawComplicationData(true);
        return bitmap;
    }

    /**
     * Both formatters take the default locale at call time, which is why onLocaleChanged rebuilds
     * them; they must exist before any time string is formatted or resetTime runs.
     */
    private void generateSdf() {
        timeSdf = new SimpleDateFormat("h:mm");
                twentyFourHourTimeSdf = new SimpleDateFormat("HH:mm");
    }

    private String get24HourTimeString() {
       return twentyFourHourTimeSdf.format(this.time.getTime());
          }

    private void setShouldDrawComplicationData(boolean shouldDraw) {
        this.shouldDrawComplicationData = shouldDraw;
    }

    public static final void startFPSCounter() {
        frames = 0;
        startTime = System.currentTimeMillis();
    }

    /**
     * Logs whole frames per second using integer division: 600 frames over 10 s gives 60. Under
     * one second nothing is logged, but the count is reset either way.
     */
    public static final void stopFPSCounter() {
        if (frames == 0) {
            return;
        }
        long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000;

        if (elapsedSeconds > 0) {
            Log.i(TAG, Long.toString(frames / elapsedSeconds) + " FPS (" + String.valueOf(frames) + " frames rendered over "
                    + String.valueOf(elapsedSeconds) + " seconds)");
        }
        frames = 0;
    }

    public void addGLWatchFaceListener(GLWatchFaceListener listener) {
        listeners.add(listener);
    }

    public void afterComplicationPreviewScreenshot() {
    }

    public void afterPreviewScreenshot() {
    }

    /**
     * FPS is measured only while interactive: leaving ambient starts the counter and entering
     * ambient logs it and stops it.
     */
    public void ambientModeChanged(boolean inAmbientMode) {
        if (!inAmbientMode) {
            startFPSCounter();
        } else {
            stopFPSCounter();
        }
        for (GLWatchFaceListener listener : listeners) {
            listener.ambientModeChanged(inAmbientMode);
        }
    }

    /**
     * Reads the system 12/24-hour preference. Only when that preference flips does it store the
     * new value and call onTimeChanged, which resubmits complication data.
     */
    public void checkFor24HourTime() {
        boolean _24HourTime = DateFormat.is24HourFormat(this.context);
        if (this.use24HourTime != _24HourTime) {
            this.use24HourTime = _24HourTime;
            this.onTimeChanged(this.getHour(), this.getMinute());
        }
    }

    public Bitmap createBitmapFromGLSurface() throws OutOfMemoryError {
        return createBitmapFromGLSurface(ItemPickerActivity.PreviewMode.FULL);
    }

    public Bitmap createBitmapFromGLSurface(int w, int h) throws OutOfMemoryError {
        return createBitmapFromGLSurface(w, h, ItemPickerActivity.PreviewMode.FULL);
    }

    /**
     * Renders one frame with update then draw, reads back w by h pixels from the current
     * framebuffer and returns them as an RGB_565 Bitmap, so alpha is dropped. For LEFT or RIGHT
     * only half the columns are copied and the other half stays zero, which shows as black. A
     * GLException during readback returns null. It must run on the thread whose GL context is
     * current.
     */
    public Bitmap createBitmapFromGLSurface(int w, int h, ItemPickerActivity.PreviewMode mode) throws OutOfMemoryError {
        this.update();
        this.draw();
        // Two arrays of w*h ints; a 400 by 400 screen needs 160000 ints in each, which is why
        // callers declare OutOfMemoryError.
        int[] bitmapBuffer = new int[w * h];
        int[] bitmapSource = new int[w * h];
        int left;
        int right;
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);
        try {
            // Row 0 of the readback is the bottom of the framebuffer.
            GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, intBuffer);
            // Example: with w 400, LEFT copies columns 0 to 199, RIGHT copies 200 to 399, and FULL
            // or any other mode copies all 400.
            if (mode != ItemPickerActivity.PreviewMode.FULL) {
                if (mode == ItemPickerActivity.PreviewMode.LEFT) {
                    left = 0;
                    right = w / 2;
                } else if (mode == ItemPickerActivity.PreviewMode.RIGHT) {
                    left = w / 2;
                    right = w;
                } else {
                    left = 0;
                    right = w;
                }
            } else {
                left = 0;
                right = w;
            }
            int pix;
            int pb;
            int pr;
            int pg;
            int bm;
            // Swap red and blue channels and flip the image vertically
            for (int i = 0; i < h; i++) {
                for (int sxr = left; sxr < right; sxr++) {
                    pix = bitmapBuffer[i * w + sxr];
                    // Example: pix 0x80112233 gives pb 0x11, pr 0x330000 and pg 0x80002200, so bm
                    // is 0x80332211: the lowest and third bytes trade places while the top byte
                    // and green stay put. Row i lands in row h-i-1 because GL rows start at the
                    // bottom and Bitmap rows start at the top.
                    pb = (pix >> 16) & 0xff;
                    pr = (pix << 16) & 0x00ff0000;
                    pg = pix & 0xff00ff00;
                    bm = pr | pg | pb;
                    bitmapSource[(h - i - 1) * w + sxr] = bm;
                }
            }
        } catch (GLException e) {
            return null;
        }

        Bitmap  bmSourceRgb =Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.RGB_565) ;
        return bmSourceRgb;

    }

    /**
     * Tells every listener to destroy, then clears surfaceBeenCreated so that a new surfaceCreated
     * is expected before drawing again.
     */
    public void destroy() {
        for (GLWatchFaceListener listener : listeners) {
            listener.destroy();
        }
        this.surfaceBeenCreated = false;
    }

    public void draw() {
        draw(false);
    }

    /**
     * Clears color and depth, steps the test data, samples the clock, computes the angles, fires
     * the change hooks and then lets listeners draw. The frame is counted for FPS even in ambient.
     */
    public void draw(boolean isAmbient) {
        frames++;

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // At most one step happens per call, so a long gap spanning several intervals still
        // advances each value by only one. With the default 2000 ms and 16 ms frames, about every
        // 125th frame steps all the values together.
        if (computeTestData) {
            timeSinceTestDataChanged += elapsedTime;
            if (timeSinceTestDataChanged >= testDataChangeInterval) {
                testHour++;
                if (testHour > 23) {
                    testHour = 0;
                }

                testMinute++;
                if (testMinute > 59) {
                    testMinute = 0;
                }

                testMonthDay++;
                if (testMonthDay > 31) {
                    testMonthDay = 1;
                }

                testWeekDay++;
                if (testWeekDay > 6) {
                    testWeekDay = 0;
                }

                testTemp++;
                if (testTemp > 122) {
                    testTemp = -22;
                }

                // Climbs in steps of 0.01 until it passes 1, then restarts at 0.
                testGoal += 0.01f;
                if (testGoal > 1) {
                    testGoal = 0;
                }
                timeSinceTestDataChanged = 0;
            }
        }

        // Ambient freezes the test angles at 0. Interactive mode spins them at 10, 50 and 100
        // degrees per second (0.01, 0.05 and 0.1 per millisecond), and each resets to 0 at 360
        // instead of keeping the overshoot.
        if (isAmbient) {
            if (computeTestData) {
                testAngle1 = 0;
                testAngle2 = 0;
                testAngle3 = 0;
            }
        } else {
            if (computeTestData) {
                testAngle1 += elapsedTime * 0.01f;
                if (testAngle1 >= 360) {
                    testAngle1 = 0;
                }

                testAngle2 += elapsedTime * 0.05f;
                if (testAngle2 >= 360) {
                    testAngle2 = 0;
                }

                testAngle3 += elapsedTime * 0.1f;
                if (testAngle3 >= 360) {
                    testAngle3 = 0;
                }
            }
        }

        // HOUR is the 12-hour field, so AM/PM and the date keep whatever the calendar held before;
        // the fixed 7:50:45 makes every preview look the same.
        if (isPreviewMode) {
            time.set(GregorianCalendar.HOUR, 7);
            time.set(GregorianCalendar.MINUTE, 50);
            time.set(GregorianCalendar.SECOND, 45);
            subSeconds = 0;
        } else {
            time.setTimeInMillis(System.currentTimeMillis());
            subSeconds = time.get(GregorianCalendar.MILLISECOND);
	        /* retail mode shows a fixed year */
            if (retailModeYear != -1) {
                time.set(GregorianCalendar.YEAR, retailModeYear);
            }
        }

        currentSecond = getSecond();
        // Each second is 6 degrees, negated: second 30 gives -180.
        secondsAngle = -(currentSecond * 360.f / 60);
        if (movement == Movement.Sweeping) {
            // Sweeping: 500 ms adds 3 more degrees, giving -183 at 30.5 s.
            float subsecond = subSeconds / 1000.f * 6;
            secondsAngle -= subsecond;
        } else if (movement == Movement.Mechanical) {
            // Mechanical: with 9 ticks each tick is 6/9 ≈ 0.667 degrees. At 500 ms the 3
            // fractional degrees are 4.5 ticks, truncated to 4, so about 2.667 degrees are
            // subtracted. Quartz takes neither branch and stays on whole seconds.
            float subSecDegrees = 6.f / numSubSecondTicks;
            float subsecond = (float) (int) ((subSeconds / 1000.f * 6) / subSecDegrees);
            secondsAngle -= subSecDegrees * subsecond;
        }

        int currentMinute;
        int currentHour;
        // Test mode also writes testHour and testMinute into the calendar, so getHour, getMinute
        // and the time strings match the drawn hands; these hands move in whole units only.
        if (computeTestData) {
            currentHour = testHour;
            currentMinute = testMinute;
            time.set(GregorianCalendar.MINUTE, testMinute);
            time.set(GregorianCalendar.HOUR_OF_DAY, testHour);

            minutesAngle = -(testMinute * 360.f / 60);
            hoursAngle = -getAngleForHour(testHour);
            hours24Angle = -(testHour * 360.f / 24);
            dateAngle = -(testMonthDay * 360.f / 31);
            dayAngle = -(testWeekDay * 360.f / 7);
        } else {
            currentHour = this.getHour();
            currentMinute = this.getMinute();
            float subMinuteDegrees = 360.f / 60;

            float minute_angle = currentMinute * subMinuteDegrees;
            // Example at 07:50:45: minutes 50*6 + 45*6/60 = 304.5, hours 210 + 6*50/12 = 235, and
            // 24-hour 105 + 6*50/24 = 117.5, all negated.
            minutesAngle = -(minute_angle + (currentSecond * 360.f / 60 / 60));
            hoursAngle = -(getAngleForHour(time.get(GregorianCalendar.HOUR)) + (subMinuteDegrees * currentMinute / 12));
            hours24Angle = -((currentHour * 360.f / 24) + (subMinuteDegrees * currentMinute / 24));
            // DAY_OF_MONTH runs from 1 to 31 and the ICU DAY_OF_WEEK from 1 to 7, and each value
            // maps to an equal share of the dial.
            dateAngle = -(time.get(GregorianCalendar.DAY_OF_MONTH) * 360.f / 31);
            dayAngle = -(time.get(GregorianCalendar.DAY_OF_WEEK) * 360.f / 7);
        }

        // onTimeChanged fires once per minute change rather than every frame, and onSecondChanged
        // once per second, both before the listeners draw this frame.
        if (prevHour != currentHour || prevMinute != currentMinute) {
            prevHour = currentHour;
            prevMinute = currentMinute;
            this.onTimeChanged(prevHour, prevMinute);
        }

        if (prevSecond != currentSecond) {
            prevSecond = currentSecond;
            this.onSecondChanged(prevSecond);
        }

        // elapsedTime is in milliseconds here.
        for (GLWatchFaceListener listener : listeners) {
            listener.draw(elapsedTime, isAmbient);
        }
    }

    /**
     * Draws the tap highlight quad. The scale grows by 4.4, and the 0-to-1 position inputs go
     * through scaleValueToOtherRange with target range -2 to 2, reversed for y. Because mMatrix is
     * translate times scale, the quad is scaled about its own origin before it moves. It needs
     * surfaceCreated for tapRegionModel and surfaceChanged for vpMatrix, and it clears hasTapped.
     */
    public void drawTap(float scaleX, float scaleY, float translateX, float translateY) {
        hasTapped = false;
        float xTrans = MathUtilities.scaleValueToOtherRange(translateX, 0f, 1f, -1f * 2f, 1f * 2f);
        float yTrans = MathUtilities.scaleValueToOtherRange(translateY, 0f, 1f, 1f * 2f, -1f * 2f);
        scaleX *= 1.1f * 4;
        scaleY *= 1.1f * 4;

        Matrix.setIdentityM(mMatrix, 0);
        Matrix.scaleM(mMatrix, 0, scaleX, scaleY, 1.0f);
        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.translateM(translateMatrix, 0, xTrans, yTrans, 0.0f);
        Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);
        // Compute a Model View Projection matrix
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

        // Draw the tap region model
        texturedTintProgram.draw(tapRegionModel, mvpMatrix, tapRegionColor);
    }

    /**
     * Example: hour 19 becomes 7, which gives 210 degrees; hours 0 and 12 both give 0.
     */
    public float getAngleForHour(int hour) {
        return (hour % 12) * 360.f / 12;
    }

    /**
     * Returns "" for ids that were never set, so callers need no null check.
     */
    public String getAssignedComplication(int complicationId) {
        String name = assignedComplication.get(complicationId);
        return name == null ? "" : name;
    }

    /**
     * Logs a warning and returns null when no handler has been set.
     */
    public ComplicationList getComplicationList() {
        if (this.complicationListHandler != null) {
            return this.complicationListHandler.getComplicationList();
        }
        Log.w(TAG, "Complication List Handler is null!");
        return null;
    }

    public ComplicationListGettable getComplicationListHandler() {
        return this.complicationListHandler;
    }

    /**
     * Captures the dial without complication data, encodes it as WEBP at quality 75, and recycles
     * the Bitmap afterwards, so only the bytes survive.
     */
    public byte[] getCompressedByteArrayOfBareDialScreenshot() {
        Bitmap screenshot = this.getComplicationPreviewScreenshot();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        screenshot.compress(Bitmap.CompressFormat.WEBP, 75, byteArrayOutputStream);
        screenshot.recycle();
        return byteArrayOutputStream.toByteArray();
    }

    public GLWatchFaceService.Engine getEngine() {
        return this.engine;
    }

    /**
     * Delegates to the engine, so setEngine must have been called.
     */
    public int getFramesPerSecond() {
        return this.engine.getFramesPerSecond();
    }

    public int getHour() {
        return time.get(GregorianCalendar.HOUR_OF_DAY);
    }

    /**
     * Example: 0 becomes 12, 13 becomes 1, and 12 stays 12.
     */
    public int getHour(boolean use24HourClock) {
        int hour = this.getHour();
        if (!use24HourClock) {
            if (hour == 0) {
                hour = 12;
            } else if (hour > 12) {
                hour -= 12;
            }
        }
        return hour;
    }

    public int getMinute() {
        return time.get(GregorianCalendar.MINUTE);
    }


    public Bitmap getPreviewScreenshot(boolean isAmbientMode) {
        return  getPreviewScreenshot(isAmbientMode, ItemPickerActivity.PreviewMode.FULL);
    }
        /**
         * Preview mode is switched on only when isAmbientMode is true, so the ambient capture
         * shows the fixed 7:50:45 with zero elapsed time while an interactive capture uses the
         * live clock; the flag is cleared afterwards.
         */
        public Bitmap getPreviewScreenshot(boolean isAmbientMode, ItemPickerActivity.PreviewMode mode) {
        this.isPreviewMode = isAmbientMode;
        this.prepareForPreviewScreenshot();


        Bitmap bitmap = this.createBitmapFromGLSurface( mode);


        this.afterPreviewScreenshot();
        this.isPreviewMode = false;
        return bitmap;
    }

    public boolean getRenderEnable() {
        return renderEnable.get();
    }

    /**
     * Wraps the interactive or ambient preview in a circular drawable.
     */
    public RoundedBitmapDrawable getRoundedPreviewScreenshot(Resources resources, boolean ambientModeMode) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, this.getPreviewScreenshot(ambientModeMode));
        drawable.setCircular(true);
        return drawable;
    }

    public int getSecond() {
        return time.get(GregorianCalendar.SECOND);
    }


    /**
     * The 12-hour pattern has no leading zero on the hour (7:05), while the 24-hour one gives
     * 07:05 or 19:05.
     */
    public String getTimeString() {
        return this.timeSdf.format(this.time.getTime());
    }
    public String getTimeString(boolean use24Hours) {
        if (use24Hours) {
            return this.get24HourTimeString();
        } else {
            return this.getTimeString();
        }
    }

    public void onLocaleChanged() {
        this.generateSdf();
    }

    public void onSecondChanged(int second) {
    }

    /**
     * rgb 0, 1 or 2 picks red, green or blue, and direction 3 or 4 picks up or down; any other
     * pair changes nothing, but the clamping still runs. Each channel is held to 0..1, so 0.995 +
     * 0.01 = 1.005 becomes 1. Alpha is never touched.
     */
    public void onTapRGBColorAdjuster(int rgb, int direction) {
        if (rgb == 0 && direction == COLOR_ADJUSTED_UP) {
            testColor[0] += adjustment;
        } else if (rgb == 0 && direction == COLOR_ADJUSTED_DOWN) {
            testColor[0] -= adjustment;
        } else if (rgb == 1 && direction == COLOR_ADJUSTED_UP) {
            testColor[1] += adjustment;
        } else if (rgb == 1 && direction == COLOR_ADJUSTED_DOWN) {
            testColor[1] -= adjustment;
        } else if (rgb == 2 && direction == COLOR_ADJUSTED_UP) {
            testColor[2] += adjustment;
        } else if (rgb == 2 && direction == COLOR_ADJUSTED_DOWN) {
            testColor[2] -= adjustment;
        }
        if (testColor[0] > 1) {
            testColor[0] = 1;
        } else if (testColor[0] < 0) {
            testColor[0]= 0;
        }
        if (testColor[1] > 1) {
            testColor[1] = 1;
        } else if (testColor[1] < 0) {
            testColor[1] = 0;
        }
        if (testColor[2] > 1) {
            testColor[2] = 1;
        } else if (testColor[2] < 0) {
            testColor[2] = 0;
        }
    }

    /**
     * The arguments are not used. It resubmits every complication's current data through
     * updateSingleComplication, stamped with the current time, and returns early when there is no
     * list.
     */
    public void onTimeChanged(int hourOfDay, int minute) {

        if(this.getComplicationList() == null) {
            return;
        }
        for (int id: this.getComplicationList().getComplicationIds()) {
            this.getComplicationList().updateSingleComplication(id, this.getComplicationList().getComplication(id).getComplicationData(),
                    System.currentTimeMillis());
        }
    }

    public void postDraw() {
        postDraw(false);
    }

    public void postDraw(boolean isAmbient) {
    }

    public void prepareForComplicationPreviewScreenshot() {
    }

    public void prepareForPreviewScreenshot() {
    }

    public void removeGLWatchFaceListener(GLWatchFaceListener listener) {
        listeners.remove(listener);
    }

    /**
     * Needs generateSdf to have run first. It applies the default time zone to the calendar and
     * both formatters, loads the current time, and sets prevHour to -1 so that the next draw fires
     * onTimeChanged.
     */
    public void resetTime() {
        // Get the Timezone right away
        TimeZone timeZone = TimeZone.getDefault();
        time.setTimeZone(timeZone);
        time.setTimeInMillis(System.currentTimeMillis());

        timeSdf.setTimeZone(timeZone);
        twentyFourHourTimeSdf.setTimeZone(timeZone);

        this.prevHour = -1;

        this.elapsedTime = 0;
        this.currentSecond = this.getSecond();
        this.subSeconds = 0;
    }

    /**
     * info must not be null.
     */
    public void setAssignedComplication(int complicationId, ComplicationProviderInfo info) {
        assignedComplication.put(complicationId, info.appName + "/" + info.providerName);
    }

    public void setComplicationListHandler(ComplicationListGettable complicationHandler) {
        this.complicationListHandler = complicationHandler;
    }

    public void setEngine(GLWatchFaceService.Engine engine) {
        this.engine = engine;
    }

    /**
     * Skips the call when the engine already runs at the requested rate; with no engine it only
     * logs.
     */
    public void setFramesPerSecond(int frameRate) {
        if (this.engine != null && frameRate == this.getFramesPerSecond()) {
            return;
        }
        if (this.engine != null) {
            this.engine.setFramesPerSecond(frameRate);
        } else {
            Log.w(TAG, "!! Frame rate handler is null !!");
        }
    }

    /**
     * drawTap later clears hasTapped but leaves tappedComplicationId as it is.
     */
    public void setHasTapped(boolean value, int complicationId) {
        this.hasTapped = value;
        this.tappedComplicationId = complicationId;
    }

    public void setMovement(Movement movement) {
        this.movement = movement;
    }

    /**
     * The int is stored as a float so the tick division in draw stays in floating point.
     */
    public void setNumSubSecondTicks(int nSubSecTicks) {
        this.numSubSecondTicks = nSubSecTicks;
    }

    public void setRenderEnable(boolean value) {
        renderEnable.set(value);
    }

    public boolean shouldDrawComplicationData() {
        return this.shouldDrawComplicationData;
    }

    /**
     * A 400 by 400 surface gives ratio 1. With the eye 4 units from the origin and the near plane
     * at 2, the plane z=0 shows y from -2 to 2 and x from -2*ratio to 2*ratio, matching the ±2
     * range that drawTap uses.
     */
    public void surfaceChanged(int width, int height) {
        float ratio = (float) width / height;
        Matrix.frustumM(projMatrix, 0, -ratio, ratio, -1.0f, 1.0f, 2.0f, 7.0f);
        Matrix.multiplyMM(vpMatrix, 0, projMatrix, 0, viewMatrix, 0);

        for (GLWatchFaceListener listener : listeners) {
            listener.surfaceChanged(width, height);
        }
    }

    public void surfaceCreated(Context context)  {
        this.context = context;
        // The loaders receive resources and assets before listeners get surfaceCreated, so
        // listeners can load textures and models there.
        TextureLoader.getInstance().setResources(context.getResources());
        ModelLoader.getInstance().setAssetManager(context.getAssets());
        // Eye at (0,0,4), looking at the origin, with y up.
        Matrix.setLookAtM(viewMatrix, 0, 0.0f, 0.0f, 4.0f, 0.0f, 0f, 0f,
                0f, 1.0f, 0f);
        Matrix.setIdentityM(initModelMatrix, 0);
        // Base model transform: a uniform scale of 4.
        Matrix.scaleM(initModelMatrix, 0, 4.0f, 4.0f, 4.0f);

        for (GLWatchFaceListener listener : listeners) {
            listener.surfaceCreated(context);
        }

        tapRegionModel = ModelLoader.createUnitQuadModel("whiteCircle100px.png");

        // Clears to transparent black and culls back faces. The GL_ONE / GL_ONE_MINUS_SRC_ALPHA
        // blend expects colors with premultiplied alpha, and LEQUAL lets a later draw at equal
        // depth pass.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glDepthMask(true);

        /* retail mode uses the year after the build year */
        if (SystemProperty.isInRetailMode(context)) {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTimeInMillis(Build.TIME); // start at build date
            // A build made in year Y gives Y+1, which draw forces onto the calendar on every
            // frame.
            retailModeYear = cal.get(GregorianCalendar.YEAR) + 1;
        }

        this.generateSdf();
        // Reset so that the first draw fires onTimeChanged.
        prevHour = -1;
        prevMinute = -1;
        surfaceBeenCreated = true;
    }

    public void update() {
        update(false);
    }

    /**
     * elapsedTime is clamped to 0 when the wall clock moves backwards and is forced to 0 in
     * preview. lastRenderTime is updated either way, so leaving preview does not produce one huge
     * step.
     */
    public void update(boolean isAmbient) {
        if(!isPreviewMode) {
            elapsedTime = System.currentTimeMillis() - lastRenderTime;
            if (elapsedTime < 0) {
                elapsedTime = 0;
            }
        } else {
            elapsedTime = 0;
        }
        lastRenderTime = System.currentTimeMillis();

        for (GLWatchFaceListener listener : listeners) {
            listener.update(elapsedTime, isAmbient);
        }
    }

    public void updateDecomposition() {
    }

}
