/*
 * Adds an image blob and an integer size to the category model. The constructor fills only id and
 * name through the inherited setters; Room sets imageData and size through their public fields.
 */
package com.solrerio.wearables.datastore.room.model.tuple;

import android.arch.persistence.room.Entity;

import com.solrerio.wearables.datastore.room.model.Category;

@Entity
public class CategorySizeTuple extends Category
{
    public byte[] imageData;
    public int size;

    public CategorySizeTuple(long id, String name)
    {
        setId(id);
        setName(name);
    }

    public byte[] getImageData()
    {
        return imageData;
    }

    public int getSize()
    {
        return size;
    }

    public void setImageData(byte[] imageData)
    {
        this.imageData = imageData;
    }

    public void setSize(int size)
    {
        this.size = size;
    }
}
