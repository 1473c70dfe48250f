/*
 * Reads and writes rows of the apps table through Room: insert upserts one AppEntity, findApp
 * reads one synchronously, observeApp wraps the same query in LiveData that re-runs when the apps
 * table changes, and deleteApp removes rows by package. The constructor builds the two reusable
 * statements that insert and deleteApp depend on, so it must finish before either is called. Each
 * of the twelve columns maps to one AppEntity field, in the same order in the insert binding and
 * in both readers. Writes run inside an explicit transaction and, like findApp, are refused on the
 * main thread.
 */
package app.lock.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/**
 * Data access for the apps table.
 */
@SuppressWarnings("unchecked")
public final class AppDaoImpl implements AppDao {
  /**
   * Shared by every method; it supplies the transactions, the invalidation tracker behind
   * observeApp and the main-thread check.
   */
  public final RoomDatabase database;

  /**
   * Compiles the upsert statement and binds one AppEntity per call; only insert uses it.
   */
  public final EntityInsertionAdapter insertAdapter;

  /**
   * One compiled delete statement reused across calls; deleteApp acquires it and must release it
   * afterwards.
   */
  public final SharedSQLiteStatement deleteAdapter;

  public AppDaoImpl(RoomDatabase  database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<AppEntity>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a constraint conflict into replacing the existing row, so inserting an
        // entity that conflicts with a stored row overwrites all twelve columns. The placeholder
        // order here is the order used by bind.
        return "INSERT OR REPLACE INTO `apps`(`_package`,`_pin`,`_pattern`,`_unlocked_at`,`_timeout`,`_primary`,`_secondary`,`_crash`,`_custom`,`_use_fingerprint`,`_only_fingerprint`,`_lock_notifications`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppEntity value) {
        if (value.packageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.packageName);
        }
        if (value.getPin() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPin());
        }
        if (value.getPattern() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPattern());
        }
        if (value.getUnlockedAt() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getUnlockedAt());
        }
        if (value.getTimeout() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTimeout());
        }
        if (value.getPrimary() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getPrimary());
        }
        if (value.getSecondary() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSecondary());
        }
        if (value.getCrash() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCrash());
        }
        if (value.getCustom() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getCustom());
        }
        if (value.getUseFingerprint() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getUseFingerprint());
        }
        if (value.getOnlyFingerprint() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getOnlyFingerprint());
        }
        if (value.getLockNotifications() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getLockNotifications());
        }
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The single placeholder takes the package name bound in deleteApp.
        return "delete from apps where _package=?";
      }
    };
  }

  public void insert(final AppEntity apps) {
    // Room throws here when called on the main thread unless the database allows main-thread
    // queries, before any transaction is opened.
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      insertAdapter.insert(apps);
      // Marks the work for commit; if insert threw, this line is skipped and endTransaction in the
      // finally block rolls the insert back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns LiveData whose value is the row for pkg, or null when there is none; the query runs
   * off the caller's thread each time the apps table is invalidated while the LiveData is active.
   */
  public LiveData<AppEntity> observeApp(String pkg) {
    // Acquired and bound once here, then reused by every run of the callable below, so it must
    // stay acquired for as long as the callable exists.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM apps where _package =?", 1);
    // A null pkg binds NULL, and _package = NULL matches no row in SQL, so the LiveData then
    // always holds null.
    if (pkg == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, pkg);
    }
    // The false argument says the callable does not run inside a transaction; only changes to the
    // apps table trigger a re-query.
    return database.getInvalidationTracker().createLiveData(new String[]{"apps"}, false, new Callable<AppEntity>() {
      @Override
      public AppEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfPackageName = a.a.a.a.a_2.a(_cursor, "_package");
          final int _cursorIndexOfPin = a.a.a.a.a_2.a(_cursor, "_pin");
          final int _cursorIndexOfPattern = a.a.a.a.a_2.a(_cursor, "_pattern");
          final int _cursorIndexOfUnlockedAt = a.a.a.a.a_2.a(_cursor, "_unlocked_at");
          final int _cursorIndexOfTimeout = a.a.a.a.a_2.a(_cursor, "_timeout");
          final int _cursorIndexOfPrimary = a.a.a.a.a_2.a(_cursor, "_primary");
          final int _cursorIndexOfSecondary = a.a.a.a.a_2.a(_cursor, "_secondary");
          final int _cursorIndexOfCrash = a.a.a.a.a_2.a(_cursor, "_crash");
          final int _cursorIndexOfCustom = a.a.a.a.a_2.a(_cursor, "_custom");
          final int _cursorIndexOfUseFingerprint = a.a.a.a.a_2.a(_cursor, "_use_fingerprint");
          final int _cursorIndexOfOnlyFingerprint = a.a.a.a.a_2.a(_cursor, "_only_fingerprint");
          final int _cursorIndexOfLockNotifications = a.a.a.a.a_2.a(_cursor, "_lock_notifications");
          final AppEntity _result;
          // Only the first matching row is read; an empty result makes moveToFirst return false
          // and yields null.
          if(_cursor.moveToFirst()) {
            _result = new AppEntity();
            _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
            _result.pin = _cursor.getString(_cursorIndexOfPin);
            _result.pattern = _cursor.getString(_cursorIndexOfPattern);
            final Integer _tmpUnlockedAt;
            // Each integer column is tested with isNull before getInt, because getInt alone cannot
            // tell SQL NULL apart from a stored number.
            if (_cursor.isNull(_cursorIndexOfUnlockedAt)) {
              _tmpUnlockedAt = null;
            } else {
              _tmpUnlockedAt = _cursor.getInt(_cursorIndexOfUnlockedAt);
            }
            _result.setUnlockedAt(_tmpUnlockedAt);
            final Integer _tmpTimeout;
            if (_cursor.isNull(_cursorIndexOfTimeout)) {
              _tmpTimeout = null;
            } else {
              _tmpTimeout = _cursor.getInt(_cursorIndexOfTimeout);
            }
            _result.setTimeout(_tmpTimeout);
            final Integer _tmpPrimary;
            if (_cursor.isNull(_cursorIndexOfPrimary)) {
              _tmpPrimary = null;
            } else {
              _tmpPrimary = _cursor.getInt(_cursorIndexOfPrimary);
            }
            _result.setPrimary(_tmpPrimary);
            final Integer _tmpSecondary;
            if (_cursor.isNull(_cursorIndexOfSecondary)) {
              _tmpSecondary = null;
            } else {
              _tmpSecondary = _cursor.getInt(_cursorIndexOfSecondary);
            }
            _result.setSecondary(_tmpSecondary);
            final Integer _tmpCrash;
            if (_cursor.isNull(_cursorIndexOfCrash)) {
              _tmpCrash = null;
            } else {
              _tmpCrash = _cursor.getInt(_cursorIndexOfCrash);
            }
            _result.setCrash(_tmpCrash);
            final Integer _tmpCustom;
            if (_cursor.isNull(_cursorIndexOfCustom)) {
              _tmpCustom = null;
            } else {
              _tmpCustom = _cursor.getInt(_cursorIndexOfCustom);
            }
            _result.setCustom(_tmpCustom);
            final Integer _tmpUseFingerprint;
            if (_cursor.isNull(_cursorIndexOfUseFingerprint)) {
              _tmpUseFingerprint = null;
            } else {
              _tmpUseFingerprint = _cursor.getInt(_cursorIndexOfUseFingerprint);
            }
            _result.setUseFingerprint(_tmpUseFingerprint);
            final Integer _tmpOnlyFingerprint;
            if (_cursor.isNull(_cursorIndexOfOnlyFingerprint)) {
              _tmpOnlyFingerprint = null;
            } else {
              _tmpOnlyFingerprint = _cursor.getInt(_cursorIndexOfOnlyFingerprint);
            }
            _result.setOnlyFingerprint(_tmpOnlyFingerprint);
            final Integer _tmpLockNotifications;
            if (_cursor.isNull(_cursorIndexOfLockNotifications)) {
              _tmpLockNotifications = null;
            } else {
              _tmpLockNotifications = _cursor.getInt(_cursorIndexOfLockNotifications);
            }
            _result.setLockNotifications(_tmpLockNotifications);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closes the cursor on every run, even when a read throws; the statement stays acquired
          // for the next run.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the shared query to Room's pool once the callable is finalized; this is the only
        // place the statement from observeApp is released.
        _statement.release();
      }
    });
  }

  /**
   * Synchronous counterpart of observeApp with the same query and row mapping, returning the first
   * matching row or null; it must be called off the main thread.
   */
  public AppEntity findApp(String pkg) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM apps where _package =?", 1);
    if (pkg == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, pkg);
    }
    // Checked after binding, so a main-thread call fails before the query runs.
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false);
    try {
      final int _cursorIndexOfPackageName = a.a.a.a.a_2.a(_cursor, "_package");
      final int _cursorIndexOfPin = a.a.a.a.a_2.a(_cursor, "_pin");
      final int _cursorIndexOfPattern = a.a.a.a.a_2.a(_cursor, "_pattern");
      final int _cursorIndexOfUnlockedAt = a.a.a.a.a_2.a(_cursor, "_unlocked_at");
      final int _cursorIndexOfTimeout = a.a.a.a.a_2.a(_cursor, "_timeout");
      final int _cursorIndexOfPrimary = a.a.a.a.a_2.a(_cursor, "_primary");
      final int _cursorIndexOfSecondary = a.a.a.a.a_2.a(_cursor, "_secondary");
      final int _cursorIndexOfCrash = a.a.a.a.a_2.a(_cursor, "_crash");
      final int _cursorIndexOfCustom = a.a.a.a.a_2.a(_cursor, "_custom");
      final int _cursorIndexOfUseFingerprint = a.a.a.a.a_2.a(_cursor, "_use_fingerprint");
      final int _cursorIndexOfOnlyFingerprint = a.a.a.a.a_2.a(_cursor, "_only_fingerprint");
      final int _cursorIndexOfLockNotifications = a.a.a.a.a_2.a(_cursor, "_lock_notifications");
      final AppEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new AppEntity();
        _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _result.pin = _cursor.getString(_cursorIndexOfPin);
        _result.pattern = _cursor.getString(_cursorIndexOfPattern);
        final Integer _tmpUnlockedAt;
        if (_cursor.isNull(_cursorIndexOfUnlockedAt)) {
          _tmpUnlockedAt = null;
        } else {
          _tmpUnlockedAt = _cursor.getInt(_cursorIndexOfUnlockedAt);
        }
        _result.setUnlockedAt(_tmpUnlockedAt);
        final Integer _tmpTimeout;
        if (_cursor.isNull(_cursorIndexOfTimeout)) {
          _tmpTimeout = null;
        } else {
          _tmpTimeout = _cursor.getInt(_cursorIndexOfTimeout);
        }
        _result.setTimeout(_tmpTimeout);
        final Integer _tmpPrimary;
        if (_cursor.isNull(_cursorIndexOfPrimary)) {
          _tmpPrimary = null;
        } else {
          _tmpPrimary = _cursor.getInt(_cursorIndexOfPrimary);
        }
        _result.setPrimary(_tmpPrimary);
        final Integer _tmpSecondary;
        if (_cursor.isNull(_cursorIndexOfSecondary)) {
          _tmpSecondary = null;
        } else {
          _tmpSecondary = _cursor.getInt(_cursorIndexOfSecondary);
        }
        _result.setSecondary(_tmpSecondary);
        final Integer _tmpCrash;
        if (_cursor.isNull(_cursorIndexOfCrash)) {
          _tmpCrash = null;
        } else {
          _tmpCrash = _cursor.getInt(_cursorIndexOfCrash);
        }
        _result.setCrash(_tmpCrash);
        final Integer _tmpCustom;
        if (_cursor.isNull(_cursorIndexOfCustom)) {
          _tmpCustom = null;
        } else {
          _tmpCustom = _cursor.getInt(_cursorIndexOfCustom);
        }
        _result.setCustom(_tmpCustom);
        final Integer _tmpUseFingerprint;
        if (_cursor.isNull(_cursorIndexOfUseFingerprint)) {
          _tmpUseFingerprint = null;
        } else {
          _tmpUseFingerprint = _cursor.getInt(_cursorIndexOfUseFingerprint);
        }
        _result.setUseFingerprint(_tmpUseFingerprint);
        final Integer _tmpOnlyFingerprint;
        if (_cursor.isNull(_cursorIndexOfOnlyFingerprint)) {
          _tmpOnlyFingerprint = null;
        } else {
          _tmpOnlyFingerprint = _cursor.getInt(_cursorIndexOfOnlyFingerprint);
        }
        _result.setOnlyFingerprint(_tmpOnlyFingerprint);
        final Integer _tmpLockNotifications;
        if (_cursor.isNull(_cursorIndexOfLockNotifications)) {
          _tmpLockNotifications = null;
        } else {
          _tmpLockNotifications = _cursor.getInt(_cursorIndexOfLockNotifications);
        }
        _result.setLockNotifications(_tmpLockNotifications);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike observeApp, the statement is released right after its single use, once the cursor
      // is closed.
      _statement.release();
    }
  }

  @Override
  public void deleteApp(String pkg) {
    database.assertNotMainThread();
    // acquire hands out the shared compiled statement; the release in finally lets the next call
    // reuse it.
    final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
    // Null binds NULL, which the = comparison never matches, so deleteApp(null) deletes nothing.
    if (pkg == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, pkg);
    }
    database.beginTransaction();
    try {
      ((SupportSQLiteStatement) _stmt).executeUpdateDelete();
      // Commits the delete; if executeUpdateDelete throws, endTransaction rolls it back instead.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released after the transaction ends, even on failure, so the shared statement is handed
      // back on every path.
      deleteAdapter.release(_stmt);
    }
  }
}
