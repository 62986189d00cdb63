/*
 * Drives the settings screen for the Amber face as a two-item list: item 0 opens a picker of index
 * styles and item 1 saves the current look. Icons, labels and click handling all branch on the id
 * that getItemId returns for a position. styleLoader, made in onCreate, supplies the picker's
 * options. The inherited isSavingLook flag blocks repeat save taps until onActivityResult clears
 * it.
 */
package com.ea.wearables.watchfaces.amber;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.util.StyleElementFactory;
import app.watchface.briderio.RomanIndexStyles;
import app.watchface.briderio.BriderioWatchFace;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public class EAAmberWearableConfigActivity extends WearableConfigActivity {
    public static final String TAG = EAAmberWearableConfigActivity.class.getSimpleName();
    /**
     * Stays null until onCreate runs; onItemClicked reads it to fill the picker.
     */
    public RomanIndexStyles styleLoader;

    @Override
    public Drawable getIcon(int position) {
        // Item 0's icon is the thumbnail of the index style the face holds at the moment, so it
        // follows the user's choice. Item 1 shows the app icon, and any other id gets null.
        int type = getItemId(position);
        switch (type) {
            case 0:
                return BriderioWatchFace.getInstance().indexStyle.getThumbnailImage(this);
            case 1:
                return this.getDrawable(R.mipmap.app_icon);
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        // Two items, matching ids 0 and 1, which are the ids that getIcon, getLabel and
        // onItemClicked handle.
        return 2;
    }

    @Override
    public String getLabel(int position) {
        // The labels use the same id mapping as getIcon: 0 is the index style and 1 is the save
        // action.
        int type = getItemId(position);
        switch (type) {
            case 0:
                return getString(com.solrerio.common.R.string.index_style);
            case 1:
                return getString(com.solrerio.common.R.string.save_face);
            default:
                return null;
        }
    }

    @Override
    public GLWatchFace getWatchFace() {
        return BriderioWatchFace.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return EAAmberWatchFaceService.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is cleared for every request and result code, which reopens the save item
        // before openMyLook handles the result.
        isSavingLook = false;
        DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so the loader exists before any item can be clicked.
        styleLoader = new RomanIndexStyles();
    }

    @Override
    public void onItemClicked(int position) {
        int type = getItemId(position);
        switch (type) {
            case 0:
                // The "EA_Amber" key must match the name passed to saveWatchFace so the picker and
                // the saved look refer to the same face.
                Intent intent = StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EA_Amber");
                // The picker receives the style type, plus the list of options for that type taken
                // from styleLoader.
                intent.putExtra("type", "index_styleable");
                intent.putExtra("options", styleLoader.getStyleList("index_styleable"));
                startActivity(intent);
                break;
            case 1:
                // A tap that comes while a save is still pending is ignored.
                if (isSavingLook) {
                    return;
                }
                isSavingLook = true;
                // The guard takes the result of saveWatchFace, so it stays set only when that call
                // returns true.
                isSavingLook = AppComponent.saveWatchFace(this,getApplicationContext(), "EA_Amber");
                break;
            default:
                return;
        }
    }
}
