/*
 * Maps one scheduled mode row for ORMLite: a named mode, a start time, an optional saved look and
 * an active flag. The column name constants keep the table layout and the queries in step. The
 * public constructor sets only the key, the name, the start time and the creation date. A new mode
 * therefore has no saved look, a look id of 0 and active false until they are set.
 */
package com.solrerio.wearables.datastore.share;

import android.content.Context;

import com.solrerio.wearables.common.util.DatastoreUtil;
import com.j256.ormlite.field.DatabaseField;

import java.util.Calendar;
import java.util.Date;

/*
    MyModeData Entity
    A mode with a start time and a saved look.
 */

public class MyModeData {
    public static final String MODE_KEY_COLUMN_NAME = "Mode Key";
    public static final String DISPLAY_NAME_COLUMN_NAME = "Display Name";
    public static final String START_TIME_COLUMN_NAME = "Start Time";          // Column name for Start Time
    public static final String IS_NEW_COLUMN_NAME = "Is New";
    public static final String ACTIVE_COLUMN_NAME = "Active";
    public static final String DATE_CREATED_COLUMN_NAME = "Date Created";
    public static final String MY_LOOK_DB_ID_COLUMN_NAME = "My Look DbId";

    // Auto-generated row id
    @DatabaseField(columnName = "id", generatedId = true)
    public int mDbRowId = 0;

    @DatabaseField(columnName = MODE_KEY_COLUMN_NAME)
    public String modeKey;

    @DatabaseField(columnName = DISPLAY_NAME_COLUMN_NAME)
    public String displayName;

    /**
     * ORMLite stores only the look's row id and, with foreignAutoRefresh, loads the full look when
     * the mode is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    public MyLookData savedFaceData;     // The look saved for this mode

    @DatabaseField(columnName = MY_LOOK_DB_ID_COLUMN_NAME )
    public int savedFaceDbId;       // Row id of the saved look

    /**
     * toString treats this as milliseconds and divides it by 60000 to get whole minutes.
     */
    @DatabaseField(canBeNull = false, columnName = START_TIME_COLUMN_NAME)
    public long startTime;


    // Boolean. Mode is new
    @DatabaseField(canBeNull = false, columnName = IS_NEW_COLUMN_NAME, defaultValue = "false")
    public boolean isNew;

    @DatabaseField(canBeNull = false, columnName = DATE_CREATED_COLUMN_NAME)
    public Date dateCreated;

    // Boolean. Scheduling enabled
    @DatabaseField(columnName = ACTIVE_COLUMN_NAME, defaultValue = "false")
    public boolean active;

    // Getters / Setters
    public int getDbRowId()
    {
        return mDbRowId;
    }

    // Constructors
    public MyModeData()
    {
        // ORMLite needs a no-arg constructor
    }

    public MyModeData(Context inContext, String newModeKey, String newDisplayName, long newStartTime)
    {
        this.modeKey = newModeKey;
        this.displayName = newDisplayName;
        this.startTime = newStartTime;
        this.dateCreated = Calendar.getInstance().getTime();
    }

    @Override
    public String toString() {
        // Integer division drops partial minutes: a start time of 27,059,000 ms becomes 450
        // minutes before minutesToTime formats it.
        return this.mDbRowId + " - " + this.displayName + " - start at " + DatastoreUtil.minutesToTime(this.startTime / 60000) + " - " + this.savedFaceDbId + " - " + (this.active ? "Active" : "Inactive");
    }
}
