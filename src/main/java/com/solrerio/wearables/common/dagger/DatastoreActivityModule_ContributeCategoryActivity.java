/*
 * Links CategoryActivity to dagger-android injection. The nested subcomponent injects that
 * activity, and its abstract Builder creates the subcomponent.
 */
package com.solrerio.wearables.common.dagger;

import android.app.Activity;

import dagger.android.AndroidInjector;

import com.solrerio.wearables.common.activity.CategoryActivity;

public abstract class DatastoreActivityModule_ContributeCategoryActivity {

    /**
     * Exposes the subcomponent builder as a factory for an Activity injector.
     */
    public abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
            CategoryActivitySubcomponent.Builder builder);

    public interface CategoryActivitySubcomponent extends AndroidInjector<CategoryActivity> {
        abstract class Builder extends AndroidInjector.Builder<CategoryActivity> {}
    }
}
