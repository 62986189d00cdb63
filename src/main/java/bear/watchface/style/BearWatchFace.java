package bear.watchface.style;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import engine.program.component.ProgramComponent;
import app.watchface.WatchFaceBase;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.RadialProgressBarProgram;
import com.solrerio.engine.programs.TexturedProgram;

import app.watchface.util.AppComponent;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The main "model" for the Bear watch face.
 */
public class BearWatchFace extends WatchFaceBase implements Styleable.DialStyleable, Styleable.DialColorable
{
    /** The TAG for the class. */
    public final static String TAG = "d";

    /** The singleton instance for the WatchFace model */
    public static BearWatchFace getInstance()
    {
        // Initialized on first call through the class-holder idiom, which the JVM makes
        // thread-safe without locking.
        return BearWatchFace.InstanceHolder.instance;
    }

    /**
     * A holder for the singleton model instance.
     * (Provides lazy initialization and avoids synchronization)
     */
    private static class InstanceHolder
    {
        /** The singleton model class.*/
        public static final BearWatchFace instance = new BearWatchFace();
    }

    //=========================

    /** The current style for the "Styleable" dial elements of the watch face. */
    public StyleElement dorroVo = BearStyles.plainStyle;

    /** The current color for the "DialColorable" dial elements of the watch face. */
    public StyleElement dialColor = BearStyles.navyStyle;

    //=========================

    //Model data:

    /** The main model for the watch face. This covers the majority of the view. */
    public Model dialModel;

    /** The bear model drawn over the dial. */
    public Model bearModel;

    /** The minutes hand data. */
    public Model minuteModel;

    /** The hours hand data. */
    public Model hourModel;

    /** The ambient mode second hand model data. */
    public Model secondAmbientModel;

    /** The second hand model data. */
    public Model secondModel;

    /** Minute hand shadow model data. */
    public Model minuteShadowModel;

    /** Hour hand shadow model data. */
    public Model hourShadowModel;

    //=========================

    // Model matrices:

    /** The bear model matrix */
    public final float[] bearMatrix = new float[16];

    /**
     * Bases for the hands and shadows, built once in surfaceCreated and combined each frame with
     * the rotation for the current time.
     */
    public final float[] secondMatrix = new float[16];

    public final float[] minuteMatrix = new float[16];

    public final float[] hourMatrix = new float[16];

    public final float[] minuteShadowMatrix = new float[16];

    public final float[] hourShadowMatrix = new float[16];

    //=========================

    public TexturedProgram texturedProgram;

    public RadialProgressBarProgram radialProgram;

    //=========================

    /** Allows for the safe recreation of the Dial Model data on a separate rendering thread. */
    public final AtomicBoolean dialModelDirty = new AtomicBoolean(true);

    /** Allows for the safe recreation of the Bear Model data on a separate rendering thread. */
    public final AtomicBoolean bearModelDirty = new AtomicBoolean(true);

    /**
     * Check if model data is valid or dirty, and reload model data if dirty.
     * <p>
     * This is used to decouple some of the model creation steps from the main rendering process.
     *
     * @see #draw(boolean)
     */
    public final void reloadModelsIfDirty()
    {
        // compareAndSet clears the flag before rebuilding, so a style change made during the
        // rebuild sets it again and is picked up next frame rather than lost.
        if (dialModelDirty.compareAndSet(true, false))
        {
            Model.deleteMaterials(dialModel);

            // Texture name is "ea_bear/dial_<style>_<color>.png", for example plain with black
            // gives "ea_bear/dial_plain_black.png"; every style/color pair needs its own asset.
            String b = "ea_bear/" +
                    "dial_" +
                    dorroVo.getId() + "_";

            dialModel = ModelLoader.createUnitQuadModel(b + dialColor.getId() + ".png");
        }

        // The bear image depends only on color, so a style-only change leaves this flag alone.
        if (bearModelDirty.compareAndSet(true, false))
        {
            Model.deleteMaterials(bearModel);

            String b = "ea_bear/" +
                    "bear_";

            bearModel = ModelLoader.createUnitQuadModel(b + dialColor.getId() + ".png");
        }
    }

    //// GLWindow and GLWatchFace Overrides ////

