/*
 * Holds the Room queries and writes for the Category table. The listing reads Face as well and
 * returns LiveData, which Room refreshes when either table changes.
 */
package com.solrerio.wearables.datastore.room.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.solrerio.wearables.datastore.room.model.Category;
import com.solrerio.wearables.datastore.room.model.tuple.CategorySizeTuple;

import java.util.List;

/**
 * In getCategories the LEFT JOIN keeps empty categories: their joined Face.id is null, so COUNT
 * gives 0, and the imageData subquery gives null.
 */
@Dao
public interface CategoryDao {

    /**
     * Every category by name, with how many faces it holds and the picture of its newest face.
     */
    @Query("SELECT Category.id, Category.name, COUNT(Face.id) AS size,"
            + " (SELECT newest.imageData FROM Face AS newest WHERE newest.categoryId = Category.id"
            + " ORDER BY newest.id DESC LIMIT 1) AS imageData"
            + " FROM Category LEFT JOIN Face ON Face.categoryId = Category.id"
            + " GROUP BY Category.id ORDER BY Category.name COLLATE NOCASE")
    LiveData<List<CategorySizeTuple>> getCategories();

    /**
     * Returns the row id generated for the new category.
     */
    @Insert
    long insertCategory(Category category);

    /**
     * Matches the row by the entity's primary key id; an id with no row changes nothing.
     */
    @Update
    void updateCategory(Category category);

    /**
     * Deletes by id alone, with no fetched entity needed; an unknown id deletes nothing.
     */
    @Query("DELETE FROM Category WHERE id = :id")
    void deleteCategory(long id);
}
