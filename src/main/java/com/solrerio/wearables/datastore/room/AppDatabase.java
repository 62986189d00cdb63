/*
 * Is the Room database over the Category and Face tables at version 2 and hands out one DAO for
 * each table; MIGRATION_1_2 carries a version-1 file forward without losing rows.
 */
package com.solrerio.wearables.datastore.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;

import com.solrerio.wearables.datastore.room.dao.CategoryDao;
import com.solrerio.wearables.datastore.room.dao.FaceDao;
import com.solrerio.wearables.datastore.room.model.Category;
import com.solrerio.wearables.datastore.room.model.Face;

/**
 * Saved faces grouped in categories. Version 2 added the faces' thumbnails.
 */
@Database(entities = {Category.class, Face.class}, version = 2, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // Adds imageData as a nullable column, so faces saved under version 1 keep their rows with
    // imageData null; it must be registered on the database builder to run.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Face ADD COLUMN imageData BLOB");
        }
    };

    public abstract CategoryDao categoryDao();

    public abstract FaceDao faceDao();
}
