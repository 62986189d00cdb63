/*
 * Builds the settings list for the Digital6 face. It can show dial style, dial colour, accent
 * colour and save-look entries, and the dial colour entry is hidden when the current dial style id
 * is "4". Each list position passes through getItemId, which skips disabled entries, so positions
 * map onto fixed ids 0 to 3. Ids 0 to 2 open EAItemPickerActivity with a style type and its option
 * list. Id 3 saves the look, and isSavingLook blocks repeat saves until onActivityResult clears
 * it.
 */
package com.ea.wearables.watchfaces.digital6;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import app.watchface.digital6.DialStyles;
import app.watchface.digital6.Digital6WatchFace;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

import java.util.List;

public class EADigital6WearableConfigActivity extends WearableConfigActivity {
    public static final String TAG = EADigital6WearableConfigActivity.class.getSimpleName();
    /**
     * Created in onCreate, so it is null until then; onItemClicked reads it to fill the picker
     * options.
     */
    public DialStyles styleOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        styleOptions = new DialStyles();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Clearing the flag here lets the save entry start another save after the returned result
        // has been handled.
        isSavingLook = false;
        DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
    }

    @Override
    public GLWatchFace getWatchFace() {
        return Digital6WatchFace.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return EADigital6WatchFaceService.class;
    }


    @Override
    public int getItemCount() {
        // Item 1 is the dial colour entry, so the count is 4 with it and 3 when dial style "4"
        // hides it.
        int isAnim=isItemEnabled(1)?1:0;
        return 3+isAnim;
    }

    public final boolean isItemEnabled(int logicalItem)
    {
        switch (logicalItem)
        {
            case 1:
                // Only logical item 1 can be disabled. Every other index, including the -1 that
                // getItemId passes in, counts as enabled.
                return !Digital6WatchFace.getInstance().dorroVo.getId().equals("4");
            default:
                return true;
        }
    }

    @Override
    public int getItemId(int logicalLogicalItem)
    {
        // The loop tests isItemEnabled(item-1) and stops once i passes the requested position.
        // Example with all items enabled: position 2 counts three enabled steps, itemDiff stays 0,
        // and the method returns 2+0-1=1, the dial colour id. With dial style "4", the step for
        // item 1 is skipped, so itemDiff becomes 1 and position 2 returns 2+1-1=2, the accent
        // colour id.
        int itemDiff=0;
        for(int item=0,i=0;i<=logicalLogicalItem;item++)
        {
            // i counts enabled items, itemDiff counts the disabled ones that are skipped
            if(!isItemEnabled(item-1))
                itemDiff++;
            else
                i++;
        }
        // Position 0 gives 0+0-1=-1, which each switch below treats as no item.
        return logicalLogicalItem+itemDiff-1;
    }

    @Override
    public String getLabel(int logicalLogicalItem) {
        int label;
        switch (getItemId(logicalLogicalItem)) {
            case 0:
                label = com.solrerio.common.R.string.dial_style;
                break;
            case 1:
                label = com.solrerio.common.R.string.dial_color;
                break;
            case 2:
                label = com.solrerio.common.R.string.accent_color;
                break;
            case 3:
                label = com.solrerio.common.R.string.save_face;
                break;
            default:
                return null;
        }
        return getString(label);
    }

    @Override
    public Drawable getIcon(int logicalLogicalItem) {
        switch (getItemId(logicalLogicalItem)) {
            case 0:
                return Digital6WatchFace.getInstance().dorroVo.getThumbnailImage(this);
            case 1:
                return Digital6WatchFace.getInstance().dialColor.getThumbnailImage(this);
            case 2:
                return Digital6WatchFace.getInstance().accentColor.getThumbnailImage(this);
            case 3:
                return getDrawable(R.mipmap.app_icon);
        }
        return null;
    }

    @Override
    public void onItemClicked(int logicalLogicalItem) {
        switch (getItemId(logicalLogicalItem)) {
            case 0:
            case 1:
            case 2:
                // The accent colour options are refreshed before any picker opens, whichever of
                // the three entries was clicked.
                styleOptions.refreshAccentColors();

                String type = "dial_styleable";
                Intent styleIntent = new Intent(this, EAItemPickerActivity.class);
                styleIntent.putExtra("watchface", "EA_Digital6");

                // Reset the dial colorable list to all dial styles
                List allStyleList=styleOptions.getStyleList("dial_colorable");
                allStyleList.clear();
                allStyleList.addAll(DialStyles.allDialStyles);

                // The inner switch only runs for ids 0 to 2, so it always replaces the default
                // "dial_styleable" with the type for the clicked entry.
                switch (getItemId(logicalLogicalItem)) {
                    case 0:
                        type = "dial_styleable";
                        break;
                    case 1:
                        type = "dial_colorable";
                        break;
                    case 2:
                        type = "accent_colorable";
                        break;
                }

                styleIntent.putExtra("type", type);
                styleIntent.putExtra("options",
                        styleOptions.getStyleList(type));
                startActivity(styleIntent);
                break;

            case 3:
                // A save that has not yet returned a result blocks further clicks. saveWatchFace's
                // return value decides whether the block is set.
                if (isSavingLook) {
                    break;
                }
                isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EA_Digital6");
                break;
        }
    }

}
