/*
 * Runs the retrograde face as a GL watch face service with one complication slot. onCreateEngine
 * hands out an engine whose onCreate binds the shared RetrogradeWatchFace singleton, sets the face
 * style, redraws once per second and turns rendering on for that singleton.
 * createAndBuildComplications assigns complicationList, and attachComplicationRenderers reads slot
 * 0 from it, so the list must be built before renderers are attached. The settings screen reads
 * the same singleton for its thumbnails.
 */
package com.ea.wearables.watchfaces.retrograde;

import app.watchface.util.AppComponent;

import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.retrograde.RetrogradeWatchFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;

public class EARetrogradeWatchFaceService extends GLWatchFaceService {

    private static final String TAG = EARetrogradeWatchFaceService.class.getSimpleName();

    /**
     * Candidate provider ids offered to slot 0 through getProviderIds; 5, the first entry, is also
     * the slot's default system provider below.
     */
    public final int[] providerIds = new int[] {5, 3, 6, 7};

    @Override
    public RetrogradeEngine onCreateEngine() {
        return new RetrogradeEngine();
    }

    private class RetrogradeEngine extends GLWatchFaceService.Engine {

        @Override
        public void attachComplicationRenderers(final Context context) {
            // Slot 0 is the only slot, so both its short-text and ranged-value renderers are
            // styled here, whichever data type the provider sends.
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(0).getShortTextRenderer(), false);
            AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(0).getRangedValueRenderer());
        }

        @Override
        public void createAndBuildComplications(Context context) {

            // Bottom-center complication
            RectF complication1Rect = ComplicationUtil.createRectFWithCenterPoint(
                    0.5f,
                    0.81497794f,
                    0.30837005f,
                    0.30837005f);

            // Registers id 0 with the shared provider ids and the rectangle above, and makes
            // system provider 5 its default as short text.
            complicationList = new ComplicationList(context, this)
                    .addComplication(0, getProviderIds(EARetrogradeWatchFaceService.this), complication1Rect)
                    .setDefaultSystemProvider(0, 5, ComplicationData.TYPE_SHORT_TEXT)
                    .build();
        }

        @Override
        public boolean hasComplications() {
            return true;
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);

            // The engine draws the process-wide singleton, so settings changed through the config
            // activity's instance show up here.
            setWatchFace(RetrogradeWatchFace.getInstance());

            setWatchFaceStyle(new WatchFaceStyle.Builder(EARetrogradeWatchFaceService.this)
                    .setStatusBarGravity(Gravity.CENTER_VERTICAL)
                    .setAcceptsTapEvents(true)
                    .build());

            setFramesPerSecond(1);

            RetrogradeWatchFace.getInstance().setRenderEnable(true);
        }
    }

    /**
     * Returns the field itself, not a copy, so every caller shares one array.
     */
    public static int[] getProviderIds(EARetrogradeWatchFaceService service) {
        return service.providerIds;
    }
}
