/*
 * Builds the seven-row settings list for the Braveria face. Each row's thumbnail is read from the
 * current state of the shared MechanicalWatchFace singleton. The six style rows open the item
 * picker with a type key and the matching option list from the style catalog, and the last row
 * saves the look. A save sets the isSavingLook guard, which onActivityResult clears before passing
 * the result codes to DatastoreUtil.openMyLook.
 */
package com.ea.wearables.watchfaces.braveria;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import app.braveria.style.MechanicalWatchFace;
import app.braveria.style.MecanicccoStyleCatalog;

import com.solrerio.common.util.StyleElementFactory;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

/**
 * EABraveriaWearableConfigActivity displays the configuration options of the watch face.
 */
public class EABraveriaWearableConfigActivity extends WearableConfigActivity {

    public static final String TAG = "EABraveriaWearableConfigActivity";
    /**
     * Created in onCreate and null before it; onItemClicked reads it for every style row, so rows
     * can only be clicked after creation.
     */
    public MecanicccoStyleCatalog styleProvider;

    @Override
    public int getItemCount() {
        // Seven rows, one for each of the ids 0 to 6 declared below.
        return 7;
    }

    /**
     * Row ids matched against getItemId(position) in every switch below. Each id needs a case in
     * getLabel, getIcon and onItemClicked, or its row gets a null label or icon, or does nothing
     * when tapped.
     */
    public static final int METAL_STYLE = 0;
    public static final int DIAL_COLOR = 1;
    public static final int INDEX_COLOR = 2;
    public static final int TEXTURE_STYLE = 3;
    public static final int ACETATE_STYLE = 4;
    public static final int ACCENT_COLOR = 5;
    public static final int SAVE = 6;

    @Override
    public String getLabel(int position) {
        // Labels do not follow the constant names: METAL_STYLE shows the dial_style string and
        // TEXTURE_STYLE shows metal_style. Any id outside 0 to 6 falls through to null.
        switch (getItemId(position)) {
            case METAL_STYLE   : return getString(com.solrerio.common.R.string.dial_style);
            case DIAL_COLOR    : return getString(com.solrerio.common.R.string.dial_color);
            case INDEX_COLOR   : return getString(com.solrerio.common.R.string.index_color);
            case TEXTURE_STYLE : return getString(com.solrerio.common.R.string.metal_style);
            case ACETATE_STYLE : return getString(R.string.acetate_style);
            case ACCENT_COLOR : return getString(com.solrerio.common.R.string.accent_color);
            case SAVE: return getString(com.solrerio.common.R.string.save_face);
        }
        return null;
    }

    @Override
    public Drawable getIcon(int position) {
        switch (getItemId(position)) {
            // Thumbnails come from the face's current selections, so the list shows what is
            // applied right now; only SAVE uses the fixed app icon.
            case METAL_STYLE   : return MechanicalWatchFace.getInstance().getDorroVo().getThumbnailImage(this);
            case DIAL_COLOR    : return MechanicalWatchFace.getInstance().dialColor.getThumbnailImage(this);
            case INDEX_COLOR   : return MechanicalWatchFace.getInstance().indexColor.getThumbnailImage(this);
            case TEXTURE_STYLE : return MechanicalWatchFace.getInstance().getStyleElement().getThumbnailImage(this);
            case ACETATE_STYLE : return MechanicalWatchFace.getInstance().acetateStyle.getThumbnailImage(this);
            case ACCENT_COLOR  : return MechanicalWatchFace.getInstance().accentColor.getThumbnailImage(this);
            case SAVE          : return getDrawable(R.mipmap.app_icon);
        }
        return null;
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return EABraveriaWatchFaceService.class;
    }

    @Override
    public void onItemClicked(int position) {
        switch (getItemId(position)) {
            case METAL_STYLE   : // intentional fall-through
            case DIAL_COLOR    : // intentional fall-through
            case INDEX_COLOR   : // intentional fall-through
            case TEXTURE_STYLE : // intentional fall-through
            case ACETATE_STYLE : // intentional fall-through
            case ACCENT_COLOR  : {
                // One intent serves all six style rows and names the face "EA_Braveria". The inner
                // switch adds the type key and the catalog list fetched under that same key; for
                // example, DIAL_COLOR sends "dial_colorable" with getStyleList("dial_colorable").
                Intent intent = StyleElementFactory.createIntent(this, EAItemPickerActivity.class, "watchface", "EA_Braveria");
                switch (getItemId(position)) {
                    case METAL_STYLE:
                        intent.putExtra("type", "dial_styleable");
                        intent.putExtra("options", styleProvider.getStyleList(
                                "dial_styleable"));
                        break;
                    case DIAL_COLOR:
                        intent.putExtra("type", "dial_colorable");
                        intent.putExtra("options", styleProvider.getStyleList(
                                "dial_colorable"));
                        break;
                    case INDEX_COLOR:
                        intent.putExtra("type", "index_colorable");
                        intent.putExtra("options", styleProvider.getStyleList(
                                "index_colorable"));
                        break;
                    case TEXTURE_STYLE:
                        intent.putExtra("type", "metal_styleable");
                        intent.putExtra("options", styleProvider.getStyleList(
                                "metal_styleable"));
                        break;
                    case ACETATE_STYLE:
                        intent.putExtra("type", "acetate_styleable");
                        intent.putExtra("options", styleProvider.getStyleList(
                                "acetate_styleable"));
                        break;
                    case ACCENT_COLOR:
                        intent.putExtra("type", "accent_colorable");
                        intent.putExtra("options", styleProvider.getStyleList(
                                "accent_colorable"));
                        break;
                }
                startActivity(intent);
                break;
            }
            case SAVE: {
                // Ignores a repeated tap while an earlier save has left the guard set.
                if (isSavingLook) {
                    return;
                }
                isSavingLook = true;
                // The result of saveWatchFace replaces the true set just above, so the guard stays
                // on only as saveWatchFace reports.
                isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EA_Braveria");
                break;
            }
        }
    }

    @Override
    public GLWatchFace getWatchFace() {
        return MechanicalWatchFace.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any row is clicked, since the picker intents read this catalog.
        styleProvider = new MecanicccoStyleCatalog(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result clears the save guard so SAVE works again; the request and result
        // codes then go to DatastoreUtil.openMyLook.
        isSavingLook = false;
        DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode, resultCode);
    }
}
