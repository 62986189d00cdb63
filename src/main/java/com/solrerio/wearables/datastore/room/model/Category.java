package com.solrerio.wearables.datastore.room.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * A named group of saved faces; deleting it deletes its faces. Names are unique: a second
 * category under a taken name fails with a constraint error (the entry dialog tells the user).
 */
@Entity(indices = {@Index(value = "name", unique = true)})
public class Category {
    // Left at 0, the id is assigned by the database on insert.
    @PrimaryKey(autoGenerate = true)
    public long id;
    // The unique index compares exactly, so names differing only in case are both allowed.
    public String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
