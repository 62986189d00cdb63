/*
 * Sets up the EA_Racer face: each engine binds the shared RacerWatchFace singleton, asks for one
 * frame per second and turns its rendering on, then places three complication slots with default
 * data sources. Every complication update marks the singleton's complication state dirty before
 * the slot's new data is stored, then requests a redraw, so the face rebuilds what depends on the
 * enabled slots.
 */
package com.ea.wearables.watchfaces.racer;

import app.watchface.util.AppComponent;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.SystemProviders;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.config.RacerWatchFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.provider.ActivityProviderService;

/**
 * Watch face service for EA_Racer: three complications at 3, 6 and 9 o'clock (ids 0, 1 and 2, the
 * order RacerWatchFace reads them in), drawn by the shared RacerWatchFace singleton.
 */
public class EARacerWatchFaceService extends GLWatchFaceService {

    /**
     * Passed as the second argument of every addComplication call, so all three slots share one
     * list; in the SportRacer2 service that argument is the list of accepted data types.
     */
    public final int[] complicationIds = {5, 3, 6, 7};

    @Override
    public RacerEngine onCreateEngine() {
        return new RacerEngine();
    }

    private class RacerEngine extends Engine {

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setWatchFace(RacerWatchFace.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(EARacerWatchFaceService.this).setStatusBarGravity(Gravity.CENTER_VERTICAL).setAcceptsTapEvents(true).build());
            setFramesPerSecond(1);
            RacerWatchFace.getInstance().setRenderEnable(true);
        }

        @Override
        public void attachComplicationRenderers(Context context) {
            // Each slot gets the shared short-text look (false throughout) and the default
            // ranged-value look; this reads complicationList, which createAndBuildComplications
            // builds.
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(0).getShortTextRenderer(), false);
            AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(0).getRangedValueRenderer());
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(2).getShortTextRenderer(), false);
            AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(2).getRangedValueRenderer());
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(1).getShortTextRenderer(), false);
            AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(1).getRangedValueRenderer());
        }

        @Override
        public void createAndBuildComplications(Context context) {
            // Same slots as the other three-complication faces: right (0), bottom (1), left (2).
            RectF rightRectF = ComplicationUtil.createRectFWithCenterPoint(0.7488987f, 0.5f, 0.31277534f, 0.31277534f);
            // Centres and sizes are fractions of the face: on a 454 px face the right and bottom
            // centres fall at 340 px, the left at 115 px, and each slot is 142 px square.
            RectF bottomRectF = ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.7488987f, 0.31277534f, 0.31277534f);
            RectF leftRectF = ComplicationUtil.createRectFWithCenterPoint(0.25330397f, 0.5f, 0.31277534f, 0.31277534f);
            // Slot 2 defaults to system provider 5 as short text, slot 1 to the unread
            // notification count, and slot 0 to this app's activity provider as a ranged value.
            complicationList = new ComplicationList(context, this).addComplication(0, complicationIds, rightRectF)
                    .addComplication(2, complicationIds, leftRectF)
                    .addComplication(1, complicationIds, bottomRectF)
                    .setDefaultSystemProvider(2, 5, ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultSystemProvider(1, SystemProviders.UNREAD_NOTIFICATION_COUNT, ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultProvider(0, new ComponentName(getApplicationContext(), ActivityProviderService.class), ComplicationData.TYPE_RANGED_VALUE)
                    .build();
        }

        @Override
        public boolean hasComplications() {
            return true;
        }

        @Override
        public void onComplicationDataUpdate(int id, ComplicationData complicationData) {
            // The ring texture and the date subdial follow which complications are enabled.
            RacerWatchFace.getInstance().complicationsDirty.set(true);
            // Stamped with the current wall-clock time, then invalidate asks for a redraw with the
            // new data.
            complicationList.updateSingleComplication(id, complicationData, System.currentTimeMillis());
            invalidate();
        }
    }
}
