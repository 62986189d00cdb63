/*
 * Drives a nine-entry settings list for the Classic6 face, backed by the ClassicDialWatchFace
 * singleton. Each id from getItemId maps, in parallel switches, to an icon, a label and a click
 * action. Ids 0 to 7 open EAItemPickerActivity with a style type and its option list from
 * styleStore, and id 8 saves the current look. The isSavingLook flag blocks repeated saves until
 * onActivityResult clears it. styleStore is created in onCreate, so clicks rely on that having run
 * first.
 */
package com.ea.wearables.watchfaces.classic6;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.util.StyleElementFactory;
import app.style.classic.ClassicDialWatchFace;
import app.style.classic.ClassicStyleCatalog;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public class EAClassic6WearableConfigActivity extends WearableConfigActivity
{
    public static final String TAG = "EAClassic6WearableConfigActivity";

    /**
     * Catalog keyed by the type strings used in onItemClicked, and null until onCreate runs.
     */
    public ClassicStyleCatalog styleStore;

    @Override
    public Drawable getIcon(int position)
    {
        // Ids 0 to 7 show the thumbnail of the matching style element on the singleton, id 8 uses
        // the app icon, and any other id yields null.
        switch (getItemId(position))
        {
            case 0:
                return ClassicDialWatchFace.getInstance().dorroVo.getThumbnailImage(this);
            case 1:
                return ClassicDialWatchFace.getInstance().dialColor.getThumbnailImage(this);
            case 2:
                return ClassicDialWatchFace.getInstance().indexColor.getThumbnailImage(this);
            case 3:
                return ClassicDialWatchFace.getInstance().handColor.getThumbnailImage(this);
            case 4:
                return ClassicDialWatchFace.getInstance().secondHandColor.getThumbnailImage(this);
            case 5:
                return ClassicDialWatchFace.getInstance().accentColor.getThumbnailImage(this);
            case 6:
                return ClassicDialWatchFace.getInstance().featureColor.getThumbnailImage(this);
            case 7:
                return ClassicDialWatchFace.getInstance().popColor.getThumbnailImage(this);
            case 8:
                return getDrawable(R.mipmap.app_icon);
            default:
                return null;
        }
    }

    @Override
    public int getItemCount()
    {
        // Kept equal to the nine ids, 0 to 8, that getIcon, getLabel and onItemClicked handle.
        return 9;
    }

    @Override
    public String getLabel(int position)
    {
        switch (getItemId(position))
        {
            case 0:
                return getString(com.solrerio.common.R.string.dial_style);
            case 1:
                return getString(com.solrerio.common.R.string.dial_color);
            case 2:
                return getString(com.solrerio.common.R.string.index_color);
            case 3:
                // Ids 3 and 4 share one format string, filled with 1 and 2 to tell the two hands
                // apart.
                return getString(R.string.hand_color_dynamic, 1);
            case 4:
                return getString(R.string.hand_color_dynamic, 2);
            case 5:
                return getString(com.solrerio.common.R.string.accent_color);
            case 6:
                return getString(com.solrerio.common.R.string.feature_color);
            case 7:
                return getString(com.solrerio.common.R.string.pop_color);
            case 8:
                return getString(com.solrerio.common.R.string.save_face);
            default:
                return null;
        }
    }

    @Override
    public GLWatchFace getWatchFace()
    {
        // The same singleton whose elements supply the icons in getIcon.
        return ClassicDialWatchFace.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass()
    {
        return EAClassic6WatchFaceService.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Clears the saving flag whatever codes come back, then hands requestCode and resultCode
        // to DatastoreUtil.openMyLook with CategoriesActivity as the target class.
        super.onActivityResult(requestCode, resultCode, data);
        isSavingLook = false;
        DatastoreUtil.openMyLook(EAClassic6WearableConfigActivity.this, CategoriesActivity.class, requestCode, resultCode);
    }

    @Override
    public void onCreate(Bundle b)
    {
        super.onCreate(b);
        // Built once per activity instance, and onItemClicked reads it for every picker entry.
        styleStore = new ClassicStyleCatalog(this);
    }

    @Override
    public void onItemClicked(int position)
    {
        switch (getItemId(position))
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // One intent serves all picker ids. The inner switch adds only the "type" extra
                // and the "options" list that styleStore returns for that same type string; for
                // example, id 2 sends "index_colorable" with its list.
                Intent intent = StyleElementFactory.createIntent(EAClassic6WearableConfigActivity.this, EAItemPickerActivity.class, "watchface", "EA_Classic6");

                // Re-reads the id to choose the extras, and every id that reaches here has a case.
                switch (getItemId(position))
                {
                    case 0:
                    {
                        String styleable = "dial_styleable";
                        intent.putExtra("type", styleable);
                        intent.putExtra("options", styleStore.getStyleList(styleable));
                        break;
                    }

                    case 1:
                    {
                        String colorable = "dial_colorable";
                        intent.putExtra("type", colorable);
                        intent.putExtra("options", styleStore.getStyleList(colorable));
                        break;
                    }

                    case 2:
                    {
                        String colorable = "index_colorable";
                        intent.putExtra("type", colorable);
                        intent.putExtra("options", styleStore.getStyleList(colorable));
                        break;
                    }

                    case 3:
                    {
                        String colorable = "hand_colorable";
                        intent.putExtra("type", colorable);
                        intent.putExtra("options", styleStore.getStyleList(colorable));
                        break;
                    }

                    case 4:
                    {
                        String colorable = "hand_colorable_2";
                        intent.putExtra("type", colorable);
                        intent.putExtra("options", styleStore.getStyleList(colorable));
                        break;
                    }

                    case 5:
                    {
                        String colorable = "accent_colorable";
                        intent.putExtra("type", colorable);
                        intent.putExtra("options", styleStore.getStyleList(colorable));
                        break;
                    }

                    case 6:
                    {
                        String colorable = "feature_colorable";
                        intent.putExtra("type", colorable);
                        intent.putExtra("options", styleStore.getStyleList(colorable));
                        break;
                    }

                    case 7:
                    {
                        String colorable = "pop_colorable";
                        intent.putExtra("type", colorable);
                        intent.putExtra("options", styleStore.getStyleList(colorable));
                        break;
                    }
                }
                // Started with startActivity rather than for a result, so the picker itself never
                // triggers onActivityResult.
                startActivity(intent);
                break;

            case 8:
                // A true flag means a save has started and onActivityResult has not yet cleared
                // it.
                if (isSavingLook)
                {
                    /* A save is already in progress; ignore repeated clicks. */
                    return;
                }

                // The flag is raised first and then replaced by saveWatchFace's result, so it
                // stays set only if that call returns true, until onActivityResult resets it.
                isSavingLook = true;
                isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EA_Classic6");
                break;
        }
    }
}
