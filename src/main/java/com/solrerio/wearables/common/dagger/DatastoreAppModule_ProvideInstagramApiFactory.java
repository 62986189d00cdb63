/*
 * Adapts DatastoreAppModule.provideInstagramApi to a Factory with two dependencies. get() pulls an
 * OkHttpClient and a GsonConverterFactory from their providers, lets the module build the Retrofit
 * service, and rejects a null result. create() wires the providers in, and the static proxy takes
 * the objects directly.
 */
package com.solrerio.wearables.common.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.wearables.common.api.instagram.InstagramApi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

public final class DatastoreAppModule_ProvideInstagramApiFactory
    implements Factory<InstagramApi> {
  public final DatastoreAppModule module;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<GsonConverterFactory> factoryProvider;

  public DatastoreAppModule_ProvideInstagramApiFactory(
      DatastoreAppModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> factoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public InstagramApi get() {
    // The client provider is asked before the converter provider because Java evaluates arguments
    // left to right. A new Retrofit instance and service proxy are built on every call.
    InstagramApi api = module.provideInstagramApi(clientProvider.get(), factoryProvider.get());
    // A null service raises NullPointerException with this message instead of being returned.
    Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }

  public static Factory<InstagramApi> create(
      DatastoreAppModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> factoryProvider) {
    // The argument order must match the constructor: module first, then the client provider, then
    // the converter provider.
    return new DatastoreAppModule_ProvideInstagramApiFactory(module, clientProvider, factoryProvider);
  }

  /** Proxies {@link DatastoreAppModule#provideInstagramApi(OkHttpClient, GsonConverterFactory)}. */
  public static InstagramApi proxyProvideInstagramApi(
      DatastoreAppModule instance, OkHttpClient client, GsonConverterFactory factory) {
    return instance.provideInstagramApi(client, factory);
  }
}
