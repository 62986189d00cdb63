/*
 * Drives a three-entry settings list for the CNY face, backed by the EaCnyWatchFace singleton. Ids
 * 0 and 1 open EAItemPickerActivity with a style type and its options from styleStore. Id 2 saves
 * the current look under "EA_CNY", guarded by isSavingLook until onActivityResult clears it.
 */
package com.ea.wearables.watchfaces.cny;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.util.StyleElementFactory;
import app.watchface.eacny.EaCnyStyleLists;
import app.watchface.eacny.EaCnyWatchFace;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

public class EACNYWearableConfigActivity extends WearableConfigActivity
{
    public static final String TAG = "EACNYWearableConfigActivity";

    /**
     * Style lists keyed by the type strings used in onItemClicked, created in onCreate.
     */
    public EaCnyStyleLists styleStore;

    @Override
    public Drawable getIcon(int position)
    {
        // Id 0 shows the dial style thumbnail, id 1 the metal style one and id 2 the app icon,
        // while any other id gives null.
        switch (getItemId(position))
        {
            case 0:
                return EaCnyWatchFace.getInstance().dorroVoElement.getThumbnailImage(this);
            case 1:
                return EaCnyWatchFace.getInstance().metalStyleElement.getThumbnailImage(this);
            case 2:
                return getDrawable(R.mipmap.app_icon);
            default:
                return null;
        }
    }

    @Override
    public int getItemCount()
    {
        // Matches the ids 0 to 2 handled by getIcon, getLabel and onItemClicked.
        return 3;
    }

    @Override
    public String getLabel(int position)
    {
        switch (getItemId(position))
        {
            case 0:
                return getString(com.solrerio.common.R.string.dial_style);
            case 1:
                return getString(com.solrerio.common.R.string.metal_style);
            case 2:
                return getString(com.solrerio.common.R.string.save_face);
            default:
                return null;
        }
    }

    @Override
    public GLWatchFace getWatchFace()
    {
        return EaCnyWatchFace.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass()
    {
        return EACNYWatchFaceService.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Ends the save guard whatever the codes, then passes them to DatastoreUtil.openMyLook
        // with CategoriesActivity as the class.
        isSavingLook = false;
        DatastoreUtil.openMyLook(EACNYWearableConfigActivity.this, CategoriesActivity.class, requestCode, resultCode);
    }

    @Override
    public void onCreate(Bundle b)
    {
        super.onCreate(b);

        styleStore = new EaCnyStyleLists(this);
    }

    @Override
    public void onItemClicked(int position)
    {
        // Ids 0 and 1 share the picker path, id 2 saves, and any other id does nothing.
        switch (getItemId(position))
        {
            case 0:
            case 1:
                // Shared intent tagged "watchface" and "EA_CNY". The inner switch adds "type" and
                // the matching "options"; for example, id 1 sends "metal_styleable".
                Intent intent = StyleElementFactory.createIntent(EACNYWearableConfigActivity.this, EAItemPickerActivity.class, "watchface", "EA_CNY");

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
                        String styleable = "metal_styleable";
                        intent.putExtra("type", styleable);
                        intent.putExtra("options", styleStore.getStyleList(styleable));
                        break;
                    }
                }
                // Started without a result request, so this picker never reaches onActivityResult.
                startActivity(intent);
                break;

            case 2:
                if (isSavingLook)
                {
                    /* A save is already in progress; ignore repeated clicks. */
                    return;
                }

                // Raised before the call and then overwritten by saveWatchFace's return value, so
                // it stays set only when that call returns true.
                isSavingLook = true;
                isSavingLook = AppComponent.saveWatchFace(this, getApplicationContext(), "EA_CNY");
                break;
        }
    }
}
