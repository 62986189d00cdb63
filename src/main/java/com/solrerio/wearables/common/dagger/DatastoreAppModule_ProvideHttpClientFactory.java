package com.solrerio.wearables.common.dagger;

import c.b.Factory;

import g.OkHttpClient;

/**
 * Produces the OkHttpClient; each get call creates a fresh client with default builder settings.
 */
public final class DatastoreAppModule_ProvideHttpClientFactory
    implements Factory<OkHttpClient> {
  public final DatastoreAppModule module;

  public DatastoreAppModule_ProvideHttpClientFactory(DatastoreAppModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    OkHttpClient client = module.provideHttpClient();
    b.f.a.a.d.c.b_2.a(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }

  public static Factory<OkHttpClient> create(DatastoreAppModule module) {
    return new DatastoreAppModule_ProvideHttpClientFactory(module);
  }

  /** Proxies {@link DatastoreAppModule#provideHttpClient()}. */
  public static OkHttpClient proxyProvideHttpClient(DatastoreAppModule instance) {
    return instance.provideHttpClient();
  }
}
