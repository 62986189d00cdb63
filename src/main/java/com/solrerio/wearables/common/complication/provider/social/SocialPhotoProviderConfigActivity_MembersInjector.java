/*
 * Dagger members injector for SocialPhotoProviderConfigActivity. It holds one provider each for
 * the Instagram and Facebook API clients. On injectMembers it pulls a value from each provider and
 * writes it into the activity's instagramApi and facebookApi fields. The static create factory
 * builds it, and the two static single-field methods write the same fields one at a time.
 */
package com.solrerio.wearables.common.complication.provider.social;

import dagger.MembersInjector;

import com.solrerio.wearables.common.api.facebook.FacebookApi;
import com.solrerio.wearables.common.api.instagram.InstagramApi;

import javax.inject.Provider;

public final class SocialPhotoProviderConfigActivity_MembersInjector implements MembersInjector<SocialPhotoProviderConfigActivity> {
  public final Provider<InstagramApi> instagramApiProvider;

  public final Provider<FacebookApi> facebookApiProvider;

  public SocialPhotoProviderConfigActivity_MembersInjector(Provider<InstagramApi> instagramApiProvider, Provider<FacebookApi> facebookApiProvider) {
    this.instagramApiProvider = instagramApiProvider;
    this.facebookApiProvider = facebookApiProvider;
  }

  public static MembersInjector<SocialPhotoProviderConfigActivity> create(Provider<InstagramApi> instagramApiProvider, Provider<FacebookApi> facebookApiProvider) {
    return new SocialPhotoProviderConfigActivity_MembersInjector(instagramApiProvider, facebookApiProvider);
  }

  @Override
  public void injectMembers(SocialPhotoProviderConfigActivity instance) {
    // A null target is rejected before either provider is asked for a value, so neither field is
    // written for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in Instagram-then-Facebook order, one get call per provider per injection.
    instance.instagramApi = instagramApiProvider.get();
    instance.facebookApi = facebookApiProvider.get();
  }

  /**
   * These static helpers set one field each and skip the null check that injectMembers performs.
   */
  public static void injectInstagramApi(SocialPhotoProviderConfigActivity instance, Provider<InstagramApi> instagramApiProvider) {
    instance.instagramApi = instagramApiProvider.get();
  }

  public static void injectFacebookApi(SocialPhotoProviderConfigActivity instance, Provider<FacebookApi> facebookApiProvider) {
    instance.facebookApi = facebookApiProvider.get();
  }
}
