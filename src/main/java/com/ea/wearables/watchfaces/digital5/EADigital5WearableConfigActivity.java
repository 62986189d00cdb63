/*
 * Shows a four-item configuration list for the Digital 5 face: dial style, dial colour, accent
 * colour and a save entry. Each position goes through getItemId, and the resulting id selects a
 * thumbnail of the current DigitalWatchFace element, a label string and an action. Ids 0 to 2
 * launch the item picker with a type key and options from the StyleCatalog built in onCreate. Id 3
 * saves the face unless a save is pending, and onActivityResult clears that flag before reopening
 * the MyLook screen.
 */
package com.ea.wearables.watchfaces.digital5;

import app.watchface.util.AppComponent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.util.StyleElementFactory;
import app.watchface.digital2.DigitalWatchFace;
import app.watchface.digital2.StyleCatalog;

import com.ea.wearables.microapps.myfaces.CategoriesActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.ea.R;

/**
 * The WearableConfigActivity that configures the EA Digital 5 watch face.
 */
public class EADigital5WearableConfigActivity extends WearableConfigActivity {
	/**
	 * The log tag.
	 */
	public static final String TAG = "EADigital5WearableConfigActivity";
	/**
	 * Assigned in onCreate and read by onItemClicked to fill the picker's option list.
	 */
	public StyleCatalog styleProvider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		styleProvider = new StyleCatalog(this);
	}

	@Override
	public Drawable getIcon(int id) {
		// Ids 0 to 2 give thumbnails of the face's current style, dial colour and accent colour,
		// and id 3 the app icon; any other id yields null.
		switch (getItemId(id)) {
		case 0:
			return DigitalWatchFace.getInstance().dorroVo.getThumbnailImage(this);
		case 1:
			return DigitalWatchFace.getInstance().dialColor.getThumbnailImage(this);
		case 2:
			return DigitalWatchFace.getInstance().accentColor.getThumbnailImage(this);
		case 3:
			return getDrawable(R.mipmap.app_icon);
		}
		return null;
	}

	@Override
	public int getItemCount() {
		// Matches the ids 0 to 3 handled in getIcon, getLabel and onItemClicked.
		return 4;
	}

	@Override
	public String getLabel(int id) {
		// This starting value is never used as it stands: known ids set their own string, and
		// unknown ids return null before getString runs.
		int stringId = com.solrerio.common.R.string.dial_style;
		switch (getItemId(id)) {
		case 0:
			stringId = com.solrerio.common.R.string.dial_style;
			break;
		case 1:
			stringId = com.solrerio.common.R.string.dial_color;
			break;
		case 2:
			stringId = com.solrerio.common.R.string.accent_color;
			break;
		case 3:
			stringId = com.solrerio.common.R.string.save_face;
			break;
		default:
			return null;
		}
		return getString(stringId);
	}

	@Override
	public GLWatchFace getWatchFace() {
		return DigitalWatchFace.getInstance();
	}

	@Override
	public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
		return EADigital5WatchFaceService.class;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After pop from MyLook screen, no longer saving MyLook
		super.onActivityResult(requestCode, resultCode, data);
		// Clearing the flag lets the save item run again.
		isSavingLook = false;

		// Open the MyLook screen
		DatastoreUtil.openMyLook(this, CategoriesActivity.class, requestCode,
			resultCode);
	}

	@Override
	public void onItemClicked(int id) {
		// Names this face in the picker intent; the save path passes the same literal on its own.
		String defaultWatchface = "EA_Digital5";

		// Ids 0 to 2 open the picker inside a block that scopes intent and type to that branch.
		// The break inside the block ends the outer switch, so the save case is not reached.
		switch (getItemId(id)) {
		case 0:
		case 1:
		case 2:

			{
				Intent intent = StyleElementFactory.createIntent(this,
					EAItemPickerActivity.class, "watchface", defaultWatchface);
				String type;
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
					type = "accent_colorable";
					intent.putExtra("type", type);
					intent.putExtra("options", styleProvider.getStyleList(type));
					break;
				}
				// Started without asking for a result, so onActivityResult does not see the
				// picker's outcome.
				startActivity(intent);
				break;
			}
		// Repeat clicks are dropped while isSavingLook is true. The flag stays true if
		// saveWatchFace returns true, until onActivityResult clears it.
		case 3: //My Look
			if (isSavingLook) {
				// A save is already in progress
				return;
			}
			// The flag is set before the call so the guard above already holds while the save
			// runs. It is then replaced by the result of saveWatchFace.
			isSavingLook = true;

			// Upload the watch face for MyLook
			isSavingLook = AppComponent.saveWatchFace(this,
				getApplicationContext(),
				"EA_Digital5");
		}
	}
}
