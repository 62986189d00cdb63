/*
 * Renders an OpenGL watch face through a lazily created shared instance that draws the dial,
 * effect overlays, index lines, a date window, complication backgrounds and data, and finally the
 * hands, with a reduced set of textured models in ambient mode. surfaceCreated injects the shader
 * programs, restores saved style choices from JSON in shared preferences, loads every quad model
 * and the fixed overlay transforms, then calls refreshModels. Style setters store StyleElements
 * and raise the dialDirty or indexDirty flag. draw calls refreshModels at the start of each frame,
 * which reloads the affected textures once per raised flag and moves the date window according to
 * which complication slots 0, 1 and 2 are enabled. surfaceCreated must run before draw, because
 * draw depends on the models, programs and hands renderer that it creates.
 */
package app.watchface.briderio2;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import com.solrerio.common.util.StyleElementFactory;
import engine.program.component.ProgramComponent;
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

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * Each Styleable interface is met by a getter and setter over the StyleElement fields below.
 * Setters whose change needs new textures only raise a dirty flag, so the loading happens inside
 * the next draw.
 */
public class BriderioWatchFace extends WatchFaceBase implements
        Styleable.DialColorable,
        Styleable.DialStyleable,
        Styleable.HandColorable,
        Styleable.IndexColorable,
        Styleable.IndexStyleable,
        Styleable.AccentColorable,
        Styleable.DateColorable {

    /**
     * Log tag passed to Log.i in surfaceCreated.
     */
    public static final String TAG = "d";

    // Instance
    private static class InstanceHolder {
        /**
         * Holder idiom: the JVM initializes this class on the first getInstance call, so the
         * instance is created lazily and exactly once. surfaceCreated writes the restored styles
         * into this shared instance rather than into this.
         */
        public static final BriderioWatchFace instance = new BriderioWatchFace();
    }

    public static BriderioWatchFace getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Replaced in refreshModels by a texture chosen from dorroVo. In draw it is either drawn
     * textured under a tinted overlay or filled with the dial color, depending on the dial color
     * id.
     */
    public Model dialBackground;
    public Model dialEffectIndex;

    public Model dialColorBackground;

    /**
     * Overlays placed with transformLeft, transformRight and transformBottom. refreshModels
     * reloads each one as an active or inactive variant, depending on whether its complication
     * slot is enabled.
     */
    public Model effectLeftActive;
    public Model effectRightActive;
    public Model effectBottomActive;

    /**
     * Index line quads. Their texture files come from the index style id and the complication
     * state, and draw sets their size and position per style.
     */
    public Model rightIndex;
    public Model bottomIndex;
    public Model leftIndex;
    public Model topIndex;

    /**
     * Backgrounds drawn behind enabled complications by drawComplicationModel. They are reloaded
     * from dorroVo whenever dialDirty is consumed.
     */
    public Model leftComplicationSunray;
    public Model rightComplicationSunray;
    public Model bottomComplicationSunray;

    /**
     * Parts of the date window, drawn at centerX and centerY with a uniform scale of 0.33480173.
     */
    public Model dateRing;
    public Model dateBackground;
    public Model dateShadow;

    public Model dateWindowAmbient;
    public Model complicationBackground;

    /**
     * World-space center of the date window, read by draw every frame. The starting value equals
     * the one refreshModels picks when all three complication slots are enabled.
     */
    public float centerX = 1.0572686f;
    public float centerY = -1.0572686f;

    public Model ambientDial;
    public Model ambientRoman;

    /**
     * Day-of-month label drawn in the date window. Its text is reset only when the day changes.
     */
    public GLUnicodeString timeText;

    public Model indexMarking;
    public Model indexBall;

    public WatchHandsRenderer handsRenderer;

    /**
     * 4x4 matrices in the column-major layout used by android.opengl.Matrix. transformHelper fills
     * them once in surfaceCreated, and draw combines each one with vpMatrix for its overlay.
     */
    public final float[] transformIndex = new float[16];
    public final float[] transformLeft = new float[16];
    public final float[] transformRight = new float[16];
    public final float[] transformBottom = new float[16];

    /**
     * Defaults from BriderioStyleCatalog, kept until surfaceCreated restores saved choices or a
     * setter replaces them.
     */
    public StyleElement dialColor = BriderioStyleCatalog.halfBlackColor;
    public StyleElement dorroVo = BriderioStyleCatalog.sunrayStyle;
    public StyleElement indexColor = BriderioStyleCatalog.paleGreyColor;
    public StyleElement handColor = BriderioStyleCatalog.lightGreyColor;
    public StyleElement indexStyle = BriderioStyleCatalog.indexStyle;
    public StyleElement accentColor = BriderioStyleCatalog.defaultStyle;
    public StyleElement dateColor = BriderioStyleCatalog.translucentBlackColor;

    /**
     * Filled by injectMembers in surfaceCreated and null until then. draw must therefore not run
     * first.
     */
    @Inject
    public TexturedProgram texturedProgram;

    @Inject
    public TexturedTintProgram texturedTintProgram;

    @Inject
    public UbermenschProgram colorProgram;

    /**
     * Same program type as colorProgram but held in a separate field. draw uses it only for the
     * marking and index-ball quads.
     */
    @Inject
    public UbermenschProgram markingProgram;

    public WatchFaceTransformHelper transformHelper;

    /**
     * Both flags start raised. compareAndSet in refreshModels lowers each flag and reports whether
     * it was raised in a single step, so every raise triggers exactly one reload even when setters
     * run on another thread.
     */
    public final AtomicBoolean dialDirty = new AtomicBoolean(true);
    public final AtomicBoolean indexDirty = new AtomicBoolean(true);

    public BriderioWatchFace() {
    }

    /**
     * Draws one frame in a fixed order: dial, effect overlays, markings, index balls, index lines,
     * date window, complication backgrounds and data, then hands and cap. Every
     * model-view-projection matrix is vpMatrix multiplied by a model matrix, built in the shared
     * mvpMatrix and mMatrix buffers.
     */
    @Override
    public void draw(boolean ambientMode) {

        super.draw(ambientMode);
        // Runs before any drawing so that a style change made since the last frame appears in this
        // frame. It needs the models loaded by surfaceCreated, because it calls deleteMaterials on
        // them.
        refreshModels();

        if (getRenderEnable()) {

            // Full-dial quads use initModelMatrix. The ambient branch below reuses this mvpMatrix
            // without changing it.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            {
                if (!ambientMode) {

                    // The ids "white" and "grey" draw the textured sunray background and a tinted
                    // colour layer over it. Every other id fills dialBackground through
                    // colorProgram, with the dial colour as its only colour entry.
                    if (dialColor.getId().equals("white") || dialColor.getId().equals("grey")) {
                        texturedProgram.draw(dialBackground, mvpMatrix);
                        texturedTintProgram.draw(dialColorBackground, mvpMatrix, dialColor.getColorRgba());
                    } else {
                        colorProgram.draw(dialBackground, mvpMatrix, new float[][]{dialColor.getColorRgba()});
                    }

                    // Each overlay uses its own transform, precomputed in surfaceCreated from
                    // pixel offsets.
                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, transformIndex, 0);
                    {
                        texturedProgram.draw(dialEffectIndex, mvpMatrix);
                    }

                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, transformLeft, 0);
                    {
                        texturedProgram.draw(effectLeftActive, mvpMatrix);
                    }

                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, transformRight, 0);
                    {
                        texturedProgram.draw(effectRightActive, mvpMatrix);
                    }

                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, transformBottom, 0);
                    {
                        texturedProgram.draw(effectBottomActive, mvpMatrix);
                    }

                    // Resets to the full-dial matrix after the overlay transforms, so that
                    // indexMarking covers the whole face.
                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);

                    markingProgram.draw(indexMarking, mvpMatrix, new float[][]{accentColor.getColorRgba()});


                    // Index balls appear only with the "roman" style and only where a slot is
                    // disabled: slot 2 on the left (negative x), slot 0 on the right and slot 1 at
                    // the bottom.
                    if (!getComplicationList().isComplicationEnabled(2) && indexStyle.getId().equals("roman")) {

                        Matrix.setIdentityM(mMatrix, 0);
                        Matrix.translateM(mMatrix, 0, -1.9295154f, 0, 0);
                        Matrix.scaleM(mMatrix, 0, 0.052863434f, 0.052863434f, 1.0f);

                        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                        markingProgram.draw(indexBall, mvpMatrix, new float[][]{accentColor.getColorRgba()});
                    }
                    if (!getComplicationList().isComplicationEnabled(0) && indexStyle.getId().equals("roman")) {

                        Matrix.setIdentityM(mMatrix, 0);
                        Matrix.translateM(mMatrix, 0, 1.9295154f, 0, 0);
                        Matrix.scaleM(mMatrix, 0, 0.052863434f, 0.052863434f, 1.0f);

                        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                        markingProgram.draw(indexBall, mvpMatrix, new float[][]{accentColor.getColorRgba()});
                    }
                    if (!getComplicationList().isComplicationEnabled(1) && indexStyle.getId().equals("roman")) {

                        Matrix.setIdentityM(mMatrix, 0);
                        Matrix.translateM(mMatrix, 0, 0, -1.9295154f, 0);
                        Matrix.scaleM(mMatrix, 0, 0.052863434f, 0.052863434f, 1.0f);

                        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                        markingProgram.draw(indexBall, mvpMatrix, new float[][]{accentColor.getColorRgba()});
                    }

                    // Twelve finals that both branches below must assign, which Java's
                    // definite-assignment rule enforces.
                    final float widthIndexLine;
                    final float heightIndex;
                    final float leftTranslation;
                    final float upTranslation;
                    final float itemOffsetX;
                    final float itemOffsetXRight;
                    final float bottomTranslation;
                    final float bottomWidthScale;
                    final float topHeightScale;
                    final float topWidthScale;
                    final float topTranslation;
                    final float topOffsetX;

                    // The id "index" gets one set of geometry, and any other id, including
                    // "roman", gets the other.
                    if (indexStyle.getId().equals("index")) {

                        widthIndexLine = 0.7312775f;
                        heightIndex = 0.7312775f;
                        leftTranslation = -1.5682819f;
                        upTranslation = -0.008810572f;
                        itemOffsetX = 0.008810572f;
                        itemOffsetXRight = 1.585903f;
                        bottomTranslation = -1.6035242f;
                        bottomWidthScale = 2.0088105f;

                        topHeightScale = 0.61674005f;
                        topWidthScale = 2.0088105f;
                        topTranslation = 1.5154184f;
                        topOffsetX = 0.008810572f;
                    } else {

                        widthIndexLine = 0.88105726f;
                        heightIndex = 0.8193832f;
                        leftTranslation = -1.4977973f;
                        upTranslation = 0.0f;
                        itemOffsetX = -0.03524229f;
                        itemOffsetXRight = 1.5418502f;
                        bottomTranslation = -1.5506607f;
                        bottomWidthScale = 2.0440528f;

                        topHeightScale = 0.6872246f;
                        topWidthScale = 1.8854625f;
                        topTranslation = 1.4801762f;
                        topOffsetX = -0.061674006f;
                    }

                    // draw left index line
                    Matrix.setIdentityM(mMatrix, 0);
                    // The left line is shifted by leftTranslation and upTranslation, with width
                    // widthIndexLine and a fixed height of 2.017621.
                    Matrix.translateM(mMatrix, 0, leftTranslation, upTranslation, 0.0f);
                    Matrix.scaleM(mMatrix, 0, widthIndexLine, 2.017621f, 1.0f);

                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                    colorProgram.draw(leftIndex, mvpMatrix, new float[][]{indexColor.getColorRgba()});

                    // draw right index line
                    Matrix.setIdentityM(mMatrix, 0);
                    Matrix.translateM(mMatrix, 0, itemOffsetXRight, upTranslation, 0.0f);
                    // The right line's width is heightIndex, not widthIndexLine. For "index" both
                    // are 0.7312775, and for other styles this gives 0.8193832 instead of
                    // 0.88105726.
                    Matrix.scaleM(mMatrix, 0, heightIndex, 2.017621f, 1.0f);

                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                    colorProgram.draw(rightIndex, mvpMatrix, new float[][]{indexColor.getColorRgba()});

                    // draw bottom index line
                    Matrix.setIdentityM(mMatrix, 0);
                    // The bottom line lies horizontally, with width bottomWidthScale and height
                    // heightIndex, shifted down by bottomTranslation.
                    Matrix.translateM(mMatrix, 0, itemOffsetX, bottomTranslation, 0.0f);
                    Matrix.scaleM(mMatrix, 0, bottomWidthScale, heightIndex, 1.0f);

                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                    colorProgram.draw(bottomIndex, mvpMatrix, new float[][]{indexColor.getColorRgba()});

                    // Top index line, positioned and sized by the top* values. Like the other
                    // three index lines, it is coloured with indexColor through colorProgram.
                    Matrix.setIdentityM(mMatrix, 0);
                    Matrix.translateM(mMatrix, 0, topOffsetX, topTranslation, 0.0f);
                    Matrix.scaleM(mMatrix, 0, topWidthScale, topHeightScale, 1.0f);

                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                    colorProgram.draw(topIndex, mvpMatrix, new float[][]{indexColor.getColorRgba()});
                }

                else
                {
                    // Ambient mode skips overlays, markings and index lines and draws two
                    // full-dial textures instead. mvpMatrix still holds the full-dial matrix from
                    // the start of the frame.
                    texturedProgram.draw(ambientDial, mvpMatrix);
                    texturedProgram.draw(ambientRoman, mvpMatrix);
                }

                // Recomputed each frame from centerX and centerY, because refreshModels can move
                // the date window.
                Matrix.setIdentityM(mMatrix, 0);
                Matrix.translateM(mMatrix, 0, centerX, centerY, 0.0f);
                Matrix.scaleM(mMatrix, 0, 0.33480173f, 0.33480173f, 1.0f);

                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                if (!ambientMode) {
                    colorProgram.draw(dateBackground, mvpMatrix, new float[][]{dateColor.getColorRgba()});
                    // The ring takes the dial colour and the background takes the date colour. The
                    // shadow texture is drawn last, over both.
                    colorProgram.draw(dateRing, mvpMatrix, new float[][]{dialColor.getColorRgba()});
                    texturedProgram.draw(dateShadow, mvpMatrix);
                } else
                    texturedProgram.draw(dateWindowAmbient, mvpMatrix);

                // The text is reset only when the day of month differs from lastDay. lastDay
                // starts at -1, so the first frame always sets it, and a rollover such as 31 to 1
                // resets it once.
                if (lastDay != time.get(Calendar.DAY_OF_MONTH)) {
                    lastDay = time.get(Calendar.DAY_OF_MONTH);
                    timeText.setText(getDateText());
                }
                // The position is reapplied every frame because centerX and centerY may have
                // changed since surfaceCreated.
                timeText.setPositionWorldUnits(centerX, centerY);
                // White in ambient mode, otherwise the accent colour.
                timeText.draw(ambientMode ? GLColor.WHITE_RGBA : accentColor.getColorRgba());
            }

            // Draw complications
            if (!ambientMode) {

                // Slot 0 sits on the right and slot 2 on the left, each 113 pixels from center.
                // Slot 1 sits 113 pixels below center. drawComplicationModel converts these
                // offsets to world units.
                if (getComplicationList().isComplicationEnabled(0)) {
                    drawComplicationModel(rightComplicationSunray, 113.0f, 0.0f);
                }
                if (getComplicationList().isComplicationEnabled(2)) {
                    drawComplicationModel(leftComplicationSunray, -113.0f, 0.0f);
                }
                if (getComplicationList().isComplicationEnabled(1)) {
                    drawComplicationModel(bottomComplicationSunray, 0.0f, -113.0f);
                }

                // Draw the complication data on top of the background
                if (shouldDrawComplicationData) {
                    // Data is drawn after all three backgrounds so that it sits over them, in the
                    // same slot order 0, 2, 1.
                    if (getComplicationList().isComplicationEnabled(0))
                        getComplicationList().getComplication(0).draw();
                    if (getComplicationList().isComplicationEnabled(2))
                        getComplicationList().getComplication(2).draw();
                    if (getComplicationList().isComplicationEnabled(1))
                        getComplicationList().getComplication(1).draw();

                    // The tap highlight needs both a recorded tap and a non-negative id. A
                    // negative id means no complication was hit, so nothing is highlighted.
                    if (hasTapped && tappedComplicationId >= 0) {
                        getComplicationList().getComplication(tappedComplicationId).drawTap();
                    }
                }
            }

            // Draw hands
            handsRenderer.drawHourHand(hoursAngle, ambientMode, handColor);
            handsRenderer.drawMinuteHand(minutesAngle, ambientMode, handColor);
            handsRenderer.drawSecondHand(secondsAngle, ambientMode, handColor);
            // The cap is drawn after the three hands, using the hand_cap texture given to
            // setDialModel in surfaceCreated.
            handsRenderer.drawDial(ambientMode);
        }

    }

    /**
     * Sets up GL state for a new surface in this order: base setup, program injection, restoring
     * styles, loading models, building overlay transforms and a forced refresh. Everything draw
     * reads is created here.
     */
    @Override
    public void surfaceCreated(final Context context) {

        // Base setup runs first; the code below uses the base class's complication list and time.
        super.surfaceCreated(context);

        ((ProgramComponent) AppComponent.database).texturedRendererS
                .injectMembers(this);

        Log.i(TAG, "surfaceCreated()");

        // Restored style ids are looked up in a BriderioStyleCatalog built from this config's
        // application context.
        Briderio2StyleConfig styleConfig = Briderio2StyleConfig.getOrCreate(context);
        String savedStyle = styleConfig.getJsonFromSharedPrefs();
        // A missing or empty saved style falls back to a default StyleIds. Otherwise the
        // saved JSON is parsed with Gson.
        styleConfig.styleData =  savedStyle == null || savedStyle.isEmpty() ?
                                        styleConfig.new StyleIds() :
                                        DataAcquirer.getInstance().gson.fromJson(savedStyle, Briderio2StyleConfig.StyleIds.class);

        String savedStyleJson = DataAcquirer.getInstance().gson.toJson(styleConfig.styleData);
        StringBuilder builder = StyleElementFactory.newBuilder("JSON: ");
        builder.append(savedStyleJson);
        builder.toString();

        StyleOptions styleOptions = new BriderioStyleCatalog(styleConfig.applicationContext);
        String dialColorId = styleConfig.styleData.dialColorId;
        // This pattern repeats for each style id: a null id is skipped, and an id that the catalog
        // does not know (lookup returns null) keeps the current default. Changing the dial colour
        // or dorroVo raises dialDirty, and changing the index style raises indexDirty.
        if (dialColorId != null) {
            StyleElement colorStyle = styleOptions.getDialColorFromId(dialColorId);
            if (colorStyle != null) {
                InstanceHolder.instance.setDialColor(colorStyle);
                InstanceHolder.instance.dialDirty.set(true);
            }
        }
        String dorroVoId = styleConfig.styleData.dorroVoId;
        if (dorroVoId != null) {
            // dorroVo and the accent colour are found by id in the named lists "dial_styleable"
            // and "accent_colorable", not through dedicated getters.
            List dialStyles = styleOptions.getStyleList("dial_styleable");
            StyleElement dorroVo = styleOptions.getStyleElementFromId(dialStyles, dorroVoId);
            if (dorroVo != null) {
                InstanceHolder.instance.setDorroVo(dorroVo);
                InstanceHolder.instance.dialDirty.set(true);
            }
        }
        String handColorId = styleConfig.styleData.handColorId;
        if (handColorId != null) {
            StyleElement colorStyle = styleOptions.getHandColorFromId(handColorId);
            if (colorStyle != null)
                InstanceHolder.instance.setHandColor(colorStyle);
        }
        String indexColorId = styleConfig.styleData.indexColorId;
        if (indexColorId != null) {
            StyleElement colorStyle = styleOptions.getIndexColorFromId(indexColorId);
            if (colorStyle != null)
                InstanceHolder.instance.setIndexColor(colorStyle);
        }
        String indexStyleId = styleConfig.styleData.indexStyleId;
        if (indexStyleId != null) {
            StyleElement indexStyle = styleOptions.getIndexStyleFromId(indexStyleId);
            if (indexStyle != null) {
                InstanceHolder.instance.setIndexStyle(indexStyle);
                InstanceHolder.instance.indexDirty.set(true);
            }
        }
        String dateColorId = styleConfig.styleData.dateColorId;
        if (dateColorId != null) {
            StyleElement dateStyle = styleOptions.getDateColorFromId(dateColorId);
            if (dateStyle != null)
                InstanceHolder.instance.setDateColor(dateStyle);
        }
        String accentColorId = styleConfig.styleData.accentColorId;
        if (accentColorId != null) {
            List accentStyles = styleOptions.getStyleList("accent_colorable");
            StyleElement accentStyle = styleOptions.getStyleElementFromId(accentStyles, accentColorId);
            if (accentStyle != null) {
                // Assigns the field directly and then pushes the colour to the complication list,
                // the same steps setAccentColor performs.
                InstanceHolder.instance.accentColor = accentStyle;
                InstanceHolder.instance.getComplicationList().setComplicationsTextAndTitleColor(accentStyle.getColorRgba());
                InstanceHolder.instance.getComplicationList().setComplicationsIconColor(accentStyle.getColorRgba());
                InstanceHolder.instance.getComplicationList().setComplicationsTrackColor(accentStyle.getColorRgba());
                InstanceHolder.instance.getComplicationList().setProgressBarColor(accentStyle.getColorRgba());
            }
        }


        setMovement(GLWatchFace.Movement.Quartz);

        // Each hand texture is paired with a shadow texture and an integer argument. The ambient
        // hour and minute hands get separate textures.
        handsRenderer = new WatchHandsRenderer();

        handsRenderer.setSecondHandModels(
                "ea_briderio2/hands/hand_second_silver.png", 80,
                "ea_briderio2/hands/hand_second_shadow.png", 86);

        handsRenderer.setHandModels(
                "ea_briderio2/hands/hand_minute_silver.png", 14,
                "ea_briderio2/hands/hand_minute_shadow.png", 20,
                "ea_briderio2/hands/hand_hour_silver.png", 16,
                "ea_briderio2/hands/hand_hour_shadow.png", 24,
                "ea_briderio2/ambient/hand_minute_ambient.png",
                "ea_briderio2/ambient/hand_hour_ambient.png");


        handsRenderer.setDialModel("ea_briderio2/hands/hand_cap.png");

        // Many of these initial models are replaced by refreshModels at the end of this method.
        // Loading them here matters because refreshModels calls deleteMaterials on the old models
        // and expects them to be non-null.
        dialBackground = ModelLoader.createUnitQuadModel("ea_briderio2/dial/sunray_background.png");
        dialColorBackground = ModelLoader.createUnitQuadModel("ea_briderio2/dial/dial_background_color.png");

        indexMarking = ModelLoader.createUnitQuadModel("ea_briderio2/markings/index.png");
        indexBall = ModelLoader.createUnitQuadModel("ea_briderio2/markings/index_ball.png");

        leftIndex = ModelLoader.createUnitQuadModel("ea_briderio2/indexes/left_index_active.png");
        rightIndex = ModelLoader.createUnitQuadModel("ea_briderio2/indexes/right_index_active.png");
        bottomIndex = ModelLoader.createUnitQuadModel("ea_briderio2/indexes/bottom_index_active.png");
        topIndex = ModelLoader.createUnitQuadModel("ea_briderio2/indexes/top_index.png");

        dialEffectIndex = ModelLoader.createUnitQuadModel("ea_briderio2/effect/dial_effect_index.png");

        effectLeftActive = ModelLoader.createUnitQuadModel("ea_briderio2/effect/dial_effect_left_active.png");
        effectRightActive = ModelLoader.createUnitQuadModel("ea_briderio2/effect/dial_effect_right_active.png");
        effectBottomActive = ModelLoader.createUnitQuadModel("ea_briderio2/effect/dial_effect_bottom_active.png");

        leftComplicationSunray = ModelLoader.createUnitQuadModel("ea_briderio2/dial/sunray_left_complication.png");
        rightComplicationSunray = ModelLoader.createUnitQuadModel("ea_briderio2/dial/sunray_right_complication.png");
        bottomComplicationSunray = ModelLoader.createUnitQuadModel("ea_briderio2/dial/sunray_bottom_complication.png");

        complicationBackground = ModelLoader.createUnitQuadModel("ea_briderio2/dial/complication_background_color.png");

        dateBackground = ModelLoader.createUnitQuadModel("ea_briderio2/date/date_background.png");
        dateRing = ModelLoader.createUnitQuadModel("ea_briderio2/date/date_ring.png");
        dateShadow = ModelLoader.createUnitQuadModel("ea_briderio2/date/date_shadow.png");


        timeText = new GLUnicodeString(18);
        // Center-based positioning puts the middle of the label on the date window center.
        timeText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        timeText.setPositionWorldUnits(centerX, centerY);
        // Initial text only. lastDay is still -1, so the first draw sets it again.
        timeText.setText(String.valueOf(time.get(Calendar.DAY_OF_MONTH)));

        ambientDial = ModelLoader.createUnitQuadModel("ea_briderio2/ambient/dial_ambient.png");
        ambientRoman = ModelLoader.createUnitQuadModel("ea_briderio2/ambient/roman_ambient.png");
        dateWindowAmbient = ModelLoader.createUnitQuadModel("ea_briderio2/ambient/date_window.png");

        // Builds each overlay transform once, from its texture and a pixel offset: (0, -3) for the
        // index effect, (-182, 0) left, (182, 0) right and (0, -182) bottom.
        transformHelper = new WatchFaceTransformHelper(454f);
        transformHelper.createTransformForTexture(transformIndex, dialEffectIndex, 0.0f, -3.0f);
        transformHelper.createTransformForTexture(transformLeft, effectLeftActive, -182.0f, 0.0f);
        transformHelper.createTransformForTexture(transformRight, effectRightActive, 182.0f, 0.0f);
        transformHelper.createTransformForTexture(transformBottom, effectBottomActive, 0.0f, -182.0f);

        // Forces both flags so that the refresh below swaps in the style-specific textures and
        // computes the date window position before the first frame.
        dialDirty.set(true);
        indexDirty.set(true);
        refreshModels();
    }

    /**
     * Draws one complication background at a pixel offset from center. The offset is scaled by
     * 0.008810572 into world units, so 113 becomes about 0.9956, and the quad is scaled by
     * 1.3215859. It overwrites the shared mMatrix and mvpMatrix, and uses the same white/grey
     * split as the dial, with complicationBackground as the tinted layer.
     */
    public final void drawComplicationModel(
            final Model m , final float offsetX, final float offsetY) {

        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0, offsetX * 0.008810572f, offsetY * 0.008810572f, 0.0f);
        Matrix.scaleM(mMatrix, 0, 1.3215859f, 1.3215859f, 1.0f);

        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

        if (dialColor.getId().equals("white") || dialColor.getId().equals("grey")) {
            texturedProgram.draw(m, mvpMatrix);
            texturedTintProgram.draw(complicationBackground, mvpMatrix, dialColor.getColorRgba());
        } else {
            colorProgram.draw(m, mvpMatrix, new float[][]{dialColor.getColorRgba()});
        }
    }

    @Override
    public StyleElement getAccentColor() {
        return accentColor;
    }

    @Override
    public StyleElement getDateColor() {
        return dateColor;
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
    public StyleElement getIndexColor() {
        return indexColor;
    }

    @Override
    public StyleElement getIndexStyle() {
        return indexStyle;
    }

    /**
     * Day of month with no padding; day 5 gives "5".
     */
    public final String getDateText() {
        return String.valueOf(time.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * -1 is never a day of month, so the first draw always sets the date text.
     */
    public int lastDay = -1;

    /**
     * Reloads textures only for flags that are raised, lowering each flag as it is consumed. The
     * dial block reloads from dorroVo. The index block reloads from indexStyle and the
     * complication state, and it also moves the date window.
     */
    public final void refreshModels() {
        if (dialDirty.compareAndSet(true, false)) {

            // Old models are released before their fields are replaced. bottomComplicationSunray
            // is handed to releaseAndNewBuilder instead of deleteMaterials.
            dialBackground.deleteMaterials();
            leftComplicationSunray.deleteMaterials();
            rightComplicationSunray.deleteMaterials();

            dialBackground = StyleElementFactory.createStyledModel(dorroVo, StyleElementFactory.releaseAndNewBuilder(bottomComplicationSunray, "ea_briderio2/dial/"), "_background.png");
            leftComplicationSunray = StyleElementFactory.createStyledModel(dorroVo, StyleElementFactory.newBuilder("ea_briderio2/dial/"), "_left_complication.png");
            rightComplicationSunray = StyleElementFactory.createStyledModel(dorroVo, StyleElementFactory.newBuilder("ea_briderio2/dial/"), "_right_complication.png");
            bottomComplicationSunray = StyleElementFactory.createStyledModel(dorroVo, StyleElementFactory.newBuilder("ea_briderio2/dial/"), "_bottom_complication.png");
        }

        if (indexDirty.compareAndSet(true, false)) {

            final String leftEffectFileName, rightEffectFileName, bottomEffectFileName;
            final String leftFileName, rightFileName, bottomFileName;

            // Slot 0 maps to the right side, slot 1 to the bottom and slot 2 to the left. An
            // enabled slot uses "active" files. A disabled slot uses "inactive_" plus the style id
            // for the effect and "inactive" for the index. For example, slot 1 disabled with style
            // "roman" yields dial_effect_bottom_inactive_roman.png and bottom_roman_inactive.png.
            if (getComplicationList().isComplicationEnabled(0)) {
                rightEffectFileName = "active";
                rightFileName = "active";
            } else {
                rightEffectFileName = "inactive_" + indexStyle.getId();
                rightFileName = "inactive";
            }

            if (getComplicationList().isComplicationEnabled(1)) {
                bottomEffectFileName = "active";
                bottomFileName = "active";
            } else {
                bottomEffectFileName = "inactive_" + indexStyle.getId();
                bottomFileName = "inactive";
            }

            if (getComplicationList().isComplicationEnabled(2)) {
                leftEffectFileName = "active";
                leftFileName = "active";
            } else {
                leftEffectFileName = "inactive_" + indexStyle.getId();
                leftFileName = "inactive";
            }

            // effectLeftActive is handed to releaseAndNewBuilder below instead of being deleted
            // here. topIndex and ambientRoman are treated the same way further down.
            dialEffectIndex.deleteMaterials();
            effectBottomActive.deleteMaterials();
            effectRightActive.deleteMaterials();

            dialEffectIndex = StyleElementFactory.createStyledModel(indexStyle, StyleElementFactory.releaseAndNewBuilder(effectLeftActive, "ea_briderio2/effect/dial_effect_"), ".png");
            effectBottomActive = ModelLoader.createUnitQuadModel("ea_briderio2/effect/dial_effect_bottom_" + bottomEffectFileName + ".png");
            effectRightActive = ModelLoader.createUnitQuadModel("ea_briderio2/effect/dial_effect_right_" + rightEffectFileName + ".png");
            effectLeftActive = ModelLoader.createUnitQuadModel("ea_briderio2/effect/dial_effect_left_" + leftEffectFileName + ".png");

            leftIndex.deleteMaterials();
            bottomIndex.deleteMaterials();
            rightIndex.deleteMaterials();

            // Index file names are built as side, style id, underscore, state and ".png", for
            // example left_index_active.png.
            leftIndex = ModelLoader.createUnitQuadModel(StyleElementFactory.releaseAndNewBuilder(topIndex, "ea_briderio2/indexes/left_").append(indexStyle.getId()).append("_").append(leftFileName).append(".png").toString());
            bottomIndex = ModelLoader.createUnitQuadModel(StyleElementFactory.newBuilder("ea_briderio2/indexes/bottom_").append(indexStyle.getId()).append("_").append(bottomFileName).append(".png").toString());
            rightIndex = ModelLoader.createUnitQuadModel(StyleElementFactory.newBuilder("ea_briderio2/indexes/right_").append(indexStyle.getId()).append("_").append(rightFileName).append(".png").toString());
            topIndex = StyleElementFactory.createStyledModel(indexStyle, StyleElementFactory.newBuilder("ea_briderio2/indexes/top_"), ".png");

            indexMarking.deleteMaterials();

            indexMarking = StyleElementFactory.createStyledModel(indexStyle, StyleElementFactory.releaseAndNewBuilder(ambientRoman, "ea_briderio2/markings/"), ".png");

            ambientRoman = StyleElementFactory.createStyledModel(indexStyle, StyleElementFactory.newBuilder("ea_briderio2/ambient/"), "_ambient.png");

            // The date window moves to a free spot depending on which complications are shown
            if (getComplicationList().isComplicationEnabled(0) && getComplicationList().isComplicationEnabled(1))
                if (getComplicationList().isComplicationEnabled(2)) {
                    // All three slots enabled: the window moves off the axes to the lower right.
                    centerX = 1.0572686f;
                    centerY = -1.0572686f;
                } else {
                    // Slots 0 and 1 enabled, slot 2 disabled: the window moves to the free left
                    // side.
                    centerX = -1.1277533f;
                    centerY = 0;
                }
            else if ((getComplicationList().isComplicationEnabled(2) && !getComplicationList().isComplicationEnabled(0)) || getComplicationList().isComplicationEnabled(1) || (getComplicationList().isComplicationEnabled(1) && getComplicationList().isComplicationEnabled(2))) {
                // Reached exactly when slot 0 is disabled and slot 1 or 2 is enabled, that is, for
                // {1}, {2} or {1, 2}. The window takes the free right side.
                centerX = 1.1277533f;
                centerY = 0;
            } else {
                // Reached for no slots enabled, {0} or {0, 2}. Slot 1 is disabled in each case, so
                // the window goes to the bottom.
                centerX = 0;
                centerY = -1.1277533f;
            }
        }
    }

    /**
     * No dirty flag is needed because draw reads the accent colour every frame. Complications,
     * however, keep their own colours, so they are updated here.
     */
    @Override
    public void setAccentColor(StyleElement color) {
        accentColor = color;

        getComplicationList().setComplicationsTextAndTitleColor(accentColor.getColorRgba());
        getComplicationList().setComplicationsIconColor(accentColor.getColorRgba());
        getComplicationList().setComplicationsTrackColor(accentColor.getColorRgba());
        getComplicationList().setProgressBarColor(accentColor.getColorRgba());
    }

    /**
     * Read every frame when the date background is drawn, so no reload is needed.
     */
    @Override
    public void setDateColor(StyleElement color) {
        dateColor = color;
    }

    /**
     * Raises dialDirty, so the next draw also reloads the dorroVo textures. The colour itself is
     * used directly every frame.
     */
    @Override
    public void setDialColor(StyleElement color) {
        dialColor = color;
        dialDirty.set(true);
    }

    @Override
    public void setDorroVo(StyleElement style) {
        dorroVo = style;
        dialDirty.set(true);
    }

    /**
     * Passed to handsRenderer on every frame, so no reload is needed.
     */
    @Override
    public void setHandColor(StyleElement color) {
        handColor = color;
    }

    @Override
    public void setIndexColor(StyleElement color) {
        indexColor = color;
    }

    /**
     * Raises indexDirty, so the next draw reloads the index, effect, marking and ambient textures
     * and recomputes the date window position.
     */
    @Override
    public void setIndexStyle(StyleElement style) {
        indexStyle = style;
        indexDirty.set(true);
    }
}
