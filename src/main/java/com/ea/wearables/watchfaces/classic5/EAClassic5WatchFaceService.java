/*
 * Runs a GL-rendered watch face with three complication slots (left, right and bottom), drawn by
 * the shared Classic5WatchFace instance. Each slot accepts ranged-value or short-text data. The
 * engine first builds the slot list, with screen regions and default sources, in
 * createAndBuildComplications. attachComplicationRenderers then looks up each slot by id and
 * styles both of its renderers for that slot's screen edge. onCreate attaches the singleton, sets
 * the system UI style and a rate of one frame per second, and enables rendering; the configuration
 * activity works on the same singleton.
 */
package com.ea.wearables.watchfaces.classic5;

import app.watchface.util.AppComponent;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.SystemProviders;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.style.Edge;
import app.watchface.classic5.Classic5WatchFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.provider.ActivityProviderService;

public class EAClassic5WatchFaceService extends GLWatchFaceService {

    static {
        EAClassic5WatchFaceService.class.getSimpleName();
    }

    // complication data types accepted by the slots (5 = ranged value, 3 = short text)
    public final int[] providerTypes = new int[]{
            5,
            3
    };

    @Override
    public Classic5Engine onCreateEngine() {
        return new Classic5Engine();
    }

    private class Classic5Engine extends Engine {

        @Override
        public boolean hasComplications() {
            return true;
        }

        @Override
        public void createAndBuildComplications(Context context) {
            // Left region, for slot 0. Its first value and the right region's first value sum to
            // one (0.29295155 + 0.7070485 = 1), both share 0.5 as second value, and all three
            // regions share one size, so left and right mirror each other across the midline.
            RectF complication2DestRect = ComplicationUtil.createRectFWithCenterPoint(
                    0.29295155F,
                    0.5F,
                    0.2709251F,
                    0.2709251F);

            RectF complication1DestRect = ComplicationUtil.createRectFWithCenterPoint(
                    0.7070485F,
                    0.5F,
                    0.2709251F,
                    0.2709251F);

            // Bottom region, for slot 3, centred on 0.5 in its first value. The chain below then
            // sets the defaults: battery as ranged value on slot 0, system provider 5 as short
            // text on slot 3, and this app's provider service as ranged value on slot 1, each a
            // type listed in providerTypes.
            RectF complication4DestRect = ComplicationUtil.createRectFWithCenterPoint(
                    0.5F,
                    0.7048458F,
                    0.2709251F,
                    0.2709251F);

            // slot 1 is the right complication, slot 0 the left one and slot 3 the bottom one
            complicationList = new ComplicationList(context, this)
                    .addComplication(
                            1,
                            providerTypes,
                            complication1DestRect)
                    .addComplication(
                            0,
                            providerTypes,
                            complication2DestRect)
                    .addComplication(
                            3,
                            providerTypes,
                            complication4DestRect)
                    .setDefaultSystemProvider(
                            0,
                            SystemProviders.WATCH_BATTERY,
                            ComplicationData.TYPE_RANGED_VALUE)
                    .setDefaultSystemProvider(
                            3,
                            5,
                            ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultProvider(
                            1,
                            new ComponentName(getApplicationContext(), ActivityProviderService.class),
                            ComplicationData.TYPE_RANGED_VALUE)
                    .build();
        }

        /**
         * Every slot accepts both types, so both renderers of each slot are styled. Short text
         * uses the same false flag throughout. Ranged value uses the Edge matching the slot's
         * place and the same 1f and true arguments. The ids must match those added in
         * createAndBuildComplications, which has to run first.
         */
        @Override
        public void attachComplicationRenderers(Context context) {
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(1).getShortTextRenderer(), false);
            AppComponent.applyRangedStyle(context, complicationList.getComplication(1).getRangedValueRenderer(), Edge.RIGHT, 1f, true);
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(0).getShortTextRenderer(), false);
            AppComponent.applyRangedStyle(context, complicationList.getComplication(0).getRangedValueRenderer(), Edge.LEFT, 1f, true);
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(3).getShortTextRenderer(), false);
            AppComponent.applyRangedStyle(context, complicationList.getComplication(3).getRangedValueRenderer(), Edge.BOTTOM, 1f, true);
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);

            setWatchFace(Classic5WatchFace.getInstance());
            // Taps reach the face, and the status bar sits at the top.
            setWatchFaceStyle(new WatchFaceStyle.Builder(EAClassic5WatchFaceService.this).setAcceptsTapEvents(true).setStatusBarGravity(Gravity.TOP).build());
            setFramesPerSecond(1);

            // Rendering is switched on for the shared singleton only after face, style and frame
            // rate are in place.
            Classic5WatchFace.getInstance().setRenderEnable(true);
        }

    }

}
