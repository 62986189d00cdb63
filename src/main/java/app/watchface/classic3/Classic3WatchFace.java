/*
 * Renders a watch face with OpenGL as one shared instance, drawing a tinted dial, colored overlay
 * layers, complications, a date and hands, with a reduced ambient variant. Style setters store the
 * chosen StyleElements and raise AtomicBoolean flags, and draw() clears each flag with
 * compareAndSet, rebuilding textures or restyling complication renderers before any drawing
 * happens. surfaceCreated() must run first: it injects the shader programs, builds the models and
 * sprites, and restores saved styles through the setters. An optional intro plays frame-animated
 * background and hand sprites at 20 fps, then fades the full scene in through a render-to-texture
 * pass before the rate returns to 1 fps.
 */
package app.watchface.classic3;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import engine.program.component.ProgramComponent;
import app.style.BezelHolder;
import app.style.HandHolder;
import app.style.LogoHolder;
import app.style.WatchHandsRenderer;

import app.watchface.WatchFaceBase;

import app.watchface.util.AppComponent;
import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.AnimatedSprite;
import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.RenderToTextureHelper;
import com.solrerio.engine.Sprite;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Classic 3 watch face
 * - Supports Mono and Multi style colors
 */
public class Classic3WatchFace extends WatchFaceBase implements
        Styleable.DialStyleable,
        Styleable.DialColorable, Styleable.HandColorable, LogoHolder, Styleable.AccentColorable, HandHolder, BezelHolder, Styleable.PopColorable {
    public static final String TAG = "f";
    /**
     * Shader programs are assigned by Classic3WatchFaceMembersInjector during surfaceCreated and
     * stay null before it.
     */
    public TexturedTintProgram texturedTintProgram;
    public UbermenschProgram ubermenschProgram18;
    public UbermenschProgram ubermenschProgram6;
    public UbermenschProgram ubermenschProgram21;
    public UbermenschProgram ubermenschProgram29;
    public UbermenschProgram ubermenschProgram1;
    public UbermenschProgram ubermenschProgram7;
    public RenderToTextureHelper renderToTextureHelper;
    /**
     * Quad showing renderToTextureHelper's texture; it is drawn only while the sunray fade runs.
     */
    public Model dialTextureModel;
    public Model dialBaseModel; // RGBA
    public Model accentColorModel; // RGB
    public Model featureColorModel; // RGB
    /**
     * Tinted in drawScene with secondaryFeatureColor, not with popColor.
     */
    public Model popColorModel;
    public WatchHandsRenderer handModels;
    public GLUnicodeStringDynamicResize dateText;
    public DrawableModel dateShadow;
    public DrawableModel dialShadow;
    public DrawableModel ambientDialBackground;
    /**
     * Dial pattern: its flag picks a direct draw over the shader-type switch in drawScene, and
     * draw() rebuilds the dial base texture from it.
     */
    public StyleElement dorroVo = DorroVoCatalog.sunrayStyle;
    public StyleElement dialColor = DorroVoCatalog.greyStyle;
    public StyleElement handColor = DorroVoCatalog.translucentStyle;
    public StyleElement secondHandColor = DorroVoCatalog.translucentAltStyle;
    public StyleElement accentColor = DorroVoCatalog.blackStyle;
    /**
     * Tints the feature layer and the interactive date text; setHand also passes its color to the
     * complication list.
     */
    public StyleElement featureColor = DorroVoCatalog.blackAltStyle;
    public StyleElement secondaryFeatureColor = DorroVoCatalog.whiteStyle;
    /**
     * Used only for the hour and minute hand tips in drawHands.
     */
    public StyleElement popColor = DorroVoCatalog.whiteFlatStyle;
    /**
     * Replaced by setDialColor with 0.75 or 0.5; it is the alpha of the date and dial shadows in
     * interactive mode.
     */
    public float shadowAlpha = 0.75f;
    /**
     * Filled by transformHelper in surfaceCreated from each overlay's texture, then multiplied
     * with vpMatrix just before that overlay is drawn.
     */
    public final float[] accentTransform = new float[16];
    public final float[] featureTransform = new float[16];
    public final float[] popTransform = new float[16];
    /**
     * Setters raise these and draw() clears each with compareAndSet, so a pending change is
     * applied once on the next frame even when raised from another thread; starting true makes the
     * first frame build everything.
     */
    public final AtomicBoolean dorroVoChanged = new AtomicBoolean(true);
    public final AtomicBoolean accentModelChanged = new AtomicBoolean(true);
    public final AtomicBoolean handModelsChanged = new AtomicBoolean(true);
    public final AtomicBoolean secondHandChanged = new AtomicBoolean(true);
    public final AtomicBoolean accentColorChanged = new AtomicBoolean(true);
    /**
     * Day of month last written to dateText; -1 matches no real day, so the next drawDate rewrites
     * the text.
     */
    public int lastDay = -1;
    /**
     * Intro sprites, built in surfaceCreated and null before it, and set not to loop.
     */
    public AnimatedSprite backgroundSprite;
    public AnimatedSprite hourHandSprite;
    public AnimatedSprite minuteHandSprite;

    /**
     * Retrieve singleton for use
     */
    public static Classic3WatchFace getInstance() {
        return Classic3WatchFace.InstanceHolder.instance;
    }

    /**
     * introRunning covers the background sprite and handsIntroRunning the hand sprites; resetIntro
     * clears both.
     */
    public boolean introRunning = false;
    public boolean handsIntroRunning = false;


    /**
     * The fade is armed at the background intro's middle frame but advances only after the intro
     * ends, adding elapsedTime to sunrayElapsed until it reaches 1000 while sunrayAlpha rises from
     * 0 to 1.
     */
    public boolean sunrayFadeActive = false;
    public float sunrayAlpha = 0.0f;
    public long sunrayElapsed = 0;

    /**
     * Starts the intro only when neither part is running, so a repeated true does not restart it
     * mid-animation; false rewinds everything through resetIntro. The sprites from surfaceCreated
     * must exist.
     */
    public void setIntroAnimating(boolean enabled) {

        if (enabled) {
            if (!introRunning && !handsIntroRunning) {
                this.introRunning = true;
                this.handsIntroRunning = true;
                this.backgroundSprite.setAnimating(true);
                this.hourHandSprite.setAnimating(true);
                this.minuteHandSprite.setAnimating(true);
                // Raises the redraw rate for the animation; resetIntro or the end of the fade sets
                // it back to 1.
                setFramesPerSecond(20);
            }
        } else {
            resetIntro();
        }
    }

    /**
     * Rewrites the text only when the day changes, so most frames reuse it; ambient mode draws it
     * white and skips the shadow.
     */
    public final void drawDate(boolean ambient) {
        if (lastDay != time.get(time.DATE)) {
            lastDay = time.get(time.DATE);
            dateText.setText(String.valueOf(time.get(time.DATE)));
        }
        dateText.draw(!ambient ? featureColor.getColorRgba(0) : GLColor.WHITE_RGBA);
        if (!ambient) {
            dateShadow.draw(shadowAlpha);
        }
    }

    /**
     * Interactive mode draws back to front: dial base, feature, pop and accent overlays,
     * complications, tap feedback, date, hands, then the dial shadow on top; ambient draws only
     * its background, date and hands. mvpMatrix is shared scratch space, recomputed from vpMatrix
     * and the layer's transform before each layer.
     */
    public final void drawScene(boolean ambient) {
        if (!ambient) {
            //
            // Set up the MVP transformation
            //
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            //
            // Draw Classic Watchface
            //
            if (dorroVo.getFlag()) {
                // Flagged dial styles draw the base with the dial color's first RGBA through the
                // same program the NormalBlend case uses.
                ubermenschProgram21.draw(dialBaseModel, mvpMatrix, new float[][]{dialColor.getColorRgba(0)});
            } else {
                // Each channel array is color 0's RGB with component 0, 1 or 2 of color 1 as the
                // fourth value; the chosen program gets one, two or three of them.
                float[] channel0 = getColorChannels(dialColor, 0);
                float[] channel1 = getColorChannels(dialColor, 1);
                float[] channel2 = getColorChannels(dialColor, 2);
                // Pick the program by the dial color's shader type
                switch (dialColor.getShaderType()) {
                    case MultiplyBlend:
                        ubermenschProgram18.draw(dialBaseModel, this.mvpMatrix, new float[][]{channel0});
                        break;
                    case OverlayBlendAndMultiplyBlend:
                        ubermenschProgram29.draw(dialBaseModel, this.mvpMatrix, new float[][]{channel0, channel1});
                        break;
                    case ColorBlend:
                        ubermenschProgram1.draw(dialBaseModel, this.mvpMatrix, new float[][]{channel0});
                        break;
                    case NormalBlend:
                        ubermenschProgram21.draw(dialBaseModel, this.mvpMatrix, new float[][]{channel0});
                        break;
                    case ColorBlendAndMultiplyBlend:
                        ubermenschProgram6.draw(dialBaseModel, this.mvpMatrix, new float[][]{channel0, channel1});
                        break;
                    case ColorBlendAndOverlayBlendAndMultiplyBlend:
                        ubermenschProgram7.draw(dialBaseModel, this.mvpMatrix, new float[][]{channel0, channel1, channel2});
                        break;
                    // Any other shader type falls back to a single tint with channel0.
                    default:
                        texturedTintProgram.draw(dialBaseModel, mvpMatrix, channel0);
                }
            }
            // Render different elements using the tinting program from UbermenschProgram
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, featureTransform, 0);
            ubermenschProgram21.draw(featureColorModel, mvpMatrix, new float[][]{featureColor.getColorRgba(0)});

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, popTransform, 0);
            ubermenschProgram21.draw(popColorModel, mvpMatrix, new float[][]{secondaryFeatureColor.getColorRgba(0)});

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, accentTransform, 0);
            ubermenschProgram21.draw(accentColorModel, mvpMatrix, new float[][]{accentColor.getColorRgba(0)});

            // Complications come after the overlays so they are drawn above them.
            if (shouldDrawComplicationData()) {
                getComplicationList().drawComplicationData(ambient);
            }

            // Tap feedback needs a recorded tap and an id of zero or more; negative ids are
            // skipped.
            if (hasTapped && tappedComplicationId >= 0) {
                getComplicationList().getComplication(tappedComplicationId).drawTap();
            }

            // Draw the date
            drawDate(ambient);

            // Draw the hands
            drawHands(ambient);

            // Drawn after hands, this is not supposed to be under hands.
            dialShadow.draw(shadowAlpha);
        } else { // Ambient mode

            // Ambient dial background
            ambientDialBackground.draw();

            // Draw the date
            drawDate(ambient);

            // Draw the hands using the same handModels as interactive mode
            drawHands(ambient);
        }
    }

    // Implement method from GLWatchFace
    @Override
    public void draw(boolean ambient) {
        // Style changes are applied before the render-enable and preview checks, so they take
        // effect even on frames that draw nothing.
        super.draw(ambient);

        // Check if things have changed and need to be updated
        if (dorroVoChanged.compareAndSet(true, false)) {
            // New dial base built by StyleElementFactory from dorroVo with the ea_classic3/dial_
            // prefix and _base.png suffix.
            StringBuilder dialPath = StyleElementFactory.releaseAndNewBuilder(dialBaseModel, "ea_classic3/dial_");
            dialBaseModel = StyleElementFactory.createStyledModel(dorroVo, dialPath, "_base.png");
        }
        if (handModelsChanged.compareAndSet(true, false)) {
            // The hand color's flag picks white textures, otherwise silver; each old model's
            // materials are deleted before the model is replaced.
            String hourHandPath = handColor.getFlag() ? "ea_classic3/hand_hour_white.png" : "ea_classic3/hand_hour_silver.png";
            handModels.hourHandModel.deleteMaterials();
            handModels.hourHandModel = ModelLoader.createUnitQuadModel(hourHandPath);
            String minuteHandPath = handColor.getFlag() ? "ea_classic3/hand_minute_white.png" : "ea_classic3/hand_minute_silver.png";
            handModels.minuteHandModel.deleteMaterials();
            handModels.minuteHandModel = ModelLoader.createUnitQuadModel(minuteHandPath);
        }
        // Also sets the counter style of complications 0 and 1; the casts require both to use a
        // Classic3RangedRenderer, or a ClassCastException is thrown.
        if (secondHandChanged.compareAndSet(true, false)) {
            String secondHandPath = secondHandColor.getFlag() ? "ea_classic3/hand_second_white.png" : "ea_classic3/hand_second_silver.png";
            handModels.secondHandModel.deleteMaterials();
            handModels.secondHandModel = ModelLoader.createUnitQuadModel(secondHandPath);
            ((Classic3RangedRenderer) getComplicationList().getComplication(0)
                    .getRangedValueRenderer())
                    .setCounterStyle(secondHandColor);
            ((Classic3RangedRenderer) getComplicationList().getComplication(1)
                    .getRangedValueRenderer())
                    .setCounterStyle(secondHandColor);
        }
        if (accentModelChanged.compareAndSet(true, false)) {
            accentColorModel.deleteMaterials();
            // With complication 3 enabled the _6H accent texture is used; the choice is rechecked
            // only when accentModelChanged is raised.
            String accentString = (getComplicationList().isComplicationEnabled(3)) ? "ea_classic3/accent_color_6H.png" : "ea_classic3/accent_color.png";
            accentColorModel = ModelLoader.createUnitQuadModel(accentString);
        }
        // The accent color becomes the track style of complications 0 and 1, under the same
        // Classic3RangedRenderer requirement.
        if (accentColorChanged.compareAndSet(true, false)) {
            ((Classic3RangedRenderer) getComplicationList().getComplication(0)
                    .getRangedValueRenderer())
                    .setTrackStyle(
                            accentColor);
            ((Classic3RangedRenderer) getComplicationList().getComplication(1)
                    .getRangedValueRenderer())
                    .setTrackStyle(
                            accentColor);
        }

        if (!getRenderEnable()) {
            return;
        }

        // Preview mode skips the intro and the fade and draws the static scene.
        if (isPreviewMode) {
            drawScene(ambient);
            return;
        }

        //
        // Draw background in intro watchface
        //
        if (introRunning) {
            // A gap above 100 is passed as 0, so a long pause between frames does not advance the
            // sprite.
            backgroundSprite.update(elapsedTime > 100 ? 0 : elapsedTime);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            backgroundSprite.draw(mvpMatrix);
            // Example: with 40 frames the fade is armed on frame 20. If the middle frame is never
            // current on a drawn frame, the flag stays false and no fade follows.
            if (backgroundSprite.getCurrentFrameNumber() == backgroundSprite.getTotalFrames() / 2) {
                sunrayFadeActive = true;
            }
            // The intro ends on the last frame (index total - 1) because the sprite doesn't loop.
            // The frame rate then drops back to 1 fps once the sunray fade is also done, so later
            // frames redraw only once per second.
            if (backgroundSprite.getCurrentFrameNumber() == backgroundSprite.getTotalFrames() - 1) {
                backgroundSprite.setAnimating(false);
                introRunning = false;
                if (!sunrayFadeActive) {
                    setFramesPerSecond(1);
                }
            }

            //
            //  Draw animated hands in intro animation
            //
            if (handsIntroRunning) {
                // Nested in the background branch, so the hand sprites advance only while the
                // background intro is still running.
                hourHandSprite.update(elapsedTime > 100 ? 0 : elapsedTime);
                minuteHandSprite.update(elapsedTime > 100 ? 0 : elapsedTime);
                //
                // Hours
                //
                Matrix.setIdentityM(rotMatrix, 0);
                // Each hand sprite is rotated about Z by the live hour or minute angle, so the
                // animated hands point at the current time.
                Matrix.rotateM(rotMatrix, 0, hoursAngle, 0.0f, 0.0f, 1.0f);
                Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, initModelMatrix, 0);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                hourHandSprite.draw(mvpMatrix);
                //
                // Minutes
                //
                Matrix.setIdentityM(rotMatrix, 0);
                Matrix.rotateM(rotMatrix, 0, minutesAngle, 0.0f, 0.0f, 1.0f);
                Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, initModelMatrix, 0);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                minuteHandSprite.draw(mvpMatrix);

                //
                // Finished intro animation
                //
                if (hourHandSprite.getCurrentFrameNumber() == hourHandSprite.getTotalFrames() - 1) {
                    // Only the hour sprite's last frame ends the hands intro; both hand sprites
                    // are built with identical arguments.
                    handsIntroRunning = false;
                    hourHandSprite.setAnimating(false);
                    minuteHandSprite.setAnimating(false);
                }
            }
        }

        // While the background intro runs, only the sprites are drawn this frame.
        if (introRunning) {
            return;
        }

        //
        // Draw scene with sunrays fading in
        //
        if (sunrayFadeActive) {
            // Example: after frames adding up to 250 the alpha is at 250 of 1000 along the 0 to 1
            // range; on reaching 1000 the fade ends, sunrayElapsed resets for a later intro and
            // the rate returns to 1 fps.
            sunrayElapsed += elapsedTime;
            if (sunrayElapsed < 1000) {
                this.sunrayAlpha = MathUtilities.scaleValueToOtherRange(sunrayElapsed, 0, 1000.0f, 0.0f, 1.0f);
            } else {
                sunrayElapsed = 0;
                sunrayFadeActive = false;
                setFramesPerSecond(1);
            }
        }

        // Checked again because the block above may have just ended the fade, in which case this
        // frame draws directly.
        if (sunrayFadeActive) {
            // The full scene goes into an offscreen texture, which is then drawn as one quad with
            // sunrayAlpha so the whole face fades in as a single image.
            renderToTextureHelper.beginRenderingToTexture();
            drawScene(ambient);
            renderToTextureHelper.endRenderingToTexture();

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            texturedTintProgram.draw(dialTextureModel, mvpMatrix, sunrayAlpha);
        } else {
            drawScene(ambient);
        }
    }

    @Override
    public void surfaceCreated(Context context) {
        // Builds the GPU resources and restores saved styles; draw, resetIntro, setIntroAnimating
        // and destroy all use what is created here.
        super.surfaceCreated(context);

        ((ProgramComponent) AppComponent.database).blendRendererN.injectMembers(this);

        Log.i(TAG, "surfaceCreated()");

        setMovement(GLWatchFace.Movement.Quartz);

        // One helper positions every DrawableModel and overlay transform below.
        WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper(454);

        // Render to Texture Setup
        renderToTextureHelper = new RenderToTextureHelper(GLSystemProperties.screenWidthPx, GLSystemProperties.screenHeightPx);
        dialTextureModel = ModelLoader.createUnitQuadModel(renderToTextureHelper.getTexture());
        // Create Dial Base
        dialBaseModel = ModelLoader.createSpriteModel("ea_classic3/dial_sunray_base.png");

        accentColorModel = ModelLoader.createSpriteModel("ea_classic3/accent_color.png");
        featureColorModel = ModelLoader.createSpriteModel("ea_classic3/feature_color.png");
        popColorModel = ModelLoader.createSpriteModel("ea_classic3/pop_color.png");

        this.dateShadow = new DrawableModel(transformHelper, "ea_classic3/date_shadow.png", 164.5f, 0.5f);
        this.dialShadow = new DrawableModel(transformHelper, "ea_classic3/dial_shadow.png", 0f, 0f);
        transformHelper.createTransformForTexture(accentTransform, accentColorModel);
        transformHelper.createTransformForTexture(featureTransform, featureColorModel);
        transformHelper.createTransformForTexture(popTransform, popColorModel);

        ambientDialBackground = new DrawableModel(transformHelper, "ea_classic3/ambient_dial_background.png", 0f, 0f);

        handModels = new WatchHandsRenderer();
        handModels.secondAngle = 7f;
        handModels.secondAngleSet = true;
        handModels.setMinuteAngle(6f);
        handModels.setHourAngle(4f);

        handModels.setDialModel("ea_classic3/hand_cap.png");
        handModels.setMinutePopModel("ea_classic3/hand_minute_tip.png", -38f);
        handModels.setHourPopModel("ea_classic3/hand_hour_tip.png", -38f);
        handModels.setSecondHandModels("ea_classic3/hand_second_white.png", 51f,
                "ea_classic3/hand_second_shadow.png", 53f);

        // Silver hour and minute textures are the initial set; draw() switches to white when the
        // hand color's flag is set.
        handModels.setHandModels("ea_classic3/hand_minute_silver.png", 41f,
                "ea_classic3/hand_minute_shadow.png", 44f,
                "ea_classic3/hand_hour_silver.png", 31f,
                "ea_classic3/hand_hour_shadow.png", 34f,
                "ea_classic3/ambient_minute_hand.png", "ea_classic3/ambient_hour_hand.png");

        // Create default date string and update it to current date
        dateText = new GLUnicodeStringDynamicResize();
        dateText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        dateText.setPositionWorldUnits(1.4449339f, 0);
        dateText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0,
                0.057268724f,
                0.04405286f));
        // Initial text; lastDay is reset below so drawDate rewrites it on the first frame.
        dateText.setText(String.valueOf(time.get(time.DATE)));

        // Create the intro watchface
        backgroundSprite = new AnimatedSprite(TextureLoader.getInstance().createTexture(
                "ea_classic3/intro_animation_background.png"), 200, 200, 8, 5, 35);
        hourHandSprite = new AnimatedSprite(TextureLoader.getInstance().createTexture(
                "ea_classic3/intro_animation_hour_hand.png"), 200, 200, 10, 2, 20);
        minuteHandSprite = new AnimatedSprite(TextureLoader.getInstance().createTexture(
                "ea_classic3/intro_animation_minute_hand.png"), 200, 200, 10, 2, 20);

        // Without looping, draw() can detect the end of each sprite by its last frame.
        backgroundSprite.setDoesLoop(false);
        hourHandSprite.setDoesLoop(false);
        minuteHandSprite.setDoesLoop(false);


        // Rewinds the new sprites and sets 1 fps, so the face starts static.
        resetIntro();

        lastDay = -1;

        // Set style from SharedPreference
        Classic3Config classic3Config =
                Classic3Config.getInstance(context);
        // Saved style ids come from JSON in shared preferences; a null or empty string gives a
        // default StyleIds, and an id left null keeps that field's default style.
        String jsonFromSharedPrefs = classic3Config.getJsonFromSharedPrefs();
        classic3Config.styleIds = jsonFromSharedPrefs != null && !jsonFromSharedPrefs.isEmpty()
                ? DataAcquirer.getInstance().gson.fromJson(jsonFromSharedPrefs, Classic3Config.StyleIds.class)
                : classic3Config.new StyleIds();
        StyleElementFactory.newBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(classic3Config.styleIds)).toString();
        DorroVoCatalog styleCatalog = new DorroVoCatalog(classic3Config.applicationContext);
        // Each id is looked up in its own catalog list; an unknown id returns null and leaves the
        // current style unchanged. The setters run on the getInstance() singleton.
        String styleId = classic3Config.styleIds.dorroVoId;

        if (styleId != null) {
            StyleElement dorroVoElement = styleCatalog.getStyleElementFromId(styleCatalog.getStyleList("dial_styleable"), styleId);
            if (dorroVoElement != null) {
                getInstance().setDorroVo(dorroVoElement);
            }
        }
        styleId = classic3Config.styleIds.dialColorId;
        if (styleId != null) {
            StyleElement dorroVoElement = styleCatalog.getDialColorFromId(styleId);
            if (dorroVoElement != null) {
                getInstance().setDialColor(dorroVoElement);
            }
        }
        styleId = classic3Config.styleIds.handColorId;
        if (styleId != null) {
            StyleElement handStyleElement = styleCatalog.getHandColorFromId(styleId);;
            if (handStyleElement != null) {
                getInstance().setHandColor(handStyleElement);
            }
        }
        // handStyleId goes to setLogo, which sets the second hand color.
        styleId = classic3Config.styleIds.handStyleId;
        if (styleId != null) {
            StyleElement handStyleElement = styleCatalog.getStyleElementFromId(styleCatalog.getStyleList("hand_colorable_2"), styleId);
            if (handStyleElement != null) {
                getInstance().setLogo(handStyleElement);
            }
        }
        styleId = classic3Config.styleIds.accentColorId;
        if (styleId != null) {
            StyleElement accentStyleElement = styleCatalog.getStyleElementFromId(styleCatalog.getStyleList("accent_colorable"), styleId);
            if (accentStyleElement != null) {
                getInstance().setAccentColor(accentStyleElement);
            }
        }
        // featureStyleId goes to setHand, which sets the feature color, and secondFeatureStyleId
        // goes to setBezel below, which sets the secondary feature color.
        styleId = classic3Config.styleIds.featureStyleId;
        if (styleId != null) {
            StyleElement featureStyleElement = styleCatalog.getStyleElementFromId(styleCatalog.getStyleList("feature_colorable"), styleId);
            if (featureStyleElement != null) {
                getInstance().setHand(featureStyleElement);
            }
        }
        styleId = classic3Config.styleIds.secondFeatureStyleId;
        if (styleId != null) {
            StyleElement bezelStyleElement = styleCatalog.getStyleElementFromId(styleCatalog.getStyleList("feature_colorable_2"), styleId);
            if (bezelStyleElement != null) {
                getInstance().setBezel(bezelStyleElement);
            }
        }
        styleId = classic3Config.styleIds.popStyleId;
        if (styleId != null) {
            StyleElement popStyleElement = styleCatalog.getStyleElementFromId(styleCatalog.getStyleList("pop_colorable"), styleId);
            if (popStyleElement != null) {
                getInstance().setPopColor(popStyleElement);
            }
        }
        // Forces texture rebuilds on the next draw even if no saved id applied, since the models
        // above were just built with default textures.
        dorroVoChanged.set(true);
        handModelsChanged.set(true);
        accentModelChanged.set(true);
        secondHandChanged.set(true);
    }

    /**
     * Stops all three sprites and rewinds them to frame 0, clears the intro and fade flags and
     * sets 1 fps.
     */
    public final void resetIntro() {
        this.introRunning = false;
        this.handsIntroRunning = false;
        this.sunrayFadeActive = false;
        setFramesPerSecond(1);
        backgroundSprite.setAnimating(false);
        backgroundSprite.setCurrentFrameNumber(0);
        hourHandSprite.setAnimating(false);
        hourHandSprite.setCurrentFrameNumber(0);
        minuteHandSprite.setAnimating(false);
        minuteHandSprite.setCurrentFrameNumber(0);
    }

    @Override
    public void prepareForComplicationPreviewScreenshot() {
        // Acts only while the intro runs, so a screenshot shows the static face.
        if (introRunning) {
            this.introRunning = false;
            this.handsIntroRunning = false;
            this.sunrayFadeActive = false;
            resetIntro();
        }
    }

    @Override
    public void setAccentColor(StyleElement styleElement) {
        this.accentColor = styleElement;
        accentColorChanged.set(true);
    }

    @Override
    public void setDialColor(StyleElement styleElement) {
        // No rebuild flag is needed because drawScene reads dialColor every frame; a flagged dial
        // color gets shadow alpha 0.75, any other 0.5.
        this.dialColor = styleElement;
        this.shadowAlpha = dialColor.getFlag() ? 0.75f : 0.5f;
    }

    @Override
    public void setDorroVo(StyleElement styleElement) {
        this.dorroVo = styleElement;
        dorroVoChanged.set(true);
    }

    @Override
    public void setHandColor(StyleElement styleElement) {
        this.handColor = styleElement;
        handModelsChanged.set(true);
    }

    @Override
    public void setPopColor(StyleElement styleElement) {
        this.popColor = styleElement;
    }

    @Override
    public void setHand(StyleElement styleElement) {
        this.featureColor = styleElement;
        // Also passes the color to the complication list.
        getComplicationList().setComplicationsColor(styleElement.getColorRgba());
    }

    @Override
    public void setBezel(StyleElement styleElement) {
        this.secondaryFeatureColor = styleElement;
    }

    @Override
    public void setLogo(StyleElement styleElement) {
        // Second hand color; once draw() consumes secondHandChanged it also becomes the counter
        // style of the ranged complications.
        this.secondHandColor = styleElement;
        secondHandChanged.set(true);
    }

    public final void drawHands(boolean ambient) {
        // Hour and minute hands use handColor, their tips popColor and the second hand
        // secondHandColor; the cap is drawn last so it sits above all hands.
        handModels.drawHourHand(hoursAngle, ambient, handColor.getColorRgba(), handColor.getShaderType());
        handModels.drawHourPop(hoursAngle, ambient, popColor);

        handModels.drawMinuteHand(minutesAngle, ambient, handColor.getColorRgba(), handColor.getShaderType());
        handModels.drawMinutePop(minutesAngle, ambient, popColor);

        handModels.drawSecondHand(secondsAngle, ambient, secondHandColor.getColorRgba(), secondHandColor.getShaderType());

        handModels.drawDial(ambient);
    }

    @Override
    public StyleElement getDorroVo() {
        return this.dorroVo;
    }

    @Override
    public StyleElement getDialColor() {
        return this.dialColor;
    }

    @Override
    public StyleElement getHandColor() {
        return this.handColor;
    }

    @Override
    public StyleElement getLogo() {
        return secondHandColor;
    }

    @Override
    public StyleElement getAccentColor() {
        return this.accentColor;
    }

    @Override
    public StyleElement getHand() {
        return this.featureColor;
    }

    @Override
    public StyleElement getBezel() {
        return secondaryFeatureColor;
    }

    @Override
    public StyleElement getPopColor() {
        return this.popColor;
    }

    /**
     * Example: color 0 = {0.2, 0.4, 0.6, 1} and color 1 = {0.1, 0.5, 0.9, 1} with channel 1 give
     * {0.2, 0.4, 0.6, 0.5}.
     */
    public final float[] getColorChannels(StyleElement styleElement, int channel) {
        return new float[]{
                styleElement.getColorRgba(0)[0],
                styleElement.getColorRgba(0)[1],
                styleElement.getColorRgba(0)[2],
                styleElement.getColorRgba(1)[channel]
        };
    }

    @Override
    public void destroy() {
        // Frees the intro sprite textures after the base cleanup; the sprites must exist, so
        // surfaceCreated must have run.
        super.destroy();

        Sprite.deleteTexture(backgroundSprite);
        Sprite.deleteTexture(hourHandSprite);
        Sprite.deleteTexture(minuteHandSprite);
    }

    /*
 * Pattern for implementing singleton
 * Thread safe
 * Lazy loading
 * No need synchronization
 */
    private static class InstanceHolder {
        public static final Classic3WatchFace instance = new Classic3WatchFace();
    }
}
