/*
 * Renders an analog dial with OpenGL ES and holds the style choices that color it. surfaceCreated
 * injects the shader programs, restores saved style ids from shared preferences and loads every
 * model, texture and hand asset. draw then uses those fields on each frame. Setters can swap
 * styles between frames, and dorroVo and accentColor also raise atomic flags that draw consumes
 * once, rebuilding the dial texture or recoloring complications. In interactive mode the dial is
 * drawn into an offscreen texture and composited with reflection and shadow textures. Ambient mode
 * draws one background, and the hands are drawn in both modes.
 */
package app.style.classic;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import app.watchface.util.AppComponent;
import com.solrerio.common.util.StyleElementFactory;
import engine.program.component.ProgramComponent;
import app.style.HandHolder;
import app.style.LogoHolder;
import app.style.StyleValues;
import app.style.WatchHandsRenderer;
import app.watchface.WatchFaceBase;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.RenderToTextureHelper;
import com.solrerio.engine.Texture;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.NormalBlendTextureAndMultiplyBlendTextureProgram;
import com.solrerio.engine.programs.OverlayBlendTextureAndMultiplyBlendTextureProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.util.concurrent.atomic.AtomicBoolean;

public class ClassicDialWatchFace extends WatchFaceBase
        implements Styleable.DialStyleable, Styleable.DialColorable, Styleable.IndexColorable,
                   Styleable.HandColorable, LogoHolder, Styleable.AccentColorable, HandHolder,
                   Styleable.PopColorable {
    public static final String TAG = "c";

    public TexturedProgram texturedProgram;
    public NormalBlendTextureAndMultiplyBlendTextureProgram normalBlendProgram;
    public OverlayBlendTextureAndMultiplyBlendTextureProgram overlayBlendProgram;
    public UbermenschProgram ubermenschProgram1Color;
    public UbermenschProgram ubermenschProgram3Color;
    public UbermenschProgram ubermenschProgram1ColorB;
    public UbermenschProgram ubermenschProgram1ColorC;
    public UbermenschProgram ubermenschProgram2ColorA;
    public UbermenschProgram ubermenschProgram2ColorB;

    /**
     * Holder idiom: the JVM initialises this nested class on the first getInstance call, so the
     * shared instance is created lazily and only once.
     */
    private static class InstanceHolder {
        public static final ClassicDialWatchFace instance = new ClassicDialWatchFace();
    }

    public static ClassicDialWatchFace getInstance() {
        return InstanceHolder.instance;
    }

    // colorable elements

    public StyleElement dorroVo = ClassicStyleCatalog.sunRay, dialColor = ClassicStyleCatalog.grey, indexColor = ClassicStyleCatalog.silverAlt,
            handColor = ClassicStyleCatalog.silver, secondHandColor =
            ClassicStyleCatalog.blue2, accentColor = ClassicStyleCatalog.white2, featureColor = ClassicStyleCatalog.whiteAlt,
            popColor = ClassicStyleCatalog.black2;

    // geometry and textures

    public Model renderedQuad;
    /**
     * sunrayModel is replaced in draw each time dorroVoChanged is consumed; the other models stay
     * as surfaceCreated loaded them.
     */
    public Model sunrayModel, handCounterModel, handCounterShadow, indexModel;
    public Texture dialReflection, dialShadow;


    public WatchHandsRenderer hands;

    public DrawableModel ambientBackground;
    public DrawableModel markingsDial, trackDial1, trackDial2, trackComplication1, trackComplication2,
            markingsComplication, handCounterCap;

    /**
     * renderedQuad is built over this target's texture, so draw can sample what was rendered into
     * it.
     */
    public RenderToTextureHelper renderTarget;

    /**
     * Filled once by createTransformForTexture in surfaceCreated and reused on every frame. They
     * are final, so the arrays are never reallocated.
     */
    public final float[] indexTransform = new float[16];
    public final float[] handShadowTransform = new float[16];
    public final float[] handCapTransform = new float[16];

    /**
     * Both flags start true, so the first draw applies the current dorroVo and accent color even
     * if no setter ran. draw clears each flag with compareAndSet, which reads and resets it in one
     * atomic step, so each raised change is acted on once.
     */
    public final AtomicBoolean dorroVoChanged = new AtomicBoolean(true);
    public final AtomicBoolean accentColorChanged = new AtomicBoolean(true);

    @Override
    public void surfaceCreated(Context context) {
        // The superclass runs first so base state exists. Injection comes next so every program
        // field is set before draw can reach it.
        super.surfaceCreated(context);
        ((ProgramComponent) AppComponent.database).blendRendererV.injectMembers(this);
        Log.i(TAG, "surfaceCreated()");
        ClassicStyleConfigs configs = ClassicStyleConfigs.getInstance(context);
        String json = configs.getJsonFromSharedPrefs();
        // A missing or empty JSON string gives a fresh StyleValues. Any field it leaves null skips
        // its block below.
        configs.settings = (json == null || json.isEmpty()) ? new StyleValues() : DataAcquirer.getInstance().gson.fromJson(json, StyleValues.class);
        StyleElementFactory.newBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(configs.settings)).toString();
        ClassicStyleCatalog catalog = new ClassicStyleCatalog(configs.applicationContext);
        // load or fallback for each style
        if (configs.settings.dorroVo != null) {
            // Each block follows the same rule: a null saved id, or an id the catalog cannot
            // resolve, keeps the catalog default from the field initialiser. Resolved styles are
            // written to the object returned by getInstance().
            StyleElement style = catalog.getDorroVoFromId(configs.settings.dorroVo);
            if (style != null) {
                getInstance().dorroVo = style;
                // Raising the flag makes the next draw rebuild sunrayModel for the restored style.
                getInstance().dorroVoChanged.set(true);
            }
        }
        if (configs.settings.dialColor != null) {
            StyleElement style = catalog.getDialColorFromId(configs.settings.dialColor);
            if (style != null) {
                getInstance().dialColor = style;
            }
        }
        if (configs.settings.indexColor != null) {
            StyleElement style = catalog.getIndexColorFromId(configs.settings.indexColor);
            if (style != null) {
                getInstance().indexColor = style;
            }
        }
        if (configs.settings.handColor != null) {
            // Hand, second-hand and feature colors are resolved from named style lists rather than
            // through dedicated catalog getters.
            StyleElement style = catalog.getStyleElementFromId(
                    catalog.getStyleList("hand_colorable"), configs.settings.handColor);
            if (style != null) {
                getInstance().handColor = style;
            }
        }
        if (configs.settings.secondHandColor != null) {
            StyleElement style = catalog.getStyleElementFromId(
                    catalog.getStyleList("hand_colorable_2"), configs.settings.secondHandColor);
            if (style != null) {
                getInstance().secondHandColor = style;
            }
        }
        if (configs.settings.accentColor != null) {
            StyleElement style = catalog.getAccentColorFromId(configs.settings.accentColor);
            if (style != null) {
                getInstance().accentColor = style;
                // The next draw pushes the restored accent color to the complications.
                getInstance().accentColorChanged.set(true);
            }
        }
        if (configs.settings.featureColor != null) {
            StyleElement style = catalog.getStyleElementFromId(
                    catalog.getStyleList("feature_colorable"), configs.settings.featureColor);
            if (style != null) {
                getInstance().featureColor = style;
            }
        }
        if (configs.settings.popColor != null) {
            StyleElement style = catalog.getPopColorFromId(configs.settings.popColor);
            if (style != null) {
                getInstance().popColor = style;
            }
        }

        setMovement(GLWatchFace.Movement.Quartz);


        // This size is given to WatchFaceTransformHelper, which places every DrawableModel and
        // every createTransformForTexture matrix below.
        final float dialTextureSize = 454;
        WatchFaceTransformHelper transform = new WatchFaceTransformHelper(dialTextureSize);

        // Sized from the GLSystemProperties screen width and height.
        renderTarget = new RenderToTextureHelper(GLSystemProperties.screenWidthPx,
                GLSystemProperties.screenHeightPx);
        renderedQuad = ModelLoader.createUnitQuadModel(renderTarget.getTexture());

        ambientBackground = new DrawableModel(transform, "ea_classic6/ambient_background.png");

        trackDial1 = new DrawableModel(transform, "ea_classic6/track_dial_1.png");
        // The trailing arguments are placement offsets for DrawableModel. trackDial2 and
        // markingsDial share one offset, and trackDial1 passes none.
        trackDial2 = new DrawableModel(transform, "ea_classic6/track_dial_2.png", -1 + 0.5f, 0);
        markingsDial = new DrawableModel(transform, "ea_classic6/markings_dial.png",
                -1 + 0.5f, 0);

        indexModel = ModelLoader.createUnitQuadModel("ea_classic6/index.png");
        dialReflection = TextureLoader.getInstance().createTexture(
                "ea_classic6/dial_reflection.png");
        dialShadow = TextureLoader.getInstance().createTexture("ea_classic6/dial_shadow.png");
        sunrayModel = ModelLoader.createUnitQuadModel("ea_classic6/dial_sunray.png");

        markingsComplication = new DrawableModel(transform, "ea_classic6/markings_complication.png",
                -101 + 0.5f, 0);
        trackComplication1 = new DrawableModel(transform, "ea_classic6/track_complication_1.png",
                -101, 0);
        trackComplication2 = new DrawableModel(transform, "ea_classic6/track_complication_2.png",
                -101, 0);

        handCounterModel = ModelLoader.createUnitQuadModel("ea_classic6/hand_counter.png");
        handCounterShadow = ModelLoader.createUnitQuadModel("ea_classic6/hand_counter_shadow.png");
        handCounterCap = new DrawableModel(transform, "ea_classic6/hand_counter_cap.png",
                -101, 0);

        // move inside watchface transformation
        transform.createTransformForTexture(indexTransform, indexModel);
        // The hand counter matrices take an extra 24.0f argument that indexTransform does not.
        // draw combines them with a rotation and a translation on each frame.
        transform.createTransformForTexture(handCapTransform, handCounterModel, 24.0f);
        transform.createTransformForTexture(handShadowTransform, handCounterShadow, 24.0f);

        // Each hand gets an image and a shadow image, each paired with a number. The minute and
        // hour hands also get ambient images.
        hands = new WatchHandsRenderer();
        hands.setDialModel("ea_classic6/hand_cap.png");
        hands.setSecondHandModels("ea_classic6/hand_second.png", 57.0f,
                "ea_classic6/hand_second_shadow.png", 59.0f);
        hands.setHandModels("ea_classic6/hand_minute.png", 15.0f,
                "ea_classic6/hand_minute_shadow.png", 18.0f, "ea_classic6/hand_hour.png", 17.0f,
                "ea_classic6/hand_hour_shadow.png", 20.0f, "ea_classic6/hand_minute_ambient.png",
                "ea_classic6/hand_hour_ambient.png");
    }

    @Override
    public void draw(boolean ambient) {
        // Base frame work runs before any dial drawing.
        super.draw(ambient);

        // compareAndSet clears the flag even for the flat style. A flat dial needs no sunray
        // texture because the clear below fills it, so nothing is rebuilt. For other styles the
        // old model is released and a new one is built from a builder primed with the dial path
        // prefix and the .png suffix.
        if (dorroVoChanged.compareAndSet(true, false) && !dorroVo.getId().equals("flat")) {
            StringBuilder sb = StyleElementFactory.releaseAndNewBuilder(sunrayModel, "ea_classic6/dial_");
            sunrayModel = StyleElementFactory.createStyledModel(dorroVo, sb, ".png");
        }

        // Applied on the drawing side, once per accent change.
        if (accentColorChanged.compareAndSet(true, false)) {
            getComplicationList().setComplicationsColor(accentColor.getColorRgba());
        }

        // Both flags are consumed before this check, so a change made while rendering is disabled
        // still updates sunrayModel and the complication color.
        if (!getRenderEnable()) {
            return;
        }

        if (!ambient) {
            // render dial to offscreen buffer
            renderTarget.beginRenderingToTexture();
            if (dorroVo.getId().equals("flat")) {
                // A flat dial clears the whole target to the RGB of dialColor's first color, with
                // alpha forced to 1. For example, a first color of {0.5,0.5,0.5,0.2} clears to
                // opaque mid grey.
                GLES20.glClearColor(dialColor.getColorRgba(0)[0], dialColor.getColorRgba(0)[1], dialColor.getColorRgba(0)[2], 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
            }
            else {
                // The sunray goes through drawElement, so its shader follows dialColor's shader
                // type.
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                drawElement(sunrayModel, mvpMatrix, dialColor);
            }
            renderTarget.endRenderingToTexture();

            // dialColor's flag picks normal or overlay blending of the reflection and shadow
            // textures over the offscreen dial. Both branches pass the first two components of
            // dialColor's third color as parameters.
            boolean flag = dialColor.getFlag();
            if (flag) {
                // draw dial from offscreen buffer
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                normalBlendProgram
                        .draw(renderedQuad, dialReflection, dialShadow, mvpMatrix,
                                (dialColor.getColorRgba(2)[0]),
                                (dialColor.getColorRgba(2)[1]));
            }
            else {
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                overlayBlendProgram
                        .draw(renderedQuad, dialReflection, dialShadow, mvpMatrix,
                                (dialColor.getColorRgba(2)[0]),
                                (dialColor.getColorRgba(2)[1]));
            }

            // The index uses its precomputed texture transform instead of initModelMatrix.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, indexTransform, 0);
            drawElement(indexModel, mvpMatrix, indexColor);

            // Markings and tracks take the accent, feature and pop colors. The complication-area
            // markings below use the same colors in the same roles.
            markingsDial.draw(accentColor.getColorRgba());
            trackDial1.draw(featureColor.getColorRgba());
            trackDial2.draw(popColor.getColorRgba());

            // Complication slot 0 decides what fills its area. When it is enabled, its data and
            // tap feedback are drawn; otherwise printed markings and a 24-hour counter hand are
            // drawn.
            if (getComplicationList().isComplicationEnabled(0)) {
                if (shouldDrawComplicationData) {
                    getComplicationList().drawComplicationData();
                }
                // A tap highlight is drawn only while hasTapped is set and the stored id is not
                // negative.
                if (hasTapped && tappedComplicationId >= 0) {
                    getComplicationList().getComplication(tappedComplicationId).drawTap();
                }
            } else {
                //  markings for complication
                markingsComplication.draw(accentColor.getColorRgba());
                trackComplication1.draw(featureColor.getColorRgba());
                trackComplication2.draw(popColor.getColorRgba());

                // draw shadow for hand used instead of complication
                Matrix.setIdentityM(rotMatrix, 0);
                // mMatrix becomes translate × rotate × handShadowTransform. The texture transform
                // applies first, the rotation by hours24Angle turns the shadow about the origin,
                // and the translation then shifts the rotated shadow to its offset position.
                // Reversing the order would swing the shadow around a different center.
                Matrix.rotateM(rotMatrix, 0, hours24Angle, 0.0f, 0.0f, 1.0f);
                Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, handShadowTransform, 0);

                Matrix.setIdentityM(translateMatrix, 0);
                // The shadow uses the same x shift as the hand below, plus a small y shift that
                // offsets it from the hand.
                Matrix.translateM(translateMatrix, 0, -0.8898678f, -0.03524229f, 0.0f);

                Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

                // The shadow is drawn plainly textured and before the hand, so the hand lies over
                // it.
                texturedProgram.draw(handCounterShadow, mvpMatrix);


                // draw hand used instead of complication
                Matrix.setIdentityM(rotMatrix, 0);
                Matrix.rotateM(rotMatrix, 0, hours24Angle, 0.0f, 0.0f, 1.0f);
                Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, handCapTransform, 0);

                Matrix.setIdentityM(translateMatrix, 0);
                Matrix.translateM(translateMatrix, 0, -0.8898678f, 0.0f, 0.0f);

                Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

                // The counter hand takes secondHandColor. Its cap is drawn last so it sits on top.
                drawElement(handCounterModel, mvpMatrix, secondHandColor);
                handCounterCap.draw();
            }
        }
        else {
            // Ambient mode skips the offscreen pass, the composition and the complications, and
            // draws only this background under the hands.
            ambientBackground.draw();
        }

        // The hands are drawn after the dial in both modes. Hour, minute and second are drawn in
        // that order, so the second hand lies on top, and the dial cap comes last.
        hands.drawHourHand(hoursAngle, ambient, handColor.getColorRgba(),
                handColor.getShaderType());
        hands.drawMinuteHand(minutesAngle, ambient, handColor.getColorRgba(),
                handColor.getShaderType());
        hands.drawSecondHand(secondsAngle, ambient, secondHandColor.getColorRgba(),
                secondHandColor.getShaderType());

        hands.drawDial(ambient);
    }

    /**
     * Dispatches on the element's shader type to one of the injected programs, passing one, two or
     * three colors built by getElementColor. A type with no case falls to default, which draws
     * plain texturing with no color, wherever default sits in the switch. The programs must
     * already be injected by surfaceCreated.
     */
    public final void drawElement(Model model, float[] matrix,
                             StyleElement element) {
        switch (element.getShaderType()) {
        default:
            texturedProgram.draw(model, matrix);
            break;
        // MultiplyBlend, NormalBlend and ColorBlend each use a different one-color program field,
        // although all three pass the same color 0.
        case MultiplyBlend:
            ubermenschProgram1ColorB
                    .draw(model, matrix, new float[][]{getElementColor(element, 0)});
            break;
        case NormalBlendAndMultiplyBlend:
            ubermenschProgram2ColorA.draw(model, matrix,
                    new float[][]{getElementColor(element, 0), getElementColor(element, 1)});
            break;
        case ColorBlendAndOverlayBlendAndMultiplyBlend:
            ubermenschProgram3Color.draw(model, matrix, new float[][]{getElementColor(element, 0),
                    getElementColor(element, 1), getElementColor(element, 2)});
            break;
        case OverlayBlendAndMultiplyBlend:
            ubermenschProgram2ColorB.draw(model, matrix,
                    new float[][]{getElementColor(element, 0), getElementColor(element, 1)});
            break;
        case NormalBlend:
            ubermenschProgram1ColorC.draw(model, matrix, new float[][]{getElementColor(element, 0)});
            break;
        case ColorBlend:
            ubermenschProgram1Color.draw(model, matrix, new float[][]{getElementColor(element, 0)});
            break;
        }
    }

    /**
     * Builds four floats: RGB from the element's first color, plus one component of its second
     * color chosen by index. For example, with getColorRgba(0) = {1,0,0,1} and getColorRgba(1) =
     * {0.2,0.7,0.4}, index 1 gives {1,0,0,0.7}.
     */
    public final float[] getElementColor(StyleElement element, int index) {
        return new float[]{element.getColorRgba(0)[0], element.getColorRgba(0)[1],
                element.getColorRgba(0)[2], element.getColorRgba(1)[index]};
    }

    /**
     * Raising the flag makes the next draw rebuild sunrayModel for the new style.
     */
    @Override
    public void setDorroVo(StyleElement dorroVo) {
        this.dorroVo = dorroVo;
        dorroVoChanged.set(true);
    }

    @Override
    public StyleElement getDorroVo() {
        return dorroVo;
    }

    @Override
    public void setDialColor(StyleElement dialColor) {
        // No flag is needed because draw reads dialColor directly on every frame.
        this.dialColor = dialColor;
    }

    @Override
    public StyleElement getDialColor() {
        return dialColor;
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
    public void setHandColor(StyleElement handColor) {
        this.handColor = handColor;
    }

    @Override
    public StyleElement getHandColor() {
        return handColor;
    }

    /**
     * The logo setter and getter use secondHandColor, which colors the second hand and the 24-hour
     * counter hand.
     */
    @Override
    public void setLogo(StyleElement logo) {
        this.secondHandColor = logo;
    }

    @Override
    public StyleElement getLogo() {
        return secondHandColor;
    }

    @Override
    public void setAccentColor(StyleElement accentColor) {
        this.accentColor = accentColor;
        // Raising the flag makes the next draw recolor the complications.
        accentColorChanged.set(true);
    }

    @Override
    public StyleElement getAccentColor() {
        return accentColor;
    }

    /**
     * setHand and getHand use featureColor, which colors trackDial1 and trackComplication1.
     */
    @Override
    public void setHand(StyleElement hand) {
        featureColor = hand;
    }

    @Override
    public StyleElement getHand() {
        return featureColor;
    }

    /**
     * popColor colors trackDial2 and trackComplication2 and is read directly on each frame.
     */
    @Override
    public void setPopColor(StyleElement popColor) {
        this.popColor = popColor;
    }

    @Override
    public StyleElement getPopColor() {
        return popColor;
    }

}
