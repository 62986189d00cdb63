/*
 * Configuration screen for the Digital9 face, with three rows: dial style, accent colour and save.
 * getIcon, getLabel and onItemClicked each work from getItemId(position) and must agree on ids 0
 * to 2. The two style rows share one path into EAItemPickerActivity, which is given options from
 * the Digital9Styles instance created in onCreate. The save row is guarded by isSavingLook until
 * onActivityResult clears it.
 */
package com.ea.wearables.watchfaces.digital9;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.util.StyleElementFactory;
import digital9.Digital9Styles;
import digital9.Digital9WatchFace;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public class EADigital9WearableConfigActivity extends WearableConfigActivity {
  //region VARIABLES
  public static final String TAG = EADigital9WearableConfigActivity.class.getSimpleName();
  /**
   * Null until onCreate runs; both picker rows read it in onItemClicked.
   */
  public Digital9Styles styleProvider;
  //endregion

  //region getWatchFace related methods
  @Override public GLWatchFace getWatchFace() {
    return Digital9WatchFace.getInstance();
  }

  @Override public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
    return EADigital9WatchFaceService.class;
  }

  //endregion

  //region WearableConfigActivity related methods
  // Item 0: dial style, item 1: accent color, item 2: save face
  @Override public int getItemCount() {
    // Must match the ids 0, 1 and 2 handled by the methods below.
    return 3;
  }

  @Override public Drawable getIcon(int position) {
    // Unhandled ids get a null icon.
    int id = getItemId(position);

    if (id == 0) {
      // The dial-style row uses the thumbnail of the face's dorroVo, and the accent row uses
      // accentColor's.
      return Digital9WatchFace.getInstance().dorroVo.getThumbnailImage(this);
    } else if (id == 1) {
      return Digital9WatchFace.getInstance().accentColor.getThumbnailImage(this);
    } else if (id == 2) {
      return getDrawable(R.mipmap.app_icon);
    }

    return null;
  }

  @Override public String getLabel(int position) {
    int stringId;

    int id = getItemId(position);

    if (id == 0) {
      stringId = com.solrerio.common.R.string.dial_style;
    } else if (id == 1) {
      stringId = com.solrerio.common.R.string.accent_color;
    } else if (id == 2) {
      stringId = com.solrerio.common.R.string.save_face;
    } else {
      // An unknown id returns null before any string lookup.
      return null;
    }

    return getString(stringId);
  }

  @Override public void onItemClicked(int position) {
    int id = getItemId(position);

    // Ids 0 and 1 differ only in the category string. For example, id 0 gives "dial_styleable",
    // which is sent as the "type" extra and also used as the getStyleList key.
    if (id == 0 || id == 1) {
        Intent intent = StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EA_Digital9");
        String Type = (id == 0) ? "dial_styleable" : "accent_colorable";
        intent.putExtra("type", Type);
        intent.putExtra("options", styleProvider.getStyleList(Type));
        startActivity(intent);
    } else if (id == 2) {
      // A second tap while a save is pending does nothing.
      if (isSavingLook == true) {
        return;
      }
      // The flag is raised before the save call, so it is already set while that call runs.
      isSavingLook = true;
      // saveWatchFace's return value decides whether the guard stays set until
      // onActivityResult clears it.
      isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EA_Digital9");
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Any activity result releases the save guard before the codes reach openMyLook.
    isSavingLook = false;
    DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
  }

  //endregion
  //region WearableConfigActivity override
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created after super.onCreate; the picker rows need it to be non-null.
    this.styleProvider = new Digital9Styles();
  }

  //endregion
}
