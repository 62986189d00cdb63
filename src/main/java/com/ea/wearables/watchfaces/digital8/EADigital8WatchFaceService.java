/*
 * Runs a GL-drawn digital watch face: each engine binds the shared Digital8WatchFace singleton,
 * sets the face style and a 24 fps frame rate, and sends one broadcast to HeartRateToggleReceiver
 * when it is created. Taps pass through the base engine first and then to the face. Four
 * short-text complication slots with ids 5, 8, 7 and 10 are registered with default providers in
 * createAndBuildComplications. attachComplicationRenderers styles those same slots through the
 * inherited complicationList field, so it depends on the list already having been built.
 */
package com.ea.wearables.watchfaces.digital8;

import app.watchface.util.AppComponent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.SystemProviders;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.digital8.Digital8WatchFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.provider.ActivityProviderService;
import com.solrerio.wearables.hrm.engine.HeartRateToggleReceiver;

public class EADigital8WatchFaceService extends GLWatchFaceService {
  /**
   * Every slot is registered with this array, so each one accepts only short-text data.
   */
  public final int[] supportedTypes = new int[]{
      ComplicationData.TYPE_SHORT_TEXT
  };

  @Override
  public Digital8Engine onCreateEngine() {
    return new Digital8Engine();
  }

  private class Digital8Engine extends GLWatchFaceService.Engine {
    @Override
    public void onCreate(SurfaceHolder holder) {
      super.onCreate(holder);
      setWatchFace(Digital8WatchFace.getInstance());
      setWatchFaceStyle(new WatchFaceStyle.Builder(EADigital8WatchFaceService.this)
          .setStatusBarGravity(Gravity.CENTER)
          .setAcceptsTapEvents(true)
          .build());
      // The face is redrawn 24 times a second while the engine runs.
      setFramesPerSecond(24);

      // Notify the heart rate toggle receiver
      Intent broadcastIntent = new Intent(EADigital8WatchFaceService.this, HeartRateToggleReceiver.class);
      // An explicit intent addressed to the receiver class, with no action or extras, sent once
      // for each engine creation.
      EADigital8WatchFaceService.this.sendBroadcast(broadcastIntent);
    }

    @Override
    public void onTapCommand(int tapType, int x, int y, long eventTime) {
      // The base engine sees the tap first; the face then gets the tap type and coordinates, but
      // not the event time.
      super.onTapCommand(tapType, x, y, eventTime);
      Digital8WatchFace.getInstance().onTap(tapType, x, y);
    }

    @Override
    public void attachComplicationRenderers(Context context) {
      // The same bold all-caps title font and short-text style go on each of the four slots; the
      // ids here must match those registered in createAndBuildComplications, or getComplication is
      // asked for a slot that was never added.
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
      // Across the four rects only the first two arguments change (0.145 or 0.841, then 0.370 or
      // 0.626), while the last two are 0.2247 for all of them, so the slots share one size and
      // differ only in placement.
      RectF leftTopComplicationRectF = ComplicationUtil.createRectFWithCenterPoint(0.14537445f, 0.37004405f, 0.2246696f, 0.2246696f);
      RectF leftBottomComplicationRectF = ComplicationUtil.createRectFWithCenterPoint(0.14537445f, 0.6255507f, 0.2246696f, 0.2246696f);
      RectF rightTopComplicationRectF = ComplicationUtil.createRectFWithCenterPoint(0.8414097f, 0.37004405f, 0.2246696f, 0.2246696f);
      RectF rightBottomComplicationRectF = ComplicationUtil.createRectFWithCenterPoint(0.8414097f, 0.6255507f, 0.2246696f, 0.2246696f);

      // Assigns the inherited complicationList that attachComplicationRenderers reads. The ids are
      // not contiguous and each default is tied to its id, not to its order: 5 gets battery, 8
      // gets the unread count, 7 gets the date, and 10 uses setDefaultProvider because its default
      // is this app's own ActivityProviderService and not a system provider.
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
      // Always true, telling the base engine that this face has complication slots.
      return true;
    }
  }
}
