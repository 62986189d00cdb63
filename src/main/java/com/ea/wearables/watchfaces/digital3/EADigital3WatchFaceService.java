/*
 * Runs a GL watch face painted by the DialWatchFace instance, with a single complication slot
 * centred on the face. createAndBuildComplications stores the slot list in complicationList, and
 * attachComplicationRenderers then styles slot 0 from that list, so the list must be built first.
 * On creation the engine installs the painter at 1 frame per second. A later visibility change can
 * restart the face's intro animation at 20 frames per second.
 */
package com.ea.wearables.watchfaces.digital3;

import app.watchface.util.AppComponent;

import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.style.Edge;
import app.watchface.dial.DialWatchFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;

public class EADigital3WatchFaceService extends GLWatchFaceService {

    private static final String TAG = EADigital3WatchFaceService.class.getSimpleName();

    /**
     * These ids are passed as one group to slot 0 in createAndBuildComplications, not one id per
     * slot.
     */
    public final int[] complicationIds = {
            5,
            3,
            6,
            7,
    };

    public EADigital3WatchFaceService() {
        super();
    }

    //Engine implementation for the base WatchfaceService
    private class Digital3Engine extends GLWatchFaceService.Engine {

        public Digital3Engine() {
            super();
        }

        @Override
        public boolean hasComplications() {
            return true;
        }

        @Override
        public void createAndBuildComplications(Context context) {
            // The same value is given for both size arguments, around a centre of (0.5, 0.5).
            RectF bounds = ComplicationUtil.createRectFWithCenterPoint(0.5f,
                                                                        0.5f,
                                                                        0.4185022f,
                                                                        0.4185022f);

            complicationList = new ComplicationList(context, this)
                    .addComplication(0,
                            complicationIds,
                            bounds)
                    .build();
        }

        @Override
        public void attachComplicationRenderers(Context context) {
            AppComponent.applyShortTextStyle(
                    context,
                    complicationList.getComplication(0).getShortTextRenderer(),
                    false);

            AppComponent.applyRangedStyleWithFont(
                    context,
                    complicationList.getComplication(0).getRangedValueRenderer(),
                    "common/fonts/Roboto-Regular.ttf",
                    Edge.RIGHT);

            // This runs after applyRangedStyleWithFont, so if that call sets a progress bar size,
            // this value replaces it.
            complicationList.getComplication(
                    0).getRangedValueRenderer().setProgressBarSizePercent(1f);
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);

            //set the painter
            setWatchFace(DialWatchFace.getInstance());

            //Set the style of the WatchFace
            setWatchFaceStyle(new WatchFaceStyle.Builder(EADigital3WatchFaceService.this)
                    .setStatusBarGravity(Gravity.CENTER_VERTICAL)
                    .setAcceptsTapEvents(true)
                    .build());

            //limit to 1fps
            setFramesPerSecond(1);

            // enable the renderer
            DialWatchFace.getInstance().setRenderEnable(true);
        }

        @Override
        public void onVisible(boolean visible) {
            super.onVisible(visible);

            // The restart happens only while surfaceReady is set, and it clears that flag along
            // with introDone, so it fires once each time surfaceReady is set again elsewhere. The
            // visible argument isn't tested, so hiding the face can trigger it as well as showing
            // it.
            if( DialWatchFace.getInstance().surfaceReady ) {
                DialWatchFace face = DialWatchFace.getInstance();
                face.introDone = false;
                face.surfaceReady = false;
                // start the intro animation at 20fps from its beginning
                DialWatchFace introFace = DialWatchFace.getInstance();
                // An intro that is already running keeps its elapsed time and frame rate instead
                // of restarting.
                if (!introFace.introRunning) {
                    introFace.introRunning = true;
                    introFace.setFramesPerSecond(20);
                    // A zero elapsed time makes the intro begin from its first frame.
                    introFace.introElapsedMs = 0L;
                }
            }
        }
    }

    @Override
    public Digital3Engine onCreateEngine() {
        return new Digital3Engine();
    }
}
