/*
 * Maps one category row for ORMLite, with column names kept as constants so queries can refer to
 * them. The public constructor creates an empty category stamped with the current time, and
 * ORMLite uses the no-argument one when loading rows. A category can point to a first look row,
 * and that row's id is also kept in its own integer column.
 */
package com.solrerio.wearables.datastore.share;

import com.j256.ormlite.field.DatabaseField;

import java.util.Calendar;
import java.util.Date;

public class CategoryData
{
    // Member Variables
    public String TAG = "Category Data";

    public static final String CATEGORY_KEY_COLUMN_NAME = "Category Key";          // Column name for category name/key
    public static final String DISPLAY_NAME_COLUMN_NAME = "Display Title";
    public static final String PRIORITY_COLUMN_NAME = "Priority";
    public static final String FACE_COUNT_COLUMN_NAME = "Face Count";
    public static final String IS_NEW_COLUMN_NAME = "Is New";
    public static final String DATE_CREATED_COLUMN_NAME = "Date Created";
    public static final String FIRST_LOOK_DB_ID_COLUMN_NAME = "First Look DbId";

    // Auto-generated row id
    @DatabaseField(columnName = "id", generatedId = true)
    public int mDbRowId = 0;

    @DatabaseField(canBeNull = true, columnName = CATEGORY_KEY_COLUMN_NAME)
    public String categoryKey;

    /**
     * Must be non-null whenever the row is written, because the column rejects null.
     */
    @DatabaseField(canBeNull = false, columnName = DISPLAY_NAME_COLUMN_NAME)
    public String displayName;

    @DatabaseField(canBeNull = true, columnName = PRIORITY_COLUMN_NAME)
    public int priority;

    /**
     * Starts at 0 in the public constructor and must be kept in step by whoever adds or removes
     * faces.
     */
    @DatabaseField(canBeNull = false, columnName = FACE_COUNT_COLUMN_NAME)
    public int faceCount;             // How many faces are in this category

    @DatabaseField(canBeNull = false, columnName = IS_NEW_COLUMN_NAME, defaultValue = "false")
    public boolean isNew;

    @DatabaseField(canBeNull = false, columnName = DATE_CREATED_COLUMN_NAME)
    public Date dateCreated;

    /**
     * ORMLite stores only the foreign row id here and, with foreignAutoRefresh, loads the full
     * MyLookData whenever this category is read.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    public MyLookData firstLookData;   // The first look of the owning category

    @DatabaseField(canBeNull = true, columnName = FIRST_LOOK_DB_ID_COLUMN_NAME)
    public int firstLookDbId;       // Row id of the first look

    // Getters / Setters
    public int getDbRowId()
    {
        return mDbRowId;
    }

    // Constructors
    public CategoryData()
    {
        // ORMLite needs a no-arg constructor
    }

    public CategoryData(String newCategoryKey, String newDisplayName, int newPriority)
    {
        this.categoryKey = newCategoryKey;
        this.displayName = newDisplayName;
        this.priority = newPriority;
        this.faceCount = 0;                // Default to empty
        // Fills the non-null creation date column; an object built with the no-argument
        // constructor has no date until one is set.
        this.dateCreated = Calendar.getInstance().getTime();
    }

    @Override
    public String toString()
    {
        // A category with row id 4, key "sport", no faces and priority 2 prints "DbId= 4 - Key=
        // sport - Face Count= 0 - Priority= 2".
        return "DbId= " + this.mDbRowId +  " - Key= " + this.categoryKey + " - Face Count= " + this.faceCount + " - Priority= " + this.priority;
    }
}
