/*
 * Builds the settings list for the emoticon face, whose rows depend on the face's fullscreen flag.
 * getItemCount and getItemId together map list positions to the four row ids, passing over
 * placement while fullscreen is on. The color and placement rows open the item picker, and the
 * fullscreen row flips and stores the flag, then rebuilds the list. Save is guarded by
 * isSavingLook, which onActivityResult clears.
 */
package com.ea.wearables.watchfaces.emoticon;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import app.emoticon.EmoticonStyleConfig;
import app.emoticon.EmoticonStyleOptions;
import app.emoticon.EmoticonWatchFace;

import com.solrerio.common.util.StyleElementFactory;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

/**
 * Configuration list for the emoticon face. The placement entry is listed only when fullscreen is
 * off.
 */
public class EAEmoticonWearableConfigActivity extends WearableConfigActivity {

    public static final String TAG = "EAEmoticonWearableConfigActivity";

    public EmoticonStyleOptions styleProvider;

    @Override
    public int getItemCount() {
        // Three rows in fullscreen and four otherwise; this count must agree with the skip done in
        // getItemId.
        return 3 + (EmoticonWatchFace.getInstance().fullscreen ? 0 : 1);
    }

    @Override
    public int getItemId(int position) {
        // Index 2 is skipped while fullscreen is enabled; skipped indices shift the resulting id
        int skipped = 0;
        // The loop always ends, because itemId grows on every pass except the single skipped one
        // at index 2. With fullscreen on, position 1 stops after index 1 with skipped 0 and gives
        // 0. Position 2 passes the skip at index 2 and gives 2 + 1 - 1 = 2, so id 1 is left out.
        // With fullscreen off, skipped stays 0 and the result is position - 1; position 3 gives 2
        // and position 0 gives -1.
        for (int index = 0, itemId = 0; itemId <= position; index++) {
            boolean neglectLogic = (index - 1 != 1 || !EmoticonWatchFace.getInstance().fullscreen);
            itemId++;
            if (!neglectLogic) {
                itemId--;
                skipped++;
            }
        }

        return position + skipped - 1;
    }

    public static final int ITEM_ID_COLORABLE = 0;
    public static final int ITEM_ID_PLACEMENT = 1;
    public static final int ITEM_ID_FULLSCREEN = 2;
    public static final int ITEM_ID_SAVE = 3;

    @Override
    public Boolean isOptionToggled(int position) {
        switch (getItemId(position)) {
            // Only the fullscreen row reports a toggle state; every other row returns null.
            case ITEM_ID_FULLSCREEN: return EmoticonWatchFace.getInstance().fullscreen;
        }
        return null;
    }

    @Override
    public String getLabel(int position) {
        int labelId = 0;
        switch (getItemId(position)) {
            case ITEM_ID_COLORABLE:   labelId = R.string.emoticon_color; break;
            case ITEM_ID_PLACEMENT:   labelId = R.string.emoticon_placement; break;
            case ITEM_ID_FULLSCREEN:  labelId = R.string.animation; break;
            case ITEM_ID_SAVE:
                labelId = com.solrerio.common.R.string.save_face;
                break;
            // Ids outside 0 to 3, such as the -1 that position 0 maps to, get no label.
            default:
                return null;
        }
        return getString(labelId);
    }

    @Override
    public Drawable getIcon(int position) {
        switch (getItemId(position)) {
            case ITEM_ID_COLORABLE: return EmoticonWatchFace.getInstance().colorable.getThumbnailImage(this);
            case ITEM_ID_PLACEMENT: return EmoticonWatchFace.getInstance().placement.getThumbnailImage(this);
            case ITEM_ID_SAVE:
                return getDrawable(R.mipmap.app_icon);
            case ITEM_ID_FULLSCREEN:
                return getDrawable(R.drawable.ic_local_movies);
            default:
                return null;
        }
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return EAEmoticonWatchFaceService.class;
    }

    @Override
    public void onItemClicked(int position) {
        switch (getItemId(position)) {
            case ITEM_ID_COLORABLE:
            case ITEM_ID_PLACEMENT: {
                // Color and placement share one intent naming "EA_Emoticon". The inner switch adds
                // the type and the catalog's option list, both under the same key.
                Intent intent = StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EA_Emoticon");
                switch (getItemId(position)) {
                    case ITEM_ID_PLACEMENT:
                        intent.putExtra("type", "emoticon_placement");
                        intent.putExtra("options", styleProvider.getStyleList(
                                "emoticon_placement"));
                        break;
                    case ITEM_ID_COLORABLE:
                        intent.putExtra("type", "emoticon_colorable");
                        intent.putExtra("options", styleProvider.getStyleList(
                                "emoticon_colorable"));
                        break;
                }
                startActivity(intent);
                break;
            }

            case ITEM_ID_FULLSCREEN: {
                // The flag is flipped before the settings are saved, so the stored value is the
                // new one. notifyDataSetChanged follows because the row count and the id mapping
                // both read this flag.
                EmoticonWatchFace.getInstance().setFullscreen(
                        !EmoticonWatchFace.getInstance().fullscreen);
                EmoticonStyleConfig.obtain(this).saveCurrentDataToSharedPrefs();
                notifyDataSetChanged();
                updateComplicationPreviewBackground();
                break;
            }

            case ITEM_ID_SAVE:
                if (isSavingLook) {
                    return;
                }
                isSavingLook = true;
                // The save call's result replaces the true set just above, so the guard stays on
                // only as saveWatchFace reports.
                isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EA_Emoticon");
                break;
        }
    }

    @Override
    public boolean hasStableIds() {
        // Ids stay tied to their rows because getItemId maps positions to the fixed constants,
        // even when placement is hidden.
        return true;
    }

    @Override
    public GLWatchFace getWatchFace() {
        return EmoticonWatchFace.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any row is clicked, since the picker intents read it.
        styleProvider = new EmoticonStyleOptions(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result clears the save guard so the save row works again.
        isSavingLook = false;
        DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
    }
}
