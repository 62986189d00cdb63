/*
 * Fills a CategoryActivity's viewModelFactory, categoryDao and faceDao from three Providers.
 * injectMembers sets all three in one call, while each static inject method sets one field from
 * the Provider it is given. Each assignment calls get on its Provider at injection time, so the
 * stored object depends on that Provider's scoping.
 */
package com.solrerio.wearables.common.activity;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import com.solrerio.wearables.datastore.room.dao.CategoryDao;
import com.solrerio.wearables.datastore.room.dao.FaceDao;

import javax.inject.Provider;

public final class CategoryActivity_MembersInjector implements MembersInjector<CategoryActivity> {

    public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    public final Provider<CategoryDao> categoryDaoProvider;
    public final Provider<FaceDao> faceDaoProvider;

    public CategoryActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
                                            Provider<CategoryDao> categoryDaoProvider,
                                            Provider<FaceDao> faceDaoProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.categoryDaoProvider = categoryDaoProvider;
        this.faceDaoProvider = faceDaoProvider;
    }

    @Override
    public void injectMembers(CategoryActivity instance) {
        // A null activity is rejected before any Provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.viewModelFactory = viewModelFactoryProvider.get();
        instance.categoryDao = categoryDaoProvider.get();
        instance.faceDao = faceDaoProvider.get();
    }

    /**
     * Holds the Providers without calling them, deferring every get until injectMembers runs.
     */
    public static MembersInjector<CategoryActivity> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
                                                           Provider<CategoryDao> categoryDaoProvider,
                                                           Provider<FaceDao> faceDaoProvider) {
        return new CategoryActivity_MembersInjector(viewModelFactoryProvider, categoryDaoProvider, faceDaoProvider);
    }

    /**
     * Sets only viewModelFactory and leaves the other fields as they were.
     */
    public static void injectViewModelFactory(CategoryActivity instance, Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        instance.viewModelFactory = viewModelFactoryProvider.get();
    }

    public static void injectCategoryDao(CategoryActivity instance, Provider<CategoryDao> categoryDaoProvider) {
        instance.categoryDao = categoryDaoProvider.get();
    }

    public static void injectFaceDao(CategoryActivity instance, Provider<FaceDao> faceDaoProvider) {
        instance.faceDao = faceDaoProvider.get();
    }
}
