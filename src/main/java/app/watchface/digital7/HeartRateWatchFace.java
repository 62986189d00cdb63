/*
 * Renders a digital watch face with OpenGL that shows the time with seconds and a heart rate
 * reading, and switches between a normal layout and an enlarged heart rate layout. surfaceCreated
 * must run first: it injects the drawing programs, restores the saved accent style, loads every
 * model and text string, and fills the transform matrices that draw reads. The time callbacks
 * rewrite the text strings, and handleTouch flips heartRateActive and notifies the heart rate
 * receiver. draw advances the smoothing, pulse-angle and transition state once per frame before
 * drawing one of the two layouts or the ambient one. Most state lives in public fields on the
 * object shared through getInstance.
 */
package app.watchface.digital7;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import engine.program.component.ProgramComponent;
import app.style.AccentHolder;
import app.style.StylePresets;
import app.style.StyleValues;

import app.watchface.util.AppComponent;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.Texture;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.UbermenschProgram;
import com.solrerio.wearables.hrm.engine.HeartRateToggleReceiver;
import com.solrerio.wearables.hrm.engine.util.HeartRate;

import app.watchface.WatchFaceBase;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;

import static com.solrerio.engine.GLUnicodeString.PositionType.CenterXY;
import static com.solrerio.engine.GLUnicodeString.PositionType.CenterYLeft;

/**
 * Keeps its accent as a StyleElement so settings code can read and replace it through the
 * AccentHolder methods.
 */
public class HeartRateWatchFace extends WatchFaceBase implements AccentHolder {

    /**
     * Lazy holder: INSTANCE is created when getInstance first touches this nested class, not when
     * the outer class loads.
     */
    private static class SingletonHolder {
        public static final HeartRateWatchFace INSTANCE = new HeartRateWatchFace();
    }

    public static HeartRateWatchFace getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static final String TAG = "d";
    /**
     * Held weakly so this object does not keep the Context from being collected; it is set in
     * surfaceCreated.
     */
    public WeakReference<Context> contextRef;
    public Texture backgroundTexture;
    public Model backgroundModel;
    public Model centerDarkModel;
    public Model centerLightModel;
    /**
     * Each 16-float array is a 4x4 OpenGL model matrix, filled once in surfaceCreated and
     * multiplied with vpMatrix in draw.
     */
    public float[] backgroundShadowTransform = new float[16];

    public Model centerSecondsModel;
    public Model centerSecondsLightModel;
    public float[] backgroundTransform = new float[16];
    public float[] centerDarkTransform = new float[16];
    public float[] centerLightTransform = new float[16];
    public float[] centerSecondsTransform = new float[16];
    public float[] centerSecondsLightTransform = new float[16];
    public Model separationModel;
    public Model separationShadowModel;
    public float[] separationTransform = new float[16];
    public float[] separationShadowTransform = new float[16];
    public DrawableModel logoModel;
    public DrawableModel logoShadowModel;

    public Model unitQuadModel;
    public DrawableModel heartActiveModel;
    public DrawableModel heartInactiveModel;
    public DrawableModel heartActiveLargeModel;
    public DrawableModel heartInactiveLargeModel;
    public DrawableModel ambientBackgroundModel;
    /**
     * Draws the pulsing glow over the unit quad, driven by animationAngleSmoothed and smoothedBpm.
     */
    public Digital7GlowProgram heartRateRenderer;
    /**
     * Set by member injection rather than here; draw uses it, so injection must happen before the
     * first frame.
     */
    public TexturedProgram texturedProgram;
    public UbermenschProgram ubermenschProgram;

    /**
     * One RectF object given as the text bounds to both timeText and hourMinuteText.
     */
    public RectF bounds = new RectF();

    public GLUnicodeStringDynamicResize timeText;
    public GLUnicodeStringDynamicResize hourMinuteText;
    public GLUnicodeStringDynamicResize amText;
    public GLUnicodeStringDynamicResize pmText;

