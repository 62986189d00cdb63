/*
 * Declares the ViewModel bindings. DatastoreViewModelFactory is exposed as the
 * ViewModelProvider.Factory, and CategoryListViewModel is bound as a ViewModel under the key
 * CategoryListViewModel.class.
 */
package com.solrerio.wearables.common.dagger;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.solrerio.wearables.common.viewmodel.DatastoreViewModelFactory;
import com.solrerio.wearables.datastore.room.viewmodel.CategoryListViewModel;

public abstract class DatastoreViewModelModule {

    public abstract ViewModelProvider.Factory bindViewModelFactory(DatastoreViewModelFactory factory);

    /**
     * Any further ViewModel follows this pattern with its own class in the key.
     */
    @DatastoreViewModelKey(CategoryListViewModel.class)
    public abstract ViewModel bindCategoryListViewModel(CategoryListViewModel viewModel);
}
