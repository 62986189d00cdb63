package app.watchface.digital8;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLES20;
import android.opengl.Matrix;

import engine.program.component.ProgramComponent;
import app.watchface.WatchFaceBase;
import app.watchface.util.AppComponent;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.RenderToTextureHelper;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.wearables.hrm.engine.HeartRateToggleReceiver;
import com.solrerio.wearables.hrm.engine.util.HeartRate;

import digital8.program.WaveProgram;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton Digital8 face: a heart-rate wave across the middle of the dial, drawn by WaveProgram in
 * white into a texture and tinted with the accent colour, with the heart rate, time and logo over
 * it. Tapping the centre starts or stops a heart-rate measurement. Models, programs and texts are
 * null until surfaceCreated runs.
 */
public class Digital8WatchFace extends WatchFaceBase implements Styleable.AccentColorable {

    /**
     * The holder creates the face on the first getInstance, once, through class initialisation.
     */
    private static class SingletonHolder {
        public static final Digital8WatchFace INSTANCE = new Digital8WatchFace();
    }

    public static Digital8WatchFace getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static final String TAG = "Digital8WatchFace";

    /**
     * The accent colour. The config screen shows it as the thumbnail of its only style row.
     */
    public StyleElement dialElement = StyleCatalog.BLUE;

    /**
     * Starts true so the first draw colours the complications. Setters may run on another thread;
     * compareAndSet consumes each change once.
     */
    public final AtomicBoolean accentColorChanged = new AtomicBoolean(true);

    /**
     * A weak reference, so the process-wide face does not keep the context from being collected.
     * get() returns null after that.
     */
    public WeakReference<Context> contextRef;
    /**
     * Screen width over the 454 px design width. It is 0 until surfaceCreated, which leaves the
     * tap region in onTap empty.
     */
    public float screenScale;

    public WaveProgram waveProgram;
    public RenderToTextureHelper waveTarget;
    public Model waveTargetModel;
    public Model waveQuadModel;
    public final float[] waveTransform = new float[16];

    public WatchFaceTransformHelper transformHelper;
    public DrawableModel logo;
    public DrawableModel logoShadow;
    public DrawableModel heartIconInactive;
    public DrawableModel heartIconActive;

    public GLUnicodeStringDynamicResize timeText;
    public GLUnicodeStringDynamicResize heartRateText;
    public GLUnicodeStringDynamicResize noHeartRateText;
    public GLUnicodeStringDynamicResize bpmLabel;

    public String bpmString = "--";
    /**
     * The last reading above 0, or 0 when there is none. bpmString is "--" exactly when this is 0.
     */
    public int bpm = 0;
    /**
     * The heart rate handed to the wave, eased toward bpm so the wave speeds up and slows down
     * smoothly; 0 draws a flat line.
     */
    public float smoothedBpm = 0.0f;
    /**
     * Wave clock in seconds. It wraps every 1000 s so the float keeps enough precision for the
     * shader.
     */
    public float waveTime = 0.0f;

    /**
     * Counts frames only while measuring, and is reset to 0 when measuring stops.
     */
    public int frameCounter = 0;
    public boolean heartVisible = false;
    /**
     * Set by onTap and cleared by the next interactive draw. A tap seen in ambient flashes on the
     * first interactive frame after it.
     */
    public boolean tapped = false;

