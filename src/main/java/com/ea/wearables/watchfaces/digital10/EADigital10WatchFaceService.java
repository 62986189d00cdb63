/*
 * Runs the second digital face as a GL watch face service with three complication slots, drawn
 * through the Digital10WatchFace singleton at 8 frames per second. createAndBuildComplications
 * builds the slot list with ids 2, 4 and 3. attachComplicationRenderers then gives each of those
 * ids its own EADigital10ShortTextRenderer through setupComplication, so the list must exist
 * first. Incoming complication data is stored with the current time and triggers a redraw.
 */
package com.ea.wearables.watchfaces.digital10;

import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.SystemProviders;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.digital.renderer.Digital10WatchFace;
import app.watchface.digital.renderer.EADigital10ShortTextRenderer;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;

import app.watchface.util.AppComponent;

public final class EADigital10WatchFaceService extends GLWatchFaceService {
    /**
     * Shared by all three slots; it is static and mutable, so a write to it reaches every later
     * addComplication call.
     */
    public static final int[] complicationIds = {3, 7, 6};

    @Override
    public EADigital10Engine onCreateEngine() {
        return new EADigital10Engine();
    }

    public final class EADigital10Engine extends GLWatchFaceService.Engine {
        /**
         * Replaces the slot's short-text renderer, applies the shared short-text style, then sets
         * VarelaRound for title and text; the fonts come after the style call, so they are the
         * last font settings the renderer gets. The id must already be in complicationList.
         */
        public final void setupComplication(Context context, int id) {
            EADigital10ShortTextRenderer shortTextRenderer = new EADigital10ShortTextRenderer(true);
            complicationList.getComplication(id).setShortTextRenderer(shortTextRenderer);
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(id).getShortTextRenderer(), false);
            complicationList.getComplication(id).getShortTextRenderer().setTitleFont(context, "ea_digital10/VarelaRound-Regular.ttf")
                    .setTextFont(context, "ea_digital10/VarelaRound-Regular.ttf");
        }

        @Override
        public void createAndBuildComplications(Context context) {
            // rect1, rect2 and rect3 go to slots 2, 4 and 3 in that order.
            RectF rect1 = ComplicationUtil.createRectFWithCenterPoint(
                    0.47929516f,
                    0.21828194f,
                    0.23524229f,
                    0.23524229f
            );

            RectF rect2 = ComplicationUtil.createRectFWithCenterPoint(
                    0.311674f,
                    0.57643175f,
                    0.36784142f,
                    0.36784142f
            );

            RectF rect3 = ComplicationUtil.createRectFWithCenterPoint(
                    0.63810575f,
                    0.76035243f,
                    0.19118944f,
                    0.19118944f
            );

            // Slot 2 defaults to the system date and slot 3 to watch battery, both as short text;
            // slot 4 gets no default provider here.
            complicationList = new ComplicationList(context, this)
                    .addComplication(2, complicationIds, rect1)
                    .addComplication(4, complicationIds, rect2)
                    .addComplication(3, complicationIds, rect3)
                    .setDefaultSystemProvider(2, SystemProviders.DATE, ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultSystemProvider(3, SystemProviders.WATCH_BATTERY, ComplicationData.TYPE_SHORT_TEXT)
                    .build();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setWatchFace(Digital10WatchFace.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(EADigital10WatchFaceService.this).setStatusBarGravity(Gravity.TOP)
                    .setAcceptsTapEvents(true)
                    .build());
            setFramesPerSecond(8);
            Digital10WatchFace.getInstance().setRenderEnable(true);

        }

        @Override
        public void attachComplicationRenderers(Context context) {
            // These ids must match the three added in createAndBuildComplications.
            setupComplication(context, 2);
            setupComplication(context, 4);
            setupComplication(context, 3);
        }

        @Override
        public boolean hasComplications() {
            return true;
        }

        @Override
        public void onComplicationDataUpdate(int complicationId, ComplicationData complicationData) {
            // The data is stored with the current wall-clock time, and invalidate() then asks for
            // a redraw so the new value is drawn.
            long timeMs = System.currentTimeMillis();
            complicationList.updateSingleComplication(complicationId, complicationData, timeMs);
            invalidate();
        }
    }
}
