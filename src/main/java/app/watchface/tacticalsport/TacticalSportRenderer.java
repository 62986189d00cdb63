/*
 * Renders the tactical-sport analog face with OpenGL as one shared renderer reached through
 * getInstance. surfaceCreated injects the shader programs and reapplies saved style ids through
 * TacticalSportConfigs and TacticalSportStyles. It then loads the quad models and hands, and
 * rebuilds the style-dependent models. Each draw first rebuilds those models if a setter marked
 * them dirty. It then paints the dial, markings, complication plates and data, and hands; in
 * ambient only markings and hands are drawn. The StyleElement fields are written by the setters,
 * which TacticalSportConfigs also calls, and read by draw every frame.
 */
package app.watchface.tacticalsport;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import engine.program.component.ProgramComponent;
import app.style.HandMarker;
import app.style.Replaceable;
import app.style.Shadowed;
import app.style.StyleElementAccessor;
import app.style.StyleValues;
import app.style.WatchHandsRenderer;
import app.watchface.WatchFaceBase;

import app.watchface.util.AppComponent;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.programs.UbermenschProgram;

import java.util.concurrent.atomic.AtomicBoolean;

public class TacticalSportRenderer extends WatchFaceBase implements Styleable.DialStyleable, Styleable.DialColorable, HandMarker, StyleElementAccessor, Shadowed, Replaceable, Styleable.IndexColorable {

    public static final String TAG = "c";
    /**
     * The nested class is loaded, and the renderer built, only on the first getInstance call; JVM
     * class initialization runs that creation once.
     */
    private static class InstanceHolder {
        public static final TacticalSportRenderer renderer = new TacticalSportRenderer();
    }

    public static TacticalSportRenderer getInstance() {
        return InstanceHolder.renderer;
    }

    // Fields
    public WatchHandsRenderer hands;
    /**
     * Set by RendererMembersInjector during surfaceCreated; every dial, marking, plate and outline
     * draw goes through it, so it must be set before draw runs.
     */
    public UbermenschProgram program;
    public Model complicationPlateModel;
    public Model counterModel;
    public ComplicationList complications;

    public Model dialModel;
    public Model markingModel;

    /**
     * Current style choices, starting at the TacticalSportStyles defaults; draw reads them each
     * frame and setCurrentStyleDataFromWatchFace copies their ids into saved settings.
     */
    public StyleElement dorroVo = TacticalSportStyles.SUNRAY_STYLE;
    public StyleElement dialColor = TacticalSportStyles.DIAL_COLOR_DEFAULT;
    public StyleElement minuteHourColor = TacticalSportStyles.MINUTE_HOUR_DEFAULT;
    public StyleElement secondHandColor = TacticalSportStyles.SECOND_HAND_DEFAULT;
    public StyleElement counterColor = TacticalSportStyles.COUNTER_DEFAULT;
    public StyleElement markingColor = TacticalSportStyles.MARKING_DEFAULT;

    public StyleElement indexColor = TacticalSportStyles.INDEX_DEFAULT;

