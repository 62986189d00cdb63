package app.briderio;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import app.watchface.util.AppComponent;
import engine.program.component.ProgramComponent;
import app.style.WatchHandsRenderer;
import com.solrerio.common.util.StyleElementFactory;
import app.watchface.WatchFaceBase;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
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

/**
 * The Briderio watch face: dial, index, complications, a seconds sub-dial in place of the bottom complication
 * and an animation when entering ambient mode.
 */
public class BriderioWatchFace extends WatchFaceBase implements Styleable.DialColorable, Styleable.HandColorable, Styleable.IndexStyleable, Styleable.AccentColorable {

    /**
     * Log tag used by surfaceCreated.
     */
    public static final String TAG = "d";

    public TexturedTintProgram texturedTintProgram;
    public TexturedProgram texturedProgram;
    public UbermenschProgram handProgram;
    public UbermenschProgram dialProgram;


    /**
     * current style selections
     */
    public StyleElement dialColor = BriderioStyles.DEFAULT_DIAL_COLOR;
    public StyleElement handColor = BriderioStyles.DEFAULT_HAND_COLOR;
    public StyleElement indexStyle = BriderioStyles.ROMAN_INDEX_STYLE;
    public StyleElement accentColor = BriderioStyles.DEFAULT_ACCENT_COLOR;

    public RenderToTextureHelper renderToTexture;
    public Model renderQuadModel;
    public Model dialPlateModel;
    public Model dialCenterModel;
    public Model indexModel;
    public Model secondCapModel;
    public Model secondHandModel;
    public Model secondShadowModel;
    public Model secondTrackModel;

    public Model ambientModel;
    public AnimatedSprite ambientSprite;

    /**
     * Column-major 4x4 matrices as used by android.opengl.Matrix, filled once in surfaceCreated.
     */
    public final float secondHandTransform[] = new float[16];
    public final float secondShadowTransform[] = new float[16];

    //dirty flags, set when a resource has to be reloaded
    public final AtomicBoolean indexDirty = new AtomicBoolean(true);
    /**
     * Every flag starts true so the first refreshResources loads all style-dependent resources.
     */
    public final AtomicBoolean centerDirty = new AtomicBoolean(true);
    public final AtomicBoolean accentDirty = new AtomicBoolean(true);
    public final AtomicBoolean dialDirty = new AtomicBoolean(true);

    //ambient animation state
    public boolean ambientAnimating = false;
    public boolean ambientAnimationDone = false;
    public boolean animationFrameSet = false;

    /**
     * Alpha from 0 to 1 used while the scene fades in after the ambient animation.
     */
    public float tintAlpha = 0.0f;
    public long animationElapsed = 0;

    public WatchHandsRenderer handsRenderer;

    @Override
    public StyleElement getDialColor() {
        return dialColor;
    }

    @Override
    public void setDialColor(StyleElement dial) {
        dialColor = dial;
        dialDirty.set(true);
    }

    @Override
    public StyleElement getHandColor() {
        return handColor;
    }

    @Override
    public void setHandColor(StyleElement hand) {
        handColor = hand;
    }

    @Override
    public StyleElement getIndexStyle() {
        return indexStyle;
    }

    @Override
    public void setIndexStyle(StyleElement index) {
        indexStyle = index;
        indexDirty.set(true);
    }

    @Override
    public StyleElement getAccentColor() {
        return accentColor;
    }

    @Override
    public void setAccentColor(StyleElement accent) {
        accentColor = accent;
        accentDirty.set(true);
    }

