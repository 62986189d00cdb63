/*
 * Renders a sweeping-hand watch face with OpenGL ES 2.0: a styled dial background, the eagle model
 * and three hands, with a reduced path on a black background for ambient mode. Style state lives
 * in three StyleElement fields that the config singleton writes through the Styleable setters.
 * draw reads these fields every frame, and a dial style change raises styleDirty so the next draw
 * reloads the base texture. surfaceCreated must run before any draw: it injects the shader
 * programs, loads every quad model, precomputes the fixed transforms and then applies the saved
 * configuration.
 */
package app.watchface.digital2;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import engine.program.component.ProgramComponent;
import app.watchface.WatchFaceBase;
import com.solrerio.common.util.StyleElementFactory;
import app.watchface.util.AppComponent;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.ColorOverlayBlendAndColorBlendTextureProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * Concrete implementation of GLWatchFace that renders the
 * "ea_digital5" watch face.
 * </p>
 */
public class DigitalWatchFace
        extends WatchFaceBase
        implements Styleable.DialColorable, Styleable.DialStyleable, Styleable.AccentColorable {

    // PRIVATE NESTED TYPES ----------------------------------------------------------------------

    private static class SingletonHolder {
        /**
         * Initialization-on-demand holder: the instance is built when getInstance first touches
         * this class, and Java class initialization makes that happen exactly once, even across
         * threads.
         */
        public static final DigitalWatchFace instance = new DigitalWatchFace();
    }

    // SINGLETON ---------------------------------------------------------------------------------

    public static DigitalWatchFace getInstance() {
        return SingletonHolder.instance;
    }

    // FIELDS ------------------------------------------------------------------------------------

    public static final String TAG = "d";

    /**
     * These defaults are the catalog's static presets, so draw has valid styles before
     * processConfig applies a saved selection or when none is stored.
     */
    public StyleElement dialColor     = StyleCatalog.blackStyle;
    public StyleElement dorroVo     = StyleCatalog.flatStyle;
    public StyleElement accentColor   = StyleCatalog.blueStyle;

    /**
     * Quad models loaded in surfaceCreated; baseModel is replaced in draw whenever the dial style
     * changes to anything other than flat.
     */
    public Model baseModel;
    public Model eagleBaseModel;
    public Model eagleGlowModel;
    public Model eagleAmbientModel;
    public Model sweepShadowModel;
    public Model sweepBaseModel;
    public Model sweepGlowModel;
    public Model sweepAmbientModel;
    public Model baseGlowModel;

    public TexturedProgram texturedProgram;

    /**
     * These are 4x4 column-major matrices, filled once in surfaceCreated and multiplied with
     * vpMatrix each frame to place the eagle and the ambient eagle.
     */
    public final float[] eagleTransform = new float[16];
    public final float[] ambientTransform = new float[16];
    public final float[] baseTransform = new float[16];

    /**
     * Starts true so the first draw checks the dial style, and setDorroVo raises it again; draw
     * tests and clears it in one atomic step.
     */
    public final AtomicBoolean styleDirty = new AtomicBoolean(true);

    // vertical offset applied to the hands before scaling to model units
    public float handOffset = -4.0f;

    /**
     * Draws one non-ambient hand, first a shadow quad sized by mountSize and shifted by
     * handOffset, then the hand quad sized by handLength. With mountSize 454 the shadow scale is
     * 454 * 0.008810572, about 4.0, and placeY is -4 * 0.008810572, about -0.035.
     */
    public final void drawHand(float angleRad, float handLength, float mountSize) {
        float placeY = handOffset * 0.008810572f;
        float theScale = 1.0f;
        float scaleXy = mountSize * 0.008810572f;

        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.rotateM(rotMatrix, 0, angleRad, 0.0f, 0.0f, 1.0f);
        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.translateM(translateMatrix, 0, 0.0f, placeY, 0.0f);

        // Draw shadow
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.scaleM(mMatrix, 0, scaleXy, scaleXy, theScale);
        // multiplyMM(result, a, b) computes a times b, so each line applies a transform after the
        // previous ones: scale, then rotate, then translate. Because the translation comes after
        // the rotation, the shadow offset stays vertical on screen whatever the hand angle.
        Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, mMatrix, 0);
        Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

        // The shadow is tinted with the dial's layer-0 RGB at alpha 0.5 rather than a fixed color.
        shadowProgram.draw(sweepShadowModel, mvpMatrix, new float[][]{new float[]{ dialColor.getColorRgba(0)[0], dialColor.getColorRgba(0)[1], dialColor.getColorRgba(0)[2], 0.5f }});

        // A white accent draws the hand texture as it is; any other accent goes through the color
        // overlay program below. Both branches rebuild mMatrix from identity because the shadow's
        // translated matrix is still in it.
        if (accentColor.getId().equals("white")) {
            Matrix.setIdentityM(rotMatrix, 0);
            Matrix.rotateM(rotMatrix, 0, angleRad, 0.0f, 0.0f, 1.0f);
            Matrix.setIdentityM(mMatrix, 0);
            Matrix.scaleM(mMatrix, 0, handLength * 0.008810572f, handLength * 0.008810572f, theScale);
            Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, mMatrix, 0);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

            texturedProgram.draw(sweepBaseModel, mvpMatrix);
            return;
        }

        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.rotateM(rotMatrix, 0, angleRad, 0.0f, 0.0f, 1.0f);
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.scaleM(mMatrix, 0, handLength * 0.008810572f, handLength * 0.008810572f, theScale);
        Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, mMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

        // The program receives the first diffuse texture of sweepGlowModel and the accent RGBA as
        // extra inputs, along with the base hand model.
        colorOverlayProgram.draw(sweepBaseModel, sweepGlowModel.getMaterials().get(0).getDiffuseTexture(), mvpMatrix, accentColor.getColorRgba());
    }

    /**
     * Ambient hands skip the shadow and the accent tint and draw one textured quad rotated about
     * the center. The scale is scale * 0.008810572, so 420 gives about 3.7.
     */
    public final void drawAmbientHand(float angleRad, float scale) {

        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.rotateM(rotMatrix, 0, angleRad, 0.0f, 0.0f, 1.0f);

        scale = 0.008810572f * scale;
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.scaleM(mMatrix, 0, scale, scale, 1.0f);
        Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, mMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

        texturedProgram.draw(sweepAmbientModel, mvpMatrix);
    }

    // GLWatchFace OVERRIDES ---------------------------------------------------------------------

    @Override
    public void draw(boolean ambientMode) {
        super.draw(ambientMode);

        // compareAndSet both tests and clears the flag, so the reload runs once per style change.
        // A flat style clears the flag without loading anything, since it draws no base model.
        if (styleDirty.compareAndSet(true, false)) {
            if (!dorroVo.getId().equals("flat")) {
                // Releases the old base model's materials before the styled model replaces it.
                Model.deleteMaterials(baseModel);
                StringBuilder builder = new StringBuilder().append("ea_digital5/base_");
                baseModel = StyleElementFactory.createStyledModel(dorroVo, builder, ".png");
            }
        }

        // With rendering disabled, a pending style reload above still happens, but nothing is
        // drawn.
        if (!getRenderEnable()) {
            return;
        }

        if (!ambientMode) {
            // The base dial is placed with initModelMatrix, while the eagle uses eagleTransform.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);

            if (!dorroVo.getId().equals("flat")) {
                Model model = baseModel;
                float[] mvpMatrix = this.mvpMatrix;
                StyleElement dialColor = this.dialColor;

                // The shader type picks the program and the number of color layers passed. Each
                // layer from colorLayer carries the dial's base RGB with a different alpha. The
                // default black uses two layers.
                switch (dialColor.getShaderType()) {
                case OverlayBlendAndMultiplyBlend:
                    twoLayerProgram.draw(model, mvpMatrix, new float[][]{colorLayer(dialColor, 0), colorLayer(dialColor, 1)});
                    break;
                case ColorBlendAndOverlayBlendAndMultiplyBlend:
                    overlayProgram.draw(model, mvpMatrix, new float[][]{colorLayer(dialColor, 0), colorLayer(dialColor, 1), colorLayer(dialColor, 2)});
                    break;
                case NormalBlendAndColorBlendAndMultiplyBlend:
                    threeLayerProgram.draw(model, mvpMatrix, new float[][]{colorLayer(dialColor, 0), colorLayer(dialColor, 1), colorLayer(dialColor, 2)});
                    break;
                default:
                    texturedProgram.draw(model, mvpMatrix);
                }
            } else {
                // A flat dial needs no texture: the whole buffer is cleared to the dial's layer-0
                // RGB, which becomes the background.
                GLES20.glClearColor(dialColor.getColorRgba(0)[0], dialColor.getColorRgba(0)[1], dialColor.getColorRgba(0)[2], 1.0f);
                GLES20.glClear(
                        GLES20.GL_COLOR_BUFFER_BIT |
                        GLES20.GL_DEPTH_BUFFER_BIT |
                        GLES20.GL_STENCIL_BUFFER_BIT);
            }
        } else {
            // The ambient background is opaque black whatever the dial color.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(
                    GLES20.GL_COLOR_BUFFER_BIT |
                    GLES20.GL_DEPTH_BUFFER_BIT |
                    GLES20.GL_STENCIL_BUFFER_BIT);
        }

        // eagle
        if (!ambientMode) {
            // The eagle follows the same accent rule as the hands: white shows the eagle texture
            // untinted, and other accents combine it with the eagle glow texture and the accent
            // RGBA.
            if (accentColor.getId().equals("white")) {
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, eagleTransform, 0);
                texturedProgram.draw(eagleBaseModel, mvpMatrix);
            } else {
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, eagleTransform, 0);
                colorOverlayProgram.draw(eagleBaseModel, eagleGlowModel.getMaterials().get(0).getDiffuseTexture(), mvpMatrix, accentColor.getColorRgba());
            }
        } else {
            // The ambient eagle uses its own model and ambientTransform, which surfaceCreated
            // builds with a different offset.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, ambientTransform, 0);
            texturedProgram.draw(eagleAmbientModel, mvpMatrix);
            // draw the eagle
        }

        // sweeping hands
        if (!ambientMode)
            drawHand(secondsAngle, 481, 454);

        // Hands are drawn seconds, then minutes, then hours, so each later hand lands on top.
        // Ambient mode has no seconds hand, and its two hands use fixed scales of 420 and 395.
        if (!ambientMode)
            drawHand(minutesAngle, 454, 428.5f);
        else
            drawAmbientHand(minutesAngle, 420);

        if (!ambientMode)
            drawHand(hoursAngle, 428.5f, 404.5f);
        else
            drawAmbientHand(hoursAngle, 395);
    }

    // Utility method to abstract color bundle down to color layer only.
    public final float[] colorLayer(StyleElement inStyle, int layer) {
        // Combines layer-0 RGB with an alpha taken from component layer of color slot 3, so layer
        // must be 0 to 3. For the default black, layer 0 gives {0, 0, 0, 0.7} and layer 2 gives
        // {0, 0, 0, 1.0}.
        return new float[]{inStyle.getColorRgba(0)[0], inStyle.getColorRgba(0)[1],
                inStyle.getColorRgba(0)[2], inStyle.getColorRgba(3)[layer]};
    }

    /**
     * These programs are set by DigitalWatchFaceInjector during surfaceCreated and are null until
     * then, so draw depends on that call having run.
     */
    public UbermenschProgram shadowProgram;
    public UbermenschProgram twoLayerProgram;
    public UbermenschProgram threeLayerProgram;
    public UbermenschProgram overlayProgram;
    public ColorOverlayBlendAndColorBlendTextureProgram colorOverlayProgram;

    @Override
    public void surfaceCreated(Context context) {
        // The base class sets up first, and then the shader programs are injected through the app
        // component.
        super.surfaceCreated(context);

        ((ProgramComponent) AppComponent.database).colorOverlayRenderer.injectMembers(this);
        Log.i(TAG, "surfaceCreated()");

        setMovement(GLWatchFace.Movement.Sweeping);

        // The helper is built with 454, the mountSize of the seconds hand.
        // createTransformForTexture fills the given matrix from a model and two offsets; for
        // example, the eagle gets 2.0 and -13.5.
        WatchFaceTransformHelper helper = new WatchFaceTransformHelper(454.0f);

        // The matte base is the initial base model; draw replaces it after the first style check
        // when the dial style is not flat.
        baseModel = ModelLoader.createUnitQuadModel("ea_digital5/base_matte.png");
        baseGlowModel = ModelLoader.createUnitQuadModel("ea_digital5/base_glow.png");
        helper.createTransformForTexture(baseTransform, baseGlowModel, 0.0f, 0f);
        eagleBaseModel = ModelLoader.createUnitQuadModel("ea_digital5/eagle_base.png");
        eagleGlowModel = ModelLoader.createUnitQuadModel("ea_digital5/eagle_glow.png");
        helper.createTransformForTexture(eagleTransform, eagleBaseModel, 2.0f, -13.5f);
        sweepGlowModel = ModelLoader.createUnitQuadModel("ea_digital5/sweep_glow.png");
        sweepShadowModel = ModelLoader.createUnitQuadModel("ea_digital5/sweep_shadow.png");
        sweepBaseModel = ModelLoader.createUnitQuadModel("ea_digital5/sweep_base.png");
        sweepAmbientModel = ModelLoader.createUnitQuadModel("ea_digital5/sweep_ambient.png");
        eagleAmbientModel = ModelLoader.createUnitQuadModel("ea_digital5/eagle_ambient.png");
        helper.createTransformForTexture(ambientTransform, eagleAmbientModel, 0f, -17.0f);

        // This must come after the models load, because processConfig calls the setters; a saved
        // dial style raises styleDirty so the first draw loads the matching base.
        DigitalStyleConfigs.getInstance(context).processConfig();
    }

    // Styleable OVERRIDES -----------------------------------------------------------------------

    @Override
    public StyleElement getDialColor() {
        return dialColor;
    }

    @Override
    public void setDialColor(StyleElement style) {
        dialColor = style;
        // no dirty flag needed for color change.
    }

    @Override
    public StyleElement getDorroVo() {
        return dorroVo;
    }

    @Override
    public void setDorroVo(StyleElement style) {
        // A new dial style needs a new base texture, so the flag makes the next draw reload
        // baseModel.
        dorroVo = style;
        styleDirty.set(true);
    }

    /**
     * Sets the dial accent color.
     *
     * @param style display information.
     */
    @Override
    public void setAccentColor(StyleElement style) {
        // drawHand and the eagle branch read the accent every frame, so no flag is needed.
        accentColor = style;
    }

    /**
     * Retrieves the dial accent color.
     *
     * @return display information.
     */
    @Override
    public StyleElement getAccentColor() {
        return accentColor;
    }

}
