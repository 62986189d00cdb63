/*
 * Runs the Bear watch face as a GL watch face service. When its surface is created, each engine
 * binds the shared BearWatchFace singleton and applies a style with the status bar at the top and
 * tap events accepted. It then sets 20 frames per second and only after that turns rendering on.
 */
package com.ea.wearables.watchfaces.bear;

import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import bear.watchface.style.BearWatchFace;

import com.solrerio.common.GLWatchFaceService;

/**
 * Bear watch face service.
 */
public class EABearWatchFaceService extends GLWatchFaceService {
    static {
        EABearWatchFaceService.class.getSimpleName();
    }

    @Override
    public BearEngine onCreateEngine() {
        return new BearEngine();
    }

    private class BearEngine extends Engine {
        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            setWatchFace(BearWatchFace.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(EABearWatchFaceService.this)
                                          .setStatusBarGravity(Gravity.TOP)
                                          .setAcceptsTapEvents(true)
                                          .build());
            setFramesPerSecond(20);
            BearWatchFace.getInstance().setRenderEnable(true);
        }
    }
}
