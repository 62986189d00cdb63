package com.solrerio.wearables.datastore.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.solrerio.common.Utils;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.Calendar;
import java.util.Date;

/*
    Contains all the values for any face, dial or watch face
*/
public class MyLookData implements Parcelable {
    public static final String TAG = "MyLookData";

    // List of columns names to avoid magic strings all over the place.
    public static final String CLASS_NAME_COLUMN_NAME = "className";
    public static final String CATEGORY_KEY_COLUMN_NAME = "Category Key";          // Column name for category name/key
    public static final String DATE_CREATED_COLUMN_NAME = "Date Created";
    public static final String IS_NEW_COLUMN_NAME = "Is New";

    /**
     * Not annotated as database fields, so these are never stored; they exist only in the parcel.
     */
    public int txIndex, txCount;                  // Transfer index and count, only sent through the parcel

    // Auto-generated row id
    @DatabaseField(columnName = "id", generatedId = true)
    public int mDbRowId = 0;

    /**
     * A look saved without a display name is rejected by the database.
     */
    @DatabaseField(canBeNull = false)
    public String mDisplayName;        // Can't be null.
    
    @DatabaseField(canBeNull = true, columnName = CATEGORY_KEY_COLUMN_NAME)
    public String categoryKey;        // What category does this data object belong to?

    @DatabaseField(canBeNull = true)
    public String templateDialId;      // Template dial this look is based on

    @DatabaseField(canBeNull = true)
    public String packageName;

    @DatabaseField(canBeNull = true)
    public String className;

    // Config and color settings for this dial.
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    public byte[] configSettingDataMap;

    @DatabaseField(canBeNull = false, columnName = DATE_CREATED_COLUMN_NAME)
    public Date dateCreated;

    // Boolean. Look is new (not seen before)
    @DatabaseField(canBeNull = false, columnName = IS_NEW_COLUMN_NAME, defaultValue = "false")
    public boolean isNew;

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    public byte[] imageBytes;  // Bitmap stored as byte array
    
    // Getters / Setters
    public String getTemplateDialId()
    {
        return templateDialId;
    }
    
    public void setTemplateDialId(String inId)
    {
        templateDialId = inId;
    }
    
    public byte[] getConfigDataMap()
    {
        return configSettingDataMap;
    }

    public int getDbRowId()
    {
        return mDbRowId;
    }

    public void setDbRowId( int i )
    {
        mDbRowId = i;
    }
    
    public String getDisplayName()
    {
        return mDisplayName;
    }

    // Constructors
    public MyLookData()
    {
        // ORMLite needs a no-arg constructor
    }

    public MyLookData(String inDisplayName, String inTemplateDialId, byte[] inDataMap, byte[] resizedImageBytes)
    {
        mDisplayName = inDisplayName;
        templateDialId = inTemplateDialId;
        configSettingDataMap = inDataMap;
        imageBytes = resizedImageBytes;
        dateCreated = Calendar.getInstance().getTime();
    }

    // To include the category key
    public MyLookData(String inDisplayName, String inCategoryKey, String inTemplateDialId, byte[] inDataMap, byte[] resizedImageBytes)
    {
        mDisplayName = inDisplayName;
        categoryKey = inCategoryKey;
        templateDialId = inTemplateDialId;
        configSettingDataMap = inDataMap;
        imageBytes = resizedImageBytes;
        dateCreated = Calendar.getInstance().getTime();
    }

    // Implements Parcelable interface
    public static final Creator<MyLookData> CREATOR = new Creator<MyLookData>() {
        public MyLookData createFromParcel(Parcel in) {
            return new MyLookData(in);
        }

        public MyLookData[] newArray(int size) {
            return new MyLookData[size];
        }
    };

    // When creating from the parcelable interface, by hand.
    public MyLookData(Parcel in) {
        // Restore in lock step with writeToParcel

        txIndex = in.readInt();
        txCount = in.readInt();

        mDbRowId = in.readInt();
        mDisplayName = in.readString();
        categoryKey = in.readString();
        templateDialId = in.readString();
        packageName = in.readString();
        className = in.readString();

        configSettingDataMap = readBytes(in);
        imageBytes = readBytes(in);

        dateCreated = Calendar.getInstance().getTime();
    }


    /**
     * A size of 0 or less yields null, so an empty array sent through writeBytes arrives as null.
     * Any failure while reading also leaves null instead of throwing.
     */
    public byte[] readBytes(Parcel in)
    {
        byte[] b = null;
        try
        {
            int size = in.readInt();
            if (size > 0)
            {
                b = new byte[size];
                in.readByteArray(b);
            }
        }
        catch (Exception e)
        {
            // Unreadable data leaves the array null
        }
        return b;
    }

    /**
     * The int length prefix is what readBytes uses to size its buffer; null and empty arrays both
     * write only the prefix 0.
     */
    public void writeBytes(Parcel dest, byte[] b)
    {
        int size = b == null ? 0 : b.length;
        dest.writeInt(size);
        if (size > 0)
        {
            dest.writeByteArray(b);
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * txIndex and txCount go first, so a reader can see the transfer position before the rest of
     * the payload.
     */
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(txIndex);
        dest.writeInt(txCount);

        dest.writeInt(mDbRowId);
        dest.writeString(mDisplayName);
        dest.writeString(categoryKey);
        dest.writeString(templateDialId);
        dest.writeString(packageName);
        dest.writeString(className);

        writeBytes(dest, configSettingDataMap);
        writeBytes(dest, imageBytes);
    }

    /*
    Scales the stored image down to the dial size
    */
    public void shrinkImage(Context inContext)
    {
        if( imageBytes == null)
            return;             // Can do nothing

        // Decodes, crops and scales to the dial size, then re-encodes. Every call decodes the full
        // image again, so it costs the same on a second call.
        Bitmap cropped = Utils.cropScale(inContext, Utils.getBitmap(imageBytes), Utils.DIAL_SIZE_IN_DIP);
        imageBytes = Utils.getImageBytes(cropped);      // Replace the image with the scaled one
        // Recycled only after its bytes are extracted; the bitmap cannot be used after this.
        cropped.recycle();  // Release resources
    }

    // Decodes a thumbnail from the byte blob each time it is needed
    public Bitmap getThumbnailBitmap()
    {
        if(imageBytes == null)
        {
            return null;
        }
        return Utils.getBitmap(imageBytes);
    }
    public Drawable getThumbnailDrawable(Context applicationContext)
    {
        if(imageBytes == null)
        {
            return null;
        }

        return Utils.getDrawable(applicationContext, imageBytes);
    }

    // Byte size of the imageBytes blob
    public int getImageSize()
    {
        // Gives 0 for a missing image, so 0 does not separate a null image from an empty one.
        return imageBytes == null ? 0 : imageBytes.length;
    }

    @Override
    public String toString() {
        // The "Category DbID" label prints categoryKey, the category key string.
        return "DbID= " + this.mDbRowId +  " - mDisplayName= " + this.mDisplayName + " - Category DbID= " + this.categoryKey + " - TemplateId: " + templateDialId;
    }
}
