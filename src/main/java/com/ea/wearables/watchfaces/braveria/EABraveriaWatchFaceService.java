/*
 * Runs the Braveria mechanical face as a GL watch face service. Each engine binds the shared
 * MechanicalWatchFace singleton on creation. It asks for a centered status bar and tap events,
 * renders at 20 frames per second and turns rendering on. It then keeps the face's sensors in step
 * with ambient mode and visibility.
 */
package com.ea.wearables.watchfaces.braveria;

import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.braveria.style.MechanicalWatchFace;

import com.solrerio.common.GLWatchFaceService;

public class EABraveriaWatchFaceService extends GLWatchFaceService {
    private static final String TAG = EABraveriaWatchFaceService.class.getSimpleName();

    @Override
    public BraveriaEngine onCreateEngine() {
        return new BraveriaEngine();
    }

    private class BraveriaEngine extends GLWatchFaceService.Engine {

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);

            // Sensors follow interactive mode: entering ambient turns them off, and leaving
            // ambient turns them on.
            MechanicalWatchFace.getInstance().setSensorsEnabled(!inAmbientMode);
        }

        @Override
        public void onVisible(boolean visible) {
            super.onVisible(visible);

            // Whichever of the two callbacks runs last sets the flag, so becoming visible turns
            // sensors on even while ambient mode still holds.
            MechanicalWatchFace.getInstance().setSensorsEnabled(visible);
        }
        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            setWatchFace(MechanicalWatchFace.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(EABraveriaWatchFaceService.this)
                    .setStatusBarGravity(Gravity.CENTER_VERTICAL)
                    .setAcceptsTapEvents(true)
                    .build());
            setFramesPerSecond(20);

            MechanicalWatchFace.getInstance().setRenderEnable(true);
        }
    }
}
