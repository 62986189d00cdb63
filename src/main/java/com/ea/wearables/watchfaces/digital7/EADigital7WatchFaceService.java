/*
 * Runs a GL watch face engine for the shared HeartRateWatchFace instance. It offers three
 * short-text complication slots on the left, right and top, each styled with Roboto-Bold in
 * capitals. When the engine is created it binds the face, puts the status bar at the top, accepts
 * taps, renders 24 frames per second and broadcasts to HeartRateToggleReceiver. Taps go to the
 * face first. The base tap handling runs only while the face reports heart rate as inactive.
 * complicationList must be built before attachComplicationRenderers reads slots 0 to 2 from it.
 */
package com.ea.wearables.watchfaces.digital7;

import app.watchface.util.AppComponent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.SystemProviders;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.digital7.HeartRateWatchFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.provider.ActivityProviderService;
import com.solrerio.common.complication.renderer.BaseShortTextRenderer;
import com.solrerio.wearables.hrm.engine.HeartRateToggleReceiver;

public class EADigital7WatchFaceService extends GLWatchFaceService {
    /**
     * Every slot accepts only short-text complication data.
     */
    public final int[] providerTypes = new int[]
            {ComplicationData.TYPE_SHORT_TEXT};

    @Override
    public Engine onCreateEngine() {
        return new Digital7Engine();
    }

    private class Digital7Engine extends Engine {

        @Override
        public void createAndBuildComplications(Context context) {
            // All three slots are squares of 0.24229075. The left and right rects differ only in
            // their first value, 0.13215859 versus 0.85903084.
            RectF leftComplication = ComplicationUtil.createRectFWithCenterPoint(
                    0.13215859F, 0.4889868F,
                    0.24229075F, 0.24229075F);

            RectF rightComplication = ComplicationUtil.createRectFWithCenterPoint(
                    0.85903084F, 0.4889868F,
                    0.24229075F, 0.24229075F);

            // The top slot uses the left slot's two position values swapped, so it sits 0.13215859
            // from the top edge instead of the left.
            RectF upperComplication = ComplicationUtil.createRectFWithCenterPoint(
                    0.4889868F, 0.13215859F,
                    0.24229075F, 0.24229075F);

            // Default providers: slot 0 shows the watch battery, slot 1 shows this app's
            // ActivityProviderService, and slot 2 shows the date.
            complicationList = new ComplicationList(context, this)
                    .addComplication(0, providerTypes, leftComplication)
                    .addComplication(1, providerTypes, rightComplication)
                    .addComplication(2, providerTypes, upperComplication)
                    .setDefaultProvider(1, new ComponentName(context, ActivityProviderService.class), ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultSystemProvider(0, SystemProviders.WATCH_BATTERY, ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultSystemProvider(2, SystemProviders.DATE, ComplicationData.TYPE_SHORT_TEXT)
                    .build();
        }

        @Override
        public void attachComplicationRenderers(Context context) {

            // Each of the three renderers gets the same font, capitals and shared style with the
            // flag set to false. A new slot would need the same three steps.
            BaseShortTextRenderer leftShortTextRenderer = complicationList.getComplication(0).getShortTextRenderer()
                    .setTextTitleFont(context, "common/fonts/Roboto-Bold.ttf")
                    .setAllCaps(true);
            AppComponent.applyShortTextStyle(context, leftShortTextRenderer, false);

            BaseShortTextRenderer rightShortTextRenderer = complicationList.getComplication(1).getShortTextRenderer()
                    .setTextTitleFont(context, "common/fonts/Roboto-Bold.ttf")
                    .setAllCaps(true);
            AppComponent.applyShortTextStyle(context, rightShortTextRenderer, false);

            BaseShortTextRenderer upperShortTextRenderer = complicationList.getComplication(2).getShortTextRenderer()
                    .setTextTitleFont(context, "common/fonts/Roboto-Bold.ttf")
                    .setAllCaps(true);
            AppComponent.applyShortTextStyle(context, upperShortTextRenderer, false);
        }

        @Override
        public boolean hasComplications() {
            return true;
        }

        @Override
        public int getRetailWatchFaceComplicationId() {
            // This changes slot 0's default from watch battery to date before reporting slot 1 as
            // the retail complication id.
            setDefaultSystemComplicationProvider(0, SystemProviders.DATE, ComplicationData.TYPE_SHORT_TEXT);
            return 1;
        }

        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            // heartRateActive is read after handleTouch, so a tap that changes it also decides
            // whether the base handler below runs for that same tap.
            HeartRateWatchFace.getInstance().handleTouch(tapType, x, y);

            if (!HeartRateWatchFace.getInstance().heartRateActive) {
                super.onTapCommand(tapType, x, y, eventTime);
            }
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            setWatchFace(HeartRateWatchFace.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(EADigital7WatchFaceService.this)
                    .setStatusBarGravity(Gravity.TOP)
                    .setAcceptsTapEvents(true)
                    .build());

            // The face renders 24 frames per second, much faster than the Digital6 face's rate of
            // 1.
            setFramesPerSecond(24);

            // This explicit broadcast carries no action or extras. It is sent only after the face
            // has been bound to this engine.
            Intent startIntent = new Intent(EADigital7WatchFaceService.this, HeartRateToggleReceiver.class);
            EADigital7WatchFaceService.this.sendBroadcast(startIntent);
        }
    }

}
