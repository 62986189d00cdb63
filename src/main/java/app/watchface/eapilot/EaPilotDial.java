/*
 * Renders a pilot-style watch face with OpenGL and keeps its textures in step with the chosen
 * style options. surfaceCreated does the setup: it gets the shader programs injected, restores
 * saved style ids through the setters, builds the hands renderer, loads default quad models and
 * then calls refreshModels. Setters whose elements name textures raise one of three dirty flags.
 * refreshModels runs at the start of each draw, clears each raised flag and reloads only the
 * matching models. draw then layers the dial, indices, date window, complication backgrounds and
 * hands, and uses ambient variants when ambientMode is true.
 */
package app.watchface.eapilot;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import engine.program.component.ProgramComponent;
import app.watchface.WatchFaceBase;
import app.style.PopHolder;
import app.style.WatchHandsRenderer;
import app.watchface.util.AppComponent;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.StyleOptions;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One shared instance is reached through getInstance, and surfaceCreated applies the saved styles
 * to that instance. The style interfaces expose each StyleElement through a getter and setter
 * pair.
 */
public class EaPilotDial extends WatchFaceBase
        implements
        Styleable.DialStyleable, Styleable.DialColorable, Styleable.HandColorable, PopHolder, Styleable.PopColorable, Styleable.IndexColorable, Styleable.IndexStyleable, Styleable.AccentColorable {
    public static final String TAG = "d";
    public Model backgroundModel;
    public Model indexModel;
    public Model indexTopModel;
    public Model ambientIndexModel;
    public WatchHandsRenderer handsRenderer;
    public Model tickModel;
    public Model ticksTrackModel;
    public Model numberTrackModel;
    public TexturedProgram texturedProgram;
    public UbermenschProgram ubermenschProgram;
    public Model dateModel;
    public Model dateShadowModel;
    public Model complicationBackgroundModel;
    public GLUnicodeString dateText;
    /**
     * These defaults hold until surfaceCreated applies saved ids. refreshModels splices the ids of
     * dorroVo, dialColor, indexStyle and handStyle into asset paths, while draw reads the color
     * elements each frame.
     */
    public StyleElement dorroVo = StyleCatalog.grainyStyle;
    public StyleElement dialColor = StyleCatalog.darkGrayColor;
    public StyleElement handColor = StyleCatalog.fadedColor;
    public StyleElement handStyle = StyleCatalog.handStyle;
    public StyleElement popColor = StyleCatalog.defaultPopColor;
    public StyleElement indexColor = StyleCatalog.defaultAccentColor;
    public StyleElement indexStyle = StyleCatalog.indexStyle;
    public StyleElement accentColor = StyleCatalog.defaultHandColor;

    /**
     * The setters whose elements name textures raise these flags, and refreshModels clears them.
     * They start true, so the first refreshModels loads the index, background and hand models from
     * the current elements. compareAndSet reads and clears a flag in one step, so a set(true) that
     * arrives after that step is kept for the next frame.
     */
    public final AtomicBoolean indexDirty = new AtomicBoolean(true);
    public final AtomicBoolean backgroundDirty = new AtomicBoolean(true);
    public final AtomicBoolean handsDirty = new AtomicBoolean(true);

    public Model datePointerModel;
    /**
     * Centre, in world units, of the date disc, trim, shadow and text. refreshModels moves it,
     * together with the pointer fields below, according to which complications are enabled.
     */
    public float indexX = 0.91189426f;
    public float indexY = -0.91189426f;
    /**
     * Position of the date pointer and its z-rotation in degrees. The starting values equal the
     * layout refreshModels picks when complications 0, 1 and 2 are all enabled.
     */
    public float subdialX = 0.72246695f;
    public float subdialY = -0.72246695f;
    public float subdialAngle = -45.0f;
    /**
     * False only when the hand style id is hand_3, and in that case draw leaves out the second
     * hand.
     */
    public boolean secondsEnabled = true;
    /**
     * -1 matches no day of month, so the first draw always rewrites the date text.
     */
    public int lastDay = -1;
    public Model dateTrimModel;

    /**
     * The instance is built when getInstance first touches the holder, and class initialisation
     * makes that happen once.
     */
    private static class InstanceHolder {
        public static final EaPilotDial instance = new EaPilotDial();
    }

    public static EaPilotDial getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The PopHolder pop is the hand style element, and setPop replaces it.
     */
    @Override
    public StyleElement getPop() {
        return handStyle;
    }

    @Override
    public void draw(boolean ambientMode) {
        super.draw(ambientMode);
        refreshModels();
        if (!getRenderEnable()) {
            return;
        }
        // The full-dial layers share one transform built from initModelMatrix. Each later
        // placement resets mMatrix to identity before translating, so earlier transforms do not
        // carry over into it.
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
        if (!ambientMode) {
            // The background is drawn untinted, then the index layers are tinted with the accent
            // and index colors through ubermenschProgram.
            texturedProgram.draw(backgroundModel, mvpMatrix);
            ubermenschProgram.draw(indexModel, mvpMatrix, accentColor.getColorRgba());
            ubermenschProgram.draw(indexTopModel, mvpMatrix, indexColor.getColorRgba());
            // With the roman index style the separate tick layer is left out.
            if (!indexStyle.getId().equals("roman")) {
                ubermenschProgram.draw(tickModel, mvpMatrix, accentColor.getColorRgba());
            }
            ubermenschProgram.draw(numberTrackModel, mvpMatrix, indexColor.getColorRgba());
            ubermenschProgram.draw(ticksTrackModel, mvpMatrix, accentColor.getColorRgba());
        } else {
            // Ambient mode replaces all of these layers with one untinted index texture.
            texturedProgram.draw(ambientIndexModel, mvpMatrix);
        }
        if (!ambientMode) {
            // The date disc sits at indexX/indexY, scaled to 0.29955947 of a unit quad, and is
            // skipped in ambient mode.
            Matrix.setIdentityM(mMatrix, 0);
            Matrix.translateM(mMatrix, 0, indexX, indexY, 0.0f);
            Matrix.scaleM(mMatrix, 0, 0.29955947f, 0.29955947f, 1.0f);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
            texturedProgram.draw(dateModel, mvpMatrix);
        }
        // The trim is scaled slightly larger, 0.3171806 against 0.29955947, and is drawn in both
        // modes. It is tinted with the accent color only when not ambient.
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0, indexX, indexY, 0.0f);
        Matrix.scaleM(mMatrix, 0, 0.3171806f, 0.3171806f, 1.0f);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        if (!ambientMode) {
            ubermenschProgram.draw(dateTrimModel, mvpMatrix, accentColor.getColorRgba());
        } else {
            texturedProgram.draw(dateTrimModel, mvpMatrix);
        }
        // The steps go translate, rotate, scale, so the quad is scaled and turned by subdialAngle
        // about its own centre before it is moved. For example, the bottom layout places it at (0,
        // -0.8810572) turned -90 degrees.
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0, subdialX, subdialY, 0.0f);
        Matrix.rotateM(mMatrix, 0, subdialAngle, 0.0f, 0.0f, 1.0f);
        Matrix.scaleM(mMatrix, 0, 0.12334801f, 0.12334801f, 1.0f);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        if (!ambientMode) {
            ubermenschProgram.draw(datePointerModel, mvpMatrix, indexColor.getColorRgba());
        } else {
            texturedProgram.draw(datePointerModel, mvpMatrix);
        }

        // The date shadow reuses the disc transform and is issued after the pointer.
        if (!ambientMode) {
            Matrix.setIdentityM(mMatrix, 0);
            Matrix.translateM(mMatrix, 0, indexX, indexY, 0.0f);
            Matrix.scaleM(mMatrix, 0, 0.29955947f, 0.29955947f, 1.0f);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
            texturedProgram.draw(dateShadowModel, mvpMatrix);
        }
        // The text is rebuilt only when the day of month differs from lastDay, so most frames skip
        // setText.
        if (lastDay != time.get(Calendar.DATE)) {
            lastDay = time.get(Calendar.DATE);
            dateText.setText(dayText());
        }
        // The position is set every frame because refreshModels can move indexX/indexY.
        dateText.setPositionWorldUnits(indexX, indexY);
        // The text is tinted with the accent color normally and drawn white in ambient mode.
        dateText.draw(!ambientMode ? accentColor.getColorRgba() : GLColor.WHITE_RGBA);
        if (!ambientMode) {
            // Backgrounds for enabled complications are 149 * 0.008810572 ≈ 1.313 wide and high.
            // Slot 0 is centred near x 0.991, slot 2 near x -0.982 and slot 1 near y -0.982, and
            // none are drawn in ambient mode.
            if (getComplicationList().isComplicationEnabled(0)) {
                drawComplicationBackground(149.0f, 149.0f, 112.5f, 0.5f);
            }
            if (getComplicationList().isComplicationEnabled(2)) {
                drawComplicationBackground(149.0f, 149.0f, -111.5f, 0.5f);
            }
            if (getComplicationList().isComplicationEnabled(1)) {
                drawComplicationBackground(149.0f, 149.0f, -0.5f, -111.5f);
            }
            // Draws the complication data, then the tap highlight for tappedComplicationId when
            // hasTapped is set and the id is not negative.
            if (shouldDrawComplicationData) {
                getComplicationList().drawComplicationData();
                if (hasTapped && tappedComplicationId >= 0) {
                    getComplicationList().getComplication(tappedComplicationId).drawTap();
                }
            }
        }
        // The hands are issued last, in the order hour, minute, second, each followed by its tip.
        // handColor tints the hands and popColor tints the hour and minute tips.
        handsRenderer.drawHourHand(hoursAngle, ambientMode, handColor);
        handsRenderer.drawHourPop(hoursAngle, ambientMode, popColor);
        handsRenderer.drawMinuteHand(minutesAngle, ambientMode, handColor);
        handsRenderer.drawMinutePop(minutesAngle, ambientMode, popColor);
        if (secondsEnabled) {
            handsRenderer.drawSecondHand(secondsAngle, ambientMode, handColor);
        }
        // The second tip is drawn with the index color whether or not secondsEnabled is set.
        handsRenderer.drawSecondPop(secondsAngle, ambientMode, indexColor.getColorRgba());
        // drawDial draws the model given to setDialModel, the second hand cap, after all hands.
        handsRenderer.drawDial(ambientMode);
    }

    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);
        ((ProgramComponent) AppComponent.database).texturedRendererW.injectMembers(this);
        Log.i(TAG, "surfaceCreated()");
        // Loads the saved style ids from shared preferences.
        PilotStyleConfigs configs = PilotStyleConfigs.getInstance(context);
        String json = configs.getJsonFromSharedPrefs();
        // With no saved JSON, or an empty string, a fresh StyleIds is used and every
        // lookup below is skipped by its null check.
        configs.styleIds = (json != null && !json.isEmpty())
                ? DataAcquirer.getInstance().gson.fromJson(json, PilotStyleConfigs.StyleIds.class)
                : configs.new StyleIds();
        new StringBuilder().append("JSON: ").append(DataAcquirer.getInstance().gson.toJson(configs.styleIds)).toString();
        // StyleCatalog, built from the configs' application context, answers the id lookups below.
        // A saved id is applied only when both the id and the element it resolves to are non-null,
        // so unknown ids keep the current element.
        StyleOptions styleOptions = new StyleCatalog(configs.applicationContext);
        String dialColorId = configs.styleIds.dialColorId;
        if (dialColorId != null) {
            StyleElement dialColor = styleOptions.getDialColorFromId(dialColorId);
            if (dialColor != null) {
                getInstance().setDialColor(dialColor);
            }
        }
        String dorroVoId = configs.styleIds.dorroVoId;
        if (dorroVoId != null) {
            // The dorroVo, pop, accent and hand style ids are resolved from named style lists
            // instead of dedicated getters.
            StyleElement dorroVo = styleOptions.getStyleElementFromId(styleOptions.getStyleList("dial_styleable"), dorroVoId);
            if (dorroVo != null) {
                getInstance().setDorroVo(dorroVo);
            }
        }
        String handColorId = configs.styleIds.handColorId;
        if (handColorId != null) {
            StyleElement handColor = styleOptions.getHandColorFromId(handColorId);
            if (handColor != null) {
                getInstance().setHandColor(handColor);
            }
        }
        String indexColorId = configs.styleIds.indexColorId;
        if (indexColorId != null) {
            StyleElement indexColor = styleOptions.getIndexColorFromId(indexColorId);
            if (indexColor != null) {
                getInstance().setIndexColor(indexColor);
            }
        }
        String indexStyleId = configs.styleIds.indexStyleId;
        if (indexStyleId != null) {
            StyleElement indexStyle = styleOptions.getIndexStyleFromId(indexStyleId);
            if (indexStyle != null) {
                getInstance().setIndexStyle(indexStyle);
            }
        }
        String popColorId = configs.styleIds.popColorId;
        if (popColorId != null) {
            StyleElement popColor = styleOptions.getStyleElementFromId(styleOptions.getStyleList("pop_colorable"), popColorId);
            if (popColor != null) {
                getInstance().setPopColor(popColor);
            }
        }
        String accentColorId = configs.styleIds.accentColorId;
        if (accentColorId != null) {
            StyleElement accentColor = styleOptions.getStyleElementFromId(styleOptions.getStyleList("accent_colorable"), accentColorId);
            if (accentColor != null) {
                getInstance().setAccentColor(accentColor);
            }
        }
        String handStyleId = configs.styleIds.handStyleId;
        if (handStyleId != null) {
            StyleElement handStyle = styleOptions.getStyleElementFromId(styleOptions.getStyleList("hand_styleable"), handStyleId);
            if (handStyle != null) {
                // A restored hand style goes through setPop, which raises handsDirty.
                getInstance().setPop(handStyle);
            }
        }
        setMovement(GLWatchFace.Movement.Quartz);
        // These defaults are the hand_1 models, and their numbers equal the case-0 offsets and
        // lengths in refreshModels. While handsDirty is raised, the refreshModels call at the end
        // replaces them from the chosen hand style.
        handsRenderer = new WatchHandsRenderer();
        handsRenderer.setDialModel("ea_pilot/hands/second_hand_cap.png");
        handsRenderer.setSecondPopModel("ea_pilot/hands/second_tip_hand_1.png",
                -50.0f);
        handsRenderer.setMinutePopModel("ea_pilot/hands/minute_tip_hand_1.png",
                -50.0f);
        handsRenderer.setHourPopModel("ea_pilot/hands/hour_tip_hand_1.png",
                -48.0f);
        handsRenderer.setSecondHandModels("ea_pilot/hands/second_hand_1.png",
                10.0f,
                "ea_pilot/hands/second_shadow_hand_1.png",
                17.0f);
        handsRenderer.setHandModels("ea_pilot/hands/minute_hand_1.png",
                15.0f,
                "ea_pilot/hands/minute_shadow_hand_1.png",
                23.0f,
                "ea_pilot/hands/hour_hand_1.png",
                18.0f,
                "ea_pilot/hands/hour_shadow_hand_1.png",
                26.0f,
                "ea_pilot/ambient/minute_hand_1.png",
                "ea_pilot/ambient/hour_hand_1.png");
        // Initial quads. The index, background, complication background and date disc quads are
        // replaced by refreshModels whenever their flags are raised.
        backgroundModel = ModelLoader.createUnitQuadModel("ea_pilot/background/grainy_grey.png");
        indexModel = ModelLoader.createUnitQuadModel("ea_pilot/indexes/roman.png");
        indexTopModel = ModelLoader.createUnitQuadModel("ea_pilot/indexes/roman_top.png");
        tickModel = ModelLoader.createUnitQuadModel("ea_pilot/indexes/ticks.png");

        ticksTrackModel = ModelLoader.createUnitQuadModel("ea_pilot/markings/ticks_track.png");
        numberTrackModel = ModelLoader.createUnitQuadModel("ea_pilot/markings/number_track.png");
        dateModel = ModelLoader.createUnitQuadModel("ea_pilot/date/date_grey.png");
        dateTrimModel = ModelLoader.createUnitQuadModel("ea_pilot/date/date_trim.png");
        datePointerModel = ModelLoader.createUnitQuadModel("ea_pilot/date/date_pointer.png");
        dateShadowModel = ModelLoader.createUnitQuadModel("ea_pilot/date/date_shadow.png");

        complicationBackgroundModel = ModelLoader.createUnitQuadModel("ea_pilot/complications/background_grey.png");
        // The date text is centred on the starting date window position and seeded with the day of
        // month.
        dateText = new GLUnicodeString(18);
        dateText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        dateText.setPositionWorldUnits(0.91189426f, -0.91189426f);
        dateText.setText(String.valueOf(time.get(Calendar.DATE)));
        ambientIndexModel = ModelLoader.createUnitQuadModel("ea_pilot/ambient/roman_with_ticks.png");
        // Applies the restored styles now instead of on the first frame.
        refreshModels();
    }

    /**
     * Draws one complication background quad. All four arguments are multiplied by 0.008810572 to
     * get world units; for example, width 149 gives a scale of about 1.313 and x 112.5 gives about
     * 0.991. It overwrites the shared mMatrix and mvpMatrix.
     */
    public final void drawComplicationBackground(float width, float height, float xPosWorld, float yPosWorld) {
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0, xPosWorld * 0.008810572f, yPosWorld * 0.008810572f, 0.0f);
        Matrix.scaleM(mMatrix, 0, width * 0.008810572f, height * 0.008810572f, 1.0f);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        texturedProgram.draw(complicationBackgroundModel, mvpMatrix);
    }

    /**
     * Returns the day of month as plain digits with no leading zero; for example, 7 gives "7".
     */
    public final String dayText() {
        return String.valueOf(time.get(Calendar.DATE));
    }

    /**
     * Reloads only what a raised flag asks for. It deletes the materials of each old model before
     * creating its replacement, so textures are released rather than piling up. It runs at the
     * start of every draw and once at the end of surfaceCreated.
     */
    public final void refreshModels() {
        if (indexDirty.compareAndSet(true, false)) {
            Model.deleteMaterials(indexModel);
            Model.deleteMaterials(indexTopModel);
            Model.deleteMaterials(ambientIndexModel);
            // The paths follow the index style id; for example, id roman gives
            // ea_pilot/indexes/roman.png, roman_top.png and ea_pilot/ambient/roman.png.
            indexModel = ModelLoader.createUnitQuadModel(new StringBuilder().append("ea_pilot/indexes/").append(indexStyle.getId()).append(".png").toString());
            indexTopModel = ModelLoader.createUnitQuadModel(new StringBuilder().append("ea_pilot/indexes/").append(indexStyle.getId()).append("_top.png").toString());
            ambientIndexModel = ModelLoader.createUnitQuadModel(new StringBuilder().append("ea_pilot/ambient/").append(indexStyle.getId()).append(".png").toString());
            // Place the date window and its pointer away from the enabled complications
            if (getComplicationList().isComplicationEnabled(0) && getComplicationList().isComplicationEnabled(1)) {
                float angle;
                if (!getComplicationList().isComplicationEnabled(2)) {
                    indexX = -1.1718061f;
                    indexY = 0.0f;
                    subdialX = -0.8810572f;
                    subdialY = 0.0f;
                    angle = -180.0f;
                } else {
                    indexX = 0.91189426f;
                    indexY = -0.91189426f;
                    subdialX = 0.72246695f;
                    subdialY = -0.72246695f;
                    angle = -45.0f;
                }
                subdialAngle = angle;
            } else if ((getComplicationList().isComplicationEnabled(2) && !getComplicationList().isComplicationEnabled(0)) ||
                    getComplicationList().isComplicationEnabled(1) ||
                    (getComplicationList().isComplicationEnabled(1) && getComplicationList().isComplicationEnabled(2))) {
                indexX = 1.1718061f;
                indexY = 0.0f;
                subdialX = 0.8810572f;
                subdialY = 0.0f;
                subdialAngle = 0.0f;
            } else {
                indexX = 0.0f;
                indexY = -1.1718061f;
                subdialX = 0.0f;
                subdialY = -0.8810572f;
                subdialAngle = -90.0f;
            }
        }
        // The background path joins the dorroVo id and the dial color id; for example, ids grainy
        // and grey give ea_pilot/background/grainy_grey.png. The complication background and the
        // date disc use the dial color id alone.
        if (backgroundDirty.compareAndSet(true, false)) {
            Model.deleteMaterials(backgroundModel);
            Model.deleteMaterials(complicationBackgroundModel);
            Model.deleteMaterials(dateModel);
            backgroundModel = ModelLoader.createUnitQuadModel(new StringBuilder().append("ea_pilot/background/").append(dorroVo.getId()).append("_").append(dialColor.getId()).append(".png").toString());
            complicationBackgroundModel = ModelLoader.createUnitQuadModel(new StringBuilder().append("ea_pilot/complications/background_").append(dialColor.getId()).append(".png").toString());
            dateModel = ModelLoader.createUnitQuadModel(new StringBuilder().append("ea_pilot/date/date_").append(dialColor.getId()).append(".png").toString());
        }
        if (handsDirty.compareAndSet(true, false)) {
            int handIndex;
            float angle;
            float secondShadowLength;
            float hourTipAngle;
            float minuteTipAngle;
            float secondLength;
            float minuteLength;
            float minuteShadowLength;
            float hourLength;
            float hourShadowLength;
            // hand_3 turns the second hand off, and its case below also gives secondLength 0.
            secondsEnabled = !handStyle.getId().equals("hand_3");
            // Maps hand_1 to hand_3 onto indexes 0 to 2 and any other id to -1. The default case
            // then sets every offset and length to 0.
            switch (handStyle.getId()) {
                case "hand_1":
                    handIndex = 0;
                    break;
                case "hand_2":
                    handIndex = 1;
                    break;
                case "hand_3":
                    handIndex = 2;
                    break;
                default:
                    handIndex = -1;
                    break;
            }
            // Tip offsets and hand lengths for each hand style
            switch (handIndex) {
                case 0:
                    angle = -50.0f;
                    minuteTipAngle = -50.0f;
                    hourTipAngle = -48.0f;
                    secondLength = 10.0f;
                    secondShadowLength = 17.0f;
                    minuteLength = 15.0f;
                    minuteShadowLength = 23.0f;
                    hourLength = 18.0f;
                    hourShadowLength = 26.0f;
                    break;
                case 1:
                    angle = -48.0f;
                    minuteTipAngle = -48.0f;
                    hourTipAngle = -46.0f;
                    secondLength = 52.0f;
                    secondShadowLength = 58.0f;
                    minuteLength = 15.0f;
                    minuteShadowLength = 23.0f;
                    hourLength = 18.0f;
                    hourShadowLength = 26.0f;
                    break;
                case 2:
                    angle = 62.0f;
                    minuteTipAngle = -20.0f;
                    hourTipAngle = -15.0f;
                    secondLength = 0.0f;
                    secondShadowLength = 68.0f;
                    minuteLength = 15.0f;
                    minuteShadowLength = 23.0f;
                    hourLength = 18.0f;
                    hourShadowLength = 26.0f;
                    break;
                default:
                    angle = 0.0f;
                    minuteTipAngle = 0.0f;
                    hourTipAngle = 0.0f;
                    secondLength = 0.0f;
                    secondShadowLength = 0.0f;
                    minuteLength = 0.0f;
                    minuteShadowLength = 0.0f;
                    hourLength = 0.0f;
                    hourShadowLength = 0.0f;
                    break;
            }
            // The tip, minute and hour textures, including the ambient ones, follow the hand style
            // id; for example, hand_2 loads ea_pilot/hands/minute_hand_2.png. The second hand
            // always keeps its hand_1 textures, and only its lengths change.
            handsRenderer.setSecondPopModel(new StringBuilder().append("ea_pilot/hands/second_tip_").append(handStyle.getId()).append(".png").toString(), angle);
            handsRenderer.setMinutePopModel(new StringBuilder().append("ea_pilot/hands/minute_tip_").append(handStyle.getId()).append(".png").toString(), minuteTipAngle);
            handsRenderer.setHourPopModel(new StringBuilder().append("ea_pilot/hands/hour_tip_").append(handStyle.getId()).append(".png").toString(), hourTipAngle);
            handsRenderer.setSecondHandModels("ea_pilot/hands/second_hand_1.png", secondLength, "ea_pilot/hands/second_shadow_hand_1.png", secondShadowLength);
            handsRenderer.setHandModels(
                    new StringBuilder().append("ea_pilot/hands/minute_").append(handStyle.getId()).append(".png").toString(), minuteLength,
                    new StringBuilder().append("ea_pilot/hands/minute_shadow_").append(handStyle.getId()).append(".png").toString(), minuteShadowLength,
                    new StringBuilder().append("ea_pilot/hands/hour_").append(handStyle.getId()).append(".png").toString(), hourLength,
                    new StringBuilder().append("ea_pilot/hands/hour_shadow_").append(handStyle.getId()).append(".png").toString(), hourShadowLength,
                    new StringBuilder().append("ea_pilot/ambient/minute_").append(handStyle.getId()).append(".png").toString(), minuteLength,
                    new StringBuilder().append("ea_pilot/ambient/hour_").append(handStyle.getId()).append(".png").toString(), hourLength);
        }
    }

    @Override
    public void setAccentColor(StyleElement accentColor) {
        this.accentColor = accentColor;
        getComplicationList().setComplicationsTextAndTitleColor(accentColor.getColorRgba());
        getComplicationList().setComplicationsIconColor(accentColor.getColorRgba());
        getComplicationList().setProgressBarColor(accentColor.getColorRgba());
        getComplicationList().setComplicationsTrackColor(accentColor.getColorRgba());
    }

    @Override
    public StyleElement getAccentColor() {
        return accentColor;
    }

    @Override
    public void setDialColor(StyleElement dialColor) {
        this.dialColor = dialColor;
        backgroundDirty.set(true);
    }

    @Override
    public StyleElement getDialColor() {
        return dialColor;
    }

    @Override
    public void setDorroVo(StyleElement dorroVo) {
        this.dorroVo = dorroVo;
        backgroundDirty.set(true);
    }

    @Override
    public StyleElement getDorroVo() {
        return dorroVo;
    }

    @Override
    public void setHandColor(StyleElement handColor) {
        this.handColor = handColor;
    }

    @Override
    public StyleElement getHandColor() {
        return handColor;
    }

    @Override
    public void setPop(StyleElement handStyle) {
        this.handStyle = handStyle;
        handsDirty.set(true);
    }

    @Override
    public void setIndexColor(StyleElement indexColor) {
        this.indexColor = indexColor;
    }

    @Override
    public StyleElement getIndexColor() {
        return indexColor;
    }

    @Override
    public void setIndexStyle(StyleElement indexStyle) {
        this.indexStyle = indexStyle;
        indexDirty.set(true);
    }

    @Override
    public StyleElement getIndexStyle() {
        return indexStyle;
    }

    @Override
    public void setPopColor(StyleElement popColor) {
        this.popColor = popColor;
    }

    @Override
    public StyleElement getPopColor() {
        return popColor;
    }
}
