/*
 * Sets DatastoreApplication's dispatchingActivityInjector field from a provider. injectMembers
 * checks the target for null first. The static injectDispatchingActivityInjector does the same
 * assignment without that check.
 */
package com.solrerio.wearables.common.dagger;

import android.app.Activity;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DatastoreApplication_MembersInjector implements MembersInjector<DatastoreApplication> {
  public final Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider;

  public DatastoreApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider) {
    this.dispatchingActivityInjectorProvider = dispatchingActivityInjectorProvider;
  }

  public static MembersInjector<DatastoreApplication> create(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider) {
    return new DatastoreApplication_MembersInjector(dispatchingActivityInjectorProvider);
  }

  @Override
  public void injectMembers(DatastoreApplication instance) {
    // A null target fails here with an explicit message rather than at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is called on every injection, so injecting twice replaces the field with
    // whatever the provider returns next.
    instance.dispatchingActivityInjector = dispatchingActivityInjectorProvider.get();
  }

  public static void injectDispatchingActivityInjector(
      DatastoreApplication instance,
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider) {
    // A null instance here raises NullPointerException at the field write itself.
    instance.dispatchingActivityInjector = dispatchingActivityInjectorProvider.get();
  }
}
