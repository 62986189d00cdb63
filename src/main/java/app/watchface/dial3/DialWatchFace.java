/*
 * Renders an OpenGL ES analog watch face through a shared singleton. surfaceCreated reads the
 * saved style JSON, resolves each saved id to a style element and applies it, then loads the
 * textured quad models and seeds their transforms. draw refreshes the centre model and
 * complication colours on every call. It then draws either the interactive layers (dial, radial
 * wave, minute accent, hands, centre, logo, minute number, complication decorations, renderer
 * bounds and data) or a reduced ambient set. setDorroVo couples the dial style to the hand and
 * accent colours and raises centerModelDirty, which the next rebuildCenterModel call consumes. The
 * static slot fields are rewritten in each interactive frame, and draw relies on the models and
 * minute text created by surfaceCreated.
 */
package app.watchface.dial3;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;

import engine.program.component.ProgramComponent;
import app.style.StyleElementAccessor;
import app.style.StyleValues;
import app.watchface.WatchFaceBase;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.StyleOptions;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.styleable.StyleData;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import com.google.gson.Gson;

import com.solrerio.common.util.StyleElementFactory;

import app.watchface.util.AppComponent;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Exposes dial, hand, second-hand and accent colours through the styleable interfaces so style
 * code can read and write them. The same public fields are read by the draw loop on every frame.
 */
