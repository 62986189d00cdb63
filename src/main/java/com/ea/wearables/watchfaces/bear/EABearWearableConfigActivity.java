/*
 * Configuration screen for the Bear face with three entries: dial style, dial colour and a save
 * action. Icons for the first two are thumbnails of the BearWatchFace singleton's dorroVo and
 * dialColor elements. Clicking either one opens EAItemPickerActivity with a type key and the
 * matching option list from BearStyles. The save entry calls AppComponent.saveWatchFace, and the
 * isSavingLook flag links onItemClicked to onActivityResult so that a repeat save is blocked until
 * a result comes back.
 */
package com.ea.wearables.watchfaces.bear;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.util.StyleElementFactory;
import bear.watchface.style.BearStyles;
import bear.watchface.style.BearWatchFace;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public class EABearWearableConfigActivity extends WearableConfigActivity {
    // Tag
    public static final String TAG = "EABearWearableConfigActivity";

    // Style catalogs
    public BearStyles styleProvider;

    @Override
    public int getItemCount() {
        // The switches below handle ids 0 to 2; any other id gets a null icon and label, and a
        // click on it does nothing.
        return 3;
    }

    @Override
    public Drawable getIcon(int position) {
        switch (getItemId(position)) {
            case 0:
                return BearWatchFace.getInstance().dorroVo.getThumbnailImage(this);
            case 1:
                return BearWatchFace.getInstance().dialColor.getThumbnailImage(this);
            case 2:
                return getDrawable(R.mipmap.app_icon);
            default:
                return null;
        }
    }

    @Override
    public String getLabel(int position) {
        switch (getItemId(position)) {
            case 0:
                return getString(com.solrerio.common.R.string.dial_style);
            case 1:
                return getString(com.solrerio.common.R.string.dial_color);
            case 2:
                return getString(com.solrerio.common.R.string.save_face);
            default:
                return null;
        }
    }

    @Override
    public GLWatchFace getWatchFace() {
        return BearWatchFace.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return EABearWatchFaceService.class;
    }

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create style catalogs
        styleProvider = new BearStyles();
    }
    //endregion

    //region Events
    @Override
    public void onItemClicked(int position) {
        switch (getItemId(position)) {
            case 0:
            case 1:
                // Both picker entries share one intent tagged with the face key "EA_Bear"; the
                // inner switch only adds the type key and the option list for that same key.
                Intent intent1 = StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EA_Bear");

                switch (getItemId(position)) {
                    case 0:
                        String style = "dial_styleable";
                        intent1.putExtra("type", style);
                        intent1.putExtra("options", styleProvider.getStyleList(style));
                        break;

                    case 1:
                        String color = "dial_colorable";
                        intent1.putExtra("type", color);
                        intent1.putExtra("options", styleProvider.getStyleList(color));
                        break;

                    default:
                        break;
                }
                startActivity(intent1);
                break;

            case 2: {
                // While a save is pending, further clicks on the save entry are ignored.
                if (isSavingLook) {
                    return;
                }
                // Set before the call so a re-entrant click during saveWatchFace is also blocked;
                // the call's result then decides whether the flag stays raised.
                isSavingLook = true;
                isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EA_Bear");
                break;
            }
            default:
                break;
        }
    }
    //endregion

    //region ActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returning result clears the save guard, whatever its request or result code, so the
        // save entry works again.
        isSavingLook = false;

        // The request and result codes are passed unchanged to DatastoreUtil.openMyLook along with
        // CategoriesActivity.class.
        DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
    }
    //endregion
}
