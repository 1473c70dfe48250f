package app.lock.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import b.x.h_2;
import b.x.j;
import b.x.l;

import java.util.concurrent.Callable;

/**
 * Data access for the single-row `global` table. Every read and every UPDATE here is fixed to `_id
 * = 0`, while insert writes whatever id the settings object carries. A row stored under any other
 * id is never seen by these reads or changed by these updates.
 */
public final class GlobalSettingsDaoImpl implements LockDataSource {
    public final h_2 database;

    public final b.x.b_2<AppSettings> insertionAdapter;

    public final l updatePinStatement;
    public final l updatePatternStatement;
    public final l updatePrimaryStatement;
    public final l updateUserEmailStatement;
    public final l updateEmailTimeStatement;
    public final l updateTempPasswordStatement;

    public GlobalSettingsDaoImpl(h_2 database) {
        this.database = database;
        this.insertionAdapter = new b.x.b_2<AppSettings>(database) {
            @Override
            public String c() {
                // The placeholder order must match the bind indices in the method below: `_id` is
                // 1, `_user_email` 18, `_email_time` 19 and
                // `_is_lock_screen_background_image_removed` 23. With OR REPLACE, inserting an id
                // that already exists overwrites the whole row, including columns the object
                // leaves null.
                return "INSERT OR REPLACE INTO `global`(`_id`,`_pin`,`_pattern`,`_timeout`,`_primary`,`_secondary`,`_id_isOn`,`_use_fingerprint`,`_only_fingerprint`,`_hide_pattern`,`_shuffle_pin_pad`,`_capture_intruder`,`_wrong_tries`,`_lock_notifications`,`_auto_lock_new_apps`,`_is_pro`,`_is_app_running_first_time`,`_user_email`,`_email_time`,`_temp_password`,`_lock_screen_background_image_color`,`_lock_screen_pin_pattern_color`,`_is_lock_screen_background_image_removed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds each field to its 1-based placeholder. A null field takes the one-argument
            // call and passes no value. Boxed numbers go through intValue(), except emailTime,
            // which is bound with longValue() as a long column.
            @Override
            public void a(b.z.a.f_2 statement, AppSettings settings) {
                if (settings.getId() == null) {
                    statement.a(1);
                } else {
                    statement.a(1, settings.getId().intValue());
                }
                if (settings.pin == null) {
                    statement.a(2);
                } else {
                    statement.a(2, settings.pin);
                }
                if (settings.pattern == null) {
                    statement.a(3);
                } else {
                    statement.a(3, settings.pattern);
                }
                if (settings.timeout == null) {
                    statement.a(4);
                } else {
                    statement.a(4, settings.timeout.intValue());
                }
                if (settings.primary == null) {
                    statement.a(5);
                } else {
                    statement.a(5, settings.primary.intValue());
                }
                if (settings.secondary == null) {
                    statement.a(6);
                } else {
                    statement.a(6, settings.secondary.intValue());
                }
                if (settings.idIsOn == null) {
                    statement.a(7);
                } else {
                    statement.a(7, settings.idIsOn.intValue());
                }
                if (settings.useFingerprint == null) {
                    statement.a(8);
                } else {
                    statement.a(8, settings.useFingerprint.intValue());
                }
                if (settings.onlyFingerprint == null) {
                    statement.a(9);
                } else {
                    statement.a(9, settings.onlyFingerprint.intValue());
                }
                if (settings.hidePattern == null) {
                    statement.a(10);
                } else {
                    statement.a(10, settings.hidePattern.intValue());
                }
                if (settings.shufflePinPad == null) {
                    statement.a(11);
                } else {
                    statement.a(11, settings.shufflePinPad.intValue());
                }
                if (settings.getCaptureIntruder() == null) {
                    statement.a(12);
                } else {
                    statement.a(12, settings.getCaptureIntruder().intValue());
                }
                if (settings.getWrongTries() == null) {
                    statement.a(13);
                } else {
                    statement.a(13, settings.getWrongTries().intValue());
                }
                if (settings.getLockNotifications() == null) {
                    statement.a(14);
                } else {
                    statement.a(14, settings.getLockNotifications().intValue());
                }
                if (settings.autoLockNewApps == null) {
                    statement.a(15);
                } else {
                    statement.a(15, settings.autoLockNewApps.intValue());
                }
                if (settings.isPro == null) {
                    statement.a(16);
                } else {
                    statement.a(16, settings.isPro.intValue());
                }
                if (settings.getIsAppRunningFirstTime() == null) {
                    statement.a(17);
                } else {
                    statement.a(17, settings.getIsAppRunningFirstTime().intValue());
                }
                if (settings.userEmail == null) {
                    statement.a(18);
                } else {
                    statement.a(18, settings.userEmail);
                }
                if (settings.emailTime == null) {
                    statement.a(19);
                } else {
                    statement.a(19, settings.emailTime.longValue());
                }
                if (settings.tempPassword == null) {
                    statement.a(20);
                } else {
                    statement.a(20, settings.tempPassword);
                }
                if (settings.lockScreenBackgroundImageColor == null) {
                    statement.a(21);
                } else {
                    statement.a(21, settings.lockScreenBackgroundImageColor.intValue());
                }
                if (settings.lockScreenPinPatternColor == null) {
                    statement.a(22);
                } else {
                    statement.a(22, settings.lockScreenPinPatternColor.intValue());
                }
                if (settings.isLockScreenBackgroundImageRemoved == null) {
                    statement.a(23);
                } else {
                    statement.a(23, settings.isLockScreenBackgroundImageRemoved.intValue());
                }
            }
        };
        // Each UPDATE text has a single placeholder at index 1 and is pinned to `_id =0`. If no
        // row 0 exists yet, for example before the first insert, it matches no row.
        this.updatePinStatement = new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _pin = ? WHERE _id =0";
            }
        };
        this.updatePatternStatement = new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _pattern = ? WHERE _id =0";
            }
        };
        new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _timeout = ? WHERE _id =0";
            }
        };
        this.updatePrimaryStatement = new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _primary = ? WHERE _id =0";
            }
        };
        new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _secondary = ? WHERE _id =0";
            }
        };
        new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _id_isOn = ? WHERE _id =0";
            }
        };
        new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _use_fingerprint = ? WHERE _id =0";
            }
        };
        new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _only_fingerprint = ? WHERE _id =0";
            }
        };
        new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _hide_pattern = ? WHERE _id =0";
            }
        };
        new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _shuffle_pin_pad = ? WHERE _id =0";
            }
        };
        new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _capture_intruder = ? WHERE _id =0";
            }
        };
        new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _wrong_tries = ? WHERE _id =0";
            }
        };
        new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _lock_notifications = ? WHERE _id =0";
            }
        };
        new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _auto_lock_new_apps = ? WHERE _id =0";
            }
        };
        new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _is_app_running_first_time = ? WHERE _id =0";
            }
        };
        new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _is_pro = ? WHERE _id =0";
            }
        };
        this.updateUserEmailStatement = new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _user_email = ? WHERE _id =0";
            }
        };
        this.updateEmailTimeStatement = new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _email_time = ? WHERE _id =0";
            }
        };
        this.updateTempPasswordStatement = new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _temp_password = ? WHERE _id =0";
            }
        };
        new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _lock_screen_background_image_color = ? WHERE _id =0";
            }
        };
        new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _lock_screen_pin_pattern_color = ? WHERE _id =0";
            }
        };
        new l(database) {
            @Override
            public String c() {
                return "UPDATE global SET _is_lock_screen_background_image_removed = ? WHERE _id =0";
            }
        };
    }

    @Override
    public void insert(AppSettings appSettings) {
        // The adapter call sits between c() and m(), so m() is reached only when the insert did
        // not throw. e() is in finally and runs on both paths.
        this.database.b();
        this.database.c();
        try {
            this.insertionAdapter.a(appSettings);
            this.database.m();
        } finally {
            this.database.e();
        }
    }

    @Override
    public void updateUserEmail(String str) {
        h_2 db = this.database;
        db.b();
        // The statement comes from a holder shared across calls, so its only placeholder is
        // rebound on every call before it runs.
        b.z.a.f_2 statement = this.updateUserEmailStatement.a();
        if (str == null) {
            statement.a(1);
        } else {
            statement.a(1, str);
        }

        db.c();
        b.z.a.g.e_2 executable = (b.z.a.g.e_2) statement;
        // m() comes straight after execution, so it runs only when the UPDATE completed. e() is
        // called on the success path and on the failure path alike.
        try {
            executable.a();
            this.database.m();
        } catch (Throwable t) {
            // The failure path passes the statement back to updateUserEmailStatement before
            // rethrowing. It does not rely on the success-path hand-back below.
            this.database.e();
            this.updateUserEmailStatement.a(statement);
            throw t;
        }
        this.database.e();
        // hand the shared statement back for reuse
        l shared = this.updateUserEmailStatement;
        // The holder's flag is cleared only when the statement that ran is the holder's cached
        // one.
        if (executable == shared.c) {
            shared.a.set(false);
        }
    }

    @Override
    public void updatePin(String str) {
        // Same order as updateUserEmail: bind first, then c(), execute, m(), e(), then hand back.
        // A null pin takes the one-argument call.
        h_2 db = this.database;
        db.b();
        b.z.a.f_2 statement = this.updatePinStatement.a();
        if (str == null) {
            statement.a(1);
        } else {
            statement.a(1, str);
        }

        db.c();
        b.z.a.g.e_2 executable = (b.z.a.g.e_2) statement;
        try {
            executable.a();
            this.database.m();
        } catch (Throwable t) {
            this.database.e();
            // The statement is handed back before rethrowing, so a failed update does not skip the
            // release of updatePinStatement.
            this.updatePinStatement.a(statement);
            throw t;
        }
        this.database.e();
        // hand the shared statement back for reuse
        l shared = this.updatePinStatement;
        if (executable == shared.c) {
            shared.a.set(false);
        }
    }

    @Override
    public void updateTempPassword(String str) {
        // Same order as updateUserEmail. A null temp password takes the one-argument call instead
        // of a string.
        h_2 db = this.database;
        db.b();
        b.z.a.f_2 statement = this.updateTempPasswordStatement.a();
        if (str == null) {
            statement.a(1);
        } else {
            statement.a(1, str);
        }
        db.c();

        b.z.a.g.e_2 executable = (b.z.a.g.e_2) statement;
        try {
            executable.a();
            this.database.m();
        } catch (Throwable t) {
            this.database.e();
            // The statement is handed back to updateTempPasswordStatement before the exception
            // leaves this method.
            this.updateTempPasswordStatement.a(statement);
            throw t;
        }
        this.database.e();
        // hand the shared statement back for reuse
        l shared = this.updateTempPasswordStatement;
        if (executable == shared.c) {
            shared.a.set(false);
        }
    }

    @Override
    public int getIdIsOn() {
        // Returns 0 when row 0 is absent, so a missing row and a stored 0 look the same to
        // callers.
        j query = j.a("SELECT _id_isOn FROM global where _id=0", 0);
        this.database.b();
        Cursor cursor = b.x.o.a_2.a(this.database, query, false);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            // The query is released after the cursor closes, on normal return and on exception.
            query.b();
        }
    }

    @Override
    public AppSettings getSettings() {
        AppSettings settings;
        // Returns null when row 0 is absent. Otherwise it fills every column of that row.
        j query = j.a("SELECT * FROM global where _id=0", 0);
        this.database.b();
        Cursor cursor = b.x.o.a_2.a(this.database, query, false);
        try {
            // Columns are located by name, so this code does not depend on the column order that
            // `SELECT *` yields.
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

            if (cursor.moveToFirst()) {
                settings = new AppSettings();
                settings.setId((cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex))).intValue());
                // Cursor.getString returns null for a NULL column, so pin, pattern, userEmail and
                // tempPassword can come back null.
                settings.pin = cursor.getString(pinIndex);
                settings.pattern = cursor.getString(patternIndex);
                // Timeout, primary, secondary and the other fields written this way pass an
                // Integer or null to their setters.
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
                settings.setEmailTime((cursor.isNull(emailTimeIndex) ? null : Long.valueOf(cursor.getLong(emailTimeIndex))).longValue());
                settings.tempPassword = cursor.getString(tempPasswordIndex);
                // The three lock-screen fields are assigned as boxed values, so a NULL column
                // stays null on the object.
                settings.lockScreenBackgroundImageColor = cursor.isNull(backgroundColorIndex) ? null : Integer.valueOf(cursor.getInt(backgroundColorIndex));
                settings.lockScreenPinPatternColor = cursor.isNull(pinPatternColorIndex) ? null : Integer.valueOf(cursor.getInt(pinPatternColorIndex));
                settings.isLockScreenBackgroundImageRemoved = cursor.isNull(backgroundRemovedIndex) ? null : Integer.valueOf(cursor.getInt(backgroundRemovedIndex));
            } else {
                settings = null;
            }
            return settings;
        } finally {
            cursor.close();
            query.b();
        }
    }

    @Override
    public void updatePattern(String str) {
        // Same order as updateUserEmail. A null pattern takes the one-argument call.
        h_2 db = this.database;
        db.b();
        b.z.a.f_2 statement = this.updatePatternStatement.a();
        if (str == null) {
            statement.a(1);
        } else {
            statement.a(1, str);
        }
        db.c();
        b.z.a.g.e_2 executable = (b.z.a.g.e_2) statement;
        try {
            executable.a();
            this.database.m();
        } catch (Throwable t) {
            this.database.e();
            // The statement is handed back to updatePatternStatement before rethrowing.
            this.updatePatternStatement.a(statement);
            throw t;
        }
        this.database.e();
        // hand the shared statement back for reuse
        l shared = this.updatePatternStatement;
        if (executable == shared.c) {
            shared.a.set(false);
        }
    }

    @Override
    public long getEmailTime() {
        // Read as a long to match how updateEmailTime binds it. Returns 0 when row 0 is absent.
        j query = j.a("SELECT _email_time FROM global where _id=0", 0);
        this.database.b();
        Cursor cursor = b.x.o.a_2.a(this.database, query, false);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
            query.b();
        }
    }

    @Override
    public int getPrimary() {
        // Returns 0 when row 0 is absent, the same as a stored 0.
        j query = j.a("SELECT _primary FROM global where _id=0", 0);
        this.database.b();
        Cursor cursor = b.x.o.a_2.a(this.database, query, false);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.b();
        }
    }

    @Override
    public LiveData<AppSettings> getSettingsLiveData() {
        // The query object outlives each call(). call() closes only its own cursor, and the query
        // is released in finalize once the callable is collected.
        final j query = j.a("SELECT * FROM global where _id=0", 0);
        // The table-name array names `global`, the only table this query reads.
        return this.database.g().a(new String[]{"global"}, false, new Callable<AppSettings>() {
            @Override
            public void finalize() {
                query.b();
            }

            @Override
            public AppSettings call() {
                AppSettings settings;
                // Each run opens a new cursor on the same query, so a later run sees the row as it
                // is at that time.
                Cursor cursor = b.x.o.a_2.a(GlobalSettingsDaoImpl.this.database, query, false);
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

                    // Emits null when row 0 is absent. Field handling matches getSettings.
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
                        settings.setEmailTime((cursor.isNull(emailTimeIndex) ? null : Long.valueOf(cursor.getLong(emailTimeIndex))).longValue());
                        settings.tempPassword = cursor.getString(tempPasswordIndex);
                        settings.lockScreenBackgroundImageColor = cursor.isNull(backgroundColorIndex) ? null : Integer.valueOf(cursor.getInt(backgroundColorIndex));
                        settings.lockScreenPinPatternColor = cursor.isNull(pinPatternColorIndex) ? null : Integer.valueOf(cursor.getInt(pinPatternColorIndex));
                        settings.isLockScreenBackgroundImageRemoved = cursor.isNull(backgroundRemovedIndex) ? null : Integer.valueOf(cursor.getInt(backgroundRemovedIndex));
                    } else {
                        settings = null;
                    }

                    return settings;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public void updatePrimary(int primary) {
        h_2 db = this.database;
        db.b();
        // The parameter is a primitive int, so there is no null branch. The value is bound as an
        // int at index 1.
        b.z.a.d_2 statement = this.updatePrimaryStatement.a();
        statement.a(1, primary);
        db.c();
        b.z.a.g.e_2 executable = (b.z.a.g.e_2) statement;
        // Unlike the string updates, the hand-back sits in finally, so it runs whether or not the
        // UPDATE threw.
        try {
            executable.a();
            this.database.m();
        } finally {
            this.database.e();
            // hand the shared statement back for reuse
            l shared = this.updatePrimaryStatement;
            // Comparing the bound statement gives the same result as comparing executable, because
            // both names refer to one object.
            if (statement == shared.c) {
                shared.a.set(false);
            }
        }
    }

    @Override
    public void updateEmailTime(long emailTime) {
        h_2 db = this.database;
        db.b();
        // emailTime is bound as a long, matching the `_email_time` read in getEmailTime and
        // getSettings.
        b.z.a.d_2 statement = this.updateEmailTimeStatement.a();
        statement.a(1, emailTime);
        db.c();
        b.z.a.g.e_2 executable = (b.z.a.g.e_2) statement;
        // m() runs only when execution did not throw. e() and the hand-back run in finally on both
        // paths.
        try {
            executable.a();
            this.database.m();
        } finally {
            this.database.e();
            // hand the shared statement back for reuse
            l shared = this.updateEmailTimeStatement;
            if (statement == shared.c) {
                shared.a.set(false);
            }
        }
    }

    @Override
    public String getUserEmail() {
        j query = j.a("SELECT _user_email FROM global where _id=0", 0);
        this.database.b();
        // Stays null when row 0 is absent. Cursor.getString also yields null for a NULL column, so
        // both cases return null.
        String str = null;
        Cursor cursor = b.x.o.a_2.a(this.database, query, false);
        try {
            if (cursor.moveToFirst()) {
                str = cursor.getString(0);
            }
            return str;
        } finally {
            cursor.close();
            query.b();
        }
    }
}
