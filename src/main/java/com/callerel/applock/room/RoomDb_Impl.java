/*
 * Supplies the concrete schema behind RoomDb. createOpenHelper wraps a RoomOpenHelper at schema
 * version 9 whose delegate does three jobs: it creates the apps and global tables on a fresh file,
 * drops stray FTS sync triggers before a migration, and afterwards checks that both tables match
 * the expected columns exactly, throwing otherwise. createInvalidationTracker observes both
 * tables. clearAllTables empties them in one transaction. The two DAO getters each lazily create
 * one DAO per database object using double-checked locking on volatile fields.
 */
package com.callerel.applock.room;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.lock.db.AppDao;
import app.lock.db.AppDaoImpl;
import app.lock.db.GlobalSettingsDaoImpl;
import app.lock.db.LockDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RoomDb_Impl extends RoomDb {
  /**
   * Volatile so that a DAO assigned inside the synchronized block is seen fully built by threads
   * taking the unlocked fast path in globalDao.
   */
  public volatile LockDataSource _globalDao;

  /**
   * Volatile for the same reason as _globalDao, read without a lock in appDao.
   */
  public volatile AppDao _appDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 9 must equal the target of the last migration in RoomDb (8→9). The first hash
    // argument is the same string written into room_master_table in createAllTables, which lets
    // RoomOpenHelper notice a file whose schema differs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // _package is the primary key and the only NOT NULL column, so each package has at most
        // one row. This column list must stay in step with the apps checks in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apps` (`_package` TEXT NOT NULL, `_pin` TEXT, `_pattern` TEXT, `_unlocked_at` INTEGER, `_timeout` INTEGER, `_primary` INTEGER, `_secondary` INTEGER, `_crash` INTEGER, `_custom` INTEGER, `_use_fingerprint` INTEGER, `_only_fingerprint` INTEGER, `_lock_notifications` INTEGER, PRIMARY KEY(`_package`))");
        // Already holds every column the three migrations add, so a fresh install starts at the
        // same version 9 shape that an upgraded file reaches.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `global` (`_id` INTEGER, `_pin` TEXT, `_pattern` TEXT, `_timeout` INTEGER, `_primary` INTEGER, `_secondary` INTEGER, `_id_isOn` INTEGER, `_use_fingerprint` INTEGER, `_only_fingerprint` INTEGER, `_hide_pattern` INTEGER, `_shuffle_pin_pad` INTEGER, `_capture_intruder` INTEGER, `_wrong_tries` INTEGER, `_lock_notifications` INTEGER, `_auto_lock_new_apps` INTEGER, `_is_pro` INTEGER, `_is_app_running_first_time` INTEGER, `_user_email` TEXT, `_email_time` INTEGER, `_temp_password` TEXT, `_lock_screen_background_image_color` INTEGER, `_lock_screen_pin_pattern_color` INTEGER, `_is_lock_screen_background_image_removed` INTEGER, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single master row, rewritten rather than
        // duplicated.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ecb5e750416a290b98b25fabcbcd35f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `apps`");
        _db.execSQL("DROP TABLE IF EXISTS `global`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when none were registered. The loop caches the size and calls each
        // callback in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before callbacks
        // run, so both see the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Remove leftover FTS content sync triggers before migrating
        final List<String> _dropSqlList = new ArrayList<String>();
        // Trigger names are gathered first and dropped only after the cursor is closed, so the
        // result set is not altered while it is being read.
        final Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while(_cursor.moveToNext()) {
            _dropSqlList.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _drop : _dropSqlList) {
          // Only triggers with this prefix are dropped; any other trigger in the file survives the
          // migration.
          if (_drop.startsWith("room_fts_content_sync_")) {
            _db.execSQL("DROP TRIGGER IF EXISTS " + _drop);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 12 matches the twelve columns. Each Column takes the name, type, notNull flag
        // and primary-key position, so _package is notNull and key position 1, while the rest are
        // nullable and not part of the key.
        final HashMap<String, TableInfo.Column> _columnsApps = new HashMap<String, TableInfo.Column>(12);
        _columnsApps.put("_package", new TableInfo.Column("_package", "TEXT", true, 1));
        _columnsApps.put("_pin", new TableInfo.Column("_pin", "TEXT", false, 0));
        _columnsApps.put("_pattern", new TableInfo.Column("_pattern", "TEXT", false, 0));
        _columnsApps.put("_unlocked_at", new TableInfo.Column("_unlocked_at", "INTEGER", false, 0));
        _columnsApps.put("_timeout", new TableInfo.Column("_timeout", "INTEGER", false, 0));
        _columnsApps.put("_primary", new TableInfo.Column("_primary", "INTEGER", false, 0));
        _columnsApps.put("_secondary", new TableInfo.Column("_secondary", "INTEGER", false, 0));
        _columnsApps.put("_crash", new TableInfo.Column("_crash", "INTEGER", false, 0));
        _columnsApps.put("_custom", new TableInfo.Column("_custom", "INTEGER", false, 0));
        _columnsApps.put("_use_fingerprint", new TableInfo.Column("_use_fingerprint", "INTEGER", false, 0));
        _columnsApps.put("_only_fingerprint", new TableInfo.Column("_only_fingerprint", "INTEGER", false, 0));
        _columnsApps.put("_lock_notifications", new TableInfo.Column("_lock_notifications", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApps = new TableInfo("apps", _columnsApps, _foreignKeysApps, _indicesApps);
        // TableInfo.read describes the table as it exists on disk. A difference in any column, for
        // example a migration adding _timeout as TEXT, makes equals fail and throws, so the
        // database does not open with a mismatched apps table.
        final TableInfo _existingApps = TableInfo.read(_db, "apps");
        if (! _infoApps.equals(_existingApps)) {
          throw new IllegalStateException("Migration didn't properly handle apps(com.callerel.applock.room.AppSettings).\n"
                  + " Expected:\n" + _infoApps + "\n"
                  + " Found:\n" + _existingApps);
        }
        final HashMap<String, TableInfo.Column> _columnsGlobal = new HashMap<String, TableInfo.Column>(23);
        // _id is key position 1 but not notNull, matching the INTEGER PRIMARY KEY column created
        // without NOT NULL.
        _columnsGlobal.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        _columnsGlobal.put("_pin", new TableInfo.Column("_pin", "TEXT", false, 0));
        _columnsGlobal.put("_pattern", new TableInfo.Column("_pattern", "TEXT", false, 0));
        _columnsGlobal.put("_timeout", new TableInfo.Column("_timeout", "INTEGER", false, 0));
        _columnsGlobal.put("_primary", new TableInfo.Column("_primary", "INTEGER", false, 0));
        _columnsGlobal.put("_secondary", new TableInfo.Column("_secondary", "INTEGER", false, 0));
        _columnsGlobal.put("_id_isOn", new TableInfo.Column("_id_isOn", "INTEGER", false, 0));
        _columnsGlobal.put("_use_fingerprint", new TableInfo.Column("_use_fingerprint", "INTEGER", false, 0));
        _columnsGlobal.put("_only_fingerprint", new TableInfo.Column("_only_fingerprint", "INTEGER", false, 0));
        _columnsGlobal.put("_hide_pattern", new TableInfo.Column("_hide_pattern", "INTEGER", false, 0));
        _columnsGlobal.put("_shuffle_pin_pad", new TableInfo.Column("_shuffle_pin_pad", "INTEGER", false, 0));
        _columnsGlobal.put("_capture_intruder", new TableInfo.Column("_capture_intruder", "INTEGER", false, 0));
        _columnsGlobal.put("_wrong_tries", new TableInfo.Column("_wrong_tries", "INTEGER", false, 0));
        _columnsGlobal.put("_lock_notifications", new TableInfo.Column("_lock_notifications", "INTEGER", false, 0));
        _columnsGlobal.put("_auto_lock_new_apps", new TableInfo.Column("_auto_lock_new_apps", "INTEGER", false, 0));
        _columnsGlobal.put("_is_pro", new TableInfo.Column("_is_pro", "INTEGER", false, 0));
        _columnsGlobal.put("_is_app_running_first_time", new TableInfo.Column("_is_app_running_first_time", "INTEGER", false, 0));
        _columnsGlobal.put("_user_email", new TableInfo.Column("_user_email", "TEXT", false, 0));
        _columnsGlobal.put("_email_time", new TableInfo.Column("_email_time", "INTEGER", false, 0));
        _columnsGlobal.put("_temp_password", new TableInfo.Column("_temp_password", "TEXT", false, 0));
        _columnsGlobal.put("_lock_screen_background_image_color", new TableInfo.Column("_lock_screen_background_image_color", "INTEGER", false, 0));
        _columnsGlobal.put("_lock_screen_pin_pattern_color", new TableInfo.Column("_lock_screen_pin_pattern_color", "INTEGER", false, 0));
        _columnsGlobal.put("_is_lock_screen_background_image_removed", new TableInfo.Column("_is_lock_screen_background_image_removed", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGlobal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGlobal = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGlobal = new TableInfo("global", _columnsGlobal, _foreignKeysGlobal, _indicesGlobal);
        // Read after all migrations have run. A column missed by MIGRATION_6_7, 7_8 or 8_9, or
        // added with another type, makes the equality below fail.
        final TableInfo _existingGlobal = TableInfo.read(_db, "global");
        if (! _infoGlobal.equals(_existingGlobal)) {
          throw new IllegalStateException("Migration didn't properly handle global(com.callerel.applock.room.GlobalSettings).\n"
                  + " Expected:\n" + _infoGlobal + "\n"
                  + " Found:\n" + _existingGlobal);
        }
      }
    }, "7ecb5e750416a290b98b25fabcbcd35f", "11fea2edfb93737bcf85bb00d8193eb7");
    // The helper is configured with the database name and the RoomOpenHelper callback above, so
    // version checks, migrations and validation all run through that callback when the file is
    // opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration builds the helper, so the file is the one named
    // LockedApps in RoomDb.getInstance.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables or views; only apps and global
    // are observed for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "apps","global");
  }

  @Override
  public void clearAllTables() {
    // Room's thread check runs before any write is attempted.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both deletes share one transaction, so on failure neither table is left half cleared.
      _db.execSQL("DELETE FROM `apps`");
      _db.execSQL("DELETE FROM `global`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even when a delete fails. The checkpoint flushes the write-ahead log, and
      // VACUUM is skipped while any transaction is still open because SQLite refuses to vacuum
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LockDataSource globalDao() {
    // Returns the existing DAO without locking. The second null check inside synchronized stops
    // two threads that both saw null from each creating a DAO.
    if (_globalDao != null) {
      return _globalDao;
    } else {
      synchronized(this) {
        if(_globalDao == null) {
          _globalDao = new GlobalSettingsDaoImpl(this);
        }
        return _globalDao;
      }
    }
  }

  @Override
  public AppDao appDao() {
    // Same double-checked pattern as globalDao, using its own field but the same lock object,
    // this.
    if (_appDao != null) {
      return _appDao;
    } else {
      synchronized(this) {
        if(_appDao == null) {
          _appDao = new AppDaoImpl(this);
        }
        return _appDao;
      }
    }
  }
}
