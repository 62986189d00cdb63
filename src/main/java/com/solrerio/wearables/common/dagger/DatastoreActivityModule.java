/*
 * Declares five abstract methods, each taking no arguments and returning one activity type. For
 * each method, the class in this package named DatastoreActivityModule_Contribute plus that
 * method's suffix declares an AndroidInjector subcomponent and builder for the same activity.
 */
package com.solrerio.wearables.common.dagger;

import com.solrerio.wearables.common.activity.CategoryActivity;
import com.solrerio.wearables.common.activity.SavedFacesActivity;
import com.solrerio.wearables.common.activity.dialog.CategoryEntryDialogActivity;
import com.solrerio.wearables.common.complication.provider.social.SocialPhotoProviderConfigActivity;
import com.solrerio.wearables.common.complication.provider.social.SocialPhotoResultsListActivity;

public abstract class DatastoreActivityModule {

    public abstract SocialPhotoProviderConfigActivity contributeSocialPhotoProviderConfigActivity();

    public abstract SocialPhotoResultsListActivity contributeSocialPhotoResultsListActivity();

    public abstract SavedFacesActivity contributeSavedFacesActivity();

    public abstract CategoryActivity contributeCategoryActivity();

    public abstract CategoryEntryDialogActivity contributeCategoryEntryDialogActivity();
}
