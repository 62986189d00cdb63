/*
 * Links CategoryEntryDialogActivity to dagger-android injection. The nested subcomponent injects
 * that activity, and its abstract Builder creates the subcomponent.
 */
package com.solrerio.wearables.common.dagger;

import android.app.Activity;

import dagger.android.AndroidInjector;

import com.solrerio.wearables.common.activity.dialog.CategoryEntryDialogActivity;

public abstract class DatastoreActivityModule_ContributeCategoryEntryDialogActivity {

    /**
     * The wildcard return type lets this builder stand wherever a factory for some Activity
     * subtype is expected.
     */
    public abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
            CategoryEntryDialogActivitySubcomponent.Builder builder);

    public interface CategoryEntryDialogActivitySubcomponent
            extends AndroidInjector<CategoryEntryDialogActivity> {
        abstract class Builder extends AndroidInjector.Builder<CategoryEntryDialogActivity> {}
    }
}
