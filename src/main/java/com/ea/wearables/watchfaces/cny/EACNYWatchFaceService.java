/*
 * Engine for a GL watch face that draws the EaCnyWatchFace singleton at twenty frames per second
 * and switches that face's gravityData sensors on and off. Sensors are enabled when the face
 * becomes visible or leaves ambient mode, and disabled on the opposite events. Whichever of the
 * two callbacks ran last decides the state.
 */
package com.ea.wearables.watchfaces.cny;

import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.eacny.EaCnyWatchFace;

import com.solrerio.common.GLWatchFaceService;

public class EACNYWatchFaceService extends GLWatchFaceService
{
    private static final String TAG = EACNYWatchFaceService.class.getSimpleName();

    /**
     * Watch face engine: toggles the watch face's sensors with ambient mode and visibility.
     */
    private class CNYEngine extends Engine
    {
        @Override
        public void onAmbientModeChanged(boolean isInAmbientModeNew)
        {
            super.onAmbientModeChanged(isInAmbientModeNew);
            // Sensors run only outside ambient mode; for example, entering ambient (true) passes
            // false.
            EaCnyWatchFace.getInstance().gravityData.setEnabledSensors(!isInAmbientModeNew);
        }

        @Override
        public void onVisible(boolean visible)
        {
            super.onVisible(visible);
            EaCnyWatchFace.getInstance().gravityData.setEnabledSensors(visible);
        }

        @Override
        public void onCreate(SurfaceHolder holder)
        {
            super.onCreate(holder);

            setWatchFace(EaCnyWatchFace.getInstance());

            /* Set defaults for the watch face. */
            setWatchFaceStyle(new WatchFaceStyle.Builder(EACNYWatchFaceService.this)
                    .setStatusBarGravity(Gravity.CENTER_VERTICAL)
                    .setAcceptsTapEvents(true)
                    .build());

            // Twenty frames per second, against one for the Classic6 face.
            setFramesPerSecond(20);

            EaCnyWatchFace.getInstance().setRenderEnable(true);
        }
    }

    @Override
    public Engine onCreateEngine()
    {
        return new CNYEngine();
    }
}