public final class DialWatchFace extends WatchFaceBase implements Styleable.DialStyleable, Styleable.HandColorable,
        Styleable.AccentColorable, StyleElementAccessor {
    /**
     * Mirrors a Kotlin companion object, giving static access to the slot bounds and the
     * singleton.
     */
    public static final Companion Companion = new Companion();
    /**
     * Degrees between neighbouring complication slots, recomputed from enabledComplicationCount in
     * each interactive draw; it is 0 when none is enabled.
     */
    public static float complicationAngleStep;
    /**
     * Number of ids in complicationIds that the complication list reports as enabled, counted at
     * the start of each interactive frame.
     */
    public static int enabledComplicationCount;
    /**
     * Shared slot rectangles, replaced with new RectF objects during interactive frames. They
     * first hold dial-unit centres for the backgrounds and frames. Before the frame ends they are
     * overwritten with 0..1 screen rectangles that are handed to the renderers, so code reading
     * them between frames sees the screen form.
     */
    public static final RectF[] complicationBounds = {new RectF(), new RectF(), new RectF()};
    /**
     * Ids counted for enabledness; draw later fetches renderers 1, 0 and 3 under the names right,
     * left and bottom.
     */
    public static final Integer[] complicationIds = {Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(3)};
    /**
     * Each transform array is a 4x4 matrix in the android.opengl.Matrix column-major layout.
     */
    public float[] accentMinTransform = new float[16];
    public Model accentMinModel;
    public Model accentSecModel;
    /**
     * Tint for the radial wave and the minute accent; setDorroVo swaps its grey variants when the
     * dial changes between dark grey and other styles.
     */
    public StyleElement accentColor = WatchStyles.Companion.getAccentColor();
    public float[] centerAmbientTransform = new float[16];
    public Model centerAmbientModel;
    /**
     * Starts true so the first rebuildCenterModel call loads a centre texture. compareAndSet in
     * rebuildCenterModel lets only one call consume each change raised by setDorroVo.
     */
    public AtomicBoolean centerModelDirty = new AtomicBoolean(true);
    /**
     * Replaced by rebuildCenterModel with the light or dark centre texture. The logo transform
     * reuses this model's transform array as scratch during draw.
     */
    public Model centerBackgroundModel;
    public float[] centerBackgroundTransform = new float[16];
    public Model complicationBackgroundModel;
    public Model complicationFrameModel;
    public float[] dialBackgroundTransform = new float[16];
    public Model dialBackgroundModel;
    /**
     * Selected dial style. It is compared with lightGrey and darkGrey to choose the logo, text,
     * frame, complication and centre colours, and its RGBA tints the dial and complication
     * backgrounds.
     */
    public StyleElement dorroVo = WatchStyles.Companion.getLightGrey();
    public float[] hourAmbientTransform = new float[16];
    public Model hourAmbientModel;
    public float[] hourHandInsideTransform = new float[16];
    public Model hourHandInsideModel;
    public float[] hourHandOutsideTransform = new float[16];
    public Model hourHandOutsideModel;
    /**
     * Tint for the minute hand and the inner hour-hand layer.
     */
    public StyleElement handColor = WatchStyles.Companion.getHandColor();
    /**
     * Tint for the inner second-hand layer.
     */
    public StyleElement secondHandColor = WatchStyles.Companion.getSecondHandColor();
    /**
     * Colour of the outer second- and hour-hand layers: white on the dark-grey dial, black
     * otherwise.
     */
    public StyleElement handsBaseColor = WatchStyles.Companion.getBlack();
    public float[] logoTransform = new float[16];
    public Model logoModel;
    public float[] minAmbientTransform = new float[16];
    public Model minAmbientModel;
    public float[] minHandTransform = new float[16];
    public Model minHandModel;
    /**
     * Rectangle centred on the minute number's position, refreshed before each minute-text draw.
     */
    public RectF minuteTextRectF;
    public GLUnicodeStringDynamicResize minuteText;
    public float[] secHandInsideTransform = new float[16];
    public Model secHandInsideModel;
    public float[] secHandOutsideTransform = new float[16];
    public Model secHandOutsideModel;
    public WatchFaceTransformHelper transformerHelper;
    /**
     * textureTintProgram, texturedProgram and normalBlendProgram are not assigned anywhere in this
     * class, yet draw and the helpers call them directly.
     */
    public TexturedTintProgram textureTintProgram;
    public TexturedProgram texturedProgram;
    public UbermenschProgram normalBlendProgram;
    /**
     * Arc shader created in surfaceCreated; draw feeds it the wave geometry and every uniform by
     * hand.
     */
    public ArcProgram radialProgram;

    public static final class Companion {
        private Companion() {
        }

        public final RectF[] getComplicationBounds() {
            return complicationBounds;
        }

        public final DialWatchFace getInstance() {
            return InstanceHolder.getInstance();
        }
    }

    /**
     * Static form of Companion.getInstance(), for callers that reach the face as a Kotlin companion
     * member.
     */
    public static DialWatchFace getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Lazy-holder idiom: the JVM creates the instance when InstanceHolder is first accessed, and
     * class initialisation runs that creation once.
     */
    private static final class InstanceHolder {
        public static final DialWatchFace instance = new DialWatchFace();

        public static final DialWatchFace getInstance() {
            return instance;
        }
    }

    @Override
    public StyleElement getDorroVo() {
        return this.dorroVo;
    }

    /**
     * Applies a dial style and keeps the hands and accent distinguishable from it. On darkGrey,
     * white hand and second-hand colours become black, accentGrey becomes accentDarkGrey, and the
     * outline turns white. On any other dial the reverse swaps apply and the outline is black.
     * Colours that match none of these are kept. Example: with handColor white, choosing darkGrey
     * makes it black, and choosing lightGrey afterwards turns it white again.
     */
    @Override
    public void setDorroVo(StyleElement dorroVo) {
        this.dorroVo = dorroVo;
        this.handsBaseColor = Intrinsics.areEqual(dorroVo, WatchStyles.darkGrey) ? WatchStyles.Companion.getWhite() : WatchStyles.Companion.getBlack();
        StyleElement element;
        if (Intrinsics.areEqual(dorroVo, WatchStyles.darkGrey)) {
            this.handsBaseColor = WatchStyles.Companion.getWhite();
            if (Intrinsics.areEqual(this.handColor, WatchStyles.Companion.getWhite())) {
                this.handColor = WatchStyles.Companion.getBlack();
            }
            if (Intrinsics.areEqual(this.secondHandColor, WatchStyles.Companion.getWhite())) {
                this.secondHandColor = WatchStyles.Companion.getBlack();
            }
            if (Intrinsics.areEqual(this.accentColor, WatchStyles.Companion.getAccentGrey())) {
                element = WatchStyles.Companion.getAccentDarkGrey();
                this.accentColor = element;
            }
        } else {
            this.handsBaseColor = WatchStyles.Companion.getBlack();
            if (Intrinsics.areEqual(this.handColor, WatchStyles.Companion.getBlack())) {
                this.handColor = WatchStyles.Companion.getWhite();
            }
            if (Intrinsics.areEqual(this.secondHandColor, WatchStyles.Companion.getBlack())) {
                this.secondHandColor = WatchStyles.Companion.getWhite();
            }
            if (Intrinsics.areEqual(this.accentColor, WatchStyles.Companion.getAccentDarkGrey())) {
                element = WatchStyles.Companion.getAccentGrey();
                this.accentColor = element;
            }
        }
        // Only the flag is raised here; the centre texture is swapped by the next
        // rebuildCenterModel call, which both draw and surfaceCreated make.
        this.centerModelDirty.set(true);
    }

    @Override
    public StyleElement getHandColor() {
        return this.handColor;
    }

    /**
     * Stores the colour as given, without the dial-contrast swaps that setDorroVo applies.
     */
    @Override
    public void setHandColor(StyleElement handColor) {
        this.handColor = handColor;
    }

    /**
     * The second-hand colour is reached through the generic configured-style-element accessor
     * pair.
     */
    @Override
    public StyleElement getConfiguredStyleElement() {
        return this.secondHandColor;
    }

    @Override
    public void setConfiguredStyleElement(StyleElement secondHandColor) {
        this.secondHandColor = secondHandColor;
    }

    @Override
    public StyleElement getAccentColor() {
        return this.accentColor;
    }

    /**
     * Stored as given; only setDorroVo converts between the two accent greys.
     */
    @Override
    public void setAccentColor(StyleElement accentColor) {
        this.accentColor = accentColor;
    }

    /**
     * Restores the saved style, then builds the models, transforms and minute text that draw
     * needs. A missing or empty preference gives default StyleValues. Each saved id is resolved
     * against its own WatchStyles list and applied through the setters. The final three calls
     * bring the first frame in line with the restored style.
     */
    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);
        new WeakReference<>(context);
        ((ProgramComponent) AppComponent.database).texturedRendererV.injectMembers(this);
        ModernSport1Config config = ModernSport1Config.getInstance(context);
        String json = config.getJsonFromSharedPrefs();
        // TextUtils.isEmpty treats null and "" alike, so an absent preference skips Gson and
        // starts from default StyleValues.
        if (TextUtils.isEmpty(json)) {
            config.styleData = new StyleValues();
        } else {
            Gson gson = DataAcquirer.getInstance().gson;
            Object data = gson.fromJson(json, StyleValues.class);
            config.styleData = (StyleValues) data;
        }
        StringBuilder builder = StyleElementFactory.newBuilder("JSON: ");
        Gson gson = DataAcquirer.getInstance().gson;
        StyleValues styleData = config.styleData;
        String styleJson = gson.toJson(styleData);
        builder.append(styleJson).toString();
        // A fresh WatchStyles supplies the id-to-element lookups for every saved field below.
        StyleOptions watchStyles = new WatchStyles();
        // Saved colours go to the singleton while the models below are set on this object; the two
        // are the same only when this face is the singleton.
        DialWatchFace instance = Companion.getInstance();

        StyleData savedStyle = config.styleData;
        String dorroVoId = savedStyle.dorroVo;
        // Each saved id is optional. A null id, or one not found in its list, leaves the current
        // colour in place.
        if (dorroVoId != null) {
            StyleElement dorroVoElement = watchStyles.getStyleElementFromId(watchStyles.getStyleList("dial_styleable"), dorroVoId);
            if (dorroVoElement != null) {
                // Dial style is applied before hand and accent colours because setDorroVo may
                // rewrite those colours; applying it last would override the saved hand and accent
                // choices.
                instance.setDorroVo(dorroVoElement);
            }
        }

        savedStyle = config.styleData;
        String handColorId = savedStyle.handColor;
        if (handColorId != null) {
            // Hand colour uses the dedicated getHandColorFromId lookup rather than a named style
            // list.
            StyleElement handColorElement = watchStyles.getHandColorFromId(handColorId);
            if (handColorElement != null) {
                instance.setHandColor(handColorElement);
            }
        }

        styleData = config.styleData;
        String secondHandColorId = styleData.secondHandColor;
        if (secondHandColorId != null) {
            // Each id is resolved only within its own list, here "second_hand_colorable", and
            // below "accent_colorable".
            StyleElement secondHandColorElement = watchStyles.getStyleElementFromId(watchStyles.getStyleList("second_hand_colorable"), secondHandColorId);
            if (secondHandColorElement != null) {
                instance.setConfiguredStyleElement(secondHandColorElement);
            }
        }

        savedStyle = config.styleData;
        String accentColorId = savedStyle.accentColor;
        if (accentColorId != null) {
            StyleElement accentColorElement = watchStyles.getStyleElementFromId(watchStyles.getStyleList("accent_colorable"), accentColorId);
            if (accentColorElement != null) {
                instance.setAccentColor(accentColorElement);
            }
        }

        this.setMovement(GLWatchFace.Movement.Sweeping);
        this.radialProgram = new ArcProgram();
        // Each asset becomes a unit quad; the transforms below and in draw give each quad its size
        // and position.
        this.dialBackgroundModel = ModelLoader.createUnitQuadModel("common/dial_white_454.png");
        this.minHandModel = ModelLoader.createUnitQuadModel("ea_modernsport1/hands/min_hand.png");
        this.hourHandInsideModel = ModelLoader.createUnitQuadModel("ea_modernsport1/hands/hour_hand_inside.png");
        this.hourHandOutsideModel = ModelLoader.createUnitQuadModel("ea_modernsport1/hands/hour_hand_outside.png");
        this.secHandInsideModel = ModelLoader.createUnitQuadModel("ea_modernsport1/hands/sec_hand_inside.png");
        this.secHandOutsideModel = ModelLoader.createUnitQuadModel("ea_modernsport1/hands/sec_hand_outside.png");
        this.centerBackgroundModel = ModelLoader.createUnitQuadModel("ea_modernsport1/dial/center_light.png");
        this.logoModel = ModelLoader.createUnitQuadModel("ea_modernsport1/dial/logo.png");
        this.accentSecModel = ModelLoader.createUnitQuadModel("ea_modernsport1/dial/wave_sec.png");
        this.accentMinModel = ModelLoader.createUnitQuadModel("ea_modernsport1/dial/wave_min.png");
        this.centerAmbientModel = ModelLoader.createUnitQuadModel("ea_modernsport1/dial/center_am.png");
        this.hourAmbientModel = ModelLoader.createUnitQuadModel("ea_modernsport1/hands/hour_am.png");
        this.minAmbientModel = ModelLoader.createUnitQuadModel("ea_modernsport1/hands/min_am.png");
        this.complicationBackgroundModel = ModelLoader.createUnitQuadModel("ea_modernsport1/complication/complication_background.png");
        this.complicationFrameModel = ModelLoader.createUnitQuadModel("ea_modernsport1/complication/complication_frame.png");
        // Seeds each transform from its model. draw later resets the accent, hand, centre and
        // ambient-centre transforms every frame, so for those these values matter only until the
        // first frame. The dial background transform is used as seeded here.
        this.transformerHelper = new WatchFaceTransformHelper();
        this.transformerHelper.createTransformForTexture(this.accentMinTransform, this.accentMinModel);
        this.transformerHelper.createTransformForTexture(this.dialBackgroundTransform, this.dialBackgroundModel);
        this.transformerHelper.createTransformForTexture(this.centerBackgroundTransform, this.centerBackgroundModel);
        this.transformerHelper.createTransformForTexture(this.logoTransform, this.logoModel);
        this.transformerHelper.createTransformForTexture(this.minHandTransform, this.minHandModel);
        this.transformerHelper.createTransformForTexture(this.secHandInsideTransform, this.secHandInsideModel);
        this.transformerHelper.createTransformForTexture(this.secHandOutsideTransform, this.secHandOutsideModel);
        this.transformerHelper.createTransformForTexture(this.hourHandInsideTransform, this.hourHandInsideModel);
        this.transformerHelper.createTransformForTexture(this.hourHandOutsideTransform, this.hourHandOutsideModel);
        this.transformerHelper.createTransformForTexture(this.hourAmbientTransform, this.hourAmbientModel);
        this.transformerHelper.createTransformForTexture(this.minAmbientTransform, this.minAmbientModel);
        this.transformerHelper.createTransformForTexture(this.centerAmbientTransform, this.centerAmbientModel);
        this.minuteTextRectF = new RectF();
        // The minute number is rendered from a TrueType font asset and positioned by its centre on
        // both axes.
        this.minuteText = new GLUnicodeStringDynamicResize(context, "common/fonts/Roboto-Bold.ttf");
        GLUnicodeString minuteTextString = this.minuteText;
        minuteTextString.setPositionType(GLUnicodeString.PositionType.CenterXY);
        // Runs the per-frame updates once so the first frame matches the restored style.
        // rebuildCenterModel consumes the dirty flag, which is either still at its initial true or
        // was raised by setDorroVo above.
        this.updateMinuteTextPosition();
        this.rebuildCenterModel();
        this.updateComplicationColors();
    }

    /**
     * Per-frame render. The centre model and complication colours are refreshed before the
     * renderEnable check, so style changes are picked up even on frames that draw nothing. The
     * interactive path draws its layers in this order: dial, wave, minute accent, hands, centre,
     * logo, minute text, complication backgrounds and frames, then renderer bounds, data and tap
     * highlight. Ambient mode draws only the ambient hands, centre and minute text.
     */
    @Override
    public void draw(boolean isInAmbientMode) {
        super.draw(isInAmbientMode);
        this.rebuildCenterModel();
        this.updateComplicationColors();
        if (this.getRenderEnable()) {
            if (!isInAmbientMode) {
                // Dial quad drawn with the dial style colour as its tint.
                Matrix.multiplyMM(this.mvpMatrix, 0, vpMatrix, 0, this.dialBackgroundTransform, 0);
                this.normalBlendProgram.draw(this.dialBackgroundModel, this.mvpMatrix, new float[][]{this.dorroVo.getColorRgba()});
                int enabledCount = 0;
                for (Integer complicationId : complicationIds) {
                    enabledCount += this.getComplicationList().isComplicationEnabled(complicationId) ? 1 : 0;
                }

                enabledComplicationCount = enabledCount;
                float angleStep;
                // Slot spacing in degrees: two enabled complications give 120, one or three give
                // 90, and any other count gives 0.
                switch (enabledComplicationCount) {
                    case 1:
                        angleStep = 90.0F;
                        break;
                    case 2:
                        angleStep = 120.0F;
                        break;
                    case 3:
                        angleStep = 90.0F;
                        break;
                    default:
                        angleStep = 0.0F;
                        break;
                }

                complicationAngleStep = angleStep;
                // The wave quad turns with secondsAngle about z and is scaled uniformly in x and
                // y.
                Matrix.setIdentityM(this.mMatrix, 0);
                Matrix.translateM(this.mMatrix, 0, 0.0F, 0.0F, 0.0F);
                Matrix.rotateM(this.mMatrix, 0, this.secondsAngle, 0.0F, 0.0F, 1.0F);
                Matrix.scaleM(this.mMatrix, 0, 3.8590307F, 3.8590307F, 1.0F);
                Matrix.multiplyMM(this.mvpMatrix, 0, vpMatrix, 0, this.mMatrix, 0);
                // Fixed sweep value passed straight to the shader.
                float sweepAngle = (float) 1.0995574287564276;
                // Minutes angle plus 105 degrees is converted to radians, divided by 10, rounded
                // to a whole number, then multiplied by 10. Example: minutesAngle 0 gives about
                // 1.833 rad, 0.183 after division, which rounds to 0, so counterAngle is 0.
                // minutesAngle 200 gives about 5.32 rad, 0.532, which rounds to 1, so counterAngle
                // is 10.
                float counterAngle = (float) (Math.round((this.minutesAngle + 90.0 + 15.0) * 0.017453292519943295 / 10.0) * 10.0);
                // Gap between the second and minute angles in radians. Its sine and cosine shift
                // the arc centre 0.049 away from (0.5, 0.5); aligned hands give a gap of 0 and a
                // centre of (0.5, 0.549).
                double angleDifference = (this.secondsAngle - this.minutesAngle) * 0.017453292519943295;
                float centerX = (float) (Math.sin(angleDifference) * 0.049 + 0.5);
                float centerY = (float) (Math.cos(angleDifference) * 0.049 + 0.5);
                float complicationsAngleDifference;
                // Radian spacing between the shader's circles: π for one enabled complication,
                // 2π/3 for two, π/2 for three, and 0 otherwise.
                switch (enabledComplicationCount) {
                    case 1:
                        complicationsAngleDifference = (float) 3.141592653589793;
                        break;
                    case 2:
                        complicationsAngleDifference = (float) 2.0943951023931953;
                        break;
                    case 3:
                        complicationsAngleDifference = (float) 1.5707963267948966;
                        break;
                    default:
                        complicationsAngleDifference = 0.0F;
                        break;
                }

                ArcProgram program = this.radialProgram;
                float[] accentRgba = this.accentColor.getColorRgba();
                int circleCount = enabledComplicationCount;
                // The shader's first circle starts at the same second-to-minute gap angle.
                float complicationsStartAngle = (float) angleDifference;
                // ArcProgram is driven with raw GLES calls. For each mesh it binds positions (3
                // floats, 12-byte stride) and texture coordinates (2 floats, 8-byte stride), sets
                // every uniform, binds the diffuse texture if the material has one, and draws
                // triangles.
                GLES20.glUseProgram(program.programId);
                GLES20.glUniformMatrix4fv(program.mvpMatrixLocation, 1, false, this.mvpMatrix, 0);
                for (com.solrerio.engine.Object object : this.accentSecModel.getObjects()) {
                    for (Mesh mesh : object.getMeshes()) {
                        GLES20.glEnableVertexAttribArray(program.positionLocation);
                        GLES20.glVertexAttribPointer(program.positionLocation, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());
                        GLES20.glEnableVertexAttribArray(program.texCoordLocation);
                        GLES20.glVertexAttribPointer(program.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());
                        GLES20.glUniform1f(program.centerXLocation, centerX);
                        GLES20.glUniform1f(program.centerYLocation, centerY);
                        GLES20.glUniform1f(program.sweepAngleLocation, sweepAngle);
                        GLES20.glUniform1f(program.counterAngleLocation, counterAngle);
                        GLES20.glUniform4fv(program.colorLocation, 1, accentRgba, 0);
                        // Constant circle radius and placement radius, shared by every circle the
                        // shader draws.
                        GLES20.glUniform1f(program.circleRadiusLocation, 0.023098644F);
                        GLES20.glUniform1f(program.circleCountLocation, (float) circleCount);
                        GLES20.glUniform1f(program.circlePosRadiusLocation, 0.29955947F);
                        GLES20.glUniform1f(program.complicationsAngleDifferenceLocation, complicationsAngleDifference);
                        GLES20.glUniform1f(program.complicationsStartAngleLocation, complicationsStartAngle);
                        if (mesh.getMaterial().getDiffuseTexture() != null) {
                            mesh.getMaterial().getDiffuseTexture().bind();
                        }

                        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
                    }
                }

                // The minute accent is scaled, lifted 1.2026432 units along y, and then rotated by
                // minutesAngle. Because the product is rotation times transform, the lift happens
                // before the turn, so the accent orbits the dial centre with the minute hand.
                Matrix.setIdentityM(this.accentMinTransform, 0);
                Matrix.translateM(this.accentMinTransform, 0, 0.0F, 1.2026432F, 0.0F);
                Matrix.scaleM(this.accentMinTransform, 0, 1.8678414F, 1.5947136F, 1.0F);
                Matrix.setIdentityM(this.rotMatrix, 0);
                Matrix.rotateM(this.rotMatrix, 0, this.minutesAngle, 0.0F, 0.0F, 1.0F);
                Matrix.multiplyMM(this.mMatrix, 0, this.rotMatrix, 0, this.accentMinTransform, 0);
                Matrix.multiplyMM(this.mvpMatrix, 0, vpMatrix, 0, this.mMatrix, 0);
                this.normalBlendProgram.draw(this.accentMinModel, this.mvpMatrix, new float[][]{this.accentColor.getColorRgba()});
                // Sizes and y offsets are dial units that drawHand converts to world units. Each
                // two-layer hand draws its outline colour first and its inner colour second.
                this.drawHand(this.minHandModel, this.minHandTransform, 16.0F, 136.0F, 0.0F, 119.0F, this.minutesAngle, this.handColor.getColorRgba(), isInAmbientMode);
                this.drawHand(this.secHandOutsideModel, this.secHandOutsideTransform, 29.0F, 19.0F, 0.0F, 217.5F, this.secondsAngle, this.handsBaseColor.getColorRgba(), isInAmbientMode);
                this.drawHand(this.secHandInsideModel, this.secHandInsideTransform, 21.0F, 15.0F, 0.0F, 219.5F, this.secondsAngle, this.secondHandColor.getColorRgba(), isInAmbientMode);
                this.drawHand(this.hourHandOutsideModel, this.hourHandOutsideTransform, 36.0F, 98.0F, 0.0F, 96.0F, this.hoursAngle, this.handsBaseColor.getColorRgba(), isInAmbientMode);
                this.drawHand(this.hourHandInsideModel, this.hourHandInsideTransform, 28.0F, 90.0F, 0.0F, 96.0F, this.hoursAngle, this.handColor.getColorRgba(), isInAmbientMode);
                // Centre disc drawn untinted, scaled uniformly at the origin.
                Matrix.setIdentityM(this.centerBackgroundTransform, 0);
                Matrix.translateM(this.centerBackgroundTransform, 0, 0.0F, 0.0F, 0.0F);
                Matrix.scaleM(this.centerBackgroundTransform, 0, 0.6872246F, 0.6872246F, 1.0F);
                Matrix.multiplyMM(this.mvpMatrix, 0, vpMatrix, 0, this.centerBackgroundTransform, 0);
                this.texturedProgram.draw(this.centerBackgroundModel, this.mvpMatrix);
                // The logo reuses centerBackgroundTransform as scratch, shifted slightly down. It
                // is black on the light-grey dial and white otherwise, and afterwards the array
                // holds the logo transform.
                Matrix.setIdentityM(this.centerBackgroundTransform, 0);
                Matrix.translateM(this.centerBackgroundTransform, 0, 0.0F, -0.026431717F, 0.0F);
                Matrix.scaleM(this.centerBackgroundTransform, 0, 0.54625547F, 0.26431715F, 1.0F);
                Matrix.multiplyMM(this.mvpMatrix, 0, vpMatrix, 0, this.centerBackgroundTransform, 0);
                if (Intrinsics.areEqual(this.dorroVo, WatchStyles.Companion.getLightGrey())) {
                    this.normalBlendProgram.draw(this.logoModel, this.mvpMatrix, new float[][]{WatchStyles.Companion.getBlack().getColorRgba()});
                } else {
                    this.normalBlendProgram.draw(this.logoModel, this.mvpMatrix, new float[][]{WatchStyles.Companion.getWhite().getColorRgba()});
                }

                this.drawMinuteText(isInAmbientMode);
                // Backgrounds and frames are drawn only when at least one complication is enabled.
                if (enabledComplicationCount != 0) {
                    // Bounds in world units for the complication backgrounds and frames
                    for (int index = 1; index <= 3; index++) {
                        // Slot centres lie on a circle of radius 134 dial units. Slot i sits at
                        // complicationAngleStep·i plus |minutesAngle| degrees, with x from the
                        // sine and y from the cosine. Example: two enabled and minutesAngle 0 put
                        // the slots at 120, 240 and 360 degrees.
                        float absMinutesAngle = Math.abs(this.minutesAngle);
                        double angle = (complicationAngleStep * index + absMinutesAngle) * 0.017453292519943295;
                        complicationBounds[index - 1] = ComplicationUtil.createRectFWithCenterPoint((float) Math.sin(angle) * 134.0F, (float) Math.cos(angle) * 134.0F, 0.30396476F, 0.30396476F);
                    }

                    // Slots decorated per count: one enabled uses slot index 1, two use 0 and 1,
                    // three use all.
                    switch (enabledComplicationCount) {
                        case 1:
                            this.drawComplicationBackground(complicationBounds[1].centerX(), complicationBounds[1].centerY());
                            this.drawComplicationFrame(complicationBounds[1].centerX(), complicationBounds[1].centerY());
                            break;
                        case 2:
                            this.drawComplicationBackground(complicationBounds[0].centerX(), complicationBounds[0].centerY());
                            this.drawComplicationFrame(complicationBounds[0].centerX(), complicationBounds[0].centerY());
                            this.drawComplicationBackground(complicationBounds[1].centerX(), complicationBounds[1].centerY());
                            this.drawComplicationFrame(complicationBounds[1].centerX(), complicationBounds[1].centerY());
                            break;
                        case 3:
                            for (int index = 0; index <= 2; index++) {
                                this.drawComplicationBackground(complicationBounds[index].centerX(), complicationBounds[index].centerY());
                                this.drawComplicationFrame(complicationBounds[index].centerX(), complicationBounds[index].centerY());
                            }
                            break;
                    }
                }
                // Bounds in normalized screen coordinates for the complication renderers
                for (int index = 1; index <= 3; index++) {
                    // Same slot angles, but with the signed minutesAngle, mapped to 0..1 screen
                    // fractions. Both offsets are subtracted from 227 before dividing by 454.
                    // Example: angle 0 gives (227/454, 93/454), about (0.5, 0.205).
                    float minutesAngle = this.minutesAngle;
                    double angle = (complicationAngleStep * index + minutesAngle) * 0.017453292519943295;
                    float boundsCenterX = (227.0F - (float) Math.sin(angle) * 134.0F) / 454.0F;
                    float boundsCenterY = (227.0F - (float) Math.cos(angle) * 134.0F) / 454.0F;

                    // Same square size as the decoration rectangles, now read as a fraction of the
                    // screen.
                    complicationBounds[index - 1] = ComplicationUtil.createRectFWithCenterPoint(
                            boundsCenterX,
                            boundsCenterY,
                            0.30396476F,
                            0.30396476F);
                }
                // Renderers looked up by id: 1 as right, 0 as left, 3 as bottom.
                ComplicationRenderer rightComplication = getComplicationList().getComplication(1);
                ComplicationRenderer leftComplication = getComplicationList().getComplication(0);
                ComplicationRenderer bottomComplication = getComplicationList().getComplication(3);
                boolean rightComplicationEnabled = getComplicationList().isComplicationEnabled(1);
                boolean leftComplicationEnabled = getComplicationList().isComplicationEnabled(0);
                boolean bottomComplicationEnabled = getComplicationList().isComplicationEnabled(3);
                // Every enabled renderer gets the slot whose decorations were drawn above. With
                // one enabled it takes slot 1; with two, slots 0 and 1; with three, right 0,
                // bottom 1, left 2. Disabled renderers take the remaining slots so each one has
                // bounds. The same rectangle serves as both bounds and visual-picker bounds.
                switch (enabledComplicationCount) {
                    case 1:
                        if (rightComplicationEnabled && !leftComplicationEnabled && !bottomComplicationEnabled) {
                            rightComplication.setBounds(complicationBounds[1]);
                            rightComplication.setVisualPickerBounds(complicationBounds[1]);
                            leftComplication.setBounds(complicationBounds[2]);
                            leftComplication.setVisualPickerBounds(complicationBounds[2]);
                            bottomComplication.setBounds(complicationBounds[0]);
                            bottomComplication.setVisualPickerBounds(complicationBounds[0]);
                        } else if (leftComplicationEnabled && !rightComplicationEnabled && !bottomComplicationEnabled) {
                            leftComplication.setBounds(complicationBounds[1]);
                            leftComplication.setVisualPickerBounds(complicationBounds[1]);
                            rightComplication.setBounds(complicationBounds[2]);
                            rightComplication.setVisualPickerBounds(complicationBounds[2]);
                            bottomComplication.setBounds(complicationBounds[0]);
                            bottomComplication.setVisualPickerBounds(complicationBounds[0]);
                        } else if (bottomComplicationEnabled && !rightComplicationEnabled && !leftComplicationEnabled) {
                            rightComplication.setBounds(complicationBounds[0]);
                            rightComplication.setVisualPickerBounds(complicationBounds[0]);
                            leftComplication.setBounds(complicationBounds[2]);
                            leftComplication.setVisualPickerBounds(complicationBounds[2]);
                            bottomComplication.setBounds(complicationBounds[1]);
                            bottomComplication.setVisualPickerBounds(complicationBounds[1]);
                        }
                        break;
                    case 2:
                        if (rightComplicationEnabled && leftComplicationEnabled && !bottomComplicationEnabled) {
                            rightComplication.setBounds(complicationBounds[0]);
                            rightComplication.setVisualPickerBounds(complicationBounds[0]);
                            leftComplication.setBounds(complicationBounds[1]);
                            leftComplication.setVisualPickerBounds(complicationBounds[1]);
                            bottomComplication.setBounds(complicationBounds[2]);
                            bottomComplication.setVisualPickerBounds(complicationBounds[2]);
                        } else if (bottomComplicationEnabled && leftComplicationEnabled && !rightComplicationEnabled) {
                            rightComplication.setBounds(complicationBounds[2]);
                            rightComplication.setVisualPickerBounds(complicationBounds[2]);
                            leftComplication.setBounds(complicationBounds[1]);
                            leftComplication.setVisualPickerBounds(complicationBounds[1]);
                            bottomComplication.setBounds(complicationBounds[0]);
                            bottomComplication.setVisualPickerBounds(complicationBounds[0]);
                        } else if (bottomComplicationEnabled && rightComplicationEnabled && !leftComplicationEnabled) {
                            rightComplication.setBounds(complicationBounds[1]);
                            rightComplication.setVisualPickerBounds(complicationBounds[1]);
                            leftComplication.setBounds(complicationBounds[2]);
                            leftComplication.setVisualPickerBounds(complicationBounds[2]);
                            bottomComplication.setBounds(complicationBounds[0]);
                            bottomComplication.setVisualPickerBounds(complicationBounds[0]);
                        }
                        break;
                    case 3:
                        rightComplication.setBounds(complicationBounds[0]);
                        rightComplication.setVisualPickerBounds(complicationBounds[0]);
                        leftComplication.setBounds(complicationBounds[2]);
                        leftComplication.setVisualPickerBounds(complicationBounds[2]);
                        bottomComplication.setBounds(complicationBounds[1]);
                        bottomComplication.setVisualPickerBounds(complicationBounds[1]);
                        break;
                }

                // Complication data is drawn only when shouldDrawComplicationData is set. A tap
                // highlight additionally needs hasTapped and a non-negative tappedComplicationId.
                if (shouldDrawComplicationData) {
                    this.getComplicationList().drawComplicationData();
                    if (this.hasTapped && this.tappedComplicationId >= 0) {
                        this.getComplicationList().getComplication(this.tappedComplicationId).drawTap();
                    }
                }
            } else {
                // In ambient mode drawHand draws the texture untinted through texturedProgram, so
                // the transparent colour argument has no effect.
                this.drawHand(this.minAmbientModel, this.minAmbientTransform, 438.0F, 446.0F, 0.0F, 4.0F, this.minutesAngle, GLColor.TRANSPARENT_RGBA, isInAmbientMode);
                this.drawHand(this.hourAmbientModel, this.hourAmbientTransform, 36.0F, 98.0F, 0.0F, 96.0F, this.hoursAngle, GLColor.TRANSPARENT_RGBA, isInAmbientMode);
                // The ambient centre uses the same uniform scale as the interactive centre disc.
                Matrix.setIdentityM(this.centerAmbientTransform, 0);
                Matrix.translateM(this.centerAmbientTransform, 0, 0.0F, 0.0F, 0.0F);
                Matrix.scaleM(this.centerAmbientTransform, 0, 0.6872246F, 0.6872246F, 1.0F);
                Matrix.multiplyMM(this.mvpMatrix, 0, vpMatrix, 0, this.centerAmbientTransform, 0);
                this.texturedProgram.draw(this.centerAmbientModel, this.mvpMatrix);
                // With ambient mode set, drawMinuteText draws in light grey whatever the dial
                // style.
                this.drawMinuteText(isInAmbientMode);
            }

        }
    }

    /**
     * Builds handTransform as translate(offset)·scale(size), with dial units multiplied by
     * 0.008810572 into world units. It then premultiplies by a z rotation of angle degrees, so the
     * hand is sized and shifted along its axis before turning about the centre. Example: the
     * minute hand's 16, 136 and 119 become a scale of about (0.141, 1.198) and an offset of about
     * 1.048. mMatrix, rotMatrix and mvpMatrix are shared scratch that each call overwrites.
     */
    public final void drawHand(Model handModel, float[] handTransform, float handWidth, float handLength, float xAdjustment, float yAdjustment, float angle, float[] color, boolean ambientMode) {
        Matrix.setIdentityM(handTransform, 0);
        Matrix.translateM(handTransform, 0, xAdjustment * 0.008810572F, yAdjustment * 0.008810572F, 0.0F);
        Matrix.scaleM(handTransform, 0, handWidth * 0.008810572F, handLength * 0.008810572F, 1.0F);
        Matrix.setIdentityM(this.rotMatrix, 0);
        Matrix.rotateM(this.rotMatrix, 0, angle, 0.0F, 0.0F, 1.0F);
        Matrix.multiplyMM(this.mMatrix, 0, this.rotMatrix, 0, handTransform, 0);
        Matrix.multiplyMM(this.mvpMatrix, 0, vpMatrix, 0, this.mMatrix, 0);
        if (ambientMode) {
            this.texturedProgram.draw(handModel, this.mvpMatrix);
        } else {
            this.normalBlendProgram.draw(handModel, this.mvpMatrix, new float[][]{color});
        }
    }

    /**
     * Complication text, progress bar and track are black on the light-grey dial and white on any
     * other. This runs in surfaceCreated and on every draw, so it follows the current dorroVo.
     */
    public final void updateComplicationColors() {
        if (Intrinsics.areEqual(this.dorroVo, WatchStyles.Companion.getLightGrey())) {
            this.getComplicationList().setComplicationsColor(WatchStyles.Companion.getBlack().getColorRgba());
            this.getComplicationList().setProgressBarColor(WatchStyles.Companion.getBlack().getColorRgba());
            this.getComplicationList().setComplicationsTrackColor(WatchStyles.Companion.getBlack().getColorRgba());
        } else {
            this.getComplicationList().setComplicationsColor(WatchStyles.Companion.getWhite().getColorRgba());
            this.getComplicationList().setProgressBarColor(WatchStyles.Companion.getWhite().getColorRgba());
            this.getComplicationList().setComplicationsTrackColor(WatchStyles.Companion.getWhite().getColorRgba());
        }
    }

    /**
     * Places the background at (x, y) converted to world units and scales it uniformly. The tint
     * takes the dial colour's RGB with alpha fixed at 0.8.
     */
    public final void drawComplicationBackground(float x, float y) {
        Matrix.setIdentityM(this.mMatrix, 0);
        Matrix.translateM(this.mMatrix, 0, x * 0.008810572F, y * 0.008810572F, 0.0F);
        Matrix.scaleM(this.mMatrix, 0, 1.2158589F, 1.2158589F, 1.0F);
        Matrix.multiplyMM(this.mvpMatrix, 0, vpMatrix, 0, this.mMatrix, 0);
        float[] tint = new float[]{this.dorroVo.getColorRgba()[0], this.dorroVo.getColorRgba()[1], this.dorroVo.getColorRgba()[2], 0.8F};
        this.textureTintProgram.draw(this.complicationBackgroundModel, this.mvpMatrix, tint);
    }

    /**
     * Same placement as the background; the outline grey is the light variant on the light-grey
     * dial and the dark variant otherwise.
     */
    public final void drawComplicationFrame(float x, float y) {
        Matrix.setIdentityM(this.mMatrix, 0);
        Matrix.translateM(this.mMatrix, 0, x * 0.008810572F, y * 0.008810572F, 0.0F);
        Matrix.scaleM(this.mMatrix, 0, 1.2158589F, 1.2158589F, 1.0F);
        Matrix.multiplyMM(this.mvpMatrix, 0, vpMatrix, 0, this.mMatrix, 0);
        if (Intrinsics.areEqual(this.dorroVo, WatchStyles.Companion.getLightGrey())) {
            this.normalBlendProgram.draw(this.complicationFrameModel, this.mvpMatrix, new float[][]{WatchStyles.Companion.getComplicationLightOutlineGrey().getColorRgba()});
        } else {
            this.normalBlendProgram.draw(this.complicationFrameModel, this.mvpMatrix, new float[][]{WatchStyles.Companion.getComplicationDarkOutlineGrey().getColorRgba()});
        }
    }

    /**
     * Repositions the text, sets it to getMinute() as a decimal string, and draws it inside
     * minuteTextRectF. Black is used only for the light-grey dial outside ambient mode; every
     * other case, including all ambient frames, uses light grey.
     */
    public final void drawMinuteText(boolean isInAmbientMode) {
        this.updateMinuteTextPosition();
        this.minuteText.setText(String.valueOf(getMinute()));
        this.minuteText.setBounds(this.minuteTextRectF);
        if (Intrinsics.areEqual(this.dorroVo, WatchStyles.Companion.getLightGrey()) && !isInAmbientMode) {
            this.minuteText.draw(WatchStyles.Companion.getBlack().getColorRgba());
        } else {
            this.minuteText.draw(WatchStyles.Companion.getLightGrey().getColorRgba());
        }
    }

    /**
     * Puts the minute number on a circle of radius 211 at |minutesAngle|, with x from the sine and
     * y from the cosine. Because of abs, +θ and −θ give the same spot. Example: angle 0 gives (0,
     * 211), which is about (0, 1.859) in world units.
     */
    public final void updateMinuteTextPosition() {
        float radius = 211.0F;
        float x = (float) (Math.sin(Math.abs(this.minutesAngle) * 0.017453292519943295D) * (double) 211.0F);
        float y = (float) (Math.cos(Math.abs(this.minutesAngle) * 0.017453292519943295D) * (double) radius);
        // The rectangle gets the raw position with a small fixed width and height, while the text
        // itself is placed in world units below.
        ComplicationUtil.setRectFWithCenterPoint(this.minuteTextRectF, x, y, 0.052863438F, 0.026431719F);
        GLUnicodeString minuteTextString = this.minuteText;
        minuteTextString.setPositionWorldUnits(x * 0.008810572F, y * 0.008810572F);
    }

    /**
     * Runs only when compareAndSet consumes a raised dirty flag; otherwise it returns without
     * loading anything. It deletes the old model's materials, then loads center_light for the
     * lightGrey dial and center_dark for darkGrey or any other style.
     */
    public final void rebuildCenterModel() {
        if (this.centerModelDirty.compareAndSet(true, false)) {
            Model.deleteMaterials(this.centerBackgroundModel);
            Model centerModel;
            if (Intrinsics.areEqual(this.dorroVo, WatchStyles.Companion.getLightGrey())) {
                centerModel = ModelLoader.createUnitQuadModel("ea_modernsport1/dial/center_light.png");
            } else {
                centerModel = ModelLoader.createUnitQuadModel("ea_modernsport1/dial/center_dark.png");
            }

            this.centerBackgroundModel = centerModel;
        }

    }
}
