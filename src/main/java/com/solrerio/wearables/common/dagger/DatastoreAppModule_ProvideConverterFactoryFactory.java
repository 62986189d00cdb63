package com.solrerio.wearables.common.dagger;

import c.b.Factory;

import j.a.a.GsonConverterFactory;

/**
 * Produces the Gson converter factory; each get call builds a new Gson configuration.
 */
public final class DatastoreAppModule_ProvideConverterFactoryFactory
    implements Factory<GsonConverterFactory> {
  public final DatastoreAppModule module;

  public DatastoreAppModule_ProvideConverterFactoryFactory(DatastoreAppModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    // The result is checked before return because the module method is not declared nullable.
    GsonConverterFactory factory = module.provideConverterFactory();
    b.f.a.a.d.c.b_2.a(factory, "Cannot return null from a non-@Nullable @Provides method");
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
