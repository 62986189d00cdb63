/*
 * Configuration screen for the Digital8 face, with two rows: an accent-colour picker and a save
 * action. The icon, label and click for each row are all chosen from getItemId(position), so the
 * three methods must agree on ids 0 and 1. The picker row opens EAItemPickerActivity with the
 * accent options from a StyleCatalog that onCreate creates. The save row is guarded by
 * isSavingLook, which onActivityResult clears.
 */
package com.ea.wearables.watchfaces.digital8;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.util.StyleElementFactory;
import app.watchface.digital8.Digital8WatchFace;
import app.watchface.digital8.StyleCatalog;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public class EADigital8WearableConfigActivity extends WearableConfigActivity {
  //region VARIABLES
  public static final String TAG = EADigital8WearableConfigActivity.class.getSimpleName();
    /**
     * Null until onCreate runs; onItemClicked dereferences it for the picker row.
     */
    public StyleCatalog styleProvider;
  //endregion

  //region getWatchFace related methods
  @Override public GLWatchFace getWatchFace() {
    return Digital8WatchFace.getInstance();
  }

  @Override public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
    return EADigital8WatchFaceService.class;
  }

  //endregion

  //region WearableConfigActivity related methods
  // Item 0: accent color, item 1: save face
  @Override public int getItemCount() {
    // This count must match the ids handled in getIcon, getLabel and onItemClicked.
    return 2;
  }

  @Override public Drawable getIcon(int position) {
    // Ids other than 0 and 1 fall through and get a null icon.
    int id = getItemId(position);

    if (id == 0) {
      // The accent row shows the thumbnail of the face's dialElement.
      return Digital8WatchFace.getInstance().dialElement.getThumbnailImage(this);
    } else if (id == 1) {
      return getDrawable(R.mipmap.app_icon);
    }

    return null;
  }

  @Override public String getLabel(int position) {
    int stringId;

    int id = getItemId(position);

    if (id == 0) {
      stringId = com.solrerio.common.R.string.accent_color;
    } else if (id == 1) {
      stringId = com.solrerio.common.R.string.save_face;
    } else {
      // An unknown id returns null without calling getString.
      return null;
    }

    return getString(stringId);
  }

  @Override public void onItemClicked(int position) {
    int id = getItemId(position);

    if (id == 0) {
      // The "type" extra and the getStyleList key are the same string, so the picker gets the
      // option list for the category it is told to edit.
      Intent intent = StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EA_Digital8");
      intent.putExtra("type", "accent_colorable");
      intent.putExtra("options", styleProvider.getStyleList("accent_colorable"));
      startActivity(intent);
    } else if (id == 1) {
      // A second tap while a save is pending is ignored.
      if (isSavingLook == true) {
        return;
      }
      isSavingLook = true;
      // The return value replaces the flag. If it is false, the guard is released at once; if it
      // is true, the guard stays set until onActivityResult resets it.
      isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EA_Digital8");
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Any result clears the guard, whatever its requestCode, and the codes are then passed on to
    // openMyLook.
    isSavingLook = false;
    DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
  }

  //endregion
  //region WearableConfigActivity override
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created only after super.onCreate has returned.
    this.styleProvider = new StyleCatalog();
  }

  //endregion
}
