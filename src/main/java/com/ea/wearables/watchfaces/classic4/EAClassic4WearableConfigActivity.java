/*
 * Shows the editable parts of the classic face as a list and, on a tap, opens a style picker or
 * saves the look. getItemId turns a list position into an item id, skipping ids that
 * isItemAvailable rejects. getIcon, getLabel and onItemClicked all switch on that id. Icons are
 * thumbnails of the current picks held on the shared ClassicWatchFace singleton. The pop-colour
 * entry, id 4, appears only while the hand style id is "3". The inherited isSavingLook flag guards
 * saving, and onActivityResult clears it.
 */
package com.ea.wearables.watchfaces.classic4;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.util.StyleElementFactory;
import app.watchface.classic.ClassicStyleCatalog;
import app.watchface.classic.ClassicWatchFace;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public class EAClassic4WearableConfigActivity extends WearableConfigActivity {

    public static final String TAG = "EAClassic4WearableConfigActivity";

    /**
     * Catalog of choosable styles, created in onCreate; onItemClicked reads a style list from it,
     * so taps rely on onCreate having run.
     */
    public ClassicStyleCatalog styleProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        styleProvider = new ClassicStyleCatalog(this);
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return EAClassic4WatchFaceService.class;
    }

    @Override
    public GLWatchFace getWatchFace() {
        return ClassicWatchFace.getInstance();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public Drawable getIcon(int position) {
        // Thumbnails come from the singleton's current style fields, so they show the latest
        // picks; id 8 shows the app icon, and -1 or an unknown id gives no icon.
        switch(getItemId(position)) {
            default:
            case -1:
                return null;
            case 0:
                return ClassicWatchFace.getInstance().dorroVo.getThumbnailImage(this);
            case 1:
                return ClassicWatchFace.getInstance().dialColor.getThumbnailImage(this);
            case 2:
                return ClassicWatchFace.getInstance().bottomStyle.getThumbnailImage(this);
            case 3:
                return ClassicWatchFace.getInstance().handStyle.getThumbnailImage(this);
            case 5:
                return ClassicWatchFace.getInstance().handColor.getThumbnailImage(this);
            case 6:
                return ClassicWatchFace.getInstance().handColor2.getThumbnailImage(this);
            case 4:
                return ClassicWatchFace.getInstance().popColor.getThumbnailImage(this);
            case 7:
                return ClassicWatchFace.getInstance().accentColor.getThumbnailImage(this);
            case 8:
                return getDrawable(R.mipmap.app_icon);
        }
    }

    @Override
    public String getLabel(int position) {
        // Ids 5 and 6 share one format string, filled with 1 and 2 to tell the two hand colours
        // apart.
        switch (getItemId(position)) {
            default:
            case -1:
                return null;
            case 0:
                return getString(com.solrerio.common.R.string.dial_style);
            case 1:
                return getString(com.solrerio.common.R.string.dial_color);
            case 2:
                return getString(R.string.sub_dial_6h);
            case 3:
                return getString(com.solrerio.common.R.string.hand_style);
            case 5:
                return getString(R.string.hand_color_dynamic, 1);
            case 6:
                return getString(R.string.hand_color_dynamic, 2);
            case 4:
                return getString(com.solrerio.common.R.string.pop_color);
            case 7:
                return getString(com.solrerio.common.R.string.accent_color);
            case 8:
                return getString(com.solrerio.common.R.string.save_face);
        }
    }

    @Override
    public int getItemCount() {
        // Eight entries always, plus one while pop colour is available; with hand style "3" the
        // count is 9.
        return 8 + (isItemAvailable(4) ? 1 : 0);
    }

    @Override
    public int getItemId(int position) {
        // ids of unavailable items are skipped, so shift the position by the number skipped
        int available = 0, skipped = 0;
        // The loop begins at id -1 (j = 0), which is accepted, and stops once position + 1
        // accepted ids are counted; only id 4 can be rejected, so the loop ends. Example without
        // pop colour at position 5: ids -1, 0, 1, 2, 3 are counted, 4 is skipped, 5 is counted,
        // giving 5 + 1 - 1 = 5. With pop colour the same position gives 4. Position 0 always maps
        // to -1.
        for(int j = 0; available <= position; j++) {
            if(!isItemAvailable(j - 1)) {
                skipped += 1;
            } else {
                available += 1;
            }
        }
        return position + skipped - 1;
    }

    /**
     * Every id is available except 4, whose answer is read from the singleton's hand style on each
     * call, so it follows a hand-style change at once.
     */
    public final boolean isItemAvailable(int itemId) {
        switch (itemId) {
            default:
                return true;
            case 4:
                return ClassicWatchFace.getInstance().handStyle.getId().equals("3");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Clears the save guard once a result arrives, then passes the request and result codes on
        // with CategoriesActivity as the target.
        super.onActivityResult(requestCode, resultCode, data);
        isSavingLook = false;
        DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
    }

    @Override
    public void onItemClicked(int position) {
        // Ids 0 to 7 open the picker, 8 saves, and -1 or any other id falls through and does
        // nothing.
        int itemId = getItemId(position);
        switch (itemId) {

            case 0:
            case 1:
            case 2:
            case 7:
            case 3:
            case 5:
            case 6:
            case 4:
                String pickItemType = null;
                // Every picker intent carries the same face key; only the "type" extra and the
                // options looked up for that type differ per entry.
                Intent pickIntent = StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EA_Classic4");
                switch (itemId) {
                    case 0:
                        pickItemType = "dial_styleable";
                        break;
                    case 1:
                        pickItemType = "dial_colorable";
                        break;
                    case 2:
                        pickItemType = "bottom_styleable";
                        break;
                    case 7:
                        pickItemType = "accent_colorable";
                        break;
                    case 3:
                        pickItemType = "hand_styleable";
                        break;
                    case 5:
                        pickItemType = "hand_colorable";
                        break;
                    case 6:
                        pickItemType = "hand_colorable_2";
                        break;
                    case 4:
                        pickItemType = "pop_colorable";
                        break;
                }
                pickIntent.putExtra("type", pickItemType);
                pickIntent.putExtra("options", styleProvider.getStyleList(pickItemType));
                startActivity(pickIntent);
                break;

            case 8:
                // make sure save returns before saving again
                if(isSavingLook) {
                    return;
                }
                isSavingLook = true;
                // The guard keeps whatever saveWatchFace returns; while that is true, later save
                // taps return early until onActivityResult resets it.
                isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EA_Classic4");
                break;
        }
    }

}
