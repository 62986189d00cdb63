/*
 * Runs the digital watch face as a GL watch face service whose engine draws the shared
 * EagleDigitalDial singleton with a single complication slot, id 4. attachComplicationRenderers
 * reads slot 4 from the complicationList that createAndBuildComplications assigns, so the list
 * must be built first. onCreate binds the dial, sets the system style, caps drawing at 4 frames
 * per second and switches rendering on. The dial's accent color also feeds the slot's progress
 * bar.
 */
package com.ea.wearables.watchfaces.digital;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.digital.EagleDigitalDial;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.Favor;
import com.solrerio.common.complication.provider.ActivityProviderService;

public class EADigitalWatchFaceService extends GLWatchFaceService {
    private static final String TAG =
            EADigitalWatchFaceService.class.getSimpleName();

    /**
     * Int values handed to addComplication for slot 4; the array is public and mutable, so a write
     * to it changes what later addComplication calls receive.
     */
    public final int[] COMPLICATION_IDS = {3, 6, 7};

    @Override
    public EADigitalEngine onCreateEngine() {
        return new EADigitalEngine();
    }

    private class EADigitalEngine extends GLWatchFaceService.Engine {

        @Override
        public boolean hasComplications() {
            return true;
        }

        @Override
        public void attachComplicationRenderers(Context context) {
            // Styles the short-text renderer of slot 4: icon-first layout, text and icon positions
            // and size caps as fractions, and Roboto for title and text, with build() called after
            // every setter in the chain.
            complicationList.getComplication(4).getShortTextRenderer()
                    .setFavor(Favor.FAVOR_ICON)
                    .setIconPosYPercent(0.75f)
                    .setTopTextYPercent(0.85f)
                    .setBottomTextYPercent(0.15f)
                    .setSoloTextMaxWidthPercent(0.75f)
                    .setSoloTextMaxHeightPercent(0.25f)
                    .setBottomTextMaxWidthPercent(0.75f)
                    .setBottomTextMaxHeightPercent(0.25f)
                    .setTopTextMaxWidthPercent(0.75f)
                    .setTopTextMaxHeightPercent(0.25f)
                    .setIconMaxWidthPercent(0.25f)
                    .setIconMaxHeightPercent(0.25f)
                    .setTitleFont(context, "common/fonts/Roboto-Regular.ttf")
                    .setTextFont(context, "common/fonts/Roboto-Regular.ttf")
                    .build();

            // The progress bar color is read from the dial's accent color once, at the moment the
            // renderers are attached.
            complicationList.getComplication(4).getRangedValueRenderer().setProgressBarColor(EagleDigitalDial.getInstance().accentColor.getColorRgba());
        }

        @Override
        public void createAndBuildComplications(Context context) {
            // The four fractional values place the only slot this face has.
            RectF rect1 = ComplicationUtil.createRectFWithCenterPoint(
                    0.5f, 0.7929515f,
                    0.5198238f,
                    0.26431718f
            );

            // Slot 4 gets the app's own ActivityProviderService as its default provider, asked for
            // short text.
            complicationList = new ComplicationList(context, this)
                    .addComplication(4, COMPLICATION_IDS, rect1)
                    .setDefaultProvider(
                            4,
                            new ComponentName(getApplicationContext(), ActivityProviderService.class),
                            ComplicationData.TYPE_SHORT_TEXT
                    )
                    .build();
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);

            setWatchFace(EagleDigitalDial.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(EADigitalWatchFaceService.this)
                    .setStatusBarGravity(Gravity.CENTER_VERTICAL)
                    .setAcceptsTapEvents(true)
                    .build());
            // Rendering is enabled on the dial only after the face, style and frame rate are set.
            setFramesPerSecond(4);
            EagleDigitalDial.getInstance().setRenderEnable(true);
        }
    }
}
