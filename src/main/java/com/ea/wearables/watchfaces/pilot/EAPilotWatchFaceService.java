/*
 * Runs the EA Pilot dial as a GLWatchFaceService. Its engine attaches the shared EaPilotDial
 * instance, centres the status bar vertically, accepts taps and draws at one frame per second.
 * Three complication slots are placed at fixed fractional centres with equal width and height, and
 * each gets a default provider. Each slot is styled for both short-text and ranged-value data.
 * Every complication update sets the dial's indexDirty flag, stores the data and requests a
 * redraw. The complicationList field is assigned in createAndBuildComplications and read by the
 * renderer and update methods.
 */
package com.ea.wearables.watchfaces.pilot;

import app.watchface.util.AppComponent;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.SystemProviders;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.eapilot.EaPilotDial;
import app.watchface.eapilot.PilotPlaceholder;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.provider.ActivityProviderService;

public class EAPilotWatchFaceService extends GLWatchFaceService {
    
    private static final String TAG = EAPilotWatchFaceService.class.getSimpleName();
    /**
     * Instance field, passed unchanged as the id list for all three slots.
     */
    public final int[] complicationIds = {5, 3, 6, 7};

    @Override
    public PilotEngine onCreateEngine() {
        return new PilotEngine(null);
    }

    private class PilotEngine extends Engine {

        public PilotEngine(PilotPlaceholder pilotPlaceholder) {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setWatchFace(EaPilotDial.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(EAPilotWatchFaceService.this).setStatusBarGravity(Gravity.CENTER_VERTICAL).setAcceptsTapEvents(true).build());
            // One frame per second, where ModernSport1 uses twelve.
            setFramesPerSecond(1);
            EaPilotDial.getInstance().setRenderEnable(true);
        }

        /**
         * Reads slots 0, 2 and 1 from the list built in createAndBuildComplications. Slot 0
         * defaults to ranged-value data and slots 1 and 2 to short text, so each renderer is
         * styled for both types, whichever one the slot receives.
         */
        @Override
        public void attachComplicationRenderers(Context context) {
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(0).getShortTextRenderer(), false);
            AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(0).getRangedValueRenderer());
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(2).getShortTextRenderer(), false);
            AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(2).getRangedValueRenderer());
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(1).getShortTextRenderer(), false);
            AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(1).getRangedValueRenderer());
        }

        @Override
        public void createAndBuildComplications(Context context) {
            // Each box is 0.3128 wide and high around its centre. The left and right boxes share a
            // vertical centre of 0.5, at x 0.2533 and 0.7489. The bottom box is centred at x 0.5,
            // y 0.7489.
            RectF leftCornerRectF = ComplicationUtil.createRectFWithCenterPoint(0.25330397f, 0.5f, 0.31277534f, 0.31277534f);
            RectF bottomCornerRectF = ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.7488987f, 0.31277534f, 0.31277534f);
            RectF rightCornerRectF = ComplicationUtil.createRectFWithCenterPoint(0.7488987f, 0.5f, 0.31277534f, 0.31277534f);
            // The right box goes to slot 0, the left box to slot 2 and the bottom box to slot 1.
            // Slot 0 defaults to ActivityProviderService as a ranged value, and slot 1 defaults to
            // the unread notification count as short text.
            complicationList = new ComplicationList(context, this).addComplication(0, complicationIds, rightCornerRectF)
                    .addComplication(2, complicationIds, leftCornerRectF)
                    .addComplication(1, complicationIds, bottomCornerRectF)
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
        public void onComplicationDataUpdate(int i, ComplicationData complicationData) {
            long currentTimeMillis = System.currentTimeMillis();
            // indexDirty is set on every update, whatever the slot. This happens before the data
            // is stored and before invalidate requests a redraw. The timestamp is read once and
            // passed with the data.
            EaPilotDial.getInstance().indexDirty.set(true);
            complicationList.updateSingleComplication(i, complicationData, currentTimeMillis);
            invalidate();
        }
    }
}
