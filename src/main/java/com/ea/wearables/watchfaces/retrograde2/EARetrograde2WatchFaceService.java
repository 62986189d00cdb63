/*
 * Runs the second retrograde face as a GL watch face service with two complication slots, slot 0
 * on the right dial and slot 1 on the left. onCreateEngine hands out an engine whose onCreate
 * binds the shared RetrogradeDialWatchFace singleton, sets the face style, redraws once per second
 * and turns rendering on for it. createAndBuildComplications assigns complicationList with both
 * slots, and attachComplicationRenderers then styles the short-text and ranged renderers of each
 * slot from it. Slot 1 gets this app's ActivityProviderService as its default provider, while slot
 * 0 gets none.
 */
package com.ea.wearables.watchfaces.retrograde2;

import app.watchface.util.AppComponent;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.style.Edge;
import app.watchface.retrograde2.RetrogradeDialWatchFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.provider.ActivityProviderService;

public class EARetrograde2WatchFaceService extends GLWatchFaceService {

    private static final String TAG = EARetrograde2WatchFaceService.class.getSimpleName();

    /**
     * One provider id array serves both slots through getProviderIds.
     */
    public final int[] providerIds = new int[] {5, 3, 6, 7};

    @Override
    public Retrograde2Engine onCreateEngine() {
        return new Retrograde2Engine();
    }

    private class Retrograde2Engine extends GLWatchFaceService.Engine {

        /**
         * Reads both slots from complicationList, so createAndBuildComplications must have built
         * it first.
         */
        @Override
        public void attachComplicationRenderers(final Context context) {
            // Dial Left
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(1).getShortTextRenderer(), false);

            // Dial Right
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(0).getShortTextRenderer(), false);

            // Both ranged renderers get the same font, Edge.RIGHT, 1.0f and false, so the left and
            // right dials are styled alike and differ only by slot.
            AppComponent.applyRangedStyleFull(context, complicationList.getComplication(1).getRangedValueRenderer(),
                    "common/fonts/Roboto-Regular.ttf",
                    Edge.RIGHT, 1.0f, false);

            AppComponent.applyRangedStyleFull(context, complicationList.getComplication(0).getRangedValueRenderer(),
                    "common/fonts/Roboto-Regular.ttf",
                    Edge.RIGHT, 1.0f, false);
        }

        /**
         * The two rectangles share every argument but the first, 0.74669605 for the right dial and
         * 0.25110132 for the left; these add up to 0.99779737, so the dials sit almost mirrored
         * about 0.5.
         */
        @Override
        public void createAndBuildComplications(Context context) {

            // Right dial
            RectF complication1Rect = ComplicationUtil.createRectFWithCenterPoint(
                    0.74669605f,
                    0.5f,
                    0.30396476f,
                    0.30396476f);

            // Left dial
            RectF complication2Rect = ComplicationUtil.createRectFWithCenterPoint(
                    0.25110132f,
                    0.5f,
                    0.30396476f,
                    0.30396476f);

            // Points at this app's own ActivityProviderService; the component is built from the
            // application context, not the engine.
            ComponentName defaultActivityProvider = new ComponentName(
                    EARetrograde2WatchFaceService.this.getApplicationContext(),
                    ActivityProviderService.class);

            // Both slots receive the very same array from getProviderIds; only slot 1 gets a
            // default, which is the activity provider as a ranged value.
            complicationList = new ComplicationList(context, this)
                    .addComplication(0, getProviderIds(EARetrograde2WatchFaceService.this), complication1Rect)
                    .addComplication(1, getProviderIds(EARetrograde2WatchFaceService.this), complication2Rect)
                    .setDefaultProvider(1, defaultActivityProvider, ComplicationData.TYPE_RANGED_VALUE)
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
            setWatchFace(RetrogradeDialWatchFace.getInstance());

            setWatchFaceStyle(new WatchFaceStyle.Builder(EARetrograde2WatchFaceService.this)
                    .setStatusBarGravity(Gravity.CENTER_VERTICAL)
                    .setAcceptsTapEvents(true)
                    .build());

            setFramesPerSecond(1);

            // Rendering is enabled on the singleton only after the face and style are set.
            RetrogradeDialWatchFace.getInstance().setRenderEnable(true);
        }
    }

    /**
     * Returns the field itself, not a copy, so both slots and any other caller share one array.
     */
    public static int[] getProviderIds(EARetrograde2WatchFaceService service) {
        return service.providerIds;
    }
}
