/*
 * Adapts DatastoreAppModule.provideFaceDao to a Factory. get() asks dbProvider for an AppDatabase,
 * hands it to the module, and returns the FaceDao only if it is non-null. create() builds the
 * factory, and the static proxy calls the module directly.
 */
package com.solrerio.wearables.common.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.wearables.datastore.room.AppDatabase;
import com.solrerio.wearables.datastore.room.dao.FaceDao;

import javax.inject.Provider;

public final class DatastoreAppModule_ProvideFaceDaoFactory implements Factory<FaceDao> {
  public final DatastoreAppModule module;

  public final Provider<AppDatabase> dbProvider;

  public DatastoreAppModule_ProvideFaceDaoFactory(
      DatastoreAppModule module, Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public FaceDao get() {
    // dbProvider.get() runs on every call, so the database behind each DAO is whatever that
    // provider yields at the time.
    FaceDao dao = module.provideFaceDao(dbProvider.get());
    Preconditions.checkNotNull(dao, "Cannot return null from a non-@Nullable @Provides method");
    return dao;
  }

  public static Factory<FaceDao> create(DatastoreAppModule module, Provider<AppDatabase> dbProvider) {
    return new DatastoreAppModule_ProvideFaceDaoFactory(module, dbProvider);
  }

  /** Proxies {@link DatastoreAppModule#provideFaceDao(AppDatabase)}. */
  public static FaceDao proxyProvideFaceDao(DatastoreAppModule instance, AppDatabase db) {
    return instance.provideFaceDao(db);
  }
}
