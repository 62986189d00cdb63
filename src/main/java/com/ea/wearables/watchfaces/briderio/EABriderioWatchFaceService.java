/*
 * Runs the Briderio face as a GL watch face service. Its engine binds the BriderioWatchFace
 * singleton, sets the face style and a rate of one frame per second, and turns rendering on. The
 * engine declares three complication slots, gives each a default provider, and styles both of its
 * renderers. On each complication update it marks the singleton's index and centre flags dirty,
 * hands the data to the complication list and requests a redraw. Visibility and ambient changes
 * reach the singleton's setAmbient before the base engine handles them.
 */
package com.ea.wearables.watchfaces.briderio;

import app.watchface.util.AppComponent;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.SystemProviders;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import app.briderio.BriderioWatchFace;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.provider.ActivityProviderService;

/**
 * Watch face service for the Briderio design; drawing and style state live in the shared
 * BriderioWatchFace singleton, which each engine binds to itself.
 */
public class EABriderioWatchFaceService
    extends GLWatchFaceService {

  static {
    EABriderioWatchFaceService.class.getSimpleName();
  }

  @Override
  public WatchFaceEngine onCreateEngine() {
    return new WatchFaceEngine();
  }

  /**
   * One array shared by all three slots: every addComplication call below receives this same
   * reference.
   */
  public final int[] complicationIds = { 5, 3, 6, 7 };

  private class WatchFaceEngine
      extends GLWatchFaceService.Engine {


    @Override
    public void onCreate(SurfaceHolder holder) {
      super.onCreate(holder);

      // Every engine binds the same getInstance that the config activity's getWatchFace returns,
      // so style choices made there act on this face.
      setWatchFace(BriderioWatchFace.getInstance());
      setWatchFaceStyle(new WatchFaceStyle.Builder(EABriderioWatchFaceService.this)
                            .setStatusBarGravity(Gravity.CENTER_VERTICAL)
                            .setAcceptsTapEvents(true)
                            .build());
      // One frame per second; complication updates do not wait for this tick, because
      // onComplicationDataUpdate calls invalidate.
      setFramesPerSecond(1);
      BriderioWatchFace.getInstance().setRenderEnable(true);
    }

    @Override
    public void onAmbientModeChanged(boolean inAmbientMode) {
      // The singleton receives the negated flag, and it is updated before super, so the base
      // engine handles the change after the face's state is already set.
      BriderioWatchFace.getInstance().setAmbient(!inAmbientMode);
      super.onAmbientModeChanged(inAmbientMode);
    }

    @Override
    public void onVisible(boolean visible) {
      // Here the flag is passed unchanged, so becoming visible and leaving ambient mode both end
      // in setAmbient(true).
      BriderioWatchFace.getInstance().setAmbient(visible);
      super.onVisible(visible);
    }

    @Override
    public void createAndBuildComplications(final Context context) {
      // Left, bottom and right complication slots.
      RectF bounds2 = ComplicationUtil.createRectFWithCenterPoint(0.25110132f, 0.5f, 0.33039647f, 0.33039647f);

      RectF bounds = ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.7488987f, 0.33039647f, 0.33039647f);

      RectF bounds3 = ComplicationUtil.createRectFWithCenterPoint(0.7488987f, 0.5f, 0.33039647f, 0.33039647f);

      // Slot 0 gets bounds3 (centre x 0.7488987), slot 1 gets bounds (centre y 0.7488987) and slot
      // 2 gets bounds2 (centre x 0.25110132). Since 0.25110132 + 0.7488987 = 1.0, slots 0 and 2
      // mirror each other about the middle. Slot 0 defaults to ActivityProviderService as a ranged
      // value, and slots 1 and 2 default to system providers as short text.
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

      // Both singleton flags are set before the list takes the new data. invalidate then asks for
      // a redraw right away.
      BriderioWatchFace.getInstance().indexDirty.set(true);
      BriderioWatchFace.getInstance().centerDirty.set(true);
      complicationList.updateSingleComplication(complicationId, data, timeNow);
      invalidate();
    }

    @Override
    public boolean hasComplications() {
      return true;
    }

    @Override
    public void attachComplicationRenderers(Context context) {
      // Each of the three slots gets both its short-text and ranged-value renderer styled,
      // whatever data type its default provider was set to.
      AppComponent.applyShortTextStyle(context, complicationList.getComplication(0).getShortTextRenderer(), false);
      AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(0).getRangedValueRenderer());

      AppComponent.applyShortTextStyle(context, complicationList.getComplication(2).getShortTextRenderer(), false);
      AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(2).getRangedValueRenderer());

      AppComponent.applyShortTextStyle(context, complicationList.getComplication(1).getShortTextRenderer(), false);
      AppComponent.applyDefaultRangedStyle(context, complicationList.getComplication(1).getRangedValueRenderer());
    }
  }

}
