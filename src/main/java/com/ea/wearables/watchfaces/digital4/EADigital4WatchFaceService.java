/*
 * Runs the Digital 4 watch face as a GL watch face service whose engine draws the shared
 * DigitalDialFace singleton and hosts one complication slot with id 4. When the engine is created,
 * it attaches the dial face, sets a top status bar and tap handling, sets one frame per second,
 * and only then turns rendering on. The slot is built in createAndBuildComplications and styled in
 * attachComplicationRenderers, and both read complicationList. Renderers can therefore only be
 * attached once that list has been built.
 */
package com.ea.wearables.watchfaces.digital4;

import app.watchface.util.AppComponent;

import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.style.Edge;
import app.watchface.dial2.DigitalDialFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;

public class EADigital4WatchFaceService extends GLWatchFaceService {
	private static final String TAG = EADigital4WatchFaceService.class.getSimpleName();

	private class Digital4Engine extends GLWatchFaceService.Engine {
		@Override
		public void onCreate(SurfaceHolder holder) {
			super.onCreate(holder);
			setWatchFace(DigitalDialFace.getInstance());
			setWatchFaceStyle(new WatchFaceStyle.Builder(EADigital4WatchFaceService.this).setStatusBarGravity(Gravity.TOP).setAcceptsTapEvents(true).build());
			// One frame per second, so the face is redrawn about once a second.
			setFramesPerSecond(1);
			DigitalDialFace.getInstance().setRenderEnable(true);
		}

		@Override
		public boolean hasComplications() {
			return true;
		}

		@Override
		public void attachComplicationRenderers(Context context) {
			// The slot accepts both short-text and ranged-value data, so both of its renderers are
			// styled. The ranged renderer gets the bundled Roboto font and no edge.
			AppComponent.applyShortTextStyle(context, complicationList.getComplication(4).getShortTextRenderer(), false);
			AppComponent.applyRangedStyleWithFont(context, complicationList.getComplication(4).getRangedValueRenderer(), "common/fonts/Roboto-Regular.ttf", Edge.NONE);
		}

		@Override
		public void createAndBuildComplications(Context context) {
			// Both rectangles share the centre point (0.5, 0.5); the picker rectangle uses
			// 0.4493392 against 0.5167401, so it is the smaller of the two.
			RectF selectionBounds = ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.5f, 0.5167401f, 0.5167401f);
			RectF pickerBounds = ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.5f, 0.4493392f, 0.4493392f);
			// Slot id 4 is the only slot added, and every getComplication call in this engine uses
			// that same id.
			complicationList = new ComplicationList(context, this).addComplication(4, getSupportedTypes(EADigital4WatchFaceService.this), selectionBounds).build();
			complicationList.getComplication(4).setVisualPickerBounds(pickerBounds);
		}
	}

	public final int[] supportedTypes = { ComplicationData.TYPE_RANGED_VALUE, ComplicationData.TYPE_SHORT_TEXT };

	/**
	 * Static accessor through which the inner engine passes the enclosing service's type list to
	 * the complication builder.
	 */
	public static int[] getSupportedTypes(EADigital4WatchFaceService service) {
		return service.supportedTypes;
	}

	@Override
	public Digital4Engine onCreateEngine() {
		return new Digital4Engine();
	}
}
