/*
 * Renders an OpenGL watch face from a tinted emoticon image, a logo and clock hands, and can
 * replace the emoticon with an animated GIF. getInstance hands out one shared instance.
 * surfaceCreated injects the programs, builds the hands and models, loads the GIF and applies the
 * stored style settings. setColorable, setPlacement and setFullscreen each call refresh. refresh
 * sets redrawPending and stops or pauses the animation, and the next draw then rebuilds both
 * emoticon models and reloads the GIF. The placement id fixes the emoticon's position, rotation
 * and size in drawLayer. The fullscreen flag decides whether the GIF fills the face or only the
 * emoticon's area.
 */
package app.emoticon;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import engine.program.component.ProgramComponent;
import app.style.Dismissable;
import app.style.Tintable;
import app.style.WatchHandsRenderer;
import app.watchface.WatchFaceBase;

import com.solrerio.common.util.StyleElementFactory;

import app.watchface.util.AppComponent;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.StyleOptions;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.GifDrawableProgram;
import com.solrerio.engine.programs.TexturedProgram;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class EmoticonWatchFace extends WatchFaceBase implements Tintable, Dismissable {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        public static final EmoticonWatchFace instance = new EmoticonWatchFace();
    }
    public static EmoticonWatchFace getInstance () {
        return InstanceHolder.instance;
    }


    public static final String TAG = "d";

    public TexturedProgram texturedProgram;

    public Context context;
    public WatchHandsRenderer handRenderer;

    public Model emoticonModel, ambientEmoticonModel;
    public DrawableModel logoModel;
    public pl.droidsonroids.gif.GifDrawable gifDrawable;

    public GifDrawableProgram gifProgram;

    /**
     * Starts true, so the first draw rebuilds the models from the current colorable. compareAndSet
     * in draw clears it atomically, so a refresh during a rebuild triggers one more rebuild on the
     * next frame.
     */
    public final AtomicBoolean redrawPending = new AtomicBoolean(true);

    /**
     * These defaults hold until surfaceCreated applies the stored settings.
     */
    public StyleElement colorable = EmoticonStyleOptions.navyColorStyle;
    public StyleElement placement = EmoticonStyleOptions.placement1Style;
    public boolean fullscreen = false;

    public EmoticonWatchFace () {

    }

    @Override
    public void draw(boolean ambient) {
        super.draw(ambient);

        if (redrawPending.compareAndSet(true, false)) {
            // The old model's materials are deleted before it is replaced, so each rebuild does
            // not keep the previous textures.
            emoticonModel.deleteMaterials();
            // The colorable plus the prefix "ea_emoticon/emoticon_" and the suffix ".png" select
            // the texture. The call also receives the old ambient model, which is replaced just
            // below.
            emoticonModel = StyleElementFactory.createStyledModel(
                    colorable,
                    StyleElementFactory.releaseAndNewBuilder(ambientEmoticonModel, "ea_emoticon/emoticon_"),
                    ".png");
            ambientEmoticonModel = StyleElementFactory.createStyledModel(colorable,
                    StyleElementFactory.newBuilder("ea_emoticon/ambient_emoticon_"),
                    ".png");

            // The GIF file name depends on colorable and fullscreen, so it is reloaded together
            // with the models.
            loadGif();
        }

        // The rebuild above still happens when rendering is disabled; only the drawing is skipped.
        if (!getRenderEnable()) {
            return;
        }

        // Preview always draws the static emoticon and non-ambient hands on white. It returns
        // before the GIF start logic, so preview never starts the animation.
        if (isPreviewMode) {
            GLES20.glClearColor(1f, 1f, 1f, 1f);
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
            drawLayer(false, emoticonModel);
            logoModel.draw(colorable.getColorRgba(1));
            handRenderer.drawHourHand(hoursAngle, false, colorable.getColorRgba(1), StyleElement.ShaderType.NormalBlend);
            handRenderer.drawHourPop(hoursAngle, false);
            handRenderer.drawMinuteHand(minutesAngle, false, colorable.getColorRgba(1), StyleElement.ShaderType.NormalBlend);
            handRenderer.drawMinutePop(minutesAngle, false);
            handRenderer.drawSecondHand(secondsAngle, false, colorable.getColorRgba(1), StyleElement.ShaderType.NormalBlend);
            return;
        }

        // needsGifStart is set by pauseAnimation and consumed here once. Starting the GIF raises
        // the frame rate to 20, and stopAnimation lowers it back to 1.
        if (needsGifStart) {
            needsGifStart = false;
            if (!gifRunning) {
                gifRunning = true;
                gifDrawable.start();
                setFramesPerSecond(20);
            }
        }

        if (!ambient) {
            // While the GIF runs, the buffer is not cleared here. drawLayer draws the GIF instead,
            // and in fullscreen it clears only on frame 0.
            if (!gifRunning) {
                GLES20.glClearColor(1f, 1f, 1f,  1f);
                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
            }
            drawLayer(gifRunning, emoticonModel);
            logoModel.draw(colorable.getColorRgba(1));
        } else {
            // Ambient mode uses a black background, a white logo and the static ambient emoticon,
            // and never draws the GIF.
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
            logoModel.draw(GLColor.WHITE_RGBA);
            drawLayer(false, ambientEmoticonModel);
        }
        // The hands are drawn last so they sit above the emoticon and logo. All three hands use
        // the colorable's slot-1 colour.
        handRenderer.drawHourHand(hoursAngle, ambient, colorable.getColorRgba(1), StyleElement.ShaderType.NormalBlend);
        handRenderer.drawHourPop(hoursAngle, ambient);
        handRenderer.drawMinuteHand(minutesAngle, ambient, colorable.getColorRgba(1), StyleElement.ShaderType.NormalBlend);
        handRenderer.drawMinutePop(minutesAngle, ambient);
        handRenderer.drawSecondHand(secondsAngle, ambient, colorable.getColorRgba(1), StyleElement.ShaderType.NormalBlend);
    }

    /**
     * Picks a layout for the placement id and draws either the GIF quad or the given static model.
     * Every distance is multiplied by 0.008810572. For placement "1", the static model is
     * translated by about (0, -0.110) and scaled to about 3.031 × 1.753. The GIF quad adds
     * offsetScale to the size: (72+344) and (194+199) give about 3.665 × 3.463.
     */
    public final void drawLayer(boolean showAnimation, Model emoticonModel) {
        float width = 0, height = 0, offsetX = 0, offsetY = 0, rotation = 0, offsetScaleX = 0, offsetScaleY = 0;

        // Unknown placement ids fall back to the layout of placement "1".
        switch (placement.getId()) {
            case "1":
            default:
                width = 344.0f;
                height = 199.0f;
                offsetX = 0.0F;
                offsetY = -12.5F;
                offsetScaleX = 72.0f;
                offsetScaleY = 194.0f;
                break;
            case "2":
                width = 280.0f;
                height = 169.0f;
                offsetX = 88.5F;
                offsetY = -88.5F;
                rotation = 45.0f;
                offsetScaleX = 58.0f;
                offsetScaleY = 166.0f;
                break;
            case "3":
                width = 104.0f;
                height = 62.0f;
                offsetX = 0.0f;
                offsetY = -103.0f;
                offsetScaleX = 23.0f;
                offsetScaleY = 59.0f;
                break;
            case "4":
                width = 452.0f;
                height = 272.0f;
                offsetX = -68.5f;
                offsetY = -68.5F;
                rotation = -45.0f;
                offsetScaleX = 94.0f;
                offsetScaleY = 270.0f;
                break;
        }
        if (showAnimation) {
            // In fullscreen the GIF uses initModelMatrix and ignores the placement layout. On
            // frame 0 the screen is only cleared to white and nothing is drawn.
            if (fullscreen) {
                if (gifDrawable.getCurrentFrameIndex() == 0) {
                    GLES20.glClearColor(1f, 1f, 1f, 1f);
                    GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
                } else {
                    Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
                    gifProgram.draw(mvpMatrix);
                }
            } else {
                // Once the last frame is reached, stopAnimation rewinds the GIF and clears
                // gifRunning. The current frame is still drawn below, and later frames show the
                // static model. Outside fullscreen the GIF therefore plays once per start.
                if (gifDrawable.getCurrentFrameIndex() >= gifDrawable.getNumberOfFrames() - 1) {
                    stopAnimation();
                }
                float drawScale = 0.008810572f;
                float scaleX = (offsetScaleX + width)*drawScale;
                float scaleY = (offsetScaleY + height)*drawScale;
                float translateX = offsetX * drawScale;
                float translateY = offsetY * drawScale;
                // The calls run identity, translate, rotate, scale, so each vertex is scaled
                // first, then rotated about the quad's centre, then moved to its offset.
                Matrix.setIdentityM(mMatrix, 0);
                Matrix.translateM(mMatrix, 0, translateX, translateY, 0f);
                Matrix.rotateM(mMatrix, 0, rotation, 0f, 0f, 1f);
                Matrix.scaleM(mMatrix, 0, scaleX, scaleY, 1f);
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
                gifProgram.draw(mvpMatrix);
            }
        } else {
            // The static path uses the same placement values without offsetScale, and
            // texturedProgram draws whichever model the caller passed in (normal or ambient).
            Matrix.setIdentityM(mMatrix, 0);
            Matrix.translateM(mMatrix, 0, offsetX * 0.008810572f, offsetY * 0.008810572f, 0f);
            Matrix.rotateM(mMatrix, 0, rotation, 0f, 0f, 1f);
            Matrix.scaleM(mMatrix, 0, width * 0.008810572f, height * 0.008810572f, 1f);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
            texturedProgram.draw(emoticonModel, mvpMatrix);
        }
    }

    /**
     * gifRunning is true between the start in draw and the next stop or pause. needsGifStart asks
     * the next non-preview draw to start the GIF.
     */
    public boolean gifRunning = false;
    public boolean needsGifStart = false;
    @Override
    public void surfaceCreated(final Context localContext) {
        super.surfaceCreated(localContext);
        Log.i(TAG, "surfaceCreated()");

        ((ProgramComponent) AppComponent.database).texturedRendererT.injectMembers(this);

        // The context must be assigned before loadGif below, which reads its assets.
        context = localContext;

        setMovement(GLWatchFace.Movement.Quartz);

        handRenderer = new WatchHandsRenderer();
        handRenderer.setHandModels(
                "ea_emoticon/hand_minute.png",
                40f,
                "ea_emoticon/hand_minute.png",
                40f,
                "ea_emoticon/hand_hour.png",
                38f,
                "ea_emoticon/hand_hour.png",
                38f,
                "ea_emoticon/ambient_minute_hand.png",
                "ea_emoticon/ambient_hour_hand.png");
        handRenderer.setSecondHandModels(
                "ea_emoticon/hand_second.png",
                53f,
                "ea_emoticon/hand_second.png",
                55f);
        handRenderer.setHourPopModel("ea_emoticon/hand_hour_middle.png", -38f);
        handRenderer.setMinutePopModel("ea_emoticon/hand_minute_middle.png", -38f);

        // The hands are loaded with their sizes and pivot offsets above. Transforms are turned off
        // on the renderer after setup.
        handRenderer.transformsEnabled = false;

        // The helper is built with 454, and the logo is placed at (0, 164) through it.
        WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper(454.0f);
        // The initial textures match the default navy colorable. The first draw replaces both
        // models anyway, because redrawPending starts true.
        emoticonModel = ModelLoader.createUnitQuadModel("ea_emoticon/emoticon_navy.png");
        ambientEmoticonModel = ModelLoader.createUnitQuadModel("ea_emoticon/ambient_emoticon_navy.png");
        logoModel = new DrawableModel(transformHelper, "ea_emoticon/logo.png", 0f, 164f);

        loadGif();
        
        // obtain throws IllegalStateException if no config exists yet and the context is null.
        EmoticonStyleConfig styleConfig = EmoticonStyleConfig.obtain(context);

        String json = styleConfig.getJsonFromSharedPrefs();

        // Missing or empty JSON yields settings with null ids and fullscreen false, so only
        // fullscreen is applied and the default styles stay.
        styleConfig.settings = (json == null || json.isEmpty()) ? styleConfig.new StoredSettings() :
                DataAcquirer.getInstance().gson.fromJson(json, EmoticonStyleConfig.StoredSettings.class);
        StyleElementFactory.newBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(styleConfig.settings)).toString();

        final StyleOptions options = new EmoticonStyleOptions(styleConfig.applicationContext);

        // The settings go to the shared instance from getInstance. Each setter calls refresh, so
        // the next draw rebuilds models and the GIF.
        EmoticonWatchFace.getInstance().setFullscreen(styleConfig.settings.fullscreen);

        if (styleConfig.settings.colorableId != null) {
            StyleElement element = options.getStyleElementFromId(options.getStyleList("emoticon_colorable"), styleConfig.settings.colorableId);
            if (element != null) {
                EmoticonWatchFace.getInstance().setColorable(element);
            }
        }
        if (styleConfig.settings.placementId != null) {
            StyleElement element = options.getStyleElementFromId(options.getStyleList("emoticon_placement"), styleConfig.settings.placementId);
            if (element != null) {
                EmoticonWatchFace.getInstance().setPlacement(element);
            }
        }
    }

    /**
     * Each step checks for null first, and the drawable is recycled only if it is not already
     * recycled. The fields keep their references until loadGif assigns new ones.
     */
    public final void releaseGif() {
        if(gifProgram != null){
           gifProgram.destroy();
        }
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.recycle();
        }
    }

    public final void loadGif() {
        // The file name comes from the colorable id; for id "navy" it is "ea_emoticon/navy.gif",
        // or "ea_emoticon/navy_full.gif" in fullscreen.
        String filename = fullscreen ? "ea_emoticon/" + colorable.getId() + "_full.gif" :
                "ea_emoticon/" + colorable.getId() + ".gif";

        releaseGif();

        try {
            pl.droidsonroids.gif.GifOptions options = new pl.droidsonroids.gif.GifOptions();
            AssetManager assets = context.getAssets();
            gifDrawable = new pl.droidsonroids.gif.GifDrawableBuilder().from(assets, filename).options(options).build();
            // The new GIF is rewound to frame 0, so a later start plays from the beginning.
            gifDrawable.seekToFrame(0);

            gifProgram = new GifDrawableProgram(gifDrawable);

        } catch (IOException e) {
            Log.e(TAG, "surfaceCreated: ", e);
        }
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        refresh();
    }

    @Override
    public void destroy() {
        super.destroy();

        releaseGif();
    }

    /**
     * In fullscreen, pauseAnimation queues a restart through needsGifStart. Otherwise the GIF is
     * stopped and stays stopped, since only pauseAnimation sets needsGifStart.
     */
    public final void refresh() {
        redrawPending.set(true);
        if (fullscreen) {
            pauseAnimation();
        } else {
            stopAnimation();
        }
    }

    public void setColorable(StyleElement style) {
        colorable = style;
        refresh();
    }

    public void setPlacement(StyleElement style) {
        placement = style;
        refresh();
    }

    /**
     * This is safe to call before any GIF is loaded. It always clears gifRunning and drops the
     * frame rate to 1.
     */
    public void stopAnimation() {
        if (gifDrawable != null) {
            gifDrawable.stop();
            gifDrawable.seekToFrame(0);
        }
        gifRunning = false;
        setFramesPerSecond(1);
    }

    /**
     * The GIF is rewound only if it was running. needsGifStart is always set, and the frame rate
     * is left alone until the next draw sets it to 20.
     */
    public void pauseAnimation() {
        if (gifRunning) {
            gifRunning = false;
            if (gifDrawable != null) {
                gifDrawable.stop();
                gifDrawable.seekToFrame(0);
            }
        }
        needsGifStart = true;
    }
}
