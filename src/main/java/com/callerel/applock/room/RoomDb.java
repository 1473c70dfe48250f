/*
 * Declares the Room database stored as LockedApps with its two DAOs. It hands out one process-wide
 * instance, built lazily under a lock. The builder registers three migrations: 6→7, 7→8 and 8→9.
 * Each one only adds columns to the global table, so a file at version 6, 7 or 8 is upgraded step
 * by step to version 9.
 */
package com.callerel.applock.room;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.lock.db.AppDao;
import app.lock.db.LockDataSource;

public abstract class RoomDb extends RoomDatabase {
    /**
     * Public and assigned only inside getInstance, so reading it directly before the first call
     * yields null.
     */
    public static RoomDb instance;

    public abstract LockDataSource globalDao();

    public abstract AppDao appDao();

    /**
     * synchronized makes the null check and build one step, so concurrent first callers share a
     * single instance. The application context is passed so the database does not hold on to an
     * Activity.
     */
    public static synchronized RoomDb getInstance(Context context) {
        if (instance == null) {
            Log.d("RoomDb", "creating new instance");
            instance = Room.databaseBuilder(context.getApplicationContext(), RoomDb.class, "LockedApps")
                    .allowMainThreadQueries()
                    .addMigrations(MIGRATION_6_7)
                    .addMigrations(MIGRATION_7_8)
                    .addMigrations(MIGRATION_8_9)
                    .build();
        }
        Log.d("RoomDb", "returning old instance");
        return instance;
    }

    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // ALTER TABLE fills existing rows with the DEFAULT, so both new flags read 0 after
            // upgrade. The columns stay nullable, matching what validateMigration expects.
            database.execSQL("ALTER TABLE global ADD COLUMN _is_pro INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE global ADD COLUMN _is_app_running_first_time INTEGER DEFAULT 0");
            Log.d("RoomDb", "MIGRATION_6_7");
        }
    };

    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The two TEXT columns default to null and _email_time to 0 for rows that already
            // exist.
            database.execSQL("ALTER TABLE global ADD COLUMN _user_email TEXT default null");
            database.execSQL("ALTER TABLE global ADD COLUMN _email_time INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE global ADD COLUMN _temp_password TEXT default null");
            Log.d("RoomDb", "MIGRATION_7_8");
        }
    };

    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Color.parseColor turns the hex string into a packed ARGB int. That int is
            // concatenated into the SQL as the column default, so existing rows receive it as
            // their stored color.
            String defaultBackgroundColorSql = "ALTER TABLE global ADD COLUMN _lock_screen_background_image_color INTEGER DEFAULT " + Color.parseColor("#F5F5F5");
            String defaultPinPatternColorSql = "ALTER TABLE global ADD COLUMN _lock_screen_pin_pattern_color INTEGER DEFAULT " + Color.parseColor("#3c4043");
            database.execSQL(defaultBackgroundColorSql);
            database.execSQL(defaultPinPatternColorSql);
            database.execSQL("ALTER TABLE global ADD COLUMN _is_lock_screen_background_image_removed INTEGER DEFAULT 0");
            Log.d("RoomDb", "MIGRATION_8_9");
        }
    };
}
