/*
 * Backs the Briderio2 settings screen with eight items, mapping each item id to an icon, a label
 * and a click action. Ids 0–6 show a thumbnail from one style field of the briderio2
 * BriderioWatchFace singleton. Clicking one opens EAItemPickerActivity with a style type and the
 * options BriderioStyleCatalog lists for it. Id 7 shows the app icon and saves the current look
 * under "EA_Briderio2". The isSavingLook flag blocks repeat saves until onActivityResult clears it
 * and hands the result codes to DatastoreUtil.openMyLook.
 */
package com.ea.wearables.watchfaces.briderio2;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.util.StyleElementFactory;
import app.watchface.briderio2.BriderioStyleCatalog;
import app.watchface.briderio2.BriderioWatchFace;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.ItemPickerActivity;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

/**
 * The EABriderio2 configuration activity.
 */
public class EABriderio2WearableConfigActivity
    extends WearableConfigActivity {

  public static final String TAG = "EADressy2WearableConfigActivity";
  /**
   * Created in onCreate and null before it; each picker click reads it for the options extra.
   */
  public BriderioStyleCatalog styleHelper;

  @Override
  public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
    return EABriderio2WatchFaceService.class;
  }

  @Override
  public GLWatchFace getWatchFace() {
    return BriderioWatchFace.getInstance();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    styleHelper = new BriderioStyleCatalog(this);
  }

  @Override
  public Drawable getIcon(int position) {
    // Switches on the item id rather than the position; any id outside 0–7 falls through to null.
    int itemId = getItemId(position);
    switch (itemId) {
      case 0:
        return BriderioWatchFace.getInstance().indexStyle.getThumbnailImage(this);
      case 1:
        return BriderioWatchFace.getInstance().indexColor.getThumbnailImage(this);
      case 2:
        // Item 2 shows the dorroVo thumbnail, getLabel names it dial_style, and onItemClicked
        // opens the dial_styleable picker. The three switches must stay aligned id by id.
        return BriderioWatchFace.getInstance().dorroVo.getThumbnailImage(this);
      case 3:
        return BriderioWatchFace.getInstance().dialColor.getThumbnailImage(this);
      case 4:
        return BriderioWatchFace.getInstance().handColor.getThumbnailImage(this);
      case 5:
        return BriderioWatchFace.getInstance().accentColor.getThumbnailImage(this);
      case 6:
        return BriderioWatchFace.getInstance().dateColor.getThumbnailImage(this);
      case 7:
        return getDrawable(R.mipmap.app_icon);
    }
    return null;
  }

  @Override
  public String getLabel(int position) {
    // 0 means no label, so an id outside 0–7 returns null without calling getString.
    int label = 0;
    int itemId = getItemId(position);
    switch (itemId) {
      case 0:
        label = com.solrerio.common.R.string.index_style;
        break;
      case 1:
        label = com.solrerio.common.R.string.index_color;
        break;
      case 2:
        label = com.solrerio.common.R.string.dial_style;
        break;
      case 3:
        label = com.solrerio.common.R.string.dial_color;
        break;
      case 4:
        label = com.solrerio.common.R.string.hand_color;
        break;
      case 5:
        label = com.solrerio.common.R.string.accent_color;
        break;
      case 6:
        label = com.solrerio.common.R.string.date_color;
        break;
      case 7:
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
    // Eight items, matching ids 0–7 in getIcon, getLabel and onItemClicked; adding one means
    // extending all three switches.
    return 8;
  }

  @Override
  public void onItemClicked(int position) {

    int itemId = getItemId(position);
    switch (itemId) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6: {
        // One intent tagged "EA_Briderio2" serves all seven style items; the inner switch only
        // picks the type and its option list. For example, id 3 sends dial_colorable with
        // styleHelper.getStyleList("dial_colorable").
        Intent intent = StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EA_Briderio2");
        switch (itemId) {
          case 0: {
            String type = "index_styleable";
            intent.putExtra("type", type);
            intent.putExtra("options", styleHelper.getStyleList(type));
          }
          break;
          case 1: {
            String type = "index_colorable";
            intent.putExtra("type", type);
            intent.putExtra("options", styleHelper.getStyleList(type));
          }
          break;
          case 2: {
            String type = "dial_styleable";
            intent.putExtra("type", type);
            intent.putExtra("options", styleHelper.getStyleList(type));
          }
          break;
          case 3: {
            String type = "dial_colorable";
            intent.putExtra("type", type);
            intent.putExtra("options", styleHelper.getStyleList(type));
          }
          break;
          case 4: {
            String type = "hand_colorable";
            intent.putExtra("type", type);
            intent.putExtra("options", styleHelper.getStyleList(type));
          }
          break;
          case 5: {
            String type = "accent_colorable";
            intent.putExtra("type", type);
            intent.putExtra("options", styleHelper.getStyleList(type));
          }
          break;
          case 6: {
            String type = "date_colorable";
            intent.putExtra("type", type);
            intent.putExtra("options", styleHelper.getStyleList(type));
            // Only the date item sets a mode extra. It is sent as the int ordinal of
            // PreviewMode.RIGHT, so reordering that enum changes the number the picker receives.
            intent.putExtra("mode", ItemPickerActivity.PreviewMode.RIGHT.ordinal());
          }
          break;
        }
        startActivity(intent);
      }
      break;
      case 7: {
        // A save is already in progress.
        if (isSavingLook) {
          return;
        }
        isSavingLook = true;
        // The flag is true during the call and afterwards holds the value saveWatchFace returns.
        isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EA_Briderio2");
      }
      break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The save guard is reset for every returned result, so a later save click is accepted again
    // once openMyLook has the codes.
    isSavingLook = false;
    DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
  }
}
