/*
 * Builds a two-entry settings list for the second digital face: id 0 picks the highlight color,
 * shown with the accent color label, and any other id saves the current face. Labels, icons and
 * clicks all branch on getItemId, with id 0 reading the Digital10WatchFace singleton's highlight
 * style element and every other id falling to the save entry. Saving is guarded by isSavingLook,
 * which onActivityResult clears before DatastoreUtil handles the result.
 */
package com.ea.wearables.watchfaces.digital10;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import app.watchface.digital.renderer.HighlightColorStyles;
import app.watchface.digital.renderer.Digital10WatchFace;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.StyleOptions;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public final class EADigital10WearableConfigActivity extends WearableConfigActivity {
    @Override
    public Drawable getIcon(int i) {
        Digital10WatchFace wf = Digital10WatchFace.getInstance();
        switch(getItemId(i)) {
            case 0:
                return wf.highlightStyleElement.getThumbnailImage(this);
            default:
                // Every id but 0 shows the app icon used for the save entry.
                return getDrawable(R.mipmap.app_icon);
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public String getLabel(int i) {
        // Id 0 gets the accent color label and every other id the save face label.
        return getString(getItemId(i) == 0 ? com.solrerio.common.R.string.accent_color : com.solrerio.common.R.string.save_face);
    }

    @Override
    public GLWatchFace getWatchFace() {
        return Digital10WatchFace.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return EADigital10WatchFaceService.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isSavingLook = false;
        DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
    }

    @Override
    public void onItemClicked(int i) {
        // The picker intent gets face key "EADigital10", type "highlight_colorable" and the
        // matching option list from HighlightColorStyles.
        StyleOptions styleOptions = new HighlightColorStyles();
        Intent intent = new Intent(this, EAItemPickerActivity.class);
        switch(getItemId(i)) {
            case 0:
                intent.putExtra("watchface", "EADigital10");
                intent.putExtra("type", "highlight_colorable");
                intent.putExtra("options", styleOptions.getStyleList("highlight_colorable"));
                startActivity(intent);
                break;
            default:
                // Returns early if a save is pending; otherwise the flag takes saveWatchFace's
                // result and stays set until onActivityResult clears it.
                if (isSavingLook) return;
                isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EADigital10");
        }
    }

    @Override
    public boolean shouldUpdateComplicationsBound() {
        return true;
    }
}
