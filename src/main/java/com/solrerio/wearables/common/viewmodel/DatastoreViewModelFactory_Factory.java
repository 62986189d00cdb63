/*
 * Dagger Factory that produces a DatastoreViewModelFactory from a provider of the creators map.
 * Each get call reads the map from creatorsProvider at that moment and builds a fresh factory
 * around it, and create is a static shortcut for the constructor.
 */
package com.solrerio.wearables.common.viewmodel;

import android.arch.lifecycle.ViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.Map;

public final class DatastoreViewModelFactory_Factory implements Factory<DatastoreViewModelFactory> {
  public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public DatastoreViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public DatastoreViewModelFactory get() {
    // Nothing is cached, so two get calls return two distinct factory instances.
    return new DatastoreViewModelFactory(creatorsProvider.get());
  }

  public static Factory<DatastoreViewModelFactory> create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new DatastoreViewModelFactory_Factory(creatorsProvider);
  }
}
