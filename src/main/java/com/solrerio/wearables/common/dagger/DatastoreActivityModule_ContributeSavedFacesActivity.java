/*
 * Links SavedFacesActivity to dagger-android injection. The nested subcomponent injects that
 * activity, and its abstract Builder creates the subcomponent.
 */
package com.solrerio.wearables.common.dagger;

import android.app.Activity;

import dagger.android.AndroidInjector;

import com.solrerio.wearables.common.activity.SavedFacesActivity;

public abstract class DatastoreActivityModule_ContributeSavedFacesActivity {

    /**
     * Exposes the subcomponent builder as a factory for an Activity injector.
     */
    public abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
            SavedFacesActivitySubcomponent.Builder builder);

    public interface SavedFacesActivitySubcomponent extends AndroidInjector<SavedFacesActivity> {
        abstract class Builder extends AndroidInjector.Builder<SavedFacesActivity> {}
    }
}
