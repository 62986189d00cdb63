/*
 * Draws a watch dial whose hour, minute and second wheels turn under their texts, tinting each
 * part from selectable style and color elements. surfaceCreated loads textures, builds placement
 * matrices, restores the saved selection and raises both dirty flags. Each draw then handles each
 * raised flag once, reloading wheel textures or shadow alphas, and renders either the full dial or
 * an ambient version. onTimeChanged turns the time into target angles and starts short tweens at a
 * rollover, and an opening spin runs after surface creation. The animating and wrapping flags
 * decide whether draw copies the targets into the angles or leaves them to the tween manager.
 */
package app.dorrovo;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Expo;

import app.style.IndexHolder;
import app.watchface.util.AppComponent;
import com.solrerio.common.util.StyleElementFactory;
import app.watchface.WatchFaceBase;

import engine.program.component.ProgramComponent;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.RenderToTextureHelper;
import com.solrerio.engine.TweenableFloat;
import com.solrerio.engine.TweenableFloatTweenAccessor;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * Dial face with rotating hour, minute and second wheels.
 */
public class EaDigitalDialFace extends WatchFaceBase implements Styleable.DialStyleable, Styleable.DialColorable,
        Styleable.AccentColorable, IndexHolder {

    //debugging constants
    public static final String TAG = "g";
    //foreground dial
    public Model baseDialModel;
    /**
     * Wheel models are replaced whenever draw handles styleDirty, and their old materials are
     * deleted, so references to them should not be kept across frames.
     */
    public Model hourWheelModel;
    public Model minuteWheelModel;
    public Model secondWheelModel;
    public Model grainyLogoModel;
    public Model hourTextModel;
    public Model minuteTextModel;
    public Model secondTextModel;
    public Model brandLogoModel;
    public Model innerShadowModel1;
    public Model innerShadowModel2;
    //background dial
    public Model whiteDialModel;
    public Model ambientLinesModel;
    //programs
    @Inject
    public TexturedProgram texturedProgram;
    @Inject
    public TexturedTintProgram texturedTintProgram;
    //ubermensch shaders
    @Inject
    public UbermenschProgram ubermenschDefault;
    @Inject
    public UbermenschProgram ubermenschTriple;
    @Inject
    public UbermenschProgram ubermenschDual;
    @Inject
    public UbermenschProgram ubermenschSingleTint;
    @Inject
    public UbermenschProgram ubermenschSingle;
    @Inject
    public UbermenschProgram ubermenschDualAlt;
    //glass filter stuff
    public RenderToTextureHelper renderTarget;
    /**
     * Quad showing renderTarget's texture. With the glass filter on, the dial is first drawn into
     * that target and then this quad is drawn tinted to the screen.
     */
    public Model renderTargetModel;
    //style settings
    public StyleElement dorroVo = DorroVoCatalog.grainyStyle;
    /**
     * These defaults apply until surfaceCreated restores saved ids. An id that is missing or not
     * found in the catalog leaves the default in place.
     */
    public StyleElement dialColor = DorroVoCatalog.blackStyle;
    /**
     * accentColor and dialColor must stay declared above tintRgba and handTintElement, because
     * those initializers read them.
     */
    public StyleElement accentColor = DorroVoCatalog.yellowStyle;
    public StyleElement glassFilter = DorroVoCatalog.offStyle;
    //transform matrices for our 2d units
    public final float[] logoTransform = new float[16];
    public final float[] hourTextTransform = new float[16];
    public final float[] minuteTextTransform = new float[16];
    public final float[] secondTextTransform = new float[16];
    public final float[] grainyLogoTransform = new float[16];
    /**
     * Wheel and text transforms only scale and place the unit quads. Rotation and the pivot offset
     * are added each frame in draw and drawHands.
     */
    public final float[] hourWheelTransform = new float[16];
    public final float[] minuteWheelTransform = new float[16];
    public final float[] secondWheelTransform = new float[16];
    //whether a glass filter is selected
    public boolean glassFilterOn = false;
    //inner shadow alphas
    public float innerShadowAlpha1 = 0.7f;
    public float innerShadowAlpha2 = 0.75f;
    //tint for the wheel texts and the brand logo
    public float[] tintRgba = accentColor.getColorRgba();
    //style used to tint the dial and the wheels
    public StyleElement handTintElement = dialColor;
    /**
     * Raised by the setters and by surfaceCreated, and cleared by draw with compareAndSet. That
     * call tests and clears in one step, so a set that arrives while a reload runs is still seen
     * on the next frame. colorDirty drives the shadow alphas and styleDirty the wheel textures.
     */
    public final AtomicBoolean colorDirty = new AtomicBoolean(true);
    public final AtomicBoolean styleDirty = new AtomicBoolean(true);
    /**
     * Owns every tween in this class. It advances only inside draw while rendering is enabled, so
     * tweens stand still while rendering is off.
     */
    public final TweenManager tweenManager = new TweenManager();
    //for animations
    public TweenableFloat secondAngle = new TweenableFloat(0);
    public TweenableFloat minuteAngle = new TweenableFloat(0);
    public TweenableFloat hourAngle = new TweenableFloat(0);
    /**
     * Target angles in negative degrees from the current time: hour 3 gives -90, and minute 15
     * gives -90.
     */
    public float hourTarget = 0;
    public float minuteTarget = 0;
    /**
     * startAnimation requests the opening spin and is consumed by the next rendering draw.
     * animating then stays true until something resets it, for example setAnimating. While it is
     * true, draw stops copying targets into the three angles.
     */
    public boolean startAnimation = false;
    public boolean animating = false;
    /**
     * While a wrapping flag is true, the matching angle belongs to its rollover tween and draw
     * does not overwrite it. A new wrap is started only while the flag is false.
     */
    public boolean hourWrapping = false;
    public boolean minuteWrapping = false;

    public EaDigitalDialFace() {
        super();
    }

    /**
     * Returns the face held by InstanceHolder, created on the first call. The public constructor
     * can still create other instances.
     */
    public static EaDigitalDialFace getInstance() {
        //a simple but effective singleton pattern
        return EaDigitalDialFace.InstanceHolder.instance;
    }

    /**
     * Maps hour 1..12 onto -30..-360 degrees, 30 degrees per hour, so hour 3 gives -90. In the
     * last second of the hour the wheel is first snapped to the new target. It is then tweened 30
     * degrees further toward the next hour over 1500 ms. hourWrapping stays true until the
     * callback clears it, so the wrap starts only once per rollover.
     */
    public final void updateHourTarget(int hour) {
        hourTarget = MathUtilities.scaleValueToOtherRange(hour, 1, 12, -30.0f, -360.0f);
        if(!hourWrapping && getMinute() == 59 && getSecond() == 59) {
            hourWrapping = true;
            hourAngle.setValue(hourTarget);
            Timeline.createSequence()
                    .push(
                            Tween.to(hourAngle, 0, 1500).target(hourTarget - 30.0f).setCallbackTriggers(TweenCallback.COMPLETE))
                    .setCallback(new StyleFadeCallback(this))
                    .start(tweenManager);
        }
    }

    @Override
    public void draw(boolean isAmbient) {
        super.draw(isAmbient);

        // The previous wheel and logo materials are deleted before the models are replaced, so
        // each reload releases what the last one loaded.
        if(styleDirty.compareAndSet(true, false)){
            hourWheelModel.deleteMaterials();
            minuteWheelModel.deleteMaterials();
            secondWheelModel.deleteMaterials();
            grainyLogoModel.deleteMaterials();
            // With a glass filter the grainy wheel textures are always used, whatever dorroVo
            // is.
            if(glassFilterOn){
                hourWheelModel = ModelLoader.createUnitQuadModel("ea_digital2/wheel_hour_grainy.png");
                minuteWheelModel = ModelLoader.createUnitQuadModel("ea_digital2/wheel_minute_grainy.png");
                secondWheelModel = ModelLoader.createUnitQuadModel("ea_digital2/wheel_second_grainy.png");
                grainyLogoModel = ModelLoader.createUnitQuadModel("ea_digital2/wheel_logo_grainy.png");
            } else {
                //swap in user chosen style (the default model is loaded in surfaceCreated())
                hourWheelModel = StyleElementFactory.createStyledModel(this.dorroVo, StyleElementFactory.newBuilder("ea_digital2/wheel_hour_"), ".png");
                minuteWheelModel = StyleElementFactory.createStyledModel(this.dorroVo, StyleElementFactory.newBuilder("ea_digital2/wheel_minute_"), ".png");
                secondWheelModel = StyleElementFactory.createStyledModel(this.dorroVo, StyleElementFactory.newBuilder("ea_digital2/wheel_second_"), ".png");
                grainyLogoModel = ModelLoader.createUnitQuadModel(StyleElementFactory.buildPath(this.dorroVo, StyleElementFactory.newBuilder("ea_digital2/wheel_logo_"), ".png"));
            }
        }
        if(colorDirty.compareAndSet(true, false)){
            //adjust inner shadow based on style and color, only when they have changed
            if(dialColor.getFlag() || glassFilterOn){
                innerShadowAlpha1 = 0.7f;
                innerShadowAlpha2 = 0.75f;
            } else {
                innerShadowAlpha1 = 0.4f;
                innerShadowAlpha2 = 0.5f;
            }
        }
        if(getRenderEnable()) {
            // Tweens advance by the frame's elapsedTime before any angle is read, so this frame
            // draws the updated values.
            tweenManager.update(this.elapsedTime);
            // Opening spin: all three wheels wait 100 ms, then ease out over 1500 ms. The hour
            // wheel goes from target+180 to target-360 and the minute wheel from target-180 to
            // target+360. That is 540 degrees each, in opposite directions, and both end at angles
            // equal to their targets. The second wheel's angle drops 369 degrees from its current
            // value.
            if(startAnimation) {
                startAnimation = false;
                animating = true;
                secondAngle.setValue(secondsAngle);
                // The frame rate is raised for the spin. Only the seconds sequence carries a
                // callback, StyleResetCallback; the minute and hour sequences end without one.
                setFramesPerSecond(30);
                //use a sequence so the spin starts after a short pause
                Timeline.createSequence()
                    .pushPause(100)
                    .push(
                        Tween.to(secondAngle, 0, 1500).target(secondsAngle - 360.0f - 9.000001f).ease(Expo.OUT).setCallbackTriggers(TweenCallback.COMPLETE)
                    ).setCallback(new StyleResetCallback(this))
                    .start(tweenManager);
                minuteAngle.setValue(minuteTarget - 180.0f);
                Timeline.createSequence()
                    .pushPause(100)
                    .push(
                        Tween.to(minuteAngle, 0, 1500).target(minuteTarget + 360.0f).ease(Expo.OUT).setCallbackTriggers(TweenCallback.COMPLETE)
                    ).start(tweenManager);
                hourAngle.setValue(hourTarget + 180.0f);
                Timeline.createSequence()
                    .pushPause(100)
                    .push(
                        Tween.to(hourAngle, 0, 1500).target(hourTarget - 360.0f).ease(Expo.OUT).setCallbackTriggers(TweenCallback.COMPLETE)
                    ).start(tweenManager);
            }
            // The normal dial is drawn only out of ambient.
            if(!isAmbient) {
                // Rendering to the texture starts before the base dial and ends after the inner
                // shadows, so every interactive element is captured and then shown through the
                // tinted quad.
                if(glassFilterOn) {
                    //render the dial to a texture for the glass filter
                    renderTarget.beginRenderingToTexture();
                }
                //combine our current model matrix with the projection and camera view (projection matrix and view matrix)
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                //start off by drawing our base dial
                drawElement(baseDialModel, mvpMatrix, handTintElement);
                // Outside the spin and a rollover, the wheel jumps straight to its target each
                // frame. During them, the tween's value is used instead.
                if (!animating && !hourWrapping) {
                    hourAngle.setValue(hourTarget);
                }
                //hour wheel
                Matrix.setIdentityM(mMatrix, 0);
                // The matrix order is translate, rotate, then texture transform. The placed quad
                // therefore turns about the origin and is then shifted down about 2.55 units, and
                // each wheel has its own slightly different offset.
                Matrix.translateM(mMatrix, 0, 0.0f, -2.5462554f, 0);
                Matrix.rotateM(mMatrix, 0, hourAngle.getValue(), 0, 0, 1.0f);
                Matrix.multiplyMM(mMatrix, 0, mMatrix, 0, hourWheelTransform, 0);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                drawElement(hourWheelModel, mvpMatrix, handTintElement);

                if (!animating && !minuteWrapping) {
                    minuteAngle.setValue(minuteTarget);
                }
                //minute wheel
                Matrix.setIdentityM(mMatrix, 0);
                Matrix.translateM(mMatrix, 0, 0.0f, -2.5418500f, 0.0f);
                Matrix.rotateM(mMatrix, 0, minuteAngle.getValue(), 0.0f, 0.0f, 1.0f);
                Matrix.multiplyMM(mMatrix, 0, mMatrix, 0, minuteWheelTransform, 0);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                drawElement(minuteWheelModel, mvpMatrix, handTintElement);

                if(!animating) {
                    secondAngle.setValue(secondsAngle);
                }
                //second wheel
                Matrix.setIdentityM(mMatrix, 0);
                Matrix.translateM(mMatrix, 0, 0.0f, -2.5506606f, 0);
                Matrix.rotateM(mMatrix, 0, secondAngle.getValue(), 0.0f, 0.0f, 1.0f);
                Matrix.multiplyMM(mMatrix, 0, mMatrix, 0, secondWheelTransform, 0);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                drawElement(secondWheelModel, mvpMatrix, handTintElement);
                //logo
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, grainyLogoTransform, 0);
                drawElement(grainyLogoModel, mvpMatrix, handTintElement);

                // The texts are drawn after the wheels so they sit on top. drawHands repeats the
                // angle sync because it also runs in ambient, where the wheel code is skipped.
                drawHands(isAmbient);

                //brand logo
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, logoTransform, 0);
                // The brand logo uses tintRgba, which is the accent color or white under the glass
                // filter. The dial parts use handTintElement instead.
                ubermenschSingleTint.draw(brandLogoModel, mvpMatrix, tintRgba);

                //the inner shadows
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                texturedTintProgram.draw(innerShadowModel1, mvpMatrix, innerShadowAlpha1);
                texturedTintProgram.draw(innerShadowModel2, mvpMatrix, innerShadowAlpha2);

                if(glassFilterOn) {
                    //now draw the texture to the screen
                    renderTarget.endRenderingToTexture();
                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                    // The captured dial is shaded with the glass filter's first color twice, once
                    // at alpha 0.30 and once at 1.0.
                    ubermenschDual.draw(renderTargetModel, mvpMatrix, buildShadeRgba(glassFilter, .30f), buildShadeRgba(glassFilter, 1.0f));
                }
            } else {
                //ambient dial face
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                //start with all black
                texturedTintProgram.draw(whiteDialModel, mvpMatrix, GLColor.BLACK_RGBA);
                //draw the ambient lines over that
                texturedProgram.draw(ambientLinesModel, mvpMatrix);
                //wheel texts
                drawHands(isAmbient);
                //inner shadow
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                // Ambient mode uses only the second shadow, at a fixed 0.6, and ignores the
                // style-driven alphas.
                texturedTintProgram.draw(innerShadowModel2, mvpMatrix, 0.6f);
            }
        }
    }

    @Override
    public void onTimeChanged(int h, int m) {
        //the hour wheel uses a 12 hour scale
        int hour = (use24HourTime && h > 12 && h < 24) ? h - 12 : h;
        // With use24HourTime, hours 13 to 23 become 1 to 11, so 15 becomes hour 3 and -90 degrees.
        // Hours 0, 12 and 24 pass unchanged, and without use24HourTime h is passed as given.
        updateHourTarget(hour);
        // Minutes map 1..60 onto -6..-360 at 6 degrees per minute, so minute 15 gives -90.
        minuteTarget = MathUtilities.scaleValueToOtherRange(m, 1, 60, -6.0f, -360.0f);
        // In second 59 the wheel snaps to the current minute's angle, then tweens 6 degrees on
        // over 1500 ms. For example, at minute 14 it goes from -84 to -90, the angle of minute 15.
        // The flag stays true until it is cleared, for example through setMinuteWrapping, so only
        // one wrap starts per rollover.
        if(!minuteWrapping && getSecond() == 59) {
            minuteWrapping = true;
            minuteAngle.setValue(minuteTarget);
            Timeline.createSequence()
                .push(
                    Tween.to(minuteAngle, 0, 1500).target(minuteTarget - 6.0f).setCallbackTriggers(TweenCallback.COMPLETE)
                )
                .setCallback(new StyleHideCallback(this))
                .start(tweenManager);
        }
    }

    @Override
    public void surfaceCreated(Context context) {
        // The superclass runs first. The program fields are then filled through the component's
        // colorBlendRenderer injector, which must happen before draw uses them.
        super.surfaceCreated(context);
        ((ProgramComponent) AppComponent.database).colorBlendRenderer.injectMembers(this);
        Log.i(TAG, "surfaceCreated()");
        //start sweeping
        setMovement(GLWatchFace.Movement.Sweeping);
        //spin the wheels on start
        startAnimation = true;
        //add tweenable float accessor
        Tween.registerAccessor(TweenableFloat.class, new TweenableFloatTweenAccessor());
        //screen render to target for glass filter style
        renderTarget = new RenderToTextureHelper(GLSystemProperties.screenWidthPx, GLSystemProperties.screenHeightPx);
        //quad showing the rendered texture
        renderTargetModel = ModelLoader.createUnitQuadModel(renderTarget.getTexture());
        //textures are laid out for a 454 px diameter
        WatchFaceTransformHelper wfth = new WatchFaceTransformHelper(454);
        //load base foreground dial
        baseDialModel = ModelLoader.createUnitQuadModel("ea_digital2/base_dial.png");
        //rotating hour/minute/seconds/logo wheels
        hourWheelModel = ModelLoader.createUnitQuadModel("ea_digital2/wheel_hour_grainy.png");
        minuteWheelModel = ModelLoader.createUnitQuadModel("ea_digital2/wheel_minute_grainy.png");
        secondWheelModel = ModelLoader.createUnitQuadModel("ea_digital2/wheel_second_grainy.png");
        //this is the logo that is part of the dial
        grainyLogoModel = ModelLoader.createUnitQuadModel("ea_digital2/wheel_logo_grainy.png");
        // The texts, brand logo and shadows do not change with the style and are loaded only here.
        hourTextModel = ModelLoader.createUnitQuadModel("ea_digital2/text_hour.png");
        minuteTextModel = ModelLoader.createUnitQuadModel("ea_digital2/text_minute.png");
        secondTextModel = ModelLoader.createUnitQuadModel("ea_digital2/text_second.png");
        brandLogoModel = ModelLoader.createUnitQuadModel("ea_digital2/logo.png");
        innerShadowModel1 = ModelLoader.createUnitQuadModel("ea_digital2/inner_shadow_1.png");
        innerShadowModel2 = ModelLoader.createUnitQuadModel("ea_digital2/inner_shadow_2.png");
        //initialize our various transforms
        wfth.createTransformForTexture(logoTransform, brandLogoModel, 0.0f, -162.0f);
        wfth.createTransformForTexture(hourTextTransform, hourTextModel);
        wfth.createTransformForTexture(minuteTextTransform, minuteTextModel);
        wfth.createTransformForTexture(secondTextTransform, secondTextModel);
        wfth.createTransformForTexture(grainyLogoTransform, grainyLogoModel, 0.0f, -165.5f);
        // Wheel transforms are computed once from the grainy models loaded above. They are kept
        // when draw swaps in styled models.
        wfth.createTransformForTexture(hourWheelTransform, hourWheelModel);
        wfth.createTransformForTexture(minuteWheelTransform, minuteWheelModel);
        wfth.createTransformForTexture(secondWheelTransform, secondWheelModel);
        //load ambient background and lines
        whiteDialModel = ModelLoader.createUnitQuadModel("common/dial_white_454.png");
        ambientLinesModel = ModelLoader.createUnitQuadModel("ea_digital2/ambient_lines.png");
        //restore the saved style selection
        EaDigital2Config config = EaDigital2Config.ofContext(context);
        String raw = config.getJsonFromSharedPrefs();
        config.settings = (raw == null || raw.isEmpty()) ? config.new StyleSelection(null) : DataAcquirer.getInstance().gson.fromJson(raw, EaDigital2Config.StyleSelection.class);
        String testJson = DataAcquirer.getInstance().gson.toJson(config.settings);
        String prospectiveIdFilePath = StyleElementFactory.newBuilder("JSON: ")
                .append(testJson)
                .toString();
        DorroVoCatalog catalog = new DorroVoCatalog(config.applicationContext);
        //load style from saved config
        String possibleId = config.settings.dorroVoId;
        // Each saved id is applied only if it is non-null and found in its catalog list; otherwise
        // the default element stays. Values are set on the face returned by getInstance().
        if(possibleId != null){
            StyleElement fromStyleCached = catalog.getDorroVoFromId(possibleId);
            if(fromStyleCached != null){
                getInstance().setDorroVo(fromStyleCached);
            }
        }
        //load colors from saved config
        possibleId  = config.settings.dialColorId;
        if(possibleId != null){
            StyleElement fromColorCached = catalog.getDialColorFromId(possibleId);
            if(fromColorCached != null){
                getInstance().setDialColor(fromColorCached);
            }
        }
        possibleId = config.settings.accentColorId;
        if(possibleId != null){
            StyleElement fromAccentCached = catalog.getAccentColorFromId(possibleId);
            if(fromAccentCached != null){
                getInstance().setAccentColor(fromAccentCached);
            }
        }
        possibleId = config.settings.glassFilterId;
        if(possibleId != null){
            // The glass filter has no dedicated lookup, so it is searched in the
            // glass_filter_colorable list. It is applied with setIndex, which also switches the
            // tint colors.
            StyleElement fromGlassCached = catalog.getStyleElementFromId(catalog.getStyleList("glass_filter_colorable"), possibleId);
            if(fromGlassCached != null){
                getInstance().setIndex(fromGlassCached);
            }
        }
        // Both flags are raised even if nothing was restored. The first draw therefore replaces
        // the grainy startup wheels with the selected style and sets the shadow alphas.
        colorDirty.set(true);
        styleDirty.set(true);
    }

    //static setters for the animation state
    public static void applyFramesPerSecond(EaDigitalDialFace face, int framesPerSecond) {
        face.setFramesPerSecond(framesPerSecond);
    }

    /**
     * These static setters return the value they store, so callers can use them inside
     * expressions.
     */
    public static boolean setAnimating(EaDigitalDialFace face, boolean value) {
        face.animating = value;
        return value;
    }

    public static boolean setMinuteWrapping(EaDigitalDialFace face, boolean value) {
        face.minuteWrapping = value;
        return value;
    }

    public static boolean setHourWrapping(EaDigitalDialFace face, boolean value) {
        face.hourWrapping = value;
        return value;
    }

    /**
     * Each call builds three RGBA arrays from the style, even when the chosen program uses fewer.
     * The first goes to every tinted program, and the second and third go only to the dual and
     * triple ones.
     */
    public final void drawElement(Model model, float[] mvpMatrix, StyleElement style) {
        float[] dialRgba0 = buildColorRgba(style, 0);
        float[] dialRgba1 = buildColorRgba(style, 1);
        float[] dialRgba2 = buildColorRgba(style, 2);
        //picks the program by the shader type
        switch(style.getShaderType()){
            case ColorBlend:
                ubermenschDefault.draw(model, mvpMatrix, dialRgba0);
                break;
            case ColorBlendAndMultiplyBlend:
                ubermenschDualAlt.draw(model, mvpMatrix, dialRgba0, dialRgba1);
                break;
            case ColorBlendAndOverlayBlendAndMultiplyBlend:
                ubermenschTriple.draw(model, mvpMatrix, dialRgba0, dialRgba1, dialRgba2);
                break;
            case MultiplyBlend:
                ubermenschSingle.draw(model, mvpMatrix, dialRgba0);
                break;
            case NormalBlend:
                ubermenschSingleTint.draw(model, mvpMatrix, dialRgba0);
                break;
            case OverlayBlendAndMultiplyBlend:
                ubermenschDual.draw(model, mvpMatrix, dialRgba0, dialRgba1);
                break;
            // Any other shader type draws the texture untinted.
            default:
                texturedProgram.draw(model, mvpMatrix);
        }
    }

    /**
     * Only true is stored and false is ignored, so a pending spin cannot be cancelled here.
     */
    public void setAnimationPending(boolean value) {
        if(value) {
            startAnimation = value;
        }
    }

    /**
     * Takes the RGB of the style's first color and replaces its alpha with value. For example, a
     * first color of 1,0,0,1 with 0.3 gives 1,0,0,0.3.
     */
    public final float[] buildShadeRgba(StyleElement style, float value){
        return new float[]{style.getColorRgba(0)[0], style.getColorRgba(0)[1], style.getColorRgba(0)[2], value};
    }

    /**
     * RGB comes from the style's first color, and alpha comes from component indice of its second
     * color. For a second color of 0.2,0.5,0.8,1, indice 2 gives alpha 0.8, so indice must be 0 to
     * 3.
     */
    public final float[] buildColorRgba(StyleElement style, int indice){
        return new float[]{style.getColorRgba(0)[0], style.getColorRgba(0)[1], style.getColorRgba(0)[2], style.getColorRgba(1)[indice]};
    }

    /**
     * Draws the hour and minute texts, plus the second text outside ambient, with the same pivots
     * and angles as their wheels so each text turns with its wheel. Outside ambient they are
     * tinted with tintRgba; in ambient they keep their texture colors.
     */
    public final void drawHands(boolean isAmbient){
        //hour text
        if (!animating && !hourWrapping) {
            hourAngle.setValue(hourTarget);
        }
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0, 0.0f, -2.5462554f, 0);
        Matrix.rotateM(mMatrix, 0, hourAngle.getValue(), 0, 0, 1.0f);
        Matrix.multiplyMM(mMatrix, 0, mMatrix, 0, hourTextTransform, 0);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        if(!isAmbient) {
            ubermenschSingleTint.draw(hourTextModel, mvpMatrix, tintRgba);
        } else {
            texturedProgram.draw(hourTextModel, mvpMatrix);
        }

        //minute text
        if (!animating && !minuteWrapping) {
            minuteAngle.setValue(minuteTarget);
        }
        Matrix.setIdentityM(mMatrix, 0);
        // The minute and second texts are shifted sideways by the same small amount, in opposite
        // directions, from their wheels' pivots.
        Matrix.translateM(mMatrix, 0, 0.008810572f, -2.5418500f, 0.0f);
        Matrix.rotateM(mMatrix, 0, minuteAngle.getValue(), 0 , 0, 1.0f);
        Matrix.multiplyMM(mMatrix, 0, mMatrix, 0, minuteTextTransform, 0);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        if(!isAmbient) {
            ubermenschSingleTint.draw(minuteTextModel, mvpMatrix, tintRgba);
        } else {
            texturedProgram.draw(minuteTextModel, mvpMatrix);
        }

        //second hand does not show in ambient mode
        if(!isAmbient) {
            if(!animating) {
                secondAngle.setValue(secondsAngle);
            }
            Matrix.setIdentityM(mMatrix, 0);
            Matrix.translateM(mMatrix, 0, -0.008810572f, -2.5506606f, 0);
            Matrix.rotateM(mMatrix, 0, secondAngle.getValue(), 0, 0, 1.0f);
            Matrix.multiplyMM(mMatrix, 0, mMatrix, 0, secondTextTransform, 0);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
            ubermenschSingleTint.draw(secondTextModel, mvpMatrix, tintRgba);
        }
    }

    @Override
    public StyleElement getIndex() {
        // The IndexHolder index is the glass filter selection.
        return glassFilter;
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
    public void setIndex(StyleElement value) {
        glassFilter = value;
        // Any id other than off turns the filter on, which makes the texts and logo white and the
        // dial parts use the black style. Both flags are raised because the textures and shadow
        // alphas depend on the filter.
        glassFilterOn = !value.getId().equals("off");
        tintRgba = glassFilterOn ? GLColor.WHITE_RGBA : accentColor.getColorRgba();
        handTintElement = glassFilterOn ? DorroVoCatalog.blackStyle : dialColor;
        styleDirty.set(true);
        colorDirty.set(true);
    }

    @Override
    public void setAccentColor(StyleElement value) {
        // tintRgba follows the new accent color. No dirty flag is needed because draw reads
        // tintRgba directly each frame.
        accentColor = value;
        tintRgba = accentColor.getColorRgba();
    }

    @Override
    public void setDialColor(StyleElement value) {
        // Only colorDirty is raised, because the dial color changes the shadow alphas but not the
        // wheel textures.
        dialColor = value;
        handTintElement = dialColor;
        colorDirty.set(true);
    }

    @Override
    public void setDorroVo(StyleElement value) {
        // Both flags are raised: the style picks the wheel textures, and the shadows are
        // recomputed as well.
        dorroVo = value;
        colorDirty.set(true);
        styleDirty.set(true);
    }

    /**
     * The JVM initializes this holder class on first access, so the instance is created lazily and
     * at most once without explicit locking.
     */
    private static class InstanceHolder {
        public static final EaDigitalDialFace instance = new EaDigitalDialFace();
    }
}
