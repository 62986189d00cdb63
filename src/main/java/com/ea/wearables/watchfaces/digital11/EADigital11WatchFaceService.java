/*
 * Supplies the Wear OS watch-face service for the Digital11 face. Its engine binds the shared
 * Digital11WatchFace singleton as the rendered face, sets the system style, and passes visibility
 * changes on to that singleton. It declares one complication slot, id 0, on the left, with a
 * heart-rate provider as the default and colours taken from the face's accent style. It then sets
 * the fonts and layout of that slot's short-text renderer. createAndBuildComplications assigns
 * complicationList and attachComplicationRenderers reads it, so the build has to run first.
 */
package com.ea.wearables.watchfaces.digital11;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.digital11.Digital11WatchFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.wearables.hrm.engine.HeartRateComplicationService;

public final class EADigital11WatchFaceService extends GLWatchFaceService {

    /**
     * Data types the left slot accepts, passed to addComplication for id 0; any provider for this
     * slot has to supply one of these three types.
     */
    public static final int[] complicationTypes = {
            ComplicationData.TYPE_SHORT_TEXT,
            ComplicationData.TYPE_SMALL_IMAGE,
            ComplicationData.TYPE_ICON,
    };
    /**
     * Shared, mutable static bounds for slot 0, built once at class load from fractions passed to
     * createRectFWithCenterPoint; the last two arguments are equal, which gives a square slot.
     */
    public static final RectF leftComplicationBounds = ComplicationUtil.createRectFWithCenterPoint(0.17621145f, 0.51762116f, 0.26431718f, 0.26431718f);

    @Override
    public Digital11Engine onCreateEngine() {
        return new Digital11Engine();
    }

    public final class Digital11Engine extends GLWatchFaceService.Engine {

        public Digital11Engine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            // The same singleton is given to the engine here and enabled below, so the engine and
            // the config activity act on one face object.
            setWatchFace(Digital11WatchFace.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(EADigital11WatchFaceService.this)
                    .setStatusBarGravity(Gravity.TOP)
                    .setAcceptsTapEvents(true)
                    .build());
            setFramesPerSecond(12);

            Digital11WatchFace.getInstance().setRenderEnable(true);
        }

        @Override
        public void onVisible(boolean visible) {
            super.onVisible(visible);

            // Copies the engine's visibility onto the shared face object after the base class has
            // handled the event.
            Digital11WatchFace.getInstance().setVisible(visible);
        }

        @Override
        public void createAndBuildComplications(Context context) {
            // The accent colour is read only once, here, so the slot's text, icon and title
            // colours reflect the accent in effect when the list is built.
            float[] colorRgba = Digital11WatchFace.getInstance().accentStyle.getColorRgba();
            // Id 0 has to match the id used in setDefaultProvider and in getComplication(0); the
            // heart-rate default uses the short-text type, which is one of the three types in
            // complicationTypes.
            complicationList = new ComplicationList(context, this)
                    .addComplication(0, complicationTypes, leftComplicationBounds)
                    .setComplicationsTextColor(colorRgba)
                    .setComplicationsIconColor(colorRgba)
                    .setComplicationsTitleColor(colorRgba)
                    .setDefaultProvider(0, new ComponentName(context, HeartRateComplicationService.class), ComplicationData.TYPE_SHORT_TEXT)
                    .build();
        }

        @Override
        public void attachComplicationRenderers(Context context) {

            // Only the short-text renderer is tuned. The three-line settings give the icon, top
            // text and bottom text rising y fractions of 0.2625, 0.69375 and 0.825. Both text
            // lines are capped at 0.70 of the width and 0.375 of the height.
            ComplicationRenderer complicationLeft = complicationList.getComplication(0);
            complicationLeft.getShortTextRenderer()
                    .setTitleFont(context, "common/fonts/Roboto-Regular.ttf")
                    .setTextFont(context, "common/fonts/Roboto-Regular.ttf")
                    .setIconMaxWidthPercent(1f)
                    .setIconMaxHeightPercent(0.375f)
                    .setThreeLineIconMaxWidthPercent(0.6f)
                    .setThreeLineIconMaxHeightPercent(0.29166666f)
                    .setThreeLineIconPosYPercent(0.2625f)
                    .setThreeLineTopTextMaxWidthPercent(0.70f)
                    .setThreeLineTopTextMaxHeightPercent(0.375f)
                    .setThreeLineTopTextYPercent(0.69375f)
                    .setThreeLineBottomTextMaxWidthPercent(0.70f)
                    .setThreeLineBottomTextMaxHeightPercent(0.375f)
                    .setThreeLineBottomTextYPercent(0.82500005f)
                    .build();
        }

        @Override
        public boolean hasComplications() {
            return true;
        }
    }
}
