/*
 * Runs the Amber2 watch face on the GL engine with the DialWatchFace singleton as its renderer.
 * Each engine made by onCreateEngine builds a three-slot ComplicationList and styles its
 * renderers. Every complication update marks the face's index as dirty, stores the new data, then
 * requests a redraw. createAndBuildComplications fills the inherited complicationList, which
 * attachComplicationRenderers and onComplicationDataUpdate both read, so the list must be built
 * first.
 */
package com.ea.wearables.watchfaces.amber2;

import app.watchface.util.AppComponent;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.SystemProviders;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.style.amber2.DialWatchFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.provider.ActivityProviderService;
import com.solrerio.engine.GLColor;

public class EAAmber2WatchFaceService extends GLWatchFaceService {
    private static final String TAG = EAAmber2WatchFaceService.class.getSimpleName();
    // Complication data types accepted by every slot
    private final int[] providerIds = { 
            ComplicationData.TYPE_RANGED_VALUE,
            ComplicationData.TYPE_SHORT_TEXT,
            ComplicationData.TYPE_ICON,
            ComplicationData.TYPE_SMALL_IMAGE
            };

    /**
     * Keeps no fields of its own; it works through the inherited complicationList and the
     * DialWatchFace singleton.
     */
    private class Amber2Engine extends GLWatchFaceService.Engine {
        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            // The same singleton is reached again by later getInstance() calls, for example when
            // onComplicationDataUpdate sets indexDirty.
            setWatchFace(DialWatchFace.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(EAAmber2WatchFaceService.this)
                    .setStatusBarGravity(Gravity.CENTER_VERTICAL)
                    .setAcceptsTapEvents(true)
                    .build());
            setFramesPerSecond(1);
            DialWatchFace.getInstance().setRenderEnable(true);
        }

        @Override
        public boolean hasComplications() {
            return true;
        }

        @Override
        public void createAndBuildComplications(Context context) {
            // The x centres 0.2511 and 0.7489 add up to 1.0, so the left and right areas mirror
            // each other. The bottom area reuses 0.7489 as its y centre, and all three areas share
            // the size 0.3304.
            RectF complicationArea0 = ComplicationUtil.createRectFWithCenterPoint(0.251101321585903051f, 0.5f,
                    0.33039647577092512f, 0.33039647577092512f);
            RectF complicationArea1 = ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.748898678414096949f,
                    0.33039647577092512f, 0.33039647577092512f);
            RectF complicationArea2 = ComplicationUtil.createRectFWithCenterPoint(0.748898678414096949f, 0.5f,
                    0.33039647577092512f, 0.33039647577092512f);
            // Ids are assigned crosswise: id 0 takes the area at x 0.7489, id 1 the bottom one,
            // and id 2 the one at x 0.2511. Id 0 defaults to ActivityProviderService as a ranged
            // value, and ids 1 and 2 default to system providers with short text.
            complicationList = new ComplicationList(context, this)
                    .addComplication(0, providerIds, complicationArea2)
                    .addComplication(1, providerIds, complicationArea1)
                    .addComplication(2, providerIds, complicationArea0)
                    .setDefaultSystemProvider(2, 5, ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultSystemProvider(1, SystemProviders.UNREAD_NOTIFICATION_COUNT, ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultProvider(0, new ComponentName(EAAmber2WatchFaceService.this.getApplicationContext(), ActivityProviderService.class), ComplicationData.TYPE_RANGED_VALUE)
                    .build();
            complicationList.setComplicationsTextAndTitleIconColor(GLColor.BLACK_RGBA);
            complicationList.setComplicationsTrackColor(GLColor.BLACK_RGBA);
            complicationList.setProgressBarColor(GLColor.BLACK_RGBA);
        }

        @Override
        public void attachComplicationRenderers(Context context) {
            // Each slot is given both a short-text and a ranged-value style, and this needs
            // complicationList to be built already.
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(0).getShortTextRenderer(), false);
            AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(0).getRangedValueRenderer());
            AppComponent.applyShortTextStyle(context,complicationList.getComplication(2).getShortTextRenderer(), false);
            AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(2).getRangedValueRenderer());
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(1).getShortTextRenderer(), false);
            AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(1).getRangedValueRenderer());

        }

        @Override
        public void onComplicationDataUpdate(int id, ComplicationData complicationData) {
            // A single timestamp is taken for each update and passed to the list with the data.
            long currentTime = System.currentTimeMillis();
            // Only the index flag is raised, and it is raised before the data is stored and
            // invalidate() requests the next frame.
            DialWatchFace.getInstance().indexDirty.set(true);
            complicationList.updateSingleComplication(id, complicationData, currentTime);
            invalidate();
        }
    }

    @Override
    public Amber2Engine onCreateEngine() {
        // Makes a fresh engine on each call.
        return new Amber2Engine();
    }
}
