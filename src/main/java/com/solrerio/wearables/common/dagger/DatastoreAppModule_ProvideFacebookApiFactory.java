/*
 * Adapts DatastoreAppModule.provideFacebookApi to a Factory with two dependencies. get() pulls an
 * OkHttpClient and a GsonConverterFactory from their providers, lets the module build the Retrofit
 * service, and rejects a null result. create() wires the providers in, and the static proxy takes
 * the objects directly.
 */
package com.solrerio.wearables.common.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.wearables.common.api.facebook.FacebookApi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

public final class DatastoreAppModule_ProvideFacebookApiFactory
    implements Factory<FacebookApi> {
  public final DatastoreAppModule module;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<GsonConverterFactory> factoryProvider;

  public DatastoreAppModule_ProvideFacebookApiFactory(
      DatastoreAppModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> factoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public FacebookApi get() {
    // Java evaluates the arguments left to right, so the client provider is asked before the
    // converter provider. A new Retrofit instance and service proxy are built on every call.
    FacebookApi api = module.provideFacebookApi(clientProvider.get(), factoryProvider.get());
    // A null service raises NullPointerException with this message instead of being returned.
    Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }

  public static Factory<FacebookApi> create(
      DatastoreAppModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> factoryProvider) {
    // The argument order must match the constructor: module first, then the client provider, then
    // the converter provider.
    return new DatastoreAppModule_ProvideFacebookApiFactory(module, clientProvider, factoryProvider);
  }

  /** Proxies {@link DatastoreAppModule#provideFacebookApi(OkHttpClient, GsonConverterFactory)}. */
  public static FacebookApi proxyProvideFacebookApi(
      DatastoreAppModule instance, OkHttpClient client, GsonConverterFactory factory) {
    return instance.provideFacebookApi(client, factory);
  }
}
