/*
 * Renders a digital watch face in OpenGL. Three textured cog wheels turn with the seconds, a logo
 * sits over the big wheel, and the hour, minute, second and AM/PM appear as text beside them, with
 * complication data drawn on top. surfaceCreated must run first: it injects the shader programs,
 * reads the saved style, loads the quad models and builds the text objects, and draw and
 * ambientModeChanged use all of these without null checks. Each frame, draw rebuilds every model
 * matrix from identity, combines it with vpMatrix into the shared mvpMatrix, and draws before the
 * next item reuses that buffer. The highlight element set through setHighlightStyle tints
 * interactive drawing and the complications, while ambient mode switches to untinted textures and
 * outlined digits.
 */
package app.watchface.digital.renderer;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.Matrix;
import android.text.TextUtils;

import engine.program.component.ProgramComponent;
import app.style.Lockable;
import app.style.StyleValues;
import app.watchface.WatchFaceBase;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.StyleOptions;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import app.watchface.util.AppComponent;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public final class Digital10WatchFace extends WatchFaceBase implements Lockable {

    // Background (common)
    public Model backgroundModel;
    public float[] backgroundMatrix = new float[16];

    // Foreground
    public Model bigCogWheelModel;
    public float[] bigCogWheelMatrix = new float[16];
    public Model mediumCogWheelModel;
    public float[] mediumCogWheelMatrix = new float[16];
    public Model smallCogWheelModel;
    public float[] smallCogWheelMatrix = new float[16];
    public Model logoModel;

    public Model bigCogWheelAmbientModel;
    public Model mediumCogWheelAmbientModel;
    public Model smallCogWheelAmbientModel;
    public float[] logoMatrix = new float[16];

    public UbermenschProgram normalBlendProgram;
    public TexturedProgram texturedProgram;

    public WatchFaceTransformHelper transformerHelper;

    /**
     * Angles are in degrees for Matrix.rotateM and are recomputed in draw from secondsAngle on
     * every frame.
     */
    public float bigCogWheelAngle;
    public float mediumCogWheelAngle;
    public float smallCogWheelAngle;
    /**
     * These scale the big wheel's angle: smallCogWheelRatio drives the small wheel and
     * bigCogWheelRatio drives the medium wheel.
     */
    public float smallCogWheelRatio = 1.6f;
    public float bigCogWheelRatio = 1.3333334f;

    public GLUnicodeStringDynamicResize hourText;
    public GLUnicodeStringDynamicResize minuteText;
    public GLUnicodeStringDynamicResize secondText;
    public GLUnicodeStringDynamicResize dayNightText;

    /**
     * Starts as the companion accent color until setHighlightStyle replaces it. draw reads its
     * RGBA on every tinted call, so a change shows on the next frame.
     */
    public StyleElement highlightStyleElement = HighlightColorStyles.companion.getAccentColor();

    /**
     * Scratch rectangles that draw refills through setRectFWithCenterPoint each frame before
     * passing them to setBounds.
     */
    public RectF hourTextRectF;
    public RectF minuteTextRectF;
    public RectF secondTextRectF;
    public RectF dayNightTextRectF;

    public Digital10WatchFace() { }
    /**
     * Holder idiom: the JVM creates instance only when getInstance first touches this class, and
     * class initialization guarantees that creation happens once.
     */
    private static final class SingletonHolder {
        private static final Digital10WatchFace instance = new Digital10WatchFace();
    }
    public static final Digital10WatchFace getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void draw(boolean isAmbient) {
        // The base draw still runs when rendering is disabled; only this face's own drawing is
        // skipped.
        super.draw(isAmbient);
        if (!getRenderEnable())
            return;
        // Called before use24HourTime is read below, where it picks the hour format and whether
        // AM/PM is drawn.
        checkFor24HourTime();

        // In ambient the background is skipped, and the cogs and logo
        // switch to their ambient textures drawn without tint.
        if (!isAmbient) {
            Matrix.setIdentityM(backgroundMatrix, 0);
            Matrix.scaleM(backgroundMatrix, 0, 3.9999998f, 3.9999998f, 1);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, backgroundMatrix, 0);
            normalBlendProgram.draw(backgroundModel, mvpMatrix, GLColor.BLACK_RGBA);

        }
        // Worked example: secondsAngle 90 gives big 90, medium −90 × 1.3333334 − 4 = −124, and
        // small −90 × 1.6 + 1 = −143. The two smaller wheels therefore turn opposite to the big
        // one and faster, each with a constant angle offset.
        bigCogWheelAngle = secondsAngle % 360;
        float negativeAngel = -bigCogWheelAngle;
        mediumCogWheelAngle = negativeAngel * bigCogWheelRatio - 4.f;
        smallCogWheelAngle = negativeAngel * smallCogWheelRatio + 1.f;

        // Draw big wheel
        Matrix.setIdentityM(bigCogWheelMatrix, 0);
        // Android's Matrix calls post-multiply, so each vertex is rotated about the quad's own
        // center first, then scaled, then translated. Reordering these calls would swing the wheel
        // around the face origin instead.
        Matrix.translateM(bigCogWheelMatrix, 0, -0.75330395f, -0.30572686f, 0);
        Matrix.scaleM(bigCogWheelMatrix, 0, 1.894273f, 1.894273f, 1);
        Matrix.rotateM(bigCogWheelMatrix, 0, bigCogWheelAngle, 0, 0, 1.f);
        // mvpMatrix is shared scratch space, so the draw call must consume it before the next item
        // overwrites it.
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, bigCogWheelMatrix, 0);
        if (!isAmbient) {
            normalBlendProgram.draw(bigCogWheelModel, mvpMatrix, highlightStyleElement.getColorRgba());
        } else {
            texturedProgram.draw(bigCogWheelAmbientModel, mvpMatrix);
        }


        // Draw medium wheel
        Matrix.setIdentityM(mediumCogWheelMatrix, 0);
        Matrix.translateM(mediumCogWheelMatrix, 0, -0.08281938f, 1.1268722f, 0);
        Matrix.scaleM(mediumCogWheelMatrix, 0, 1.2951541f, 1.2951541f, 1);
        Matrix.rotateM(mediumCogWheelMatrix, 0, mediumCogWheelAngle, 0, 0, 1.f);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mediumCogWheelMatrix, 0);
        if (!isAmbient) {
            normalBlendProgram.draw(mediumCogWheelModel, mvpMatrix, highlightStyleElement.getColorRgba());
        } else {
            texturedProgram.draw(mediumCogWheelAmbientModel, mvpMatrix);
        }

        // Draw small wheel
        Matrix.setIdentityM(smallCogWheelMatrix, 0);
        Matrix.translateM(smallCogWheelMatrix, 0, 0.5524229f, -1.0414096f, 0);
        Matrix.scaleM(smallCogWheelMatrix, 0, 1.1277533f, 1.1277533f, 1);
        Matrix.rotateM(smallCogWheelMatrix, 0, smallCogWheelAngle, 0, 0, 1.f);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, smallCogWheelMatrix, 0);
        if (!isAmbient) {
            normalBlendProgram.draw(smallCogWheelModel, mvpMatrix, highlightStyleElement.getColorRgba());
        } else {
            texturedProgram.draw(smallCogWheelAmbientModel, mvpMatrix);
        }

        // Draw logo
        Matrix.setIdentityM(logoMatrix, 0);
        // Uses the same translation as the big wheel so the logo sits on its center, but with no
        // rotation and unequal x and y scale.
        Matrix.translateM(logoMatrix, 0, -0.75330395f, -0.30572686f, 0);
        Matrix.scaleM(logoMatrix, 0, 0.7867841f, 0.38149777f, 1);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, logoMatrix, 0);
        if (isAmbient) {
            texturedProgram.draw(logoModel, mvpMatrix);
        } else {
                // In interactive mode the logo is hidden whenever complication 4 is enabled;
                // ambient mode always shows it.
                if(!getComplicationList().isComplicationEnabled(4))
                    normalBlendProgram.draw(logoModel, mvpMatrix, highlightStyleElement.getColorRgba());
        }
        // Draw hour
        ComplicationUtil.setRectFWithCenterPoint(hourTextRectF, 85.7f, 119.2f,
                0.1376652f, 0.08348018f);
        // Each world position equals the rect center times 0.008810572: 85.7 maps to 0.75506604
        // and 119.2 maps to 1.0502203. The minute, second and AM/PM lines follow the same mapping,
        // for example 18.8 maps to 0.16563876.
        hourText.setPositionWorldUnits(0.75506604f, 1.0502203f);

        int hour = getHour(use24HourTime);
        // Pads to two digits, so hour 7 becomes "07" while 12 stays "12".
        hourText.setText((hour < 10) ? "0" + hour : String.valueOf(hour));

        hourText.setBounds(hourTextRectF);

        if (!isAmbient) {
            hourText.draw(highlightStyleElement.getColorRgba());
        } else {
            hourText.draw();
        }

        // Draw minute
        ComplicationUtil.setRectFWithCenterPoint(minuteTextRectF, 85.7f, 69f,
                0.1376652f, 0.08348018f);
        minuteText.setPositionWorldUnits(0.75506604f, 0.60792947f);

        minuteText.setText((getMinute() < 10) ? "0" + getMinute() : String.valueOf(getMinute()));

        minuteText.setBounds(minuteTextRectF);

        if (!isAmbient) {
            minuteText.draw(highlightStyleElement.getColorRgba());
        } else {
            minuteText.draw();
        }
        // Draw second Text
        if (!isAmbient) {
            ComplicationUtil.setRectFWithCenterPoint(secondTextRectF, 85.7f, 18.8f,
                    0.1376652f, 0.08348018f);
            secondText.setPositionWorldUnits(0.75506604f, 0.16563876f);

            secondText.setText((getSecond() < 10) ? "0" + getSecond() : String.valueOf(getSecond()));

            secondText.setBounds(secondTextRectF);
            secondText.draw(highlightStyleElement.getColorRgba());
        }

        // Draw 12hr AM/PM
        if (!use24HourTime) {
            // AM/PM uses −32.3 in interactive mode and moves to the seconds' 18.8 in ambient,
            // where the scaled y comes to about 0.1656.
            float yPos;
            if (!isAmbient) {
                yPos = -32.3f;
            } else {
                yPos = 18.8f;
            }
            ComplicationUtil.setRectFWithCenterPoint(dayNightTextRectF, 109.2f, yPos,
                    0.07488987f, 0.037885465f);
            dayNightText.setPositionWorldUnits(0.96211445f, yPos * 0.008810572f);

            // AM/PM comes from a fresh Calendar in the device's default time zone rather than from
            // getHour.
            Calendar calendar = Calendar.getInstance();
            int amOrPm = calendar.get(Calendar.AM_PM); // 0=AM  1=PM
            dayNightText.setText(amOrPm == 0 ? "AM" : "PM");

            dayNightText.setBounds(dayNightTextRectF);

            if (!isAmbient) {
                dayNightText.draw(highlightStyleElement.getColorRgba());
            } else {
                dayNightText.draw();
            }
        }


        // Draw the complications
        if (shouldDrawComplicationData && !isAmbient) {
            getComplicationList().setComplicationsColor(highlightStyleElement.getColorRgba());
            getComplicationList().drawComplicationData();
            // A negative tappedComplicationId means there is no target, so tap feedback is drawn
            // only for a real id after a tap.
            if (hasTapped && tappedComplicationId >= 0) {
                getComplicationList().getComplication(tappedComplicationId).drawTap();
            }
        }
    }

    @Override
    public void ambientModeChanged(boolean ambientMode) {
        // Only hour and minute switch to 1 px outlines in ambient; seconds are outlined from
        // creation and hidden in ambient anyway. Leaving ambient clears the outline flag but does
        // not reset the stroke width.
        super.ambientModeChanged(ambientMode);
        if(ambientMode) {
            minuteText.setDrawAsOutline(true);
            minuteText.setStrokeWidthPx(1);
            hourText.setDrawAsOutline(true);
            hourText.setStrokeWidthPx(1);
        }
        else{
            minuteText.setDrawAsOutline(false);
            hourText.setDrawAsOutline(false);
        }
    }
    /**
     * Stores the element that draw reads for its tint. It also pushes the same RGBA to the
     * complication list as the complication, progress bar and track color.
     */
    public void setHighlightStyle(StyleElement highlightColor) {
        this.highlightStyleElement = highlightColor;
        getComplicationList().setComplicationsColor(highlightColor.getColorRgba());
        getComplicationList().setProgressBarColor(highlightColor.getColorRgba());
        getComplicationList().setComplicationsTrackColor(highlightColor.getColorRgba());
    }

    @Override
    public void surfaceCreated(Context context) {
        // The base setup runs first. The injector call that follows fills normalBlendProgram and
        // texturedProgram, which draw uses on every frame.
        super.surfaceCreated(context);
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);

        ((ProgramComponent) AppComponent.database).texturedRendererO.injectMembers(this);

        Digital10Config config = Digital10Config.getInstance(context);

        String json = config.getJsonFromSharedPrefs();

        // A missing or empty saved JSON falls back to default StyleValues; otherwise gson rebuilds
        // them from the stored text.
        config.styleData = TextUtils.isEmpty(json) ? new StyleValues() : DataAcquirer.getInstance().gson.fromJson(json, StyleValues.class);
        String styleJson = "JSON: " + DataAcquirer.getInstance().gson.toJson(config.styleData);

        StyleOptions options = new HighlightColorStyles();
        String highlightColorId = config.styleData.highlightColor;
        // When no id is saved, or the id is not found in the "highlight_colorable" list, the face
        // keeps its current highlight, which starts as the companion accent color.
        if (highlightColorId != null) {
            StyleElement highlightElement = options.getStyleElementFromId(
                    options.getStyleList("highlight_colorable"), highlightColorId);
            if (highlightElement != null) {
                Digital10WatchFace.getInstance().setHighlightStyle(highlightElement);
            }
        }

        setMovement(GLWatchFace.Movement.Sweeping);

        // Each texture becomes a unit quad, and the matrices built in draw scale and place it.
        backgroundModel = ModelLoader.createUnitQuadModel("common/dial_white_454.png");

        // Foreground
        bigCogWheelModel = ModelLoader.createUnitQuadModel("ea_digital10/cogwheel_big.png");
        mediumCogWheelModel = ModelLoader.createUnitQuadModel("ea_digital10/cogwheel_medium.png");
        smallCogWheelModel = ModelLoader.createUnitQuadModel("ea_digital10/cogwheel_small.png");

        bigCogWheelAmbientModel = ModelLoader.createUnitQuadModel("ea_digital10/cogwheel_big_ambient.png");
        mediumCogWheelAmbientModel = ModelLoader.createUnitQuadModel("ea_digital10/cogwheel_medium_ambient.png");
        smallCogWheelAmbientModel = ModelLoader.createUnitQuadModel("ea_digital10/cogwheel_small_ambient.png");
        logoModel = ModelLoader.createUnitQuadModel("ea_digital10/logo.png");

        transformerHelper = new WatchFaceTransformHelper();
        // Runs only after the models exist, because each call takes a model alongside its matrix.
        transformerHelper.createTransformForTexture(backgroundMatrix, backgroundModel);
        transformerHelper.createTransformForTexture(bigCogWheelMatrix, bigCogWheelModel);
        transformerHelper.createTransformForTexture(mediumCogWheelMatrix, mediumCogWheelModel);
        transformerHelper.createTransformForTexture(smallCogWheelMatrix, smallCogWheelModel);
        transformerHelper.createTransformForTexture(logoMatrix, logoModel);


        hourTextRectF = new RectF();
        // All four text objects share the bundled font and the UpperLeft position type, and draw
        // sets their position and bounds each frame.
        hourText = new GLUnicodeStringDynamicResize(context, "ea_digital10/VarelaRound-Regular.ttf");
        hourText.setPositionType(GLUnicodeString.PositionType.UpperLeft);

        minuteTextRectF = new RectF();
        minuteText = new GLUnicodeStringDynamicResize(context, "ea_digital10/VarelaRound-Regular.ttf");
        minuteText.setPositionType(GLUnicodeString.PositionType.UpperLeft);

        secondTextRectF = new RectF();
        secondText = new GLUnicodeStringDynamicResize(context, "ea_digital10/VarelaRound-Regular.ttf");
        // Seconds are always drawn as a 1 px outline, unlike hour and minute, which become
        // outlines only in ambient.
        secondText.setDrawAsOutline(true);
        secondText.setStrokeWidthPx(1);
        secondText.setPositionType(GLUnicodeString.PositionType.UpperLeft);

        dayNightTextRectF = new RectF();
        dayNightText = new GLUnicodeStringDynamicResize(context, "ea_digital10/VarelaRound-Regular.ttf");
        dayNightText.setPositionType(GLUnicodeString.PositionType.UpperLeft);


    }


}
