/*
 * Backs the settings screen for the Digital11 face, which shows four items and maps each item id
 * to an icon, a label and a click action. Ids 0 and 1 open the item picker with a style list from
 * Digital11Options, id 2 opens the time-zone picker, and any other id saves the current look. The
 * isSavingLook flag is set from the save call's result and cleared in onActivityResult, which
 * blocks repeated saves while one is pending.
 */
package com.ea.wearables.watchfaces.digital11;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.solrerio.common.util.StyleElementFactory;
import app.watchface.digital11.Digital11Options;
import app.watchface.digital11.Digital11WatchFace;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.ea.wearables.watchfaces.EATimeZonePickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.StyleOptions;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public final class EADigital11WearableConfigActivity extends WearableConfigActivity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing the flag here makes the save item usable again once a launched activity
        // returns, whatever its result code.
        isSavingLook = false;

        DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
    }

    @Override
    public int getItemCount() {
        return 4;
    }

    @Override
    public GLWatchFace getWatchFace() {
        return Digital11WatchFace.getInstance();
    }

    @Override
    public Drawable getIcon(int position) {
        Digital11WatchFace watchFace = Digital11WatchFace.getInstance();

        // Thumbnails for ids 0 and 1 come from the singleton's current style elements, so they
        // show the present selection; id 2 uses a fixed icon, and any other id falls through to
        // the app icon.
        switch (getItemId(position)) {
        case 0:
            return watchFace.dorroVo.getThumbnailImage(this);

        case 1:
            return watchFace.embroideryStyleElement.getThumbnailImage(this);

        case 2:
            return getDrawable(R.mipmap.word_clock_icon);

        default:
            return getDrawable(R.mipmap.app_icon);
        }
    }

    @Override
    public boolean shouldUpdateComplicationsBound() {
        return true;
    }

    @Override
    public String getLabel(int position) {
        int stringResId;

        // Any id outside 0–2 is labelled save_face, which matches the default branch of
        // onItemClicked that performs the save.
        switch (getItemId(position)) {
        case 0:
            stringResId = com.solrerio.common.R.string.dial_style;
            break;

        case 1:
            stringResId = R.string.embroidery_color;
            break;

        case 2:
            stringResId = com.solrerio.wearables.R.string.time_zone;
            break;

        default:
            stringResId = com.solrerio.common.R.string.save_face;
            break;
        }
        return getString(stringResId);
    }

    @Override
    public void onItemClicked(int itemPosition) {
        // A new options object is built on every click; its getStyleList supplies the choices
        // passed to the picker.
        StyleOptions watchStyle = new Digital11Options();

        int itemId = getItemId(itemPosition);
        switch (itemId) {
        case 0:
        case 1: {
            Intent intentType = StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EADigital11");

            String type;
            // The default label sits with case 0, so only id 1 selects embroidery_colorable. The
            // type string goes both to getStyleList and into the picker's type extra.
            switch (itemId) {
            default:
            case 0:
                type = "dial_styleable";
                break;

            case 1:
                type = "embroidery_colorable";
                break;
            }

            intentType.putExtra("options", watchStyle.getStyleList(type));
            intentType.putExtra("type", type);
            startActivity(intentType);
        }
        break;

        case 2:
            Intent intent = new Intent(this, EATimeZonePickerActivity.class);
            intent.putExtra("time_zone_id", 1);
            intent.putExtra("watchface", "EADigital11");
            startActivity(intent);
            break;

        default:
            // Taps are dropped while a save is pending. isSavingLook takes the return value of
            // saveWatchFace, so a false result leaves the save item usable straight away.
            if (isSavingLook) {
                return;
            }
            isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EADigital11");
            break;
        }
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return EADigital11WatchFaceService.class;
    }
}
