/*
 * Robolectric tests of the Room database. They go through MainViewModel's setters and getters and
 * then read the raw table back with row() to check that each property lands in its column. One
 * test hand-builds a version 6 file and lets RoomDb.getInstance migrate it. The rule gives each
 * test a fresh database whose work runs on the calling thread, so results can be read right after
 * each write.
 */
package app.lock.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import app.ui.viewmodel.MainViewModel;

import com.callerel.applock.TestHost;
import com.callerel.applock.room.RoomDb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database as RoomDb.getInstance builds it: version 9 on a fresh install, 6->7->8->9 on an old file. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * Pseudo package under which the recents screen is locked; LockServiceTest locks the system
     * recents activity under the same name.
     */
    static final String RECENTS = "com.callerel.applocker.RecentsActivity.PKG";

    Application app;

    @Rule public final TestRule database = TestHost.freshDatabaseOnCallingThreadRule();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads only the first row of the query, which must return at least one. Integer columns come
     * back as Long and everything else through getString, so a NULL column gives null and the
     * result can be compared with assertArrayEquals.
     */
    static Object[] row(String sql) {
        Cursor cursor = RoomDb.instance.getOpenHelper().getReadableDatabase().query(sql);
        try {
            cursor.moveToFirst();
            Object[] values = new Object[cursor.getColumnCount()];
            for (int i = 0; i < values.length; i++)
                values[i] = cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(i) : cursor.getString(i);
            return values;
        } finally {
            cursor.close();
        }
    }

    @Test
    public void freshInstallWritesAndReadsThroughTheScreensNames() {
        MainViewModel viewModel = new MainViewModel(app);
        // Before any save there is no settings row, so the getter returns null rather than a
        // default object.
        assertNull(viewModel.getSettings());
        List<AppSettings> settingsSeen = new ArrayList<>();
        // observeForever records every value the LiveData emits, starting with the initial null.
        viewModel.observeSettings().observeForever(settingsSeen::add);
        List<AppEntity> recentsSeen = new ArrayList<>();
        viewModel.getAppInfos().observeForever(recentsSeen::add);

        AppSettings settings = new AppSettings();
        settings.autoLockNewApps = 1;
        settings.lockScreenBackgroundImageColor = 11;
        settings.lockScreenPinPatternColor = 22;
        settings.isLockScreenBackgroundImageRemoved = 1;
        viewModel.saveSettings(settings);
        viewModel.updatePattern("96321");
        viewModel.updatePin("1234");
        viewModel.updateUserEmail("me@example.org");
        viewModel.updatePrimary(2);
        viewModel.updateTempPassword("2589");
        viewModel.updateEmailTime(1234567L);

        assertEquals(9, RoomDb.instance.getOpenHelper().getReadableDatabase().getVersion());
        // Column order follows the SELECT. _id is 0 for the single settings row, and _id_isOn
        // reads 1 although the test never sets it.
        assertArrayEquals(new Object[]{0L, "96321", "1234", "me@example.org", 2L, "2589", 1234567L, 1L, 1L, 11L, 22L, 1L},
                row("SELECT _id, _pattern, _pin, _user_email, _primary, _temp_password, _email_time, _id_isOn,"
                        + " _auto_lock_new_apps, _lock_screen_background_image_color, _lock_screen_pin_pattern_color,"
                        + " _is_lock_screen_background_image_removed FROM global"));
        // The single-value getters read the same row the raw query read.
        assertEquals(2, viewModel.getPrimary());
        assertEquals("me@example.org", viewModel.getUserEmail());
        assertEquals(1234567L, viewModel.getEmailTime());
        assertEquals(1, viewModel.getIdIsOn());
        AppSettings stored = viewModel.getSettings();
        assertEquals("96321", stored.pattern);
        assertEquals("1234", stored.pin);
        assertEquals("2589", stored.tempPassword);
        assertEquals(22, (int) stored.lockScreenPinPatternColor);

        // The first emission is the empty table's null; the last one reflects every update made
        // above.
        assertNull(settingsSeen.get(0));
        AppSettings latest = settingsSeen.get(settingsSeen.size() - 1);
        assertEquals("96321", latest.pattern);
        assertEquals(1234567L, (long) latest.emailTime);

        // Setting the recovery answer stores the recents pseudo package as an app row with the
        // default pin "-1", and the observed app list shows it.
        viewModel.setRecoveryAnswer(RECENTS);
        assertEquals(RECENTS, recentsSeen.get(recentsSeen.size() - 1).packageName);
        assertEquals("-1", ((AppDaoImpl) RoomDb.instance.appDao()).findApp(RECENTS).pin);
        // Unlocking deletes that row, so the observer's latest value and the lookup both become
        // null.
        viewModel.unlockApp(RECENTS);
        assertNull(recentsSeen.get(recentsSeen.size() - 1));
        assertNull(((AppDaoImpl) RoomDb.instance.appDao()).findApp(RECENTS));
    }

    @Test
    public void aRowSavedWithoutAnEmailTimeStillReads() {
        MainViewModel viewModel = new MainViewModel(app);
        List<AppSettings> settingsSeen = new ArrayList<>();
        viewModel.observeSettings().observeForever(settingsSeen::add);
        AppSettings settings = new AppSettings();
        // A null emailTime must round-trip as null, not as 0 or a read error.
        settings.emailTime = null;
        viewModel.saveSettings(settings);
        assertNull(viewModel.getSettings().emailTime);
        // The pin was never set, so the stored row carries the default "-1".
        assertEquals("-1", settingsSeen.get(settingsSeen.size() - 1).pin);
    }

    @Test
    public void version6FileMigratesToVersion9WithAddedColumnsAtDefaults() {
        // The migration only runs if the old file is at the path RoomDb opens, under the name
        // "LockedApps".
        File file = app.getDatabasePath("LockedApps");
        file.getParentFile().mkdirs();
        // Writes the version 6 schema directly with SQLite, so Room sees an existing file and has
        // to migrate it instead of creating tables.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE `apps` (`_package` TEXT NOT NULL, `_pin` TEXT, `_pattern` TEXT, `_unlocked_at` INTEGER,"
                + " `_timeout` INTEGER, `_primary` INTEGER, `_secondary` INTEGER, `_crash` INTEGER, `_custom` INTEGER,"
                + " `_use_fingerprint` INTEGER, `_only_fingerprint` INTEGER, `_lock_notifications` INTEGER, PRIMARY KEY(`_package`))");
        old.execSQL("CREATE TABLE `global` (`_id` INTEGER, `_pin` TEXT, `_pattern` TEXT, `_timeout` INTEGER, `_primary` INTEGER,"
                + " `_secondary` INTEGER, `_id_isOn` INTEGER, `_use_fingerprint` INTEGER, `_only_fingerprint` INTEGER,"
                + " `_hide_pattern` INTEGER, `_shuffle_pin_pad` INTEGER, `_capture_intruder` INTEGER, `_wrong_tries` INTEGER,"
                + " `_lock_notifications` INTEGER, `_auto_lock_new_apps` INTEGER, PRIMARY KEY(`_id`))");
        // Room keeps its schema identity in room_master_table; this gives the old file such a
        // table and row.
        old.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        old.execSQL("INSERT INTO room_master_table VALUES (42, 'version6')");
        // Values follow the column order of the CREATE above: _pin '1234', _pattern '2589',
        // _timeout 5 and _primary 3, which is why pattern "2589", primary 3 and timeout 5 are
        // expected after migration.
        old.execSQL("INSERT INTO global VALUES (0, '1234', '2589', 5, 3, 0, 1, 0, 0, 0, 0, 0, 3, 0, 1)");
        old.execSQL("INSERT INTO apps VALUES ('com.example.mail', '-1', '-1', 0, 0, -1, 0, 0, 0, 0, 0, 0)");
        // Version 6 makes Room apply the 6 to 7, 7 to 8 and 8 to 9 migrations in turn when the
        // database is opened.
        old.setVersion(6);
        old.close();

        RoomDb database = RoomDb.getInstance(app);
        AppSettings settings = database.globalDao().getSettings();

        // The columns added by the migrations get defaults: 0 for the flags and emailTime, null
        // for the email and temporary password, and two fixed colours for the lock screen.
        assertEquals(9, database.getOpenHelper().getReadableDatabase().getVersion());
        assertEquals("2589", settings.pattern);
        assertEquals(3, (int) settings.primary);
        assertEquals(5, (int) settings.timeout);
        assertEquals(0, (int) settings.isPro);
        assertEquals(0, (int) settings.isAppRunningFirstTime);
        assertNull(settings.userEmail);
        assertEquals(0L, (long) settings.emailTime);
        assertNull(settings.tempPassword);
        assertEquals(Color.parseColor("#F5F5F5"), (int) settings.lockScreenBackgroundImageColor);
        assertEquals(Color.parseColor("#3c4043"), (int) settings.lockScreenPinPatternColor);
        assertEquals(0, (int) settings.isLockScreenBackgroundImageRemoved);
        // The existing apps row survives the migration.
        assertNotNull(((AppDaoImpl) database.appDao()).findApp("com.example.mail"));
    }
}
