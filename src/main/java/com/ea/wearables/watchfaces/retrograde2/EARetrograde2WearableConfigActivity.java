/*
 * Builds the ten-item settings list for the second retrograde face and reacts to taps on it. Each
 * item is resolved through getItemId, and that id picks its label, its icon and its action. Id 3
 * is an on/off toggle that flips showEagle on the RetrogradeDialWatchFace singleton, stores the
 * configuration through RetrogradeConfigs and redraws that item. Ids 0 to 2 and 4 to 8 open
 * EAItemPickerActivity with a style category and its options from RetrogradeStyleCatalog. Id 9
 * saves the look, guarded by isSavingLook until onActivityResult clears it. Icons are thumbnails
 * of the live settings on the singleton that the service draws.
 */
package com.ea.wearables.watchfaces.retrograde2;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import app.watchface.retrograde2.RetrogradeConfigs;
import app.watchface.retrograde2.RetrogradeDialWatchFace;
import app.watchface.retrograde2.RetrogradeStyleCatalog;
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
public class EARetrograde2WearableConfigActivity extends WearableConfigActivity {

    public static final String TAG = "EARetrograde2WearableConfigActivity";

    /**
     * Assigned in onCreate; onItemClicked reads picker options from it, so it is null before
     * onCreate runs.
     */
    public RetrogradeStyleCatalog styleProvider;

    @Override
    public int getItemCount() {
        // Ten items with ids 0 to 9: id 3 toggles, id 9 saves and the other eight open the picker.
        return 10;
    }

    @Override
    public String getLabel(int position) {
        // Labels follow the item id, not the raw position; any id outside 0 to 9 yields a null
        // label.
        int id = getItemId(position);
        String label = null;
        switch (id) {
            case 0:
                label = getString(com.solrerio.common.R.string.dial_style);
                break;
            case 1:
                // Ids 1 and 2 share one format string, filled with 1 or 2, and ids 5 and 6 do the
                // same with the accent string.
                label = getString(R.string.dial_color_dynamic, 1);
                break;
            case 2:
                label = getString(R.string.dial_color_dynamic, 2);
                break;
            case 3:
                label = getString(R.string.eagle_filter);
                break;
            case 4:
                label = getString(com.solrerio.common.R.string.hand_color);
                break;
            case 5:
                label = getString(R.string.accent_color_dynamic, 1);
                break;
            case 6:
                label = getString(R.string.accent_color_dynamic, 2);
                break;
            case 7:
                label = getString(com.solrerio.common.R.string.feature_color);
                break;
            case 8:
                label = getString(R.string.glass_filter_color);
                break;
            case 9:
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
                // Thumbnails come from the current settings on the RetrogradeDialWatchFace
                // singleton, so each icon shows the choice now in effect.
                icon = RetrogradeDialWatchFace.getInstance().dorroVo.getThumbnailImage(this);
                break;
            case 1:
                icon = RetrogradeDialWatchFace.getInstance().dialColor.getThumbnailImage(this);
                break;
            case 2:
                // The second dial color item shows the windowBaseColor setting; its picker
                // category is dial_colorable_2.
                icon = RetrogradeDialWatchFace.getInstance().windowBaseColor.getThumbnailImage(this);
                break;
            case 3:
                // The toggle icon follows the current showEagle value, so it changes once the item
                // is redrawn after a tap.
                icon = getDrawable(RetrogradeDialWatchFace.getInstance().showEagle ?
                        R.drawable.wear_on : R.drawable.wear_off);
                break;
            case 4:
                icon = RetrogradeDialWatchFace.getInstance().handColor.getThumbnailImage(this);
                break;
            case 5:
                icon = RetrogradeDialWatchFace.getInstance().accentColor.getThumbnailImage(this);
                break;
            case 6:
                icon = RetrogradeDialWatchFace.getInstance().accentColor2.getThumbnailImage(this);
                break;
            case 7:
                icon = RetrogradeDialWatchFace.getInstance().featureColor.getThumbnailImage(this);
                break;
            case 8:
                icon = RetrogradeDialWatchFace.getInstance().glassFilterColor.getThumbnailImage(this);
                break;
            case 9:
                icon = getDrawable(R.mipmap.app_icon);
                break;
            default:
                break;
        }

        return icon;
    }

    @Override
    public void onItemClicked(int position) {
        final int id = getItemId(position);

        // Toggle option
        if (id == 3) {
            // Flips the flag on the shared singleton and then writes the whole current
            // configuration to shared preferences, so the change outlasts this screen.
            RetrogradeDialWatchFace.getInstance().setShowEagle(!RetrogradeDialWatchFace.getInstance().showEagle);
            RetrogradeConfigs.getInstance(this).saveCurrentDataToSharedPrefs();
            // Redraws the item so getIcon and isOptionToggled read the new value.
            notifyItemChanged(3);
            // Returning here keeps the toggle out of the picker and save switch below.
            return;
        }

        switch (id) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // All eight picker ids share one intent keyed to EA_Retrograde2; only the type
                // extra and its option list differ.
                Intent intent =
                        StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EA_Retrograde2");
                // extra list of styles
                String type;
                // Each type string is sent as the type extra and also used to fetch its options,
                // e.g. id 8 sends glass_filter_colorable with
                // styleProvider.getStyleList("glass_filter_colorable"); type needs no initial
                // value because the outer cases allow only ids this switch assigns.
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
                        type = "dial_colorable_2";
                        intent.putExtra("type", type);
                        intent.putExtra("options", styleProvider.getStyleList(type));
                        break;
                    case 4:
                        type = "hand_colorable";
                        intent.putExtra("type", type);
                        intent.putExtra("options", styleProvider.getStyleList(type));
                        break;
                    case 5:
                        type = "accent_colorable";
                        intent.putExtra("type", type);
                        intent.putExtra("options", styleProvider.getStyleList(type));
                        break;
                    case 6:
                        type = "accent_colorable_2";
                        intent.putExtra("type", type);
                        intent.putExtra("options", styleProvider.getStyleList(type));
                        break;
                    case 7:
                        type = "feature_colorable";
                        intent.putExtra("type", type);
                        intent.putExtra("options", styleProvider.getStyleList(type));
                        break;
                    case 8:
                        type = "glass_filter_colorable";
                        intent.putExtra("type", type);
                        intent.putExtra("options", styleProvider.getStyleList(type));
                        break;
                }
                startActivity(intent);
                break;
            case 9:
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
                isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EA_Retrograde2");
                break;
            default:
                break;
        }
    }

    @Override
    public Boolean isOptionToggled(int position) {
        int id = getItemId(position);
        // Every item but id 3 returns null; id 3 returns the boxed showEagle value.
        if (id != 3) {
            return null;
        }
        return RetrogradeDialWatchFace.getInstance().showEagle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result clears the save guard before the codes are handed on to openMyLook.
        isSavingLook = false;
        DatastoreUtil.openMyLook(EARetrograde2WearableConfigActivity.this, CategoriesActivity.class, requestCode, resultCode);
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        // Tells the base activity which service this screen configures.
        return EARetrograde2WatchFaceService.class;
    }

    @Override
    public GLWatchFace getWatchFace() {
        // The same singleton the service draws and that getIcon and the toggle read.
        return RetrogradeDialWatchFace.getInstance();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after the base onCreate so it can take this activity as its context.
        styleProvider = new RetrogradeStyleCatalog(this);
    }
}
