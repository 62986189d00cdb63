/*
 * Renders a retrograde watch face with OpenGL: the hour and minute hands move along fixed arcs
 * instead of full circles, and an eased animation sweeps them back when an arc ends.
 * surfaceCreated must run first; it injects the shader programs, applies saved styles, and loads
 * the models and the eagle transform. Each draw rebuilds the background if a style setter marked
 * it dirty, advances the tween manager, starts a sweep at its trigger second, and then draws the
 * backdrop, eagle, complications and hands. Two flags and two tweened angles hold the sweep state,
 * and the completion callbacks reset them through the static setters.
 */
package app.watchface.retrograde;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import engine.program.component.ProgramComponent;
import app.style.WatchHandsRenderer;
import app.watchface.WatchFaceBase;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Expo;

import app.watchface.util.AppComponent;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.TweenableFloat;
import com.solrerio.engine.TweenableFloatTweenAccessor;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public class RetrogradeWatchFace extends WatchFaceBase
        implements Styleable.DialStyleable, Styleable.DialColorable, Styleable.HandColorable, Styleable.AccentColorable {

    public static final String TAG = "f";

    public Model backgroundModel;
    public Model dialTrackModel;

    // hands
    public WatchHandsRenderer handRenderer;

    public TexturedTintProgram texturedTintProgram;

    // eagle
    public UbermenschProgram ubermenschProgram;
    public Model silverEagleModel;
    public final float[] transformMatrix = new float[16];
    // ambient
    public Model ambientPlateModel;
    public Model ambientTrackModel;
    public TexturedProgram texturedProgram;

    // styles
    public StyleElement dorroVo = StyleCatalog.defaultDorroVo;
    public StyleElement dialColor = StyleCatalog.defaultDialColor;
    public StyleElement handColor = StyleCatalog.defaultHandColor;
    public StyleElement accentColor = StyleCatalog.defaultAccentColor;
    /**
     * Starts true so the first refreshBackground builds the styled background; setDialColor and
     * setDorroVo set it again, so a style change shows on the next draw.
     */
    public final AtomicBoolean backgroundDirty = new AtomicBoolean(true);

    public final TweenManager tweenManager = new TweenManager();
    /**
     * While true, draw takes the angle from hourAngleTween instead of the clock, and the trigger
     * is blocked for the rest of its one-second window, which spans many frames.
     */
    public boolean hourSweepStarted = false;
    public boolean minuteSweepStarted = false;
    public final TweenableFloat hourAngleTween = new TweenableFloat(0.0f);
    public final TweenableFloat minuteAngleTween = new TweenableFloat(0.0f);

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call.
     */
    private static class SingletonHolder {
        public static final RetrogradeWatchFace instance = new RetrogradeWatchFace();
    }

    public static RetrogradeWatchFace getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void draw(boolean isAmbient) {

        super.draw(isAmbient);

        // Runs before the render-enable check, so a pending style change is applied even on frames
        // that skip drawing.
        refreshBackground();

        if (!getRenderEnable()) {
            return;
        }

        // Advances any running sweep by elapsedTime before its value is read below; elapsedTime
        // must be in the same unit as the 2000 duration.
        tweenManager.update(elapsedTime);

        // sweep the hour hand back to its start at 11:59:59 and 23:59:59
        boolean readyToAnimateHour = time.get(Calendar.HOUR_OF_DAY) == 11 && time.get(Calendar.MINUTE) == 59
                && time.get(Calendar.SECOND) == 59 && !hourSweepStarted;
        // This second check adds the 23:59:59 trigger, so the hour sweep fires twice a day, once
        // for each 12-hour pass.
        readyToAnimateHour |= time.get(Calendar.HOUR_OF_DAY) == 23 && time.get(Calendar.MINUTE) == 59
                && time.get(Calendar.SECOND) == 59 && !hourSweepStarted;

        if (readyToAnimateHour) {
            hourSweepStarted = true;
            // -329.5 and -210.5 are the arc ends that the mapping below gives for inputs -360 and
            // 0, so the hand eases from the arc's far end back to its start.
            hourAngleTween.setValue(-329.5f);
            Expo e = Expo.OUT;
            int tweenType = 0;
            final float easeDuration = 2000.0f;

            // The frame rate is raised for the length of the ease; HourSweepCompleteCallback
            // brings it back to 1.
            setFramesPerSecond(20);
            Timeline.createSequence()
                    .push(Tween.to(hourAngleTween, tweenType, easeDuration)
                            .target(-210.5f)
                            .ease(e)
                            .setCallbackTriggers(TweenCallback.COMPLETE))
                    .setCallback(new HourSweepCompleteCallback(this))
                    .start(tweenManager);
        }

        // sweep the minute hand back to its start at the end of every hour
        boolean readyToAnimateMinute = time.get(Calendar.MINUTE) == 59 && time.get(Calendar.SECOND) == 59
                && !minuteSweepStarted;
        // Fires each hour at minute 59, second 59; the flag keeps it from restarting during that
        // second.
        if (readyToAnimateMinute) {
            minuteSweepStarted = true;
            // Eases from -149.5 to -30.5, the minute arc's values for inputs -360 and 0.
            minuteAngleTween.setValue(-149.5f);
            Expo e = Expo.OUT;
            int tweenType = 0;
            final float easeDuration = 2000.0f;

            setFramesPerSecond(20);
            Timeline.createSequence()
                    .push(Tween.to(minuteAngleTween, tweenType, easeDuration)
                            .target(-30.5f)
                            .ease(e)
                            .setCallbackTriggers(TweenCallback.COMPLETE))
                    .setCallback(new MinuteSweepCompleteCallback(this))
                    .start(tweenManager);
        }

        // compute backdrop
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);

        if (!isAmbient) {
            texturedProgram.draw(backgroundModel, mvpMatrix);

            // The track is tinted with the accent color at draw time, so an accent change needs no
            // texture reload.
            texturedTintProgram.draw(dialTrackModel, mvpMatrix, accentColor.getColorRgba());
        } else {
            texturedProgram.draw(ambientPlateModel, mvpMatrix);
            texturedProgram.draw(ambientTrackModel, mvpMatrix);
        }

        // silver eagle
        if (!isAmbient) {
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, transformMatrix, 0);
            // The eagle is tinted with the hand color, so it changes together with the hands.
            ubermenschProgram.draw(silverEagleModel, mvpMatrix, new float[][]{handColor.getColorRgba()});
        }

        if (shouldDrawComplicationData && !isAmbient) {
            getComplicationList().drawComplicationData();
            // A negative tappedComplicationId skips the tap highlight.
            if (hasTapped && tappedComplicationId >= 0) {
                getComplicationList().getComplication(tappedComplicationId).drawTap();
            }
        }

        // map the full-circle angles onto the retrograde arcs
        float hourAngle = MathUtilities.scaleValueToOtherRange(hoursAngle, 0.0f, -360.0f, -210.5f, -329.5f);
        float minuteAngle = MathUtilities.scaleValueToOtherRange(minutesAngle, 0.0f, -360.0f, -30.5f, -149.5f);

        // During a sweep, the tweened value replaces the clock angle until the callback clears the
        // flag.
        if (hourSweepStarted) {
            hourAngle = hourAngleTween.getValue();
        }
        if (minuteSweepStarted) {
            minuteAngle = minuteAngleTween.getValue();
        }

        handRenderer.drawHourHand(hourAngle, isAmbient, handColor);
        handRenderer.drawMinuteHand(minuteAngle, isAmbient, handColor);

        handRenderer.drawDial(isAmbient);
    }

    @Override
    public void surfaceCreated(Context context) {

        super.surfaceCreated(context);

        ((ProgramComponent) AppComponent.database).texturedRendererY.injectMembers(this);

        Log.i(TAG, "surfaceCreated()");

        // load and apply style configs
        RetrogradeStyleConfigs configs = RetrogradeStyleConfigs.getOrCreate(context);
        // Applying the styles here only stores them and marks the background dirty;
        // refreshBackground at the end of this method builds the model.
        configs.processConfig();

        // configure watch movement
        this.setMovement(GLWatchFace.Movement.Quartz);

        // register with the tween engine
        Tween.registerAccessor(TweenableFloat.class, new TweenableFloatTweenAccessor());

        handRenderer = new WatchHandsRenderer();
        handRenderer.setDialModel("ea_retrograde/hands/minute_hand_center.png");
        handRenderer.setHandModels(
                "ea_retrograde/hands/silver_minute_hand.png", 14.0f,
                "ea_retrograde/hands/minute_hand_shadow.png", 20.0f,
                "ea_retrograde/hands/silver_hour_hand.png", 13.0f,
                "ea_retrograde/hands/hour_hand_shadow.png", 21.0f,
                "ea_retrograde/ambient/minute_hand.png",
                "ea_retrograde/ambient/hour_hand.png");

        // background
        backgroundModel = ModelLoader.createUnitQuadModel("ea_retrograde/background/navy_sunray.png");
        dialTrackModel = ModelLoader.createUnitQuadModel("ea_retrograde/dial_track.png");

        // eagle
        silverEagleModel = ModelLoader.createUnitQuadModel("ea_retrograde/eagle/silver.png");
        // The eagle transform is computed once into transformMatrix and reused on every
        // non-ambient draw.
        WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper(454.0f);
        transformHelper.createTransformForTexture(
                transformMatrix,
                silverEagleModel,
                -1.0f,
                184.0f);

        // ambient plate
        ambientPlateModel = ModelLoader.createUnitQuadModel("ea_retrograde/ambient/dial_plate.png");
        ambientTrackModel = ModelLoader.createUnitQuadModel("ea_retrograde/ambient/dial_track.png");

        // Because backgroundDirty is set, this replaces the plain model loaded above with the
        // styled background.
        refreshBackground();
    }

    // used by the sweep completion callbacks
    public static void setHourSweepFramesPerSecond(RetrogradeWatchFace watchFace, int framesPerSecond) {
        watchFace.setFramesPerSecond(framesPerSecond);
    }

    /**
     * Returns the value it was given; the callbacks ignore it.
     */
    public static boolean setHourSweepStarted(RetrogradeWatchFace watchFace, boolean started) {
        watchFace.hourSweepStarted = started;
        return started;
    }

    public static void setMinuteSweepFramesPerSecond(RetrogradeWatchFace watchFace, int framesPerSecond) {
        watchFace.setFramesPerSecond(framesPerSecond);
    }

    public static boolean setMinuteSweepStarted(RetrogradeWatchFace watchFace, boolean started) {
        watchFace.minuteSweepStarted = started;
        return started;
    }

    @Override
    public StyleElement getAccentColor() {
        return accentColor;
    }

    @Override
    public StyleElement getDialColor() {
        return dialColor;
    }

    @Override
    public StyleElement getDorroVo() {
        return dorroVo;
    }

    @Override
    public StyleElement getHandColor() {
        return handColor;
    }

    public final void refreshBackground() {
        // compareAndSet lets one refresh consume each dirty mark; a setter call after this point
        // marks it dirty again for the next draw.
        if (backgroundDirty.compareAndSet(true, false)) {
            Model.deleteMaterials(backgroundModel);
            // The prefix is ea_retrograde/background/ plus the dial color id and an underscore;
            // createStyledModel combines it with the dorroVo element and the .png suffix.
            StringBuilder pathBase = new StringBuilder()
                    .append("ea_retrograde/background/")
                    .append(dialColor.getId())
                    .append("_");
            backgroundModel = StyleElementFactory.createStyledModel(dorroVo, pathBase, ".png");
        }
    }

    @Override
    public void setAccentColor(StyleElement value) {
        accentColor = value;
        // The accent color is copied into the complication icon, text, track and progress bar
        // colors, so the complication list must already exist.
        getComplicationList().setComplicationsIconColor(accentColor.getColorRgba());
        getComplicationList().setComplicationsTextAndTitleColor(accentColor.getColorRgba());
        getComplicationList().setComplicationsTrackColor(accentColor.getColorRgba());
        getComplicationList().setProgressBarColor(accentColor.getColorRgba());
    }

    @Override
    public void setDialColor(StyleElement value) {
        dialColor = value;
        // Only marks the background dirty; the model is rebuilt in the next refreshBackground.
        backgroundDirty.set(true);
    }

    @Override
    public void setDorroVo(StyleElement value) {
        dorroVo = value;
        backgroundDirty.set(true);
    }

    @Override
    public void setHandColor(StyleElement value) {
        handColor = value;
    }

}
