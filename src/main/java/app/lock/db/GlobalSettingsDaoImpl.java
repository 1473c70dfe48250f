/*
 * Persists and reads a single settings row (the one with `_id` 0) in the `global` table through
 * Room's runtime API, mapping each column to a field of `AppSettings`. Writes go through either a
 * whole-row INSERT OR REPLACE built by an insertion adapter, or one-column UPDATE statements that
 * are acquired, bound, executed inside a transaction and then released back for reuse. Reads
 * acquire a pooled `RoomSQLiteQuery`, run it through `DBUtil.query`, read only the first cursor
 * row and close the cursor and release the query in a `finally` block. `observeSettings` instead
 * keeps one query alive for the life of the returned `LiveData`, which reruns the same mapping
 * whenever the `global` table is invalidated. All synchronous methods assert they are not on the
 * main thread before touching the database.
 */
package app.lock.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/**
 * Implements `LockDataSource` over a Room database; every SQL string here targets the table
 * `global`, and all reads and single-column updates address only the row whose `_id` is 0.
 */
public final class GlobalSettingsDaoImpl implements LockDataSource {
    /**
     * Database handle shared by every method; it supplies the transactions, the main-thread check,
     * the query execution and the invalidation tracker used by `observeSettings`.
     */
    public final RoomDatabase database;

    /**
     * Writes a full `AppSettings` row; it is used only by `saveSettings`, which wraps it in a
     * transaction.
     */
    public final EntityInsertionAdapter<AppSettings> insertionAdapter;

    /**
     * Each shared statement compiles its UPDATE once and is handed out by `acquire`, so a caller
     * must `release` it after use or the next `acquire` on this field cannot reuse it.
     */
    public final SharedSQLiteStatement updatePinStatement;
    public final SharedSQLiteStatement updatePatternStatement;
    public final SharedSQLiteStatement updatePrimaryStatement;
    public final SharedSQLiteStatement updateUserEmailStatement;
    public final SharedSQLiteStatement updateEmailTimeStatement;
    public final SharedSQLiteStatement updateTempPasswordStatement;

