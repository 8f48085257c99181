/*
 * Supplies the Room machinery behind AppDatabase. It creates and drops the single PushHistory
 * table, records the identity hash checked on open, tracks that table for changes and builds the
 * DAO lazily. Room calls createOpenHelper and createInvalidationTracker while it builds the
 * database. The open callback then stores the opened database and starts the tracker, and
 * pushHistoryDao hands out one shared PushHistoryDao_Impl.
 */
package com.mobile.apt.villizine.push.Database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mobile.apt.villizine.push.DAO.PushHistoryDao;
import com.mobile.apt.villizine.push.DAO.PushHistoryDao_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Room 구현 클래스 (PushHistoryDao_Impl 과 같이 Room 2.6 이 만드는 모양 그대로)
 */
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Written into room_master_table on create and passed to RoomOpenHelper as both expected
     * hashes, so it must match what an existing file holds.
     */
    private static final String IDENTITY_HASH = "villizine_push_history_v1";

    /**
     * Volatile so that the unlocked null check in pushHistoryDao sees a fully built DAO.
     */
    private volatile PushHistoryDao _pushHistoryDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // The 1 is the schema version and must equal the version on AppDatabase's @Database
        // annotation.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Columns mirror the public fields of PushHistory; boolean isRead is stored as
                // INTEGER. AUTOINCREMENT means ids of deleted rows are never handed out again.
                db.execSQL("CREATE TABLE IF NOT EXISTS `PushHistory` (`lId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `strTitle` TEXT, `strBody` TEXT, `lReceivedAt` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `strInfo` TEXT, `strImage` TEXT, `strCode` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single hash row and overwrites any earlier one.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Only the push table is dropped; room_master_table stays.
                db.execSQL("DROP TABLE IF EXISTS `PushHistory`");
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // Records the opened database on RoomDatabase and starts change tracking on it,
                // which the DAO's observed queries depend on to refresh.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // Always reports the schema as valid, so an existing file's table layout is never
                // compared with the entity.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        // The factory comes from the Room builder, so the SQLite helper is whichever one the
        // builder was configured with.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Naming PushHistory here is what lets observed queries on that table refresh after
        // inserts, updates and deletes.
        return new InvalidationTracker(this, "PushHistory");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, because the delete below runs synchronously.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete commits only if setTransactionSuccessful is reached; endTransaction in
            // finally ends the transaction either way, rolling back after an exception.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `PushHistory`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(PushHistoryDao.class, PushHistoryDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public PushHistoryDao pushHistoryDao() {
        // A fast path without the lock. The synchronized block checks again so that two threads
        // never build two DAO objects.
        if (_pushHistoryDao != null) {
            return _pushHistoryDao;
        }
        synchronized (this) {
            if (_pushHistoryDao == null) {
                _pushHistoryDao = new PushHistoryDao_Impl(this);
            }
            return _pushHistoryDao;
        }
    }
}
