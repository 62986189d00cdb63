/*
 * Runs the Classic 3 watch face as a GL watch face service with three complication slots. On
 * surface creation the engine binds the Classic3WatchFace singleton, asks for one frame per second
 * and enables rendering. createAndBuildComplications lays out the slots and their default
 * providers in complicationList, and attachComplicationRenderers fits renderers to the slots built
 * there. Ambient and visibility changes switch the intro animation on or off. Each complication
 * update raises the face's accentModelChanged flag before the slot is refreshed and a redraw is
 * requested.
 */
package com.ea.wearables.watchfaces.classic3;

import app.watchface.util.AppComponent;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.SystemProviders;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.classic3.Classic3RangedRenderer;
import app.watchface.classic3.Classic3WatchFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.provider.ActivityProviderService;

/**
 * Classic 3 watch face service.
 */
public class EAClassic3WatchFaceService extends GLWatchFaceService {
    static {
        EAClassic3WatchFaceService.class.getSimpleName();
    }

    //region Constants
    // Complication slots
    public static final int SIDE_LEFT_COMP = 0;
    /**
     * Slot ids are keys into complicationList; the ids in use are 0, 1 and 3, and the same ids
     * must be used in createAndBuildComplications and attachComplicationRenderers.
     */
    public static final int SIDE_RIGHT_COMP = 1;
    public static final int MIDDLE_COMP = 3;

    // Complication providers
    private final int[] singleComplicationIds = new int[]{
            ComplicationData.TYPE_RANGED_VALUE,
    };
    /**
     * Data types allowed in the middle slot; it takes both ranged values and short text, so both
     * of its renderers are styled in attachComplicationRenderers.
     */
    private final int[] multiComplicationIds = new int[]{
            ComplicationData.TYPE_RANGED_VALUE,
            ComplicationData.TYPE_SHORT_TEXT,
            ComplicationData.TYPE_ICON,
            ComplicationData.TYPE_SMALL_IMAGE
    };
    //endregion

    @Override
    public ClassicEngine onCreateEngine() {
        return new ClassicEngine();
    }

    private class ClassicEngine extends Engine {
        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            setWatchFace(Classic3WatchFace.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(EAClassic3WatchFaceService.this)
                                          .setStatusBarGravity(Gravity.CENTER_VERTICAL)
                                          .setAcceptsTapEvents(true)
                                          .build());
            // The engine asks for one frame per second; complication updates still force a redraw
            // through invalidate.
            setFramesPerSecond(1);
            Classic3WatchFace.getInstance().setRenderEnable(true);
        }

        @Override
        public boolean hasComplications() {
            return true;
        }

        @Override
        public void createAndBuildComplications(Context context) {
            // Left
            RectF leftBounds = ComplicationUtil.createRectFWithCenterPoint(0.35022026f, 0.5f, 0.23127754f,
                    0.23127754f);

            // Middle-bottom
            RectF bottomBounds = ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.71585906f,
                    0.2863436f, 0.2863436f);

            // Right
            RectF rightBounds = ComplicationUtil.createRectFWithCenterPoint(0.64977974f, 0.5f, 0.23127754f,
                    0.23127754f);

            // Slots are registered right, middle, then left. The defaults are the watch battery as
            // a ranged value on the right, system provider 5 as short text in the middle, and the
            // app's ActivityProviderService as a ranged value on the left.
            complicationList = new ComplicationList(context, this)
                    .addComplication(SIDE_RIGHT_COMP, singleComplicationIds, rightBounds)
                    .addComplication(MIDDLE_COMP, multiComplicationIds, bottomBounds)
                    .addComplication(SIDE_LEFT_COMP, singleComplicationIds, leftBounds)
                    .setDefaultSystemProvider(SIDE_RIGHT_COMP, SystemProviders.WATCH_BATTERY, ComplicationData.TYPE_RANGED_VALUE)
                    .setDefaultSystemProvider(MIDDLE_COMP, 5, ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultProvider(SIDE_LEFT_COMP,
                            new ComponentName(getApplicationContext(), ActivityProviderService.class),
                            ComplicationData.TYPE_RANGED_VALUE).
                            build();
        }

        @Override
        public void attachComplicationRenderers(Context context) {
            // Right
            complicationList.getComplication(SIDE_RIGHT_COMP)
                    .setRangedValueRenderer(new Classic3RangedRenderer(context, Classic3RangedRenderer.Side.RIGHT));
            // Left
            complicationList.getComplication(SIDE_LEFT_COMP)
                    .setRangedValueRenderer(new Classic3RangedRenderer(context, Classic3RangedRenderer.Side.LEFT));
            // Middle
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(MIDDLE_COMP).getShortTextRenderer(), false);
            // The middle slot accepts ranged values too, so its ranged renderer is styled as
            // well as its short-text renderer.
            AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(MIDDLE_COMP).getRangedValueRenderer());
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            // Leaving ambient mode starts the intro animation, and entering it stops the
            // animation.
            Classic3WatchFace.getInstance().setIntroAnimating(!inAmbientMode);
        }

        @Override
        public void onComplicationDataUpdate(
                int watchFaceComplicationId, ComplicationData data) {
            long currentTimeMillis = System.currentTimeMillis();
            // The flag is raised for every slot id, before that slot's data is replaced and a
            // redraw is requested.
            Classic3WatchFace.getInstance().accentModelChanged.set(true);
            complicationList.updateSingleComplication(watchFaceComplicationId, data, currentTimeMillis);
            invalidate();
        }

        @Override
        public void onVisible(boolean visible) {
            super.onVisible(visible);
            // Visibility and ambient changes both write the same intro-animation flag, so
            // whichever callback runs last decides its value.
            Classic3WatchFace.getInstance().setIntroAnimating(visible);
        }
    }
}
