/*
 * Shows the categories list of CommonListActivity. A click on a category opens SavedFacesActivity
 * for that category's key and logs analytics for it, while long clicks are left unhandled.
 */
package com.ea.wearables.microapps.myfaces;

import android.content.Intent;
import android.os.Bundle;


import com.solrerio.common.R;
import com.solrerio.common.util.Analytics;
import com.solrerio.wearables.common.CommonListActivity;
import com.solrerio.wearables.common.util.CategoryKeys;
import com.solrerio.wearables.datastore.share.CategoryData;
import com.solrerio.wearables.datastore.share.ProviderImpl;

public class CategoriesActivity extends CommonListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These static fields are assigned before super.onCreate, so they already hold instances
        // while the base class sets itself up.
        CategoryKeys.instance = CategoryKeys.getInstance(this);
        ProviderImpl.dbInstance = ProviderImpl.getInstance(this);

        // The list type is set ahead of super.onCreate so it is in place during base
        // initialization.
        listType = ListType.Categories;
        super.onCreate(savedInstanceState);
        Analytics.logEvent(this, Analytics.EventName.MicroApp, "Acme Saved Faces", "Open Micro App");
    }

    @Override
    public void openSavedFaces(CategoryData clickedCategory) {
        Intent exitIntent = new Intent(this, SavedFacesActivity.class);
        exitIntent.putExtra("Category Key", clickedCategory.categoryKey);
        startActivity(exitIntent);
        // The new screen fades in while this one holds still.
        overridePendingTransition(R.anim.fade_in, R.anim.hold);
        openCategoryAnalytics(clickedCategory.categoryKey);
    }

    @Override
    public boolean onLongItemClick(Adapter.ItemViewHolder holder) {
        // Returning false leaves the long click unconsumed, so this screen offers no long-press
        // action.
        return false;
    }
}
