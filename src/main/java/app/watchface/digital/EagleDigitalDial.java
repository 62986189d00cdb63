/*
 * Renders one shared digital watch face: an eagle emblem over a styled background, a sweeping
 * second hand, complications, and an HH:MM readout with AM/PM markers. surfaceCreated must run
 * first, because it injects the shader programs, restores saved dial, style and accent choices,
 * and builds the models, texts, transforms and second-hand shader that draw reads. draw runs each
 * frame and picks programs and colors by ambient mode. onTimeChanged refreshes the time string,
 * and ambientModeChanged switches the time text between outline and filled. setAccentColor raises
 * a dirty flag so the next draw pushes the new accent into the complications once.
 */
package app.watchface.digital;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import engine.program.component.ProgramComponent;
import app.watchface.WatchFaceBase;
import app.watchface.util.AppComponent;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public class EagleDigitalDial extends WatchFaceBase implements
        Styleable.DialStyleable,
        Styleable.DialColorable,
        Styleable.AccentColorable {

    public static final float[] WHITE = new float[] {1, 1, 1, 1};
    /**
     * Half-alpha white dims the inactive AM or PM marker in ambient mode.
     */
    public static final float[] whiteHalfAlpha = new float[] {1, 1, 1, .5f};

    public TexturedProgram texturedProgram;
    public UbermenschProgram dialProgram;
    public UbermenschProgram handProgram;
    public UbermenschProgram backgroundProgram;
    public AngleTintProgram secondHandShader;

    public Model backgroundModel;
    public Model eagleModel;
    public Model secondHandModel;

    public GLUnicodeStringDynamicResize timeText;
    public GLUnicodeStringDynamicResize amText;
    public GLUnicodeStringDynamicResize pmText;

    /**
     * Default background style: the id "black" takes the tinted background path in draw, and any
     * other id loads a texture named after that id.
     */
    public StyleElement dorroVo = DigitalStyleList.DIAL_STYLE_BLACK_1;
    public StyleElement dialColor = DigitalStyleList.DIAL_COLOR_BLACK;
    public StyleElement accentColor = DigitalStyleList.ACCENT_COLOR_WHITE;
    /**
     * Holds the accent RGB with alpha fixed at 0.5 for the inactive AM/PM marker in interactive
     * mode. setAccentColor rewrites only the first three entries, so alpha stays 0.5; for a white
     * accent this holds {1, 1, 1, 0.5}.
     */
    public final float[] accentColorRgba = new float[] {
            accentColor.getColorRgba()[0],
            accentColor.getColorRgba()[1],
            accentColor.getColorRgba()[2],
            .5f
    };

    /**
     * Model matrices are built once in surfaceCreated and reused every frame.
     */
    public final float[] eagleTransform = new float[16];
    public final float[] secondHandTransform = new float[16];
    public static final String TAG = "e";

    public final AtomicBoolean dialColorDirty = new AtomicBoolean(true);
    public final AtomicBoolean accentColorDirty = new AtomicBoolean(true);
    /**
     * Holder idiom: the JVM creates the single instance when getInstance first touches this class,
     * so construction is lazy and happens once.
     */
    private static class InstanceHolder {
        public static final EagleDigitalDial instance = new EagleDigitalDial();
    }

    public static EagleDigitalDial getInstance() {
        return EagleDigitalDial.InstanceHolder.instance;
    }

    @Override
    public void draw(boolean ambientModeEnable) {
        super.draw(ambientModeEnable);

        // When rendering is disabled nothing below runs, though super.draw has already run.
        if(!getRenderEnable())
            return;

        updateComplicationColors();

        // Refreshes use24HourTime before the AM/PM markers below decide whether to draw.
        checkFor24HourTime();

        // True from noon onward; it decides which of AM or PM is drawn at full strength.
        boolean drawPmBoldTxt = (time.get(Calendar.AM_PM) != Calendar.AM);
        
        if (!ambientModeEnable) {
            // In interactive mode the background quad's materials are released and a new quad is
            // loaded every frame, so the texture always follows the current dorroVo.
            backgroundModel.deleteMaterials();
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            // The "black" style is tinted with two dial-color components through
            // backgroundProgram. Any other id maps to dial_style_<id>.png, drawn untinted.
            if (dorroVo.getId().equals("black")) {
                backgroundModel = ModelLoader.createUnitQuadModel("ea_digital/dial_background.png");
                backgroundProgram.draw(backgroundModel, mvpMatrix, dialColor.getColorRgba(0), dialColor.getColorRgba(1));
            } else {
                backgroundModel = ModelLoader.createUnitQuadModel("ea_digital/dial_style_" + dorroVo.getId() + ".png");
                texturedProgram.draw(backgroundModel, mvpMatrix);
            }
        }

        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, eagleTransform, 0);
        // Ambient mode draws the emblem with the plain textured program; interactive mode tints it
        // with the accent color.
        if (ambientModeEnable) {
            texturedProgram.draw(eagleModel, mvpMatrix);
        } else {
            dialProgram.draw(eagleModel, mvpMatrix, accentColor.getColorRgba());
        }

        if (!ambientModeEnable) {
            // With rotMatrix reset to identity, mMatrix equals secondHandTransform, so the hand's
            // matrix carries no rotation. Outside preview mode the angle is handed to
            // secondHandShader instead.
            Matrix.setIdentityM(rotMatrix, 0);
            Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, secondHandTransform, 0);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
            // draw differently if in preview mode 
            if (isPreviewMode) {
                handProgram.draw(secondHandModel, mvpMatrix, accentColor.getColorRgba());
            } else {
                // secondsAngle is divided by 180 and multiplied by π, and only the magnitude
                // reaches the shader, so any sign is dropped.
                float sweepAngle = (float)(secondsAngle / 180 * Math.PI);
                secondHandShader.draw(secondHandModel, mvpMatrix, accentColor.getColorRgba(), Math.abs(sweepAngle));
            }
        }

        // Complications and the tap highlight draw only in interactive mode and only when
        // complication data is enabled. A negative tappedComplicationId means there is nothing to
        // highlight.
        if(shouldDrawComplicationData && !ambientModeEnable){
             getComplicationList().drawComplicationData();

            if(hasTapped){
                if(tappedComplicationId >= 0){
                    getComplicationList().getComplication(tappedComplicationId).drawTap();
                }
            }
        }

        // The active marker is drawn full strength and the other dimmed: at 3 PM drawPmBoldTxt is
        // true, so PM gets WHITE or the accent color and AM gets the half-alpha variant. With
        // 24-hour time neither marker is drawn.
        if (ambientModeEnable) {
            timeText.draw(WHITE);
            if(!use24HourTime) {
                amText.draw(drawPmBoldTxt ? whiteHalfAlpha : WHITE);
                pmText.draw(drawPmBoldTxt ? WHITE : whiteHalfAlpha);
            }
        } else {
            timeText.draw(accentColor.getColorRgba());
            if(!use24HourTime) {
                amText.draw(drawPmBoldTxt ? accentColorRgba : accentColor.getColorRgba());
                pmText.draw(drawPmBoldTxt ? accentColor.getColorRgba() : accentColorRgba);
            }
        }
    }
    
    public final void updateComplicationColors(){
        // compareAndSet tests and clears the flag in one atomic step, so the five color setters
        // run once per accent change rather than every frame.
        if (accentColorDirty.compareAndSet(true, false)) {
            getComplicationList().setComplicationsTitleColor(accentColor.getColorRgba());
            getComplicationList().setComplicationsTextColor(accentColor.getColorRgba());
            getComplicationList().setComplicationsIconColor(accentColor.getColorRgba());
            getComplicationList().setComplicationsTrackColor(accentColor.getColorRgba());
            getComplicationList().setProgressBarColor(accentColor.getColorRgba());
        }
    }

    @Override
    public void setAccentColor(StyleElement color) {
        accentColor = color;
        accentColorRgba[0] = accentColor.getColorRgba()[0];
        accentColorRgba[1] = accentColor.getColorRgba()[1];
        accentColorRgba[2] = accentColor.getColorRgba()[2];
        accentColorDirty.set(true);
    }

    @Override
    public void setDialColor(StyleElement color) {
        dialColor = color;
        dialColorDirty.set(true);
    }

    @Override
    public void setDorroVo(StyleElement style) { dorroVo = style; }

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
    public void onTimeChanged(int hour, int minute) {
        super.onTimeChanged(hour, minute);
        // update time text
        int hour12 = getHour(use24HourTime);
        String hourText = (hour12 < 10) ? "0" + hour12 : String.valueOf(hour12);
        int minuteInt = time.get(Calendar.MINUTE);
        String minuteText = (minuteInt < 10) ? "0" + minuteInt : String.valueOf(minuteInt);
        timeText.setText(hourText + ":" + minuteText);
    }

    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);

        // inject the shader programs from the app component
        ((ProgramComponent) AppComponent.database).normalMapRenderer.injectMembers(this);

        Log.i(TAG, "surfaceCreated()");

        DigitalStyleConfigs settingsStore = DigitalStyleConfigs.getInstance(context);

        settingsStore.applyJsonFromConfigs();

        DigitalStyleList digitalStyleList = new DigitalStyleList();

        // Each saved id is applied to the singleton only when the id and its lookup are both
        // non-null; otherwise the field default stays.
        String colorId = settingsStore.config.dialColorId;
        if (colorId != null) {
            StyleElement color = digitalStyleList.getDialColorFromId(colorId);
            if (color != null) {
                getInstance().setDialColor(color);
            }
        }

        String styleId = settingsStore.config.dorroVoId;
        if (styleId != null) {
            StyleElement style = digitalStyleList.getDorroVoFromId(styleId);
            if (style != null) {
                getInstance().setDorroVo(style);
            }
        }

        String accentColorId = settingsStore.config.accentColorId;
        if (accentColorId != null) {
            StyleElement accent = digitalStyleList.getAccentColorFromId(accentColorId);
            if (accent != null) {
                getInstance().setAccentColor(accent);
            }
        }

        setMovement(GLWatchFace.Movement.Sweeping);

        // This first background quad is replaced on the first interactive frame, since draw
        // reloads it there.
        backgroundModel = ModelLoader.createUnitQuadModel("ea_digital/dial_background.png");
        secondHandModel = ModelLoader.createUnitQuadModel("ea_digital/hand_second_white.png");

        timeText = new GLUnicodeStringDynamicResize(context, "common/fonts/Roboto-Regular.ttf");
        timeText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        timeText.setPositionWorldUnits(0.f, -0.00881057268722467f);
        timeText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0, 1.f, 0.198237885462555f));

        amText = new GLUnicodeStringDynamicResize(context, "common/fonts/Roboto-Regular.ttf");
        amText.setPositionType(GLUnicodeString.PositionType.LowerLeft);
        // AM is anchored by its lower-left corner at y 0.03 and PM by its upper-left corner at y
        // -0.03, which stacks the two markers on either side of the centre line.
        amText.setPositionWorldUnits(1.3348017621145374f, 0.03f);
        amText.setText("AM");
        amText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0, 0.106828193832599f, 0.0385462555066079f));

        pmText = new GLUnicodeStringDynamicResize(context, "common/fonts/Roboto-Regular.ttf");
        pmText.setPositionType(GLUnicodeString.PositionType.UpperLeft);
        pmText.setPositionWorldUnits(1.343612334801762f, -0.03f);
        pmText.setText("PM");
        pmText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0, 0.106828193832599f, 0.0385462555066079f));

        eagleModel = ModelLoader.createUnitQuadModel("ea_digital/eagle.png");

        // One helper builds both transforms, so emblem and hand share its scale; the emblem is
        // offset 150 along the second axis and the hand stays centred.
        WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper(454.f);

        transformHelper.createTransformForTexture(eagleTransform, eagleModel, 0.f, 150.f);

        transformHelper.createTransformForTexture(secondHandTransform, secondHandModel, 0.f, 0.f);

        // Calls the base onTimeChanged, not this class's override, so the time-text formatting is
        // repeated below.
        super.onTimeChanged(getHour(), getMinute());

        // update time text
        int hour = getHour(use24HourTime);
        String hourText = (hour < 10) ? "0" + hour : String.valueOf(hour);
        int minInt = time.get(Calendar.MINUTE);
        String minText = (minInt < 10) ? "0" + minInt : String.valueOf(minInt);
        timeText.setText(hourText + ":" + minText);

        // Refreshed here so use24HourTime is current before the first draw.
        checkFor24HourTime();

        // Forcing both flags makes updateComplicationColors push the accent even when no setter
        // ran.
        dialColorDirty.set(true);
        accentColorDirty.set(true);

        updateComplicationColors();

        // Created last; draw uses it for the second hand outside preview mode.
        secondHandShader = new AngleTintProgram();
    }

    @Override
    public void ambientModeChanged(boolean isAmbientModeEnable){
        super.ambientModeChanged(isAmbientModeEnable);

        // Ambient mode shows the time as a 2 px outline; interactive mode restores filled glyphs
        // with no stroke.
        if(isAmbientModeEnable) {
            timeText.setDrawAsOutline(true);
            timeText.setStrokeWidthPx(2);
        }else{
            timeText.setDrawAsOutline(false);
            timeText.setStrokeWidthPx(0);
        }
    }
}