    public Digital8WatchFace() {
        super();
        // 454 is the design width in pixels; positions below are in that space and scaled to the
        // real screen.
        transformHelper = new WatchFaceTransformHelper(454f);
    }

    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);
        ((ProgramComponent) AppComponent.database).simpleRendererM.injectMembers(this);

        contextRef = new WeakReference<>(context);
        // On a 390 px screen screenScale is 390 / 454, which scales the tap region in onTap.
        screenScale = GLSystemProperties.screenWidthPx / 454f;

        setMovement(GLWatchFace.Movement.Quartz);

        waveProgram = new WaveProgram();
        // A full-screen target, made again on every surfaceCreated at the current screen size.
        waveTarget = new RenderToTextureHelper(GLSystemProperties.screenWidthPx, GLSystemProperties.screenHeightPx);
        // This quad samples the target's texture, so the wave drawn into the target shows through
        // it.
        waveTargetModel = ModelLoader.createUnitQuadModel(waveTarget.getTexture());
        waveQuadModel = ModelLoader.createUnitQuadModel();
        // The wave band spans the whole width and 1.6 of the 4 world units of height, centred.
        Matrix.setIdentityM(waveTransform, 0);
        Matrix.scaleM(waveTransform, 0, 4.0f, 1.6f, 1.0f);

        logo = new DrawableModel(transformHelper, "common/digital_789/logo.png", 0f, 170f);
        // Sits 3 and 2 design px off the logo at 0, 170. draw paints it first and untinted, so the
        // logo covers it.
        logoShadow = new DrawableModel(transformHelper, "common/digital_789/logo_shadow.png", 3f, 172f);
        heartIconInactive = new DrawableModel(transformHelper, "common/digital_789/heart_rate_inactive.png", -5f, -30.5f);
        // Both hearts share one position; updateHeartRate picks which one is drawn.
        heartIconActive = new DrawableModel(transformHelper, "common/digital_789/heart_rate_active.png", -5f, -30.5f);

        timeText = new GLUnicodeStringDynamicResize(context, "common/fonts/Roboto-Bold.ttf");
        timeText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        timeText.setPositionWorldUnits(0f, -1.5374448f);
        // The bounds equal 146/454 by 42/454.
        timeText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0f, 0f, 0.3215859f, 0.09251101f));

        heartRateText = new GLUnicodeStringDynamicResize(context, "common/fonts/Roboto-Bold.ttf");
        heartRateText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        heartRateText.setPositionWorldUnits(0f, 0.3524229f);
        heartRateText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0f, 0f, 0.51762116f, 0.2290749f));

        noHeartRateText = new GLUnicodeStringDynamicResize(context, "common/fonts/Roboto-Bold.ttf");
        noHeartRateText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        noHeartRateText.setPositionWorldUnits(0f, 0.3127753f);
        noHeartRateText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0f, 0f, 0.22026432f, 0.17621145f));
        noHeartRateText.setText("--");

        bpmLabel = new GLUnicodeStringDynamicResize(context, "common/fonts/Roboto-Bold.ttf");
        bpmLabel.setPositionType(GLUnicodeString.PositionType.CenterXY);
        bpmLabel.setPositionWorldUnits(0f, -0.4449339f);
        bpmLabel.setBounds(ComplicationUtil.createRectFWithCenterPoint(0f, 0f, 0.26431718f, 0.09251101f));
        bpmLabel.setText("BPM");

        // Applies the saved accent; it calls setAccentColor on this face.
        Digital8StyleConfigs.getInstance(context).processConfig();
        // Set again after processConfig, so the complications are recoloured even when no saved id
        // matched.
        accentColorChanged.set(true);

        // Sets the text now so it is not empty before the first onTimeChanged.
        timeText.setText(getTimeString(use24HourTime));
    }

    @Override
    public void draw(boolean ambient) {
        super.draw(ambient);

        // The flag is cleared even with no complication list, and the colour then waits for the
        // next change.
        if (accentColorChanged.compareAndSet(true, false) && getComplicationList() != null) {
            getComplicationList().setComplicationsColor(dialElement.getColorRgba());
        }
        if (!getRenderEnable()) {
            return;
        }
        checkFor24HourTime();
        // Runs in ambient too, but not while rendering is off, so the blink and polling pause
        // then.
        updateHeartRate();

        float[] accentRgba = dialElement.getColorRgba();
        if (!ambient) {
            // Eases 10 % of the way to the reading each frame; at 24 fps the wave follows a new
            // reading within about a second.
            smoothedBpm += (bpm - smoothedBpm) * 0.1f;
            // elapsedTime is in ms here, so 42 ms adds 0.042 s. The clock does not advance in
            // ambient, so the wave resumes where it stopped.
            waveTime = (waveTime + elapsedTime / 1000f) % 1000f;

            // The wave is drawn in white into the target, which is then drawn over the whole
            // screen tinted with the accent.
            waveTarget.beginRenderingToTexture();
            // The wave is placed with waveTransform, while the tinted target below covers the
            // screen with initModelMatrix.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, waveTransform, 0);
            drawWave(waveQuadModel, mvpMatrix, waveTime, smoothedBpm);
            waveTarget.endRenderingToTexture();
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            texturedTintProgram.draw(waveTargetModel, mvpMatrix, accentRgba);

            // The shadow goes first so the logo covers it. It stays untinted.
            logoShadow.draw();
            logo.draw(accentRgba);

            // The value and label show once a measurement has ended with a reading; while
            // measuring, or with no reading, "--" and the blinking heart show instead.
            if (!HeartRate.isRunning() && !bpmString.equals("--")) {
                heartRateText.draw(accentRgba);
                bpmLabel.draw(accentRgba);
            } else {
                noHeartRateText.draw(accentRgba);
                (heartVisible ? heartIconActive : heartIconInactive).draw(accentRgba);
            }
            timeText.draw(GLColor.WHITE_RGBA);
        } else {
            // Ambient drops the wave, shadow, heart rate and tap feedback.
            logo.draw(GLColor.WHITE_RGBA);
            timeText.draw(GLColor.WHITE_RGBA);
        }

        if (shouldDrawComplicationData) {
            getComplicationList().drawComplicationData();
        }
        // Tap feedback is interactive only; tapped stays set through ambient.
        if (!ambient) {
            if (hasTapped && tappedComplicationId >= 0) {
                getComplicationList().getComplication(tappedComplicationId).drawTap();
            }
            if (tapped) {
                tapped = false;
                drawTap(0.5f, 0.5f, 0.5f, 0.45f);
            }
        }
    }

    /**
     * Draws the model with WaveProgram. time is in seconds and heartRate in beats per minute; the
     * shader reads them as u_time and u_heartRate.
     */
    public final void drawWave(Model model, float[] mvp, float time, float heartRate) {
        // Must come first, because glUniform calls set values on the program currently in use.
        GLES20.glUseProgram(waveProgram.programId);
        GLES20.glUniformMatrix4fv(waveProgram.mvpMatrixHandle, 1, false, mvp, 0);
        GLES20.glUniform1f(waveProgram.timeHandle, time);
        GLES20.glUniform1f(waveProgram.heartRateHandle, heartRate);
        // Every mesh of every object is drawn with the same uniforms.
        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                // Positions are packed xyz (12-byte stride) and texture coordinates st (8 bytes).
                GLES20.glEnableVertexAttribArray(waveProgram.positionHandle);
                GLES20.glVertexAttribPointer(waveProgram.positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());
                GLES20.glEnableVertexAttribArray(waveProgram.texCoordHandle);
                GLES20.glVertexAttribPointer(waveProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());
                // This is a non-indexed draw: every 3 vertices form one triangle, so 6 vertices
                // give 2.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    /**
     * While a measurement runs the heart blinks every 12 frames, half a second at 24 fps. Otherwise
     * the last stored reading is shown; a reading of 0 or less shows "--".
     */
    public final void updateHeartRate() {
        if (HeartRate.isRunning()) {
            // Toggles on frames 12, 24, 36…, so one on-and-off cycle takes 24 frames.
            heartVisible = (++frameCounter % 12 == 0) ? !heartVisible : heartVisible;
            return;
        }
        // Polled on every frame while not measuring.
        frameCounter = 0;
        heartVisible = false;
        int reading = HeartRate.getBpm(contextRef.get());
        if (reading <= 0) {
            bpm = 0;
            // heartRateText keeps its old text here. It is not drawn while bpmString is "--".
            bpmString = "--";
        } else if (reading != bpm) {
            bpm = reading;
            bpmString = Integer.toString(reading);
            heartRateText.setText(bpmString);
        }
    }

    /**
     * Event type 2 is a tap. A tap inside the centre of the dial, where the heart rate is shown,
     * toggles the measurement through HeartRateToggleReceiver and flashes the tap feedback.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public void onTap(int tapType, int x, int y) {
        // The region is 120–340 by 110–290 design px, with strict bounds. On a 390 px screen, x
        // must lie between about 103.1 and 292.1.
        if (tapType == 2 && (x > 120 * screenScale && x < 340 * screenScale) && (y > 110 * screenScale && y < 290 * screenScale)) {
            Intent intent = new Intent(contextRef.get(), HeartRateToggleReceiver.class);
            contextRef.get().sendBroadcast(intent);
            tapped = true;
        }
    }

    @Override
    public void onTimeChanged(int hour, int minute) {
        super.onTimeChanged(hour, minute);
        // The text comes from getTimeString, not from the hour and minute passed in.
        timeText.setText(getTimeString(use24HourTime));
    }

    @Override
    public void ambientModeChanged(boolean inAmbientMode) {
        super.ambientModeChanged(inAmbientMode);
        // Ambient draws the time as a 1 px outline; interactive mode fills it again.
        timeText.setDrawAsOutline(inAmbientMode);
        timeText.setStrokeWidthPx(1);
    }

    //region Styleable
    @Override
    public StyleElement getAccentColor() {
        return dialElement;
    }

    @Override
    public void setAccentColor(StyleElement accentColor) {
        // Written before the flag, so the draw that consumes it recolours with this element.
        dialElement = accentColor;
        accentColorChanged.set(true);
    }
    //endregion
}