    @Override
    public void draw(boolean isAmbient) {
        super.draw(isAmbient);
        //reload the resources whose dirty flags are set
        refreshResources();

        // Dirty resources are refreshed even when rendering is disabled, so they are ready when it
        // is enabled again.
        if (!getRenderEnable()) return;

        if (!isPreviewMode) {
            //first, check if we're animating
            if (ambientAnimating) {
                //if we are, check if we set the starting frame yet
                if (!animationFrameSet) {
                    //start at frame 10 for the "index" style, else at frame 0
                    animationFrameSet = true;
                    // The "index" style starts the animation ten frames in; other styles play from
                    // the first frame.
                    ambientSprite.setCurrentFrameNumber((indexStyle.getId().equals("index") ? 10 : 0));
                }
                //update the animated sprite to the current frame
                ambientSprite.update(elapsedTime > 100 ? 0 : elapsedTime);
                //make a matrix for the sprite to use to transform
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                //make a draw call with the transformation matrix
                ambientSprite.draw(mvpMatrix);
                //check if we're done with the animation
                if (ambientSprite.getCurrentFrameNumber() == ambientSprite.getTotalFrames() - 1) {
                    //turn it off, and signal that its done with a flag
                    ambientSprite.setAnimating(false);
                    // This reset runs on the final frame of the non-looping sprite.
                    ambientAnimating = false;
                    animationFrameSet = false;
                    ambientAnimationDone = true;
                }
            }

            //while the animation is running, the rest of the scene is not drawn
            if (ambientAnimating && !ambientAnimationDone && !isAmbient) {
                // While animating out of ambient, only the sprite is drawn this frame.
                return;
            }
            //after the animation, fade the scene in over one second
            if (ambientAnimationDone) {
                animationElapsed += elapsedTime;
                if (animationElapsed < 1000) {
                    // Example: 250 ms after the animation ends, the scene is drawn at alpha 0.25;
                    // full opacity is reached at 1000 ms.
                    tintAlpha = MathUtilities.scaleValueToOtherRange(animationElapsed, 0, 1000, 0, 1);
                } else {
                    //once that's done, reset the animations
                    animationElapsed = 0;
                    ambientAnimationDone = false;
                    // The fade is over, so the frame rate drops back to one per second.
                    setFramesPerSecond(1);
                }
            }
            //while fading, the scene is rendered to a texture and drawn tinted
            if (ambientAnimationDone) {
                // The scene goes to an offscreen texture so it can be drawn as one quad with the
                // tint alpha.
                renderToTexture.beginRenderingToTexture();
                drawScene(isAmbient);
                renderToTexture.endRenderingToTexture();
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                texturedTintProgram.draw(renderQuadModel, mvpMatrix, tintAlpha);
                return;
            }
        }

        drawScene(isAmbient);
    }

    public void setAmbient(boolean ambientEnable) {
        // Repeated enable calls while animating do not restart the animation.
        if (ambientEnable) {
            if (!ambientAnimating) {
                ambientAnimating = true;
                //handle the sprite accordingly
                ambientSprite.setAnimating(true);
                // Twenty frames per second play the ambient animation; resetAnimation returns to
                // one.
                setFramesPerSecond(20);
            }
        } else {
            resetAnimation();
        }
    }

