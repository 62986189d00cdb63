/*
 * Renders a GL watch face with a Roman-numeral index, three complication slots, hour and minute
 * hands, a small seconds dial and a sprite-sheet animation. surfaceCreated must run before draw:
 * it loads stored style settings and builds the models, the two off-screen targets and the
 * 32-frame sprite. Each draw calls updateModels and then drawScene. Outside preview, draw first
 * steps the sprite and then a one-second tint fade. Interactive frames are drawn into
 * renderTexture and then shown through the background program with two amber colors, going through
 * tintRenderTexture while the fade runs. Two atomic flags, true at start and set again by
 * setIndexStyle, tell updateModels to rebuild the style- and layout-dependent textures.
 */
package app.watchface.briderio;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import engine.program.component.ProgramComponent;
import app.style.StylePresets;
import app.style.WatchHandsRenderer;
import app.watchface.WatchFaceBase;

import app.watchface.util.AppComponent;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.StyleOptions;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.AnimatedSprite;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.RenderToTextureHelper;
import com.solrerio.engine.Sprite;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.util.concurrent.atomic.AtomicBoolean;

public class BriderioWatchFace extends WatchFaceBase implements Styleable.IndexStyleable {

    public static final String TAG = "d";

    public TexturedProgram texturedProgram;
    public TexturedTintProgram texturedTintProgram;
    public UbermenschProgram ubermenschIndexProgram;
    public UbermenschProgram ubermenschHandProgram;
    public UbermenschProgram ubermenschBackgroundProgram;

    public Model indexModel;
    public Model dialCenterModel;
    public Model complicationSunrayModel;

    public Model dialModel;
    public Model secondHandModel;
    public Model secondHandCapModel;
    public Model secondHandTrackModel;
    public Model secondHandShadowModel;
    /**
     * Base transform for the second-hand texture, filled once in surfaceCreated; drawScene
     * multiplies the seconds rotation onto it every frame.
     */
    public final float[] secondHandTransform = new float[16];

    /**
     * Same role as secondHandTransform, built with a different size argument for the shadow
     * texture.
     */
    public final float[] secondHandShadowTransform = new float[16];
    public Model backgroundQuadModel;

    /**
     * Off-screen target that holds the whole interactive scene; backgroundQuadModel samples its
     * texture for the final pass.
     */
    public RenderToTextureHelper renderTexture;
    public Model tintQuadModel;
    /**
     * Second off-screen target, used only while the fade runs, so the background pass can be
     * redrawn through the tint program.
     */
    public RenderToTextureHelper tintRenderTexture;
    public Model ambientRomanModel;

    public StyleElement indexStyle = RomanIndexStyles.romanStyle;

    /**
     * Both flags start true so the first updateModels call builds the style-dependent textures;
     * compareAndSet there clears each flag once its rebuild runs.
     */
    public final AtomicBoolean indexNeedsUpdate = new AtomicBoolean(true);
    public final AtomicBoolean backgroundNeedsUpdate = new AtomicBoolean(true);
    /**
     * Passed as the color argument to the hand and seconds-hand draws; alpha is 0.7.
     */
    public float[] handShadowColor = new float[] { 0f, 0f, 0f, .7f };
    public float[] blackColor = new float[] { 0f, 0f, 0f, 1f };

    public AnimatedSprite ambientSprite;
    /**
     * ambientAnimating means the sprite is playing, animationStarted means its start frame has
     * been chosen, and fadingIn covers the fade after the last frame; fadeElapsed counts in the
     * units of elapsedTime and fadeProgress is its 0 to 1 ratio over 1000 of them.
     */
    public boolean ambientAnimating = false;
    public boolean fadingIn = false;
    public boolean animationStarted = false;
    public float fadeProgress = 0;
    public long fadeElapsed;

    public WatchHandsRenderer handsRenderer;

    /**
     * The nested holder class creates the instance on the first getInstance call, because the JVM
     * initializes the class then and only once.
     */
    private static class InstanceHolder {
        public static final BriderioWatchFace instance = new BriderioWatchFace();
    }

