/*
 * Renders a retrograde analog face in OpenGL as a single shared instance. surfaceCreated injects
 * the GL programs, loads quad models and textures, builds fixed placement matrices, restores saved
 * style ids and raises the dial and complication dirty flags. Each draw call consumes those flags
 * first, rebuilding the dial texture and its shader, tint and alpha values, and then paints the
 * layers back to front. When the glass filter is on, the window base, markings, hour, minute and
 * day hands are rendered offscreen and shown through the filter in two scissored halves, with the
 * dial base drawn over them afterwards. Style setters change fields between frames, and those
 * feeding cached dial or complication state also raise the matching dirty flag.
 */
package app.watchface.retrograde2;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import engine.program.component.ProgramComponent;
import app.style.DialHolder;
import app.style.ElementProvider;
import app.style.HandHolder;
import app.style.IndexHolder;
import app.watchface.WatchFaceBase;

import app.watchface.util.AppComponent;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.StyleElement.ShaderType;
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
import com.solrerio.engine.programs.ColorOverlayWithMultiplyBlendTextureProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import com.solrerio.common.util.StyleElementFactory;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Contains positions where the clock elements should be drawn, and methods to change the clock style
 */
public class RetrogradeDialWatchFace extends WatchFaceBase implements Styleable.DialStyleable, Styleable.DialColorable, DialHolder,
        Styleable.HandColorable, Styleable.AccentColorable, ElementProvider, HandHolder, IndexHolder {

    public static final String TAG = "d";
    //transform matrices
    public final float[] dialShadowTransform = new float[16];
    public final float[] dialHighlightTransform = new float[16];
    public final float[] logoTransform = new float[16];
    public final float[] markingsTransform = new float[16];
    public final float[] windowMarkingsTransform = new float[16];
    /**
     * Base placement of each hand before it is rotated. It is filled once in surfaceCreated and
     * reused every frame, with the rotation multiplied on the left.
     */
    public final float[] hourHandTransform = new float[16];
    public final float[] minuteHandTransform = new float[16];
    /**
     * Placement for the day hand, which is drawn with the secondHand model.
     */
    public final float[] secondHandTransform = new float[16];
    /**
     * Fixed dark grey RGBA, used only to tint the white dial quad in ambient mode.
     */
    public final float[] dialBaseTint = new float[]{0.2f, 0.2f, 0.2f, 1f};
    /**
     * All of these are unit quads assigned in surfaceCreated, and draw depends on that having run.
     * dialBaseModel is replaced on each dial rebuild, and renderedDialModel samples the offscreen
     * render texture.
     */
    public Model dialBaseModel, dialShadowModel, dialHighlightModel, windowBaseModel, logoModel,
            markingsModel, hourHand, minuteHand, secondHand, eagleModel, windowMarkingsModel,
            windowShadowShortModel, windowShadowLongModel, renderedDialModel;
    public Model ambientDialBase;
    public Model whiteDialModel;
    public TexturedProgram texturedProgram;
    public TexturedTintProgram texturedTintProgram;
    public UbermenschProgram singleLayerProgram;
    public UbermenschProgram twoLayerProgram;
    public UbermenschProgram faceProgram;
    public UbermenschProgram dualToneProgram;
    public UbermenschProgram firstLayerProgram;
    public UbermenschProgram tripleLayerProgram;
    public ColorOverlayWithMultiplyBlendTextureProgram colorOverlayProgram;
    //elements
    public StyleElement dorroVo = RetrogradeStyleCatalog.circularBrushedStyle;
    public StyleElement dialColor = RetrogradeStyleCatalog.khakiStyle;
    public StyleElement windowBaseColor = RetrogradeStyleCatalog.blackStyle;
    public boolean showEagle = true;
    public StyleElement handColor = RetrogradeStyleCatalog.redStyle;
    public StyleElement accentColor = RetrogradeStyleCatalog.whiteStyle;
    public StyleElement accentColor2 = RetrogradeStyleCatalog.whiteOverlayStyle;
    public StyleElement featureColor = RetrogradeStyleCatalog.whiteAccentStyle;
    public StyleElement glassFilterColor = RetrogradeStyleCatalog.greyStyle;
    //dirty check
    public AtomicBoolean dialDirty = new AtomicBoolean(true);
    public AtomicBoolean complicationsDirty = new AtomicBoolean(true);
    // cached styles
    public ShaderType dialShaderType = dialColor.getShaderType();
    public float[] dialTint = dialColor.getColorRgba(0);
    // cached values
    public float eagleAlpha = 0.3f;
    public float highlightAlpha = 0.3f;
    public float dialShadowAlpha = 0.6f;
    public float shadowAlpha = 0.5f;
    /**
     * This is false only when the glass filter style id is "off". Ambient mode skips the offscreen
     * path no matter what this holds.
     */
    public boolean useRenderToTexture = true;
    /**
     * Rotation angles in degrees about the z axis, set by updateHandAngles and the day check in
     * draw.
     */
    public float hourAngle;
    public float minuteAngle;
    public float dayAngle;
    public RenderToTextureHelper renderToTextureHelper;
    public Texture glassFilterTexture;
    /**
     * A day of month is never -1, so the first draw always computes dayAngle.
     */
    public int cachedDay = -1;

    /**
     * The holder class is initialized on first access, and the JVM makes that initialization
     * thread-safe.
     */
    public static RetrogradeDialWatchFace getInstance() {
        return RetrogradeDialWatchFace.InstanceHolder.INSTANCE;
    }

    /**
     * Puts the hands back to the real time after prepareForPreviewScreenshot pinned them to 2:10.
     */
    @Override
    public void afterPreviewScreenshot() {
        super.onTimeChanged(getHour(), getMinute());
        updateHandAngles(getHour(false), getMinute());
    }

    /**
     * Dirty state is applied before the getRenderEnable check, so cached values stay current even
     * on frames that draw nothing. In ambient mode every layer is drawn with plain textured or
     * tinted programs and no offscreen pass.
     */
    @Override
    public void draw(boolean inAmbientMode) {
        super.draw(inAmbientMode);
        // compareAndSet clears the flag in the same step that tests it, so one raise triggers
        // exactly one rebuild.
        if (dialDirty.compareAndSet(true, false)) { //dial update
            // The old model's materials are released before the field is replaced, because its
            // reference is lost on the next line.
            dialBaseModel.deleteMaterials();
            String suffix;
            // The suffix picks a texture variant. matte gives "_20" when the dial color's flag is
            // set and "_30" otherwise. vertical_brushed gives "_40" when flagged, "_80" for black,
            // grey or white, and "_50" for any other color. Every other dorroVo id gives no
            // suffix.
            switch (dorroVo.getId()) {
                case "matte":
                    suffix = dialColor.getFlag() ? "_20" : "_30";
                    break;
                case "vertical_brushed":
                    suffix = dialColor.getFlag() ? "_40" : dialColor.getId().equals("black") || dialColor.getId().equals("grey") || dialColor.getId().equals("white") ? "_80" : "_50";
                    break;
                default:
                    suffix = "";
            }
            // For example, matte with an unflagged color loads
            // "ea_retrograde2/dial_base_matte_30.png", and flat loads
            // "ea_retrograde2/dial_base_flat.png".
            dialBaseModel = ModelLoader.createUnitQuadModel(StyleElementFactory.newBuilder("ea_retrograde2/dial_base_")
                    .append(dorroVo.getId())
                    .append(suffix)
                    .append(".png").toString());

            // Grey overrides the color's own shader: matte uses OverlayBlendAndMultiplyBlend and
            // any other finish uses MultiplyBlend.
            dialShaderType = dialColor.getId().equals("grey") ? (dorroVo.getId().equals("matte") ? ShaderType.OverlayBlendAndMultiplyBlend : ShaderType.MultiplyBlend) : dialColor.getShaderType();

            // flat is checked last, so it forces Default even over the grey override.
            if (dorroVo.getId().equals("flat"))
                dialShaderType = ShaderType.Default;
            // light_grey takes its third color entry except on flat. drawElement uses this tint
            // only when the element is dialColor itself.
            if (dialColor.getId().equals("light_grey") && !dorroVo.getId().equals("flat"))
                dialTint = dialColor.getColorRgba(2);
            else
                dialTint = dialColor.getColorRgba(0);

            // Flagged or white dials get a fainter eagle and dial shadow and a stronger highlight.
            // Every other dial gets the reverse, plus a darker window shadow.
            if (dialColor.getFlag() || dialColor.getId().equals("white")) {
                eagleAlpha = 0.15f;
                highlightAlpha = 0.6f;
                dialShadowAlpha = 0.3f;
                shadowAlpha = 0.5f;
            } else {
                eagleAlpha = 0.3f;
                highlightAlpha = 0.3f;
                dialShadowAlpha = 0.6f;
                shadowAlpha = 0.75f;
            }
        }
        // All four complication color slots take the same accentColor2 RGBA.
        if (complicationsDirty.compareAndSet(true, false)) {
            getComplicationList().setComplicationsTextAndTitleColor(accentColor2.getColorRgba());
            getComplicationList().setComplicationsIconColor(accentColor2.getColorRgba());
            getComplicationList().setProgressBarColor(accentColor2.getColorRgba());
            getComplicationList().setComplicationsTrackColor(accentColor2.getColorRgba());
        }
        if (!getRenderEnable()) return;

        // From here until endRenderingToTexture, the window and hand layers go into the offscreen
        // texture instead of the screen.
        if (useRenderToTexture && !inAmbientMode)
            renderToTextureHelper.beginRenderingToTexture();
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);

        // initModelMatrix is the plain placement used by full-face layers. Ambient mode replaces
        // the styled window base with the grey-tinted white dial.
        if (!inAmbientMode)
            drawElement(windowBaseModel, mvpMatrix, windowBaseColor, windowBaseColor.getShaderType(), false);
        else
            texturedTintProgram.draw(whiteDialModel, mvpMatrix, dialBaseTint);

        // The window markings take featureColor when not in ambient mode.
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, windowMarkingsTransform, 0);
        if (!inAmbientMode)
            faceProgram.draw(windowMarkingsModel, this.mvpMatrix, new float[][]{featureColor.getColorRgba()});
        else
            texturedProgram.draw(windowMarkingsModel, this.mvpMatrix);

        if (!inAmbientMode) {
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            texturedTintProgram.draw(windowShadowShortModel, mvpMatrix, shadowAlpha);
        }

        // mMatrix = rotation × hourHandTransform, so the hand is placed first and then turned
        // about the origin by hourAngle.
        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.rotateM(rotMatrix, 0, hourAngle, 0, 0, 1);
        Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, hourHandTransform, 0);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        if (!inAmbientMode)
            faceProgram.draw(hourHand, mvpMatrix, new float[][]{handColor.getColorRgba()});
        else
            texturedProgram.draw(hourHand, mvpMatrix);

        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.rotateM(rotMatrix, 0, minuteAngle, 0, 0, 1);
        Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, minuteHandTransform, 0);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        if (!inAmbientMode)
            faceProgram.draw(minuteHand, mvpMatrix, new float[][]{handColor.getColorRgba()});
        else
            texturedProgram.draw(minuteHand, mvpMatrix);

        // dayAngle is recomputed only when the day of month changes, not on every frame.
        if (cachedDay != time.get(Calendar.DAY_OF_MONTH)) {
            cachedDay = time.get(Calendar.DAY_OF_MONTH);
            // Day 1 maps to 0 and day 31 to -180. If the scaling is linear, day 16 gives -90.
            dayAngle = MathUtilities.scaleValueToOtherRange(time.get(Calendar.DAY_OF_MONTH), 1, 31, 0, -180);
        }

        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.rotateM(rotMatrix, 0, dayAngle, 0, 0, 1);
        Matrix.setIdentityM(translateMatrix, 0);
        // The translation is multiplied on the left, so the day hand rotates about the origin and
        // is then shifted 1.0044053 units in -x. Its pivot therefore sits to the left of the face
        // centre.
        Matrix.translateM(translateMatrix, 0, -1.0044053f, 0.0f, 0.0f);
        Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, secondHandTransform, 0);
        Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        if (!inAmbientMode)
            faceProgram.draw(secondHand, mvpMatrix, new float[][]{handColor.getColorRgba()});
        else
            texturedProgram.draw(secondHand, mvpMatrix);

        // The long window shadow is drawn last inside the offscreen pass, on top of the hands.
        if (!inAmbientMode) {
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            texturedTintProgram.draw(windowShadowLongModel, mvpMatrix, shadowAlpha);
        }

        if (useRenderToTexture && !inAmbientMode)
            renderToTextureHelper.endRenderingToTexture();

        // GL scissor coordinates start at the bottom-left, so the first box covers the upper half
        // of the screen and the second the lower half. On a 454-pixel screen these are rows
        // 227–453 and 0–226. The same offscreen image is drawn once per half, with hourAngle for
        // the upper half and minuteAngle for the lower.
        if (useRenderToTexture && !inAmbientMode) {
            //draw the rendered texture through the glass filter: upper half with the hour angle, lower half with the minute angle
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            GLES20.glScissor(0, GLSystemProperties.screenHeightPx / 2, GLSystemProperties.screenWidthPx, GLSystemProperties.screenHeightPx / 2);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            colorOverlayProgram.draw(renderedDialModel, glassFilterTexture, mvpMatrix, glassFilterColor.getColorRgba(), hourAngle);
            GLES20.glScissor(0, 0, GLSystemProperties.screenWidthPx, GLSystemProperties.screenHeightPx / 2);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            colorOverlayProgram.draw(renderedDialModel, glassFilterTexture, mvpMatrix, glassFilterColor.getColorRgba(), minuteAngle);
            // Scissoring is switched off again so that the layers that follow are not clipped.
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        }

        // The dial base is drawn after the hands and the filter, so it lies over them. It uses the
        // shader and tint cached at the last dial rebuild.
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
        if (!inAmbientMode)
            drawElement(dialBaseModel, mvpMatrix, dialColor, dialShaderType, true);
        else
            texturedTintProgram.draw(ambientDialBase, this.mvpMatrix, GLColor.BLACK_RGBA);

        // The eagle is skipped in ambient mode or when showEagle is false.
        if (showEagle && !inAmbientMode) {
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            texturedTintProgram.draw(eagleModel, mvpMatrix, eagleAlpha);
        }

        // The highlight and the dial shadow use their own offset transforms and the alphas chosen
        // at the last dial rebuild.
        if (!inAmbientMode) {
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, dialHighlightTransform, 0);
            texturedTintProgram.draw(dialHighlightModel, this.mvpMatrix, highlightAlpha);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, dialShadowTransform, 0);
            texturedTintProgram.draw(dialShadowModel, this.mvpMatrix, dialShadowAlpha);
        }

        if (!inAmbientMode) {
            if (shouldDrawComplicationData)
                getComplicationList().drawComplicationData();

            // The tap effect is drawn only when a tap was recorded and the id is non-negative.
            if (hasTapped && tappedComplicationId >= 0)
                getComplicationList().getComplication(tappedComplicationId).drawTap();
        }

        // The hour markings are drawn after the complications, so they lie on top of them.
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, markingsTransform, 0);
        if (!inAmbientMode)
            faceProgram.draw(markingsModel, mvpMatrix, new float[][]{accentColor.getColorRgba()});
        else
            texturedProgram.draw(markingsModel, mvpMatrix);

        float offsetX;
        float offsetY;
        // The logo moves depending on whether complication 0 is enabled: up to y 1.1938325 when it
        // is, and to the right when it is not.
        if (getComplicationList().isComplicationEnabled(0)) {
            offsetX = 0.0f;
            offsetY = 1.1938325f;
        } else {
            offsetX = 0.7268722f;
            offsetY = 0.048458148f;
        }
        // mMatrix = translation × logoTransform, so the offset is applied after the logo's own
        // placement.
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0, offsetX, offsetY, 0.0f);
        Matrix.multiplyMM(mMatrix, 0, mMatrix, 0, logoTransform, 0);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

        if (!inAmbientMode)
            faceProgram.draw(logoModel, mvpMatrix, new float[][]{accentColor.getColorRgba()});
        else
            texturedProgram.draw(logoModel, mvpMatrix);
    }

    /**
     * The order matters here. Programs must be injected and models created before the first draw,
     * and the saved settings are applied before both dirty flags are raised unconditionally, so
     * the first frame rebuilds the dial from whatever style is current.
     */
    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);
        ((ProgramComponent) AppComponent.database).colorOverlayMultiplyRenderer.injectMembers(this);
        Log.i(TAG, "surfaceCreated()");
        setMovement(GLWatchFace.Movement.Quartz);
        // The offscreen target matches the full screen, which is why the scissor boxes later split
        // it by screen height.
        renderToTextureHelper = new RenderToTextureHelper(GLSystemProperties.screenWidthPx, GLSystemProperties.screenHeightPx);
        renderedDialModel = ModelLoader.createUnitQuadModel(renderToTextureHelper.getTexture());
        WatchFaceTransformHelper watchFaceTransformHelper = new WatchFaceTransformHelper(454.0f);
        // This sunray dial is only the initial texture, since the forced dial rebuild on the first
        // draw replaces it.
        dialBaseModel = ModelLoader.createUnitQuadModel("ea_retrograde2/dial_base_sunray.png");
        dialShadowModel = ModelLoader.createUnitQuadModel("ea_retrograde2/dial_shadow.png");
        dialHighlightModel = ModelLoader.createUnitQuadModel("ea_retrograde2/dial_highlight.png");
        windowBaseModel = ModelLoader.createUnitQuadModel("ea_retrograde2/window_base_20.png");
        logoModel = ModelLoader.createUnitQuadModel("ea_retrograde2/logo.png");
        markingsModel = ModelLoader.createUnitQuadModel("ea_retrograde2/markings.png");
        windowMarkingsModel = ModelLoader.createUnitQuadModel("ea_retrograde2/window_markings.png");
        hourHand = ModelLoader.createUnitQuadModel("ea_retrograde2/hand.png");
        // The three hands share one texture but are separate models, each with its own transform.
        minuteHand = ModelLoader.createUnitQuadModel("ea_retrograde2/hand.png");
        secondHand = ModelLoader.createUnitQuadModel("ea_retrograde2/hand.png");
        eagleModel = ModelLoader.createUnitQuadModel("ea_retrograde2/eagle_texture.png");
        windowShadowShortModel = ModelLoader.createUnitQuadModel("ea_retrograde2/window_shadow_short.png");
        windowShadowLongModel = ModelLoader.createUnitQuadModel("ea_retrograde2/window_shadow_long.png");
        glassFilterTexture = TextureLoader.getInstance().createTexture("ea_retrograde2/glass_filter.png");
        watchFaceTransformHelper.createTransformForTexture(logoTransform, logoModel);
        watchFaceTransformHelper.createTransformForTexture(markingsTransform, markingsModel, -59.0f, 0.0f);
        watchFaceTransformHelper.createTransformForTexture(windowMarkingsTransform, windowMarkingsModel, 1.5f, 0.0f);
        // Hour and minute hands share one placement and differ only by their rotation angle.
        watchFaceTransformHelper.createTransformForTexture(hourHandTransform, hourHand, -165.0f);
        watchFaceTransformHelper.createTransformForTexture(minuteHandTransform, minuteHand, -165.0f);
        watchFaceTransformHelper.createTransformForTexture(secondHandTransform, secondHand, -62.0f);
        watchFaceTransformHelper.createTransformForTexture(dialShadowTransform, dialShadowModel, -1.0f, 23.0f);
        watchFaceTransformHelper.createTransformForTexture(dialHighlightTransform, dialHighlightModel, 1.0f, -23.0f);

        ambientDialBase = ModelLoader.createUnitQuadModel("ea_retrograde2/ambient_dial_base.png");
        whiteDialModel = ModelLoader.createUnitQuadModel("common/dial_white_454.png");
        RetrogradeConfigs instance = RetrogradeConfigs.getInstance(context);
        String json = instance.getJsonFromSharedPrefs();
        // A missing or empty saved JSON falls back to default settings from the no-argument constructor.
        if (json != null && !json.isEmpty())
            instance.settings = DataAcquirer.getInstance().gson.fromJson(json, RetrogradeConfigs.ConfigData.class);
        else
            instance.settings = instance.new ConfigData();

        StyleElementFactory.newBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(instance.settings)).toString();
        RetrogradeStyleCatalog catalog = new RetrogradeStyleCatalog(instance.applicationContext);
        // Saved values are written to the shared singleton instance, not through the setters.
        InstanceHolder.INSTANCE.showEagle = instance.settings.d;
        StyleElement style;
        // Each saved id is resolved against its style list, and it replaces the current style only
        // when the lookup returns non-null. An unknown id therefore leaves the default in place.
        if (instance.settings.a != null) {
            style = catalog.getStyleElementFromId(catalog.getStyleList("dial_styleable"), instance.settings.a);
            if (style != null) {
                InstanceHolder.INSTANCE.dorroVo = style;
                // Only dial finish and dial color changes need a dial rebuild, so only these two
                // branches raise dialDirty here.
                InstanceHolder.INSTANCE.dialDirty.set(true);
            }
        }
        if (instance.settings.b != null) {
            style = catalog.getDialColorFromId(instance.settings.b);
            if (style != null) {
                InstanceHolder.INSTANCE.dialColor = style;
                InstanceHolder.INSTANCE.dialDirty.set(true);
            }
        }
        if (instance.settings.c != null) {
            style = catalog.getStyleElementFromId(catalog.getStyleList("dial_colorable_2"), instance.settings.c);
            if (style != null)
                InstanceHolder.INSTANCE.windowBaseColor = style;
        }
        if (instance.settings.e != null) {
            style = catalog.getHandColorFromId(instance.settings.e);
            if (style != null)
                InstanceHolder.INSTANCE.handColor = style;
        }
        if (instance.settings.f != null) {
            style = catalog.getStyleElementFromId(catalog.getStyleList("accent_colorable"), instance.settings.f);
            if (style != null)
                InstanceHolder.INSTANCE.accentColor = style;
        }
        if (instance.settings.g != null) {
            style = catalog.getStyleElementFromId(catalog.getStyleList("accent_colorable_2"), instance.settings.g);
            // A new accentColor2 raises complicationsDirty, so the next draw pushes its color into
            // the complication list.
            if (style != null) {
                InstanceHolder.INSTANCE.accentColor2 = style;
                InstanceHolder.INSTANCE.complicationsDirty.set(true);
            }
        }
        if (instance.settings.h != null) {
            style = catalog.getStyleElementFromId(catalog.getStyleList("feature_colorable"), instance.settings.h);
            if (style != null)
                InstanceHolder.INSTANCE.featureColor = style;
        }
        if (instance.settings.i != null) {
            style = catalog.getStyleElementFromId(catalog.getStyleList("glass_filter_colorable"), instance.settings.i);
            if (style != null) {
                InstanceHolder.INSTANCE.glassFilterColor = style;
                // The "off" filter id disables the offscreen pass, the same rule setIndex applies.
                InstanceHolder.INSTANCE.useRenderToTexture = !style.getId().equals("off");
            }
        }

        dialDirty.set(true);
        complicationsDirty.set(true);
        // Sets the time once at creation so the hands are correct before the first time-change
        // callback arrives.
        super.onTimeChanged(getHour(), getMinute());
        updateHandAngles(getHour(false), getMinute());
    }

    /**
     * The angles are taken from getHour(false) and getMinute() after the base class has updated,
     * not from the arguments passed in.
     */
    @Override
    public void onTimeChanged(int hours, int minutes) {
        super.onTimeChanged(hours, minutes);
        updateHandAngles(getHour(false), getMinute());
    }

    /**
     * Hours 0–5 scale from -300 to -350, and any other hour scales over 6–12 from 0 to -60. If the
     * scaling is linear, 9 gives -30 and 2 gives -320. Minutes 0–60 scale from -240 to -120, so 10
     * gives -220 and 30 gives -180.
     */
    public final void updateHandAngles(int hours, int minutes) {
        if (hours < 0 || hours > 5)
            hourAngle = MathUtilities.scaleValueToOtherRange(hours, 6, 12, 0, -60);
        else
            hourAngle = MathUtilities.scaleValueToOtherRange(hours, 0, 5, -300, -350);

        minuteAngle = MathUtilities.scaleValueToOtherRange(minutes, 0, 60, -240, -120);
    }

    /**
     * The preview is pinned to 2:10. The literal 02 is octal but equals 2.
     */
    @Override
    public void prepareForPreviewScreenshot() {
        updateHandAngles(02, 10);
    }

    /**
     * The variables red, green and blue share the RGB of color entry 0 and differ only in their
     * fourth value, which is taken from color entry 1 at index 0, 1 or 2. The shader type decides
     * how many of these layers are passed. For NormalBlend, accent picks the first layer and
     * otherwise the second.
     */
    public final void drawElement(Model model, float[] mvpMatrix, StyleElement element, ShaderType shaderType, boolean accent) {
        float[] red = colorChannels(element, 0);
        float[] green = colorChannels(element, 1);
        float[] blue = colorChannels(element, 2);
        switch (shaderType) {
            default:
                // Default and any shader type not listed here take this case. The == compares
                // references, so the cached dialTint replaces the element's color only when the
                // element is dialColor itself.
                texturedTintProgram.draw(model, mvpMatrix, element == dialColor ? dialTint : element.getColorRgba(0));
                break;
            case ColorBlendAndOverlayBlendAndMultiplyBlend:
                tripleLayerProgram.draw(model, mvpMatrix, new float[][]{red, green, blue});
                break;
            case MultiplyBlend:
                singleLayerProgram.draw(model, mvpMatrix, new float[][]{red});
                break;
            case ColorBlendAndMultiplyBlend:
                twoLayerProgram.draw(model, mvpMatrix, new float[][]{red, green});
                break;
            case OverlayBlendAndMultiplyBlend:
                dualToneProgram.draw(model, mvpMatrix, new float[][]{red, green});
                break;
            case NormalBlend:
                if (accent)
                    faceProgram.draw(model, mvpMatrix, new float[][]{red});
                else
                    faceProgram.draw(model, mvpMatrix, new float[][]{green});
                break;

            case ColorBlend:
                firstLayerProgram.draw(model, mvpMatrix, new float[][]{red});
                break;
        }
    }

    /**
     * For example, entry 0 of {0.8, 0.7, 0.6, 1} and entry 1 of {0.5, 0.3, 0.9, …} give {0.8, 0.7,
     * 0.6, 0.3} when index is 1. Entry 1 must have at least index + 1 values.
     */
    public final float[] colorChannels(StyleElement element, int index) {
        return new float[]{
                element.getColorRgba(0)[0],
                element.getColorRgba(0)[1],
                element.getColorRgba(0)[2],
                element.getColorRgba(1)[index]
        };
    }

    /**
     * A new dial finish or dial color only marks the dial dirty, and the texture and shader change
     * on the next draw.
     */
    @Override
    public void setDorroVo(StyleElement dorroVo) {
        this.dorroVo = dorroVo;
        dialDirty.set(true);
    }

    @Override
    public void setDialColor(StyleElement dialColor) {
        this.dialColor = dialColor;
        dialDirty.set(true);
    }

    /**
     * showEagle is read on every frame, so no dirty flag is needed.
     */
    public void setShowEagle(boolean visible) {
        showEagle = visible;
    }

    /**
     * The DialHolder dial is the window base color, and HandHolder's setHand and getHand map to
     * featureColor, not handColor.
     */
    @Override
    public void setDial(StyleElement color) {
        windowBaseColor = color;
    }

    @Override
    public void setHand(StyleElement color) {
        featureColor = color;
    }

    @Override
    public void setAccentColor(StyleElement color) {
        accentColor = color;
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
    public void setHandColor(StyleElement handColor) {
        this.handColor = handColor;
    }

    @Override
    public StyleElement getHandColor() {
        return handColor;
    }

    @Override
    public StyleElement getDial() {
        return windowBaseColor;
    }

    @Override
    public StyleElement getHand() {
        return featureColor;
    }

    /**
     * IndexHolder's index is the glass filter color.
     */
    @Override
    public StyleElement getIndex() {
        return glassFilterColor;
    }

    /**
     * The element must be non-null because its id is read. The id "off" disables the offscreen
     * pass.
     */
    @Override
    public void setIndex(StyleElement element) {
        glassFilterColor = element;
        useRenderToTexture = !element.getId().equals("off");
    }

    @Override
    public StyleElement getElement() {
        return accentColor2;
    }

    /**
     * A new complication accent takes effect on the next draw through complicationsDirty.
     */
    @Override
    public void setElement(StyleElement element) {
        accentColor2 = element;
        complicationsDirty.set(true);
    }

    private static class InstanceHolder {
        public static final RetrogradeDialWatchFace INSTANCE = new RetrogradeDialWatchFace();
    }

}
