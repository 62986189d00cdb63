/*
 * Runs the Digital 5 watch face as a GL watch face service whose engine draws the shared
 * DigitalWatchFace singleton at 20 frames per second, with the status bar at the bottom. The
 * engine sets up no complications. The face is attached and styled before its rendering is
 * switched on.
 */
package com.ea.wearables.watchfaces.digital5;

import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.digital2.DigitalWatchFace;

import com.solrerio.common.GLWatchFaceService;

public class EADigital5WatchFaceService extends GLWatchFaceService {
	/** The log tag. */
	private static final String TAG = EADigital5WatchFaceService.class.getSimpleName();

	/**
	 * The watch face engine.
	 */
	private class Digital5Engine extends GLWatchFaceService.Engine {

		@Override
		public void onCreate(SurfaceHolder holder) {
			super.onCreate(holder);
			setWatchFace(DigitalWatchFace.getInstance());
			// No tap events are requested here, unlike the Digital 4 style.
			setWatchFaceStyle(new WatchFaceStyle.Builder(EADigital5WatchFaceService.this).setStatusBarGravity(Gravity.BOTTOM).build());
			setFramesPerSecond(20);
			DigitalWatchFace.getInstance().setRenderEnable(true);
		}
	}

	@Override
	public Digital5Engine onCreateEngine() {
		return new Digital5Engine();
	}
}
