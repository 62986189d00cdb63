/*
 * Builds the three-entry settings list for the heart-rate face: logo colour, an animation toggle
 * and save look. Logo colour opens EAItemPickerActivity with the "logo_colorable" options. The
 * animation entry flips heartGlowEnabled on the shared face and refreshes the list. Save look
 * calls saveWatchFace, and isSavingLook blocks repeat saves until onActivityResult clears it.
 */
package com.ea.wearables.watchfaces.digital7;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.util.StyleElementFactory;
import app.watchface.digital7.Digital7StyleConfigs;
import app.watchface.digital7.HeartRateWatchFace;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public class EADigital7WearableConfigActivity extends WearableConfigActivity {
    public static final String TAG = EADigital7WearableConfigActivity.class.getSimpleName();
    /**
     * Created in onCreate and read only when the logo colour picker opens.
     */
    public Digital7StyleConfigs styleOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        styleOptions = new Digital7StyleConfigs();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        isSavingLook = false;
        DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
    }

    @Override
    public GLWatchFace getWatchFace() {
        return HeartRateWatchFace.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return EADigital7WatchFaceService.class;
    }

    /**
     * The count is fixed at 3, so unlike the Digital6 list no entry is ever hidden.
     */
    @Override
    public int getItemCount() {
        return 3;
    }

    @Override
    public String getLabel(int item) {
        int label;
        switch (getItemId(item)) {
            case 0:
                label = com.solrerio.common.R.string.logo_color;
                break;
            case 1:
                label = R.string.animation;
                break;
            case 2:
                label = com.solrerio.common.R.string.save_face;
                break;
            default:
                return null;
        }
        return getString(label);
    }

    @Override
    public Drawable getIcon(int item) {
        switch (getItemId(item)) {
            case 0:
                return HeartRateWatchFace.getInstance().accentStyle.getThumbnailImage(this);
            case 1:
                return getDrawable(R.mipmap.app_icon);
            case 2:
                return getDrawable(R.mipmap.app_icon);
        }
        return null;
    }
    /**
     * Only the animation entry, id 1, reports a toggle state. Every other entry returns null,
     * which is possible because the return type is a boxed Boolean.
     */
    @Override
    public Boolean isOptionToggled(int logicalItem)
    {
        switch (getItemId(logicalItem))
        {
            case 1:
                return HeartRateWatchFace.getInstance().heartGlowEnabled;
        }
        return null;
    }
    @Override
    public void onItemClicked(int item) {
        switch (getItemId(item)) {
            case 0:
                // The option list passed to the picker is read from styleOptions each time it
                // opens.
                Intent intent = StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EA_Digital7");
                intent.putExtra("type", "logo_colorable");
                intent.putExtra("options",styleOptions.getStyleList("logo_colorable"));
                startActivity(intent);
                break;

            case 1:
                // The flag is flipped directly on the shared face instance. notifyDataSetChanged
                // then redraws the list so that isOptionToggled shows the new state.
                HeartRateWatchFace.getInstance().heartGlowEnabled = !HeartRateWatchFace.getInstance().heartGlowEnabled;
                notifyDataSetChanged();
                break;

            case 2:
                // A save that has not yet returned a result blocks this entry until
                // onActivityResult resets isSavingLook.
                if (isSavingLook) {
                    break;
                }
                isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EA_Digital7");
                break;
        }
    }

}
