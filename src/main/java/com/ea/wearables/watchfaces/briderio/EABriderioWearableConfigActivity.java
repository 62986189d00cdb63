/*
 * Backs the Briderio settings screen with five items, mapping each item id to an icon, a label and
 * a click action. Ids 0–3 show the current thumbnail of one style field on the shared
 * BriderioWatchFace singleton. Clicking one of them opens EAItemPickerActivity with a style type
 * and the options BriderioStyles lists for that type. Id 4 shows the app icon and saves the
 * current look under "EA_Briderio". The isSavingLook flag blocks repeat saves until
 * onActivityResult clears it and passes the result codes on to DatastoreUtil.openMyLook.
 */
package com.ea.wearables.watchfaces.briderio;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.util.StyleElementFactory;
import app.briderio.BriderioStyles;
import app.briderio.BriderioWatchFace;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

/**
 * The EABriderio configuration activity.
 */
public class EABriderioWearableConfigActivity
    extends WearableConfigActivity {

  public static final String TAG = "EABriderioWearableConfigActivity";
  /**
   * Created in onCreate and null before it; every picker click reads it to build the options
   * extra.
   */
  public BriderioStyles         styleHelper;

  @Override
  public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
    return EABriderioWatchFaceService.class;
  }

  @Override
  public GLWatchFace getWatchFace() {
    return BriderioWatchFace.getInstance();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    styleHelper = new BriderioStyles(this);
  }

  @Override
  public Drawable getIcon(int position) {
    // Positions are turned into item ids first, so the switch works on ids, not list positions; an
    // id outside 0–4 falls through to null.
    int itemId = getItemId(position);
    switch (itemId) {
      case 0:
        return BriderioWatchFace.getInstance().indexStyle.getThumbnailImage(this);
      case 1:
        return BriderioWatchFace.getInstance().dialColor.getThumbnailImage(this);
      case 2:
        return BriderioWatchFace.getInstance().handColor.getThumbnailImage(this);
      case 3:
        return BriderioWatchFace.getInstance().accentColor.getThumbnailImage(this);
      case 4:
        return getDrawable(R.mipmap.app_icon);
    }
    return null;
  }

  @Override
  public String getLabel(int position) {
    // 0 means no label. Any id outside 0–4 leaves it at 0, so the method returns null instead of
    // calling getString.
    int label = 0;
    int itemId = getItemId(position);
    switch (itemId) {
      case 0:
        label = com.solrerio.common.R.string.index_style;
        break;
      case 1:
        label = com.solrerio.common.R.string.dial_color;
        break;
      case 2:
        label = com.solrerio.common.R.string.hand_color;
        break;
      case 3:
        label = com.solrerio.common.R.string.accent_color;
        break;
      case 4:
        label = com.solrerio.common.R.string.save_face;
        break;
    }
    if (label != 0) {
      return getString(label);
    }
    return null;
  }

  @Override
  public int getItemCount() {
    // Five items, matching the ids 0–4 handled by getIcon, getLabel and onItemClicked.
    return 5;
  }

  @Override
  public void onItemClicked(int position) {

    int itemId = getItemId(position);
    switch (itemId) {
      case 0:
      case 1:
      case 2:
      case 3: {
        // One intent, tagged with watchface "EA_Briderio", serves all four style items; the inner
        // switch only adds the type and its option list. For example, id 1 sends type
        // dial_colorable with styleHelper.getStyleList("dial_colorable").
        Intent intent = StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EA_Briderio");
        switch (itemId) {
          case 0: {
            String type = "index_styleable";
            intent.putExtra("type", type);
            intent.putExtra("options", styleHelper.getStyleList(type));
          }
          break;
          case 1: {
            String type = "dial_colorable";
            intent.putExtra("type", type);
            intent.putExtra("options", styleHelper.getStyleList(type));
          }
          break;
          case 2: {
            String type = "hand_colorable";
            intent.putExtra("type", type);
            intent.putExtra("options", styleHelper.getStyleList(type));
          }
          break;
          case 3: {
            String type = "accent_colorable";
            intent.putExtra("type", type);
            intent.putExtra("options", styleHelper.getStyleList(type));
          }
          break;
        }
        startActivity(intent);
      }
      break;
      case 4: {
        // A save is already in progress.
        if (isSavingLook) {
          return;
        }
        isSavingLook = true;
        // The flag is set before the call, so it is already true while the call runs; afterwards
        // it holds whatever saveWatchFace returns.
        isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EA_Briderio");
      }
      break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The save guard is cleared for any returned result, before openMyLook receives the request
    // and result codes.
    isSavingLook = false;
    DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
  }
}
