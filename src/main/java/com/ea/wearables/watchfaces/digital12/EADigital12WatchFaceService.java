/*
 * Supplies the Wear OS watch-face service for the Digital12 face. Its engine binds the shared
 * DigitalDial singleton, sets the system style, and turns the dial's animation on or off in
 * response to ambient and visibility events. Three complication slots are declared: ids 5 and 7
 * take ranged values on the left and right, with battery and an activity provider as defaults, and
 * id 3 takes short text at the bottom. Their bounds are held in static fields and read through
 * ComplicationRegions. createAndBuildComplications assigns complicationList, and
 * attachComplicationRenderers then reads it to give slot 3 its own text renderer and colours.
 */
package com.ea.wearables.watchfaces.digital12;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.SystemProviders;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.dial.digital.DigitalDial;
import app.watchface.dial.digital.EmptyShortTextRenderer;
import app.watchface.dial.digital.WatchStyles;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.Favor;
import com.solrerio.common.complication.provider.ActivityProviderService;
import com.solrerio.common.complication.renderer.BaseShortTextRenderer;
import com.solrerio.common.complication.renderer.ComplicationRenderer;

public final class EADigital12WatchFaceService extends GLWatchFaceService {

    /**
     * A single shared instance that holds no state of its own; it only hands back the static
     * bounds below.
     */
    public static final ComplicationRegions regions = new ComplicationRegions();
    public static final int[] sideComplicationTypes = {ComplicationData.TYPE_RANGED_VALUE};
    public static final int[] bottomComplicationTypes = {ComplicationData.TYPE_SHORT_TEXT};
    /**
     * Each set of bounds is made of fractions passed to createRectFWithCenterPoint and is built
     * once at class load.
     */
    public static final RectF bottomComplicationBounds = ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.92511016f, 0.33480176f, 0.11013216f);
    /**
     * Left and right share a y of 0.25 and a size of 0.13215859. Their x values of 0.25 and 0.75
     * sit equally either side of 0.5, so the two side slots mirror each other.
     */
    public static final RectF leftComplicationBounds = ComplicationUtil.createRectFWithCenterPoint(0.25f, 0.25f, 0.13215859f, 0.13215859f);
    public static final RectF rightComplicationBounds = ComplicationUtil.createRectFWithCenterPoint(0.75f, 0.25f, 0.13215859f, 0.13215859f);

    @Override
    public Digital12Engine onCreateEngine() {
        return new Digital12Engine();
    }

    /**
     * Each getter returns the static RectF itself, not a copy, so changing a returned rectangle
     * changes the bounds for every caller.
     */
    public static final class ComplicationRegions {

        public final RectF getLeftBounds() {
            return leftComplicationBounds;
        }

        public final RectF getRightBounds() {
            return rightComplicationBounds;
        }

        public final RectF getBottomBounds() {
            return bottomComplicationBounds;
        }
    }

    public final class Digital12Engine extends GLWatchFaceService.Engine {

        public Digital12Engine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            setWatchFace(DigitalDial.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(EADigital12WatchFaceService.this)
                    .setStatusBarGravity(Gravity.TOP)
                    .setAcceptsTapEvents(true)
                    .build());
            DigitalDial.getInstance().setRenderEnable(true);
        }

        @Override
        public boolean hasComplications() {
            return true;
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            // This method and onVisible both write the same animating flag, so the later event
            // decides it. Leaving ambient mode turns animation on even while the face is hidden,
            // until onVisible reports otherwise.
            DigitalDial.getInstance().setAnimating(!inAmbientMode);
        }

        @Override
        public void onVisible(boolean visible) {
            super.onVisible(visible);
            DigitalDial.getInstance().setAnimating(visible);
        }

        @Override
        public void createAndBuildComplications(Context context) {
            // The ids 5, 7 and 3 given to addComplication have to match the ids in the
            // default-provider calls and in getComplication(3) below. Each default's type is one
            // that its slot accepts.
            complicationList = new ComplicationList(context, this)
                    .addComplication(5, sideComplicationTypes, regions.getLeftBounds())
                    .addComplication(7, sideComplicationTypes, regions.getRightBounds())
                    .addComplication(3, bottomComplicationTypes, regions.getBottomBounds())
                    .setDefaultSystemProvider(5, SystemProviders.WATCH_BATTERY, ComplicationData.TYPE_RANGED_VALUE)
                    .setDefaultProvider(7, new ComponentName(getApplicationContext(), ActivityProviderService.class), ComplicationData.TYPE_RANGED_VALUE)
                    .setDefaultSystemProvider(3, 9, ComplicationData.TYPE_SHORT_TEXT)
                    .build();
        }

        @Override
        public void attachComplicationRenderers(Context context) {
            // Only slot 3 gets a custom renderer here; nothing in this method changes slots 5 and
            // 7. Title and text use the same bold font, and FAVOR_TITLE is set on the renderer.
            BaseShortTextRenderer baseShortTextRenderer = new EmptyShortTextRenderer();
            baseShortTextRenderer.setTextFont(context, "ea_digital12/font/RobotoSlab-Bold.ttf");
            baseShortTextRenderer.setTitleFont(context, "ea_digital12/font/RobotoSlab-Bold.ttf");
            baseShortTextRenderer.setFavor(Favor.FAVOR_TITLE);

            // Colours come from the default accent colour, not the accent the user has selected.
            complicationList.getComplication(3).setComplicationColors(WatchStyles.companion.getDefaultBlueDark().getColorRgba());
            ComplicationRenderer complication = complicationList.getComplication(3);
            complication.setShortTextRenderer(baseShortTextRenderer);
        }
    }
}