    public GLUnicodeStringDynamicResize bpmValueText;
    public GLUnicodeStringDynamicResize bpmValueDashText;
    public GLUnicodeStringDynamicResize bpmLabelText;

    public GLUnicodeStringDynamicResize bpmValueTextLarge;
    public GLUnicodeStringDynamicResize bpmValueDashTextLarge;
    public GLUnicodeStringDynamicResize bpmLabelTextLarge;

    public StyleElement primaryStyle = Digital7StyleConfigs.dialBackground;
    public StyleElement accentStyle = Digital7StyleConfigs.blueStyle;

    public boolean heartGlowEnabled = true;


    /**
     * Opaque grey RGBA tint passed when drawing the separation shadow.
     */
    public float[] dimColor = {0.2f, 0.2f, 0.2f, 1};
    /**
     * Chooses the readout: "--" shows the dash and heart icon, and any other value shows the
     * number with the BPM label.
     */
    public String bpmText = "--";
    /**
     * Pulse phase in radians; animationAngle wraps at 2π, and the smoothed copy is what the glow
     * program receives.
     */
    public float animationAngleSmoothed = 0;
    public float animationAngle = 0.0f;
    /**
     * Moving average of bpm, starting at 65 so the glow speed is not zero before the first
     * reading.
     */
    public float smoothedBpm = 65.0f;
    /**
     * Frame count while the monitor is running; blinkOn flips each time the count reaches a
     * multiple of 20.
     */
    public int blinkCounter = 0;
    public boolean blinkOn = false;


    /**
     * heartRateActive is the target mode, and transitionProgress moves toward 1 (active) or 0
     * (inactive) while transitioning is true.
     */
    public boolean heartRateActive = false;
    public boolean transitioning = false;
    public float transitionProgress = 0.0f;

    /**
     * Last positive reading from HeartRate; zero or negative readings leave it unchanged.
     */
    public int bpm = 0;

    @Override
    public void onSecondChanged(int second) {
        // Builds, for example, "10:42:07" from the hour-minute string plus the zero-padded second;
        // Locale.US keeps the digits ASCII.
        String timeStr = getTimeString(use24HourTime) + ":" + String.format(Locale.US, "%02d", second);
        timeText.setText(timeStr);
        float width = timeText.getBitmapWidthWorldUnits();
        float timeStringY = timeText.getYPosWorldUnits();
        // With CenterYLeft positioning the x is the left edge, so -width/2 centres the string
        // horizontally while keeping its y.
        timeText.setPositionWorldUnits(-width / 2.0f, timeStringY);

        // Restarts sampling once a second while heart rate mode is on and the monitor has stopped.
        if (heartRateActive) {
            if (!HeartRate.isRunning()) {
                HeartRate.start(contextRef.get(), true);
            }
        }
    }

