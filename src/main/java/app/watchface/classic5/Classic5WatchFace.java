/*
 * Renders an OpenGL watch face in two modes and lets the style picker change its look.
 * surfaceCreated injects the programs, reads the saved style ids into the singleton returned by
 * getInstance, and loads textures, models, transforms, the date string and the hands; it must run
 * before draw, which uses all of them. The Styleable setters swap StyleElements; setDorroVo and
 * setHand also raise dirty flags that draw consumes once to rebuild dial and index assets or
 * recolor complications. Interactive frames tint the dial finish into an off-screen texture, blend
 * it with the dial texture, then layer indices, logo, print, date and complications; ambient
 * frames draw one model and the date; both end with the hands.
 */
package app.watchface.classic5;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import engine.program.component.ProgramComponent;
import app.style.HandHolder;
import app.style.WatchHandsRenderer;
import app.watchface.WatchFaceBase;

import app.watchface.util.AppComponent;
import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.RenderToTextureHelper;
import com.solrerio.engine.Texture;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.HardLightBlendTextureProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements one Styleable interface per style slot plus HandHolder; each slot is a StyleElement
 * field read during draw.
 */
public class Classic5WatchFace extends WatchFaceBase implements
        Styleable.DialStyleable, Styleable.DialColorable, Styleable.HandColorable, Styleable.PopColorable,
        Styleable.AccentColorable, Styleable.IndexColorable, HandHolder
{
    public static final String TAG = "d";

    /**
     * The five program fields are null until the injector call at the start of surfaceCreated
     * fills them.
     */
    public HardLightBlendTextureProgram hardLightProgram;

    public TexturedProgram texturedProgram;

    public TexturedTintProgram texturedTintProgram;

    public UbermenschProgram ubermenschProgramSecondary;

    public UbermenschProgram ubermenschProgramPrimary;

    /**
     * Holder idiom: the singleton is built the first time getInstance runs, and the JVM's
     * class-initialisation rules make that creation happen once.
     */
    private static class InstanceHolder
    {
        public static final Classic5WatchFace instance = new Classic5WatchFace();
    }

    public static Classic5WatchFace getInstance()
    {
        return InstanceHolder.instance;
    }

    /**
     * Replaced on every restyle; draw deletes the old texture before loading the new one.
     */
    public Texture dialTexture;

    public DrawableModel ambientModel;
    public Model dialFinishModel;
    public Model indexModel;
    public Model indexShadowModel;
    public Model indexLumModel;
    public Model eagleLogoModel;
    public Model dialPrintModel;
    public Model complicationBackgroundModel;

    public Model dateBackgroundModel;
    public Model dateFrameModel;

    public GLUnicodeString dateText;

    /**
     * Defaults apply until saved config or a setter replaces them.
     */
    public StyleElement dorroVo    = Classic5Styles.textureDorroVo;
    public StyleElement dialColor    = Classic5Styles.greyColor;
    public StyleElement handColor    = Classic5Styles.silverMetalColor;
    public StyleElement popColor     = Classic5Styles.offWhiteColor;
    public StyleElement accentColor  = Classic5Styles.whiteColor;
    public StyleElement featureColor = Classic5Styles.whiteStyle;
    public StyleElement indexColor   = Classic5Styles.silverMetalStyle;

    /**
     * Each array is a 4x4 android.opengl.Matrix model transform that createTransformForTexture
     * fills and draw multiplies with vpMatrix into mvpMatrix.
     */
    public final float[] eagleTransform = new float[16];
    public final float[] indexShadowTransform = new float[16];
    public final float[] indexTransform = new float[16];
    public final float[] indexLumTransform = new float[16];
    public final float[] dialPrintTransform = new float[16];
    public final float[] dateBackgroundTransform = new float[16];
    public final float[] dateFrameTransform = new float[16];

    /**
     * Both flags start true, so the first draw applies style assets and complication colors even
     * if no setter has run.
     */
    public final AtomicBoolean featureDirty = new AtomicBoolean(true);
    public final AtomicBoolean styleDirty = new AtomicBoolean(true);

    public final WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper(454.0f);
    public WatchHandsRenderer handRenderer;

    public RenderToTextureHelper renderHelper;
    public Model renderedModel;

    /**
     * -1 never matches a real day of month (1 to 31), so the first drawDate always refreshes the
     * text.
     */
    public int dayOfMonth = -1;

    /**
     * Order matters: programs are injected first, the config is parsed before any catalog lookup,
     * and models are created before draw can use them.
     */
    @Override
    public void surfaceCreated(Context context)
    {
        super.surfaceCreated(context);

        ((ProgramComponent) AppComponent.database).hardLightRenderer.injectMembers(this);

        Log.i(TAG, "surfaceCreated()");

        // If we don't have configData, then create a default

        Classic5Config store = Classic5Config.getInstance(context);
        // A null or empty JSON string yields a fresh default ConfigData instead of a parse.
        String settingsJson = store.getJsonFromSharedPrefs();
        if (settingsJson != null && !settingsJson.isEmpty())
        {
            // Gson throws on malformed JSON, which would abort the rest of surfaceCreated.
            store.configData =  DataAcquirer.getInstance().gson.fromJson(settingsJson, Classic5Config.ConfigData.class);
        }
        else
        {
            // We need a new stored settings object but there is no JSON available
            store.configData = store.new ConfigData();
        }

        String test = StyleElementFactory.newBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(store.configData)).toString();

        // Now lets load the available styles

        Classic5Styles catalog = new Classic5Styles(store.applicationContext);

        // Each saved id is looked up in the catalog; a null id or an id the catalog doesn't know
        // leaves the default in place. Only the dial style and feature color also raise dirty
        // flags.
        String toFind = store.configData.dorroVoId;
        if (toFind != null)
        {
            // The dial style and the pop, accent and feature colors are searched in named style
            // lists, while dial, hand and index colors use dedicated lookup methods.
            StyleElement dorroVo = catalog.getStyleElementFromId(catalog.getStyleList("dial_styleable"), toFind);
            if (dorroVo != null)
            {
                // Results go to the singleton, which is the same object as this only when the face
                // in use is that singleton.
                InstanceHolder.instance.dorroVo = dorroVo;
                InstanceHolder.instance.styleDirty.set(true);
            }
        }

        toFind = store.configData.dialColorId;
        if (toFind != null)
        {
            StyleElement dialColor = catalog.getDialColorFromId(toFind);
            if (dialColor != null)
            {
                InstanceHolder.instance.dialColor = dialColor;
            }
        }

        toFind = store.configData.handColorId;
        if (toFind != null)
        {
            StyleElement handColor = catalog.getHandColorFromId(toFind);
            if (handColor != null)
            {
                InstanceHolder.instance.handColor = handColor;
            }
        }

        toFind = store.configData.popColorId;
        if (toFind != null)
        {
            StyleElement popColor = catalog.getStyleElementFromId(catalog.getStyleList("pop_colorable"), toFind);
            if (popColor != null)
            {
                InstanceHolder.instance.popColor = popColor;
            }
        }

        toFind = store.configData.accentColorId;
        if (toFind != null)
        {
            StyleElement accentColor = catalog.getStyleElementFromId(catalog.getStyleList("accent_colorable"), toFind);
            if (accentColor != null)
            {
                InstanceHolder.instance.accentColor = accentColor;
            }
        }

        toFind = store.configData.indexColorId;
        if (toFind != null)
        {
            StyleElement indexColor = catalog.getIndexColorFromId(toFind);
            if (indexColor != null)
            {
                InstanceHolder.instance.indexColor = indexColor;
            }
        }

        toFind = store.configData.featureColorId;
        if (toFind != null)
        {
            StyleElement featureColor = catalog.getStyleElementFromId(catalog.getStyleList("feature_colorable"), toFind);
            if (featureColor != null)
            {
                InstanceHolder.instance.featureColor = featureColor;
                InstanceHolder.instance.featureDirty.set(true);
            }
        }

        setMovement(GLWatchFace.Movement.Quartz);

        // The off-screen target matches the screen size; renderedModel is a unit quad textured
        // with its output and is what hardLightProgram draws.
        renderHelper = new RenderToTextureHelper(GLSystemProperties.screenWidthPx, GLSystemProperties.screenHeightPx);
        renderedModel = ModelLoader.createUnitQuadModel(renderHelper.getTexture());

        // The first draw reloads the dial texture, finish, print and ambient model from the chosen
        // style because styleDirty starts true; the index models are reloaded only for style ids
        // "1" and "2".
        ambientModel = new DrawableModel(transformHelper, "ea_classic5/ambient_1.png");

        dialTexture = TextureLoader.getInstance().createTexture("ea_classic5/dial_1_texture.png");
        dialFinishModel = ModelLoader.createUnitQuadModel("ea_classic5/dial_1_finish.png");
        dialPrintModel = ModelLoader.createUnitQuadModel("ea_classic5/dial_1_print.png");
        indexModel = ModelLoader.createUnitQuadModel("ea_classic5/index_1.png");
        indexShadowModel = ModelLoader.createUnitQuadModel("ea_classic5/index_1_shadow.png");
        indexLumModel = ModelLoader.createUnitQuadModel("ea_classic5/index_1_lum.png");
        eagleLogoModel = ModelLoader.createUnitQuadModel("ea_classic5/eagle_logo.png");
        complicationBackgroundModel = ModelLoader.createUnitQuadModel("ea_classic5/complication_background.png");
        dateFrameModel = ModelLoader.createUnitQuadModel("ea_classic5/date_frame.png");
        dateBackgroundModel = ModelLoader.createUnitQuadModel("ea_classic5/date_background.png");

        // These offsets match the defaults draw reapplies: style "1" later moves the eagle to
        // (-0.5, 184.5) and any other style restores (-1.0, 164.5).
        transformHelper.createTransformForTexture(eagleTransform, eagleLogoModel, -1.0f, 164.5f);

        transformHelper.createTransformForTexture(indexShadowTransform, indexShadowModel, 2.5f, -15.5f);
        transformHelper.createTransformForTexture(indexTransform, indexModel, -0.5f, -14.0f);
        transformHelper.createTransformForTexture(indexLumTransform, indexLumModel, -0.5f, -14.5f);

        transformHelper.createTransformForTexture(dialPrintTransform, dialPrintModel, 0.0f, 110.0f);

        transformHelper.createTransformForTexture(dateBackgroundTransform, dateBackgroundModel, 103.0f, -102.0f);
        transformHelper.createTransformForTexture(dateFrameTransform,dateFrameModel, 102.5f, -102.0f);

        // Set up the date text drawable
        dateText = new GLUnicodeString(18);
        // Centered at a fixed world position and rotated -45 degrees; time comes from the base
        // class.
        dateText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        dateText.setPositionWorldUnits(0.89867836f, -0.8942731f);
        // dayOfMonth stays -1, so drawDate sets this text again on the first frame.
        dateText.setText(String.valueOf(time.get(Calendar.DAY_OF_MONTH)));
        dateText.setPostRotation(-45.0f);

        handRenderer = new WatchHandsRenderer();

        handRenderer.setMinutePopModel("ea_classic5/hand_minute_lum.png", -10.0f);
        handRenderer.setHourPopModel("ea_classic5/hand_hour_lum.png", -10.0f);
        handRenderer.setSecondHandModels("ea_classic5/hand_second.png", 30.0f, "ea_classic5/hand_second_shadow.png", 40.0f);
        handRenderer.setHandModels("ea_classic5/hand_minute.png", 31.0f, "ea_classic5/hand_minute_shadow.png", 38.0f,
                "ea_classic5/hand_hour.png", 33.0f, "ea_classic5/hand_hour_shadow.png", 38.0f,
                "ea_classic5/hand_minute_ambient.png", "ea_classic5/hand_hour_ambient.png");
    }


    /**
     * Style changes are processed even when rendering is disabled; only the drawing is skipped.
     */
    @Override
    public void draw(boolean isAmbient)
    {
        super.draw(isAmbient);

        // compareAndSet claims and clears the flag in one step, so each change rebuilds once, and
        // a setter that runs after the swap raises the flag again for the next frame.
        if (styleDirty.compareAndSet(true, false))
        {
            // Only ids "1" and "2" have their index assets swapped; for any other id the index
            // draw below is skipped entirely.
            if (dorroVo.getId().equals("1") || dorroVo.getId().equals("2"))
            {
                indexModel.deleteMaterials();
                // The old shadow model is passed to releaseAndNewBuilder before the field is
                // reassigned to the new shadow model.
                indexModel = StyleElementFactory.createStyledModel(dorroVo, StyleElementFactory.releaseAndNewBuilder(indexShadowModel, "ea_classic5/index_"), ".png");
                indexShadowModel = StyleElementFactory.createStyledModel(dorroVo, StyleElementFactory.newBuilder("ea_classic5/index_"), "_shadow.png");
                if (dorroVo.getId().equals("1"))
                {
                    transformHelper.createTransformForTexture(indexShadowTransform, indexShadowModel, 2.5f, -15.5f);
                    transformHelper.createTransformForTexture(indexTransform, indexModel, -0.5f, -14.0f);
                }
                else if (dorroVo.getId().equals("2"))
                {
                    transformHelper.createTransformForTexture(indexShadowTransform, indexShadowModel, 3.0f, -16.0f);
                    transformHelper.createTransformForTexture(indexTransform, indexModel, 0.0f, -13.5f);
                }
            }

            // Old GL resources are released before the replacements load, so repeated restyles
            // don't pile up textures.
            dialFinishModel.deleteMaterials();
            dialTexture.delete();
            dialPrintModel.deleteMaterials();

            // The id is spliced into the path: style id "2" loads
            // "ea_classic5/dial_2_texture.png".
            dialTexture = TextureLoader.getInstance().createTexture(StyleElementFactory.newBuilder("ea_classic5/dial_").append(dorroVo.getId()).append("_texture.png").toString());
            dialFinishModel = StyleElementFactory.createStyledModel(dorroVo, StyleElementFactory.newBuilder("ea_classic5/dial_"), "_finish.png");
            dialPrintModel = StyleElementFactory.createStyledModel(dorroVo, StyleElementFactory.newBuilder("ea_classic5/dial_"), "_print.png");

            ambientModel = new DrawableModel(
                    transformHelper, StyleElementFactory.buildPath(dorroVo, StyleElementFactory.newBuilder("ea_classic5/ambient_"), ".png"));

            // Style "1" uses an explicit print offset and a raised eagle; other styles use the
            // two-argument print overload and the lower eagle position.
            if (dorroVo.getId().equals("1"))
            {
                transformHelper.createTransformForTexture(dialPrintTransform, dialPrintModel, 0.0f, 110.0f);
                transformHelper.createTransformForTexture(eagleTransform, eagleLogoModel, -0.5f, 184.5f);
            }
            else
            {
                transformHelper.createTransformForTexture(dialPrintTransform, dialPrintModel);
                transformHelper.createTransformForTexture(eagleTransform, eagleLogoModel, -1.0f, 164.5f);
            }

        }

        // Pushes the feature color's RGBA into the progress bar, track and complication colors of
        // the complication list.
        if (featureDirty.compareAndSet(true, false))
        {
            getComplicationList()
                    .setProgressBarColor(this.featureColor.getColorRgba())
                    .setComplicationsTrackColor(this.featureColor.getColorRgba())
                    .setComplicationsColor(this.featureColor.getColorRgba());
        }

        if (!getRenderEnable())
        {
            return;
        }

        if (!isAmbient)
        {
            // Prepare to render to texture
            renderHelper.beginRenderingToTexture();

            // The dial finish uses the base model matrix, so it covers the whole face.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);

            // Tint is dialColor's RGB, with alpha taken from the first component of the dial
            // style's first color.
            ubermenschProgramSecondary.draw(this.dialFinishModel, mvpMatrix,
                    new float[][]{colorWithAlpha(this.dialColor, dorroVo.getColorRgba(0)[0])});

            // End rendering to texture
            renderHelper.endRenderingToTexture();

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);

            // Now render the real watchface
            hardLightProgram.draw(renderedModel, dialTexture, mvpMatrix, 1.0f);

            // The index and shadow need to be moved.
            if (dorroVo.getId().equals("1") || dorroVo.getId().equals("2"))
            {
                // The shadow is drawn before the index so the index covers it; the luminous layer
                // exists only for style "1" and takes popColor.
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, indexShadowTransform, 0);
                texturedProgram.draw(indexShadowModel, mvpMatrix);

                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, indexTransform, 0);
                drawWithShader(indexModel, mvpMatrix, this.indexColor);

                if (dorroVo.getId().equals("1")) {
                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, indexLumTransform, 0);
                    texturedTintProgram.draw(indexLumModel, mvpMatrix, popColor.getColorRgba());
                }
            }

            // The eagle logo shares indexColor and its shader choice with the indices.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, eagleTransform, 0);
            drawWithShader(eagleLogoModel, mvpMatrix, this.indexColor);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, dialPrintTransform, 0);
            texturedTintProgram.draw(dialPrintModel, mvpMatrix, accentColor.getColorRgba());

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, dateBackgroundTransform, 0);
            texturedProgram.draw(dateBackgroundModel, mvpMatrix);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, dateFrameTransform, 0);
            // The date frame and complication backgrounds use dialColor's RGB at a fixed alpha of
            // 0.7.
            ubermenschProgramSecondary.draw(dateFrameModel, mvpMatrix, new float[][]{colorWithAlpha(this.dialColor, 0.7f)});

            drawDate(isAmbient);

            // Backgrounds go only to complication ids 1 (right), 0 (left) and 3 (bottom); any
            // other id gets none here.
            if (getComplicationList().isComplicationEnabled(1))
            {
                drawComplicationBackground(94.0f, 0.0f);
            }

            if (getComplicationList().isComplicationEnabled(0))
            {
                drawComplicationBackground(-94.0f, 0.0f);
            }

            if (getComplicationList().isComplicationEnabled(3))
            {
                drawComplicationBackground(-0.5f, -94.0f);
            }

            // Complication data is drawn after the backgrounds so it sits on top of them.
            if (shouldDrawComplicationData)
            {
                getComplicationList().drawComplicationData();
            }

            // The tap highlight needs both a tap and a non-negative id, so -1 means no
            // complication was tapped.
            if (hasTapped && tappedComplicationId >= 0)
            {
                getComplicationList().getComplication(tappedComplicationId).drawTap();
            }
        }
        else
        {
            // Ambient mode skips the off-screen pass and the layers, drawing only the prebuilt
            // ambient model and the date.
            ambientModel.draw();

            // Draw the date in AOD
            drawDate(isAmbient);
        }

        // Draw the hands
        handRenderer.drawHourHand(hoursAngle, isAmbient, handColor.getColorRgba(), handColor.getShaderType());
        // Hands are drawn in both modes after everything else, hour then minute then second, so
        // the second hand ends on top.
        handRenderer.drawHourPop(hoursAngle, isAmbient, popColor);

        handRenderer.drawMinuteHand(minutesAngle, isAmbient, handColor.getColorRgba(), handColor.getShaderType());
        handRenderer.drawMinutePop(minutesAngle, isAmbient, popColor);

        handRenderer.drawSecondHand(secondsAngle, isAmbient, handColor.getColorRgba(), handColor.getShaderType());
    }

    /**
     * Resets mMatrix on every call so offsets don't build up: xOffset 94 becomes 94 × 0.008810572
     * ≈ 0.828 world units, then the quad is scaled by about 1.163 in x and y.
     */
    public final void drawComplicationBackground(float xOffset, float yOffset)
    {
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0,
                xOffset * 0.008810572f,
                yOffset * 0.008810572f,
                0.0f);

        Matrix.scaleM(mMatrix, 0,
                1.1629956f,
                1.1629956f,
                1.0f);

        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        ubermenschProgramSecondary.draw(this.complicationBackgroundModel, mvpMatrix, new float[][]{colorWithAlpha(this.dialColor, 0.7f)});
    }

    public final void drawWithShader(Model model, float[] mvpMatrix, StyleElement color)
    {
        // Picks the program by the element's shader type
        switch (color.getShaderType())
        {
            // HardLightBlend goes to the primary program and MultiplyBlend to the secondary; any
            // other type draws the plain texture and ignores the color.
            case HardLightBlend:
                ubermenschProgramPrimary.draw(model, mvpMatrix, new float[][]{color.getColorRgba()});
                break;

            case MultiplyBlend:
                ubermenschProgramSecondary.draw(model, mvpMatrix, new float[][]{color.getColorRgba()});
                break;

            default:
                texturedProgram.draw(model, mvpMatrix);
                break;
        }
    }

    /**
     * The string is rebuilt only when the day changes, not on every frame; ambient text is always
     * white, interactive text uses popColor.
     */
    public final void drawDate(boolean isAmbient)
    {
        if (dayOfMonth != time.get(Calendar.DAY_OF_MONTH))
        {
            dayOfMonth = time.get(Calendar.DAY_OF_MONTH);
            dateText.setText(String.valueOf(time.get(Calendar.DAY_OF_MONTH)));
        }

        dateText.draw(isAmbient ? GLColor.WHITE_RGBA : popColor.getColorRgba());
    }

    // Styleable
    @Override
    public void setAccentColor(StyleElement style)
    {
        this.accentColor = style;
    }

    @Override
    public void setDialColor(StyleElement style)
    {
        this.dialColor = style;
    }

    @Override
    public void setDorroVo(StyleElement style)
    {
        // Only records the style; the asset swap happens on the next draw.
        this.dorroVo = style;
        styleDirty.set(true);
    }

    @Override
    public void setHand(StyleElement style)
    {
        // Despite the name, this sets the feature color used for complications and flags it for
        // draw.
        this.featureColor = style;
        featureDirty.set(true);
    }

    @Override
    public void setHandColor(StyleElement style)
    {
        // Plain color setters need no flag because draw reads these fields every frame.
        this.handColor = style;
    }

    @Override
    public void setIndexColor(StyleElement style)
    {
        this.indexColor = style;
    }

    @Override
    public void setPopColor(StyleElement style)
    {
        this.popColor = style;
    }

    // Styleable
    @Override
    public StyleElement getAccentColor()
    {
        return this.accentColor;
    }

    @Override
    public StyleElement getDialColor()
    {
        return this.dialColor;
    }

    @Override
    public StyleElement getDorroVo()
    {
        return this.dorroVo;
    }

    @Override
    public StyleElement getHand()
    {
        return this.featureColor;
    }

    @Override
    public StyleElement getHandColor()
    {
        return this.handColor;
    }

    @Override
    public StyleElement getIndexColor()
    {
        return this.indexColor;
    }

    @Override
    public StyleElement getPopColor()
    {
        return this.popColor;
    }

    /**
     * Builds a new array with the RGB of the element's first color and the given alpha: a color of
     * (0.5, 0.5, 0.5, 1.0) with alpha 0.7 gives {0.5, 0.5, 0.5, 0.7}.
     */
    public final float[] colorWithAlpha(StyleElement color, float alpha)
    {
        return new float[]
                {
                        color.getColorRgba(0)[0],
                        color.getColorRgba(0)[1],
                        color.getColorRgba(0)[2],
                        alpha
                };
    }
}
