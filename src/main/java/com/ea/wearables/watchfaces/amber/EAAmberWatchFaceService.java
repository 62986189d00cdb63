/*
 * Runs the Amber watch face on the GL engine. Each engine made by onCreateEngine installs the
 * shared BriderioWatchFace singleton as its renderer, builds a three-slot ComplicationList and
 * styles that list's renderers. The engine and the face singleton share state: visibility and
 * ambient changes switch the face's ambient animation, and each complication update sets the
 * face's index and background update flags before the data is stored and a redraw is requested.
 * createAndBuildComplications fills the inherited complicationList, and
 * attachComplicationRenderers and onComplicationDataUpdate both read it, so the list must be built
 * first.
 */
package com.ea.wearables.watchfaces.amber;

import app.watchface.util.AppComponent;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.SystemProviders;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.briderio.BriderioWatchFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.provider.ActivityProviderService;
import com.solrerio.engine.GLColor;

/**
 * Wear OS watch face service that pairs the shared BriderioWatchFace renderer with three circular
 * complication slots and black complication colours.
 */
public class EAAmberWatchFaceService extends GLWatchFaceService {
    private static final String TAG = EAAmberWatchFaceService.class.getSimpleName();
    // Complication data types accepted by every slot
    private final int[] providerIds = { 
            ComplicationData.TYPE_RANGED_VALUE,
            ComplicationData.TYPE_SHORT_TEXT,
            ComplicationData.TYPE_ICON,
            ComplicationData.TYPE_SMALL_IMAGE
    };
    /**
     * Keeps no fields of its own; it works through the inherited complicationList and the
     * BriderioWatchFace singleton.
     */
    private class AmberEngine extends GLWatchFaceService.Engine {
        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            // The renderer is a process-wide singleton, so every later getInstance() call in this
            // engine reaches the same object that is set here.
            setWatchFace(BriderioWatchFace.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(EAAmberWatchFaceService.this)
                    .setStatusBarGravity(Gravity.CENTER_VERTICAL)
                    .setAcceptsTapEvents(true)
                    .build());
            setFramesPerSecond(1);
            BriderioWatchFace.getInstance().setRenderEnable(true);
        }

        @Override
        public boolean hasComplications() {
            return true;
        }

        @Override
        public void createAndBuildComplications(Context context) {
            // The left and right centres are mirrored about the middle, since 0.251101321585903051
            // + 0.748898678414096949 = 1.0. The bottom area reuses 0.7489 as its y centre, and all
            // three areas pass the same 0.3304 for both of the last two arguments.
            RectF complicationArea0 = ComplicationUtil.createRectFWithCenterPoint(0.251101321585903051f, 0.5f,
                    0.33039647577092512f, 0.33039647577092512f);
            RectF complicationArea1 = ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.748898678414096949f,
                    0.33039647577092512f, 0.33039647577092512f);
            RectF complicationArea2 = ComplicationUtil.createRectFWithCenterPoint(0.748898678414096949f, 0.5f,
                    0.33039647577092512f, 0.33039647577092512f);
            // Slot ids do not follow the variable numbers: id 0 takes the area centred at x
            // 0.7489, id 1 the one at y 0.7489, and id 2 the one at x 0.2511. Defaults are keyed
            // by id, so id 0 gets ActivityProviderService as a ranged-value source, while ids 1
            // and 2 get system providers with short text.
            complicationList = new ComplicationList(context, this)
                    .addComplication(0, providerIds, complicationArea2)
                    .addComplication(1, providerIds, complicationArea1)
                    .addComplication(2, providerIds, complicationArea0)
                    .setDefaultSystemProvider(2, 5, ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultSystemProvider(1, SystemProviders.UNREAD_NOTIFICATION_COUNT, ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultProvider(0, new ComponentName(EAAmberWatchFaceService.this.getApplicationContext(), ActivityProviderService.class), ComplicationData.TYPE_RANGED_VALUE)
                    .build();
            // The colours are applied to the built list as a whole, after build(), rather than
            // slot by slot.
            complicationList.setComplicationsTextAndTitleIconColor(GLColor.BLACK_RGBA);
            complicationList.setComplicationsTrackColor(GLColor.BLACK_RGBA);
            complicationList.setProgressBarColor(GLColor.BLACK_RGBA);
        }

        @Override
        public void attachComplicationRenderers(Context context) {
            // Each slot gets both a short-text style and a ranged-value style, so either data type
            // that arrives later is drawn with the app's look. This relies on complicationList
            // already having been built by createAndBuildComplications.
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(0).getShortTextRenderer(), false);
            AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(0).getRangedValueRenderer());
            AppComponent.applyShortTextStyle(context,complicationList.getComplication(2).getShortTextRenderer(), false);
            AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(2).getRangedValueRenderer());
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(1).getShortTextRenderer(), false);
            AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(1).getRangedValueRenderer());

        }

        @Override
        public void onVisible(boolean visible) {
            // The face animates while it is visible, and the flag is set before the superclass
            // handles the change.
            BriderioWatchFace.getInstance().setAmbientAnimating(visible);
            super.onVisible(visible);
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            // The flag is inverted here: entering ambient mode stops the animation and leaving it
            // restarts it. Whichever of this method and onVisible runs last decides the flag's
            // value.
            BriderioWatchFace.getInstance().setAmbientAnimating(!inAmbientMode);
            super.onAmbientModeChanged(inAmbientMode);
        }

        @Override
        public void onComplicationDataUpdate(int id, ComplicationData complicationData) {
            // One timestamp is read for each update and handed to the list together with the data.
            long currentTime = System.currentTimeMillis();
            // Both flags are raised before the data is stored and invalidate() asks for a new
            // frame, so the frame drawn for this update sees them set.
            BriderioWatchFace.getInstance().indexNeedsUpdate.set(true);
            BriderioWatchFace.getInstance().backgroundNeedsUpdate.set(true);
            complicationList.updateSingleComplication(id, complicationData, currentTime);
            invalidate();
        }

    }

    @Override
    public AmberEngine onCreateEngine() {
        // Makes a new engine on each call; the covariant return type lets callers use
        // Amber2Engine-style subclass access without a cast.
        return new AmberEngine();
    }
}
