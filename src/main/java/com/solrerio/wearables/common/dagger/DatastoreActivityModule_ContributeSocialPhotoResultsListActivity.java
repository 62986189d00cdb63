/*
 * Links SocialPhotoResultsListActivity to dagger-android injection. The nested subcomponent
 * injects that activity, and its abstract Builder creates the subcomponent that performs the
 * injection.
 */
package com.solrerio.wearables.common.dagger;

import android.app.Activity;

import dagger.android.AndroidInjector;

import com.solrerio.wearables.common.complication.provider.social.SocialPhotoResultsListActivity;

public abstract class DatastoreActivityModule_ContributeSocialPhotoResultsListActivity {

    /**
     * The wildcard return type lets this builder stand wherever a factory for some Activity
     * subtype is expected.
     */
    public abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
            SocialPhotoResultsListActivitySubcomponent.Builder builder);

    public interface SocialPhotoResultsListActivitySubcomponent
            extends AndroidInjector<SocialPhotoResultsListActivity> {
        abstract class Builder extends AndroidInjector.Builder<SocialPhotoResultsListActivity> {}
    }
}