    /**
     * Builds the insertion adapter and the UPDATE statements from the given database;
     * `createQuery` runs lazily, so no SQL is compiled here.
     */
    public GlobalSettingsDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<AppSettings>(database) {
            @Override
            public String createQuery() {
                // Lists 23 columns against 23 placeholders, so the bind positions below must
                // follow this column order exactly. OR REPLACE means a row whose `_id` is already
                // present is deleted and rewritten whole; saving a settings object with id 0 and a
                // null `pin` therefore leaves `_pin` NULL in the stored row.
                return "INSERT OR REPLACE INTO `global`(`_id`,`_pin`,`_pattern`,`_timeout`,`_primary`,`_secondary`,`_id_isOn`,`_use_fingerprint`,`_only_fingerprint`,`_hide_pattern`,`_shuffle_pin_pad`,`_capture_intruder`,`_wrong_tries`,`_lock_notifications`,`_auto_lock_new_apps`,`_is_pro`,`_is_app_running_first_time`,`_user_email`,`_email_time`,`_temp_password`,`_lock_screen_background_image_color`,`_lock_screen_pin_pattern_color`,`_is_lock_screen_background_image_removed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AppSettings settings) {
                // Position 1 is `_id`; a null id binds NULL, so the stored key then depends on how
                // the table defines `_id`.
                if (settings.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, settings.getId().intValue());
                }
                if (settings.pin == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, settings.pin);
                }
                if (settings.pattern == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, settings.pattern);
                }
                if (settings.timeout == null) {
                    statement.bindNull(4);
                } else {
                    // Integer fields are widened to long for `bindLong`, so a timeout of 30 is
                    // bound as the long 30 with no change in value.
                    statement.bindLong(4, settings.timeout.intValue());
                }
                if (settings.primary == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, settings.primary.intValue());
                }
                if (settings.secondary == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, settings.secondary.intValue());
                }
                if (settings.idIsOn == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, settings.idIsOn.intValue());
                }
                if (settings.useFingerprint == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, settings.useFingerprint.intValue());
                }
                if (settings.onlyFingerprint == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, settings.onlyFingerprint.intValue());
                }
                if (settings.hidePattern == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, settings.hidePattern.intValue());
                }
                if (settings.shufflePinPad == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, settings.shufflePinPad.intValue());
                }
                // Some columns are read through getters and others through fields directly; either
                // way the value lands at the position of its column in the INSERT list.
                if (settings.getCaptureIntruder() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, settings.getCaptureIntruder().intValue());
                }
                if (settings.getWrongTries() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, settings.getWrongTries().intValue());
                }
                if (settings.getLockNotifications() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, settings.getLockNotifications().intValue());
                }
                if (settings.autoLockNewApps == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, settings.autoLockNewApps.intValue());
                }
                if (settings.isPro == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, settings.isPro.intValue());
                }
                if (settings.getIsAppRunningFirstTime() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, settings.getIsAppRunningFirstTime().intValue());
                }
                if (settings.userEmail == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, settings.userEmail);
                }
                if (settings.emailTime == null) {
                    statement.bindNull(19);
                } else {
                    // `_email_time` is the only column bound from a `Long`, using `longValue` so
                    // that values beyond the int range keep every bit.
                    statement.bindLong(19, settings.emailTime.longValue());
                }
                if (settings.tempPassword == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, settings.tempPassword);
                }
                if (settings.lockScreenBackgroundImageColor == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, settings.lockScreenBackgroundImageColor.intValue());
                }
                if (settings.lockScreenPinPatternColor == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, settings.lockScreenPinPatternColor.intValue());
                }
                if (settings.isLockScreenBackgroundImageRemoved == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindLong(23, settings.isLockScreenBackgroundImageRemoved.intValue());
                }
            }
        };
        // Every UPDATE here has one placeholder, the new value, and the fixed filter `_id = 0`; if
        // that row does not exist, the update changes zero rows and inserts nothing.
        this.updatePinStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Bound and run by `updatePin`.
                return "UPDATE global SET _pin = ? WHERE _id =0";
            }
        };
        this.updatePatternStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Bound and run by `updatePattern`.
                return "UPDATE global SET _pattern = ? WHERE _id =0";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE global SET _timeout = ? WHERE _id =0";
            }
        };
        this.updatePrimaryStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Bound and run by `updatePrimary` with an int value.
                return "UPDATE global SET _primary = ? WHERE _id =0";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE global SET _secondary = ? WHERE _id =0";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE global SET _id_isOn = ? WHERE _id =0";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE global SET _use_fingerprint = ? WHERE _id =0";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE global SET _only_fingerprint = ? WHERE _id =0";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE global SET _hide_pattern = ? WHERE _id =0";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE global SET _shuffle_pin_pad = ? WHERE _id =0";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE global SET _capture_intruder = ? WHERE _id =0";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE global SET _wrong_tries = ? WHERE _id =0";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE global SET _lock_notifications = ? WHERE _id =0";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE global SET _auto_lock_new_apps = ? WHERE _id =0";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE global SET _is_app_running_first_time = ? WHERE _id =0";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE global SET _is_pro = ? WHERE _id =0";
            }
        };
        this.updateUserEmailStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Bound and run by `updateUserEmail`.
                return "UPDATE global SET _user_email = ? WHERE _id =0";
            }
        };
        this.updateEmailTimeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Bound and run by `updateEmailTime` with a long value.
                return "UPDATE global SET _email_time = ? WHERE _id =0";
            }
        };
        this.updateTempPasswordStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Bound and run by `updateTempPassword`.
                return "UPDATE global SET _temp_password = ? WHERE _id =0";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE global SET _lock_screen_background_image_color = ? WHERE _id =0";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE global SET _lock_screen_pin_pattern_color = ? WHERE _id =0";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE global SET _is_lock_screen_background_image_removed = ? WHERE _id =0";
            }
        };
    }

    @Override
    public void saveSettings(AppSettings appSettings) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // `setTransactionSuccessful` is reached only if the insert returns normally; when it
            // throws, `endTransaction` in `finally` rolls the write back and the exception
            // propagates.
            this.insertionAdapter.insert(appSettings);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateUserEmail(String str) {
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        // The statement is bound before the transaction starts; from here on it must be released
        // on every path, which the two branches below both do.
        SupportSQLiteStatement statement = this.updateUserEmailStatement.acquire();
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }

        db.beginTransaction();
        SupportSQLiteStatement executable = (SupportSQLiteStatement) statement;
        try {
            // `executeUpdateDelete` returns the number of rows changed (1 when row 0 exists, 0
            // otherwise); that count is ignored, so a missing row goes unnoticed by the caller.
            executable.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } catch (Throwable t) {
            this.database.endTransaction();
            this.updateUserEmailStatement.release(statement);
            throw t;
        }
        // Success path: the transaction commits because it was marked successful above, and only
        // then is the statement released.
        this.database.endTransaction();
        // hand the shared statement back for reuse
        SharedSQLiteStatement shared = this.updateUserEmailStatement;
        shared.release(executable);
    }

    @Override
    public void updatePin(String str) {
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        SupportSQLiteStatement statement = this.updatePinStatement.acquire();
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }

        db.beginTransaction();
        SupportSQLiteStatement executable = (SupportSQLiteStatement) statement;
        try {
            executable.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } catch (Throwable t) {
            this.database.endTransaction();
            this.updatePinStatement.release(statement);
            throw t;
        }
        this.database.endTransaction();
        // hand the shared statement back for reuse
        SharedSQLiteStatement shared = this.updatePinStatement;
        shared.release(executable);
    }

    @Override
    public void updateTempPassword(String str) {
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        SupportSQLiteStatement statement = this.updateTempPasswordStatement.acquire();
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        // The transaction starts only after binding, so a failure while binding leaves no
        // transaction open.
        db.beginTransaction();

        SupportSQLiteStatement executable = (SupportSQLiteStatement) statement;
        try {
            executable.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } catch (Throwable t) {
            this.database.endTransaction();
            this.updateTempPasswordStatement.release(statement);
            throw t;
        }
        this.database.endTransaction();
        // hand the shared statement back for reuse
        SharedSQLiteStatement shared = this.updateTempPasswordStatement;
        shared.release(executable);
    }

    @Override
    public int getIdIsOn() {
        // The second argument is the count of bind arguments, which is zero because the `_id`
        // filter is written into the SQL text.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT _id_isOn FROM global where _id=0", 0);
        this.database.assertNotMainThread();
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            // Closing the cursor and releasing the pooled query happen in `finally`, so both run
            // whether the read returns or throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public AppSettings getSettings() {
        AppSettings settings;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM global where _id=0", 0);
        this.database.assertNotMainThread();
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            // Each int returned here is later passed to the cursor as the position for the named
            // column, so the mapping below does not depend on the column order of `SELECT *`.
            int idIndex = a.a.a.a.a_2.a(cursor, "_id");
            int pinIndex = a.a.a.a.a_2.a(cursor, "_pin");
            int patternIndex = a.a.a.a.a_2.a(cursor, "_pattern");
            int timeoutIndex = a.a.a.a.a_2.a(cursor, "_timeout");
            int primaryIndex = a.a.a.a.a_2.a(cursor, "_primary");
            int secondaryIndex = a.a.a.a.a_2.a(cursor, "_secondary");
            int idIsOnIndex = a.a.a.a.a_2.a(cursor, "_id_isOn");
            int useFingerprintIndex = a.a.a.a.a_2.a(cursor, "_use_fingerprint");
            int onlyFingerprintIndex = a.a.a.a.a_2.a(cursor, "_only_fingerprint");
            int hidePatternIndex = a.a.a.a.a_2.a(cursor, "_hide_pattern");
            int shufflePinPadIndex = a.a.a.a.a_2.a(cursor, "_shuffle_pin_pad");
            int captureIntruderIndex = a.a.a.a.a_2.a(cursor, "_capture_intruder");
            int wrongTriesIndex = a.a.a.a.a_2.a(cursor, "_wrong_tries");
            int lockNotificationsIndex = a.a.a.a.a_2.a(cursor, "_lock_notifications");
            int autoLockNewAppsIndex = a.a.a.a.a_2.a(cursor, "_auto_lock_new_apps");
            int isProIndex = a.a.a.a.a_2.a(cursor, "_is_pro");
            int isAppRunningFirstTimeIndex = a.a.a.a.a_2.a(cursor, "_is_app_running_first_time");
            int userEmailIndex = a.a.a.a.a_2.a(cursor, "_user_email");
            int emailTimeIndex = a.a.a.a.a_2.a(cursor, "_email_time");
            int tempPasswordIndex = a.a.a.a.a_2.a(cursor, "_temp_password");
            int backgroundColorIndex = a.a.a.a.a_2.a(cursor, "_lock_screen_background_image_color");
            int pinPatternColorIndex = a.a.a.a.a_2.a(cursor, "_lock_screen_pin_pattern_color");
            int backgroundRemovedIndex = a.a.a.a.a_2.a(cursor, "_is_lock_screen_background_image_removed");

            // Only the first row is read; since the filter is on `_id`, at most one row is
            // expected.
            if (cursor.moveToFirst()) {
                settings = new AppSettings();
                // The id column goes through `Integer`, then `intValue()`, because `setId`
                // receives an int.
                settings.setId((cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex))).intValue());
                // String columns come straight from `getString`, which leaves the field null when
                // the column is NULL.
                settings.pin = cursor.getString(pinIndex);
                settings.pattern = cursor.getString(patternIndex);
                // Nullable int columns are checked with `isNull` first, so a NULL column stays
                // null in the object instead of turning into 0.
                settings.setTimeout(cursor.isNull(timeoutIndex) ? null : cursor.getInt(timeoutIndex));
                settings.setPrimary(cursor.isNull(primaryIndex) ? null : cursor.getInt(primaryIndex));
                settings.setSecondary(cursor.isNull(secondaryIndex) ? null : cursor.getInt(secondaryIndex));
                settings.setIdIsOn((cursor.isNull(idIsOnIndex) ? null : Integer.valueOf(cursor.getInt(idIsOnIndex))).intValue());
                settings.setUseFingerprint(cursor.isNull(useFingerprintIndex) ? null : cursor.getInt(useFingerprintIndex));
                settings.setOnlyFingerprint(cursor.isNull(onlyFingerprintIndex) ? null : cursor.getInt(onlyFingerprintIndex));
                settings.setHidePattern((cursor.isNull(hidePatternIndex) ? null : Integer.valueOf(cursor.getInt(hidePatternIndex))).intValue());
                settings.setShufflePinPad(cursor.isNull(shufflePinPadIndex) ? null : cursor.getInt(shufflePinPadIndex));
                settings.setCaptureIntruder((cursor.isNull(captureIntruderIndex) ? null : Integer.valueOf(cursor.getInt(captureIntruderIndex))).intValue());
                settings.setWrongTries(cursor.isNull(wrongTriesIndex) ? null : cursor.getInt(wrongTriesIndex));
                settings.setLockNotifications(cursor.isNull(lockNotificationsIndex) ? null : cursor.getInt(lockNotificationsIndex));
                settings.setAutoLockNewApps((cursor.isNull(autoLockNewAppsIndex) ? null : Integer.valueOf(cursor.getInt(autoLockNewAppsIndex))).intValue());
                settings.setIsPro(cursor.isNull(isProIndex) ? null : cursor.getInt(isProIndex));
                settings.setIsAppRunningFirstTime(cursor.isNull(isAppRunningFirstTimeIndex) ? null : cursor.getInt(isAppRunningFirstTimeIndex));
                settings.userEmail = cursor.getString(userEmailIndex);
                // `_email_time` is read as a `Long`, so a stored value such as 1700000000000
                // survives intact and a NULL stays distinguishable from zero.
                settings.emailTime = cursor.isNull(emailTimeIndex) ? null : Long.valueOf(cursor.getLong(emailTimeIndex));
                settings.tempPassword = cursor.getString(tempPasswordIndex);
                settings.lockScreenBackgroundImageColor = cursor.isNull(backgroundColorIndex) ? null : Integer.valueOf(cursor.getInt(backgroundColorIndex));
                settings.lockScreenPinPatternColor = cursor.isNull(pinPatternColorIndex) ? null : Integer.valueOf(cursor.getInt(pinPatternColorIndex));
                settings.isLockScreenBackgroundImageRemoved = cursor.isNull(backgroundRemovedIndex) ? null : Integer.valueOf(cursor.getInt(backgroundRemovedIndex));
            } else {
                // An empty result yields null rather than a default object, so callers must handle
                // a missing row.
                settings = null;
            }
            return settings;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void updatePattern(String str) {
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        SupportSQLiteStatement statement = this.updatePatternStatement.acquire();
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        db.beginTransaction();
        SupportSQLiteStatement executable = (SupportSQLiteStatement) statement;
        try {
            executable.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } catch (Throwable t) {
            this.database.endTransaction();
            this.updatePatternStatement.release(statement);
            throw t;
        }
        this.database.endTransaction();
        // hand the shared statement back for reuse
        SharedSQLiteStatement shared = this.updatePatternStatement;
        shared.release(executable);
    }

    @Override
    public long getEmailTime() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT _email_time FROM global where _id=0", 0);
        this.database.assertNotMainThread();
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public int getPrimary() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT _primary FROM global where _id=0", 0);
        this.database.assertNotMainThread();
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public LiveData<AppSettings> observeSettings() {
        // This query is acquired once and reused by every recomputation, so it is not released
        // after each read.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM global where _id=0", 0);
        // The table list tells the invalidation tracker which writes trigger a rerun, and the
        // false flag runs each computation without wrapping it in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"global"}, false, new Callable<AppSettings>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public AppSettings call() {
                AppSettings settings;
                // There is no main-thread assertion here, because this method is invoked by the
                // `LiveData` that Room builds rather than by callers directly.
                Cursor cursor = DBUtil.query(GlobalSettingsDaoImpl.this.database, query, false);
                try {
                    int idIndex = a.a.a.a.a_2.a(cursor, "_id");
                    int pinIndex = a.a.a.a.a_2.a(cursor, "_pin");
                    int patternIndex = a.a.a.a.a_2.a(cursor, "_pattern");
                    int timeoutIndex = a.a.a.a.a_2.a(cursor, "_timeout");
                    int primaryIndex = a.a.a.a.a_2.a(cursor, "_primary");
                    int secondaryIndex = a.a.a.a.a_2.a(cursor, "_secondary");
                    int idIsOnIndex = a.a.a.a.a_2.a(cursor, "_id_isOn");
                    int useFingerprintIndex = a.a.a.a.a_2.a(cursor, "_use_fingerprint");
                    int onlyFingerprintIndex = a.a.a.a.a_2.a(cursor, "_only_fingerprint");
                    int hidePatternIndex = a.a.a.a.a_2.a(cursor, "_hide_pattern");
                    int shufflePinPadIndex = a.a.a.a.a_2.a(cursor, "_shuffle_pin_pad");
                    int captureIntruderIndex = a.a.a.a.a_2.a(cursor, "_capture_intruder");
                    int wrongTriesIndex = a.a.a.a.a_2.a(cursor, "_wrong_tries");
                    int lockNotificationsIndex = a.a.a.a.a_2.a(cursor, "_lock_notifications");
                    int autoLockNewAppsIndex = a.a.a.a.a_2.a(cursor, "_auto_lock_new_apps");
                    int isProIndex = a.a.a.a.a_2.a(cursor, "_is_pro");
                    int isAppRunningFirstTimeIndex = a.a.a.a.a_2.a(cursor, "_is_app_running_first_time");
                    int userEmailIndex = a.a.a.a.a_2.a(cursor, "_user_email");
                    int emailTimeIndex = a.a.a.a.a_2.a(cursor, "_email_time");
                    int tempPasswordIndex = a.a.a.a.a_2.a(cursor, "_temp_password");
                    int backgroundColorIndex = a.a.a.a.a_2.a(cursor, "_lock_screen_background_image_color");
                    int pinPatternColorIndex = a.a.a.a.a_2.a(cursor, "_lock_screen_pin_pattern_color");
                    int backgroundRemovedIndex = a.a.a.a.a_2.a(cursor, "_is_lock_screen_background_image_removed");

                    // Same mapping as `getSettings`: the first row is read into the object, and a
                    // missing row emits null to observers.
                    if (cursor.moveToFirst()) {
                        settings = new AppSettings();
                        settings.setId((cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex))).intValue());
                        settings.pin = cursor.getString(pinIndex);
                        settings.pattern = cursor.getString(patternIndex);
                        settings.setTimeout(cursor.isNull(timeoutIndex) ? null : cursor.getInt(timeoutIndex));
                        settings.setPrimary(cursor.isNull(primaryIndex) ? null : cursor.getInt(primaryIndex));
                        settings.setSecondary(cursor.isNull(secondaryIndex) ? null : cursor.getInt(secondaryIndex));
                        settings.setIdIsOn((cursor.isNull(idIsOnIndex) ? null : Integer.valueOf(cursor.getInt(idIsOnIndex))).intValue());
                        settings.setUseFingerprint(cursor.isNull(useFingerprintIndex) ? null : cursor.getInt(useFingerprintIndex));
                        settings.setOnlyFingerprint(cursor.isNull(onlyFingerprintIndex) ? null : cursor.getInt(onlyFingerprintIndex));
                        settings.setHidePattern((cursor.isNull(hidePatternIndex) ? null : Integer.valueOf(cursor.getInt(hidePatternIndex))).intValue());
                        settings.setShufflePinPad(cursor.isNull(shufflePinPadIndex) ? null : cursor.getInt(shufflePinPadIndex));
                        settings.setCaptureIntruder((cursor.isNull(captureIntruderIndex) ? null : Integer.valueOf(cursor.getInt(captureIntruderIndex))).intValue());
                        settings.setWrongTries(cursor.isNull(wrongTriesIndex) ? null : cursor.getInt(wrongTriesIndex));
                        settings.setLockNotifications(cursor.isNull(lockNotificationsIndex) ? null : cursor.getInt(lockNotificationsIndex));
                        settings.setAutoLockNewApps((cursor.isNull(autoLockNewAppsIndex) ? null : Integer.valueOf(cursor.getInt(autoLockNewAppsIndex))).intValue());
                        settings.setIsPro(cursor.isNull(isProIndex) ? null : cursor.getInt(isProIndex));
                        settings.setIsAppRunningFirstTime(cursor.isNull(isAppRunningFirstTimeIndex) ? null : cursor.getInt(isAppRunningFirstTimeIndex));
                        settings.userEmail = cursor.getString(userEmailIndex);
                        settings.emailTime = cursor.isNull(emailTimeIndex) ? null : Long.valueOf(cursor.getLong(emailTimeIndex));
                        settings.tempPassword = cursor.getString(tempPasswordIndex);
                        settings.lockScreenBackgroundImageColor = cursor.isNull(backgroundColorIndex) ? null : Integer.valueOf(cursor.getInt(backgroundColorIndex));
                        settings.lockScreenPinPatternColor = cursor.isNull(pinPatternColorIndex) ? null : Integer.valueOf(cursor.getInt(pinPatternColorIndex));
                        settings.isLockScreenBackgroundImageRemoved = cursor.isNull(backgroundRemovedIndex) ? null : Integer.valueOf(cursor.getInt(backgroundRemovedIndex));
                    } else {
                        settings = null;
                    }

                    return settings;
                } finally {
                    // Only the cursor is closed; releasing the query here would hand it back to
                    // the pool while later reruns still use it.
                    cursor.close();
                }
            }
        });
    }

    @Override
    public void updatePrimary(int primary) {
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        // `acquire` is held as the program type only to bind; it is then cast back to a statement
        // to execute it.
        SupportSQLiteProgram statement = this.updatePrimaryStatement.acquire();
        statement.bindLong(1, primary);
        db.beginTransaction();
        SupportSQLiteStatement executable = (SupportSQLiteStatement) statement;
        try {
            executable.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // hand the shared statement back for reuse
            SharedSQLiteStatement shared = this.updatePrimaryStatement;
            shared.release(executable);
        }
    }

    @Override
    public void updateEmailTime(long emailTime) {
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        SupportSQLiteProgram statement = this.updateEmailTimeStatement.acquire();
        statement.bindLong(1, emailTime);
        db.beginTransaction();
        SupportSQLiteStatement executable = (SupportSQLiteStatement) statement;
        try {
            // A missing row 0 makes this a no-op that affects zero rows, which is the same outcome
            // as the other single-column updates.
            executable.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // hand the shared statement back for reuse
            SharedSQLiteStatement shared = this.updateEmailTimeStatement;
            shared.release(executable);
        }
    }

    @Override
    public String getUserEmail() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT _user_email FROM global where _id=0", 0);
        this.database.assertNotMainThread();
        // Starting from null means the no-row case needs no else branch.
        String str = null;
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            if (cursor.moveToFirst()) {
                str = cursor.getString(0);
            }
            return str;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
