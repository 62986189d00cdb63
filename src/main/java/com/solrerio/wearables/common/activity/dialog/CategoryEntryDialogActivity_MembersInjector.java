/*
 * Gives CategoryEntryDialogActivity its CategoryDao by taking one from the Provider at injection
 * time and writing it to the public categoryDao field. injectMembers throws NullPointerException
 * for a null activity. The static injectCategoryDao makes the same assignment without the check,
 * and create wraps a Provider in a new injector.
 */
package com.solrerio.wearables.common.activity.dialog;

import dagger.MembersInjector;

import com.solrerio.wearables.datastore.room.dao.CategoryDao;

import javax.inject.Provider;

public final class CategoryEntryDialogActivity_MembersInjector implements MembersInjector<CategoryEntryDialogActivity> {
  public final Provider<CategoryDao> categoryDaoProvider;

  public CategoryEntryDialogActivity_MembersInjector(Provider<CategoryDao> categoryDaoProvider) {
    this.categoryDaoProvider = categoryDaoProvider;
  }

  public static MembersInjector<CategoryEntryDialogActivity> create(
      Provider<CategoryDao> categoryDaoProvider) {
    return new CategoryEntryDialogActivity_MembersInjector(categoryDaoProvider);
  }

  @Override
  public void injectMembers(CategoryEntryDialogActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.categoryDao = categoryDaoProvider.get();
  }

  public static void injectCategoryDao(
      CategoryEntryDialogActivity instance, Provider<CategoryDao> categoryDaoProvider) {
    instance.categoryDao = categoryDaoProvider.get();
  }
}
