/*
 * Runs a GL watch face engine that draws the shared Digital6WatchFace instance and hosts two
 * short-text complication slots, ids 0 and 1. When the engine is created it binds that instance,
 * puts the status bar at the top, accepts taps, renders one frame per second and switches
 * rendering on. createAndBuildComplications fills complicationList with both slots, and
 * attachComplicationRenderers then reads slots 0 and 1 back out of it to style their text.
 * Building must therefore come before attaching.
 */
package com.ea.wearables.watchfaces.digital6;

import app.watchface.util.AppComponent;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.SystemProviders;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.digital6.Digital6WatchFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.provider.ActivityProviderService;
import com.solrerio.common.complication.renderer.BaseShortTextRenderer;

public class EADigital6WatchFaceService extends GLWatchFaceService {
    /**
     * Both slots share this array, so each slot accepts only short-text complication data.
     */
    public final int[] providerTypes = new int[]
            {ComplicationData.TYPE_SHORT_TEXT};

    @Override
    public Engine onCreateEngine() {
        return new Digital6Engine();
    }

    private class Digital6Engine extends GLWatchFaceService.Engine {
        @Override
        public void createAndBuildComplications(Context context) {
            // The first values, 0.17621145 and 0.8237885, add up to 1. The other three values are
            // the same for both rects, so the left and right slots mirror each other across the
            // middle of the face.
            RectF leftComplication = ComplicationUtil.createRectFWithCenterPoint(
                    0.17621145F, 0.4889868F,
                    0.3370044F, 0.36784142F);

            RectF rightComplication = ComplicationUtil.createRectFWithCenterPoint(
                    0.8237885F, 0.4889868F,
                    0.3370044F, 0.36784142F);

            // The text and title icon colour comes from the face's accent colour as it is when
            // this runs. Slot 0 defaults to the system date provider. Slot 1 defaults to this
            // app's ActivityProviderService. The ids 0 and 1 are the ones
            // attachComplicationRenderers looks up.
            complicationList = new ComplicationList(context, this)
                    .setComplicationsTextAndTitleIconColor(Digital6WatchFace.getInstance().accentColor.getColorRgba())
                    .addComplication(0, providerTypes, leftComplication)
                    .addComplication(1, providerTypes, rightComplication)
                    .setDefaultSystemProvider(0, SystemProviders.DATE, ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultProvider(1, new ComponentName(getApplicationContext(), ActivityProviderService.class), ComplicationData.TYPE_SHORT_TEXT)
                    .build();
        }
        @Override
        public void attachComplicationRenderers(Context context) {
            // complicationList must already hold slots 0 and 1 from createAndBuildComplications,
            // or these lookups have nothing to return.
            BaseShortTextRenderer upperShortTextRenderer =
                    complicationList.getComplication(0).getShortTextRenderer();
            upperShortTextRenderer
                    .setAllCaps(true);
            BaseShortTextRenderer lowerShortTextRenderer =
                    complicationList.getComplication(1).getShortTextRenderer();
            lowerShortTextRenderer
                    .setAllCaps(true);
            // Both renderers get the same shared style with the flag set to true. The Digital7
            // face passes false.
            AppComponent.applyShortTextStyle(context, upperShortTextRenderer, true);
            AppComponent.applyShortTextStyle(context, lowerShortTextRenderer, true);
        }
        @Override
        public boolean hasComplications() {
            return true;
        }

        /**
         * Before returning, this resets slot 0's default to the system date provider. It then
         * reports slot 1, the activity provider slot, as the retail complication id.
         */
        @Override
        public int getRetailWatchFaceComplicationId() {
            setDefaultSystemComplicationProvider(0, SystemProviders.DATE, ComplicationData.TYPE_SHORT_TEXT);
            return 1;
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            setWatchFace(Digital6WatchFace.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(EADigital6WatchFaceService.this)
                    .setStatusBarGravity(Gravity.TOP)
                    .setAcceptsTapEvents(true)
                    .build());

            // One frame per second is enough for a face that has no per-second animation here.
            setFramesPerSecond(1);

            // Rendering is enabled only after the face has been attached by setWatchFace above.
            Digital6WatchFace.getInstance().setRenderEnable(true);
        }
    }

}