    /**
     * Starts true so the first refreshMaterials rebuilds the dial and plate models; setDialColor
     * and setDorroVo set it again.
     */
    public final AtomicBoolean dirty = new AtomicBoolean(true);


    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);
        ((ProgramComponent) AppComponent.database).tintRendererLa.injectMembers(this);

        // program was filled by the injection just above, and this must happen before any draw
        // call uses it.
        Log.i(TAG, "surfaceCreated()");

        // Init settings
        TacticalSportConfigs configs = TacticalSportConfigs.getInstance(context);

        // Same load steps as TacticalSportConfigs.processConfig, with a new StyleValues when the
        // JSON is missing or empty. Here dial style and second hand are resolved through
        // getDorroVoFromId and findSecondHandStyle.
        String jsonStr = configs.getJsonFromSharedPrefs();
        if (jsonStr != null && !jsonStr.isEmpty()) {
            configs.settings = DataAcquirer.getInstance().gson.fromJson(jsonStr, StyleValues.class);
        } else {
            configs.settings = new StyleValues();
        }

        StyleElementFactory.newBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(configs.settings)).toString();

        TacticalSportStyles sets = new TacticalSportStyles();
        // Each block below applies one saved id; a null id, or one with no matching element,
        // leaves the renderer's current value in place.
        TacticalSportRenderer renderer = TacticalSportRenderer.getInstance();

        // Dial color
        if (configs.settings.dialColor != null) {
            StyleElement element = sets.getDialColorFromId(configs.settings.dialColor);
            if (element != null) {
                renderer.setDialColor(element);
            }
        }

        // Dial style
        if (configs.settings.dorroVo != null) {
            StyleElement element = sets.getDorroVoFromId(configs.settings.dorroVo);
            if (element != null) {
                renderer.setDorroVo(element);
            }
        }

        if (configs.settings.minuteHourColor != null) {
            StyleElement element = sets.getStyleElementFromId(sets.getStyleList("minute_hour_hands_colorable"), configs.settings.minuteHourColor);
            if (element != null) {
                renderer.setMinuteHourColor(element);
            }
        }

        if (configs.settings.secondHandColor != null) {
            StyleElement element = sets.findSecondHandStyle(configs.settings.secondHandColor);
            if (element != null) {
                renderer.setConfiguredStyleElement(element);
            }
        }

        if (configs.settings.counterColor != null) {
            StyleElement element = sets.getStyleElementFromId(sets.getStyleList("counter_colorable"), configs.settings.counterColor);
            if (element != null) {
                renderer.setCounterColor(element);
            }
        }

        if (configs.settings.markingColor != null) {
            StyleElement element = sets.getStyleElementFromId(sets.getStyleList("marking_colorable"), configs.settings.markingColor);
            if (element != null) {
                // setMarkingColor also recolors the complication list, so getComplicationList must
                // return a list by this point.
                renderer.setMarkingColor(element);
            }
        }

        if (configs.settings.indexColor != null) {
            StyleElement element = sets.getIndexColorFromId(configs.settings.indexColor);
            if (element != null) {
                renderer.setIndexColor(element);
            }
        }

        setMovement(GLWatchFace.Movement.Quartz);

        // Plain quads from fixed textures. refreshMaterials at the end of this method replaces the
        // dial and plate quads while dirty is still set, which it is from the start and again
        // after setDialColor or setDorroVo above.
        dialModel = ModelLoader.createUnitQuadModel("common/crystal_filter/dial_sunray_plate.png");
        markingModel = ModelLoader.createUnitQuadModel("ea_tactical_sport_1/marking/marking_white.png");
        complicationPlateModel = ModelLoader.createUnitQuadModel("ea_tactical_sport_1/complications/complication_sunray_plate.png");
        counterModel = ModelLoader.createUnitQuadModel("ea_tactical_sport_1/complications/counter_outline.png");

        hands = new WatchHandsRenderer();

        hands.setHandModels(
                "ea_tactical_sport_1/hands/minute_hand_metal.png", -66f,
                "ea_tactical_sport_1/hands/minute_hand_metal.png", -65f,
                "ea_tactical_sport_1/hands/hour_hand_metal.png", -72f,
                "ea_tactical_sport_1/hands/hour_hand_metal.png", -72f,
                "ea_tactical_sport_1/hands/minute_hand_amb.png", -65f,
                "ea_tactical_sport_1/hands/hour_hand_amb.png", -72f
        );

        // Hands start at angle zero; draw passes hoursAngle, minutesAngle and secondsAngle on
        // every frame.
        hands.setMinuteAngle(0f);
        hands.setHourAngle(0f);
        hands.setSecondHandModels("ea_tactical_sport_1/hands/second_hand.png", -174f, "ea_tactical_sport_1/hands/second_hand.png", -174f);
        hands.setSecondAngle(0f);

        // Clears dirty while rebuilding, so the first draw does not repeat the rebuild unless a
        // setter runs in between.
        refreshMaterials();
    }

    @Override
    public void draw(boolean isAmbient) {
        super.draw(isAmbient);
        // Runs before the render-enable check, so pending style changes reach the models even on
        // frames that draw nothing.
        refreshMaterials();

        if (!getRenderEnable())
            return;

        // The dial uses the base model matrix with no extra translate or scale.
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
        // In ambient, the dial, plates, counters and complications are skipped, leaving
        // only markings and hands.
        if (!isAmbient) {
            // Dial
            program.draw(dialModel, mvpMatrix, new float[][]{dialColor.getColorRgba()});
        }

        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
        // Marking
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0, 0.f, 0.f, 0f);
        // The unit-quad marking is scaled by 3.8414094 on x and y; the zero translate keeps it
        // centered.
        Matrix.scaleM(mMatrix, 0, 3.8414094f, 3.8414094f, 1.f);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

        // Markings are tinted with indexColor in interactive mode and with the fixed DEFAULT_RGBA
        // in ambient. markingColor reaches only the complications, through setMarkingColor.
        if (!isAmbient) {
            program.draw(markingModel, mvpMatrix, new float[][]{indexColor.getColorRgba()});
        } else {
            program.draw(markingModel, mvpMatrix, new float[][]{TacticalSportStyles.DEFAULT_RGBA});
        }

        if (!isAmbient) {
            // Draw slots backgrounds and counters
            ComplicationList slots = getComplicationList();
            // Only slots 0, 1 and 3 get a plate and outline: id 1 at +122 on x, id 0 at -122 on x,
            // id 3 at -122 on y. Each outline is drawn after its plate.
            if (slots.isComplicationEnabled(1)) {
                drawComplicationPlate(122f, 0f);
                drawCounterOutline(122f, 0f);
            }
            if (slots.isComplicationEnabled(0)) {
                drawComplicationPlate(-122f, 0f);
                drawCounterOutline(-122f, 0f);
            }
            if (slots.isComplicationEnabled(3)) {
                drawComplicationPlate(0f, -122f);
                drawCounterOutline(0f, -122f);
            }

            // The complication list is re-read from getComplicationList every frame rather than
            // kept from an earlier one.
            if (shouldDrawComplicationData) {
                complications = getComplicationList();
                // Draw complication data
                complications.drawComplicationData();

                // A tap is drawn only when hasTapped is set and the id is zero or more, so a
                // negative id skips getComplication.
                if (hasTapped && tappedComplicationId >= 0) {
                    complications.getComplication(tappedComplicationId).drawTap();
                }
            }

        }

        // Hands are drawn last in both modes; hour and minute share minuteHourColor, and the
        // second hand uses secondHandColor.
        hands.drawHourHand(hoursAngle, isAmbient, minuteHourColor);
        hands.drawMinuteHand(minutesAngle, isAmbient, minuteHourColor);
        hands.drawSecondHand(secondsAngle, isAmbient, secondHandColor);
    }

    /**
     * Offsets are multiplied by 0.008810572, so tx 122 gives a translate of about 1.075. The quad
     * is scaled by 1.3656387 and tinted with dialColor. This overwrites the shared mMatrix and
     * mvpMatrix.
     */
    public final void drawComplicationPlate(float tx, float ty) {
        // Complication circle plates
        float scale = 0.008810572f;
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0, tx * scale, ty * scale, 0f);
        Matrix.scaleM(mMatrix, 0, 1.3656387f, 1.3656387f, 1f);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        program.draw(complicationPlateModel, mvpMatrix, new float[][]{dialColor.getColorRgba()});
    }

    /**
     * Same placement as drawComplicationPlate, but with scale 1.4096916 instead of 1.3656387 and a
     * counterColor tint.
     */
    public final void drawCounterOutline(float tx, float ty) {
        // Counter outline rings
        float scale = 0.008810572f;
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0, tx * scale, ty * scale, 0f);
        Matrix.scaleM(mMatrix, 0, 1.4096916f, 1.4096916f, 1f);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        program.draw(counterModel, mvpMatrix, new float[][]{counterColor.getColorRgba()});
    }

    /**
     * The configured style element is the second hand color; TacticalSportConfigs reads and writes
     * it as secondHandColor.
     */
    @Override
    public void setConfiguredStyleElement(StyleElement newStyle) {
        this.secondHandColor = newStyle;
    }

    @Override
    public StyleElement getConfiguredStyleElement() {
        return secondHandColor;
    }

    // Getters
    @Override
    public StyleElement getDialColor() {
        return this.dialColor;
    }

    @Override
    public StyleElement getDorroVo() {
        return this.dorroVo;
    }

    @Override
    public StyleElement getIndexColor() {
        return this.indexColor;
    }

    /**
     * compareAndSet clears dirty, so one rebuild runs per change even if draw and surfaceCreated
     * both call this. The old dial and plate materials are deleted before both models are rebuilt
     * from a path prefix, dorroVo and the suffix _plate.png.
     */
    public final void refreshMaterials() {
        if(dirty.compareAndSet(true, false)) {
            Model.deleteMaterials(dialModel);
            Model.deleteMaterials(complicationPlateModel);
            dialModel = StyleElementFactory.createStyledModel(dorroVo, new StringBuilder().append("common/crystal_filter/dial_"), "_plate.png");
            complicationPlateModel = StyleElementFactory.createStyledModel(dorroVo, StyleElementFactory.newBuilder("ea_tactical_sport_1/complications/complication_"), "_plate.png");
        }
    }


    // Setters
    public void setCounterColor(StyleElement counterColor) {
        this.counterColor = counterColor;
    }

    /**
     * The same RGBA also goes to the complications' color, progress bar and track, so
     * getComplicationList must return a list when this is called.
     */
    public void setMarkingColor(StyleElement markingColor) {
        this.markingColor = markingColor;

        // Apply the marking color to the complications
        complications = getComplicationList();
        complications.setComplicationsColor(markingColor.getColorRgba());
        complications.setProgressBarColor(markingColor.getColorRgba());
        complications.setComplicationsTrackColor(markingColor.getColorRgba());
    }

    public void setMinuteHourColor(StyleElement minuteHourColor) {
        this.minuteHourColor = minuteHourColor;
    }

    @Override
    public void setDialColor(StyleElement newStyle) {
        // Setting dirty makes the next refreshMaterials call, at latest the next draw, rebuild the
        // dial and plate models.
        this.dialColor = newStyle;
        dirty.set(true);
    }

    @Override
    public void setDorroVo(StyleElement newStyle) {
        this.dorroVo = newStyle;
        dirty.set(true);
    }

    @Override
    public void setIndexColor(StyleElement newStyle) {
        this.indexColor = newStyle;
    }
}
