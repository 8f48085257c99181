/*
 * Opens one Room database of received pushes per process and hands out its DAO. Callers go through
 * getInstance instead of building the database themselves.
 */
package com.mobile.apt.villizine.push.Database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.mobile.apt.villizine.push.DAO.PushHistoryDao;
import com.mobile.apt.villizine.push.Entity.PushHistory;

/**
 * 앱 로컬 DB (푸시 내역)
 */
@Database(entities = {PushHistory.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DB_NAME = "villizine_push.db";

    // Volatile so that a thread seeing it non-null also sees a fully built database, which the
    // unlocked first check in getInstance relies on.
    private static volatile AppDatabase instance = null;

    public abstract PushHistoryDao pushHistoryDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                // Checked again under the lock because two threads can both pass the first check;
                // only the first one builds.
                if (instance == null) {
                    // The application context is used so that an activity passed in is not held
                    // for the life of the process.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME)
                            .build();
                }
            }
        }
        return instance;
    }
}