    public static BriderioWatchFace getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A true argument starts playback and raises the rate to 20 fps only when not already playing,
     * so repeated calls don't restart the sprite; false fully resets to frame 0 at 1 fps.
     */
    public void setAmbientAnimating(boolean ambientAnimating) {
        if (ambientAnimating) {
            if (!this.ambientAnimating) {
                this.ambientAnimating = true;
                ambientSprite.setAnimating(true);
                setFramesPerSecond(20);
            }
        } else {
            resetAmbientAnimation();
        }
    }

    @Override public void draw(boolean inAmbientMode) {
        super.draw(inAmbientMode);

        // Models are refreshed before the render-enable check, so pending style changes are
        // applied even on frames that draw nothing.
        updateModels();
        if (!getRenderEnable()) return;

        if (isPreviewMode) {
            drawScene(inAmbientMode, false);
        } else {
            if (ambientAnimating) {
                if (!animationStarted) {
                    animationStarted = true;
                    // The start frame is chosen once per run: frame 10 for the "index" style,
                    // otherwise 0, so that style plays frames 10 to 31 (22 frames) and the others
                    // play all 32.
                    ambientSprite.setCurrentFrameNumber(indexStyle.getId().equals("index") ? 10 : 0);
                }
                // Steps above 100 become 0, so a long pause such as 5000 does not jump through
                // frames; a step of 50 passes through unchanged.
                ambientSprite.update(elapsedTime > 100 ? 0 : elapsedTime);

                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                ambientSprite.draw(mvpMatrix);

                // Frame 31 is the last frame (32 total). Reaching it stops the sprite and starts
                // the fade.
                if (ambientSprite.getCurrentFrameNumber() == ambientSprite.getTotalFrames() - 1) {
                    ambientSprite.setAnimating(false);
                    ambientAnimating = false;
                    animationStarted = false;
                    fadingIn = true;
                }
            }

            // While the sprite plays in interactive mode, only the sprite is shown and the scene
            // is skipped; in ambient mode the scene is still drawn over it.
            if (ambientAnimating && !fadingIn && !inAmbientMode) {
                return;
            }

            if (fadingIn) {
                fadeElapsed += elapsedTime;
                // Linear map from 0..1000 to 0..1; for example, fadeElapsed 250 gives fadeProgress
                // 0.25. At 1000 or more the counter resets, the fade ends and the rate drops back
                // to 1 fps.
                if (fadeElapsed < 1000) {
                    fadeProgress = MathUtilities.scaleValueToOtherRange(fadeElapsed,
                            0f, 1000f, 0f, 1f);
                } else {
                    fadeElapsed = 0;
                    fadingIn = false;
                    setFramesPerSecond(1);
                }
            }

            // fadingIn becomes the tint flag, so only frames inside the fade take the extra tint
            // pass.
            drawScene(inAmbientMode, fadingIn);
        }
    }

    @Override public void surfaceCreated(Context surfaceContext) {
        super.surfaceCreated(surfaceContext);
        ((ProgramComponent) AppComponent.database).blendRendererG.injectMembers(this);

        Log.i(TAG, "surfaceCreated()");

        AmberStyleConfigs styleConfigs = AmberStyleConfigs.forContext(surfaceContext);
        String jsonFromSharedPrefs = styleConfigs.getJsonFromSharedPrefs();
        // An empty or missing stored JSON falls back to default AmberSettings.
        styleConfigs.settings = jsonFromSharedPrefs != null && !jsonFromSharedPrefs.isEmpty()
                ? DataAcquirer.getInstance().gson.fromJson(jsonFromSharedPrefs, AmberStyleConfigs.AmberSettings.class)
                : styleConfigs.new AmberSettings(null);
        // The serialized settings string is built but not used.
        StyleElementFactory.newBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(styleConfigs.settings)).toString();

        // A stored style id replaces the default romanStyle only when it is non-null and resolves
        // to a known style; otherwise the default stays.
        StyleOptions styleOptions = new RomanIndexStyles();
        String indexStyleId = styleConfigs.settings.styleId;
        if (indexStyleId != null) {
            StyleElement indexStyle = styleOptions.getIndexStyleFromId(indexStyleId);
            if (indexStyle != null) {
                BriderioWatchFace.getInstance().setIndexStyle(indexStyle);
            }
        }

