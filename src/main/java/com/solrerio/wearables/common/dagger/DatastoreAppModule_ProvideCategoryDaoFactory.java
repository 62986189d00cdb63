/*
 * Adapts DatastoreAppModule.provideCategoryDao to a Factory. get() asks dbProvider for an
 * AppDatabase, passes it to the module, and returns the CategoryDao only if it is non-null.
 * create() builds the factory, and the static proxy calls the module method directly with no
 * providers involved.
 */
package com.solrerio.wearables.common.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.wearables.datastore.room.AppDatabase;
import com.solrerio.wearables.datastore.room.dao.CategoryDao;

import javax.inject.Provider;

public final class DatastoreAppModule_ProvideCategoryDaoFactory
    implements Factory<CategoryDao> {
  public final DatastoreAppModule module;

  public final Provider<AppDatabase> dbProvider;

  public DatastoreAppModule_ProvideCategoryDaoFactory(
      DatastoreAppModule module, Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public CategoryDao get() {
    // dbProvider.get() runs on every get() call, so whether successive DAOs share one database
    // depends on that provider.
    CategoryDao dao = module.provideCategoryDao(dbProvider.get());
    // Throws NullPointerException with this message if the module returns null, so callers never
    // receive a null DAO.
    Preconditions.checkNotNull(dao, "Cannot return null from a non-@Nullable @Provides method");
    return dao;
  }

  public static Factory<CategoryDao> create(
      DatastoreAppModule module, Provider<AppDatabase> dbProvider) {
    return new DatastoreAppModule_ProvideCategoryDaoFactory(module, dbProvider);
  }

  /** Proxies {@link DatastoreAppModule#provideCategoryDao(AppDatabase)}. */
  public static CategoryDao proxyProvideCategoryDao(DatastoreAppModule instance, AppDatabase db) {
    return instance.provideCategoryDao(db);
  }
}
