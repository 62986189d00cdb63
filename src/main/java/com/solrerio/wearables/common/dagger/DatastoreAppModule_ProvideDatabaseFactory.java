/*
 * Adapts DatastoreAppModule.provideDatabase to a Factory. get() takes the Application from
 * appProvider, lets the module open the Room database, and rejects a null result. create() builds
 * the factory, and the static proxy bypasses the provider.
 */
package com.solrerio.wearables.common.dagger;

import dagger.internal.Preconditions;
import android.app.Application;

import dagger.internal.Factory;

import com.solrerio.wearables.datastore.room.AppDatabase;

import javax.inject.Provider;

public final class DatastoreAppModule_ProvideDatabaseFactory implements Factory<AppDatabase> {
  public final DatastoreAppModule module;

  public final Provider<Application> appProvider;

  public DatastoreAppModule_ProvideDatabaseFactory(
      DatastoreAppModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public AppDatabase get() {
    // The module runs Room's builder on every call, so repeated get() calls produce separate
    // AppDatabase objects over the same file named app.
    AppDatabase database = module.provideDatabase(appProvider.get());
    Preconditions.checkNotNull(database, "Cannot return null from a non-@Nullable @Provides method");
    return database;
  }

  public static Factory<AppDatabase> create(
      DatastoreAppModule module, Provider<Application> appProvider) {
    return new DatastoreAppModule_ProvideDatabaseFactory(module, appProvider);
  }

  /** Proxies {@link DatastoreAppModule#provideDatabase(Application)}. */
  public static AppDatabase proxyProvideDatabase(DatastoreAppModule instance, Application app) {
    return instance.provideDatabase(app);
  }
}
