/*
 * Describes one stored watch face row for Room and lets it travel between Android components as a
 * Parcelable. Room stores every public field except imageUrl, and categoryId links each face to a
 * parent category row. writeToParcel and the Parcel constructor must handle the fields in the same
 * order. Image bytes go through the writeBytes/readBytes pair, which put a length before the
 * array.
 */
package com.solrerio.wearables.datastore.room.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.solrerio.common.Utils;

/**
 * The categoryId index serves the foreign key lookup; with CASCADE, deleting a category row makes
 * the database delete that category's faces too.
 */
@Entity(indices = @Index(value = "categoryId"), foreignKeys = @ForeignKey(entity = Category.class, parentColumns = "id", childColumns = "categoryId", onDelete = ForeignKey.CASCADE))
public class Face implements Parcelable
{
    public static final String TAG = "Face";

    /**
     * Left at 0 before insert so Room assigns the next row id.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String watchFaceConfigId;
    public String config;
    public String packageName;
    public String serviceClassName;
    public byte[] imageData;
    /**
     * Not a column, so it only lives in memory and in parcels; a face loaded from the database has
     * it null.
     */
    @Ignore
    public String imageUrl;
    public long categoryId;

    @Ignore
    public Face() { }

    public Face(String watchFaceConfigId, String config, String packageName, String serviceClassName, byte[] imageData)
    {
        this.watchFaceConfigId = watchFaceConfigId;
        this.config = config;
        this.packageName = packageName;
        this.serviceClassName = serviceClassName;
        this.imageData = imageData;
    }

    /**
     * Reads values in the exact order writeToParcel wrote them; moving or adding a field on one
     * side only would shift every later read.
     */
    public Face(Parcel in)
    {
        id = in.readLong();
        watchFaceConfigId = in.readString();
        config = in.readString();
        packageName = in.readString();
        serviceClassName = in.readString();
        imageUrl = in.readString();
        imageData = readBytes(in);
    }

    /**
     * Reads an int length, then that many bytes; a length of 0 is written for both null and empty
     * arrays, so an empty array comes back as null.
     */
    private byte[] readBytes(Parcel in)
    {
        byte[] bytes = null;
        try
        {
            int size = in.readInt();
            if (size > 0)
            {
                bytes = new byte[size];
                in.readByteArray(bytes);
            }
        }
        catch (Exception e)
        {
            // Unreadable data leaves the array null
        }
        return bytes;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public long getCategoryId()
    {
        return categoryId;
    }

    public String getConfig()
    {
        return config;
    }

    public long getId()
    {
        return id;
    }

    public byte[] getImageData()
    {
        return imageData;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getServiceClassName()
    {
        return serviceClassName;
    }

    /**
     * Returns null when no image bytes are stored, otherwise builds a new Drawable from the bytes
     * through Utils on every call.
     */
    public Drawable getThumbnailDrawable(Context applicationContext)
    {
        if(imageData == null)
        {
            return null;
        }
        return Utils.getDrawable(applicationContext, imageData);
    }

    public String getWatchFaceConfigId()
    {
        return watchFaceConfigId;
    }

    public void setCategoryId(long categoryId)
    {
        this.categoryId = categoryId;
    }

    public void setConfig(String config)
    {
        this.config = config;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setImageData(byte[] imageData)
    {
        this.imageData = imageData;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public void setServiceClassName(String serviceClassName)
    {
        this.serviceClassName = serviceClassName;
    }

    public void setWatchFaceConfigId(String watchFaceConfigId)
    {
        this.watchFaceConfigId = watchFaceConfigId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(id);
        dest.writeString(watchFaceConfigId);
        dest.writeString(config);
        dest.writeString(packageName);
        dest.writeString(serviceClassName);
        dest.writeString(imageUrl);
        writeBytes(dest, imageData);
    }

    /**
     * Writes the length first so readBytes knows whether to allocate: a 3-byte image writes 3 and
     * then the array, while null writes 0 and nothing else.
     */
    private void writeBytes(Parcel dest, byte[] bytes)
    {
        int size = bytes == null ? 0 : bytes.length;
        dest.writeInt(size);
        if (size > 0)
        {
            dest.writeByteArray(bytes);
        }
    }

    public static final Parcelable.Creator<Face> CREATOR = new Creator<Face>()
    {
        @Override
        public Face createFromParcel(Parcel source)
        {
            return new Face(source);
        }

        @Override
        public Face[] newArray(int size)
        {
            return new Face[size];
        }
    };
}
