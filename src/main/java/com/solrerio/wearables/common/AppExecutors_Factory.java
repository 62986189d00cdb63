/*
 * Dagger factory whose shared INSTANCE builds a new AppExecutors on every get call.
 */
package com.solrerio.wearables.common;

import dagger.internal.Factory;

public final class AppExecutors_Factory implements Factory<AppExecutors> {
  public static final AppExecutors_Factory INSTANCE = new AppExecutors_Factory();

  public static Factory<AppExecutors> create() {
    return INSTANCE;
  }

  @Override
  public AppExecutors get() {
    return new AppExecutors();
  }
}
