/*
 * Builds CategoryListViewModel instances for Dagger. get() takes a CategoryDao from the provider,
 * passes it to the constructor, and only then runs members injection on the finished object, so
 * injected fields are set after the constructor has already asked for the categories. Each get()
 * call yields a new view model.
 */
package com.solrerio.wearables.datastore.room.viewmodel;

import dagger.MembersInjector;

import dagger.internal.Factory;

import com.solrerio.wearables.datastore.room.dao.CategoryDao;

import javax.inject.Provider;

public final class CategoryListViewModel_Factory implements Factory<CategoryListViewModel>
{
    public final MembersInjector<CategoryListViewModel> categoryListViewModelMembersInjector;

    public final Provider<CategoryDao> categoryDaoProvider;

    public CategoryListViewModel_Factory(
            MembersInjector<CategoryListViewModel> categoryListViewModelMembersInjector,
            Provider<CategoryDao> categoryDaoProvider)
    {
        this.categoryListViewModelMembersInjector = categoryListViewModelMembersInjector;
        this.categoryDaoProvider = categoryDaoProvider;
    }

    @Override
    public CategoryListViewModel get()
    {
        CategoryListViewModel model = new CategoryListViewModel(categoryDaoProvider.get());
        categoryListViewModelMembersInjector.injectMembers(model);
        return model;
    }

    /**
     * Wires the injector and provider into a new factory without building a view model yet.
     */
    public static Factory<CategoryListViewModel> create(
            MembersInjector<CategoryListViewModel> categoryListViewModelMembersInjector,
            Provider<CategoryDao> categoryDaoProvider)
    {
        return new CategoryListViewModel_Factory(
                categoryListViewModelMembersInjector, categoryDaoProvider);
    }
}
