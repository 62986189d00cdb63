/*
 * Renders a styled analog watch face with OpenGL. surfaceCreated injects shader programs, loads
 * dial, logo, markings, index, gorge and hand textures, and restores saved dial color, dial style,
 * accent and hand choices from shared preferences. Each setter stores a new StyleElement and
 * raises an AtomicBoolean flag, and draw consumes the flags with compareAndSet, rebuilding models
 * and cached colors before drawing. draw then takes one of three paths: an intro animation, an
 * interactive path that combines the dial style with a gorge tint through render-to-texture
 * targets, or an ambient path with plain textures.
 */
package app.watchface.dial;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.StyleOptions;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.RenderToTextureHelper;
import com.solrerio.engine.Texture;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.MultiplyBlendTextureAndOverlayBlendTextureProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.util.concurrent.atomic.AtomicBoolean;

import com.solrerio.common.util.StyleElementFactory;
import engine.program.component.ProgramComponent;
import app.style.WatchHandsRenderer;
import app.watchface.WatchFaceBase;
import app.watchface.util.AppComponent;

public class DialWatchFace extends WatchFaceBase implements Styleable.DialColorable,
        Styleable.DialStyleable, Styleable.AccentColorable, Styleable.HandColorable {

    public static final String TAG = "d";

    /**
     * Holder class idiom: the JVM creates INSTANCE when DialFaceHolder is first touched in
     * getInstance, and class initialization runs once even with concurrent callers.
     */
    private static class DialFaceHolder {
        public static final DialWatchFace INSTANCE = new DialWatchFace();
    }

    public static DialWatchFace getInstance() {
        return DialFaceHolder.INSTANCE;
    }

    /**
     * Shader programs set by member injection in surfaceCreated. draw and the helpers below call
     * them without null checks, so they must be set before the first frame.
     */
    public TexturedTintProgram texturedTintProgram;
    public TexturedProgram texturedProgram;
    public UbermenschProgram ubermenschTextureProgram;
    public UbermenschProgram ubermenschOutlineProgram;
    public UbermenschProgram ubermenschColorProgram;
    public UbermenschProgram ubermenschTripleColorProgram;
    public UbermenschProgram ubermenschReversePairProgram;
    public UbermenschProgram ubermenschDualColorProgram;
    public UbermenschProgram ubermenschSwapColorProgram;
    public UbermenschProgram ubermenschTriColorAltProgram;
    public MultiplyBlendTextureAndOverlayBlendTextureProgram multiplyBlendProgram;

    /**
     * Quad models and textures created in surfaceCreated. draw later replaces dialBaseModel and
     * indexModel when the dial style or dial color flag is raised, deleting the old model's
     * materials first.
     */
    public Model dialBaseModel;
    public Model logoModel;
    public Model markingsModel;
    public Model indexModel;
    public Texture gorgeLightTexture;
    public Texture gorgeShadowTexture;
    public Model ambientBackgroundModel;
    public Model ambientIndexModel;
    public Model introMarkingsModel;
    public Model introMarkingsShadowModel;

    /**
     * assigned style elements to render
     */
    public StyleElement dialColor = DigitalStyleCatalog.navyStyle;
    /**
     * These defaults stand until surfaceCreated resolves a saved id or a setter replaces them.
     * dorroVo is passed to StyleElementFactory.createStyledModel with the dial_base_ path prefix
     * to build the dial base.
     */
    public StyleElement dorroVo = DigitalStyleCatalog.sunrayStyle;
    public StyleElement accentColor = DigitalStyleCatalog.whiteStyle;
    public StyleElement handColor = DigitalStyleCatalog.whiteStyle;

    /**
     * Color arrays cached from accentColor and handColor when their flags are consumed. They stay
     * null until the first draw consumes the flags, and during the intro their alpha component
     * (index 3) is overwritten with the fade value.
     */
    public float[] accentColorRgba;
    public float[] handColorRgba;

    /**
     * Two screen-sized offscreen targets, each with a unit quad built on its texture. They let
     * draw render the dial in one pass and draw that result again in a second pass with another
     * program.
     */
    public RenderToTextureHelper overlayRenderTarget;
    public Model overlayTextureQuad;

    public RenderToTextureHelper baseRenderTarget;
    public Model baseTextureQuad;

    /**
     * Model matrices computed once in surfaceCreated by WatchFaceTransformHelper; draw multiplies
     * them with vpMatrix into mvpMatrix.
     */
    public final float[] logoMatrix = new float[16];
    public final float[] markingsMatrix = new float[16];
    public final float[] indexMatrix = new float[16];
    public final float[] ambientIndexMatrix = new float[16];

    /**
     * Gorge tint parameters passed to multiplyBlendProgram. Whenever the dial color flag is
     * consumed, draw replaces them with components 0 and 1 of the dial color's slot 3.
     */
    public float dialAlpha = 1.0f;
    public float dialGlow = 0.8f;

    /**
     * The flags start true so the first draw builds every style-dependent model and color. Setters
     * raise them and draw clears each with compareAndSet, so each change is applied once. A flag
     * raised after draw has cleared it stays set for the next frame.
     */
    public final AtomicBoolean dorroVoChanged = new AtomicBoolean(true);
    public final AtomicBoolean dialColorChanged = new AtomicBoolean(true);
    public final AtomicBoolean accentColorChanged = new AtomicBoolean(true);
    public final AtomicBoolean handColorChanged = new AtomicBoolean(true);

    /**
     * Created in surfaceCreated. Every path draws all three hands except the one where the intro
     * is pending but not running.
     */
    public WatchHandsRenderer handsRenderer;

    @Override
    public void surfaceCreated(Context context) {
        // Runs the base setup first. The program injection that follows must finish before draw,
        // which calls those programs directly.
        super.surfaceCreated(context);

        ((ProgramComponent) AppComponent.database).multiplyOverlayRenderer.injectMembers(this);

        Log.i(TAG, "surfaceCreated()");
        // Clearing introDone lets the intro play again for each new surface.
        setMovement(GLWatchFace.Movement.Quartz);
        introDone = false;
        surfaceReady = true;

        introDone = false;

        // Both targets span the full screen in pixels, and each quad is built around its target's
        // texture so draw can reuse a rendered pass as a model.
        baseRenderTarget = new RenderToTextureHelper(GLSystemProperties.screenWidthPx, GLSystemProperties.screenHeightPx);
        baseTextureQuad = ModelLoader.createUnitQuadModel(baseRenderTarget.getTexture());

        overlayRenderTarget = new RenderToTextureHelper(GLSystemProperties.screenWidthPx, GLSystemProperties.screenHeightPx);
        overlayTextureQuad = ModelLoader.createUnitQuadModel(overlayRenderTarget.getTexture());

        handsRenderer = new WatchHandsRenderer();
        handsRenderer.hiddenAngle = -16f;

        String styleName = "ea_digital3";
        // Hand textures come from the ea_digital3 folder. The minute and hour image paths are
        // passed a second time as the last two arguments of setHandModels.
        handsRenderer.setSecondHandModels(styleName + "/hand_second.png", -127f, styleName
                + "/hand_second_shadow.png", -127f);
        handsRenderer.setHandModels(styleName + "/hand_minute.png", -127f, styleName
                + "/hand_minute_shadow.png", -127f, styleName + "/hand_hour.png", -139f, styleName
                + "/hand_hour_shadow.png", -139f, styleName + "/hand_minute.png", styleName + "/hand_hour.png");

        WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper(454f);

        // dialBaseModel starts from the sunray texture, matching the default dorroVo. The first
        // draw replaces it because dorroVoChanged starts true, and it replaces indexModel the same
        // way through dialColorChanged.
        dialBaseModel = ModelLoader.createUnitQuadModel("ea_digital3/dial_base_sunray.png");
        logoModel = ModelLoader.createUnitQuadModel("ea_digital3/logo.png");
        markingsModel = ModelLoader.createUnitQuadModel("ea_digital3/markings.png");
        indexModel = ModelLoader.createUnitQuadModel("ea_digital3/index_dark.png");
        gorgeLightTexture = TextureLoader.getInstance().createTexture("ea_digital3/gorge_light.png");
        gorgeShadowTexture = TextureLoader.getInstance().createTexture("ea_digital3/gorge_shadow.png");

        /* intro animation textures */
        introMarkingsModel = ModelLoader.createUnitQuadModel("ea_digital3/markings_intro.png");
        introMarkingsShadowModel = ModelLoader
                .createUnitQuadModel("ea_digital3/markings_intro_shadow.png");

        /* update model matrices */
        transformHelper.createTransformForTexture(indexMatrix, indexModel, 0.0f, 0.0f);
        // The index, logo and markings matrices are built from the models loaded above, with zero
        // x and y offsets for each.
        transformHelper.createTransformForTexture(logoMatrix, logoModel, 0.0f, 0.0f);
        transformHelper.createTransformForTexture(markingsMatrix, markingsModel, 0.0f, 0.0f);

        // draw uses the ambient background and index textures only when ambient is true; the
        // markings and logo models are reused there without tint.
        ambientBackgroundModel = ModelLoader.createUnitQuadModel("common/dial_white_454.png");
        ambientIndexModel = ModelLoader.createUnitQuadModel("ea_digital3/ambient_index.png");

        transformHelper.createTransformForTexture(ambientIndexMatrix, ambientIndexModel, 0f, 0f);

        /* load saved styles */

        StyleOptions styleOptions;
        // Saved style ids are read from shared preferences as JSON. Null or empty JSON yields a
        // SavedStyleIds built with null; otherwise Gson fills one from the text.
        DigitalStyleConfigs manager = DigitalStyleConfigs.getInstance(context);
        String jsonData = manager.getJsonFromSharedPrefs();
        if (null == jsonData || jsonData.isEmpty()) {
            manager.settings = manager.new SavedStyleIds(null);
        } else {
            DigitalStyleConfigs.SavedStyleIds savedStyleIds = DataAcquirer.getInstance().gson
                    .fromJson(jsonData, DigitalStyleConfigs.SavedStyleIds.class);
            manager.settings = savedStyleIds;
        }

        String trace = "JSON: " + DataAcquirer.getInstance().gson.toJson(manager.settings);

        /* available styles */
        styleOptions = new DigitalStyleCatalog(manager.applicationContext);

        /* resolve deserialized dial color id */
        if (null != manager.settings.dialColorId) {
            // Each saved id is applied only if it is present and the catalog knows it; an unknown
            // id leaves the default. Results go through the singleton's setters, which raise the
            // matching change flag.
            StyleElement element = styleOptions.getDialColorFromId(manager.settings.dialColorId);
            if (null != element) {
                DialWatchFace.getInstance().setDialColor(element);
            }
        }

        /* resolve deserialized dial style id */
        if (null != manager.settings.dorroVoId) {
            // Dial style ids are looked up in the dial_styleable list and accent ids in the
            // accent_colorable list. Dial and hand colors use their own lookup methods.
            StyleElement element = styleOptions.getStyleElementFromId(
                    styleOptions.getStyleList("dial_styleable"), manager.settings.dorroVoId);
            if (null != element) {
                DialWatchFace.getInstance().setDorroVo(element);
            }
        }

        /* resolve deserialized accent color id */
        if (null != manager.settings.accentColorId) {
            StyleElement element = styleOptions.getStyleElementFromId(
                    styleOptions.getStyleList("accent_colorable"),
                    manager.settings.accentColorId);
            if (null != element) {
                DialWatchFace.getInstance().setAccentColor(element);
            }
        }

        /* resolve deserialized hand color id */
        if (null != manager.settings.handColorId) {
            StyleElement element = styleOptions.getHandColorFromId(manager.settings.handColorId);
            if (null != element) {
                DialWatchFace.getInstance().setHandColor(element);
            }
        }

        /* apply styles */
        dialColorChanged.set(true);
        // All four flags are raised even when nothing was restored, so the next draw also builds
        // models and colors for the defaults.
        dorroVoChanged.set(true);
        accentColorChanged.set(true);
        handColorChanged.set(true);
    }

    /**
     * style-specific intro data
     */
    public boolean surfaceReady = false;
    /**
     * The intro path runs only when the face is interactive, the base reports the surface created
     * and introDone is false. It advances only while introRunning is true.
     */
    public boolean introDone = false;
    public boolean introRunning = false;

    /**
     * fadeInAlpha fades the dial in over the first 750 ms. indexFadeAlpha fades the index, accent
     * and hands over the next 750 ms. The four intro values drive the markings transform.
     * introElapsedMs accumulates elapsedTime and is reset to 0 when the intro ends.
     */
    public float fadeInAlpha = 0.0f;
    public float indexFadeAlpha = 0.0f;
    public float introRotation;
    public float introTranslateY;
    public float introScale;
    public float introAlpha;
    public long introElapsedMs = 0;

    @Override
    public void draw(boolean ambient) {
        super.draw(ambient);

        // Style flags are consumed before the render-enable check, so changes made while rendering
        // is disabled still reach the models and cached colors.
        if (dorroVoChanged.compareAndSet(true, false)) {
            // The old dial base's materials are deleted before the replacement is built from the
            // current dorroVo.
            Model.deleteMaterials(this.dialBaseModel);
            this.dialBaseModel = StyleElementFactory.createStyledModel(dorroVo, new StringBuilder("ea_digital3/dial_base_"), ".png");
        }
        if (dialColorChanged.compareAndSet(true, false)) {
            Model.deleteMaterials(this.indexModel);
            // Maps the dial color id to an index. Black, grey, navy, khaki and red select the dark
            // index texture; any other id yields -1 and selects the light one. Example: "navy"
            // gives 2 and loads index_dark.png.
            int index= 0;
            switch(dialColor.getId()) {
                case "black": index = 0; break;
                case "grey": index = 1; break;
                case "navy": index = 2; break;
                case "khaki": index = 3; break;
                case "red": index = 4; break;
                default: index = -1; break;
            }
            switch (index) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    indexModel = ModelLoader.createUnitQuadModel("ea_digital3/index_dark.png");
                    break;
                default:
                    indexModel = ModelLoader.createUnitQuadModel("ea_digital3/index_light.png");
                    break;
            }
            // Glow and alpha for drawWithGorgeTint come from components 0 and 1 of the dial
            // color's slot 3.
            this.dialGlow = this.dialColor.getColorRgba(3)[0];
            this.dialAlpha = this.dialColor.getColorRgba(3)[1];
        }
        if (accentColorChanged.compareAndSet(true, false)) {
            // The accent color is pushed to complication text, titles, icons, progress bars and
            // tracks, then cached for the intro's fade.
            getComplicationList().setComplicationsTextAndTitleColor(accentColor.getColorRgba());
            getComplicationList().setComplicationsIconColor(accentColor.getColorRgba());
            getComplicationList().setProgressBarColor(accentColor.getColorRgba());
            getComplicationList().setComplicationsTrackColor(accentColor.getColorRgba());
            accentColorRgba = accentColor.getColorRgba();
        }
        if (handColorChanged.compareAndSet(true, false)) {
            // Cached for the intro path, which writes its alpha; the steady path passes handColor
            // itself.
            handColorRgba = handColor.getColorRgba();
        }

        if (!getRenderEnable()) {
            return;
        }

        // Worked case: interactive, surface created, intro not done and introRunning false draws
        // only the styled dial base. The same case with introRunning true draws the full intro
        // frame.
        boolean shouldDoIntroAnimation = !ambient && surfaceBeenCreated && !introDone;
        if (shouldDoIntroAnimation) {
            if (introRunning) {
                introElapsedMs += elapsedTime;
                // Transform values follow the 0 to 1500 ms window with the ranges given: rotation
                // 0 to 90, vertical offset -100 to 0, scale 567 to 240, shadow alpha 0 to 0.75.
                // Past 1500 ms they keep the last computed values for the final frame.
                if (introElapsedMs <= 1500f) { // transform interpolation
                    introRotation = MathUtilities.scaleValueToOtherRange(introElapsedMs, 0f, 1500f, 0f, 90f);
                    introTranslateY = MathUtilities.scaleValueToOtherRange(introElapsedMs, 0f, 1500f, -100f, 0f);
                    introScale = MathUtilities.scaleValueToOtherRange(introElapsedMs, 0f, 1500f, 567f, 240f);
                    introAlpha = MathUtilities.scaleValueToOtherRange(introElapsedMs, 0f, 1500f, 0f, 0.75f);
                }
                // Two fade phases split the window. At 500 ms fadeInAlpha is computed while index,
                // accent and hand alpha stay 0. At 1200 ms the second branch maps 750 to 1500 onto
                // indexFadeAlpha and writes it into the accent and hand alpha components.
                if (introElapsedMs <= 750f) { // first-half alpha fade-in
                    fadeInAlpha = MathUtilities.scaleValueToOtherRange(introElapsedMs, 0f, 750f, 0f, 1f);
                    indexFadeAlpha = 0;
                    accentColorRgba[3] = 0f;
                    handColorRgba[3] = 0f;
                } else if (introElapsedMs > 750f && introElapsedMs <= 1500f) { // second-half index, accent and hand fade-in
                    indexFadeAlpha = MathUtilities.scaleValueToOtherRange(introElapsedMs, 750f, 1500f, 0f, 1f);
                    accentColorRgba[3] = indexFadeAlpha;
                    handColorRgba[3] = indexFadeAlpha;
                } else if (introElapsedMs > 1500f) { // conclude
                    // On the first frame past 1500 ms the intro ends. Elapsed time resets,
                    // introDone keeps later frames off this path, and setFramesPerSecond(1) is
                    // called. This frame still draws with the values left from the previous frame.
                    introElapsedMs = 0;
                    introDone = true;
                    introRunning = false;
                    setFramesPerSecond(1);
                }

                // mvpMatrix is a shared scratch matrix that drawWithGorgeTint also overwrites, so
                // each draw below first recomputes it from vpMatrix and the model matrix.
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                drawModelWithStyle(dialBaseModel, mvpMatrix, dialColor);

                // The dial color's flag sets the pass order. When set, the gorge tint goes into
                // the base target, and that result is drawn with the dial style into the overlay
                // target. Otherwise the style goes into the base target and the gorge tint into
                // the overlay. Either way the overlay reaches the screen faded by fadeInAlpha,
                // over the styled dial base drawn above.
                if (dialColor.getFlag()) {
                    baseRenderTarget.beginRenderingToTexture();
                    drawWithGorgeTint(dialBaseModel);
                    baseRenderTarget.endRenderingToTexture();
                    overlayRenderTarget.beginRenderingToTexture();
                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                    drawModelWithStyle(baseTextureQuad, mvpMatrix, dialColor);
                    overlayRenderTarget.endRenderingToTexture();
                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                    texturedTintProgram.draw(overlayTextureQuad, mvpMatrix, fadeInAlpha);
                } else {
                    baseRenderTarget.beginRenderingToTexture();
                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                    drawModelWithStyle(dialBaseModel, mvpMatrix, dialColor);
                    baseRenderTarget.endRenderingToTexture();
                    overlayRenderTarget.beginRenderingToTexture();
                    drawWithGorgeTint(baseTextureQuad);
                    overlayRenderTarget.endRenderingToTexture();
                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                    texturedTintProgram.draw(overlayTextureQuad, mvpMatrix, fadeInAlpha);
                }

                // The index fades with indexFadeAlpha. The logo uses the cached accent array,
                // whose alpha the fade phases set.
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, indexMatrix, 0);
                texturedTintProgram.draw(indexModel, mvpMatrix, indexFadeAlpha);

                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, logoMatrix, 0);
                ubermenschColorProgram.draw(logoModel, mvpMatrix,
                        new float[][]{accentColorRgba}); // intro draw

                // Hands use the cached hand array with its alpha component as opacity, in normal
                // blend, so they fade in together with the index.
                handsRenderer.drawHourHand(this.hoursAngle, false, handColorRgba, handColorRgba[3], StyleElement.ShaderType.NormalBlend);
                handsRenderer.drawMinuteHand(this.minutesAngle, false, handColorRgba, handColorRgba[3], StyleElement.ShaderType.NormalBlend);
                handsRenderer.drawSecondHand(this.secondsAngle, false, handColorRgba, handColorRgba[3], StyleElement.ShaderType.NormalBlend);

                { // intro marking animation
                    // Android's Matrix post-multiplies, so vertices are scaled first, then rotated
                    // about z by introRotation degrees, then offset vertically, with one factor
                    // for both scale and offset. The shadow gets the offset and introAlpha; the
                    // markings use the same rotation and scale without the offset, in the accent
                    // color.
                    Matrix.setIdentityM(mMatrix, 0);
                    Matrix.translateM(mMatrix, 0, 0f, introTranslateY * 0.008810572f, 0f);
                    Matrix.rotateM(mMatrix, 0, introRotation, 0f, 0f, 1f);
                    Matrix.scaleM(mMatrix, 0, introScale * 0.008810572f, introScale * 0.008810572f, 1f);
                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                    texturedTintProgram.draw(introMarkingsShadowModel, mvpMatrix, introAlpha); // intro shadow draw

                    Matrix.setIdentityM(mMatrix, 0);
                    Matrix.rotateM(mMatrix, 0, introRotation, 0f, 0f, 1f);
                    Matrix.scaleM(mMatrix, 0, introScale * 0.008810572f, introScale * 0.008810572f, 1f);
                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                    ubermenschColorProgram.draw(introMarkingsModel, mvpMatrix,
                            new float[][]{accentColor.getColorRgba()}); // intro markings in accent color
                }
            } else {
                // Until the intro starts running, only the styled dial base is drawn.
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                drawModelWithStyle(dialBaseModel, mvpMatrix, dialColor);
            }
        } else {
            if (!ambient) {
                // Same two pass orders as the intro, but the second pass goes straight to the
                // screen, so only the base target is used.
                if (dialColor.getFlag()) {
                    baseRenderTarget.beginRenderingToTexture();
                    drawWithGorgeTint(dialBaseModel);
                    baseRenderTarget.endRenderingToTexture();
                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                    drawModelWithStyle(baseTextureQuad, mvpMatrix, dialColor);
                } else {
                    baseRenderTarget.beginRenderingToTexture();
                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                    drawModelWithStyle(dialBaseModel, mvpMatrix, dialColor);
                    baseRenderTarget.endRenderingToTexture();
                    drawWithGorgeTint(baseTextureQuad);
                }
            } else {
                // Ambient mode skips the offscreen passes and draws the ambient background tinted
                // with GLColor.BLACK_RGBA.
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                texturedTintProgram.draw(ambientBackgroundModel, mvpMatrix, GLColor.BLACK_RGBA);
            }

            // Index, markings and logo share one layout: accent-tinted or styled textures in
            // interactive mode, ambient or untinted textures in ambient mode.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, indexMatrix, 0);
            if (!ambient) {
                texturedProgram.draw(indexModel, mvpMatrix);
            } else {
                texturedProgram.draw(ambientIndexModel, mvpMatrix);
            }

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, markingsMatrix, 0);
            if (!ambient) {
                ubermenschColorProgram.draw(markingsModel, mvpMatrix, new float[][]{accentColor.getColorRgba()});
            } else {
                texturedProgram.draw(markingsModel, mvpMatrix);
            }

            if (!ambient) {
                // In interactive mode the logo is drawn only when complication 0 is disabled.
                if (!getComplicationList().isComplicationEnabled(0)) {
                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, logoMatrix, 0);
                    ubermenschColorProgram
                            .draw(logoModel, mvpMatrix, new float[][]{accentColor.getColorRgba()});
                }
            } else {
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, logoMatrix, 0);
                texturedProgram.draw(logoModel, mvpMatrix);
            }
            if (!ambient) {
                // Complication data is drawn only when shouldDrawComplicationData is set. A tap
                // highlight needs hasTapped and a non-negative id, so an id of -1 draws none.
                if (shouldDrawComplicationData) {
                    getComplicationList().drawComplicationData();
                }
                if (hasTapped && tappedComplicationId >= 0) {
                    getComplicationList().getComplication(tappedComplicationId).drawTap();
                }
            }
            // On the steady paths the hands get the ambient flag and the handColor style rather
            // than the cached array.
            handsRenderer.drawHourHand(hoursAngle, ambient, handColor);
            handsRenderer.drawMinuteHand(minutesAngle, ambient, handColor);
            handsRenderer.drawSecondHand(secondsAngle, ambient, handColor);
        }
    }

    /**
     * Draws tintedModel with initModelMatrix through multiplyBlendProgram, using the gorge shadow
     * and light textures and the dialGlow and dialAlpha taken from the dial color. It leaves
     * mvpMatrix holding that transform.
     */
    public final void drawWithGorgeTint(Model tintedModel) {
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
        multiplyBlendProgram.draw(tintedModel, gorgeShadowTexture, gorgeLightTexture,
                mvpMatrix, dialGlow, dialAlpha);
    }

    /**
     * Chooses a shader program by the style's ShaderType. Unmatched types draw untinted with
     * texturedProgram.
     */
    public final void drawModelWithStyle(Model model, float[] mvpMatrix, StyleElement style) {
        // Color slots are passed in the order each program expects. ColorBlend, MultiplyBlend and
        // NormalBlend send slot 0 alone. The two swapped pairs send slot 1 before slot 0, and
        // NormalBlendAndColorBlendAndMultiplyBlend sends 1, 0, 2. Example: an
        // OverlayBlendAndMultiplyBlend style sends {slot 1, slot 0} to
        // ubermenschReversePairProgram.
        switch (style.getShaderType()) {
            case ColorBlend:
                ubermenschOutlineProgram
                        .draw(model, mvpMatrix, new float[][]{style.getColorRgba(0)});
                break;
            case MultiplyBlend:
                ubermenschTextureProgram
                        .draw(model, mvpMatrix, new float[][]{style.getColorRgba(0)});
                break;
            case OverlayBlendAndMultiplyBlend:
                ubermenschReversePairProgram
                        .draw(model, mvpMatrix, new float[][]{style.getColorRgba(1),
                                style.getColorRgba(0)});
                break;
            case ColorBlendAndMultiplyBlend:
                ubermenschDualColorProgram
                        .draw(model, mvpMatrix, new float[][]{style.getColorRgba(0),
                                style.getColorRgba(1)});
                break;
            case ColorBlendAndOverlayBlendAndMultiplyBlend:
                ubermenschTriColorAltProgram
                        .draw(model, mvpMatrix, new float[][]{style.getColorRgba(0),
                                style.getColorRgba(1), style.getColorRgba(2)});
                break;
            case NormalBlend:
                ubermenschColorProgram
                        .draw(model, mvpMatrix, new float[][]{style.getColorRgba(0)});
                break;
            case NormalBlendAndColorBlend:
                ubermenschSwapColorProgram
                        .draw(model, mvpMatrix, new float[][]{style.getColorRgba(1),
                                style.getColorRgba(0)});
                break;
            case NormalBlendAndColorBlendAndMultiplyBlend:
                ubermenschTripleColorProgram
                        .draw(model, mvpMatrix, new float[][]{style.getColorRgba(1),
                                style.getColorRgba(0), style.getColorRgba(2)});
                break;
            default:
                texturedProgram.draw(model, mvpMatrix);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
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

    @Override
    public void setAccentColor(StyleElement accentColor) {
        // Setters only store the element and raise its flag; the rebuild happens in the next draw,
        // so they can run before the surface exists.
        this.accentColor = accentColor;
        accentColorChanged.set(true);
    }

    @Override
    public void setDialColor(StyleElement dialColor) {
        this.dialColor = dialColor;
        dialColorChanged.set(true);
    }

    @Override
    public void setDorroVo(StyleElement dorroVo) {
        this.dorroVo = dorroVo;
        dorroVoChanged.set(true);
    }

    @Override
    public void setHandColor(StyleElement handColor) {
        this.handColor = handColor;
        handColorChanged.set(true);
    }
}
