/*
 * Runs the emoticon face as a GL watch face service bound to the shared EmoticonWatchFace
 * singleton. It sets a centered, protected status bar, accepts tap events and renders at 20 frames
 * per second. Its behavior splits on the face's fullscreen flag. In fullscreen, the GIF drawable
 * is started and stopped as ambient mode and visibility change. Otherwise, entering ambient stops
 * the animation and a tap pauses it.
 */
package com.ea.wearables.watchfaces.emoticon;

import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.emoticon.EmoticonWatchFace;

import com.solrerio.common.GLWatchFaceService;

import pl.droidsonroids.gif.GifDrawable;

public class EAEmoticonWatchFaceService extends GLWatchFaceService {
    private static final String TAG = EAEmoticonWatchFaceService.class.getSimpleName();

    @Override
    public EmoticonEngine onCreateEngine() {
        return new EmoticonEngine();
    }

    private class EmoticonEngine extends GLWatchFaceService.Engine {

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);

            // In fullscreen, playback is the GIF: leaving ambient starts it and entering ambient
            // stops it. The drawable can be null, so each branch checks it before use.
            if (EmoticonWatchFace.getInstance().fullscreen) {
                if (!inAmbientMode) {
                    GifDrawable gifDrawable = EmoticonWatchFace.getInstance().gifDrawable;
                    if (gifDrawable != null) {
                        gifDrawable.start();
                    }
                } else {
                    GifDrawable gifDrawable = EmoticonWatchFace.getInstance().gifDrawable;
                    if (gifDrawable != null) {
                        gifDrawable.stop();
                    }
                }
            } else {
                // Outside fullscreen, only the entry into ambient is handled; this callback does
                // not restart the animation when ambient ends.
                if (inAmbientMode) {
                    EmoticonWatchFace.getInstance().stopAnimation();
                }
            }
        }

        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            super.onTapCommand(tapType, x, y, eventTime);

            switch (tapType) {
                case TAP_TYPE_TAP:
                    // Taps only act outside fullscreen; invalidate requests a redraw so the paused
                    // frame shows at once.
                    if (!EmoticonWatchFace.getInstance().fullscreen) {
                        EmoticonWatchFace.getInstance().pauseAnimation();

                        invalidate();
                    }
                    break;
            }
        }

        @Override
        public void onVisible(boolean visible) {
            super.onVisible(visible);

            // Visibility changes only touch the GIF in fullscreen mode; outside it, this callback
            // does nothing beyond the superclass call.
            if (EmoticonWatchFace.getInstance().fullscreen) {
                if (!visible) {
                    GifDrawable gifDrawable = EmoticonWatchFace.getInstance().gifDrawable;
                    if (gifDrawable != null) {
                        gifDrawable.stop();
                    }
                } else {
                    GifDrawable gifDrawable = EmoticonWatchFace.getInstance().gifDrawable;
                    if (gifDrawable != null) {
                        gifDrawable.start();
                    }
                }
            }
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            setWatchFace(EmoticonWatchFace.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(EAEmoticonWatchFaceService.this)
                    .setStatusBarGravity(Gravity.CENTER_VERTICAL)
                    .setViewProtectionMode(WatchFaceStyle.PROTECT_STATUS_BAR)
                    .setAcceptsTapEvents(true)
                    .build());
            setFramesPerSecond(20);

            EmoticonWatchFace.getInstance().setRenderEnable(true);
        }
    }
}