        setMovement(GLWatchFace.Movement.Quartz);
        // Both render targets match the screen size in pixels, so the full-screen quads built from
        // their textures map one to one.
        renderTexture = new RenderToTextureHelper(GLSystemProperties.screenWidthPx, GLSystemProperties.screenHeightPx);
        backgroundQuadModel = ModelLoader.createUnitQuadModel(renderTexture.getTexture());

        handsRenderer = new WatchHandsRenderer();
        handsRenderer.setDialModel("ea_briderio/hands/hand_minute_cap.png");
        handsRenderer.setHandModels("ea_briderio/hands/hand_minute.png",
                40f,
                "ea_briderio/hands/shadow_minute_hand.png",
                50f,
                "ea_briderio/hands/hand_hour.png",
                39f,
                "ea_briderio/hands/shadow_hour_hand.png",
                49f,
                "ea_briderio/ambient/ambient_minute_hand.png",
                "ea_briderio/ambient/ambient_hour_hand.png"
        );

        complicationSunrayModel = ModelLoader.createUnitQuadModel("common/crystal_filter/complication_sunray_plate.png");
        dialModel = ModelLoader.createUnitQuadModel("common/crystal_filter/dial_sunray_plate.png");
        // The index and dial-center models start with the bottom layout; the updateModels call at
        // the end replaces them to match the enabled complications.
        dialCenterModel = ModelLoader.createUnitQuadModel("ea_briderio/background/dial_center_design_bottom_complication.png");

        indexModel = ModelLoader.createUnitQuadModel("ea_briderio/index/roman_bottom_complication.png");
        secondHandCapModel = ModelLoader.createUnitQuadModel("ea_briderio/hands/hand_second_cap.png");
        secondHandModel = ModelLoader.createUnitQuadModel("ea_briderio/hands/hand_second.png");
        secondHandShadowModel = ModelLoader.createUnitQuadModel("ea_briderio/hands/shadow_second_hand.png");
        secondHandTrackModel = ModelLoader.createUnitQuadModel("ea_briderio/second_hand_track.png");

        WatchFaceTransformHelper watchFaceTransformHelper = new WatchFaceTransformHelper(454f);
        watchFaceTransformHelper.createTransformForTexture(secondHandTransform, secondHandModel, 23f);
        watchFaceTransformHelper.createTransformForTexture(secondHandShadowTransform, secondHandShadowModel, 30f);

        ambientRomanModel = ModelLoader.createUnitQuadModel("ea_briderio/ambient/ambient_roman.png");
        tintRenderTexture = new RenderToTextureHelper(GLSystemProperties.screenWidthPx, GLSystemProperties.screenHeightPx);
        tintQuadModel = ModelLoader.createUnitQuadModel(tintRenderTexture.getTexture());

        // An 8 by 4 sheet gives the 32 frames that the last-frame check in draw relies on.
        ambientSprite = new AnimatedSprite(TextureLoader.getInstance().createTexture("ea_briderio/ambient_animation.png"),
                200f, // width
                200f, // height
                8, // columns
                4, // rows
                32 // total frames
        );
        // Without looping the sprite halts on its last frame, which draw detects to end playback.
        ambientSprite.setDoesLoop(false);
        // Puts the sprite at frame 0 and sets the 1 fps rate before the first frame.
        resetAmbientAnimation();

