/*
 * Renders an analog watch face with OpenGL: a styled dial, index blocks and effects, a date
 * window, three complication slots and the hands. surfaceCreated injects the shader programs,
 * restores the saved dial and index styles, builds every model, then forces a first refreshModels
 * pass. draw calls refreshModels each frame, so style changes that the setters flag through
 * dialDirty and indexDirty rebuild textures before painting. Interactive frames are painted into
 * an offscreen texture and then drawn as one tinted quad; ambient mode paints a reduced set
 * directly. Complication ids map to positions: 0 right, 1 bottom, 2 left.
 */
package app.style.amber2;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import com.solrerio.common.util.StyleElementFactory;
import engine.program.component.ProgramComponent;
import app.style.StylePresets;
import app.style.WatchHandsRenderer;
import app.watchface.WatchFaceBase;
import app.watchface.util.AppComponent;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.StyleOptions;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.RenderToTextureHelper;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public class DialWatchFace extends WatchFaceBase
        implements Styleable.DialStyleable, Styleable.IndexStyleable {

    public static final String TAG = "d";

    /**
     * Holder idiom: the shared instance is created the first time getInstance touches this class,
     * and surfaceCreated stores the restored styles on that shared instance.
     */
    private static class InstanceHolder {
      public static final DialWatchFace instance = new DialWatchFace();
    }
    
    public static DialWatchFace getInstance() {
      return InstanceHolder.instance;
    }

    /**
     * World-space centre of the date window. refreshModels moves it according to which
     * complications are enabled, and draw applies it to the date quads and the text each frame;
     * the defaults equal the all-three-enabled case.
     */
    public float dialOffsetX = 1.0572686f;
    public float dialOffsetY = -1.0572686f;

    public WatchFaceTransformHelper transformHelper;

    public Model dialBackground; // Base Background for dial

    public Model complicationPlate; // Plate drawn behind each enabled complication
    public Model dialEffectIndex; 
    public Model dialEffectLeft; // Dial effect near the left index
    public Model dialEffectRight; // Dial effect near the right index
    public Model dialEffectBottom; // Dial effect near the bottom index
    //Index
    public Model indexMarkings; // Index markings

    public Model indexBall;// Ball marker drawn at a free complication position

    public Model leftIndex; // Left index block
    public Model bottomIndex; // Bottom index block
    public Model rightIndex; // Right index block
    public Model topIndex;

    public Model leftComplicationSunray; // Background Piece to highlight left complication
    public Model rightComplicationSunray; // Background Piece to highlight right complication
    public Model bottomComplicationSunray; // Background Piece to highlight bottom complication

    public Model ambientDial; // base dial that is backdrop for hands
    public Model ambientRoman; // Ambient index markings

    //Date Complication
    public Model dateBackground;// Background Main Window
    public Model dateRing;// Ring window
    public Model dateShadow;// shadow window
    public GLUnicodeString dateText;// text

    public Model dateWindowAmbient;

    public TexturedProgram texturedProgram;
    public UbermenschProgram ubermenschProgram;
    public UbermenschProgram ubermenschIndexProgram;
    public UbermenschProgram ubermenschTextureProgram;

    public RenderToTextureHelper renderTexture;

    public Model screenQuad;

    /**
     * Current dial style, passed to StyleElementFactory.createStyledModel whenever the dial models
     * are rebuilt; setDorroVo swaps it and marks dialDirty.
     */
    public StyleElement dorroVo = Amber2StyleList.sunrayStyle;
    /**
     * Current index style. Its id names the index, effect and marking textures, and in draw it
     * selects the "index" layout or the other layout and whether the roman balls appear.
     */
    public StyleElement indexStyle = Amber2StyleList.indexStyle;

    /**
     * RGBA colours in the 0..1 range, handed to the programs as tints; shadowColor goes to all
     * three hands.
     */
    public float[] shadowColor = { 0f, 0f, 0f, 0.6f };
    public float[] blackColor = { 0f, 0f, 0f, 1f };
    public float[] indexShadowColor = { 0f, 0f, 0f, 0.6f };
    public float[] dateBackgroundColor = { 1f, 1f, 1f, 0.85f };
    public float[] dateRingColor = { 1f, 1f, 1f, 0.3f };

    public WatchHandsRenderer handsRenderer;

    /**
     * Model transforms for the four dial effects, filled once in surfaceCreated from the effect
     * models loaded there; refreshModels replaces those models but never recomputes these arrays.
     */
    public final float[] dialEffectIndexTransform = new float[16];
    public final float[] leftEffectTransform = new float[16];
    public final float[] rightEffectTransform = new float[16];
    public final float[] bottomEffectTransform = new float[16];

    /**
     * Both start true so the first refreshModels rebuilds everything; the setters set them and
     * refreshModels clears them.
     */
    public final AtomicBoolean dialDirty = new AtomicBoolean(true);
    public final AtomicBoolean indexDirty = new AtomicBoolean(true);

    /**
     * Day of month last written to dateText; -1 never equals a real day, so the first draw always
     * refreshes the text.
     */
    public int lastDay = -1;

    /**
     * Rebuilds style-dependent models when a dirty flag is set. Each replaced model is first
     * passed to deleteMaterials or to StyleElementFactory.releaseAndNewBuilder, so every field
     * must already hold a model; surfaceCreated creates them all before its first call.
     */
    public final void refreshModels() {

        // compareAndSet reads and clears the flag in one step, so a setDorroVo landing after this
        // point sets it again and triggers another rebuild on a later call instead of being lost.
        if (dialDirty.compareAndSet(true, false)) {
            // The old complicationPlate is released here before it is replaced.
            complicationPlate.deleteMaterials();
            complicationPlate = StyleElementFactory.createStyledModel(dorroVo, StyleElementFactory.newBuilder("common/crystal_filter/complication_"), "_plate.png");
            dialBackground.deleteMaterials();

            leftComplicationSunray.deleteMaterials();
            rightComplicationSunray.deleteMaterials();

            // bottomComplicationSunray is handed to releaseAndNewBuilder here and is itself
            // recreated at the end of this block.
            dialBackground = StyleElementFactory.createStyledModel(dorroVo, StyleElementFactory.releaseAndNewBuilder(bottomComplicationSunray, "ea_briderio2/dial/"), "_background.png");
            leftComplicationSunray = StyleElementFactory.createStyledModel(dorroVo, StyleElementFactory.newBuilder("ea_briderio2/dial/"), "_left_complication.png");
            rightComplicationSunray = StyleElementFactory.createStyledModel(dorroVo, StyleElementFactory.newBuilder("ea_briderio2/dial/"), "_right_complication.png");
            bottomComplicationSunray = StyleElementFactory.createStyledModel(dorroVo, StyleElementFactory.newBuilder("ea_briderio2/dial/"), "_bottom_complication.png");
        }

        // Index rebuild: file names combine the index style id with active or inactive per
        // position, depending on which complications are enabled.
        if (indexDirty.compareAndSet(true, false)) {

            // set initial definition
            String leftIndexSuffix = "inactive";
            // Inactive effect names carry the style id and active ones do not: with id "roman" and
            // complication 0 off, the right effect loads dial_effect_right_inactive_roman.png;
            // with it on, dial_effect_right_active.png.
            String leftEffectSuffix = "inactive_" +indexStyle.getId();
            String rightIndexSuffix = "inactive";
            String rightEffectSuffix = "inactive_" +indexStyle.getId();
            String bottomIndexSuffix = "inactive";
            String bottomEffectSuffix = "inactive_" +indexStyle.getId();

            // Each enabled complication switches the index and effect at its own position to the
            // active texture.
            if (getComplicationList().isComplicationEnabled(0)) {
                rightIndexSuffix = "active";
                rightEffectSuffix = "active";
            }

            if (getComplicationList().isComplicationEnabled(1)) {
                bottomIndexSuffix = "active";
                bottomEffectSuffix = "active";
            }

            if (getComplicationList().isComplicationEnabled(2)) {
                leftIndexSuffix = "active";
                leftEffectSuffix = "active";
            }

            dialEffectIndex.deleteMaterials();
            dialEffectBottom.deleteMaterials();
            dialEffectRight.deleteMaterials();

            // dialEffectLeft is handed to releaseAndNewBuilder before it is rebuilt below;
            // dialEffectIndex depends only on the style, not on the complications.
            dialEffectIndex = StyleElementFactory.createStyledModel(indexStyle, StyleElementFactory.releaseAndNewBuilder(dialEffectLeft, "ea_briderio2/effect/dial_effect_"), ".png");
            dialEffectBottom = ModelLoader.createUnitQuadModel("ea_briderio2/effect/dial_effect_bottom_" +bottomEffectSuffix +".png");
            dialEffectRight = ModelLoader.createUnitQuadModel("ea_briderio2/effect/dial_effect_right_" +rightEffectSuffix +".png");
            dialEffectLeft = ModelLoader.createUnitQuadModel("ea_briderio2/effect/dial_effect_left_" +leftEffectSuffix +".png");

            leftIndex.deleteMaterials();
            bottomIndex.deleteMaterials();
            rightIndex.deleteMaterials();

            // Builds for example ea_briderio2/indexes/left_roman_inactive.png for id "roman" with
            // complication 2 off; topIndex is handed to releaseAndNewBuilder first and is
            // recreated after the right index.
            leftIndex = ModelLoader.createUnitQuadModel(StyleElementFactory.releaseAndNewBuilder(topIndex, "ea_briderio2/indexes/left_").append(indexStyle.getId())
                    .append("_").append(leftIndexSuffix).append(".png").toString());
            bottomIndex = ModelLoader.createUnitQuadModel("ea_briderio2/indexes/bottom_" +indexStyle.getId() +"_" +bottomIndexSuffix +".png");
            rightIndex = ModelLoader.createUnitQuadModel("ea_briderio2/indexes/right_" +indexStyle.getId() +"_" +rightIndexSuffix +".png");
            topIndex = StyleElementFactory.createStyledModel(indexStyle, StyleElementFactory.newBuilder("ea_briderio2/indexes/top_"), ".png");
            indexMarkings.deleteMaterials();

            // ambientRoman is handed to releaseAndNewBuilder here before being recreated with its
            // ambient texture.
            indexMarkings = StyleElementFactory.createStyledModel(indexStyle, StyleElementFactory.releaseAndNewBuilder(ambientRoman, "ea_briderio2/markings/"), ".png");
            ambientRoman = StyleElementFactory.createStyledModel(indexStyle, StyleElementFactory.newBuilder("ea_briderio2/ambient/"), "_ambient.png");

            // Place the date window clear of the enabled complications
            if (getComplicationList().isComplicationEnabled(0) && getComplicationList().isComplicationEnabled(1)){

                if (getComplicationList().isComplicationEnabled(2)) {
                    // All three complications are enabled
                    dialOffsetY = -1.0572686f;
                    dialOffsetX = 1.0572686f;
                } else {
                    dialOffsetX = -1.1277533f;
                    dialOffsetY = 0;
                }
            } else if (getComplicationList().isComplicationEnabled(2)
                    && !getComplicationList().isComplicationEnabled(0)
                    || getComplicationList().isComplicationEnabled(1)
                    || getComplicationList().isComplicationEnabled(1)
                    && getComplicationList().isComplicationEnabled(2)) {
                dialOffsetY = 0;
                dialOffsetX = 1.1277533f;

            } else {
                dialOffsetY = -1.1277533f;
                dialOffsetX = 0;
            }
        }
    }

    /**
     * Order matters. The programs are injected before draw can use them. Stored styles are
     * restored and all models are created before the forced refreshModels, because refreshModels
     * releases those models before replacing them.
     */
    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);

        ((ProgramComponent) (AppComponent.database)).blendRendererH
                .injectMembers(this);

        Log.i(TAG, "surfaceCreated()");

        final EaAmber2StyleConfigs settingsStore = EaAmber2StyleConfigs.getInstance(context);

        String jsonFromSharedPrefs = settingsStore.getJsonFromSharedPrefs();
        // A null or empty stored string falls back to a fresh Selection, so the style ids
        // read below may be null.
        settingsStore.settings = jsonFromSharedPrefs != null && !jsonFromSharedPrefs.isEmpty()
                ? DataAcquirer.getInstance().gson.fromJson(jsonFromSharedPrefs, EaAmber2StyleConfigs.Selection.class)
                : settingsStore.new Selection();

        StyleElementFactory.newBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(settingsStore.settings)).toString();

        StyleOptions stylableList = new Amber2StyleList();
        // A stored id replaces the current style only when the style list resolves it; a null or
        // unknown id keeps the style already set.
        String dorroVoId = settingsStore.settings.dorroVoId;
        if (dorroVoId != null) {
            StyleElement style = stylableList.getStyleElementFromId(stylableList.getStyleList("dial_styleable"), dorroVoId);
            if (style != null) {
                InstanceHolder.instance.dorroVo = style;
                InstanceHolder.instance.dialDirty.set(true);
            }
        }

        // Same lookup for the index style, through getIndexStyleFromId; a successful match marks
        // indexDirty.
        String indexStyleId = settingsStore.settings.indexStyleId;
        if (indexStyleId != null) {
            StyleElement style = stylableList.getIndexStyleFromId(indexStyleId);
            if (style != null) {
                InstanceHolder.instance.indexStyle = style;
                InstanceHolder.instance.indexDirty.set(true);
            }
        }

        setMovement(GLWatchFace.Movement.Quartz);

        // Offscreen target the size of the screen; interactive frames are rendered into it, and
        // screenQuad displays its texture at the end of draw.
        renderTexture =
                new RenderToTextureHelper(GLSystemProperties.screenWidthPx, GLSystemProperties.screenHeightPx);

        screenQuad = ModelLoader.createUnitQuadModel(renderTexture.getTexture());

        handsRenderer = new WatchHandsRenderer();
        handsRenderer.setSecondHandModels("ea_briderio2/hands/hand_second_silver.png", 80,
                "ea_briderio2/hands/hand_second_shadow.png", 86);
        handsRenderer.setHandModels("ea_briderio2/hands/hand_minute_silver.png", 14,
                "ea_briderio2/hands/hand_minute_shadow.png", 20, "ea_briderio2/hands/hand_hour_silver.png",
                16, "ea_briderio2/hands/hand_hour_shadow.png", 24,
                "ea_briderio2/ambient/hand_minute_ambient.png", "ea_briderio2/ambient/hand_hour_ambient.png");

        handsRenderer.setDialModel("ea_briderio2/hands/hand_cap.png");

        // Initial models. Many are replaced by styled versions in the forced refreshModels below,
        // but they must exist because refreshModels releases them first.
        dialBackground = ModelLoader.createUnitQuadModel("ea_briderio2/dial/sunray_background.png");

        complicationPlate = ModelLoader.createUnitQuadModel("common/crystal_filter/complication_sunray_plate.png");

        indexMarkings = ModelLoader.createUnitQuadModel("ea_briderio2/markings/index.png");
        indexBall = ModelLoader.createUnitQuadModel("ea_briderio2/markings/index_ball.png");

        leftIndex = ModelLoader.createUnitQuadModel("ea_briderio2/indexes/left_index_active.png");
        rightIndex = ModelLoader.createUnitQuadModel("ea_briderio2/indexes/right_index_active.png");
        bottomIndex = ModelLoader.createUnitQuadModel("ea_briderio2/indexes/bottom_index_active.png");
        topIndex = ModelLoader.createUnitQuadModel("ea_briderio2/indexes/top_index.png");

        dialEffectIndex = ModelLoader.createUnitQuadModel("ea_briderio2/effect/dial_effect_index.png");
        dialEffectLeft = ModelLoader.createUnitQuadModel("ea_briderio2/effect/dial_effect_left_active.png");
        dialEffectRight = ModelLoader.createUnitQuadModel("ea_briderio2/effect/dial_effect_right_active.png");
        dialEffectBottom = ModelLoader.createUnitQuadModel("ea_briderio2/effect/dial_effect_bottom_active.png");

        leftComplicationSunray = ModelLoader.createUnitQuadModel("ea_briderio2/dial/sunray_left_complication.png");
        rightComplicationSunray = ModelLoader.createUnitQuadModel("ea_briderio2/dial/sunray_right_complication.png");
        bottomComplicationSunray = ModelLoader.createUnitQuadModel("ea_briderio2/dial/sunray_bottom_complication.png");


        dateBackground = ModelLoader.createUnitQuadModel("ea_briderio2/date/date_background.png");
        dateRing = ModelLoader.createUnitQuadModel("ea_briderio2/date/date_ring.png");
        dateShadow = ModelLoader.createUnitQuadModel("ea_briderio2/date/date_shadow.png");
        // Text is centred on the date offset; draw repositions it every frame because
        // refreshModels can move that offset.
        dateText = new GLUnicodeString(18);
        dateText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        dateText.setPositionWorldUnits(dialOffsetX, dialOffsetY);
        dateText.setText(getDayText());

        ambientDial = ModelLoader.createUnitQuadModel("ea_briderio2/ambient/dial_ambient.png");
        ambientRoman = ModelLoader.createUnitQuadModel("ea_briderio2/ambient/roman_ambient.png");
        dateWindowAmbient = ModelLoader.createUnitQuadModel("ea_briderio2/ambient/date_window.png");

        transformHelper = new WatchFaceTransformHelper(454f);

        // Computed from the effect models created above, before refreshModels replaces them; later
        // style or complication changes keep reusing these transforms.
        transformHelper.createTransformForTexture(dialEffectIndexTransform, dialEffectIndex,0,-3);
        transformHelper.createTransformForTexture(leftEffectTransform, dialEffectLeft,-182, 0);
        transformHelper.createTransformForTexture(rightEffectTransform, dialEffectRight, 182,0);
        transformHelper.createTransformForTexture(bottomEffectTransform, dialEffectBottom, 0, -182);

        // Forces both rebuild branches even if the flags were already cleared, so the saved styles
        // and the current complication states apply before the first frame.
        dialDirty.set(true);
        indexDirty.set(true);
        refreshModels();

    }

    /**
     * Frame order: pending rebuilds, background and effect layers, index layers, date window,
     * complication plates and data, then hands and cap. In interactive mode all of it goes into
     * renderTexture and is drawn to screen as one quad tinted with two amber colours.
     */
    @Override
    public void draw(boolean ambient) {
        super.draw(ambient);

        // Runs even when rendering is disabled, so pending rebuilds still happen and the models
        // stay current.
        refreshModels();
        
        if (!getRenderEnable()) {
            return;
        }

        if (!ambient) {
            // Only interactive frames go through the offscreen texture; ambient frames are drawn
            // without it.
            renderTexture.beginRenderingToTexture();
        }

        // Base transform; in ambient mode the two ambient layers below use it as well.
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);

        if (!ambient) {
            texturedProgram.draw(dialBackground, mvpMatrix);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, this.dialEffectIndexTransform, 0);
            texturedProgram.draw(dialEffectIndex,mvpMatrix);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, this.leftEffectTransform, 0);
            texturedProgram.draw(dialEffectLeft,mvpMatrix);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, this.rightEffectTransform, 0);
            texturedProgram.draw(dialEffectRight,mvpMatrix);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, this.bottomEffectTransform, 0);
            texturedProgram.draw(dialEffectBottom,mvpMatrix);

            // Resets to the base transform, because mvpMatrix still holds the bottom-effect
            // transform at this point.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            ubermenschProgram.draw(indexMarkings, mvpMatrix, blackColor);
            // Balls fill free slots only for the "roman" style: a disabled 2 gets a ball on the
            // left, 0 on the right, 1 at the bottom. The three ifs are independent, so with no
            // complications all three balls are drawn.
            if(!getComplicationList().isComplicationEnabled(2) && indexStyle.getId().equals("roman") ) {
                //Left Ball
                Matrix.setIdentityM(mMatrix, 0);
                // Each ball sits 1.9295 units from the centre along its axis and is scaled to
                // 0.0529 of the unit quad.
                Matrix.translateM(mMatrix, 0, -1.9295154f, 0.00000f, 0.0f);
                Matrix.scaleM(mMatrix, 0, 0.052863434f, 0.052863434f, 1.0f);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                ubermenschProgram.draw(indexBall, mvpMatrix, blackColor);
            } if(!getComplicationList().isComplicationEnabled(0) && indexStyle.getId().equals("roman") ) {
                //Right Ball
                Matrix.setIdentityM(mMatrix, 0);
                Matrix.translateM(mMatrix, 0, 1.9295154f, 0.00000f, 0.0f);
                Matrix.scaleM(mMatrix, 0, 0.052863434f, 0.052863434f, 1.0f);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                ubermenschProgram.draw(indexBall, mvpMatrix, blackColor);
            } if(!getComplicationList().isComplicationEnabled(1) && indexStyle.getId().equals("roman")) {
                //Bottom Ball
                Matrix.setIdentityM(mMatrix, 0);
                Matrix.translateM(mMatrix, 0, 0.0f, -1.9295154f, 0.0f);
                Matrix.scaleM(mMatrix, 0, 0.052863434f, 0.052863434f, 1.0f);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                ubermenschProgram.draw(indexBall, mvpMatrix, blackColor);
            }
            // Two fixed layouts for the four index blocks, one for style id "index" and one for
            // every other id; each block is translated, scaled non-uniformly, then tinted with
            // indexShadowColor.
            if (indexStyle.getId().equals("index")) {
                float leftIndexTranslateX = -1.5682819f;
                float leftIndexTranslateY = -0.008810572f;
                float leftIndexScaleX = 0.7312775f;
                float leftIndexScaleY = 2.017621f;

                float rightIndexTranslateX = 1.585903f;
                float rightIndexTranslateY = -0.008810572f;
                float rightIndexScaleX = 0.7312775f;
                float rightIndexScaleY = 2.017621f;

                float bottomIndexTranslateX = 0.008810572f;
                float bottomIndexTranslateY = -1.6035242f;
                float bottomIndexScaleX = 2.0088105f;
                float bottomIndexScaleY = 0.7312775f;

                float topIndexTranslateX = 0.008810572f;
                float topIndexTranslateY = 1.5154184f;
                float topIndexScaleX = 2.0088105f;
                float topIndexScaleY = 0.61674005f;

                //Left
                Matrix.setIdentityM(mMatrix, 0);
                // translateM then scaleM on the identity gives T times S, so the quad is scaled
                // about its own centre and then moved: here the left block becomes 0.73 by 2.02
                // units centred at (-1.568, -0.009).
                Matrix.translateM(mMatrix, 0, leftIndexTranslateX,leftIndexTranslateY, 0.0f);
                Matrix.scaleM(mMatrix, 0, leftIndexScaleX,leftIndexScaleY, 1.0f);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                ubermenschIndexProgram.draw(leftIndex, mvpMatrix, indexShadowColor);

                //Right
                Matrix.setIdentityM(mMatrix, 0);
                Matrix.translateM(mMatrix, 0, rightIndexTranslateX, rightIndexTranslateY, 0.0f);
                Matrix.scaleM(mMatrix, 0, rightIndexScaleX, rightIndexScaleY, 1.0f);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                ubermenschIndexProgram.draw(rightIndex, mvpMatrix, indexShadowColor);

                //Bottom
                Matrix.setIdentityM(mMatrix, 0);
                Matrix.translateM(mMatrix, 0, bottomIndexTranslateX, bottomIndexTranslateY, 0.0f);
                Matrix.scaleM(mMatrix, 0, bottomIndexScaleX, bottomIndexScaleY, 1.0f);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                ubermenschIndexProgram.draw(bottomIndex, mvpMatrix, indexShadowColor);

                //Top
                Matrix.setIdentityM(mMatrix, 0);
                Matrix.translateM(mMatrix, 0, topIndexTranslateX, topIndexTranslateY, 0.0f);
                Matrix.scaleM(mMatrix, 0, topIndexScaleX, topIndexScaleY, 1.0f);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                ubermenschIndexProgram.draw(topIndex, mvpMatrix, indexShadowColor);

            } else {

                float leftIndexTranslateX = -1.4977973f;
                float leftIndexTranslateY = 0f;
                float leftIndexScaleX = 0.88105726f;
                float leftIndexScaleY = 2.017621f;

                float rightIndexTranslateX = 1.5418502f;
                float rightIndexTranslateY = 0f;
                float rightIndexScaleX = 0.8193832f;
                float rightIndexScaleY = 2.017621f;

                float bottomIndexTranslateX = -0.03524229f;
                float bottomIndexTranslateY = -1.5506607f;
                float bottomIndexScaleX = 2.0440528f;
                float bottomIndexScaleY = 0.8193832f;

                float topIndexTranslateX = -0.061674006f;
                float topIndexTranslateY = 1.4801762f;
                float topIndexScaleX = 1.8854625f;
                float topIndexScaleY = 0.6872246f;

                //Left
                Matrix.setIdentityM(mMatrix, 0);
                Matrix.translateM(mMatrix, 0, leftIndexTranslateX, leftIndexTranslateY, 0.0f);
                Matrix.scaleM(mMatrix, 0, leftIndexScaleX, leftIndexScaleY, 1.0f);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                ubermenschIndexProgram.draw(leftIndex, mvpMatrix, indexShadowColor);
                //Right
                Matrix.setIdentityM(mMatrix, 0);
                Matrix.translateM(mMatrix, 0, rightIndexTranslateX, rightIndexTranslateY, 0.0f);
                Matrix.scaleM(mMatrix, 0, rightIndexScaleX, rightIndexScaleY, 1.0f);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                ubermenschIndexProgram.draw(rightIndex, mvpMatrix, indexShadowColor);
                //Bottom
                Matrix.setIdentityM(mMatrix, 0);
                Matrix.translateM(mMatrix, 0, bottomIndexTranslateX, bottomIndexTranslateY, 0.0f);
                Matrix.scaleM(mMatrix, 0, bottomIndexScaleX, bottomIndexScaleY, 1.0f);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                ubermenschIndexProgram.draw(bottomIndex, mvpMatrix, indexShadowColor);

                //Top
                Matrix.setIdentityM(mMatrix, 0);
                Matrix.translateM(mMatrix, 0, topIndexTranslateX, topIndexTranslateY, 0.0f);
                Matrix.scaleM(mMatrix, 0, topIndexScaleX, topIndexScaleY, 1.0f);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                ubermenschIndexProgram.draw(topIndex, mvpMatrix, indexShadowColor);

            }
        } else {
            // Ambient mode skips the effects, index blocks and balls; both layers use the base
            // transform computed above.
            texturedProgram.draw(ambientDial, mvpMatrix);
            texturedProgram.draw(ambientRoman, mvpMatrix);
        }

        // Date window: unit quads scaled to 0.3348 and centred on the current date offset, for
        // example (1.057, -1.057) when all three complications are on.
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0, dialOffsetX, dialOffsetY, 0.0f);
        Matrix.scaleM(mMatrix, 0, 0.33480173f, 0.33480173f, 1.0f);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

        if (!ambient) {
            // Interactive mode tints the background and ring with their colours, then draws the
            // untinted shadow over them.
            ubermenschIndexProgram.draw(dateBackground, mvpMatrix, dateBackgroundColor);
            ubermenschIndexProgram.draw(dateRing, mvpMatrix, dateRingColor);
            texturedProgram.draw(dateShadow, mvpMatrix);
        }


        if (ambient) {
            // Ambient mode replaces those three quads with a single ambient window at the same
            // transform.
            texturedProgram.draw(dateWindowAmbient, mvpMatrix);
        }

        // The text is reset only when the day of month changes, not on every frame.
        if (lastDay != time.get(Calendar.DAY_OF_MONTH)) {
            lastDay = time.get(Calendar.DAY_OF_MONTH);
            dateText.setText(getDayText());
        }
        // Repositioned every frame because refreshModels may have moved the offsets since the text
        // was created.
        dateText.setPositionWorldUnits(dialOffsetX, dialOffsetY);

        // The date is white in ambient mode and black otherwise.
        dateText.draw(ambient ? GLColor.WHITE_RGBA : blackColor);


        if (!ambient) {
            // One plate per enabled complication: 0 at x 113, 2 at x -113, 1 at y -113, in the
            // units drawComplication converts.
            if (getComplicationList().isComplicationEnabled(0)) {
                drawComplication(113f,0);
            }

            if (getComplicationList().isComplicationEnabled(2)) {
                drawComplication(-113f,0);
            }

            if (getComplicationList().isComplicationEnabled(1)) {
                drawComplication(0, -113f);
            }

            // The tap highlight needs complication data to be drawn, hasTapped set and a
            // non-negative tappedComplicationId.
            if (shouldDrawComplicationData) {
                getComplicationList().drawComplicationData();

                if (hasTapped && tappedComplicationId >= 0) {
                    getComplicationList().getComplication(tappedComplicationId).drawTap();
                }
            }
        }

        // Hands come after the dial, date and complications in the draw order, with the cap drawn
        // last by drawDial.
        handsRenderer.drawHourHand(hoursAngle, ambient, shadowColor);
        handsRenderer.drawMinuteHand(minutesAngle, ambient, shadowColor);
        handsRenderer.drawSecondHand(secondsAngle, ambient, shadowColor);

        handsRenderer.drawDial(ambient);

        if (!ambient) {
            // Closes the offscreen pass, then draws its texture over the whole face with the base
            // transform, tinted with the first two AMBER preset colours.
            renderTexture.endRenderingToTexture();

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            ubermenschTextureProgram.draw(screenQuad, mvpMatrix, StylePresets.AMBER.getColorRgba(0),
                    StylePresets.AMBER.getColorRgba(1));
        }
    }

    /**
     * Draws complicationPlate at an offset scaled by 0.008810572; for xOffset 113 the quad moves
     * about 0.9956 world units right. It is scaled to 1.3216 units and tinted with the silver
     * style colour.
     */
    public final void drawComplication(float xOffset, float yOffset) {
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0, xOffset * 0.008810572f, yOffset * 0.008810572f, 0.0f);
        Matrix.scaleM(mMatrix, 0, 1.3215859f, 1.3215859f, 1.0f);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        ubermenschIndexProgram.draw(complicationPlate, mvpMatrix, Amber2StyleList.silverStyle.getColorRgba());
    }

    @Override
    public StyleElement getDorroVo() {
        return dorroVo;
    }

    @Override
    public StyleElement getIndexStyle() {
        return indexStyle;
    }

    @Override
    public void setDorroVo(StyleElement stylable) {
        // Only marks dialDirty; the models are rebuilt on the next refreshModels call, made from
        // draw.
        this.dorroVo = stylable;
        dialDirty.set(true);
    }

    @Override
    public void setIndexStyle(StyleElement stylable) {
        // Only marks indexDirty; the index models and the date offset are rebuilt on the next
        // refreshModels call.
        this.indexStyle = stylable;
        indexDirty.set(true);
    }

    public final String getDayText() {
        // Day of month from time without zero padding, for example "7" rather than "07".
        return String.valueOf(time.get(Calendar.DAY_OF_MONTH));
    }
}
