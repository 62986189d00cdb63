/*
 * Runs the second tactical sport face as a GL watch face service, with drawing handed to the
 * TacticalSportFace getInstance() object at 12 frames per second. The engine manages four
 * short-text complication slots. createAndBuildComplications registers every slot before assigning
 * defaults. It also reads the face's accent color to set the complication text color.
 * attachComplicationRenderers then styles all four renderers, so it depends on that list being
 * built first. onComplicationDataUpdate stores each update with the current time and requests a
 * redraw.
 */
package com.ea.wearables.watchfaces.tacticalsport2;

import app.watchface.util.AppComponent;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.SystemProviders;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.tacticalsport2.TacticalSportFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.provider.ActivityProviderService;
import com.solrerio.common.system.SystemProperty;

public final class EATacticalSport2WatchFaceService extends GLWatchFaceService {

    private static final int COMPLICATION_LEFT = 0;
    private static final int COMPLICATION_RIGHT = 1;
    private static final int COMPLICATION_TOP = 2;
    private static final int COMPLICATION_BOTTOM = 3;

    // Supported complication data types
    public static final int[] complicationIds = {3, 7, 6};

    @Override
    public TacticalSport2Engine onCreateEngine() {
        return new TacticalSport2Engine();
    }

    public final class TacticalSport2Engine extends Engine {

        @Override
        public boolean hasComplications() {
            return true;
        }

        @Override
        public void onComplicationDataUpdate(int complicationId, ComplicationData complicationData) {
            // Each update is stamped with the wall-clock time and stored, then invalidate() asks
            // for a redraw.
            long time = System.currentTimeMillis();
            complicationList.updateSingleComplication(complicationId, complicationData, time);
            invalidate();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // This same getInstance() object is read for the accent color when complications are
            // built, and by the config activity.
            setWatchFace(TacticalSportFace.getInstance());
            setWatchFaceStyle((new WatchFaceStyle.Builder(EATacticalSport2WatchFaceService.this)).setStatusBarGravity(Gravity.TOP).setAcceptsTapEvents(true).build());
            // The frame rate here is 12 per second, against 1 in the first face's service.
            setFramesPerSecond(12);
            TacticalSportFace.getInstance().setRenderEnable(true);
        }

        @Override
        public void createAndBuildComplications(Context context) {

            // Four squares of side 0.33480176. 0.23127754 + 0.7687225 is about 1, so top and
            // bottom mirror each other about 0.5, as do left and right.
            RectF topRectf = ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.23127754f, 0.33480176f, 0.33480176f);
            RectF bottomRectf = ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.7687225f, 0.33480176f, 0.33480176f);
            RectF leftRectf = ComplicationUtil.createRectFWithCenterPoint(0.23127754f, 0.5f, 0.33480176f, 0.33480176f);
            RectF rightRectf = ComplicationUtil.createRectFWithCenterPoint(0.7687225f, 0.5f, 0.33480176f, 0.33480176f);

            // All four ids, 0 to 3, are added before any default is set, since the default calls
            // below address these ids.
            complicationList = new ComplicationList(context, this)
                    .addComplication(COMPLICATION_TOP, complicationIds, topRectf)

                    .addComplication(COMPLICATION_BOTTOM, complicationIds, bottomRectf)

                    .addComplication(COMPLICATION_RIGHT, complicationIds, rightRectf)

                    .addComplication(COMPLICATION_LEFT, complicationIds, leftRectf);

            // The RIGHT default depends on isChinaLE: true gives the system date provider, false
            // gives ComplicationUtil.googleWeatherProvider(). Both ask for short text.
            if (SystemProperty.getInstance().isChinaLE(context)) {
                complicationList.setDefaultSystemProvider(COMPLICATION_RIGHT, SystemProviders.DATE, ComplicationData.TYPE_SHORT_TEXT);
            } else {
                complicationList.setDefaultProvider(COMPLICATION_RIGHT,
                        ComplicationUtil.googleWeatherProvider(),
                        ComplicationData.TYPE_SHORT_TEXT);
            }
            // The accent color is read once here, so the complication text color is the accent
            // that was current when the list was built. build() ends the chain after every default
            // and the color are set.
            complicationList.setDefaultSystemProvider(COMPLICATION_LEFT, SystemProviders.WATCH_BATTERY, ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultProvider(COMPLICATION_BOTTOM,
                            new ComponentName(getApplicationContext(), ActivityProviderService.class),
                            ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultSystemProvider(COMPLICATION_TOP, 16, ComplicationData.TYPE_SHORT_TEXT)

                    // this is complication text color
                    .setComplicationsTextAndTitleIconColor(TacticalSportFace.getInstance().getAccentColor().getColorRgba())
                    .build();
        }

        @Override
        public void attachComplicationRenderers(Context context) {
            // All four slots are styled here, TOP included. The shared style goes on first and the
            // bold Roboto fonts after it. Each id must already be in complicationList from
            // createAndBuildComplications.
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(COMPLICATION_TOP).getShortTextRenderer(), false);
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(COMPLICATION_RIGHT).getShortTextRenderer(), false);
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(COMPLICATION_LEFT).getShortTextRenderer(), false);
            AppComponent.applyShortTextStyle(context, complicationList.getComplication(COMPLICATION_BOTTOM).getShortTextRenderer(), false);


            complicationList.getComplication(COMPLICATION_RIGHT).getShortTextRenderer()
                    .setTitleFont(context, "common/fonts/Roboto-Bold.ttf")
                    .setTextFont(context, "common/fonts/Roboto-Bold.ttf");
            complicationList.getComplication(COMPLICATION_LEFT).getShortTextRenderer()
                    .setTitleFont(context, "common/fonts/Roboto-Bold.ttf")
                    .setTextFont(context, "common/fonts/Roboto-Bold.ttf");
            complicationList.getComplication(COMPLICATION_BOTTOM).getShortTextRenderer()
                    .setTitleFont(context, "common/fonts/Roboto-Bold.ttf")
                    .setTextFont(context, "common/fonts/Roboto-Bold.ttf");
            complicationList.getComplication(COMPLICATION_TOP).getShortTextRenderer()
                    .setTitleFont(context, "common/fonts/Roboto-Bold.ttf")
                    .setTextFont(context, "common/fonts/Roboto-Bold.ttf");

        }
    }

}