    /**
     * Draws the dial, the complications, the seconds sub-dial and the hands.
     * @param isAmbient true in ambient mode
     */
    public final void drawScene(boolean isAmbient) {
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
        // Out of ambient the full dial is drawn; in ambient, the ambient texture.
        if (!isAmbient) {
            dialProgram.draw(dialPlateModel, mvpMatrix, new float[][]{dialColor.getColorRgba()});
            dialProgram.draw(indexModel, mvpMatrix, new float[][]{accentColor.getColorRgba()});
            texturedProgram.draw(dialCenterModel, mvpMatrix);
        } else {
            texturedProgram.draw(ambientModel, mvpMatrix);
        }

        // Complications and the seconds sub-dial appear only for the full dial.
        if (shouldDrawComplicationData && !isAmbient) {
            if (getComplicationList().isComplicationEnabled(0)) {
                getComplicationList().getComplication(0).draw();
            }
            if (getComplicationList().isComplicationEnabled(2)) {
                getComplicationList().getComplication(2).draw();
            }
            if (getComplicationList().isComplicationEnabled(1)) {
                getComplicationList().getComplication(1).draw();
            } else {
                //no complication in slot 1: draw a seconds sub-dial at the center of its bounds
                ComplicationRenderer renderer = getComplicationList().getComplication(1);
                // Bounds are percentages of the screen; the center is taken at the midpoint and
                // then converted to world units.
                float centerX = renderer.getBounds().left + (renderer.getBounds().width() * 0.50f);
                centerX = ComplicationUtil.horizontalPercentToWorldUnits(centerX);
                float centerY = renderer.getBounds().top + (renderer.getBounds().height() * 0.50f);
                centerY = ComplicationUtil.verticalPercentToWorldUnits(centerY);
                // The track texture is scaled to four times the bounds size; for a bound 0.25
                // wide, scaleX is 1.0.
                final float quartCircleTextureScale = 4.0f;
                final float quartCircleScaleDim = 0.03524229f;
                float scaleX = renderer.getBounds().width() * quartCircleTextureScale;
                float scaleY = renderer.getBounds().height() * quartCircleTextureScale;

                Matrix.setIdentityM(mMatrix, 0);
                Matrix.scaleM(mMatrix, 0, scaleX, scaleY, 1.0f);
                Matrix.setIdentityM(translateMatrix, 0);
                Matrix.translateM(translateMatrix, 0, centerX, centerY, 0.0f);
                // Scale first, then translate, so the track scales about its own center.
                Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                dialProgram.draw(secondTrackModel, mvpMatrix, new float[][]{accentColor.getColorRgba()});

                //update the position of the second hand shadow
                Matrix.setIdentityM(rotMatrix, 0);
                Matrix.rotateM(rotMatrix, 0, secondsAngle, 0f, 0f, 1f);
                Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, secondShadowTransform, 0);
                Matrix.setIdentityM(translateMatrix, 0);
                // The shadow sits below the center by the cap dimension for a drop offset.
                Matrix.translateM(translateMatrix, 0, centerX, centerY - (quartCircleScaleDim * 1.0f), 0.0f);
                Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                texturedProgram.draw(secondShadowModel, mvpMatrix);

                //update the position of the second hand
                Matrix.setIdentityM(rotMatrix, 0);
                Matrix.rotateM(rotMatrix, 0, secondsAngle, 0f, 0f, 1f);
                // The per-texture transform comes first, then the seconds rotation, then the move
                // to the sub-dial center.
                Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, secondHandTransform, 0);
                Matrix.setIdentityM(translateMatrix, 0);
                Matrix.translateM(translateMatrix, 0, centerX, centerY, 0.0f);
                Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                handProgram.draw(secondHandModel, mvpMatrix, new float[][]{handColor.getColorRgba()});

                //update the position of the hand cap
                Matrix.setIdentityM(mMatrix, 0);
                Matrix.translateM(mMatrix, 0, centerX, centerY, 0.0f);
                // The cap is drawn at a fixed size, not scaled with the bounds.
                Matrix.scaleM(mMatrix, 0, quartCircleScaleDim, quartCircleScaleDim, 1.0f);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

                texturedProgram.draw(secondCapModel, mvpMatrix);
            }

