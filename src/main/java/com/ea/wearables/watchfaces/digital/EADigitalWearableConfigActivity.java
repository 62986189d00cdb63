/*
 * Builds the settings list for the digital watch face, with entries for dial style, dial color,
 * accent color and save face, all read from the EagleDigitalDial singleton. The dial color entry
 * (id 1) shows only while the current dial style id is "black", so getItemCount and getItemId both
 * ask isItemEnabled to line positions up with ids. Each style entry opens EAItemPickerActivity
 * with its option list from styleOptions, which onCreate creates. The save entry calls
 * AppComponent.saveWatchFace, and onActivityResult clears the saving flag and passes the result to
 * DatastoreUtil.
 */
package com.ea.wearables.watchfaces.digital;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.util.StyleElementFactory;
import app.watchface.digital.DigitalStyleList;
import app.watchface.digital.EagleDigitalDial;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public class EADigitalWearableConfigActivity extends WearableConfigActivity {
    public static final String TAG = EADigitalWearableConfigActivity.class.getSimpleName();
    /**
     * Created in onCreate and null before it, so onItemClicked relies on onCreate having run.
     */
    public DigitalStyleList styleOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        styleOptions = new DigitalStyleList();
    }

    @Override
    public GLWatchFace getWatchFace() {
        return EagleDigitalDial.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return EADigitalWatchFaceService.class;
    }

    /**
     * Only id 1 can be hidden, and only when the dial style id is not "black"; every other id,
     * negatives included, falls to the default and counts as enabled.
     */
    public final boolean isItemEnabled(int itemId) {
        switch (itemId) {
            case 1:
                return EagleDigitalDial.getInstance().dorroVo.getId().equals("black");
            default:
                return true;
        }
    }

    @Override
    public int getItemCount() {
        // Three fixed entries, plus the dial color entry when it is enabled: 4 with the black
        // style and 3 otherwise.
        int count = 3;
        count = isItemEnabled(1) ? count + 1 : count;

        return count;
    }

    // Maps a list position to an item id, skipping items that are hidden.
    @Override
    public int getItemId(int i) {
        int actualIdx = -1;
        int nActive = 0;
        int nSkipped = 0;
        // Scans ids from -1 upward, counting enabled ones in nActive and hidden ones in nSkipped,
        // until i + 1 enabled ids have been seen. The result is i shifted by the skipped count and
        // by -1, so a hidden id 1 shifts only those positions whose scan reaches id 1.
        while (nActive <= i) {
            if (isItemEnabled(actualIdx)) {
                nActive++;
            } else {
                nSkipped++;
            }
            actualIdx++;
        }

        return i + nSkipped - 1;
    }

    @Override
    public String getLabel(int i) {
        switch (getItemId(i)) {
            case 0:
                return getString(com.solrerio.common.R.string.dial_style);
            case 1:
                return getString(com.solrerio.common.R.string.dial_color);
            case 2:
                return getString(com.solrerio.common.R.string.accent_color);
            case 3:
                return getString(com.solrerio.common.R.string.save_face);
            default:
                return null;
        }
    }

    @Override
    public Drawable getIcon(int i) {
        EagleDigitalDial wf = EagleDigitalDial.getInstance();

        switch (getItemId(i)) {
            case 0:
                return wf.dorroVo.getThumbnailImage(this);
            case 1:
                return wf.dialColor.getThumbnailImage(this);
            case 2:
                return wf.accentColor.getThumbnailImage(this);
            case 3:
                return getDrawable(R.mipmap.app_icon);
            default:
                return null;
        }
    }

    @Override
    public void onItemClicked(int i) {
        switch (getItemId(i)) {
            case 0:
            case 1:
            case 2:
                // The intent carries the face key "EA_Digital" as the "watchface" extra; the inner
                // switch adds the matching type and its option list.
                Intent intent = StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EA_Digital");
                String typ ="";
                switch(getItemId(i)) {
                    case 0:
                        typ = "dial_styleable";
                        intent.putExtra("type", typ);
                        intent.putExtra("options", styleOptions.getStyleList("dial_styleable"));
                        break;
                    case 1:
                        typ = "dial_colorable";
                        intent.putExtra("type", typ);
                        intent.putExtra("options", styleOptions.getStyleList("dial_colorable"));
                        break;
                    case 2:
                        typ = "accent_colorable";
                        intent.putExtra("type", typ);
                        intent.putExtra("options", styleOptions.getStyleList("accent_colorable"));
                        break;
                }
                startActivity(intent);
                break;
            case 3:
                // Returns early while a save is pending; the flag then holds whatever
                // saveWatchFace returns until onActivityResult resets it.
                if (isSavingLook) return;
                isSavingLook = true;
                isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EA_Digital");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing the flag here lets the save entry work again once a result comes back.
        isSavingLook = false;
        DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
    }
}