    @Override
    public void ambientModeChanged(boolean inAmbientMode) {
        // Ambient draws outlined text with a 2 px stroke; the bpm strings are not touched by
        // setTextOutline.
        super.ambientModeChanged(inAmbientMode);
        if (inAmbientMode) {
            setTextOutline(2, true);
        } else {
            setTextOutline(0, false);
        }
    }

    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);
        ((ProgramComponent) AppComponent.database).overlayRendererL.injectMembers(this);
        heartRateRenderer = new Digital7GlowProgram();
        contextRef = new WeakReference<Context>(context);

        Log.i(TAG, "surfaceCreated()");
        Digital7Config config = Digital7Config.getInstance(context);

        // Empty or missing JSON falls back to default StyleValues; otherwise Gson parses the saved
        // settings.
        String jsonStr = config.getJsonFromSharedPrefs();
        if (TextUtils.isEmpty(jsonStr)) {
            config.settings = new StyleValues();
        } else {
            config.settings = DataAcquirer.getInstance().gson.fromJson(jsonStr, StyleValues.class);
        }


        String logValue = "JSON: " + DataAcquirer.getInstance().gson.toJson(config.settings);

        StylePresets codeSource = new Digital7StyleConfigs();

        // The accent is restored only when a logo colour was saved and a matching preset is found,
        // otherwise blueStyle stays. It is written to the getInstance object, which may not be
        // this one.
        if (config.settings.logoColor != null) {
            StyleElement savedAccent = codeSource.findLogoStyle(config.settings.logoColor);
            if (savedAccent != null) {
                HeartRateWatchFace.getInstance().accentStyle = savedAccent;
            }
        }


        setMovement(GLWatchFace.Movement.Quartz);

        Context c = contextRef.get();

        WatchFaceTransformHelper watchFaceTransformHelper = new WatchFaceTransformHelper(454.0f);

        backgroundTexture = TextureLoader.getInstance().createTexture("ea_digital7/cl_background.png");
        backgroundModel = ModelLoader.createUnitQuadModel("ea_digital7/cl_background.png");
        centerDarkModel = ModelLoader.createUnitQuadModel("ea_digital7/cl_center_dark.png");
        centerLightModel = ModelLoader.createUnitQuadModel("ea_digital7/cl_center_light.png");
        centerSecondsModel = ModelLoader.createUnitQuadModel("ea_digital7/sl_center.png");
        centerSecondsLightModel = ModelLoader.createUnitQuadModel("ea_digital7/sl_center_light.png");
        separationModel = ModelLoader.createUnitQuadModel("ea_digital7/cl_separation.png");
        separationShadowModel = ModelLoader.createUnitQuadModel("ea_digital7/cl_separation_shadow.png");
        logoModel = new DrawableModel(watchFaceTransformHelper, "ea_digital7/cl_logo_dark.png", 0, 15);
        logoShadowModel = new DrawableModel(watchFaceTransformHelper, "ea_digital7/cl_logo_shadow.png", 0, 12.5f);
        unitQuadModel = ModelLoader.createUnitQuadModel();
        heartInactiveModel = new DrawableModel(watchFaceTransformHelper, "ea_digital7/heart_rate_inactive.png", -2, -65.5f);
        heartActiveModel = new DrawableModel(watchFaceTransformHelper, "ea_digital7/heart_rate_active.png", -2, -65.5f);
        heartActiveLargeModel = new DrawableModel(watchFaceTransformHelper, "ea_digital7/heart_rate_active_lg.png", -4, -34);
        heartInactiveLargeModel = new DrawableModel(watchFaceTransformHelper, "ea_digital7/heart_rate_inactive_lg.png", -4, -34);
        ambientBackgroundModel = new DrawableModel(watchFaceTransformHelper, "ea_digital7/bg_ambient.png");

        // Fills the shared bounds, centred on the origin, for the two main time strings.
        ComplicationUtil.setRectFWithCenterPoint(bounds, 0, 0, 0.5897436f, 0.102564104f);
        timeText = new GLUnicodeStringDynamicResize(c, "common/fonts/Roboto-Bold.ttf");
        timeText.setPositionType(CenterYLeft);
        // The x is replaced on the first onSecondChanged, which recentres by width; the y equals
        // -148 * 0.008810572, the value draw uses at progress 0.
        timeText.setPositionWorldUnits(-1.0925109f, -1.3039647f);
        timeText.setDropShadowEnabled(true);
        timeText.setBounds(bounds);
        timeText.setDropShadowParams(3f, 2f, 2f);

        // Hour and minute only; drawAmbient is the only method here that draws it.
        hourMinuteText = new GLUnicodeStringDynamicResize(c, "common/fonts/Roboto-Bold.ttf");
        hourMinuteText.setPositionType(CenterXY);
        hourMinuteText.setPositionWorldUnits(0.08810572f, -1.3039647f);
        hourMinuteText.setDropShadowEnabled(true);
        hourMinuteText.setBounds(bounds);
        hourMinuteText.setDropShadowParams(3f, 2f, 2f);

        amText = new GLUnicodeStringDynamicResize(c, "common/fonts/Roboto-Bold.ttf");
        amText.setPositionType(CenterXY);
        amText.setText("AM");
        amText.setDropShadowEnabled(true);
        amText.setPositionWorldUnits(-0.23788545f, -1.6916299f);
        amText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0, 0.10352423f, 0.052863438f));
        amText.setDropShadowParams(3f, 2f, 2f);

        pmText = new GLUnicodeStringDynamicResize(c, "common/fonts/Roboto-Bold.ttf");
        pmText.setPositionType(CenterXY);
        pmText.setText("PM");
        pmText.setDropShadowEnabled(true);
        pmText.setPositionWorldUnits(0.26431715f, -1.6916299f);
        pmText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0, 0.10352423f, 0.052863438f));
        pmText.setDropShadowParams(3f, 2f, 2f);

        bpmValueText = new GLUnicodeStringDynamicResize(c, "common/fonts/Roboto-Bold.ttf");
        bpmValueText.setPositionType(CenterXY);
        bpmValueText.setPositionWorldUnits(0, -0.3832599f);
        bpmValueText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0, 0.09911894f, 0.066079296f));

        bpmValueDashText = new GLUnicodeStringDynamicResize(c, "common/fonts/Roboto-Bold.ttf");
        bpmValueDashText.setPositionType(CenterXY);
        bpmValueDashText.setPositionWorldUnits(0, -0.44052863f);
        bpmValueDashText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0.11013216f, 0.09911894f, 0.04405286f));
        bpmValueDashText.setText("--");

        bpmLabelText = new GLUnicodeStringDynamicResize(c, "common/fonts/Roboto-Bold.ttf");
        bpmLabelText.setPositionType(CenterXY);
        bpmLabelText.setPositionWorldUnits(0, -0.61674005f);
        bpmLabelText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0, 0.07709251f, 0.033039648f));
        bpmLabelText.setText("BPM");

        bpmLabelTextLarge = new GLUnicodeStringDynamicResize(c, "common/fonts/Roboto-Bold.ttf");
        bpmLabelTextLarge.setPositionType(CenterXY);
        bpmLabelTextLarge.setPositionWorldUnits(0, -0.39647576f);
        bpmLabelTextLarge.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0, 0.22026432f, 0.22026432f));
        bpmLabelTextLarge.setText("BPM");

        bpmValueTextLarge = new GLUnicodeStringDynamicResize(c, "common/fonts/Roboto-Bold.ttf");
        bpmValueTextLarge.setPositionType(CenterXY);
        bpmValueTextLarge.setPositionWorldUnits(0, 0.13215858f);
        bpmValueTextLarge.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, -0.33039647f, 0.22026432f, 0.22026432f));

        bpmValueDashTextLarge = new GLUnicodeStringDynamicResize(c, "common/fonts/Roboto-Bold.ttf");
        bpmValueDashTextLarge.setPositionType(CenterXY);
        bpmValueDashTextLarge.setPositionWorldUnits(0, 0.061674006f);
        bpmValueDashTextLarge.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, -0.33039647f, 0.22026432f, 0.22026432f));
        bpmValueDashTextLarge.setText("--");


        // Refreshes use24HourTime, which getTimeString and the AM/PM drawing read; draw calls it
        // again every frame.
        checkFor24HourTime();

        // A second helper built with the same 454 value fills the transforms. centerLight is
        // offset by (-40, 50), and the separation shadow sits 2 along x from the separation at the
        // same y of -55.
        WatchFaceTransformHelper helper = new WatchFaceTransformHelper(454.0f);
        helper.createTransformForTexture(backgroundTransform, backgroundModel, 0, 0);
        helper.createTransformForTexture(backgroundShadowTransform, backgroundModel, 0, 0);
        helper.createTransformForTexture(centerDarkTransform, centerDarkModel, 0, 0);
        helper.createTransformForTexture(centerLightTransform, centerLightModel, -40, 50);
        helper.createTransformForTexture(centerSecondsTransform, centerSecondsModel, 0, 0);
        helper.createTransformForTexture(centerSecondsLightTransform, centerSecondsLightModel, 0, 0);
        helper.createTransformForTexture(separationTransform, separationModel, 0, -55);
        helper.createTransformForTexture(separationShadowTransform, separationShadowModel, 2, -55);
    }

    /**
     * Applies the same outline flag and stroke width in pixels to the four time strings; a width
     * of 0 with outline off gives filled text again.
     */
    public final void setTextOutline(int s, boolean drawAsOutline) {
        timeText.setDrawAsOutline(drawAsOutline);
        timeText.setStrokeWidthPx((float) s);

        hourMinuteText.setDrawAsOutline(drawAsOutline);
        hourMinuteText.setStrokeWidthPx((float) s);

        amText.setDrawAsOutline(drawAsOutline);
        amText.setStrokeWidthPx((float) s);


        pmText.setDrawAsOutline(drawAsOutline);
        pmText.setStrokeWidthPx((float) s);
    }

    // A touch in the central half of the screen toggles the heart rate mode.
    public void handleTouch(int status, int x, int y) {
        // Only ACTION_MOVE toggles; down, up and all other actions are ignored.
        switch (status) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float wx = GLSystemProperties.screenWidthPx;
                float wy = GLSystemProperties.screenHeightPx;
                // On a 454 px wide screen, for example, x must lie between 113.5 and 340.5;
                // outside the centre region the event is dropped.
                if (x < wx * 0.25f || x > wx * 0.75f || y < wy * 0.25 || y > wy * 0.75f)
                    return;

                // Each qualifying move event flips the target mode and starts the transition that
                // draw advances.
                heartRateActive = !heartRateActive;
                transitioning = true;

                // An explicit broadcast tells HeartRateToggleReceiver that the mode was toggled.
                Intent heartToggleIntent = new Intent(contextRef.get(), HeartRateToggleReceiver.class);
                contextRef.get().sendBroadcast(heartToggleIntent);
                break;
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
    }

    @Override
    public StyleElement getAccent() {
        return accentStyle;
    }

    @Override
    public void setAccent(StyleElement accentColor) {
        this.accentStyle = accentColor;
    }

    @Override
    public void draw(boolean ambient) {
        super.draw(ambient);
        // The value is only read in interactive mode while the monitor is stopped; while it runs,
        // the heart icon blinks instead.
        if (!ambient) {
            if (!HeartRate.isRunning()) {
                blinkCounter = 0;
                blinkOn = false;

                // Zero or negative readings keep the previous bpm, so the last value stays on
                // screen.
                int bpmValue = HeartRate.getBpm(contextRef.get());
                bpm = bpmValue > 0 ? bpmValue : bpm;

                // A positive bpm updates both the small and the large value strings; bpmText
                // becomes "--" only through the first branch.
                if (bpm <= 0 && bpmValueText.equals(bpmValueDashText)) {
                    bpmText = "--";
                } else if (bpm > 0) {
                    bpmText = Integer.toString(bpm);
                    bpmValueText.setText(bpmText);
                    bpmValueTextLarge.setText(bpmText);
                }
            } else {
                blinkCounter++;
                // Toggles every 20 frames, so one on-off cycle spans 40 frames.
                if ((blinkCounter % 20) == 0) {
                    blinkOn = !blinkOn;
                }
            }
        }

        checkFor24HourTime();

        // Exponential smoothing with a 7.5% weight per frame: from 65 with bpm 85 it becomes
        // 65*0.925 + 85*0.075 = 66.5. While bpm is 0 it decays toward 0.
        smoothedBpm = smoothedBpm * (0.925f) + (bpm * 0.075f);

        // Advances by smoothedBpm/10000 radians per frame (0.0065 at 65) and wraps at 2π so the
        // float stays small.
        animationAngle = (animationAngle + ((smoothedBpm * 0.001f) / 10 ));
        animationAngle = animationAngle % 6.2831855f;
        // The previous smoothed value has weight 0, so this equals animationAngle.
        animationAngleSmoothed = animationAngleSmoothed * (0.0f) + (animationAngle * 1.0f);


        // Moves progress 0.05 per frame toward the target mode, clamped to [0, 1], so a full
        // switch takes 20 frames; transitioning clears at the end.
        if (transitioning) {
            if (heartRateActive) {
                transitionProgress = MathUtilities.clamp(transitionProgress + 0.05f, 0.0f, 1.0f);
                if (transitionProgress >= 1.0f) {
                    transitioning = false;
                }
            } else {
                transitionProgress = MathUtilities.clamp(transitionProgress - 0.05f, 0.0f, 1.0f);
                if (transitionProgress <= 0.0f) {
                    transitioning = false;
                }
            }
        }

        // Ambient frames skip both layouts and also the complication and tap drawing below.
        if (ambient) {
            drawAmbient();
            return;
        }

        // Heart rate layout: background, glow, fading separation, enlarged centre disc, time moved
        // down, and the large bpm readout.
        if (heartRateActive) {
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            ubermenschProgram.draw(backgroundModel, mvpMatrix, new float[][]{primaryStyle.getColorRgba()});

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            if (heartGlowEnabled) {
                heartRateRenderer.drawModel(unitQuadModel, mvpMatrix, animationAngleSmoothed, smoothedBpm, accentStyle.getColorRgba(), backgroundTexture);
            }

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, separationTransform, 0);
            // Separation alpha is 0.5*(1-p): 0.5 before the switch, 0.25 halfway and 0 at the end.
            ubermenschProgram.draw(separationModel, mvpMatrix, 0.5f * (1.0f - transitionProgress), new float[][]{});
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, separationShadowTransform, 0);
            ubermenschProgram.draw(separationShadowModel, mvpMatrix, 0.5f * (1.0f - transitionProgress), new float[][]{dimColor});


            // Scales the centre disc from 1.0 to 1.2 as progress goes from 0 to 1; scaleM after
            // multiplyMM scales in the model's own coordinates.
            float scale = 1.0f + 0.2f * transitionProgress;
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, centerDarkTransform, 0);
            Matrix.scaleM(mvpMatrix, 0, scale, scale, 1.0f);

            ubermenschProgram.draw(centerDarkModel, mvpMatrix, new float[][]{primaryStyle.getColorRgba()});

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, centerLightTransform, 0);
            texturedProgram.draw(centerLightModel, mvpMatrix);

            // y = (-148 - 15p) * 0.008810572, about -1.304 at p=0 and -1.436 at p=1, so the time
            // slides down during the switch; x keeps the centring from onSecondChanged.
            timeText.setPositionWorldUnits(timeText.getXPositionWorldUnits(), (-148.0f - transitionProgress * 15.0f) * 0.008810572f);
            timeText.setDropShadowEnabled(false);
            timeText.draw(GLColor.BLACK_RGBA);

            if (bpmText.equals("--")) {
                bpmValueDashTextLarge.draw(accentStyle.getColorRgba());
                if (blinkOn) {
                    heartActiveLargeModel.draw(accentStyle.getColorRgba());
                } else {
                    heartInactiveLargeModel.draw(accentStyle.getColorRgba());
                }
            } else {
                bpmValueTextLarge.draw(accentStyle.getColorRgba());
                bpmLabelTextLarge.draw(accentStyle.getColorRgba());
            }

        } else {
            // Normal layout: fixed-alpha separation, centre disc, logo, white time, AM/PM marks
            // and the small bpm readout.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            ubermenschProgram.draw(backgroundModel, mvpMatrix, new float[][]{primaryStyle.getColorRgba()});

            if (heartGlowEnabled) {
                heartRateRenderer.drawModel(unitQuadModel, mvpMatrix, animationAngleSmoothed, smoothedBpm, accentStyle.getColorRgba(), backgroundTexture);
            }
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, separationTransform, 0);
            ubermenschProgram.draw(separationModel, mvpMatrix, 0.3f, new float[][]{});
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, separationShadowTransform, 0);
            ubermenschProgram.draw(separationShadowModel, mvpMatrix, 0.7f, new float[][]{dimColor});

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, centerDarkTransform, 0);
            // Uses the same scale, so the disc shrinks back while the transition returns to this
            // layout.
            float scale = 1.0f + 0.2f * transitionProgress;
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, centerDarkTransform, 0);
            Matrix.scaleM(mvpMatrix, 0, scale, scale, 1.0f);

            ubermenschProgram.draw(centerDarkModel, mvpMatrix, new float[][]{primaryStyle.getColorRgba()});
            ubermenschProgram.draw(centerDarkModel, mvpMatrix, new float[][]{primaryStyle.getColorRgba()});

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, centerLightTransform, 0);
            texturedProgram.draw(centerLightModel, mvpMatrix);

            this.logoShadowModel.draw();
            this.logoModel.draw(this.accentStyle.getColorRgba());

            timeText.setPositionWorldUnits(timeText.getXPositionWorldUnits(), (-148.0f - transitionProgress * 15.0f) * 0.008810572f);
            timeText.draw(GLColor.WHITE_RGBA);
            timeText.setDropShadowEnabled(false);

            if (!use24HourTime) {
                // dimAM is true in the afternoon; the inactive half of AM/PM is drawn at 30%
                // white, and the marks are drawn only in 12-hour mode.
                boolean dimAM = time.get(Calendar.AM_PM) != Calendar.AM;
                amText.setDropShadowEnabled(false);
                pmText.setDropShadowEnabled(false);
                amText.draw(dimAM ? GLColor.getWhiteRGBA(0.3f) : GLColor.WHITE_RGBA);
                pmText.draw(dimAM ? GLColor.WHITE_RGBA : GLColor.getWhiteRGBA(0.3f));
            }

            if (bpmText.equals("--")) {
                bpmValueDashText.draw(accentStyle.getColorRgba());
                if (blinkOn) {
                    heartActiveModel.draw(accentStyle.getColorRgba());
                } else {
                    heartInactiveModel.draw(accentStyle.getColorRgba());
                }
            } else {
                bpmValueText.draw(accentStyle.getColorRgba());
                bpmLabelText.draw(accentStyle.getColorRgba());
            }
        }

        // Complication colour is white with alpha 1-p, so complications fade out as the heart rate
        // layout comes in.
        if (this.shouldDrawComplicationData) {
            getComplicationList().setComplicationsColor(GLColor.getWhiteRGBA(1.0F - this.transitionProgress));
            getComplicationList().drawComplicationData(false);
        }

        // Tap feedback is drawn for any tapped complication in normal mode, and for complication 4
        // in either mode.
        if (this.hasTapped && this.tappedComplicationId >= 0 && !heartRateActive) {
            getComplicationList().getComplication(this.tappedComplicationId).drawTap();
            return;
        } else if (this.hasTapped && this.tappedComplicationId == 4) {
            getComplicationList().getComplication(4).drawTap();
            return;
        }
    }

    /**
     * Ambient frame: ambient background, the hour-minute text recentred at x = 0 with its y kept,
     * and the bpm value and label in white, using whatever text they last received.
     */
    void drawAmbient() {
        ambientBackgroundModel.draw();
        this.hourMinuteText.setPositionWorldUnits(0, this.hourMinuteText.getYPosWorldUnits());
        this.hourMinuteText.draw(GLColor.WHITE_RGBA);

        this.bpmValueText.draw(GLColor.WHITE_RGBA);
        this.bpmLabelText.draw(GLColor.WHITE_RGBA);
    }

    @Override
    public void onTimeChanged(int hour, int min) {
        super.onTimeChanged(hour, min);
        // Sets both the hour-minute string and the full time with seconds, so timeText is current
        // before the next onSecondChanged.
        String timeStr = getTimeString(use24HourTime);
        hourMinuteText.setText(timeStr);

        int second = getSecond();
        timeStr += ":"+String.format(Locale.US, "%02d", second);
        timeText.setText(timeStr);
    }

}
