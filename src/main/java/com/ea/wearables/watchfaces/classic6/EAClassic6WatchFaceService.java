/*
 * Builds the engine for a GL-rendered watch face that draws the shared ClassicDialWatchFace
 * singleton at one frame per second with a single complication. The service only creates
 * Classic6Engine. The engine builds complication 0 from fixed rectangles and styles its short-text
 * renderer. In onCreate it binds the singleton, sets the watch face style and turns rendering on.
 */
package com.ea.wearables.watchfaces.classic6;

import app.watchface.util.AppComponent;

import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.style.classic.ClassicDialWatchFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;

public class EAClassic6WatchFaceService extends GLWatchFaceService
{
    private static final String TAG = EAClassic6WatchFaceService.class.getSimpleName();

    /**
     * Single-entry array passed as the slot list for complication 0 in
     * createAndBuildComplications.
     */
    public final int[] complicationSlots = {
            3,
    };

    /**
     * Watch face engine: sets up the single complication and the shared watch face instance.
     */
    private class Classic6Engine extends Engine
    {
        @Override
        public void createAndBuildComplications(Context context)
        {
            // Both rectangles share the same first two arguments, and the visual picker one uses
            // the smaller 0.3061674 in place of 0.3520925 for its last two.
            RectF bounds = ComplicationUtil.createRectFWithCenterPoint(
                    0.2753304F,
                    0.49779737F,
                    0.3520925F,
                    0.3520925F
            );

            RectF visualPickerBounds = ComplicationUtil.createRectFWithCenterPoint(
                    0.2753304F,
                    0.49779737F,
                    0.3061674F,
                    0.3061674F
            );

            complicationList = new ComplicationList(context, this)
                    .addComplication(0, complicationSlots, bounds)
                    .build();

            // Runs after build() because getComplication(0) reads the list that was just assigned.
            complicationList.getComplication(0).setVisualPickerBounds(visualPickerBounds);
        }

        @Override
        public boolean hasComplications()
        {
            return true;
        }

        @Override
        public void attachComplicationRenderers(Context context)
        {
            // Reads complicationList, so it depends on createAndBuildComplications having assigned
            // it first.
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(0).getShortTextRenderer(), false);
        }

        @Override
        public void onCreate(SurfaceHolder holder)
        {
            super.onCreate(holder);

            setWatchFace(ClassicDialWatchFace.getInstance());

            /* Set defaults for the watch face. */
            setWatchFaceStyle(new WatchFaceStyle.Builder(EAClassic6WatchFaceService.this)
                    .setStatusBarGravity(Gravity.TOP)
                    .setAcceptsTapEvents(true)
                    .build());

            // One frame per second, against twenty in the CNY engine.
            setFramesPerSecond(1);

            ClassicDialWatchFace.getInstance().setRenderEnable(true);
        }
    }

    @Override
    public Engine onCreateEngine()
    {
        return new Classic6Engine();
    }
}
