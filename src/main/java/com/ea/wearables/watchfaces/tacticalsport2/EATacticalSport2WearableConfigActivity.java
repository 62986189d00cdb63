/*
 * Builds the two-row settings list for the second tactical sport face: an accent color picker and
 * a save-look action. getItemId maps each position to a row id. The accent row opens
 * EATacticalSport2's picker with a fresh AccentColorStyles list. Every other id falls to the save
 * path, which the inherited isSavingLook flag guards until onActivityResult clears it.
 */
package com.ea.wearables.watchfaces.tacticalsport2;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import app.watchface.tacticalsport2.AccentColorStyles;
import app.watchface.tacticalsport2.TacticalSportFace;
import com.solrerio.common.util.StyleElementFactory;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public final class EATacticalSport2WearableConfigActivity extends WearableConfigActivity {

    /**
     * getItemCount returns 2 to match these two ids.
     */
    private static final int ITEM_ACCENT_COLOR = 0;
    private static final int ITEM_SAVE_LOOK = 1;

    @Override
    public String getLabel(int position) {
        int resId;
        switch (getItemId(position)) {
            case ITEM_ACCENT_COLOR:
                resId = com.solrerio.common.R.string.accent_color;
                break;
            case ITEM_SAVE_LOOK:
            // Any id other than ITEM_ACCENT_COLOR, including an unexpected one, gets the save
            // label.
            default:
                resId = com.solrerio.common.R.string.save_face;
        }
        return getString(resId);
    }

    @Override
    public Drawable getIcon(int position) {
        // The literal 0 equals ITEM_ACCENT_COLOR. Every other id shows the app icon.
        return getItemId(position) == 0 ?
                TacticalSportFace.getInstance().getAccentColor().getThumbnailImage(this)
                : getDrawable(R.mipmap.app_icon);
    }

    @Override
    public boolean shouldUpdateComplicationsBound() {
        // Returns true here, while the first face's activity leaves this to the base class. This
        // face's service colors complication text from the accent color.
        return true;
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return EATacticalSport2WatchFaceService.class;
    }

    @Override
    public GLWatchFace getWatchFace() {
        return TacticalSportFace.getInstance();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isSavingLook = false;
        DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
    }

    @Override
    public void onItemClicked(final int position) {
        switch (getItemId(position)) {
            case ITEM_ACCENT_COLOR:
                // "EATacticalSport2" has no underscore and must match the name passed to saveWatchFace
                // below.
                Intent intent = StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EATacticalSport2");
                intent.putExtra("type", "accent_colorable");
                // A new AccentColorStyles is built on every tap to supply the option list.
                intent.putExtra("options", (new AccentColorStyles()).getStyleList("accent_colorable"));
                startActivity(intent);
                break;
            case ITEM_SAVE_LOOK:
            // The default branch shares the save path, so an unknown id also starts a save. Repeat
            // taps return early until onActivityResult clears isSavingLook.
            default:
                if (isSavingLook) return;
                isSavingLook = AppComponent.saveWatchFace(this,
                        getApplicationContext(),
                        "EATacticalSport2");
                break;
        }
    }
}
