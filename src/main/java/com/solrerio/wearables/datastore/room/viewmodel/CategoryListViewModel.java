/*
 * Holds the category list for the UI across configuration changes. The DAO query runs once in the
 * constructor, so every getCategories call hands back the same LiveData instance to all observers.
 */
package com.solrerio.wearables.datastore.room.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.solrerio.wearables.datastore.room.dao.CategoryDao;
import com.solrerio.wearables.datastore.room.model.tuple.CategorySizeTuple;

import java.util.List;

public class CategoryListViewModel extends ViewModel
{
    public LiveData<List<CategorySizeTuple>> categories;

    public CategoryListViewModel(CategoryDao categoryDao)
    {
        categories = categoryDao.getCategories();
    }

    public LiveData<List<CategorySizeTuple>> getCategories()
    {
        return categories;
    }
}
