/*
 * Shows a nine-item configuration list for the Digital 4 face: eight style choices and a save
 * entry. Each position is mapped through getItemId, and the resulting id picks the icon, the label
 * and the click action. Icons are thumbnails of the current DigitalDialFace elements. Clicks on
 * ids 0 to 7 launch the item picker with a style type key and the matching options from the
 * Digital4StyleCatalog created in onCreate. Id 8 saves the face, guarded by isSavingLook, which
 * onActivityResult clears before reopening the MyLook screen.
 */
package com.ea.wearables.watchfaces.digital4;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.util.StyleElementFactory;
import app.watchface.dial2.Digital4StyleCatalog;
import app.watchface.dial2.DigitalDialFace;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.ItemPickerActivity;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

/**
 * The WearableConfigActivity that configures the EA Digital 4 watch face.
 */
public class EADigital4WearableConfigActivity extends WearableConfigActivity {
	public static final String TAG = "EADigital4WearableConfigActivity";
	/**
	 * Supplies the option lists sent to the picker; it is assigned in onCreate after the base
	 * setup and read in onItemClicked.
	 */
	public Digital4StyleCatalog styleProvider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		styleProvider = new Digital4StyleCatalog(this);
	}

	@Override
	public Drawable getIcon(int id) {
		// Ids 0 to 7 show a thumbnail of the face's current value for that element and id 8 the
		// app icon; any other id yields null.
		switch (getItemId(id)) {

		case 0:
			return DigitalDialFace.getInstance().dorroVo.getThumbnailImage(this);
		case 1:
			return DigitalDialFace.getInstance().dialColor.getThumbnailImage(this);
		case 2:
			return DigitalDialFace.getInstance().handColor.getThumbnailImage(this);
		case 3:
			return DigitalDialFace.getInstance().featureColor.getThumbnailImage(this);
		case 4:
			return DigitalDialFace.getInstance().featureColor2.getThumbnailImage(this);
		case 5:
			return DigitalDialFace.getInstance().popColor.getThumbnailImage(this);
		case 6:
			return DigitalDialFace.getInstance().accentColor.getThumbnailImage(this);
		case 7:
			return DigitalDialFace.getInstance().accentColor2.getThumbnailImage(this);
		case 8:
			return getDrawable(R.mipmap.app_icon);
		}
		return null;
	}

	@Override
	public int getItemCount() {
		// Matches the nine ids, 0 to 8, handled in getIcon, getLabel and onItemClicked, so adding
		// an item means extending all four.
		return 9;
	}

	@Override
	public String getLabel(int id) {
		switch (getItemId(id)) {
		case 0:
			return getString(com.solrerio.common.R.string.dial_style);
		case 1:
			return getString(com.solrerio.common.R.string.dial_color);
		case 2:
			return getString(com.solrerio.common.R.string.hand_color);
		case 3:
			// The two feature colour labels share one format string filled with 1 or 2; the accent
			// colour labels below do the same.
			return getString(R.string.feature_color_dynamic, 1);
		case 4:
			return getString(R.string.feature_color_dynamic, 2);
		case 5:
			return getString(com.solrerio.common.R.string.pop_color);
		case 6:
			return getString(R.string.accent_color_dynamic, 1);
		case 7:
			return getString(R.string.accent_color_dynamic, 2);
		case 8:
			return getString(com.solrerio.common.R.string.save_face);
		}
		return null;
	}

	@Override
	public GLWatchFace getWatchFace() {
		return DigitalDialFace.getInstance();
	}

	@Override
	public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
		return EADigital4WatchFaceService.class;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After pop from MyLook screen, no longer saving MyLook
		super.onActivityResult(requestCode, resultCode, data);
		// Clearing the flag lets the save item run again, since its click is ignored while the
		// flag is true.
		isSavingLook = false;

		// Open the MyLook screen
		DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode,
			resultCode);
	}

	@Override
	public void onItemClicked(int id) {
		String type;
		Intent intent;
		// Ids 0 to 7 share one path: build a picker intent named for this face, add the element's
		// type key and options, then start it. An id outside 0 to 8 does nothing.
		switch (getItemId(id)) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			// Only the inner switch differs per id, and all it chooses is the type key passed to
			// the intent and the catalog.
			intent = StyleElementFactory.createIntent(this,
				EAItemPickerActivity.class, "watchface", "EA_Digital4");
			switch (getItemId(id)) {
			case 0:
				type = "dial_styleable";
				intent.putExtra("type", type);
				intent.putExtra("options", styleProvider.getStyleList(type));
				break;
			case 1:
				type = "dial_colorable";
				intent.putExtra("type", type);
				intent.putExtra("options", styleProvider.getStyleList(type));
				break;
			case 2:
				type = "hand_colorable";
				intent.putExtra("type", type);
				intent.putExtra("options", styleProvider.getStyleList(type));
				break;
			case 3:
				type = "feature_colorable";
				intent.putExtra("type", type);
				intent.putExtra("options", styleProvider.getStyleList(type));
				// Only the first feature colour also asks for the RIGHT preview mode, sent as the
				// enum's ordinal int.
				intent.putExtra("mode", ItemPickerActivity.PreviewMode.RIGHT.ordinal());
				break;
			case 4:
				type = "feature_colorable_2";
				intent.putExtra("type", type);
				intent.putExtra("options", styleProvider.getStyleList(type));
				break;
			case 5:
				type = "pop_colorable";
				intent.putExtra("type", type);
				intent.putExtra("options", styleProvider.getStyleList(type));
				break;
			case 6:
				type = "accent_colorable";
				intent.putExtra("type", type);
				intent.putExtra("options", styleProvider.getStyleList(type));
				break;
			case 7:
				type = "accent_colorable_2";
				intent.putExtra("type", type);
				intent.putExtra("options", styleProvider.getStyleList(type));
				break;
			}
			// Launched with startActivity rather than for a result, so the picker's outcome does
			// not come back through onActivityResult.
			startActivity(intent);
			break;

		// Repeat clicks are dropped while a save is pending. The flag stays true if saveWatchFace
		// returns true, until onActivityResult clears it.
		case 8: //My Look
			if (isSavingLook) {
				// A save is already in progress
				return;
			}
			// The flag is set before the call so the guard above already holds while the save
			// runs. It is then overwritten with whatever saveWatchFace returns.
			isSavingLook = true;

			// Upload the watch face for MyLook
			isSavingLook = AppComponent.saveWatchFace(this,
				getApplicationContext(),
				"EA_Digital4");
		}
	}
}
