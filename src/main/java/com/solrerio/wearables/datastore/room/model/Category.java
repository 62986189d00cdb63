package com.solrerio.wearables.datastore.room.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A named group of saved faces; deleting it deletes its faces.
 */
@Entity
public class Category {
    @PrimaryKey(autoGenerate = true)
    public long id;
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
