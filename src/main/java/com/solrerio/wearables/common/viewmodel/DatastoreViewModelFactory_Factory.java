package com.solrerio.wearables.common.viewmodel;

import android.arch.lifecycle.ViewModel;

import c.b.b_2;

import d.a.a_2;

import java.util.Map;

/**
 * Builds a new DatastoreViewModelFactory on every get call, reading the creators map from
 * creatorsProvider each time.
 */
public final class DatastoreViewModelFactory_Factory implements b_2<DatastoreViewModelFactory> {
  public final a_2<Map<Class<? extends ViewModel>, a_2<ViewModel>>> creatorsProvider;

  public DatastoreViewModelFactory_Factory(
      a_2<Map<Class<? extends ViewModel>, a_2<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public DatastoreViewModelFactory get() {
    // The map is fetched at this point, not in the constructor.
    return new DatastoreViewModelFactory(creatorsProvider.get());
  }

  public static b_2<DatastoreViewModelFactory> create(
      a_2<Map<Class<? extends ViewModel>, a_2<ViewModel>>> creatorsProvider) {
    return new DatastoreViewModelFactory_Factory(creatorsProvider);
  }
}
