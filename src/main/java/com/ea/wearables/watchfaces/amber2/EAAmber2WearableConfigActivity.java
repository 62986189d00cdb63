/*
 * Drives the settings screen for the Amber2 face as a three-item list: items 0 and 1 open a style
 * picker for index styles or dial styles, and item 2 saves the current look. Icons, labels and
 * clicks all branch on getItemId. styleLoader, made in onCreate, supplies the options for each
 * style type. The inherited isSavingLook flag blocks repeat save taps until onActivityResult
 * clears it.
 */
package com.ea.wearables.watchfaces.amber2;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.util.StyleElementFactory;
import app.style.amber2.Amber2StyleList;
import app.style.amber2.DialWatchFace;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public class EAAmber2WearableConfigActivity extends WearableConfigActivity {
    public static final String TAG = EAAmber2WearableConfigActivity.class.getSimpleName();
    /**
     * Stays null until onCreate runs; the picker branch of onItemClicked reads it.
     */
    public Amber2StyleList styleLoader;

    @Override
    public Drawable getIcon(int position) {
        // Items 0 and 1 show thumbnails of the index style and the dial style that the face
        // currently holds. Item 2 shows the app icon, and any other id gets null.
        int type = getItemId(position);
        switch (type) {
            case 0:
                return DialWatchFace.getInstance().indexStyle.getThumbnailImage(this);
            case 1:
                return DialWatchFace.getInstance().dorroVo.getThumbnailImage(this);
            case 2:
                return this.getDrawable(R.mipmap.app_icon);
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        // Three items, for ids 0 to 2 as mapped in getIcon, getLabel and onItemClicked.
        return 3;
    }

    @Override
    public String getLabel(int position) {
        int type = getItemId(position);
        switch (type) {
            case 0:
                return getString(com.solrerio.common.R.string.index_style);
            case 1:
                return getString(com.solrerio.common.R.string.dial_style);
            case 2:
                return getString(com.solrerio.common.R.string.save_face);
            default:
                return null;
        }
    }

    @Override
    public GLWatchFace getWatchFace() {
        return DialWatchFace.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return EAAmber2WatchFaceService.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is cleared whatever the codes are, before openMyLook acts on the result.
        isSavingLook = false;
        DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so the loader is ready before any click arrives.
        styleLoader = new Amber2StyleList();
    }

    @Override
    public void onItemClicked(int position) {
        int type = getItemId(position);
        switch (type) {
            case 0:
            case 1:
                Intent intent = StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EA_Amber2");
                // This recomputes the same id as type, so 0 maps to "index_styleable" and 1 maps
                // to "dial_styleable".
                int styleItemId = getItemId(position);
                String styleType = null;
                if (styleItemId == 0) {
                    styleType = "index_styleable";
                } else if (styleItemId == 1) {
                    styleType = "dial_styleable";
                }
                // If styleType were still null, the picker would start without a type or options
                // extra.
                if (styleType != null) {
                    intent.putExtra("type", styleType);
                    intent.putExtra("options", styleLoader.getStyleList(styleType));
                }
                startActivity(intent);
                break;
            case 2:
                // A tap that comes while a save is still pending is ignored.
                if (isSavingLook) {
                    return;
                }
                isSavingLook = true;
                // saveWatchFace's return value becomes the guard, so further taps stay blocked only
                // when it returns true.
                isSavingLook = AppComponent.saveWatchFace(this,getApplicationContext(), "EA_Amber2");
                break;
            default:
                return;
        }
    }
}
