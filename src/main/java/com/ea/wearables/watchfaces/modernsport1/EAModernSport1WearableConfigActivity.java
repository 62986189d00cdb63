/*
 * Builds the settings list for the ModernSport1 face, which has five entries: four style pickers
 * and a final save entry. Each list position is passed through getItemId. Ids 0 to 3 each map to a
 * style element of the shared DialWatchFace for the icon, a string resource for the label, and a
 * style key for the picker. Tapping a style entry opens EAItemPickerActivity with the face name,
 * that key and the matching option list. Tapping any other id saves the face. While isSavingLook
 * is true, further save taps do nothing, and onActivityResult clears the flag.
 */
package com.ea.wearables.watchfaces.modernsport1;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import app.watchface.dial3.WatchStyles;
import app.watchface.dial3.DialWatchFace;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.StyleElement;
import com.solrerio.common.StyleOptions;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public final class EAModernSport1WearableConfigActivity extends WearableConfigActivity {

    public EAModernSport1WearableConfigActivity() {
    }

    @Override
    public boolean shouldUpdateComplicationsBound() {
        return true;
    }

    /**
     * Ids 0 to 3 show the thumbnail of the matching style element of the live face. Any other id,
     * including 4 for the save entry, shows the app icon.
     */
    @Override
    public Drawable getIcon(int itemId) {
        StyleElement styleElement;
        DialWatchFace watchFace = DialWatchFace.Companion.getInstance();

        switch(getItemId(itemId)) {
            case 0:
                styleElement = watchFace.dorroVo;
                break;
            case 1:
                styleElement = watchFace.handColor;
                break;
            case 2:
                styleElement = watchFace.secondHandColor;
                break;
            case 3:
                styleElement = watchFace.accentColor;
                break;
            default:
                return getDrawable(R.mipmap.app_icon);
        }
        return styleElement.getThumbnailImage(this);
    }

    /**
     * Four style entries plus the save entry. Id 4 falls into the default branch of getIcon,
     * getLabel and onItemClicked.
     */
    @Override
    public int getItemCount() {
        return 5;
    }

    @Override
    public String getLabel(int itemId) {
        // Starts from save_face so that any unmatched id, such as 4, gets the save label. Only the
        // second hand label comes from this app's R class; the other labels come from the common
        // library.
        int string = com.solrerio.common.R.string.save_face;
        switch(getItemId(itemId)) {
            case 0:
                string = com.solrerio.common.R.string.dial_style;
                break;
            case 1:
                string = com.solrerio.common.R.string.hand_color;
                break;
            case 2:
                string = R.string.second_hand_color;
                break;
            case 3:
                string = com.solrerio.common.R.string.accent_color;
                break;
            default:
                break;
        }
        return getString(string);
    }

    @Override
    public GLWatchFace getWatchFace() {
        return DialWatchFace.Companion.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return EAModernSport1WatchFaceService.class;
    }

    /**
     * Clears isSavingLook whatever the result, so the save entry responds again. Then it passes
     * the request and result codes to DatastoreUtil.openMyLook along with CategoriesActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        isSavingLook = false;
        DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
    }

    @Override
    public void onItemClicked(int itemId) {
        // A new WatchStyles is made on every click, but it is used only by the style ids.
        StyleOptions options = new WatchStyles();
        Intent intent = new Intent(this, EAItemPickerActivity.class);
        switch (getItemId(itemId)) {
            case 0:
            case 1:
            case 2:
            case 3:
                intent.putExtra("watchface", "EAModernSport1");
                String styles = "dial_styleable";
                // The inner switch repeats the outer id to choose the key. Each case puts that key
                // into "type" and uses the same key to fetch "options", so the picker's type and
                // list always match. For example, id 2 sends "second_hand_colorable" with
                // options.getStyleList("second_hand_colorable").
                switch (getItemId(itemId)) {
                    case 0:
                        styles = "dial_styleable";
                        intent.putExtra("type", styles);
                        intent.putExtra("options", options.getStyleList(styles));
                        break;
                    case 1:
                        styles = "hand_colorable";
                        intent.putExtra("type", styles);
                        intent.putExtra("options", options.getStyleList(styles));
                        break;
                    case 2:
                        styles = "second_hand_colorable";
                        intent.putExtra("type", styles);
                        intent.putExtra("options", options.getStyleList(styles));
                        break;
                    case 3:
                        styles = "accent_colorable";
                        intent.putExtra("type", styles);
                        intent.putExtra("options", options.getStyleList(styles));
                        break;
                }
                startActivity(intent);
                return;
            default:
                // If a save is already under way, the tap is ignored. Otherwise the flag takes the
                // return value of saveWatchFace, so a false result leaves the save entry usable at
                // once.
                if (!isSavingLook) {
                    isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EAModernSport1");
                    return;
                }
                return;
        }
    }
}
