package com.solrerio.wearables.common;

import c.b.b_2;

/**
 * Stateless factory; every get() builds a new AppExecutors, so one shared INSTANCE is enough.
 */
public final class AppExecutors_Factory implements b_2<AppExecutors> {
  public static final AppExecutors_Factory INSTANCE = new AppExecutors_Factory();

  public static b_2<AppExecutors> create() {
    return INSTANCE;
  }

  @Override
  public AppExecutors get() {
    return new AppExecutors();
  }
}
