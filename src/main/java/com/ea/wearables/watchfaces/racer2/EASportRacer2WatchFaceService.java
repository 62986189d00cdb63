/*
 * Sets up the EA_SportRacer2 face on the shared RacerWatchFace singleton at one frame per second
 * with its rendering turned on, and builds one complication slot whose ranged-value renderer is
 * swapped for RacerProgressRenderer before the shared short-text look is applied.
 */
package com.ea.wearables.watchfaces.racer2;

import app.watchface.util.AppComponent;

import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.SystemProviders;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.racer.RacerProgressRenderer;
import app.watchface.racer.RacerWatchFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;

/**
 * Watch face service for EA_SportRacer2: one ranged-value complication, id 3, in the counter below
 * the centre, drawn by RacerProgressRenderer (RacerWatchFace casts that slot's ranged-value renderer
 * to it to pass on the accent and pop colours).
 */
public class EASportRacer2WatchFaceService extends GLWatchFaceService {

    /**
     * The only data type slot 3 accepts, so a provider can fill it only with a ranged value.
     */
    public final int[] providerTypes = {ComplicationData.TYPE_RANGED_VALUE};

    @Override
    public SportRacer2Engine onCreateEngine() {
        return new SportRacer2Engine();
    }

    private class SportRacer2Engine extends Engine {

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setWatchFace(RacerWatchFace.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(EASportRacer2WatchFaceService.this).setStatusBarGravity(Gravity.CENTER_VERTICAL).setAcceptsTapEvents(true).build());
            setFramesPerSecond(1);
            // Rendering is turned on only after the singleton is bound as this engine's face.
            RacerWatchFace.getInstance().setRenderEnable(true);
        }

        @Override
        public void attachComplicationRenderers(Context context) {
            // Replaces the slot's ranged-value renderer; the short-text renderer still gets the
            // common style, with false as in the other faces.
            complicationList.getComplication(3).setRangedValueRenderer(new RacerProgressRenderer(context));
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(3).getShortTextRenderer(), false);
        }

        @Override
        public void createAndBuildComplications(Context context) {
            // Centred where RacerProgressRenderer draws its track: 98 px below the centre of the
            // 454 px face.
            RectF counterRectF = ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.71585906f, 0.30837005f, 0.30837005f);
            // By default the watch battery level fills the slot as a ranged value.
            complicationList = new ComplicationList(context, this)
                    .addComplication(3, providerTypes, counterRectF)
                    .setDefaultSystemProvider(3, SystemProviders.WATCH_BATTERY, ComplicationData.TYPE_RANGED_VALUE)
                    .build();
        }

        @Override
        public boolean hasComplications() {
            return true;
        }
    }
}
