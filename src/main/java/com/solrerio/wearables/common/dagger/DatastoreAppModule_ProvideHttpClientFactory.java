/*
 * Adapts DatastoreAppModule.provideHttpClient to a Factory that has no dependencies. get() calls
 * the module and rejects a null result. create() builds the factory, and the static proxy calls
 * the module method directly.
 */
package com.solrerio.wearables.common.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class DatastoreAppModule_ProvideHttpClientFactory
    implements Factory<OkHttpClient> {
  public final DatastoreAppModule module;

  public DatastoreAppModule_ProvideHttpClientFactory(DatastoreAppModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // The module builds a new OkHttpClient each time, so every get() returns a separate client.
    OkHttpClient client = module.provideHttpClient();
    Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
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
