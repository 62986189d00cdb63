/*
 * Configuration screen for the Classic 3 face with nine entries: dial style, dial colour, two hand
 * colours, pop, accent and two feature colours, then a save action. Icons for the first eight are
 * thumbnails of the matching elements on the Classic3WatchFace singleton. Clicking any of those
 * eight opens EAItemPickerActivity with the face key "EA_Classic_3", a type key and the option
 * list DorroVoCatalog returns for that key. The save entry calls AppComponent.saveWatchFace, and
 * isSavingLook guards it until onActivityResult clears the flag.
 */
package com.ea.wearables.watchfaces.classic3;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import app.watchface.classic3.Classic3WatchFace;
import com.solrerio.common.util.StyleElementFactory;
import app.watchface.classic3.DorroVoCatalog;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public class EAClassic3WearableConfigActivity extends WearableConfigActivity {
    // Tag
    public static final String TAG = "EAClassic3WearableConfigActivity";

    // Style catalogs
    public DorroVoCatalog styleProvider;

    @Override
    public int getItemCount() {
        // Ids 0 to 7 are style elements and 8 is the save entry; getIcon, getLabel and
        // onItemClicked all switch on these same ids, so adding an element means extending all
        // three.
        return 9;
    }

    @Override
    public Drawable getIcon(int position) {
        // Each style id's icon is read from its element on the Classic3WatchFace singleton at the
        // time of the call.
        switch (getItemId(position)) {
            case 0:
                return Classic3WatchFace.getInstance().dorroVo.getThumbnailImage(this);
            case 1:
                return Classic3WatchFace.getInstance().dialColor.getThumbnailImage(this);
            case 2:
                return Classic3WatchFace.getInstance().handColor.getThumbnailImage(this);
            case 3:
                return Classic3WatchFace.getInstance().secondHandColor.getThumbnailImage(this);
            case 4:
                return Classic3WatchFace.getInstance().popColor.getThumbnailImage(this);
            case 5:
                return Classic3WatchFace.getInstance().accentColor.getThumbnailImage(this);
            case 6:
                return Classic3WatchFace.getInstance().featureColor.getThumbnailImage(this);
            case 7:
                return Classic3WatchFace.getInstance().secondaryFeatureColor.getThumbnailImage(this);
            case 8: {
                return getDrawable(R.mipmap.app_icon);
            }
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
                // Both hand entries share one format string, and the argument 1 or 2 tells them
                // apart; the feature entries at ids 6 and 7 work the same way.
                return getString(R.string.hand_color_dynamic, 1);
            case 3:
                return getString(R.string.hand_color_dynamic, 2);
            case 4:
                return getString(com.solrerio.common.R.string.pop_color);
            case 5:
                return getString(com.solrerio.common.R.string.accent_color);
            case 6:
                return getString(R.string.feature_color_dynamic, 1);
            case 7:
                return getString(R.string.feature_color_dynamic, 2);
            case 8:
                return getString(com.solrerio.common.R.string.save_face);
            default:
                return null;
        }
    }

    @Override
    public GLWatchFace getWatchFace() {
        return Classic3WatchFace.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return EAClassic3WatchFaceService.class;
    }

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create style catalogs
        styleProvider = new DorroVoCatalog(this);
    }

    //endregion
    //region Events
    @Override
    public void onItemClicked(int position) {
        switch (getItemId(position)) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7: {
                // Create intent based on selected element
                Intent intent = StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EA_Classic_3");
                // Type keys by id are 0 dial_styleable, 1 dial_colorable, 2 hand_colorable, 3
                // hand_colorable_2, 4 pop_colorable, 5 accent_colorable, 6 feature_colorable and 7
                // feature_colorable_2; each case passes the same key to getStyleList, so the type
                // and the options always match.
                switch (getItemId(position)) {
                    case 0: {
                        String type = "dial_styleable";

                        intent.putExtra("type", type);
                        intent.putExtra("options", styleProvider.getStyleList(type));
                        break;
                    }
                    case 1: {
                        String type = "dial_colorable";

                        intent.putExtra("type", type);
                        intent.putExtra("options", styleProvider.getStyleList(type));
                        break;
                    }
                    case 2: {
                        String type = "hand_colorable";

                        intent.putExtra("type", type);
                        intent.putExtra("options", styleProvider.getStyleList(type));
                        break;
                    }
                    case 3: {
                        String type = "hand_colorable_2";

                        intent.putExtra("type", type);
                        intent.putExtra("options", styleProvider.getStyleList(type));
                        break;
                    }
                    case 4: {
                        String type = "pop_colorable";

                        intent.putExtra("type", type);
                        intent.putExtra("options", styleProvider.getStyleList(type));
                        break;
                    }
                    case 5: {
                        String type = "accent_colorable";

                        intent.putExtra("type", type);
                        intent.putExtra("options", styleProvider.getStyleList(type));
                        break;
                    }
                    case 6: {
                        String type = "feature_colorable";

                        intent.putExtra("type", type);
                        intent.putExtra("options", styleProvider.getStyleList(type));
                        break;
                    }
                    case 7: {
                        String type = "feature_colorable_2";

                        intent.putExtra("type", type);
                        intent.putExtra("options", styleProvider.getStyleList(type));
                        break;
                    }
                }
                // The picker is started with startActivity rather than for a result, so closing it
                // does not reach onActivityResult here.
                startActivity(intent);
                break;
            }
            case 8: {
                // While a save is pending, further clicks on the save entry are ignored.
                if (isSavingLook) {
                    return;
                }
                // The flag is raised before the call so that a click arriving during saveWatchFace
                // is also blocked; the returned value then decides whether the guard stays up
                // until onActivityResult.
                isSavingLook = true;
                isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EA_Classic_3");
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

        // Any result clears the save guard, whatever its request or result code, so saving can be
        // tried again.
        isSavingLook = false;

        // The request and result codes are passed unchanged to DatastoreUtil.openMyLook along with
        // CategoriesActivity.class.
        DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
    }
    //endregion
}
