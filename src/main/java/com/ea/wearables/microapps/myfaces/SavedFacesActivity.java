/*
 * Lists saved looks using the SavedFaces list type. A delete request goes to
 * ConfirmationPromptActivity, carrying the look's row id and list position, and a one-time apply
 * prompt is marked as shown in AssetProvider. Both prompts are started for a result, and their
 * request codes tell the two apart.
 */
package com.ea.wearables.microapps.myfaces;

import android.content.Intent;
import android.os.Bundle;


import com.solrerio.wearables.R;
import com.solrerio.wearables.common.AssetProvider;
import com.solrerio.wearables.common.CommonListActivity;
import com.solrerio.wearables.common.SnappingRecyclerView;
import com.solrerio.wearables.datastore.share.MyLookData;

public class SavedFacesActivity extends CommonListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The list type must be set before super.onCreate so the base class builds the right list.
        listType = ListType.SavedFaces;
        super.onCreate(savedInstanceState);

        // Hold the enter transition until the list is about to be drawn.
        postponeEnterTransition();
        // The listener receives this activity; getItemListView gives static access to its list
        // view.
        itemListView.getViewTreeObserver()
                .addOnPreDrawListener(new SavedFacesPreDrawListener(this));
    }

    @Override
    public void exitToDeleteConfirmation(Adapter.ItemViewHolder holder, MyLookData myLookData, int position) {
        // This is the same ConfirmationPromptActivity class as the one in this package, written
        // with its full name.
        Intent exitIntent = new Intent(this, com.ea.wearables.microapps.myfaces.ConfirmationPromptActivity.class);
        exitIntent.putExtra("Delete ID", myLookData.getDbRowId());
        exitIntent.putExtra("Delete Pos", position);
        exitIntent.putExtra("Confirmation title", getString(R.string.delete_confirmation_title));
        exitIntent.putExtra("Confirmation body", getString(R.string.delete_confirmation_body));
        // Request code 3553 marks delete confirmations, setting them apart from the apply prompt's
        // 2679. The row id and position come back through the intent that the prompt returns on
        // confirm.
        startActivityForResult(exitIntent, 3553);
        overridePendingTransition(com.solrerio.common.R.anim.fade_in, com.solrerio.common.R.anim.hold);

    }

    @Override
    public void showFirstTimeApply() {
        Intent exitIntent = new Intent(this, ConfirmationPromptActivity.class);
        // Only a title is passed here; unlike the delete prompt, this one has no body extra.
        exitIntent.putExtra("Confirmation title", getString(R.string.apply_this_look));
        startActivityForResult(exitIntent, 2679);
        overridePendingTransition(com.solrerio.common.R.anim.fade_in, com.solrerio.common.R.anim.hold);
        // The flag is saved as true right after the prompt launches, so later checks of this
        // preference see it as already shown.
        AssetProvider.getInstance(this).set(getString(com.solrerio.wearables.ea.R.string.pref_showed_apply_this_look), true);
    }

    /**
     * Static accessor that returns the given activity's list view.
     */
    public static SnappingRecyclerView getItemListView(SavedFacesActivity activity) {
        return activity.itemListView;
    }
}
