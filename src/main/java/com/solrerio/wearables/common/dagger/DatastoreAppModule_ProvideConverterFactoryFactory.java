/*
 * Adapts DatastoreAppModule.provideConverterFactory to a Factory that has no dependencies. get()
 * calls the module and rejects a null result. create() builds the factory, and the static proxy
 * calls the module method directly.
 */
package com.solrerio.wearables.common.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import retrofit2.converter.gson.GsonConverterFactory;

public final class DatastoreAppModule_ProvideConverterFactoryFactory
    implements Factory<GsonConverterFactory> {
  public final DatastoreAppModule module;

  public DatastoreAppModule_ProvideConverterFactoryFactory(DatastoreAppModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    // Each call runs the module method again, which builds a fresh Gson and a fresh converter
    // factory.
    GsonConverterFactory factory = module.provideConverterFactory();
    Preconditions.checkNotNull(factory, "Cannot return null from a non-@Nullable @Provides method");
    return factory;
  }

  public static Factory<GsonConverterFactory> create(DatastoreAppModule module) {
    return new DatastoreAppModule_ProvideConverterFactoryFactory(module);
  }

  /** Proxies {@link DatastoreAppModule#provideConverterFactory()}. */
  public static GsonConverterFactory proxyProvideConverterFactory(DatastoreAppModule instance) {
    return instance.provideConverterFactory();
  }
}
