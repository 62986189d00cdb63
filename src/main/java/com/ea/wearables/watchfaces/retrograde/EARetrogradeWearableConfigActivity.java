/*
 * Builds the five-item settings list for the retrograde face and reacts to taps on it. Each item
 * is resolved through getItemId, and that id picks its label, its icon and its action. Ids 0 to 3
 * open EAItemPickerActivity with a style category and the options StyleCatalog lists for it, while
 * id 4 saves the current look under the face name, guarded by isSavingLook until onActivityResult
 * clears it. Icons are thumbnails of the live settings on the RetrogradeWatchFace singleton that
 * the service also draws.
 */
package com.ea.wearables.watchfaces.retrograde;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import app.watchface.retrograde.StyleCatalog;
import app.watchface.retrograde.RetrogradeWatchFace;
import com.solrerio.common.util.StyleElementFactory;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

/**
 *  Watch face configuration activity: defines clickable items and their behaviour upon being
 *  clicked.
 */
public class EARetrogradeWearableConfigActivity extends WearableConfigActivity {

    public static final String TAG = "EARetrogradeWearableConfigActivity";

    /**
     * Assigned in onCreate; onItemClicked reads picker options from it, so it is null before
     * onCreate runs.
     */
    public StyleCatalog styleProvider;

    @Override
    public int getItemCount() {
        return 5;
    }

    @Override
    public String getLabel(int position) {
        // Labels follow the item id from getItemId, not the raw position; any id outside 0 to 4
        // yields a null label.
        int id = getItemId(position);
        String label = null;
        switch (id) {
            case 0:
                label = getString(com.solrerio.common.R.string.dial_style);
                break;
            case 1:
                label = getString(com.solrerio.common.R.string.dial_color);
                break;
            case 2:
                label = getString(com.solrerio.common.R.string.hand_color);
                break;
            case 3:
                label = getString(com.solrerio.common.R.string.accent_color);
                break;
            case 4:
                label = getString(com.solrerio.common.R.string.save_face);
                break;
            default:
                break;
        }
        return label;
    }

    @Override
    public Drawable getIcon(int position) {
        int id = getItemId(position);
        Drawable icon = null;
        switch (id) {
            case 0:
                // Thumbnails come from the current settings on the RetrogradeWatchFace singleton,
                // so each icon shows the choice now in effect.
                icon = RetrogradeWatchFace.getInstance().dorroVo.getThumbnailImage(this);
                break;
            case 1:
                icon = RetrogradeWatchFace.getInstance().dialColor.getThumbnailImage(this);
                break;
            case 2:
                icon = RetrogradeWatchFace.getInstance().handColor.getThumbnailImage(this);
                break;
            case 3:
                icon = RetrogradeWatchFace.getInstance().accentColor.getThumbnailImage(this);
                break;
            case 4:
                // The save item has no setting behind it, so it shows the app icon.
                icon = getDrawable(R.mipmap.app_icon);
                break;
            default:
                break;
        }

        return icon;
    }

    @Override
    public void onItemClicked (int position){
        final int id = getItemId(position);

        switch (id) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Ids 0 to 3 share one picker intent keyed to EA_Retrograde; only the type extra
                // and its option list differ.
                Intent intent =
                        StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EA_Retrograde");

                // extra list of styles
                String type = "";
                // Each type string is sent as the type extra and also used to fetch its options,
                // e.g. id 2 sends hand_colorable with
                // styleProvider.getStyleList("hand_colorable"); the outer cases allow only ids
                // this switch handles.
                switch (getItemId(position)) {
                    case 0:
                        type = "dial_styleable";
                        intent.putExtra("type", type);
                        intent.putExtra("options", styleProvider.getStyleList(type));
                        break;
                    case 1:
                        type = "dial_colorable";
                        intent.putExtra("type", type);
                        intent.putExtra("options", styleProvider.getStyleList(type));
                        break;
                    case 2:
                        type = "hand_colorable";
                        intent.putExtra("type", type);
                        intent.putExtra("options", styleProvider.getStyleList(type));
                        break;
                    case 3:
                        type = "accent_colorable";
                        intent.putExtra("type", type);
                        intent.putExtra("options", styleProvider.getStyleList(type));
                        break;
                }
                startActivity(intent);
                break;
            case 4:
                // Save
                if (isSavingLook) {
                    // A save is already in progress
                    break;
                }
                // The flag is raised before saveWatchFace runs and then replaced by its return
                // value, so the guard stays up only when that call returns true, until
                // onActivityResult resets it.
                isSavingLook = true;
                // The face name here is the same literal the picker intent uses.
                isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EA_Retrograde");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result clears the save guard before the codes are handed on to openMyLook.
        isSavingLook = false;
        DatastoreUtil.openMyLook(EARetrogradeWearableConfigActivity.this, CategoriesActivity.class, requestCode, resultCode);
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        // Tells the base activity which service this screen configures.
        return EARetrogradeWatchFaceService.class;
    }

    @Override
    public GLWatchFace getWatchFace() {
        // The same singleton the service draws and getIcon reads.
        return RetrogradeWatchFace.getInstance();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        styleProvider = new StyleCatalog(this);
    }
}
