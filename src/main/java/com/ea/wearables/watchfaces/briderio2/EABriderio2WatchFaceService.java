/*
 * Runs the Briderio2 face as a GL watch face service. Its engine sets the face style and a rate of
 * one frame per second, then turns rendering on. It builds the same three complication slots,
 * rects and default providers as the Briderio service and styles both renderer types for each
 * slot. On each data update it marks only the singleton's index flag dirty, passes the data to the
 * complication list and requests a redraw.
 */
package com.ea.wearables.watchfaces.briderio2;

import app.watchface.util.AppComponent;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.SystemProviders;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.watchface.briderio2.BriderioWatchFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.provider.ActivityProviderService;

/**
 * Watch face service for the Briderio2 design, bound to the briderio2 BriderioWatchFace singleton.
 */
public class EABriderio2WatchFaceService
    extends GLWatchFaceService {

  static {
    EABriderio2WatchFaceService.class.getSimpleName();
  }

  @Override
  public Briderio2WatchFaceEngine onCreateEngine() {
    return new Briderio2WatchFaceEngine();
  }

  /**
   * The same four ids are handed to every slot in createAndBuildComplications.
   */
  public final int[] complicationIds = { 5, 3, 6, 7 };

  /**
   * Unlike the Briderio engine, this one does not override onAmbientModeChanged or onVisible, so
   * those calls go straight to the base engine.
   */
  private class Briderio2WatchFaceEngine
      extends GLWatchFaceService.Engine {


    @Override
    public void onCreate(SurfaceHolder holder) {
      super.onCreate(holder);

      // EABriderio2WearableConfigActivity.getWatchFace returns this same getInstance, so the
      // config screen edits the face this engine draws.
      setWatchFace(BriderioWatchFace.getInstance());
      setWatchFaceStyle(new WatchFaceStyle.Builder(EABriderio2WatchFaceService.this)
                            .setStatusBarGravity(Gravity.CENTER_VERTICAL)
                            .setAcceptsTapEvents(true)
                            .build());
      // One frame per second; data updates trigger their own redraw through invalidate.
      setFramesPerSecond(1);
      BriderioWatchFace.getInstance().setRenderEnable(true);
    }

    @Override
    public void createAndBuildComplications(final Context context) {
      // Left, bottom and right complication slots.
      RectF bounds2 = ComplicationUtil.createRectFWithCenterPoint(0.25110132f, 0.5f, 0.33039647f, 0.33039647f);

      RectF bounds = ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.7488987f, 0.33039647f, 0.33039647f);

      RectF bounds3 = ComplicationUtil.createRectFWithCenterPoint(0.7488987f, 0.5f, 0.33039647f, 0.33039647f);

      // Slot 0 is the right rect (centre x 0.7488987), slot 1 the bottom rect (centre y
      // 0.7488987), slot 2 the left rect (centre x 0.25110132). Slot 0 defaults to
      // ActivityProviderService as a ranged value, and slots 1 and 2 default to system providers
      // as short text.
      complicationList = new ComplicationList(context, this)
          .addComplication(0, complicationIds, bounds3)
          .addComplication(1, complicationIds, bounds)
          .addComplication(2, complicationIds, bounds2)

          .setDefaultSystemProvider(2, 5, ComplicationData.TYPE_SHORT_TEXT)
          .setDefaultSystemProvider(1, SystemProviders.UNREAD_NOTIFICATION_COUNT, ComplicationData.TYPE_SHORT_TEXT)
          .setDefaultProvider(0,
                              new ComponentName(getApplicationContext(), ActivityProviderService.class),
                              ComplicationData.TYPE_RANGED_VALUE)
          .build();
    }

    @Override
    public void onComplicationDataUpdate(int complicationId, ComplicationData data) {
      long timeNow = System.currentTimeMillis();

      // Only the index flag is set before the list takes the new data, and invalidate then asks
      // for a redraw right away.
      BriderioWatchFace.getInstance().indexDirty.set(true);
      complicationList.updateSingleComplication(complicationId, data, timeNow);
      invalidate();
    }

    @Override
    public boolean hasComplications() {
      return true;
    }

    @Override
    public void attachComplicationRenderers(Context context) {
      // Every slot gets both its short-text and ranged-value renderer styled, whatever type its
      // default provider was set to.
      AppComponent.applyShortTextStyle(context, complicationList.getComplication(0).getShortTextRenderer(), false);
      AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(0).getRangedValueRenderer());

      AppComponent.applyShortTextStyle(context, complicationList.getComplication(2).getShortTextRenderer(), false);
      AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(2).getRangedValueRenderer());

      AppComponent.applyShortTextStyle(context, complicationList.getComplication(1).getShortTextRenderer(), false);
      AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(1).getRangedValueRenderer());
    }
  }

}
