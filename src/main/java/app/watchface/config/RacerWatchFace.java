/*
 * Renders an analog watch face with a date subdial, three complication slots and styleable
 * colours, drawing OpenGL quads on each frame. surfaceCreated injects the shader programs,
 * restores saved style choices, builds the hand renderer and textured models, then calls
 * refreshModels; draw calls refreshModels again on every frame before painting the layers in a
 * fixed order. The style setters only store the chosen StyleElement and raise AtomicBoolean dirty
 * flags, and refreshModels consumes those flags to delete and reload the affected textures. Which
 * complication slots are enabled decides where the date subdial, its pointer and the date label
 * sit, through position fields that draw reads.
 */
package app.watchface.config;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import engine.program.component.ProgramComponent;
import app.style.SecondHandHolder;
import app.style.WatchHandsRenderer;
import app.watchface.WatchFaceBase;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.StyleOptions;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import app.watchface.util.AppComponent;
import com.solrerio.common.util.StyleElementFactory;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance is shared through getInstance(); the Styleable and SecondHandHolder contracts are
 * met by the getter and setter pairs below, where the metal colour is exposed as the second hand.
 */
public class RacerWatchFace extends WatchFaceBase implements Styleable.DialColorable, Styleable.DialStyleable, SecondHandHolder,
        Styleable.PopColorable, Styleable.HandColorable, Styleable.IndexStyleable, Styleable.AccentColorable {
    public static final String TAG = "d";
    /**
     * Program fields are assigned by injection in surfaceCreated and must be set before the first
     * draw, which uses all three of them.
     */
    public UbermenschProgram ubermenschProgram;
    public TexturedProgram texturedProgram;

    /**
     * Unit-quad models; background, date grey, both index layers, the ambient background and the
     * complication ring are later replaced by refreshModels, which deletes the old materials
     * first, while the rest keep the textures loaded in surfaceCreated.
     */
    public Model            backgroundModel;
    public Model            tracksModel;
    public Model            indexMetalModel;
    public Model            indexLumModel;
    public Model            dateGreyModel;
    public Model            dateStringModel;
    public Model            dateCircleModel;
    public Model            datePointerModel;
    public Model            complicationRingModel;
    public Model            ambientBackgroundModel;

    public GLUnicodeString timeText;

    /**
     * Current style choices, starting at EaRacerStyles defaults; surfaceCreated may replace them
     * from saved ids, and draw reads most of them directly for tints on every frame.
     */
    public StyleElement dorroVo   = EaRacerStyles.DEFAULT_DIAL_STYLE;
    public StyleElement dialColor   = EaRacerStyles.DEFAULT_DIAL_COLOR;
    public StyleElement indexStyle  = EaRacerStyles.DEFAULT_INDEX_STYLE;
    public StyleElement metalColor  = EaRacerStyles.DEFAULT_METAL_COLOR;
    public StyleElement popColor    = EaRacerStyles.DEFAULT_POP_COLOR;
    public StyleElement handColor   = EaRacerStyles.DEFAULT_HAND_COLOR;
    public StyleElement accentColor = EaRacerStyles.DEFAULT_ACCENT_COLOR;

    public WatchHandsRenderer     handsRenderer;
    /**
     * Model matrix for the complication ring, filled once in surfaceCreated and reused unchanged
     * for whichever ring texture is current.
     */
    public final float[]          transformMatrix            = new float[16];

    /**
     * Default subdial and pointer centres, used before any layout is computed and again when slots
     * 0, 1 and 2 are all enabled.
     */
    private static final float SUBDIAL_CENTER_X_WORLD_UNITS = 1.0748898f;
    private static final float SUBDIAL_CENTER_Y_WORLD_UNITS = -1.0837004f;
    private static final float SECONDARY_CENTER_X_WORLD_UNITS = 0.8810572f;
    private static final float SECONDARY_CENTER_Y_WORLD_UNITS = -0.88986784f;

    /**
     * Live layout read by draw; refreshModels rewrites all of these together for the current
     * complication combination, so they change as one set.
     */
    public float subdialX = SUBDIAL_CENTER_X_WORLD_UNITS;
    public float subdialY = SUBDIAL_CENTER_Y_WORLD_UNITS;
    public float secondaryX = SECONDARY_CENTER_X_WORLD_UNITS;
    public float secondaryY = SECONDARY_CENTER_Y_WORLD_UNITS;
    /**
     * Rotation in degrees about the z axis applied to the subdial pointer; complicationsVisible
     * gates the date label.
     */
    public float complicationRotation = 0f;
    public float complicationOffsetX = 0f;
    public float complicationOffsetY = 0f;
    public boolean complicationsVisible = false;

    /**
     * Flags start true so the first refreshModels call loads the styled textures; a setter sets
     * its flag, and refreshModels clears it with compareAndSet before rebuilding, so a change made
     * during a rebuild is picked up on a later frame.
     */
    public final AtomicBoolean dialDirty          = new AtomicBoolean(true);
    public final AtomicBoolean metalDirty         = new AtomicBoolean(true);
    public final AtomicBoolean indexDirty         = new AtomicBoolean(true);
    public final AtomicBoolean complicationsDirty = new AtomicBoolean(true);

    public TexturedTintProgram texturedTintProgram;
    /**
     * Day of month currently shown by timeText; -1 matches no real day, so the first draw always
     * rebuilds the text.
     */
    public int lastDay = -1;

    @Override
    public void draw(boolean isAmbient) {
        super.draw(isAmbient);

        // Models are refreshed before the render-enable check, so style and complication changes
        // are applied even on frames that draw nothing.
        refreshModels();

        if (!getRenderEnable()) {
            return;
        }

        // Full-face layers use initModelMatrix; every later quad overwrites mMatrix and mvpMatrix,
        // so each one is rebuilt from vpMatrix right before its draw call.
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);

        // Interactive mode stacks background, index metal, tracks and luminous index; ambient mode
        // replaces all four with one ambient background whose texture follows indexStyle.
        if (!isAmbient) {
            // Draw background
            texturedProgram.draw(backgroundModel, mvpMatrix);

            // Draw index metal
            ubermenschProgram.draw(indexMetalModel, mvpMatrix, new float[][]{metalColor.getColorRgba()});

            // Draw tracks
            texturedTintProgram.draw(tracksModel, mvpMatrix, accentColor.getColorRgba());

            // Draw index lum
            texturedTintProgram.draw(indexLumModel, mvpMatrix, handColor.getColorRgba());
        } else {
            // Draw background
            texturedProgram.draw(ambientBackgroundModel, mvpMatrix);
        }

        // The date label appears only outside ambient mode and only for layouts that set
        // complicationsVisible, so it is hidden when all three slots are enabled.
        if (!isAmbient && complicationsVisible) {
            // Draw date string
            Matrix.setIdentityM(mMatrix, 0);
            Matrix.translateM(mMatrix, 0, complicationOffsetX, complicationOffsetY, 0f);
            Matrix.scaleM(mMatrix, 0, 0.32599118f, 0.10572687f, 1);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
            texturedTintProgram.draw(dateStringModel, mvpMatrix, accentColor.getColorRgba());
        }

        // Draw date subdial silver circle
        Matrix.setIdentityM(mMatrix, 0);
        // The subdial follows subdialX and subdialY, so it moves with the complication layout; it
        // is drawn in both modes, tinted with the accent colour only when interactive.
        Matrix.translateM(mMatrix, 0, subdialX, subdialY, 0f);
        Matrix.scaleM(mMatrix, 0, 0.3524229f, 0.3524229f, 1);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        if (!isAmbient) {
            texturedTintProgram.draw(dateCircleModel, mvpMatrix, accentColor.getColorRgba());
        } else {
            texturedProgram.draw(dateCircleModel, mvpMatrix);
        }

        // Draw secondary dial pointer
        if (!isAmbient) {
            Matrix.setIdentityM(mMatrix, 0);
            Matrix.translateM(mMatrix, 0, secondaryX, secondaryY, 0f);
            // Pointer direction comes from complicationRotation, for example -180 when the subdial
            // sits on the left and 0 when it sits on the right.
            Matrix.rotateM(mMatrix, 0, complicationRotation, 0f, 0f, 1f);
            Matrix.scaleM(mMatrix, 0, 0.07048458f, 0.08810572f, 1);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
            texturedTintProgram.draw(datePointerModel, mvpMatrix, popColor.getColorRgba());
        }

        // Draw date subdial background date grey
        if (!isAmbient) {
            Matrix.setIdentityM(mMatrix, 0);
            Matrix.translateM(mMatrix, 0, subdialX, subdialY, 0f);
            // Scale 0.3348 against 0.3524 for the silver circle at the same centre makes the grey
            // face slightly smaller than the ring around it.
            Matrix.scaleM(mMatrix, 0, 0.33480173f, 0.33480173f, 1);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
            texturedProgram.draw(dateGreyModel, mvpMatrix);
        }

        // Draw day-of-month
        if (lastDay != time.get(Calendar.DAY_OF_MONTH)) {
            lastDay = time.get(Calendar.DAY_OF_MONTH);
            timeText.setText(formatTime());

        }
        // Position is reapplied each frame because refreshModels may have moved the subdial since
        // the text was created.
        timeText.setPositionWorldUnits(subdialX, subdialY);
        // Ambient mode draws the date in white instead of the accent colour.
        timeText.draw(isAmbient ? GLColor.WHITE_RGBA : accentColor.getColorRgba());

        // Draw complications
        if (!isAmbient) {
            // Draw complications ring
            if (getComplicationList().isComplicationEnabled(0) ||
                    getComplicationList().isComplicationEnabled(2) ||
                    getComplicationList().isComplicationEnabled(1)) {
                // The ring uses the fixed transformMatrix rather than initModelMatrix and is drawn
                // only when at least one of slots 0, 1 and 2 is enabled.
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, transformMatrix, 0);
                ubermenschProgram.draw(complicationRingModel, mvpMatrix, new float[][]{metalColor.getColorRgba()});
            }

            if (shouldDrawComplicationData) {
                getComplicationList().drawComplicationData();
                // A tap highlight is drawn only after a tap with a non-negative
                // tappedComplicationId; negative ids are skipped.
                if (hasTapped && tappedComplicationId >= 0) {
                    getComplicationList().getComplication(tappedComplicationId).drawTap();
                }
            }
        }

        // Draw hour
        handsRenderer.drawHourHand(hoursAngle, isAmbient, metalColor);
        // Each hand body uses metalColor and its mark uses handColor, except the second hand mark,
        // which uses popColor.
        handsRenderer.drawHourPop(hoursAngle, isAmbient, handColor);

        // Draw minute
        handsRenderer.drawMinuteHand(minutesAngle, isAmbient, metalColor);
        handsRenderer.drawMinutePop(minutesAngle, isAmbient, handColor);

        // Draw second
        handsRenderer.drawSecondHand(secondsAngle, isAmbient, metalColor);
        handsRenderer.drawSecondPop(secondsAngle, isAmbient, popColor);

        // Draw cap
        handsRenderer.drawDial(isAmbient);
    }

    @Override
    public void surfaceCreated(Context context) {
        // super.surfaceCreated runs first, then the component injects the program fields that draw
        // relies on.
        super.surfaceCreated(context);
        ((ProgramComponent) AppComponent.database).texturedRendererX.injectMembers(this);
        Log.i(TAG, "surfaceCreated()");

        // Load colors, style and face from shared preferences
        {
            // Any stored style id that is missing or not found in the catalog leaves that field at
            // its EaRacerStyles default.
            EaRacerConfigs prefs = EaRacerConfigs.obtainInstance(context);
            String json = prefs.getJsonFromSharedPrefs();
            // A null or empty JSON string falls back to a fresh SavedStyleIds, whose ids are then
            // applied below like stored ones.
            prefs.savedConfig = json != null && !json.isEmpty()
                    ? DataAcquirer.getInstance().gson.fromJson(json, EaRacerConfigs.SavedStyleIds.class)
                    : prefs.new SavedStyleIds();
            // The serialized settings are built but not used
            StyleElementFactory.newBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(prefs.savedConfig)).toString();

            // Ids are resolved against this catalog: dial colour, hand colour and index style use
            // dedicated lookups, and the other ids search a named style list.
            StyleOptions styleOptions = new EaRacerStyles(prefs.applicationContext);

            final String dialColorId = prefs.savedConfig.dialColorId;
            if (dialColorId != null) {
                final StyleElement dialColor = styleOptions.getDialColorFromId(dialColorId);
                if (dialColor != null) {
                    // Values go to the getInstance() singleton through the normal setters, so
                    // dirty flags and complication colours update as for a user change.
                    getInstance().setDialColor(dialColor);
                }
            }

            final String dorroVoId = prefs.savedConfig.dorroVoId;
            if (dorroVoId != null) {
                final StyleElement dorroVo = styleOptions.getStyleElementFromId(styleOptions.getStyleList("dial_styleable"), dorroVoId);
                if (dorroVo != null) {
                    getInstance().setDorroVo(dorroVo);
                }
            }

            final String metalColorId = prefs.savedConfig.metalColorId;
            if (metalColorId != null) {
                final StyleElement metalColor = styleOptions.getStyleElementFromId(styleOptions.getStyleList("metal_colorable"), metalColorId);
                if (metalColor != null) {
                    // Metal colour is stored through setSecondHand, which backs metalColor.
                    getInstance().setSecondHand(metalColor);
                }
            }

            final String handColorId = prefs.savedConfig.handColorId;
            if (handColorId != null) {
                final StyleElement handColor = styleOptions.getHandColorFromId(handColorId);
                if (handColor != null) {
                    getInstance().setHandColor(handColor);
                }
            }

            final String indexStyleId = prefs.savedConfig.indexStyleId;
            if (indexStyleId != null) {
                final StyleElement indexStyle = styleOptions.getIndexStyleFromId(indexStyleId);
                if (indexStyle != null) {
                    getInstance().setIndexStyle(indexStyle);
                }
            }

            final String popColorId = prefs.savedConfig.popColorId;
            if (popColorId != null) {
                final StyleElement popColor = styleOptions.getStyleElementFromId(styleOptions.getStyleList("pop_colorable"), popColorId);
                if (popColor != null) {
                    getInstance().setPopColor(popColor);
                }
            }

            final String accentColorId = prefs.savedConfig.accentColorId;
            if (accentColorId != null) {
                final StyleElement accentColor = styleOptions.getStyleElementFromId(styleOptions.getStyleList("accent_colorable"), accentColorId);
                if (accentColor != null) {
                    getInstance().setAccentColor(accentColor);
                }
            }
        }

        setMovement(GLWatchFace.Movement.Quartz);

        // Hand, mark and cap textures are registered with per-texture numeric values the renderer
        // interprets; ambient mode gets its own minute and hour hand textures.
        handsRenderer = new WatchHandsRenderer();
        handsRenderer.setDialModel("ea_racer/hands/hand_cap.png");
        handsRenderer.setSecondPopModel("ea_racer/hands/second_hand_tip.png", -141f);
        handsRenderer.setMinutePopModel("ea_racer/hands/minute_hand_mark.png", -65f);
        handsRenderer.setHourPopModel("ea_racer/hands/hour_hand_mark.png", -67f);
        handsRenderer.setSecondHandModels("ea_racer/hands/silver_second_hand.png", 52f, "ea_racer/hands/second_hand_shadow.png", 59f);
        handsRenderer.setHandModels(
                "ea_racer/hands/silver_minute_hand.png", 39f, "ea_racer/hands/minute_hand_shadow.png", 59f,
                "ea_racer/hands/silver_hour_hand.png", 39f, "ea_racer/hands/hour_hand_shadow.png", 46f,
                "ea_racer/ambient/minute_hand.png",
                "ea_racer/ambient/hour_hand.png");

        // Background, date grey, both index layers and the ambient background loaded here are
        // deleted and reloaded by the refreshModels call at the end, since dialDirty and
        // indexDirty start true; they must exist first because refreshModels deletes their
        // materials.
        backgroundModel = ModelLoader.createUnitQuadModel("ea_racer/background/grey_sunray.png");

        tracksModel = ModelLoader.createUnitQuadModel("ea_racer/background/tracks.png");

        indexMetalModel = ModelLoader.createUnitQuadModel("ea_racer/index/index_metal.png");
        indexLumModel = ModelLoader.createUnitQuadModel("ea_racer/index/index_lum.png");

        dateGreyModel = ModelLoader.createUnitQuadModel("ea_racer/date/date_grey.png");
        datePointerModel = ModelLoader.createUnitQuadModel("ea_racer/date/date_pointer.png");
        dateCircleModel = ModelLoader.createUnitQuadModel("ea_racer/date/date_circle.png");
        dateStringModel = ModelLoader.createUnitQuadModel("ea_racer/date/date_string.png");

        // The ring starts with the frame for all three slots; refreshModels swaps it for the frame
        // matching the enabled slots whenever any slot is enabled.
        complicationRingModel = ModelLoader.createUnitQuadModel("ea_racer/complication_rings/frame_3_6_9.png");

        timeText = new GLUnicodeString(18);
        timeText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        timeText.setPositionWorldUnits(subdialX, subdialY);
        // Shows today's day before the first draw; draw still rebuilds the text once because
        // lastDay starts at -1.
        timeText.setText(String.valueOf(time.get(Calendar.DAY_OF_MONTH)));

        // The ring transform is computed only here, from the initially loaded ring model, and
        // later ring textures reuse the same matrix.
        WatchFaceTransformHelper watchFaceTransformHelper = new WatchFaceTransformHelper(454f);

        watchFaceTransformHelper.createTransformForTexture(
                transformMatrix,
                complicationRingModel,
                1.5f,
                -45.5f);

        ambientBackgroundModel = ModelLoader.createUnitQuadModel("ea_racer/ambient/background_index.png");

        // Applies the restored styles and the complication layout right away instead of waiting
        // for the first frame.
        refreshModels();
    }

    /**
     * Holder-class idiom: InstanceHolder is initialised on the first getInstance call, and JVM
     * class initialisation creates the instance once.
     */
    public static RacerWatchFace getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public final static RacerWatchFace instance = new RacerWatchFace();
    }

    @Override
    public StyleElement getDialColor() {
        return dialColor;
    }

    @Override
    public StyleElement getSecondHand() {
        return metalColor;
    }

    @Override
    public StyleElement getIndexStyle() {
        return indexStyle;
    }

    @Override
    public StyleElement getAccentColor() {
        return accentColor;
    }

    @Override
    public StyleElement getDorroVo() {
        return dorroVo;
    }

    @Override
    public StyleElement getPopColor() {
        return popColor;
    }

    @Override
    public StyleElement getHandColor() {
        return handColor;
    }

    @Override
    public void setDialColor(StyleElement styleElement) {
        dialColor = styleElement;
        dialDirty.set(true);
    }

    @Override
    public void setSecondHand(StyleElement styleElement) {
        metalColor = styleElement;
        metalDirty.set(true);
    }

    @Override
    public void setIndexStyle(StyleElement styleElement) {
        indexStyle = styleElement;
        indexDirty.set(true);
    }

    /**
     * Accent colour is pushed straight into the complication list's icons, text, titles, progress
     * bars and tracks; no flag is raised because draw reads accentColor directly.
     */
    @Override
    public void setAccentColor(StyleElement styleElement) {
        accentColor = styleElement;
        getComplicationList().setComplicationsIconColor(styleElement.getColorRgba());
        getComplicationList().setComplicationsTextAndTitleColor(styleElement.getColorRgba());
        getComplicationList().setProgressBarColor(styleElement.getColorRgba());
        getComplicationList().setComplicationsTrackColor(styleElement.getColorRgba());
    }

    /**
     * dorroVo shares dialDirty with dialColor because both feed the background texture path.
     */
    @Override
    public void setDorroVo(StyleElement styleElement) {
        dorroVo = styleElement;
        dialDirty.set(true);
    }

    /**
     * Pop and hand colours are read directly by draw each frame, so no flag is raised.
     */
    @Override
    public void setPopColor(StyleElement styleElement) {
        popColor = styleElement;
    }

    @Override
    public void setHandColor(StyleElement styleElement) {
        handColor = styleElement;
    }

    /**
     * Returns only the day of month as text, for example "7" on the 7th, with no padding.
     */
    public final String formatTime() {
        return String.valueOf(time.get(Calendar.DAY_OF_MONTH));
    }

    public final void refreshModels() {
        // compareAndSet clears the flag and decides the rebuild in one step, so each raised flag
        // causes one rebuild.
        if (dialDirty.compareAndSet(true, false)) {
            Model.deleteMaterials(backgroundModel);
            Model.deleteMaterials(dateGreyModel);

            // background
            StringBuilder backgroundPath = new StringBuilder().append("ea_racer/background/").append(dialColor.getId()).append("_");
            // The prefix already holds the dial colour id, so the background depends on both
            // dialColor and dorroVo, while dateGreyModel depends only on dialColor.
            backgroundModel = StyleElementFactory.createStyledModel(dorroVo, backgroundPath, ".png");

            // date
            StringBuilder datePath = StyleElementFactory.newBuilder("ea_racer/date/date_");
            dateGreyModel = StyleElementFactory.createStyledModel(dialColor, datePath, ".png");
        }

        // All three index textures come from indexStyle with different prefixes and suffixes, so
        // an index change also swaps the ambient background.
        if (indexDirty.compareAndSet(true, false)) {
            Model.deleteMaterials(indexMetalModel);
            Model.deleteMaterials(indexLumModel);
            Model.deleteMaterials(ambientBackgroundModel);

            StringBuilder metalPath = new StringBuilder().append("ea_racer/index/");
            indexMetalModel = StyleElementFactory.createStyledModel(indexStyle, metalPath, "_metal.png");

            StringBuilder lumPath = StyleElementFactory.newBuilder("ea_racer/index/");
            indexLumModel = StyleElementFactory.createStyledModel(indexStyle, lumPath, "_lum.png");

            StringBuilder ambientPath = StyleElementFactory.newBuilder("ea_racer/ambient/background_");
            ambientBackgroundModel = StyleElementFactory.createStyledModel(indexStyle, ambientPath, ".png");
        }

        if (complicationsDirty.compareAndSet(true, false)) {

            // With no slot enabled the previous ring model is kept, and draw skips the ring in
            // that case.
            if (getComplicationList().isComplicationEnabled(0) ||
                    getComplicationList().isComplicationEnabled(1) ||
                    getComplicationList().isComplicationEnabled(2)) {

                String texturePath = "ea_racer/complication_rings/frame";

                // Each enabled slot adds its suffix in slot order before .png, so slots 0 and 2
                // give frame_3_9.png and slot 1 alone gives frame_6.png.
                if (getComplicationList().isComplicationEnabled(0)) {
                    texturePath = StyleElementFactory.concat(texturePath, "_3");
                }
                if (getComplicationList().isComplicationEnabled(1)) {
                    texturePath = StyleElementFactory.concat(texturePath, "_6");
                }
                if (getComplicationList().isComplicationEnabled(2)) {
                    texturePath = StyleElementFactory.concat(texturePath, "_9");
                }
                texturePath = StyleElementFactory.concat(texturePath, ".png");

                Model.deleteMaterials(complicationRingModel);
                complicationRingModel = ModelLoader.createUnitQuadModel(texturePath);
            }

            // Slots 0 and 1 without 2 put the subdial on the left; all three restore the default
            // position and hide the date label.
            if (getComplicationList().isComplicationEnabled(0) && getComplicationList().isComplicationEnabled(1)) {
                if (!getComplicationList().isComplicationEnabled(2)) {
                    subdialX = -1.2334801f;
                    subdialY = 0f;
                    secondaryX = -0.96035236f;
                    secondaryY = 0f;
                    complicationOffsetX = -0.70925105f;
                    complicationOffsetY = 0f;
                    complicationsVisible = true;
                    complicationRotation = -180f;

                }
                else {
                    subdialX = SUBDIAL_CENTER_X_WORLD_UNITS;
                    subdialY = SUBDIAL_CENTER_Y_WORLD_UNITS;
                    secondaryX = SECONDARY_CENTER_X_WORLD_UNITS;
                    secondaryY = SECONDARY_CENTER_Y_WORLD_UNITS;
                    complicationOffsetX = 0f;
                    complicationOffsetY = 0f;
                    complicationsVisible = false;
                    complicationRotation = -45f;
                }
            }
            else if ((getComplicationList().isComplicationEnabled(2) && !getComplicationList().isComplicationEnabled(0)) ||
                    getComplicationList().isComplicationEnabled(1) ||
                    (getComplicationList().isComplicationEnabled(1) && getComplicationList().isComplicationEnabled(2))) {
                subdialX = 1.2334801f;
                subdialY = 0f;
                secondaryX = 0.96035236f;
                secondaryY = 0f;
                complicationOffsetX = 0.70925105f;
                complicationOffsetY = 0f;
                complicationsVisible = true;
                complicationRotation = 0f;
            }
            else {
                // Remaining cases are no slot enabled, slot 0 alone, or slots 0 and 2; the subdial
                // moves to the bottom and the pointer turns to -90 degrees.
                subdialX = -0.008810572f;
                subdialY = -1.2334801f;
                secondaryX = -0.008810572f;
                secondaryY = -0.96035236f;
                complicationOffsetX = -0.008810572f;
                complicationOffsetY = -0.79295146f;
                complicationsVisible = true;
                complicationRotation = -90f;
            }
        }
    }
}
