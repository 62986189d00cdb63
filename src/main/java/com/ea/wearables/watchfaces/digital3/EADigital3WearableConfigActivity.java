/*
 * Configuration screen for the digital3 face with a fixed list of five items: dial style, dial
 * color, hand color, accent color and save. Labels, icons and clicks all switch on the item id the
 * base class's getItemId gives for a position, so those three methods must keep the same
 * id-to-item mapping. Style items open the item picker with a type string and the matching option
 * list from DigitalStyleCatalog. The save item hands off to AppComponent and stays locked until a
 * result comes back.
 */
package com.ea.wearables.watchfaces.digital3;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.util.StyleElementFactory;
import app.watchface.dial.DigitalStyleCatalog;
import app.watchface.dial.DialWatchFace;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public class EADigital3WearableConfigActivity extends WearableConfigActivity {

    public static final String TAG = "EADigital3WearableConfigActivity";

    /**
     * Built in onCreate and used by onItemClicked to fill the picker's option list, so it is null
     * before onCreate.
     */
    public DigitalStyleCatalog styleProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        styleProvider = new DigitalStyleCatalog(this);
    }

    @Override
    public int getItemCount() {
        // No item here depends on face state, unlike the digital2 screen, so the count stays at 5.
        return 5;
    }

    @Override
    public String getLabel(int position) {
        String label = null;

        // Ids come from getItemId, which this class does not override. An id outside 0 to 4 gives
        // a null label.
        switch (getItemId(position)) {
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
        }

        return label;
    }

    @Override
    public Drawable getIcon(int position) {
        Drawable drawable = null;

        // Each thumbnail comes from the style element the face currently holds for that item. The
        // save item uses the app icon, and any other id gives null.
        switch (getItemId(position)) {
            case 0:
                drawable = DialWatchFace.getInstance().dorroVo.getThumbnailImage(this);
                break;
            case 1:
                drawable = DialWatchFace.getInstance().dialColor.getThumbnailImage(this);
                break;
            case 2:
                drawable = DialWatchFace.getInstance().handColor.getThumbnailImage(this);
                break;
            case 3:
                drawable = DialWatchFace.getInstance().accentColor.getThumbnailImage(this);
                break;
            case 4:
                drawable = getDrawable(R.mipmap.app_icon);
                break;
        }

        return drawable;
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return EADigital3WatchFaceService.class;
    }

    @Override
    public GLWatchFace getWatchFace() {
        return DialWatchFace.getInstance();
    }

    @Override
    public void onItemClicked(int position) {
        int itemId = getItemId(position);
        switch(itemId) {
            case 0:
            case 1:
            case 2:
            case 3:
                // All four style items share one picker launch. Only the type string changes, and
                // it both goes into the intent and picks the option list.
                Intent intent = StyleElementFactory.createIntent(EADigital3WearableConfigActivity.this , EAItemPickerActivity.class , "watchface", "EA_Digital3");
                String styleType = "";
                switch( getItemId(position) ) {
                    case 0:
                        styleType = "dial_styleable";
                        break;
                    case 1:
                        styleType = "dial_colorable";
                        break;
                    case 2:
                        styleType = "hand_colorable";
                        break;
                    case 3:
                        styleType = "accent_colorable";
                        break;
                }
                intent.putExtra("type", styleType);
                intent.putExtra("options", styleProvider.getStyleList(styleType));
                EADigital3WearableConfigActivity.this.startActivity(intent);
                break;
            case 4:
                // While a save is already in flight, further taps are ignored until
                // onActivityResult clears the flag.
                if (isSavingLook) {
                    break;
                }

                isSavingLook = true;
                // The flag stays set only if saveWatchFace returns true, so a save that fails to
                // start can be retried right away.
                isSavingLook = AppComponent.saveWatchFace(this , this.getApplicationContext() , "EA_Digital3");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resetting the flag before openMyLook unlocks the save item whether or not the save
        // succeeded. The request and result codes are passed on unchanged.
        isSavingLook = false;
        DatastoreUtil.openMyLook(this , CategoriesActivity.class , requestCode, resultCode);
    }


}
