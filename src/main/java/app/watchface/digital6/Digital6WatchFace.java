package app.watchface.digital6;

import android.content.Context;
import android.opengl.Matrix;

import engine.program.component.ProgramComponent;
import app.watchface.WatchFaceBase;
import app.watchface.util.AppComponent;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.common.util.StyleElementFactory;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton Digital6 face: a patterned dial tinted with the dial colour, accent lines and logo, and
 * the hour over the minute in the column between the left and right complications. Models,
 * programs and texts are null until surfaceCreated runs.
 */
public class Digital6WatchFace extends WatchFaceBase
        implements Styleable.DialStyleable, Styleable.DialColorable, Styleable.AccentColorable {

    /**
     * The holder creates the face on the first getInstance, and class initialisation makes that
     * creation happen once across threads.
     */
    private static class SingletonHolder {
        public static final Digital6WatchFace INSTANCE = new Digital6WatchFace();
    }

    public static Digital6WatchFace getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static final String TAG = "Digital6WatchFace";

    /**
     * Defaults are the shared preset elements, so they must not be changed in place.
     */
    public StyleElement dorroVo = DialStyles.lineStyle;
    public StyleElement dialColor = DialStyles.navyColor;
    public StyleElement accentColor = DialStyles.whiteAccent;

    // Members injection
    public TexturedProgram texturedProgram;
    /**
     * drawDial picks one of these programs by the dial colour's shader type. All are null until
     * injection in surfaceCreated.
     */
    public UbermenschProgram colorBlendProgram;
    public UbermenschProgram colorBlendAndMultiplyBlendProgram;
    public UbermenschProgram colorBlendAndOverlayBlendAndMultiplyBlendProgram;
    public UbermenschProgram normalBlendProgram;
    public UbermenschProgram normalBlendAndColorBlendAndMultiplyBlendProgram;
    public UbermenschProgram overlayBlendAndMultiplyBlendProgram;

    public Model dialModel;
    public Model accentLinesModel;
    public Model logoModel;
    public Model ambientLinesModel;
    /**
     * Filled once in surfaceCreated for offset 0, 168 of the 454 px layout and not moved after.
     */
    public final float[] logoTransform = new float[16];

    /**
     * Null before surfaceCreated. onTimeChanged and ambientModeChanged dereference them, so those
     * must not run earlier.
     */
    public GLUnicodeStringDynamicResize hourText;
    public GLUnicodeStringDynamicResize minuteText;

    /**
     * Both start true so the first draw loads the dial of the restored style and colours the
     * complications. Setters may run on another thread; compareAndSet consumes each change once.
     */
    public final AtomicBoolean dorroVoChanged = new AtomicBoolean(true);
    public final AtomicBoolean accentColorChanged = new AtomicBoolean(true);

    public Digital6WatchFace() {
        super();
    }

    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);
        ((ProgramComponent) AppComponent.database).colorBlendRendererK.injectMembers(this);

        setMovement(GLWatchFace.Movement.Quartz);

        // Textures are laid out for a 454 px dial.
        WatchFaceTransformHelper helper = new WatchFaceTransformHelper(454.0f);
        // Gives draw a model whose materials it can free. The first draw swaps in the dial of the
        // current style, because dorroVoChanged is set.
        dialModel = ModelLoader.createUnitQuadModel("ea_digital6/dial_1.png");
        accentLinesModel = ModelLoader.createUnitQuadModel("ea_digital6/accent_lines.png");
        ambientLinesModel = ModelLoader.createUnitQuadModel("ea_digital6/ambient_lines.png");
        logoModel = ModelLoader.createUnitQuadModel("ea_digital6/logo.png");
        helper.createTransformForTexture(logoTransform, logoModel, 0.0f, 168.0f);

        // The digits fill the column between the complications, which end 0.337 / 2 of the face
        // width from the centres at 0.176 and 0.824.
        hourText = new GLUnicodeStringDynamicResize(context, "common/fonts/Roboto-Bold.ttf");
        hourText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        hourText.setPositionWorldUnits(0.0f, 0.42f);
        // The 0.30 width stays inside that column: 0.824 − 0.1685 − (0.176 + 0.1685) = 0.311.
        hourText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0.0f, 0.0f, 0.30f, 0.19f));

        minuteText = new GLUnicodeStringDynamicResize(context, "common/fonts/Roboto-Bold.ttf");
        minuteText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        minuteText.setPositionWorldUnits(0.0f, -0.42f);
        minuteText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0.0f, 0.0f, 0.30f, 0.19f));

        // Applies the saved looks last, since it calls the setters of this face.
        Digital6StyleConfigs.getInstance(context).processConfig();
        // Set again after processConfig, so a new surface reloads the dial and recolours
        // complications even when no saved id matched and no setter ran.
        dorroVoChanged.set(true);
        accentColorChanged.set(true);
    }

    @Override
    public void draw(boolean ambient) {
        super.draw(ambient);

        // The old materials are freed before the dial of the new style is loaded.
        if (dorroVoChanged.compareAndSet(true, false)) {
            // dialModel must be non-null here, so draw must not run before surfaceCreated.
            Model.deleteMaterials(dialModel);
            dialModel = StyleElementFactory.createStyledModel(dorroVo, StyleElementFactory.newBuilder("ea_digital6/dial_"), ".png");
        }
        // This runs before the render-enable return, so changes are consumed even while rendering
        // is off. With no complication list the flag is still cleared, and the colour waits for
        // the next change.
        if (accentColorChanged.compareAndSet(true, false) && getComplicationList() != null) {
            getComplicationList().setComplicationsTextAndTitleIconColor(accentColor.getColorRgba());
        }

        if (!getRenderEnable()) {
            return;
        }
        checkFor24HourTime();

        // Read once so every accent part of this frame uses the same colour, even if
        // setAccentColor runs meanwhile.
        float[] accentRgba = accentColor.getColorRgba();
        if (!ambient) {
            // mvpMatrix is shared. The dial and accent lines use the base model matrix, then it is
            // overwritten for the logo. The texts take no matrix.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            drawDial(mvpMatrix);
            normalBlendProgram.draw(accentLinesModel, mvpMatrix, accentRgba);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, logoTransform, 0);
            normalBlendProgram.draw(logoModel, mvpMatrix, accentRgba);

            hourText.draw(GLColor.WHITE_RGBA);
            minuteText.draw(accentRgba);
        } else {
            // Ambient keeps only untinted lines and outlined digits on black.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            texturedProgram.draw(ambientLinesModel, mvpMatrix);
            hourText.draw(GLColor.WHITE_RGBA);
            minuteText.draw(GLColor.WHITE_RGBA);
        }

        // Drawn after the face so complications sit on top of it.
        if (shouldDrawComplicationData) {
            getComplicationList().drawComplicationData();
            // A negative tappedComplicationId means no complication is selected.
            if (!ambient && hasTapped && tappedComplicationId >= 0) {
                getComplicationList().getComplication(tappedComplicationId).drawTap();
            }
        }
    }

    /**
     * Draws the dial quad with the program that matches the dial colour's shader type, one colour
     * per blend step. The untinted style shows its own texture, whatever the dial colour.
     */
    public final void drawDial(float[] mvp) {
        // Every style must have a non-null id, or this throws.
        if (dorroVo.getId().equals(DialStyles.UNTINTED_DIAL_STYLE_ID)) {
            texturedProgram.draw(dialModel, mvp);
            return;
        }
        // Read once into a local so the shader type and the colour layers come from the same
        // element if setDialColor runs mid-frame.
        StyleElement color = dialColor;
        switch (color.getShaderType()) {
            case ColorBlend:
                colorBlendProgram.draw(dialModel, mvp, colorLayer(color, 0));
                break;
            case ColorBlendAndMultiplyBlend:
                colorBlendAndMultiplyBlendProgram.draw(dialModel, mvp, colorLayer(color, 0), colorLayer(color, 1));
                break;
            case ColorBlendAndOverlayBlendAndMultiplyBlend:
                colorBlendAndOverlayBlendAndMultiplyBlendProgram.draw(dialModel, mvp, colorLayer(color, 0), colorLayer(color, 1), colorLayer(color, 2));
                break;
            case NormalBlend:
                normalBlendProgram.draw(dialModel, mvp, colorLayer(color, 0));
                break;
            case NormalBlendAndColorBlendAndMultiplyBlend:
                normalBlendAndColorBlendAndMultiplyBlendProgram.draw(dialModel, mvp, colorLayer(color, 0), colorLayer(color, 1), colorLayer(color, 2));
                break;
            case OverlayBlendAndMultiplyBlend:
                overlayBlendAndMultiplyBlendProgram.draw(dialModel, mvp, colorLayer(color, 0), colorLayer(color, 1));
                break;
            // Any other shader type shows the dial texture untinted.
            default:
                texturedProgram.draw(dialModel, mvp);
                break;
        }
    }

    /**
     * RGB of colour 0 with the alpha that layer 3 holds for blend step layer, so layer must be 0 to
     * 3. For black and step 1 that gives 0, 0, 0, 0.7.
     */
    public final float[] colorLayer(StyleElement style, int layer) {
        // Allocates a new 4-float array on every call, up to three per frame from drawDial.
        // getColorRgba(3) must hold at least layer + 1 values.
        return new float[]{style.getColorRgba(0)[0], style.getColorRgba(0)[1],
                style.getColorRgba(0)[2], style.getColorRgba(3)[layer]};
    }

    @Override
    public void onTimeChanged(int hour, int minute) {
        super.onTimeChanged(hour, minute);
        // Both are zero-padded to two digits, so 7:05 shows "07" over "05".
        int displayHour = getHour(use24HourTime);
        hourText.setText(displayHour < 10 ? "0" + displayHour : String.valueOf(displayHour));
        minuteText.setText(minute < 10 ? "0" + minute : String.valueOf(minute));
    }

    @Override
    public void ambientModeChanged(boolean inAmbientMode) {
        super.ambientModeChanged(inAmbientMode);
        // Ambient draws the digits as 1 px outlines; interactive mode fills them again.
        hourText.setDrawAsOutline(inAmbientMode);
        hourText.setStrokeWidthPx(1);
        minuteText.setDrawAsOutline(inAmbientMode);
        minuteText.setStrokeWidthPx(1);
    }

    //region Styleable
    @Override
    public StyleElement getDorroVo() {
        return dorroVo;
    }

    @Override
    public void setDorroVo(StyleElement style) {
        // The field is written before the flag is set, so a draw that consumes the flag also sees
        // the new style.
        dorroVo = style;
        dorroVoChanged.set(true);
    }

    @Override
    public StyleElement getDialColor() {
        return dialColor;
    }

    /**
     * The colour is read on every frame, so no model needs reloading.
     */
    @Override
    public void setDialColor(StyleElement style) {
        dialColor = style;
    }

    @Override
    public StyleElement getAccentColor() {
        return accentColor;
    }

    @Override
    public void setAccentColor(StyleElement style) {
        // Written before the flag, so the draw that recolours complications reads this colour.
        accentColor = style;
        accentColorChanged.set(true);
    }
    //endregion
}
