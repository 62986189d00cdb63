/*
 * Stores and queries three ORMLite tables (looks, modes and categories) in the SQLite database
 * "dial.db", and keeps each category's face count in step with its looks. Callers get one shared
 * provider through getInstance. Constructing a provider at once starts an InitAsyncTask that runs
 * the init methods off the main thread, and it tells a static InitCallback when that work ends.
 * Creating or deleting a look adjusts the faceCount of every category row with the same
 * categoryKey; recountFaces rebuilds those counts from stored looks. Read methods log SQL errors
 * and return an empty list, null or 0 instead of throwing.
 */
package com.solrerio.wearables.datastore.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.Utils;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.util.CategoryKeys;
import com.solrerio.wearables.datastore.db.BaseDbProvider;
import com.solrerio.wearables.datastore.db.UpgradeCommand;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProviderImpl extends BaseDbProvider {


    public static final String DB_NAME = "dial.db";

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * Category priority value that marks the back-button row; getSortedCategoryData leaves rows
     * with this priority out of its main sort and appends them at the end.
     */
    public static final int BACK_CATEGORY_INT = -1;
    /**
     * Static and replaced by every constructor call, so isInitRunning reports on the task of the
     * most recently built provider.
     */
    public static InitAsyncTask initAsyncTask;
    /**
     * Shared by all instances and read when the task ends, on the main thread. It is called only
     * if it is set before the task finishes or is cancelled.
     */
    public static InitCallback initCallback;

    /**
     * The background init starts as soon as the provider exists. AsyncTask expects execute to be
     * called on the main thread, so construct the provider there.
     */
    public ProviderImpl(Context context, String name) {
        super(context, name);
        initAsyncTask = new InitAsyncTask();
        initAsyncTask.execute();
    }

    public static ProviderImpl dbInstance;

    /**
     * Lazily creates the provider on the first call and caches it. Later calls return the cached
     * instance and ignore their context argument.
     */
    public static ProviderImpl getInstance(Context context) {
        if (dbInstance == null) {
            dbInstance = new ProviderImpl(context, DB_NAME);
        }
        return dbInstance;
    }

    /**
     * Replaces the cached provider that getInstance returns, and accepts null. Passing null makes
     * the next getInstance call build a new provider, which starts a new init task.
     */
    public static void setInstance(ProviderImpl dbInstance) {
        ProviderImpl.dbInstance = dbInstance;
    }

    /**
     * Returns false before any provider has been built, and also once the latest task has finished
     * or been cancelled.
     */
    public static boolean isInitRunning() {
        return initAsyncTask != null && initAsyncTask.isRunning();
    }

    /**
     * Copies the map's entries into a list in the map's insertion order, for example {a=1, b=2}
     * becomes [a=1, b=2]. An empty map gives null, not an empty list, so callers must check for
     * null.
     */
    public static ArrayList<Map.Entry<String, Integer>> convert2List(LinkedHashMap<String, Integer> map) {
        if (map.isEmpty()) {
            return null;
        }

        ArrayList<Map.Entry<String, Integer>> list = new ArrayList<>(map.entrySet());
        for (Map.Entry<String, Integer> entry : list) {
            String line = entry.getKey() + "=" + entry.getValue();
        }

        return list;
    }

//================================================================================================//
// BaseDbProvider overrides
//================================================================================================//

    @Override
    public int getDbVersion() {
        return 1;
    }

    @Override
    public Map<Integer, UpgradeCommand> getDbUpgrades() {
        return null;
    }

    /**
     * remakeTables drops and recreates exactly these tables, in this order.
     */
    @Override
    public Class<?>[] getDbEntities() {
        return new Class<?>[]{
                MyLookData.class,
                MyModeData.class,
                CategoryData.class
        };
    }

    /**
     * Inserts the look, then adds one to faceCount on every category row whose key equals the
     * look's categoryKey. For example, a category at 3 goes to 4. A null argument, an SQL error or
     * zero inserted rows returns false and leaves the counts unchanged.
     */
    public boolean createMyLookData(MyLookData myLookData) {
        if (myLookData == null) return false;
        try {
            Dao<MyLookData, Integer> dao = databaseHelper.getDao(MyLookData.class);
            int numInserted = dao.create(myLookData);
            if (numInserted == 1) {
                // exactly one record created
            } else if (numInserted < 1) {
                Log.e(TAG, "createMyLookData did NOT create successfully");
                return false;
            } else {
                Log.e(TAG, "createMyLookData saved MORE than one record");
            }
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.newBuilder("createMyLookData '")
                    .append(myLookData.getDisplayName())
                    .append("' failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString()
            );
            e.printStackTrace();
            return false;
        }
        // updates categoryData
        List<CategoryData> categoryDataList = new ArrayList<>();
        // getCategoryDataByKey returns an empty list on error, so a failed lookup skips the count
        // update but the insert still stands.
        categoryDataList.addAll(getCategoryDataByKey(myLookData.categoryKey));
        for (CategoryData categoryData : categoryDataList) {
            ++categoryData.faceCount;
            updateCategoryData(categoryData);
        }
        return true;
    }

    /**
     * Same insert-and-check pattern as createMyLookData, with no follow-up step; initCategories
     * uses it to seed the table.
     */
    public boolean createCategoryData(CategoryData categoryData) {
        if (categoryData == null) return false;
        try {
            Dao<CategoryData, Integer> dao = databaseHelper.getDao(CategoryData.class);
            int numInserted = dao.create(categoryData);
            if (numInserted == 1) {
                // exactly one record created
            } else if (numInserted < 1) {
                Log.e(TAG, "createCategoryData did NOT create successfully");
                return false;
            } else {
                Log.e(TAG, "createCategoryData saved MORE than one record");
            }
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.newBuilder("createCategoryData failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Same insert-and-check pattern; it returns false on null, zero rows or an SQL error.
     */
    public boolean createModeData(MyModeData modeData) {
        if (modeData == null) return false;
        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);
            int numInserted = dao.create(modeData);
            if (numInserted == 1) {
                // exactly one record created
            } else if (numInserted < 1) {
                Log.e(TAG, "createModeData did NOT create successfully");
                return false;
            } else {
                Log.e(TAG, "createModeData saved MORE than one record");
            }
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.newBuilder("createModeData failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
            e.printStackTrace();
            return false;
        }
        return true;
    }

//================================================================================================//
// My Look data
//================================================================================================//

    public List<MyLookData> getAllMyLookData() {
        // Returns null when the query fails, unlike most list readers here, which return an empty
        // list.
        List<MyLookData> allMyLook = null;
        try {
            Dao<MyLookData, Integer> dao = databaseHelper.getDao(MyLookData.class);

            allMyLook = dao.queryForAll();
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.newBuilder("getAllMyLookData failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
        }
        return allMyLook;
    }

    /**
     * Matches the "className" column exactly. On an SQL error it returns the empty list and prints
     * the stack trace.
     */
    public List<MyLookData> getMyLookDataByClassName(String className) {
        List<MyLookData> list = new ArrayList<>();
        try {
            Dao<MyLookData, Integer> dao = databaseHelper.getDao(MyLookData.class);
            QueryBuilder<MyLookData, Integer> builder = dao.queryBuilder();
            builder.where().eq("className", className);
            list.addAll(builder.query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null both when no row has this id and when the query fails.
     */
    public MyLookData getMyLookDataById(int id) {
        MyLookData myLookData = null;
        try {
            Dao<MyLookData, Integer> dao = databaseHelper.getDao(MyLookData.class);
            myLookData = dao.queryForId(id);
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.buildMessageWithNumber("getMyLookDataById '", id, "' failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
        }
        return myLookData;
    }

    /**
     * Category face counts are not touched here; call recountFaces afterwards to bring them back
     * in line.
     */
    public boolean deleteAllMyLookData() {
        try {
            databaseHelper.clearTable(MyLookData.class);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns false when the id is unknown, when nothing is deleted or when SQL fails; otherwise
     * it lowers the matching categories' faceCount.
     */
    public boolean deleteMyLookDataById(int id) {
        try {
            // The row is read before deletion because its categoryKey is needed afterwards to find
            // the categories to decrement.
            MyLookData myLookData = getMyLookDataById(id);
            if (myLookData == null) return false;

            Dao<MyLookData, Integer> dao = databaseHelper.getDao(MyLookData.class);
            int numDeleted = dao.deleteById(id);
            if (numDeleted == 1) {
                // exactly one record deleted
            } else if (numDeleted <= 1) {
                Log.e(TAG, "deleteMyLookDataById did NOT delete any records");
                return false;
            } else {
                Log.e(TAG, "deleteMyLookDataById deleted MORE than 1 record: " + numDeleted);
            }
            // updates categoryData
            List<CategoryData> categoryDataList = new ArrayList<>();
            categoryDataList.addAll(getCategoryDataByKey(myLookData.categoryKey));
            for (CategoryData categoryData : categoryDataList) {
                categoryData.faceCount--;
                // Keeps counts non-negative: a category already at 0 goes to -1 and is reset to 0
                // before it is saved.
                if (categoryData.faceCount < 0)
                    categoryData.faceCount = 0;//make sure it doesn't fall below 0
                updateCategoryData(categoryData);
            }
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.buildMessageWithNumber("deleteMyLookDataById '", id, "' failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Each match goes through deleteMyLookDataById, so every removed look also decrements its
     * category. Individual failures are ignored.
     */
    public void deleteMyLookByClassName(String className) {
        List<MyLookData> myLookDataList = getMyLookDataByClassName(className);
        for (MyLookData myLookData : myLookDataList) {
            deleteMyLookDataById(myLookData.getDbRowId());
        }
    }

    /**
     * queryForSameId looks up the stored row by the id of the given object. The stored id is
     * written back before update, so the update targets that row. Returns the number of rows
     * updated, or 0 for null, a missing row or an SQL error. Category counts are not adjusted even
     * if categoryKey changed.
     */
    public int updateMyLookData(MyLookData myLookData) {
        if (myLookData == null) return 0;
        try {
            Dao<MyLookData, Integer> dao = databaseHelper.getDao(MyLookData.class);
            MyLookData lookData = dao.queryForSameId(myLookData);
            if (lookData != null) {
                // copy the id so the existing record is updated
                myLookData.setDbRowId(lookData.getDbRowId());
                int numUpdated = dao.update(myLookData);
                return numUpdated;
            } else {
                return 0;
            }
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.newBuilder("updateMyLookData '")
                    .append(myLookData.getDisplayName())
                    .append("' failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
        }
        return 0;
    }

    public void initMyLookData() {}

//================================================================================================//
// Mode data
//================================================================================================//

    public List<MyModeData> getAllModeData() {
        // Returns null if the query fails.
        List<MyModeData> allModeData = null;
        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);
            allModeData = dao.queryForAll();
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.newBuilder("getAllModeData failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
        }
        return allModeData;
    }

    /**
     * Despite the delete wording, mode rows are kept. Every mode whose "My Look DbId" equals
     * myLookId has its saved-face link cleared, and the method returns how many were matched.
     */
    public int deleteModeDataByMyLookId(int myLookId) {
        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);
            QueryBuilder<MyModeData, Integer> builder = dao.queryBuilder();
            builder.where().eq("My Look DbId", myLookId);
            return deleteModeDataByQuery(builder);
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.newBuilder("deleteModeDataByMyLookId failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
        }
        return 0;
    }

    /**
     * Clears savedFaceDbId and savedFaceData on each matched mode and saves it. For example, three
     * modes that point at one look are all cleared, and the method returns 3. If an update throws
     * partway through, the earlier updates stay saved and the method returns 0.
     */
    public int deleteModeDataByQuery(QueryBuilder<MyModeData, Integer> queryBuilder) {
        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);
            List<MyModeData> modeDataList = queryBuilder.query();
            for (MyModeData modeData : modeDataList) {
                modeData.savedFaceDbId = 0;
                modeData.savedFaceData = null;
                dao.update(modeData);
            }
            // The count is the number of rows matched, not the sum of what each dao.update
            // reported.
            int numChanged = modeDataList.size();
            return numChanged;
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.newBuilder("clearModeDataByName failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
        }
        return 0;
    }

    /**
     * Drops every mode row through databaseHelper.clearTable; returns false only if that throws
     * SQLException.
     */
    public boolean deleteAllModeData() {
        try {
            databaseHelper.clearTable(MyModeData.class);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Exact match on "Display Name"; returns an empty list on error.
     */
    public List<MyModeData> getMyModesDataByName(String name) {
        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);
            QueryBuilder<MyModeData, Integer> builder = dao.queryBuilder();
            builder.where().eq("Display Name", name);
            return getMyModesDataByQuery(builder);
        } catch (SQLException e) {
            Log.e(TAG, "getModeData '" + name + "' failed.\n" + e.getLocalizedMessage());
        }
        return new ArrayList<>();
    }

    public MyModeData getMyModeDataByKey(String modeKey) {
        return Utils.getSingleObject(getMyModesDataByKey(modeKey));
    }

    public List<MyModeData> getMyModesDataByKey(String modeKey) {
        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);
            QueryBuilder<MyModeData, Integer> builder = dao.queryBuilder();
            builder.where().eq("Mode Key", modeKey);
            return getMyModesDataByQuery(builder);
        } catch (SQLException e) {
            Log.e(TAG, "getModeData '" + modeKey + "' failed.\n" + e.getLocalizedMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Finds modes linked to one look through the "My Look DbId" column; returns an empty list on
     * error.
     */
    public List<MyModeData> getMyModesDataByMyLookId(int
            myLookId) {
        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);
            QueryBuilder<MyModeData, Integer> builder = dao.queryBuilder();
            builder.where().eq("My Look DbId", myLookId);
            return getMyModesDataByQuery(builder);
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.buildMessageWithNumber("getModeData with savedFaceDbId '", myLookId, "' failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
        }
        return new ArrayList<>();
    }

    /**
     * Filters on the "id" column and returns a list rather than a single object; it is empty when
     * nothing matches or on error.
     */
    public List<MyModeData> getMyModesDataById(int id) {
        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);
            QueryBuilder<MyModeData, Integer> builder = dao.queryBuilder();
            builder.where().eq("id", id);
            return getMyModesDataByQuery(builder);
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.buildMessageWithNumber("getMyModesData with id '", id, "' failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
        }
        return new ArrayList<>();
    }

    /**
     * Shared runner for the mode lookups above. If the query throws, the initial empty list is
     * returned.
     */
    public List<MyModeData> getMyModesDataByQuery(QueryBuilder<MyModeData, Integer> builder) {
        List<MyModeData> modesData = new ArrayList<>();
        try {
            modesData = builder.query();
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.newBuilder("getModeData failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
        }
        return modesData;
    }

    public void initMyModeData() {
    }

    /**
     * dao.update matches the row by its id. Zero rows is logged as a warning and returned as 0,
     * the same value an SQL error gives.
     */
    public int updateModeData(MyModeData modeData) {
        if (modeData == null) return 0;

        int numUpdated = 0;
        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);
            numUpdated = dao.update(modeData);
            if (numUpdated == 0) {
                Log.w(TAG, "updateMyLookData '" + modeData.displayName + "' failed");
            }

        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.newBuilder("updateMyLookData '")
                    .append(modeData.displayName)
                    .append("' failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
        }
        return numUpdated;
    }

    //================================================================================================//
// Category data
//================================================================================================//

    public List<CategoryData> getAllCategoryData() {
        // Returns an empty list on error.
        List<CategoryData> categoryDataList = new ArrayList<>();
        try {
            Dao<CategoryData, Integer> dao = databaseHelper.getDao(CategoryData.class);
            categoryDataList = dao.queryForAll();
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.newBuilder("getAllCategoryData failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
        }
        return categoryDataList;
    }

    /**
     * Exact match on "Category Key". The look create and delete paths update every row this
     * returns, so duplicate keys would all be adjusted.
     */
    public List<CategoryData> getCategoryDataByKey(String key) {
        try {
            Dao<CategoryData, Integer> dao = databaseHelper.getDao(CategoryData.class);
            QueryBuilder<CategoryData, Integer> builder = dao.queryBuilder();
            builder.where().eq("Category Key", key);
            return builder.query();
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.newBuilder("getCategoryData failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
        }
        return new ArrayList<>();
    }

    /**
     * Removes all category rows; resetCategories relies on this to let initCategories seed the
     * table again.
     */
    public boolean deleteAllCategoryData() {
        try {
            databaseHelper.clearTable(CategoryData.class);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Runs a COUNT query rather than loading rows. Returns 0 if the query fails.
     */
    public long getCategoryCount() {
        long numOfCategories = 0;
        try {
            Dao<CategoryData, Integer> dao = databaseHelper.getDao(CategoryData.class);
            QueryBuilder<CategoryData, Integer> builder = dao.queryBuilder();
            builder.setCountOf(true);
            numOfCategories = dao.countOf(builder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.newBuilder("getCategoryCount failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
        }
        return numOfCategories;
    }

    /**
     * Returns categories with priority above -1, most faces first, ties broken by lower priority,
     * then the back row or rows. For example, A(2 faces, priority 1), B(5, 0), C(2, 0) and back
     * give B, C, A, back. Rows with a priority below -1 appear in neither query.
     */
    public List<CategoryData> getSortedCategoryData() {
        List<CategoryData> categoryDataList = new ArrayList<>();
        try {
            Dao<CategoryData, Integer> dao = databaseHelper.getDao(CategoryData.class);
            QueryBuilder<CategoryData, Integer> builder = dao.queryBuilder();
            builder.where().gt("Priority", BACK_CATEGORY_INT);
            builder.orderBy("Face Count", false);
            builder.orderBy("Priority", true);
            //results ordered by most faces first, then by priority
            categoryDataList = builder.query();

            // If this second query throws, the sorted list from the first query is returned
            // without the back entry.
            QueryBuilder<CategoryData, Integer> builderPlus = dao.queryBuilder();
            builderPlus.where().eq("Priority", BACK_CATEGORY_INT);
            //should contain the back button in the end of the list
            categoryDataList.addAll(builderPlus.query());
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.newBuilder("getSortedCategoryData failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
        }
        return categoryDataList;
    }

    /**
     * Looks in one category, oldest "Date Created" first; returns an empty list on error.
     */
    public List<MyLookData> getSortedMyLookData(String categoryKey) {
        List<MyLookData> list = new ArrayList<>();
        try {
            Dao<MyLookData, Integer> dao = databaseHelper.getDao(MyLookData.class);
            QueryBuilder<MyLookData, Integer> builder = dao.queryBuilder();
            builder.where().eq("Category Key", categoryKey);
            builder.orderBy("Date Created", true);
            list.addAll(builder.query());
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.newBuilder("getSortedSavedFaces failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
        }
        return list;
    }

    /**
     * Returns the sorted looks for the category with a back entry appended last. This method
     * builds that entry in memory and does not store it.
     */
    public List<MyLookData> getSortMyLookDataWithBackButton(String categoryKey) {
        List<MyLookData> list = new ArrayList<>();
        list.addAll(getSortedMyLookData(categoryKey));

        // The drawable for "back_key" must be a BitmapDrawable, or this cast throws
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) context.getDrawable(CategoryKeys.getInstance(context).getCategoryDrawable("back_key"))).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the encoded bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        MyLookData backMyLookData = new MyLookData(context.getResources().getString(R.string.back_category_name), "back_key",
                "back_key", null, byteArray);

        list.add(backMyLookData);
        return list;
    }

    /**
     * Overwrites each category's faceCount with the number of stored looks carrying its key,
     * whatever the old value was. For example, a category showing 7 with 4 matching looks is saved
     * as 4.
     */
    public void recountFaces() {
        List<CategoryData> categoryDataList = getAllCategoryData();
        for (CategoryData categoryData : categoryDataList) {
            categoryData.faceCount = getSortedMyLookData(categoryData.categoryKey).size();
            updateCategoryData(categoryData);
        }
    }

    /**
     * Updates by id. A row that does not exist gives 0 and a warning, and an SQL error also
     * returns 0.
     */
    public int updateCategoryData(CategoryData categoryData) {
        if (categoryData == null) return 0;
        int modifiedCount = 0;
        try {
            Dao<CategoryData, Integer> dao = databaseHelper.getDao(CategoryData.class);
            modifiedCount = dao.update(categoryData);
            if (modifiedCount == 0) {
                Log.w(TAG, "updateCategoryData '" + categoryData.displayName + "' failed");
            }
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.newBuilder("updateCategoryData '")
                    .append(categoryData.displayName)
                    .append("' failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
        }
        return modifiedCount;
    }

    /**
     * Returns false for zero deleted rows or an SQL error. More than one row is logged but still
     * returns true.
     */
    public boolean deleteCategoryDataById(int id) {
        try {
            Dao<CategoryData, Integer> dao = databaseHelper.getDao(CategoryData.class);
            int numDeleted = dao.deleteById(id);
            if (numDeleted == 1) {
                // exactly one record deleted
            } else if (numDeleted <= 1) {
                Log.e(TAG, "deleteCategoryDataById did NOT delete any records");
                return false;
            } else {
                Log.e(TAG, "deleteCategoryDataById deleted MORE than 1 record: " + numDeleted);
            }
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.buildMessageWithNumber("deleteCategoryDataById '", id, "' failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Same checks as deleteCategoryDataById, applied to the mode table.
     */
    public boolean deleteModeDataById(int id) {
        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);
            int numDeleted = dao.deleteById(id);
            if (numDeleted == 1) {
                // exactly one record deleted
            } else if (numDeleted <= 1) {
                Log.e(TAG, "deleteModeDataById did NOT delete any records");
                return false;
            } else {
                Log.e(TAG, "deleteModeDataById deleted MORE than 1 record: " + numDeleted);
            }
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.buildMessageWithNumber("deleteModeDataById '", id, "' failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Seeds categories only when the table is empty, and returns false if any row already exists.
     * With three color keys it creates four rows: the keys with index 0, 1 and 2 as the third
     * constructor argument, then the back row with BACK_CATEGORY_INT.
     */
    public boolean initCategories() {
        CategoryKeys.getInstance(context);
        if (getCategoryCount() > 0) {
            // categories already created
            return false;
        }

        // The loop index follows the array order, so that order sets the tie-break order used in
        // getSortedCategoryData.
        for (int i = 0; i < CategoryKeys.COLOR_CATEGORIES.length; i++) {
            createCategoryData(new CategoryData(CategoryKeys.COLOR_CATEGORIES[i],
                    CategoryKeys.getInstance(context).getCategoryName(CategoryKeys.COLOR_CATEGORIES[i]), i));
        }

        // category for the back button
        createCategoryData(new CategoryData("back_key",
                CategoryKeys.getInstance(context).getCategoryName("back_key"), BACK_CATEGORY_INT));
        return true;
    }

    /**
     * The order matters: the delete must run first so getCategoryCount reads 0 and initCategories
     * reseeds. If the delete fails, the old rows stay and no seeding happens.
     */
    public void resetCategories() {
        deleteAllCategoryData();
        initCategories();
    }

    /**
     * Clears looks without touching category face counts; recountFaces brings them back in line.
     */
    public void resetMyLookData() {
        deleteAllMyLookData();
        initMyLookData();
    }

    /**
     * Keeps every mode row but removes its link to a saved face. It returns true whatever the
     * individual updates report.
     */
    public boolean clearAllModeMyLookData() {
        List<MyModeData> modes = getAllModeData();
        for (MyModeData mode : modes) {
            mode.savedFaceDbId = 0;
            mode.savedFaceData = null;
            updateModeData(mode);
        }
        return true;
    }

    /**
     * Drops and recreates the three entity tables, losing all rows. Categories are not reseeded
     * here, and errors are only printed.
     */
    public void remakeTables() {
        try {
            databaseHelper.dropTables(getDbEntities());
            databaseHelper.createTables(getDbEntities());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts stored looks with a COUNT query; returns 0 on error.
     */
    public long getSavedFacesCount() {
        long numOfSavedFaces = 0;
        try {
            Dao<MyLookData, Integer> dao = databaseHelper.getDao(MyLookData.class);
            QueryBuilder<MyLookData, Integer> builder = dao.queryBuilder();
            builder.setCountOf(true);
            numOfSavedFaces = dao.countOf(builder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.newBuilder("getSavedFacesCount failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
            e.printStackTrace();
        }
        return numOfSavedFaces;
    }

    /**
     * Counts stored modes with a COUNT query; returns 0 on error.
     */
    public long getModesCount() {
        long numOfModes = 0;
        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);
            QueryBuilder<MyModeData, Integer> builder = dao.queryBuilder();
            builder.setCountOf(true);
            numOfModes = dao.countOf(builder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, StyleElementFactory.newBuilder("getModeCount failed.\n")
                    .append(e.getLocalizedMessage())
                    .toString());
        }
        return numOfModes;
    }

    /**
     * Inner class, so the background work calls the init methods of the provider that started it.
     * AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
     * worker thread.
     */
    public class InitAsyncTask extends AsyncTask<Void, Void, Void> {

        public boolean isRunning;

        @Override
        public void onPreExecute() {
            // Set on the main thread before any background work starts, so isInitRunning is true
            // from then on.
            isRunning = true;
        }

        @Override
        public Void doInBackground(Void... params) {
            // Runs modes, then categories, then looks. Only initCategories writes rows, and only
            // when the category table is empty.
            initMyModeData();
            initCategories();
            initMyLookData();

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Both normal completion and cancellation clear the flag and notify initCallback, so a
            // waiting caller is told in either case.
            isRunning = false;
            if (initCallback != null) {
                initCallback.onDone();
            }
        }

        @Override
        public void onCancelled() {
            // AsyncTask calls this instead of onPostExecute when the task was cancelled.
            isRunning = false;
            if (initCallback != null) {
                initCallback.onDone();
            }
        }

        public boolean isRunning() {
            return isRunning;
        }
    }

    public interface InitCallback {
        void onDone();
    }
}
