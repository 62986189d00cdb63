/*
 * Runs the first tactical sport face as a GL watch face service, with drawing handed to the
 * TacticalSportRenderer getInstance() object and redraws throttled to one frame per second. The
 * engine manages three short-text complication slots. createAndBuildComplications fills the
 * inherited complicationList with slot bounds and default providers. attachComplicationRenderers
 * then styles each slot's short-text renderer, so it needs that list to exist first.
 * onComplicationDataUpdate stores each incoming update and asks for a redraw. The config activity
 * for this face reads the same renderer object through getWatchFace and getIcon.
 */
package com.ea.wearables.watchfaces.tacticalsport1;

import app.watchface.util.AppComponent;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.SystemProviders;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.tacticalsport.TacticalSportRenderer;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.provider.ActivityProviderService;

public class EATacticalSport1WatchFaceService extends GLWatchFaceService {

    private static final int COMPLICATION_LEFT = 0;
    private static final int COMPLICATION_RIGHT = 1;
    private static final int COMPLICATION_TOP = 2;
    private static final int COMPLICATION_BOTTOM = 3;

    // Supported complication data types
    public final int[] complicationIds = {3, 6, 7};

    @Override
    public TacticalSport1Engine onCreateEngine() {
        return new TacticalSport1Engine();
    }

    private class TacticalSport1Engine extends GLWatchFaceService.Engine {

        @Override
        public boolean hasComplications() {
            return true;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The renderer comes from getInstance(), the same call the config activity uses in
            // getWatchFace and getIcon, so both work on one object.
            setWatchFace(TacticalSportRenderer.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(EATacticalSport1WatchFaceService.this)
                    .setStatusBarGravity(Gravity.CENTER_VERTICAL)
                    .setAcceptsTapEvents(true)
                    .build());
            // The frame rate here is 1 per second, against 12 in the second face's service.
            setFramesPerSecond(1);
            // Rendering is switched on as the last step of onCreate, after the face and its style
            // are set.
            TacticalSportRenderer.getInstance().setRenderEnable(true);
        }

        @Override
        public void createAndBuildComplications(Context context) {
            // All three rects are squares of side 0.3524229, built from values between 0 and 1.
            // The rect named topRectf sits at (0.23568282, 0.5) and goes to COMPLICATION_LEFT. The
            // rect named leftRectf sits at (0.7687225, 0.5) and goes to COMPLICATION_RIGHT.
            // bottomRectf sits at (0.5, 0.7687225).
            RectF topRectf = ComplicationUtil.createRectFWithCenterPoint(0.23568282f, 0.5f, 0.3524229f, 0.3524229f);
            RectF bottomRectf = ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.7687225f, 0.3524229f, 0.3524229f);
            RectF leftRectf = ComplicationUtil.createRectFWithCenterPoint(0.7687225f, 0.5f, 0.3524229f, 0.3524229f);

            // Only ids 0, 1 and 3 are registered, and these are exactly the ids
            // attachComplicationRenderers later asks for. Defaults are short text in every case:
            // battery for LEFT, date for RIGHT and this app's ActivityProviderService for BOTTOM.
            complicationList = new ComplicationList(context, this)
                    .addComplication(COMPLICATION_RIGHT, complicationIds, leftRectf)
                    .addComplication(COMPLICATION_LEFT, complicationIds, topRectf)
                    .addComplication(COMPLICATION_BOTTOM, complicationIds, bottomRectf)

                    .setDefaultSystemProvider(COMPLICATION_LEFT, SystemProviders.WATCH_BATTERY, ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultProvider(COMPLICATION_BOTTOM,
                            new ComponentName(getApplicationContext(), ActivityProviderService.class),
                            ComplicationData.TYPE_SHORT_TEXT)

                    .setDefaultSystemProvider(COMPLICATION_RIGHT, SystemProviders.DATE, ComplicationData.TYPE_SHORT_TEXT)

                    .build();
        }

        @Override
        public void onComplicationDataUpdate(int complicationId, ComplicationData complicationData) {
            // Each update is stamped with the current wall-clock time before it is stored.
            // invalidate() then requests a redraw so the new data is drawn.
            long time = System.currentTimeMillis();
            complicationList.updateSingleComplication(complicationId, complicationData, time);
            invalidate();
        }

        @Override
        public void attachComplicationRenderers(Context context) {
            // The shared short-text style goes on first and the bold Roboto fonts are set after it
            // on the same renderers. Every id asked for must already be in complicationList, so
            // createAndBuildComplications has to have run.
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(COMPLICATION_RIGHT).getShortTextRenderer(), false);
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(COMPLICATION_LEFT).getShortTextRenderer(), false);
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(COMPLICATION_BOTTOM).getShortTextRenderer(), false);

            complicationList.getComplication(COMPLICATION_RIGHT).getShortTextRenderer()
                    .setTitleFont(context, "common/fonts/Roboto-Bold.ttf")
                    .setTextFont(context, "common/fonts/Roboto-Bold.ttf");
            complicationList.getComplication(COMPLICATION_LEFT).getShortTextRenderer()
                    .setTitleFont(context, "common/fonts/Roboto-Bold.ttf")
                    .setTextFont(context, "common/fonts/Roboto-Bold.ttf");
            complicationList.getComplication(COMPLICATION_BOTTOM).getShortTextRenderer()
                    .setTitleFont(context, "common/fonts/Roboto-Bold.ttf")
                    .setTextFont(context, "common/fonts/Roboto-Bold.ttf");
        }
    }
}
