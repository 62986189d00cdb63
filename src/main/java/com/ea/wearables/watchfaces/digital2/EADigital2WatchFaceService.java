/*
 * Runs a GL watch face whose drawing is handed to the EaDigitalDialFace instance. The service only
 * builds Digital2Engine. On creation the engine installs that face as its painter, sets the system
 * style, caps the frame rate at 12 and turns rendering on. After that, ambient and visibility
 * changes become the face's animation-pending flag.
 */
package com.ea.wearables.watchfaces.digital2;

import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.dorrovo.EaDigitalDialFace;

import com.solrerio.common.GLWatchFaceService;

public class EADigital2WatchFaceService extends GLWatchFaceService {

    private static final String TAG = EADigital2WatchFaceService.class.getSimpleName();

    public EADigital2WatchFaceService() {
        super();
    }

    //Engine implementation for the base WatchfaceService
    private class Digital2Engine extends GLWatchFaceService.Engine {

        public Digital2Engine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);

            //set the painter
            setWatchFace(EaDigitalDialFace.getInstance());

            //Set the style of the WatchFace
            setWatchFaceStyle(new WatchFaceStyle.Builder(EADigital2WatchFaceService.this)
                    .setStatusBarGravity(Gravity.BOTTOM)
                    .setAcceptsTapEvents(true)
                    .build());

            //limit to 12fps
            setFramesPerSecond(12);

            // enable the renderer
            EaDigitalDialFace.getInstance().setRenderEnable(true);
        }

        /**
         * Animation is wanted only outside ambient mode. onVisible writes the same flag, so
         * whichever of the two callbacks fires last decides its value.
         */
        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            EaDigitalDialFace.getInstance().setAnimationPending(!inAmbientMode);

        }

        @Override
        public void onVisible(boolean visible) {
            super.onVisible(visible);
            EaDigitalDialFace.getInstance().setAnimationPending(visible);
        }

    }



    /**
     * Each call builds a new engine, and painting state lives in the face object the engine
     * fetches in onCreate rather than in the engine.
     */
    @Override
    public Digital2Engine onCreateEngine() {
        return new Digital2Engine();
    }
}