    @Override
    public void surfaceCreated(Context context)
    {
        // Members must be injected before draw runs, because texturedProgram and radialProgram are
        // only set by the injector.
        super.surfaceCreated(context);

        ((ProgramComponent) AppComponent.database).radialProgressBarRenderer.injectMembers(this);

        Log.i(TAG, "surfaceCreated()");

        // Throws IllegalStateException if this is the first request and context is null.
        BearConfig bearConfig = BearConfig.obtainInstance(context);

        String json = bearConfig.getJsonFromSharedPrefs();
        if (null != json && !json.isEmpty())
        {
            bearConfig.config = DataAcquirer.getInstance().gson.fromJson(json, BearConfig.StyleIds.class);
        }
        else
        {
            bearConfig.config = bearConfig.new StyleIds();
        }

        String s = "JSON: ";
        s += DataAcquirer.getInstance().gson.toJson(bearConfig.config);

        BearStyles styles = new BearStyles();

        if (null != bearConfig.config.dialColorId)
        {
            StyleElement color = styles.getDialColorFromId(bearConfig.config.dialColorId);
            if (null != color)
                BearWatchFace.getInstance().setDialColor(color);
        }
        if (null != bearConfig.config.dorroVoId)
        {
            StyleElement style = styles.getDorroVoFromId(bearConfig.config.dorroVoId);
            if (null != style)
                BearWatchFace.getInstance().setDorroVo(style);
        }

        setMovement(GLWatchFace.Movement.Sweeping);

        // These placeholders are replaced immediately by reloadModelsIfDirty below, which uses the
        // loaded style and color.
        dialModel = ModelLoader.createUnitQuadModel("ea_bear/dial_plain_black.png");
        bearModel = ModelLoader.createUnitQuadModel("ea_bear/bear_black.png");

        minuteModel = ModelLoader.createUnitQuadModel("ea_bear/hand_minute.png");
        hourModel = ModelLoader.createUnitQuadModel("ea_bear/hand_hour.png");
        secondModel = ModelLoader.createUnitQuadModel("ea_bear/hand_second.png");
        secondAmbientModel = ModelLoader.createUnitQuadModel("ea_bear/hand_second_ambient.png");
        minuteShadowModel = ModelLoader.createUnitQuadModel("ea_bear/hand_minute_shadow.png");
        hourShadowModel = ModelLoader.createUnitQuadModel("ea_bear/hand_hour_shadow.png");

        // 454 is the reference size passed to the helper for the texture-to-view transforms.
        WatchFaceTransformHelper helper = new WatchFaceTransformHelper(454);

        helper.createTransformForTexture(bearMatrix, bearModel, 0.f, 2.0f);
        helper.createTransformForTexture(secondMatrix, secondModel, 0.f, 2.0f);
        helper.createTransformForTexture(minuteMatrix, minuteModel, -181);
        helper.createTransformForTexture(hourMatrix, hourModel, -181);
        helper.createTransformForTexture(minuteShadowMatrix, minuteShadowModel, -170);
        helper.createTransformForTexture(hourShadowMatrix, hourShadowModel, -170);

        // Forces the rebuild even if no style changed, since models from an earlier surface would
        // otherwise be kept.
        dialModelDirty.set(true);
        bearModelDirty.set(true);

        reloadModelsIfDirty();

        //Blank background color:
        GLES20.glClearColor(0, 0, 0, 1);
    }

    @Override
    public void draw(boolean ambient)
    {
        super.draw(ambient);

        // Runs before the render-enable check so style changes still rebuild models while
        // rendering is off.
        reloadModelsIfDirty();

        if (!getRenderEnable())
            return;

        //--------

        if (!ambient)
        {
            // Draw order sets layering: dial, then each shadow under its hand, hour under minute,
            // the second hand, and the bear on top.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            texturedProgram.draw(dialModel, mvpMatrix);
        }

        //--------

        //Hand shadows are only drawn outside ambient mode
        if (!ambient)
        {
            // Hour
            Matrix.setIdentityM(rotMatrix, 0);
            Matrix.rotateM(rotMatrix, 0, hoursAngle, 0f, 0f, 1.0f);

            Matrix.setIdentityM(translateMatrix, 0);
            // Offsets the shadow along y after rotation, so it falls the same screen direction
            // whatever the hand angle.
            Matrix.translateM(translateMatrix, 0, 0, -0.03524229f, 0);

            Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, hourShadowMatrix, 0);
            Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

            texturedProgram.draw(hourShadowModel, mvpMatrix);
        }

        // Hour
        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.rotateM(rotMatrix, 0, hoursAngle, 0f, 0f, 1.0f);
        Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, hourMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        texturedProgram.draw(hourModel, mvpMatrix);

        //Hand shadows are only drawn outside ambient mode
        if (!ambient)
        {
            // Minute
            Matrix.setIdentityM(rotMatrix, 0);
            Matrix.rotateM(rotMatrix, 0, minutesAngle, 0f, 0f, 1.0f);

            Matrix.setIdentityM(translateMatrix, 0);
            Matrix.translateM(translateMatrix, 0, 0, -0.03524229f, 0);

            Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, minuteShadowMatrix, 0);
            Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

            texturedProgram.draw(minuteShadowModel, mvpMatrix);
        }

        // Minute
        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.rotateM(rotMatrix, 0, minutesAngle, 0f, 0f, 1.0f);
        Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, minuteMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        texturedProgram.draw(minuteModel, mvpMatrix);

        //--------

        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, secondMatrix, 0);

        if (ambient)
        {
            texturedProgram.draw(secondAmbientModel, mvpMatrix);
        }
        else
        {
            // Progress is the negated fraction of a turn, for example 90 degrees gives -0.25; the
            // boolean flips on even and odd minutes.
            radialProgram.draw(secondModel, mvpMatrix, 0f, -secondsAngle / 360f,
                    time.get(Calendar.MINUTE) % 2 == 0, 0.5f, 0.3f);
        }

        //--------

        if (!ambient)
        {
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, bearMatrix, 0);
            texturedProgram.draw(bearModel, mvpMatrix);
        }
    }

    //// Styleable Interface ////

    @Override
    public void setDorroVo(StyleElement style)
    {
        // Null or an equal style is ignored, so the model is rebuilt only on a real change.
        if ((null != style) && !dorroVo.equals(style))
        {
            dorroVo = style;

            dialModelDirty.set(true);
        }
    }

    @Override
    public StyleElement getDorroVo()
    {
        return dorroVo;
    }

    //// DialColorable Interface ////

    @Override
    public void setDialColor(StyleElement color)
    {
        // Color affects both the dial and bear textures, so both are marked for rebuild.
        if ((null != color) && !dialColor.equals(color))
        {
            dialColor = color;

            bearModelDirty.set(true);
            dialModelDirty.set(true);
        }
    }

    @Override
    public StyleElement getDialColor()
    {
        return dialColor;
    }
}
