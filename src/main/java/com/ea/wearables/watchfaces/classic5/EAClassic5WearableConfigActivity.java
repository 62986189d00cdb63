/*
 * Lists the seven editable parts of the classic5 face plus a save entry, and on a tap opens a
 * style picker or saves the look. getIcon, getLabel and onItemClicked all switch on the id that
 * the inherited getItemId returns for a position. Icons are thumbnails of the current picks held
 * on the shared Classic5WatchFace singleton. No entry here is conditional, so the count stays
 * fixed. The inherited isSavingLook flag guards saving; it is set from the save call's result and
 * cleared in onActivityResult.
 */
package com.ea.wearables.watchfaces.classic5;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.util.StyleElementFactory;
import app.watchface.classic5.Classic5Styles;
import app.watchface.classic5.Classic5WatchFace;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public class EAClassic5WearableConfigActivity extends WearableConfigActivity {

    public static final String TAG = "EAClassic5WearableConfigActivity";

    /**
     * Style catalog built in onCreate; onItemClicked reads its list for the chosen type, so it
     * must not run before onCreate.
     */
    public Classic5Styles styleProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        styleProvider = new Classic5Styles(this);
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return EAClassic5WatchFaceService.class;
    }

    @Override
    public GLWatchFace getWatchFace() {
        return Classic5WatchFace.getInstance();
    }

    @Override
    public Drawable getIcon(int position) {
        // Ids 0 to 6 show the thumbnail of the current pick on the singleton, 7 shows the app
        // icon, and -1 or any other id shows nothing.
        switch(getItemId(position)) {
            default:
            case -1:
                return null;
            case 0:
                return Classic5WatchFace.getInstance().dorroVo.getThumbnailImage(this);
            case 1:
                return Classic5WatchFace.getInstance().dialColor.getThumbnailImage(this);
            case 2:
                return Classic5WatchFace.getInstance().handColor.getThumbnailImage(this);
            case 3:
                return Classic5WatchFace.getInstance().popColor.getThumbnailImage(this);
            case 4:
                return Classic5WatchFace.getInstance().accentColor.getThumbnailImage(this);
            case 5:
                return Classic5WatchFace.getInstance().indexColor.getThumbnailImage(this);
            case 6:
                return Classic5WatchFace.getInstance().featureColor.getThumbnailImage(this);
            case 7:
                return getDrawable(R.mipmap.app_icon);
        }
    }

    @Override
    public String getLabel(int position) {
        // Labels follow the same id order as getIcon, with 7 as the save entry.
        switch (getItemId(position)) {
            default:
            case -1:
                return null;
            case 0:
                return getString(com.solrerio.common.R.string.dial_style);
            case 1:
                return getString(com.solrerio.common.R.string.dial_color);
            case 2:
                return getString(com.solrerio.common.R.string.hand_color);
            case 3:
                return getString(com.solrerio.common.R.string.pop_color);
            case 4:
                return getString(com.solrerio.common.R.string.accent_color);
            case 5:
                return getString(com.solrerio.common.R.string.index_color);
            case 6:
                return getString(com.solrerio.common.R.string.feature_color);
            case 7:
                return getString(com.solrerio.common.R.string.save_face);
        }
    }

    @Override
    public int getItemCount() {
        // Ids 0 to 6 cover the style parts and 7 saves, giving eight in all.
        return 8;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Clears the save guard when a result comes back, then passes the codes on with
        // CategoriesActivity as the target.
        super.onActivityResult(requestCode, resultCode, data);
        isSavingLook = false;
        DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
    }

    @Override
    public void onItemClicked(int position) {
        // Ids 0 to 6 open the picker with that part's type name and options; 7 saves; other ids
        // fall through and do nothing.
        int itemId = getItemId(position);
        switch (itemId) {

            case 0:
            case 1:
            case 4:
            case 2:
            case 3:
            case 5:
            case 6:
                String pickItemType = null;
                // Every picker intent carries the same face key; only the "type" extra and the
                // options looked up for it differ per entry.
                Intent pickIntent = StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EA_Classic5");
                switch (itemId) {
                    case 0:
                        pickItemType = "dial_styleable";
                        break;
                    case 1:
                        pickItemType = "dial_colorable";
                        break;
                    case 4:
                        pickItemType = "accent_colorable";
                        break;
                    case 2:
                        pickItemType = "hand_colorable";
                        break;
                    case 3:
                        pickItemType = "pop_colorable";
                        break;
                    case 5:
                        pickItemType = "index_colorable";
                        break;
                    case 6:
                        pickItemType = "feature_colorable";
                        break;
                }
                pickIntent.putExtra("type", pickItemType);
                pickIntent.putExtra("options", styleProvider.getStyleList(pickItemType));
                startActivity(pickIntent);
                break;

            case 7:
                // make sure save returns before saving again
                if(isSavingLook) {
                    return;
                }
                isSavingLook = true;
                // The guard keeps whatever saveWatchFace returns; while it is true, further save
                // taps return early until onActivityResult resets it.
                isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EA_Classic5");
                break;

        }
    }

}
