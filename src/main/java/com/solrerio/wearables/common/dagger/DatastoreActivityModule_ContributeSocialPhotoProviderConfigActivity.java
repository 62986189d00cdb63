/*
 * Links SocialPhotoProviderConfigActivity to dagger-android injection. The nested subcomponent
 * injects that activity, and its abstract Builder creates the subcomponent that performs the
 * injection.
 */
package com.solrerio.wearables.common.dagger;

import android.app.Activity;

import dagger.android.AndroidInjector;

import com.solrerio.wearables.common.complication.provider.social.SocialPhotoProviderConfigActivity;

public abstract class DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity {

    /**
     * The wildcard return type lets this builder stand wherever a factory for some Activity
     * subtype is expected.
     */
    public abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
            SocialPhotoProviderConfigActivitySubcomponent.Builder builder);

    public interface SocialPhotoProviderConfigActivitySubcomponent
            extends AndroidInjector<SocialPhotoProviderConfigActivity> {
        abstract class Builder extends AndroidInjector.Builder<SocialPhotoProviderConfigActivity> {}
    }
}
