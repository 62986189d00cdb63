/*
 * Builds the settings list for the first tactical sport face: seven rows open a style picker and
 * one row saves the current look. Each row position is mapped through getItemId to an ITEM_ id.
 * That id chooses the label, the thumbnail and the click action. Thumbnails are read from the
 * renderer's current style elements. A style row sends its type key and that type's option list
 * from styleList to EAItemPickerActivity. The save row is guarded by the inherited isSavingLook
 * flag, which onActivityResult clears before handing the result to DatastoreUtil.openMyLook.
 */
package com.ea.wearables.watchfaces.tacticalsport1;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import app.watchface.util.AppComponent;
import app.watchface.tacticalsport.TacticalSportRenderer;
import app.watchface.tacticalsport.TacticalSportStyles;
import com.solrerio.common.util.StyleElementFactory;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public class EATacticalSport1WearableConfigActivity extends WearableConfigActivity {

    public static final String TAG = "EATacticalSport1WearableConfigActivity";
    /**
     * These are the values getItemId is compared with. getItemCount reports 8, one row for each id
     * from 0 to 7, and the last id is the save row.
     */
    private static final int ITEM_DIAL_STYLE = 0;
    private static final int ITEM_DIAL_COLOR = 1;
    private static final int ITEM_MINUTE_HOUR_HANDS_COLOR = 2;
    private static final int ITEM_SECOND_HAND_COLOR = 3;
    private static final int ITEM_COUNTER_COLOR = 4;
    private static final int ITEM_MARKING_COLOR = 5;
    private static final int ITEM_INDEX_COLOR = 6;
    private static final int ITEM_SAVE_LOOK = 7;

    /**
     * Built in onCreate and read in onItemClicked to fetch the option list for the chosen type
     * key.
     */
    public TacticalSportStyles styleList;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        styleList = new TacticalSportStyles();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The save-in-progress flag is cleared on every returned result, before the codes are
        // passed to openMyLook.
        isSavingLook = false;

        DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
    }

    @Override
    public void onItemClicked(final int position) {
        Intent intent;
        // All seven style rows share one path. The intent is built first, then the inner switch on
        // the same id picks the type key and attaches both the key and its option list. For
        // example, ITEM_COUNTER_COLOR (4) sends type "counter_colorable" with
        // styleList.getStyleList("counter_colorable").
        switch (getItemId(position)) {
            case ITEM_DIAL_STYLE:
            case ITEM_DIAL_COLOR:
            case ITEM_MINUTE_HOUR_HANDS_COLOR:
            case ITEM_SECOND_HAND_COLOR:
            case ITEM_COUNTER_COLOR:
            case ITEM_MARKING_COLOR:
            case ITEM_INDEX_COLOR:
                // The "EA_TacticalSport1" key names this face to the picker and must match the
                // name given to saveWatchFace below.
                intent = StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EA_TacticalSport1");
                String type = null;
                switch (getItemId(position)) {
                    case ITEM_DIAL_STYLE:
                        type = "dial_styleable";
                        intent.putExtra("type", type);
                        intent.putExtra("options", styleList.getStyleList(type));
                        break;
                    case ITEM_DIAL_COLOR:
                        type = "dial_colorable";
                        intent.putExtra("type", type);
                        intent.putExtra("options", styleList.getStyleList(type));
                        break;
                    case ITEM_MINUTE_HOUR_HANDS_COLOR:
                        type = "minute_hour_hands_colorable";
                        intent.putExtra("type", type);
                        intent.putExtra("options", styleList.getStyleList(type));
                        break;
                    case ITEM_SECOND_HAND_COLOR:
                        type = "second_hand_colorable";
                        intent.putExtra("type", type);
                        intent.putExtra("options", styleList.getStyleList(type));
                        break;
                    case ITEM_COUNTER_COLOR:
                        type = "counter_colorable";
                        intent.putExtra("type", type);
                        intent.putExtra("options", styleList.getStyleList(type));
                        break;
                    case ITEM_MARKING_COLOR:
                        type = "marking_colorable";
                        intent.putExtra("type", type);
                        intent.putExtra("options", styleList.getStyleList(type));
                        break;
                    case ITEM_INDEX_COLOR:
                        type = "index_colorable";
                        intent.putExtra("type", type);
                        intent.putExtra("options", styleList.getStyleList(type));
                        break;
                    default:
                        break;
                }
                // The picker is opened with startActivity, not for a result, so these rows never
                // reach onActivityResult.
                startActivity(intent);
                break;
            case ITEM_SAVE_LOOK:
                // A repeat tap while a save is pending returns at once. It stays blocked until
                // onActivityResult clears the flag.
                if (isSavingLook) {
                    return;
                }
                // The flag keeps whatever saveWatchFace returns, so a save that did not start leaves
                // the row free to tap again.
                isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EA_TacticalSport1");
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return 8;
    }

    @Override
    public String getLabel(int position) {
        // Labels come from two resource sets: shared strings from com.solrerio.common.R and
        // face-specific ones from this app's R. Any id outside 0 to 7 gives null.
        switch (getItemId(position)) {
            case ITEM_DIAL_STYLE:
                return getString(com.solrerio.common.R.string.dial_style);
            case ITEM_DIAL_COLOR:
                return getString(com.solrerio.common.R.string.dial_color);
            case ITEM_MINUTE_HOUR_HANDS_COLOR:
                return getString(R.string.minute_hour_hand_color);
            case ITEM_SECOND_HAND_COLOR:
                return getString(R.string.second_hand_color);
            case ITEM_COUNTER_COLOR:
                return getString(R.string.counter_outline_color);
            case ITEM_MARKING_COLOR:
                return getString(R.string.markings_color);
            case ITEM_INDEX_COLOR:
                return getString(com.solrerio.common.R.string.index_color);
            case ITEM_SAVE_LOOK:
                return getString(com.solrerio.common.R.string.save_face);
            default:
                return null;
        }
    }

    @Override
    public Drawable getIcon(int position) {
        // Each thumbnail is read from the renderer's style element at the moment the list asks for
        // it, so a row shows whatever that element holds then. dorroVo supplies the dial style
        // row.
        TacticalSportRenderer watchFace = TacticalSportRenderer.getInstance();

        switch (getItemId(position)) {
            case ITEM_DIAL_STYLE:
                return watchFace.dorroVo.getThumbnailImage(this);
            case ITEM_DIAL_COLOR:
                return watchFace.dialColor.getThumbnailImage(this);
            case ITEM_MINUTE_HOUR_HANDS_COLOR:
                return watchFace.minuteHourColor.getThumbnailImage(this);
            case ITEM_SECOND_HAND_COLOR:
                return watchFace.secondHandColor.getThumbnailImage(this);
            case ITEM_COUNTER_COLOR:
                return watchFace.counterColor.getThumbnailImage(this);
            case ITEM_MARKING_COLOR:
                return watchFace.markingColor.getThumbnailImage(this);
            case ITEM_INDEX_COLOR:
                return watchFace.indexColor.getThumbnailImage(this);
            case ITEM_SAVE_LOOK:
                // The save row has no style element, so it shows the app icon.
                return getDrawable(R.mipmap.app_icon);
            default:
                return null;
        }
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        // Ties this screen to the first face's service. getWatchFace below returns the renderer
        // object that the service draws with.
        return EATacticalSport1WatchFaceService.class;
    }

    @Override
    public GLWatchFace getWatchFace() {
        return TacticalSportRenderer.getInstance();
    }
}