            // We draw a little circle where the user tapped on the complication area
            if (hasTapped && tappedComplicationId >= 0) {
                // Only shown with the full dial, since it sits inside the complication block.
                getComplicationList().getComplication(tappedComplicationId).drawTap();
            }
        }
        //the hands are drawn last, on top of everything else
            handsRenderer.drawHourHand(hoursAngle, isAmbient,handColor);
            handsRenderer.drawMinuteHand(minutesAngle, isAmbient,handColor);
            handsRenderer.drawDial(isAmbient);
    }

    /**
     * The lazy holder creates the instance on first call, thread-safe by class initialization.
     */
    public static BriderioWatchFace getInstance() {
        return BriderioWatchFace.InstanceHolder.INSTANCE;
    }

    public BriderioWatchFace() {
    }

    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);
        // inject the GL programs
        ((ProgramComponent) AppComponent.database).briderioRenderer.injectMembers(this);

        Log.i(TAG, "surfaceCreated()");
        final BriderioConfigs configs = BriderioConfigs.getInstance(context);

        //load the saved style configuration
        String loadJson = configs.getJsonFromSharedPrefs();
        // Same loading rules as BriderioConfigs.processConfig: empty or missing JSON gives an
        // all-null config.
        configs.config = (loadJson != null && !loadJson.isEmpty()) ? DataAcquirer.getInstance().gson.fromJson(loadJson, BriderioConfigs.ConfigData.class) : configs.new ConfigData();

        StyleElementFactory.newBuilder("JSON: ")
                .append(DataAcquirer.getInstance().gson.toJson(configs.config))
                .toString();
        //match each loaded id to an existing style preset and apply it
            BriderioStyles styles = new BriderioStyles(configs.applicationContext);

            String dialColorId = configs.config.dialColorId;
            if (dialColorId != null ) {
                StyleElement dialColor = styles.getDialColorFromId(dialColorId);
                if (dialColor != null) {
                    BriderioWatchFace briderioWatchFace = BriderioWatchFace.getInstance();
                    briderioWatchFace.dialColor = dialColor;
                    briderioWatchFace.dialDirty.set(true);
                }
            }

            String handColorId = configs.config.handColorId;
            if (handColorId != null) {
                StyleElement handColor = styles.getHandColorFromId(handColorId);
                if (handColor != null) {
                    BriderioWatchFace briderioWatchFace = BriderioWatchFace.getInstance();
                    briderioWatchFace.handColor = handColor;
                }
            }

            //now we do the same for the index style
            String indexStyleId = configs.config.indexStyleId;
            if (indexStyleId != null) {
                StyleElement indexStyle = styles.getIndexStyleFromId(indexStyleId);
                if (indexStyle != null) {
                    BriderioWatchFace briderioWatchFace = BriderioWatchFace.getInstance();
                    briderioWatchFace.indexStyle = indexStyle;
                    briderioWatchFace.indexDirty.set(true);
                }
            }

            //now we process the accent color
            String accentColorId = configs.config.accentColorId;
            if (accentColorId != null ) {
                StyleElement accentColor = styles.getAccentColorFromId(accentColorId);
                if (accentColor != null) {
                    BriderioWatchFace briderioWatchFace = BriderioWatchFace.getInstance();
                    briderioWatchFace.accentColor = accentColor;
                    briderioWatchFace.accentDirty.set(true);
                }
            }

        // Quartz movement makes the seconds hand tick.
        setMovement(GLWatchFace.Movement.Quartz);

        //Create a render target helper
        renderToTexture = new RenderToTextureHelper(GLSystemProperties.screenWidthPx, GLSystemProperties.screenHeightPx);
        //make model for it
        renderQuadModel = ModelLoader.createUnitQuadModel(renderToTexture.getTexture());

        //renderer for the hour and minute hands, their shadows and the cap
        handsRenderer = new WatchHandsRenderer();

        handsRenderer.setDialModel("ea_briderio/hands/hand_minute_cap.png");

        // Each texture is followed by its value for its transform; ambient hands take none.
        handsRenderer.setHandModels(
                "ea_briderio/hands/hand_minute.png", 40.0f,
                "ea_briderio/hands/shadow_minute_hand.png", 50.0f,
                "ea_briderio/hands/hand_hour.png", 39.0f,
                "ea_briderio/hands/shadow_hour_hand.png", 49.0f,
                "ea_briderio/ambient/ambient_minute_hand.png",
                "ea_briderio/ambient/ambient_hour_hand.png");

        //load in the plain background we tint with the dial color
        dialPlateModel = ModelLoader.createUnitQuadModel("ea_briderio/background/dial_plate.png");

        //load the initial center we will use
        dialCenterModel = ModelLoader.createUnitQuadModel("ea_briderio/background/dial_center_design_bottom_complication.png");

        //load the initial index model
        indexModel = ModelLoader.createUnitQuadModel("ea_briderio/index/roman_bottom_complication.png");


        //now we load in the second hand cap, hand, shadow and track
        secondCapModel = ModelLoader.createUnitQuadModel("ea_briderio/hands/hand_second_cap.png");
        secondHandModel = ModelLoader.createUnitQuadModel("ea_briderio/hands/hand_second.png");
        secondShadowModel = ModelLoader.createUnitQuadModel("ea_briderio/hands/shadow_second_hand.png");
        secondTrackModel = ModelLoader.createUnitQuadModel("ea_briderio/second_hand_track.png");

        //the transform helper is only needed here
        WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper(454);
        //make the second hand transform
        transformHelper.createTransformForTexture(secondHandTransform, secondHandModel, 23.0f);
        //generate the transform of the second hand shadow, same as above
        transformHelper.createTransformForTexture(secondShadowTransform, secondShadowModel, 30.0f);

        //ambient mode: a single texture plus a non-looping animated sprite
        ambientModel = ModelLoader.createUnitQuadModel("ea_briderio/ambient/ambient_roman.png");
        // 32 frames in an 8 by 4 sheet of 200 by 200 pixel cells.
        ambientSprite = new AnimatedSprite(TextureLoader.getInstance().createTexture("ea_briderio/ambient_animation.png"), 200, 200, 8, 4, 32);
        ambientSprite.setDoesLoop(false);

        // Starts with the animation stopped and one frame per second.
        resetAnimation();

        // Loads the style-dependent textures now, since all dirty flags are still set.
        refreshResources();
    }

    @Override
    public void destroy() {
        // The sprite texture is released before the base teardown.
        Sprite.deleteTexture(ambientSprite);
        super.destroy();
    }

    /**
     * Stops the ambient animation and resets its state.
     */
    public final void resetAnimation() {
        ambientSprite.setAnimating(false);
        ambientSprite.setCurrentFrameNumber(0);
        //reset ambient animations flagger variables
        ambientAnimating = false;
        ambientAnimationDone = false;
        animationFrameSet = false;

        setFramesPerSecond(1);
    }

    public final void refreshResources() {
        if (indexDirty.get() || centerDirty.get()) {
            //the texture variant depends on which of complications 0 and 2 are enabled
            String bottomComplicationSuffix = "";
            // Example: with both 0 and 2 enabled, the Roman index loads
            // ea_briderio/index/roman_both_complication.png.
            if (getComplicationList().isComplicationEnabled(0) && getComplicationList().isComplicationEnabled(2)) {
                bottomComplicationSuffix = "both";
            } else if (getComplicationList().isComplicationEnabled(0) && !getComplicationList().isComplicationEnabled(2)) {
                bottomComplicationSuffix = "right";
            } else if (!getComplicationList().isComplicationEnabled(0) && getComplicationList().isComplicationEnabled(2)) {
                bottomComplicationSuffix = "left";
            } else {
                bottomComplicationSuffix = "bottom";
            }

            // compareAndSet clears the flag and reloads in one step, so a flag set by another
            // thread afterwards is not lost.
            if (indexDirty.compareAndSet(true, false)) {
                // The old ambient textures are released before the replacement is built.
                ambientModel.deleteMaterials();
                indexModel = ModelLoader.createUnitQuadModel(StyleElementFactory.releaseAndNewBuilder(indexModel, "ea_briderio/index/")
                        .append(indexStyle.getId())
                        .append("_")
                        .append(bottomComplicationSuffix)
                        .append("_complication.png")
                        .toString());
                ambientModel = StyleElementFactory.createStyledModel(indexStyle, StyleElementFactory.newBuilder("ea_briderio/ambient/ambient_"), ".png");
            }

            if (centerDirty.compareAndSet(true, false)) {
                dialCenterModel.deleteMaterials();
                dialCenterModel = ModelLoader.createUnitQuadModel("ea_briderio/background/dial_center_design_" + bottomComplicationSuffix + "_complication.png");
            }
        }

        if (accentDirty.compareAndSet(true, false)) {
            getComplicationList().setComplicationsTextAndTitleColor(accentColor.getColorRgba());
            getComplicationList().setComplicationsIconColor(accentColor.getColorRgba());
            getComplicationList().setProgressBarColor(accentColor.getColorRgba());
            getComplicationList().setComplicationsTrackColor(accentColor.getColorRgba());

            // Raised to two frames per second after an accent change.
            setFramesPerSecond(2);
        }
    }

    /**
     * Stops a running ambient animation before the preview screenshot is taken.
     */
    @Override
    public void prepareForComplicationPreviewScreenshot() {
        // Stops the animation so the screenshot shows the plain scene.
        if (ambientAnimating) {
            resetAnimation();
        }
    }

    // holder of the singleton instance
    private static class InstanceHolder {
        public static final BriderioWatchFace INSTANCE = new BriderioWatchFace();
    }
}
