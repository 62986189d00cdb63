package com.solrerio.wearables.datastore.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * The schema change that brings a provider's database to one version, run on upgrade.
 */
public interface UpgradeCommand {
    /**
     * A thrown SQLException stops the upgrade at this command's version.
     */
    void execute(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException;
}
