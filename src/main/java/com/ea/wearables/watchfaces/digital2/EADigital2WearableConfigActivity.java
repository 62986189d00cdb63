/*
 * Configuration screen for the digital2 face: it lists style items, shows each one's label and
 * current thumbnail, and opens a picker or saves the look when one is tapped. getItemId maps list
 * positions to fixed item ids: 0 dial style, 1 dial color, 2 accent color, 3 glass filter color, 4
 * save. getLabel, getIcon and onItemClicked all switch on that id. Which ids appear depends on the
 * face's glassFilterOn flag, which is read live, so getItemCount and getItemId must see the same
 * flag value.
 */
package com.ea.wearables.watchfaces.digital2;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.util.StyleElementFactory;
import app.dorrovo.DorroVoCatalog;
import app.dorrovo.EaDigitalDialFace;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public class EADigital2WearableConfigActivity extends WearableConfigActivity {

    public static final String TAG = "EADigital2WearableConfigActivity";

    /**
     * Supplies the option lists sent to the picker. It is created in onCreate and is null before
     * then.
     */
    public DorroVoCatalog styleProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        styleProvider = new DorroVoCatalog(this);
    }

    @Override
    public int getItemCount() {
        // Two items are always counted, and each available option from 0 to 2 adds one. All three
        // test the same flag, so the total is 5 with the glass filter off and 2 with it on.
        int count = 2 + ( isOptionAvailable(0) ? 1 : 0 ) + ( isOptionAvailable(1) ? 1 : 0 ) + ( isOptionAvailable(2) ? 1 : 0 );
        return count;
    }

    /**
     * Walks option ids from −1 upward, counting available ones in id and skipped ones in delta,
     * until more than position available ones are seen. Id −1 and ids of 3 or more are always
     * available, so the loop ends. With the filter off nothing is skipped and the result is
     * position − 1. With it on, position 1 passes hidden options 0, 1 and 2 (delta 3) and returns
     * 1 + 3 − 1 = 3.
     */
    @Override
    public int getItemId(int position) {
        int delta = 0;
        int id = 0;
        int index = 0;
        while( id <= position ) {
            if( isOptionAvailable( index - 1 ) ) {
                id++;
            } else {
                delta++;
            }
            index++;
        }
        return position + delta - 1;
    }

    /**
     * Options 0 to 2 are hidden while the face's glass filter is on. Every other id, including
     * negative ones, counts as available.
     */
    public final boolean isOptionAvailable( int id ){
        switch( id ) {
            case 0:
                return !EaDigitalDialFace.getInstance().glassFilterOn;
            case 1:
                return !EaDigitalDialFace.getInstance().glassFilterOn;
            case 2:
                return !EaDigitalDialFace.getInstance().glassFilterOn;
            default:
                return true;
        }
    }

    @Override
    public String getLabel(int position) {
        String label = null;

        // An id with no matching case leaves the label null.
        switch (getItemId(position)) {
            case 0:
                label = getString(com.solrerio.common.R.string.dial_style);
                break;
            case 1:
                label = getString(com.solrerio.common.R.string.dial_color);
                break;
            case 2:
                label = getString(com.solrerio.common.R.string.accent_color);
                break;
            case 3:
                label = getString(R.string.glass_filter_color);
                break;
            case 4:
                label = getString(com.solrerio.common.R.string.save_face);
                break;
        }

        return label;
    }

    @Override
    public Drawable getIcon(int position) {
        Drawable drawable = null;

        // Each thumbnail is built from the matching style element the face currently holds. The
        // save item uses the app icon, and an unmatched id returns null.
        switch (getItemId(position)) {
            case 0:
                drawable = EaDigitalDialFace.getInstance().dorroVo.getThumbnailImage(this);
                break;
            case 1:
                drawable = EaDigitalDialFace.getInstance().dialColor.getThumbnailImage(this);
                break;
            case 2:
                drawable = EaDigitalDialFace.getInstance().accentColor.getThumbnailImage(this);
                break;
            case 3:
                drawable = EaDigitalDialFace.getInstance().glassFilter.getThumbnailImage(this);
                break;
            case 4:
                drawable = getDrawable(R.mipmap.app_icon);
                break;
        }

        return drawable;
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return EADigital2WatchFaceService.class;
    }

    @Override
    public GLWatchFace getWatchFace() {
        return EaDigitalDialFace.getInstance();
    }

    @Override
    public void onItemClicked(int position) {
        int itemId = getItemId(position);
        switch(itemId) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Ids 0 to 3 open the same picker and differ only in the type string, which is
                // sent as an extra and also selects the option list from styleProvider.
                Intent intent = StyleElementFactory.createIntent(EADigital2WearableConfigActivity.this , EAItemPickerActivity.class , "watchface", "EA_Digital2");
                String styleType = "";
                switch( getItemId(position) ) {
                    case 0:
                        styleType = "dial_styleable";
                        break;
                    case 1:
                        styleType = "dial_colorable";
                        break;
                    case 2:
                        styleType = "accent_colorable";
                        break;
                    case 3:
                        styleType = "glass_filter_colorable";
                        break;
                }
                intent.putExtra("type", styleType);
                intent.putExtra("options", styleProvider.getStyleList(styleType));
                EADigital2WearableConfigActivity.this.startActivity(intent);
                break;
            case 4:
                // While a save is still in progress, further taps are ignored until
                // onActivityResult clears the flag.
                if (isSavingLook) {
                    break;
                }

                isSavingLook = true;
                // The flag stays set only if saveWatchFace returns true, so a save that fails to
                // start allows another tap.
                isSavingLook = AppComponent.saveWatchFace(this , this.getApplicationContext() , "EA_Digital2");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing the flag here re-enables the save item once the save flow returns, whatever its
        // result code.
        isSavingLook = false;
        DatastoreUtil.openMyLook(this , CategoriesActivity.class , requestCode, resultCode);
    }

}
