/*
 * Runs the ModernSport1 dial as a GLWatchFaceService. Its engine attaches the shared DialWatchFace
 * instance, puts the status bar at the top, accepts taps and draws at twelve frames per second,
 * then turns rendering on. The engine builds three complication slots whose bounds come from
 * DialWatchFace, gives each slot a default provider, and styles each slot's short-text renderer.
 * Each incoming complication update is stored in the shared list, and then a redraw is requested.
 * The complicationList field is assigned in createAndBuildComplications and read by the other
 * complication methods, so it must be built before they run.
 */
package com.ea.wearables.watchfaces.modernsport1;

import app.watchface.util.AppComponent;

import android.content.ComponentName;
import android.content.Context;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.SystemProviders;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.dial3.DialWatchFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.provider.ActivityProviderService;

public final class EAModernSport1WatchFaceService extends GLWatchFaceService {
    /**
     * The same three ids are passed unchanged as the id list for every slot in
     * createAndBuildComplications.
     */
    public static final int[] complicationIds = {3, 7, 6};

    @Override
    public ModernSport1Engine onCreateEngine() {
        return new ModernSport1Engine();
    }

    public final class ModernSport1Engine extends GLWatchFaceService.Engine {

        public ModernSport1Engine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The face is the single DialWatchFace instance, which is the same object the config
            // activity returns from getWatchFace, so style changes made there are drawn here.
            setWatchFace(DialWatchFace.Companion.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(EAModernSport1WatchFaceService.this)
                    .setStatusBarGravity(Gravity.TOP)
                    .setAcceptsTapEvents(true)
                    .build());

            // Rendering is switched on only after the face, its style and the frame rate are set.
            setFramesPerSecond(12);
            DialWatchFace.Companion.getInstance().setRenderEnable(true);
        }

        @Override
        public boolean hasComplications() {
            return true;
        }

        /**
         * The bounds from DialWatchFace are used in order: index 0 goes to slot 1, index 1 to slot
         * 0 and index 2 to slot 3. Slot 1 defaults to this app's ActivityProviderService. Slot 0
         * defaults to the system date and slot 3 to the unread notification count. All three
         * defaults use short text.
         */
        @Override
        public void createAndBuildComplications(Context context) {
            // Slots: 1 = right, 0 = left, 3 = bottom
            complicationList = new ComplicationList(context, this)
                                   .addComplication(1, complicationIds, DialWatchFace.Companion.getComplicationBounds()[0])
                                   .addComplication(0, complicationIds, DialWatchFace.Companion.getComplicationBounds()[1])
                                   .addComplication(3, complicationIds, DialWatchFace.Companion.getComplicationBounds()[2])
                                   .setDefaultProvider(1, new ComponentName(getApplicationContext(), ActivityProviderService.class), ComplicationData.TYPE_SHORT_TEXT)
                                   .setDefaultSystemProvider(0, SystemProviders.DATE, ComplicationData.TYPE_SHORT_TEXT)
                                   .setDefaultSystemProvider(3, SystemProviders.UNREAD_NOTIFICATION_COUNT, ComplicationData.TYPE_SHORT_TEXT)
                                   .build();
        }

        /**
         * Reads slots 1, 0 and 3 from complicationList, so createAndBuildComplications must have
         * built it first. Each renderer gets the shared short-text style, with false as the last
         * argument, and then the same Roboto-Bold file for both title and text.
         */
        @Override
        public void attachComplicationRenderers(Context context) {
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(1).getShortTextRenderer(), false);
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(0).getShortTextRenderer(), false);
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(3).getShortTextRenderer(), false);
            complicationList.getComplication(1).getShortTextRenderer()
                    .setTitleFont(context, "common/fonts/Roboto-Bold.ttf")
                    .setTextFont(context, "common/fonts/Roboto-Bold.ttf");
            complicationList.getComplication(0).getShortTextRenderer()
                    .setTitleFont(context, "common/fonts/Roboto-Bold.ttf")
                    .setTextFont(context, "common/fonts/Roboto-Bold.ttf");
            complicationList.getComplication(3).getShortTextRenderer()
                    .setTitleFont(context, "common/fonts/Roboto-Bold.ttf")
                    .setTextFont(context, "common/fonts/Roboto-Bold.ttf");
        }

        /**
         * The id i comes with the data. The time is read once and stored with the data, and
         * invalidate then asks the engine to redraw.
         */
        @Override
        public void onComplicationDataUpdate(int i, ComplicationData complicationData) {
            long currentTimeMillis = System.currentTimeMillis();
            complicationList.updateSingleComplication(i, complicationData, currentTimeMillis);
            invalidate();
        }


    }


}
