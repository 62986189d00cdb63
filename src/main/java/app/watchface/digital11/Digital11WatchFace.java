package app.watchface.digital11;

import android.animation.ValueAnimator;
import android.content.Context;
import android.opengl.Matrix;
import android.view.animation.DecelerateInterpolator;

import engine.program.component.ProgramComponent;
import app.watchface.WatchFaceBase;
import app.watchface.util.AppComponent;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.data.TimeZoneHelper;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton Digital11 face: a dark or light dial with an embroidered ring in the embroidery colour,
 * the local time beside the left complication and the time of a second city zone under it. Each
 * time the face becomes visible the ring turns and fades in. Models, programs and texts are null
 * until surfaceCreated runs.
 */
public class Digital11WatchFace extends WatchFaceBase
        implements Styleable.DialStyleable, Styleable.TimeZoneable {

    /**
     * The instance is built on the first getInstance call. JVM class initialisation makes that
     * creation happen once, even across threads.
     */
    private static class SingletonHolder {
        public static final Digital11WatchFace INSTANCE = new Digital11WatchFace();
    }

    public static Digital11WatchFace getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static final String TAG = "Digital11WatchFace";

    /**
     * Defaults are shared preset elements and must not be changed in place. The light dial goes
     * with the default embroidery and the dark text colour.
     */
    public StyleElement dorroVo = Digital11Options.colorPresets.dorroVoB();
    public StyleElement embroideryStyleElement = Digital11Options.colorPresets.embroideryDefault();
    /**
     * Colour of the digits, logo and complications; it follows the dial.
     */
    public StyleElement accentStyle = Digital11Options.colorPresets.complicationColorB();
    /**
     * Name of a TimeZoneHelper constant: the city zone shown under the local time.
     */
    public String timeZoneName = TimeZoneHelper.LDN.name();

    // Members injection
    public TexturedProgram texturedProgram;
    /**
     * Draws both the embroidery ring, with a progress value, and the logo, without one.
     */
    public UbermenschProgram normalBlendProgram;

    public Model dialModel;
    public Model embroideryModel;
    public Model logoModel;
    /**
     * logoTransform is filled once in surfaceCreated. embroideryTransform is rebuilt every frame
     * from the intro progress.
     */
    public final float[] logoTransform = new float[16];
    public final float[] embroideryTransform = new float[16];

    public GLUnicodeStringDynamicResize timeText;
    public GLUnicodeStringDynamicResize zoneTimeText;
    public SimpleDateFormat zoneTimeFormat;

    /**
     * Runs from 0 to 1 each time the face becomes visible; DialAnimationListener copies its value
     * into dialProgress.
     */
    public ValueAnimator dialAnimator;
    /**
     * 0 is the start of the intro, with the ring turned back 90 degrees and invisible; 1 is the
     * ring at rest.
     */
    public float dialProgress = 1.0f;

    /**
     * Set by the setters, which may run on another thread; draw consumes each change once.
     */
    public final AtomicBoolean dorroVoChanged = new AtomicBoolean(true);
    /**
     * Both flags start true, so the first draw loads the dial and sets the zone text.
     */
    public final AtomicBoolean timeZoneChanged = new AtomicBoolean(true);

    public Digital11WatchFace() {
        super();
    }

    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);
        ((ProgramComponent) AppComponent.database).texturedRendererP.injectMembers(this);

        setMovement(GLWatchFace.Movement.Quartz);

        // Textures are laid out for a 454 px dial.
        WatchFaceTransformHelper helper = new WatchFaceTransformHelper(454.0f);
        // This loads the default dial. If the config picks another, dorroVoChanged makes draw
        // reload it.
        dialModel = ModelLoader.createUnitQuadModel(dorroVo.getImagePath());
        embroideryModel = ModelLoader.createUnitQuadModel("ea_digital11/embroidery.png");
        logoModel = ModelLoader.createUnitQuadModel("ea_digital11/logo.png");
        helper.createTransformForTexture(logoTransform, logoModel, 60.0f, 150.0f);

        // The texts sit right of the complication, which covers 0.044 to 0.308 of the face width.
        timeText = new GLUnicodeStringDynamicResize(context, "common/fonts/Roboto-Regular.ttf");
        timeText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        timeText.setPositionWorldUnits(0.45f, 0.15f);
        timeText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0.0f, 0.0f, 0.45f, 0.18f));

        zoneTimeText = new GLUnicodeStringDynamicResize(context, "common/fonts/Roboto-Regular.ttf");
        zoneTimeText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        zoneTimeText.setPositionWorldUnits(0.45f, -0.55f);
        zoneTimeText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0.0f, 0.0f, 0.40f, 0.07f));

        // DecelerateInterpolator makes the ring move fastest at the start of its 1000 ms and slow
        // as it settles.
        dialAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        dialAnimator.setDuration(1000L);
        dialAnimator.setInterpolator(new DecelerateInterpolator());
        dialAnimator.addUpdateListener(new DialAnimationListener(this));

        // Applies the saved dial, embroidery and zone last, since it calls the setters of this face.
        Digital11Config.getInstance(context).processConfig();
        // Setting both flags again makes the next draw reload the dial and zone text, even when
        // the config called no setter.
        dorroVoChanged.set(true);
        timeZoneChanged.set(true);
    }

    @Override
    public void draw(boolean ambient) {
        super.draw(ambient);

        // The old materials are freed before the new dial is loaded.
        if (dorroVoChanged.compareAndSet(true, false)) {
            Model.deleteMaterials(dialModel);
            dialModel = ModelLoader.createUnitQuadModel(dorroVo.getImagePath());
        }
        if (timeZoneChanged.compareAndSet(true, false)) {
            updateZoneTimeText();
        }
        // The flags above are consumed even when nothing is drawn this frame.
        if (!getRenderEnable()) {
            return;
        }
        checkFor24HourTime();

        float[] accentRgba = accentStyle.getColorRgba();
        if (!ambient) {
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            texturedProgram.draw(dialModel, mvpMatrix);

            // Previews always show the ring at rest.
            float progress = isPreviewMode ? 1.0f : dialProgress;
            Matrix.setIdentityM(embroideryTransform, 0);
            // The angle is -90 * (1 - progress). Progress 0 gives -90 degrees, 0.5 gives -45 and 1
            // gives 0.
            Matrix.rotateM(embroideryTransform, 0, -90.0f * (1.0f - progress), 0.0f, 0.0f, 1.0f);
            Matrix.scaleM(embroideryTransform, 0, 4.0f, 4.0f, 1.0f);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, embroideryTransform, 0);
            normalBlendProgram.draw(embroideryModel, mvpMatrix, progress, embroideryStyleElement.getColorRgba());

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, logoTransform, 0);
            // The logo is drawn after the ring so it sits on top of it.
            normalBlendProgram.draw(logoModel, mvpMatrix, accentRgba);

            timeText.draw(accentRgba);
            zoneTimeText.draw(accentRgba);
        } else {
            // Ambient mode draws only the two times, in white, with no dial, ring or logo.
            timeText.draw(GLColor.WHITE_RGBA);
            zoneTimeText.draw(GLColor.WHITE_RGBA);
        }

        if (shouldDrawComplicationData) {
            getComplicationList().drawComplicationData();
            // A negative tappedComplicationId means no complication is selected.
            if (!ambient && hasTapped && tappedComplicationId >= 0) {
                getComplicationList().getComplication(tappedComplicationId).drawTap();
            }
        }
    }

    @Override
    public void onTimeChanged(int hour, int minute) {
        super.onTimeChanged(hour, minute);
        // Both texts are rebuilt on every time change, so the zone text follows a 12/24-hour
        // switch at the next change.
        timeText.setText(getTimeString(use24HourTime));
        updateZoneTimeText();
    }

    @Override
    public void ambientModeChanged(boolean inAmbientMode) {
        super.ambientModeChanged(inAmbientMode);
        // Ambient draws the local time as a 1 px outline; interactive mode fills it again.
        timeText.setDrawAsOutline(inAmbientMode);
        timeText.setStrokeWidthPx(1);
    }

    /**
     * Shows the zone's city code and its current time, for example "LON 14:05", in the 12- or
     * 24-hour form of the local time. An unknown zone name falls back to London.
     */
    public final void updateZoneTimeText() {
        TimeZoneHelper zone;
        try {
            // An exception and a null result are both handled, and both end on London.
            zone = TimeZoneHelper.get(timeZoneName);
        } catch (IllegalArgumentException e) {
            zone = null;
        }
        if (zone == null) {
            zone = TimeZoneHelper.LDN;
        }
        // A new format is made on each call, so it picks up the current zone and use24HourTime.
        // "h:mm" has no AM/PM marker: 14:05 shows as "2:05".
        zoneTimeFormat = new SimpleDateFormat(use24HourTime ? "HH:mm" : "h:mm", Locale.US);
        zoneTimeFormat.setTimeZone(TimeZone.getTimeZone(zone.timeZoneId));
        zoneTimeText.setText(zone.cityCode + " " + zoneTimeFormat.format(time.getTime()));
    }

    /**
     * Called by the service when the face is shown or hidden. Showing it plays the ring intro from
     * the start; hiding it stops the intro with the ring at rest.
     */
    public void setVisible(boolean visible) {
        // Before surfaceCreated there is no animator, so visibility changes are ignored and
        // dialProgress keeps its value.
        if (dialAnimator == null) {
            return;
        }
        if (visible) {
            // Progress is reset before start() so a frame drawn before the first animator update
            // already shows the start of the intro.
            dialProgress = 0.0f;
            dialAnimator.start();
        } else {
            // dialProgress is set after cancel(), so the ring is left at rest whatever value the
            // animator last delivered.
            dialAnimator.cancel();
            dialProgress = 1.0f;
        }
    }

    public void setDialProgress(float progress) {
        dialProgress = progress;
    }

    /**
     * Static access to the face's intro animator, which DialAnimationListener reads its value from.
     */
    public static ValueAnimator getDialAnimator(Digital11WatchFace watchFace) {
        return watchFace.dialAnimator;
    }

    //region Styleable
    @Override
    public StyleElement getDorroVo() {
        return dorroVo;
    }

    /**
     * Picking a dial also picks its text colour, and swaps an embroidery that would vanish into it,
     * the same way Digital11Config does when it restores a saved dial.
     */
    @Override
    public void setDorroVo(StyleElement style) {
        setDorroVoElement(style);
        Digital11Options.ColorPresets presets = Digital11Options.colorPresets;
        // A dial that matches neither role leaves the text and embroidery colours unchanged.
        if (style.equals(presets.dorroVoA())) {
            accentStyle = presets.complicationColorA();
            // Only navy and white are swapped; red, gold and green stay on either dial.
            if (embroideryStyleElement.equals(presets.embroideryDefault())) {
                embroideryStyleElement = presets.embroideryAlt();
            }
        } else if (style.equals(presets.dorroVoB())) {
            accentStyle = presets.complicationColorB();
            if (embroideryStyleElement.equals(presets.embroideryAlt())) {
                embroideryStyleElement = presets.embroideryDefault();
            }
        }
        // When there is no complication list, the colour is only stored in accentStyle.
        ComplicationList complications = getComplicationList();
        if (complications != null) {
            complications.setComplicationsColor(accentStyle.getColorRgba());
            complications.setProgressBarColor(accentStyle.getColorRgba());
            complications.setComplicationsTrackColor(accentStyle.getColorRgba());
        }
    }

    /**
     * Sets only the dial; the caller sets the matching colours.
     */
    public void setDorroVoElement(StyleElement style) {
        dorroVo = style;
        // Only the dial sets a flag, since its texture must be reloaded. The embroidery and accent
        // colours are read afresh every frame.
        dorroVoChanged.set(true);
    }

    public StyleElement getDorroVoElement() {
        return dorroVo;
    }

    public void setEmbroideryColor(StyleElement style) {
        embroideryStyleElement = style;
    }

    public StyleElement getEmbroideryElement() {
        return embroideryStyleElement;
    }

    public void setEmbroideryElement(StyleElement style) {
        embroideryStyleElement = style;
    }

    public StyleElement getComplicationColorElement() {
        return accentStyle;
    }

    /**
     * Sets only the colour; the caller passes it on to the complications.
     */
    public void setComplicationColorElement(StyleElement style) {
        accentStyle = style;
    }

    /**
     * The face shows one extra zone, so every slot number addresses it; the picker uses slot 1.
     */
    @Override
    public String getTimeZoneName(int slot) {
        // The slot is ignored.
        return timeZoneName;
    }

    @Override
    public void setTimeZoneName(int slot, String name) {
        timeZoneName = name;
        timeZoneChanged.set(true);
    }
    //endregion
}
