/*
 * Gives Room access to the Face table: it reads one category's faces and inserts new ones.
 */
package com.solrerio.wearables.datastore.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.solrerio.wearables.datastore.room.model.Face;

import java.util.List;

@Dao
public interface FaceDao {

    /**
     * The category's faces, newest first.
     */
    @Query("SELECT * FROM Face WHERE categoryId = :categoryId ORDER BY id DESC")
    List<Face> getFacesForCategory(long categoryId);

    /**
     * Returns the row id assigned to the new face.
     */
    @Insert
    long insertFace(Face face);
}
