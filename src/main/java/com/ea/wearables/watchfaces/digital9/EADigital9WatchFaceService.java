/*
 * Runs a GL-drawn digital watch face that redraws once a second and forwards taps to the
 * Digital9WatchFace singleton's heart-rate tap handler. Animation is switched on and off from two
 * callbacks: onAmbientModeChanged sets it to the opposite of ambient mode, and onVisible sets it
 * to match visibility. Four complication slots, ids 5, 8, 7 and 10, accept short-text or
 * small-image data. Their defaults all request short text, and only their short-text renderers are
 * styled. attachComplicationRenderers reads the complicationList that createAndBuildComplications
 * assigns, so it depends on the list having been built first.
 */
package com.ea.wearables.watchfaces.digital9;

import app.watchface.util.AppComponent;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.SystemProviders;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import digital9.Digital9WatchFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.provider.ActivityProviderService;

public class EADigital9WatchFaceService extends GLWatchFaceService {
  /**
   * Each slot accepts both types listed here, but every default provider below asks for
   * TYPE_SHORT_TEXT.
   */
  public final int[] supportedTypes = new int[]{
      ComplicationData.TYPE_SHORT_TEXT,
      ComplicationData.TYPE_SMALL_IMAGE
  };

  @Override
  public Digital9Engine onCreateEngine() {
      return new Digital9Engine();
  }

  private class Digital9Engine extends GLWatchFaceService.Engine {
    @Override
    public void onCreate(SurfaceHolder holder) {
        super.onCreate(holder);
        setWatchFace(Digital9WatchFace.getInstance());
        setWatchFaceStyle(new WatchFaceStyle.Builder(EADigital9WatchFaceService.this)
              .setStatusBarGravity(Gravity.CENTER)
              .setAcceptsTapEvents(true)
              .build());

        // One frame per second. Motion on the face depends on the separate animating flag set
        // below.
        setFramesPerSecond(1);
    }

    @Override
    public void onTapCommand(int tapType, int x, int y, long eventTime) {
        super.onTapCommand(tapType, x, y, eventTime);
        // After base handling, the tap type and coordinates go to onHeartRateTap; the event time
        // is dropped.
        Digital9WatchFace.getInstance().onHeartRateTap(tapType, x, y);
    }

    @Override
    public void onAmbientModeChanged(boolean inAmbientMode) {
        super.onAmbientModeChanged(inAmbientMode);
        // Animation is off in ambient mode and back on when the watch leaves it.
        Digital9WatchFace.getInstance().setAnimating(!inAmbientMode);
    }

    @Override
    public void onVisible(boolean visible) {
        super.onVisible(visible);
        // This writes the same flag as onAmbientModeChanged, so the last callback wins. For
        // example, onVisible(true) arriving while still in ambient mode turns animating on.
        Digital9WatchFace.getInstance().setAnimating(visible);
    }

    @Override
    public void attachComplicationRenderers(Context context) {
        // Only the short-text renderer of each slot is styled; small-image data uses whatever the
        // renderer does by default. The ids here must match those registered in
        // createAndBuildComplications.
        AppComponent.applyShortTextStyle(context, complicationList.getComplication(5).getShortTextRenderer()
                .setTextTitleFont(context, "common/fonts/Roboto-Bold.ttf").setAllCaps(true), true);

        AppComponent.applyShortTextStyle(context, complicationList.getComplication(8).getShortTextRenderer()
                .setTextTitleFont(context, "common/fonts/Roboto-Bold.ttf").setAllCaps(true), true);

        AppComponent.applyShortTextStyle(context, complicationList.getComplication(7).getShortTextRenderer()
                .setTextTitleFont(context, "common/fonts/Roboto-Bold.ttf").setAllCaps(true), true);

        AppComponent.applyShortTextStyle(context, complicationList.getComplication(10).getShortTextRenderer()
                .setTextTitleFont(context, "common/fonts/Roboto-Bold.ttf").setAllCaps(true), true);
    }

    @Override
    public void createAndBuildComplications(Context context) {
      // All four rects take the same last two arguments, 0.2247. Only the first pair changes,
      // combining 0.145 or 0.841 with 0.370 or 0.626.
      RectF leftTopComplicationRectF = ComplicationUtil.createRectFWithCenterPoint(0.14537445f, 0.37004405f, 0.2246696f, 0.2246696f);
      RectF leftBottomComplicationRectF = ComplicationUtil.createRectFWithCenterPoint(0.14537445f, 0.6255507f, 0.2246696f, 0.2246696f);
      RectF rightTopComplicationRectF = ComplicationUtil.createRectFWithCenterPoint(0.8414097f, 0.37004405f, 0.2246696f, 0.2246696f);
      RectF rightBottomComplicationRectF = ComplicationUtil.createRectFWithCenterPoint(0.8414097f, 0.6255507f, 0.2246696f, 0.2246696f);

      // Assigns the inherited complicationList. Defaults are tied to slot ids: 5 is battery, 8 is
      // unread count, 7 is date, and 10 is this app's ActivityProviderService, set through
      // setDefaultProvider because it is not a system provider.
      complicationList = new ComplicationList(context, this)
          .addComplication(5, supportedTypes, leftTopComplicationRectF)
          .addComplication(8, supportedTypes, leftBottomComplicationRectF)
          .addComplication(7, supportedTypes, rightTopComplicationRectF)
          .addComplication(10, supportedTypes, rightBottomComplicationRectF)

          // Now add the default complications. These are the default that gets initially shown in the complication
          // slots
          .setDefaultSystemProvider(5,
              SystemProviders.WATCH_BATTERY,
              ComplicationData.TYPE_SHORT_TEXT)

          .setDefaultSystemProvider(8,
              SystemProviders.UNREAD_NOTIFICATION_COUNT,
              ComplicationData.TYPE_SHORT_TEXT)

          .setDefaultSystemProvider(7,
              SystemProviders.DATE,
              ComplicationData.TYPE_SHORT_TEXT)

          .setDefaultProvider(10,
              new ComponentName(context, ActivityProviderService.class),
              ComplicationData.TYPE_SHORT_TEXT)
          .build();
    }

    @Override
    public boolean hasComplications() {
        // Always true, so the base engine treats this face as having complication slots.
        return true;
    }
  }
}
