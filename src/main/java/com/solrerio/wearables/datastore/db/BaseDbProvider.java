package com.solrerio.wearables.datastore.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Map;

/**
 * A database of OrmLite entities: the subclass names its entities, its version and the commands
 * that upgrade to each version, and reads and writes them through databaseHelper's DAOs.
 */
public abstract class BaseDbProvider {
    public final Context context;
    public final DatabaseHelper databaseHelper;

    public BaseDbProvider(Context context, String name) {
        // The application context, so the provider keeps no activity alive.
        this.context = context.getApplicationContext();
        // DatabaseHelper's constructor calls getDbVersion, so a subclass's override runs here,
        // before the subclass's own fields are set; it must not read them.
        this.databaseHelper = new DatabaseHelper(this.context, name);
    }

    public abstract int getDbVersion();

    /**
     * The command that brings the database to each version, keyed by that version; null when
     * there is none.
     */
    public abstract Map<Integer, UpgradeCommand> getDbUpgrades();

    public abstract Class<?>[] getDbEntities();

    public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

        public DatabaseHelper(Context context, String name) {
            super(context, name, null, getDbVersion());
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                // createTableIfNotExists, so a table that already exists is left as it is.
                createTables(getDbEntities());
            } catch (SQLException e) {
                Log.e(getClass().getSimpleName(), "Creating the tables failed", e);
                // onCreate cannot throw SQLException; the RuntimeException makes opening the
                // database fail.
                throw new RuntimeException("Creating the tables failed", e);
            }
        }

        /**
         * Runs the upgrade command of every version after oldVersion up to newVersion, in order.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            Map<Integer, UpgradeCommand> upgrades = getDbUpgrades();
            // From oldVersion 2 to newVersion 5 this runs the commands for 3, 4 and 5; versions
            // without a command, or a null map, run nothing.
            for (int version = oldVersion + 1; upgrades != null && version <= newVersion; version++) {
                UpgradeCommand command = upgrades.get(version);
                try {
                    if (command != null) {
                        command.execute(database, connectionSource);
                    }
                } catch (SQLException e) {
                    Log.e(getClass().getSimpleName(), "Upgrade to version " + version + " failed", e);
                    // Stops at the first failing version; the later commands do not run.
                    throw new RuntimeException("Upgrade to version " + version + " failed", e);
                }
            }
        }

        public void createTables(Class<?>[] entities) throws SQLException {
            for (Class<?> entity : entities) {
                TableUtils.createTableIfNotExists(getConnectionSource(), entity);
            }
        }

        public void dropTables(Class<?>[] entities) throws SQLException {
            for (Class<?> entity : entities) {
                // The true ignores errors, so a table that is not there does not throw.
                TableUtils.dropTable(getConnectionSource(), entity, true);
            }
        }

        public void clearTable(Class<?> entity) throws SQLException {
            // Deletes every row; the table itself stays.
            TableUtils.clearTable(getConnectionSource(), entity);
        }
    }
}
