/*
 * Backs the settings screen for the Digital12 face with four items. Ids 0–2 map to dial style,
 * accent colour and logo colour, and id 3 saves the current look. Icons for the style items are
 * thumbnails of the DigitalDial singleton's current style elements, and clicking one opens the
 * item picker with the matching list from WatchStyles. isSavingLook blocks repeat saves until
 * onActivityResult clears it.
 */
package com.ea.wearables.watchfaces.digital12;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.solrerio.common.util.StyleElementFactory;
import app.watchface.dial.digital.DigitalDial;
import app.watchface.dial.digital.WatchStyles;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.StyleElement;
import com.solrerio.common.StyleOptions;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public final class EADigital12WearableConfigActivity extends WearableConfigActivity {

    @Override
    public Drawable getIcon(int itemPosition) {
        DigitalDial watchFace = DigitalDial.getInstance();
        int id = getItemId(itemPosition);

        StyleElement styleElement;
        // Ids 0, 1 and 2 select dorroVo, accentColor and logoColor in that order and share the
        // thumbnail call at the end; id 3 returns the app icon, and any other id returns null.
        if (id != 0) {
            if (id != 1) {
                if (id != 2) {
                    if (id == 3) {
                        return getDrawable(R.mipmap.app_icon);
                    }
                    return null;
                }

                styleElement = watchFace.logoColor;
            } else {
                styleElement = watchFace.accentColor;
            }
        } else {
            styleElement = watchFace.dorroVo;
        }

        return styleElement.getThumbnailImage(this);
    }

    @Override
    public int getItemCount() {
        return 4;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing the flag here makes the save item usable again once a launched activity
        // returns, whatever its result code.
        isSavingLook = false;

        DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
    }

    @Override
    public String getLabel(int position) {
        int i;
        int id = getItemId(position);
        // Uses the same id mapping as getIcon; an id above 3 gets a null label rather than a
        // default one.
        if (id != 0) {
            if (id != 1) {
                if (id != 2) {
                    if (id != 3) {
                        return null;
                    }
                    i = com.solrerio.common.R.string.save_face;
                } else {
                    i = com.solrerio.common.R.string.logo_color;
                }
            } else {
                i = com.solrerio.common.R.string.accent_color;
            }
        } else {
            i = com.solrerio.common.R.string.dial_style;
        }

        return getString(i);
    }

    @Override
    public void onItemClicked(int itemPosition) {
        StyleOptions watchStyle = new WatchStyles();

        int id = getItemId(itemPosition);
        // Each style id maps to a type string that is used both to fetch options from a new
        // WatchStyles and as the picker's type extra; for example, id 1 gives accent_colorable.
        if (id == 0 || id == 1 || id == 2) {
            Intent intentType = StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EADigital12");

            String styleType = null;
            switch (id) {
            case 0:
                styleType = "dial_styleable";
                break;

            case 1:
                styleType = "accent_colorable";
                break;

            case 2:
                styleType = "logo_colorable";
                break;
            }

            if (styleType != null) {
                intentType.putExtra("options", watchStyle.getStyleList(styleType));
                intentType.putExtra("type", styleType);
                startActivity(intentType);
            } else {
                return;
            }
        } else if (id == 3 && !isSavingLook) {
            isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EADigital12");
        }
    }

    @Override
    public GLWatchFace getWatchFace() {
        return DigitalDial.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return EADigital12WatchFaceService.class;
    }
}
