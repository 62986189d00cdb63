/*
 * Runs a GL-rendered watch face with two ranged-value complication slots, one left and one right,
 * drawn by the shared ClassicWatchFace instance. The service only creates a Classic4Engine. That
 * engine declares the slots, with their screen regions and default data sources, in
 * createAndBuildComplications. Then attachComplicationRenderers reads back the complicationList
 * built there and gives each slot a side-specific renderer. onCreate attaches the singleton face,
 * sets the system UI style and frame rate, and turns rendering on; the configuration activity
 * edits this same singleton.
 */
package com.ea.wearables.watchfaces.classic4;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.SystemProviders;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.classic.ClassicComplicationRenderer;
import app.watchface.classic.ClassicWatchFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.provider.ActivityProviderService;

public class EAClassic4WatchFaceService extends GLWatchFaceService {

    static {
        EAClassic4WatchFaceService.class.getSimpleName();
    }

    // complication data types accepted by the slots (5 = ranged value)
    public final int[] providerTypes = new int[]{
            5,
    };

    @Override
    public Classic4Engine onCreateEngine() {
        return new Classic4Engine();
    }

    private class Classic4Engine extends Engine {

        @Override
        public boolean hasComplications() {
            return true;
        }

        @Override
        public void createAndBuildComplications(Context context) {
            // Left region, used for slot 0 despite its name. Its first value and the right
            // region's first value sum to one (0.23788546 + 0.7621145 = 1), and the other three
            // values match, so the two regions mirror each other across the vertical midline.
            RectF complication2DestRect = ComplicationUtil.createRectFWithCenterPoint(
                    0.23788546F,
                    0.46255508F,
                    0.38986784F,
                    0.3524229F);

            // Right region, used for slot 1. Both slots request ranged-value data by default, the
            // only type they accept: slot 1 from the battery system provider, slot 0 from this
            // app's own provider service.
            RectF complication1DestRect = ComplicationUtil.createRectFWithCenterPoint(
                    0.7621145F,
                    0.46255508F,
                    0.38986784F,
                    0.3524229F);

            // slot 1 is the right complication, slot 0 the left one
            complicationList = new ComplicationList(context, this)
                    .addComplication(
                            1,
                            providerTypes,
                            complication1DestRect)
                    .addComplication(
                            0,
                            providerTypes,
                            complication2DestRect)
                    .setDefaultSystemProvider(
                            1,
                            SystemProviders.WATCH_BATTERY,
                            ComplicationData.TYPE_RANGED_VALUE)
                    .setDefaultProvider(
                            0,
                            new ComponentName(getApplicationContext(), ActivityProviderService.class),
                            ComplicationData.TYPE_RANGED_VALUE)
                    .build();
        }

        /**
         * Looks up slots 1 and 0 by the ids added in createAndBuildComplications, so
         * complicationList must already be built. Each slot gets a new renderer whose Side matches
         * its place on the face.
         */
        @Override
        public void attachComplicationRenderers(Context context) {
            complicationList.getComplication(1).setRangedValueRenderer(new ClassicComplicationRenderer(context, ClassicComplicationRenderer.Side.RIGHT));
            complicationList.getComplication(0).setRangedValueRenderer(new ClassicComplicationRenderer(context, ClassicComplicationRenderer.Side.LEFT));
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);

            setWatchFace(ClassicWatchFace.getInstance());
            // The status bar is centred vertically and protected, and taps reach the face.
            setWatchFaceStyle(new WatchFaceStyle.Builder(EAClassic4WatchFaceService.this).setStatusBarGravity(Gravity.CENTER_VERTICAL).setViewProtectionMode(WatchFaceStyle.PROTECT_STATUS_BAR).setAcceptsTapEvents(true).build());
            setFramesPerSecond(4);

            // This singleton is the object the configuration activity returns from getWatchFace,
            // so rendering is enabled on the shared instance after face, style and frame rate are
            // set.
            ClassicWatchFace.getInstance().setRenderEnable(true);
        }

    }

}