        updateModels();
    }

    public final void drawScene(boolean inAmbientMode, boolean tint) {
        // Ambient frames go straight to the screen, with no off-screen pass, background colors or
        // tint.
        if (!inAmbientMode) {
            renderTexture.beginRenderingToTexture();
        }

        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);

        if (!inAmbientMode) {
            texturedProgram.draw(dialModel, mvpMatrix);
            ubermenschIndexProgram.draw(indexModel, mvpMatrix, blackColor);
            texturedProgram.draw(dialCenterModel, mvpMatrix);
        } else {
            texturedProgram.draw(ambientRomanModel, mvpMatrix);
        }

        if (!inAmbientMode) {
            // Draw complication sunrays for left and right
            if (getComplicationList().isComplicationEnabled(0)) {
                drawComplicationSunray(113f, 0f);
            }
            if (getComplicationList().isComplicationEnabled(2)) {
                drawComplicationSunray(-113f, 0f);
            }

            // Draw complication sunray for bottom.
            drawComplicationSunray(0f, -113f);

            if (shouldDrawComplicationData) {
                // Draw left and right complications.
                if (getComplicationList().isComplicationEnabled(0)) {
                    getComplicationList().getComplication(0).draw();
                }

                if (getComplicationList().isComplicationEnabled(2)) {
                    getComplicationList().getComplication(2).draw();
                }

                // When slot 1 is disabled, a small seconds dial (track, shadow, hand and cap) is
                // drawn inside its bounds instead.
                if (getComplicationList().isComplicationEnabled(1)) {
                    getComplicationList().getComplication(1).draw();
                } else {
                    ComplicationRenderer complicationRenderer = getComplicationList().getComplication(1);
                    // The center of the slot bounds is left plus half the width (and top plus half
                    // the height), converted from percent to world units.
                    float complicationX = ComplicationUtil.horizontalPercentToWorldUnits(
                            complicationRenderer.getBounds().left + (complicationRenderer.getBounds().width() * 0.5f));
                    float complicationY = ComplicationUtil.verticalPercentToWorldUnits(
                            complicationRenderer.getBounds().top + (complicationRenderer.getBounds().height() * 0.5f));

                    // Seconds hand track.
                    float scaleX = complicationRenderer.getBounds().width() * 4.0f;
                    float scaleY = complicationRenderer.getBounds().height() * 4.0f;
                    Matrix.setIdentityM(mMatrix, 0);
                    Matrix.scaleM(mMatrix, 0, scaleX, scaleY, 1); // scale to model size
                    Matrix.setIdentityM(translateMatrix, 0);
                    Matrix.translateM(translateMatrix, 0, complicationX, complicationY, 0);
                    // Translate times scale means the scale applies first about the origin and the
                    // move applies after it, so the size does not shift the center.
                    Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0); // move
                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0); // model-to-projection
                    ubermenschIndexProgram.draw(secondHandTrackModel, mvpMatrix, blackColor);

                    // Seconds hand shadow.
                    Matrix.setIdentityM(rotMatrix, 0);
                    Matrix.rotateM(rotMatrix, 0, secondsAngle, 0.0f, 0.0f, 1.0f);
                    // The rotation is multiplied after the base transform, so the hand is sized
                    // and placed first and then turned by secondsAngle around the origin.
                    Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, secondHandShadowTransform, 0); // rotate
                    Matrix.setIdentityM(translateMatrix, 0);
                    // Offset a little lower.
                    Matrix.translateM(translateMatrix, 0, complicationX, complicationY - 1.6f / 45.4f, 0);
                    Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0); // move
                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0); // model-to-projection
                    texturedProgram.draw(secondHandShadowModel, mvpMatrix);

                    // Seconds hand.
                    Matrix.setIdentityM(rotMatrix, 0);
                    Matrix.rotateM(rotMatrix, 0, secondsAngle, 0.0f, 0.0f, 1.0f);
                    Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, secondHandTransform, 0); // rotate
                    Matrix.setIdentityM(translateMatrix, 0);
                    Matrix.translateM(translateMatrix, 0, complicationX, complicationY, 0);
                    Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0); // move
                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0); // model-to-projection
                    ubermenschHandProgram.draw(secondHandModel, mvpMatrix, handShadowColor);

                    // Seconds hand cap.
                    Matrix.setIdentityM(mMatrix, 0);
                    Matrix.translateM(mMatrix, 0, complicationX, complicationY, 0);
                    Matrix.scaleM(mMatrix, 0, 0.03524229f, 0.03524229f, 1.0f);
                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0); // model-to-projection
                    texturedProgram.draw(secondHandCapModel, mvpMatrix);
                }
            }
        }

        // The hour hand is drawn before the minute hand, and the dial model is drawn last so it
        // lies on top of both hands.
        handsRenderer.drawHourHand(hoursAngle, inAmbientMode, handShadowColor);
        handsRenderer.drawMinuteHand(minutesAngle, inAmbientMode, handShadowColor);

        handsRenderer.drawDial(inAmbientMode);

        if (!inAmbientMode) {
            // The scene is now complete in renderTexture. The full-screen quad draws it back
            // through the background program with AMBER colors 0 and 1.
            renderTexture.endRenderingToTexture();

            if (tint) {
                // During the fade, that background pass goes into tintRenderTexture instead of the
                // screen. The tint program then draws it with fadeProgress as its amount.
                tintRenderTexture.beginRenderingToTexture();
            }

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            ubermenschBackgroundProgram.draw(backgroundQuadModel,
                    mvpMatrix,
                    StylePresets.AMBER.getColorRgba(0),
                    StylePresets.AMBER.getColorRgba(1));
            if (tint) {
                tintRenderTexture.endRenderingToTexture();

                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                texturedTintProgram.draw(tintQuadModel, mvpMatrix, fadeProgress);
            }
        }

    }

    /**
     * Overwrites the shared mMatrix and mvpMatrix fields without initModelMatrix. Offsets are
     * scaled by 0.008810572, so 113 becomes about 0.9956 units, and the quad is scaled by
     * 1.2863436.
     */
    public final void drawComplicationSunray(float translateUnitsX, float translateUnitsY) {
        // Complication sunray.
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0,
                translateUnitsX * 0.008810572f,
                translateUnitsY * 0.008810572f,
                0.0f);
        Matrix.scaleM(mMatrix, 0, 1.2863436f, 1.2863436f, 1.0f);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0); // model-to-projection
        texturedProgram.draw(complicationSunrayModel, mvpMatrix);
    }


    @Override public void destroy() {
        // The sprite texture is deleted before the base class teardown runs.
        Sprite.deleteTexture(ambientSprite);

        super.destroy();
    }

    @Override public StyleElement getIndexStyle() {
        return indexStyle;
    }

    /**
     * Also drops the rate to 1 fps, so any path that ends playback returns the face to its idle
     * rate.
     */
    public final void resetAmbientAnimation() {
        ambientSprite.setAnimating(false);
        ambientSprite.setCurrentFrameNumber(0);
        ambientAnimating = false;
        fadingIn = false;
        animationStarted = false;
        setFramesPerSecond(1);
    }

    public final void updateModels() {
        // The layout name comes from slots 0 and 2: both enabled gives "both", only slot 0 gives
        // "right", only slot 2 gives "left", and neither gives "bottom". For example, a style id r
        // with only slot 0 enabled loads ea_briderio/index/r_right_complication.png.
        if (indexNeedsUpdate.get() || backgroundNeedsUpdate.get()) {
            String complicationState;
            if (getComplicationList().isComplicationEnabled(0) && getComplicationList().isComplicationEnabled(2)) {
                complicationState = "both";
            } else if (getComplicationList().isComplicationEnabled(0) && !getComplicationList().isComplicationEnabled(2)) {
                complicationState = "right";
            } else if (!getComplicationList().isComplicationEnabled(0) && getComplicationList().isComplicationEnabled(2)) {
                complicationState = "left";
            } else {
                complicationState = "bottom";
            }

            // compareAndSet clears the flag in one step, so a setIndexStyle call that lands after
            // it sets the flag again and is handled next frame.
            if (indexNeedsUpdate.compareAndSet(true, false)) {
                // The previous ambient Roman model's materials are deleted before its replacement
                // is built.
                ambientRomanModel.deleteMaterials();

                indexModel = ModelLoader.createUnitQuadModel(StyleElementFactory.releaseAndNewBuilder(indexModel, "ea_briderio/index/")
                        .append(indexStyle.getId()).append("_").append(complicationState).append("_complication.png").toString());
                StringBuilder ambientPath = StyleElementFactory.newBuilder("ea_briderio/ambient/ambient_");
                ambientRomanModel = StyleElementFactory.createStyledModel(indexStyle, ambientPath, ".png");
            }

            // backgroundNeedsUpdate is not set again anywhere in this class, so the dial center is
            // rebuilt on the first pass after the flag starts true.
            if (backgroundNeedsUpdate.compareAndSet(true, false)) {
                dialCenterModel.deleteMaterials();
                dialCenterModel = ModelLoader.createUnitQuadModel("ea_briderio/background/dial_center_design_" + complicationState + "_complication.png");
            }
        }
    }

    @Override public void prepareForComplicationPreviewScreenshot() {
        // If the sprite is playing, its state and frame rate are reset before the screenshot.
        if (ambientAnimating) {
            resetAmbientAnimation();
        }
    }

    @Override public void setIndexStyle(StyleElement style) {
        // The new style's textures are loaded on the next updateModels call, not here.
        indexStyle = style;
        indexNeedsUpdate.set(true);
    }
}
