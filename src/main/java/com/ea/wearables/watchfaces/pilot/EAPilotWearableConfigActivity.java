/*
 * Builds the nine-entry settings list for the EA Pilot face: ids 0 to 7 are style entries and id 8
 * saves the face. For a style id, getIcon shows the thumbnail of a style element of the shared
 * EaPilotDial and getLabel picks a common-library string. onItemClicked then opens
 * EAItemPickerActivity with a style key and its options from the StyleCatalog built in onCreate.
 * The isSavingLook flag is raised before saving, replaced by the save call's result, and cleared
 * in onActivityResult. Save taps are ignored while the flag is true. Ids outside 0 to 8 get a null
 * icon and label and do nothing when clicked.
 */
package com.ea.wearables.watchfaces.pilot;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.util.StyleElementFactory;
import app.watchface.eapilot.StyleCatalog;
import app.watchface.eapilot.EaPilotDial;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public class EAPilotWearableConfigActivity extends WearableConfigActivity {
    public static final String TAG = "EAPilotWearableConfigActivity";
    /**
     * Created in onCreate and read in onItemClicked, so style clicks depend on onCreate having
     * run. Until then the field is null.
     */
    public StyleCatalog styleOptions;

    public EAPilotWearableConfigActivity() {
    }

    @Override
    public Drawable getIcon(int position) {
        // The position goes through getItemId first. Ids 0 to 7 follow the same order as the
        // labels and picker keys. For example, id 3 shows dialColor, is labelled dial_color, and
        // opens the picker with dial_colorable.
        switch (getItemId(position)) {
            case 0:
                return EaPilotDial.getInstance().indexStyle.getThumbnailImage(this);
            case 1:
                return EaPilotDial.getInstance().indexColor.getThumbnailImage(this);
            case 2:
                return EaPilotDial.getInstance().dorroVo.getThumbnailImage(this);
            case 3:
                return EaPilotDial.getInstance().dialColor.getThumbnailImage(this);
            case 4:
                return EaPilotDial.getInstance().handStyle.getThumbnailImage(this);
            case 5:
                return EaPilotDial.getInstance().handColor.getThumbnailImage(this);
            case 6:
                return EaPilotDial.getInstance().popColor.getThumbnailImage(this);
            case 7:
                return EaPilotDial.getInstance().accentColor.getThumbnailImage(this);
            case 8:
                return getDrawable(R.mipmap.app_icon);
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        // Eight style entries plus the save entry at id 8.
        return 9;
    }

    @Override
    public String getLabel(int position) {
        int labelRes;
        switch (getItemId(position)) {
            case 0:
                labelRes = com.solrerio.common.R.string.index_style;
                break;
            case 1:
                labelRes = com.solrerio.common.R.string.index_color;
                break;
            case 2:
                labelRes = com.solrerio.common.R.string.dial_style;
                break;
            case 3:
                labelRes = com.solrerio.common.R.string.dial_color;
                break;
            case 4:
                labelRes = com.solrerio.common.R.string.hand_style;
                break;
            case 5:
                labelRes = com.solrerio.common.R.string.hand_color;
                break;
            case 6:
                labelRes = com.solrerio.common.R.string.pop_color;
                break;
            case 7:
                labelRes = com.solrerio.common.R.string.accent_color;
                break;
            case 8:
                labelRes = com.solrerio.common.R.string.save_face;
                break;
            default:
                // Any id outside 0 to 8 returns null without calling getString.
                return null;
        }
        return getString(labelRes);
    }

    @Override
    public GLWatchFace getWatchFace() {
        return EaPilotDial.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return EAPilotWatchFaceService.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Clears the saving flag on any result so the save entry responds again. Then
        // DatastoreUtil.openMyLook acts on the request and result codes with CategoriesActivity.
        super.onActivityResult(requestCode, resultCode, intent);
        isSavingLook = false;
        DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Built after super.onCreate, with this activity passed in.
        styleOptions = new StyleCatalog(this);
    }

    @Override
    public void onItemClicked(int position) {
        switch (getItemId(position)) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // The intent targets EAItemPickerActivity and is given the "watchface" and
                // "EA_Pilot" pair.
                Intent intent = StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EA_Pilot");
                // The initial dial_styleable is only a starting value; every id that reaches here,
                // 0 to 7, overwrites it in the inner switch.
                String styleType = "dial_styleable";
                switch (getItemId(position)) {
                    case 0:
                        styleType = "index_styleable";
                        break;
                    case 1:
                        styleType = "index_colorable";
                        break;
                    case 2:
                        styleType = "dial_styleable";
                        break;
                    case 3:
                        styleType = "dial_colorable";
                        break;
                    case 4:
                        styleType = "hand_styleable";
                        break;
                    case 5:
                        styleType = "hand_colorable";
                        break;
                    case 6:
                        styleType = "pop_colorable";
                        break;
                    case 7:
                        styleType = "accent_colorable";
                        break;
                }
                // "type" and "options" use the same key, so the picker always gets the list that
                // matches its type.
                intent.putExtra("type", styleType);
                intent.putExtra("options", styleOptions.getStyleList(styleType));
                startActivity(intent);
                return;
            case 8:
                if (!isSavingLook) {
                    // The flag is raised before saveWatchFace is called and then set to its
                    // result, so a false result makes the save entry usable again straight away.
                    isSavingLook = true;
                    isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EA_Pilot");
                    return;
                }
                String tag = TAG;
                return;
            default:
                return;
        }
    }
}
