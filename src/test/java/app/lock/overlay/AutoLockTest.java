/*
 * Robolectric tests of auto-lock for new packages. install() saves the PIN settings with the
 * chosen auto-lock flag, starts the service on the locked app and unlocks it, then broadcasts a
 * package-added intent; the tests then count apps rows for the new package and bring it to the
 * foreground to see whether the overlay appears. Permissions and database resets are shared with
 * LockServiceTest.
 */
package app.lock.overlay;

import static app.lock.overlay.LockServiceTest.assertLocked;
import static app.lock.overlay.LockServiceTest.foreground;
import static app.lock.overlay.LockServiceTest.LOCKED;
import static app.lock.overlay.LockServiceTest.idle;
import static app.lock.overlay.LockServiceTest.startAndOpen;
import static app.lock.overlay.LockServiceTest.store;
import static app.lock.overlay.LockServiceTest.typePin;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import app.lock.db.AppSettings;

import com.callerel.applock.newapplock.AppLockLiteService;
import com.callerel.applock.room.RoomDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With auto-lock on, a newly installed package is stored and locked. */
@RunWith(RobolectricTestRunner.class)
public class AutoLockTest {
    static final String FRESH = "com.example.fresh";

    @Before
    public void setUp() {
        LockServiceTest.grantPermissions();
    }

    @After
    public void tearDown() {
        LockServiceTest.stopService();
    }

    AppLockLiteService install(int autoLock) {
        // store() already saved one settings row; it is saved again so the auto-lock flag is part
        // of the row the service reads when it starts.
        AppSettings settings = store(3, 0);
        settings.autoLockNewApps = autoLock;
        RoomDb.instance.globalDao().saveSettings(settings);
        AppLockLiteService service = startAndOpen(LOCKED);
        // Unlocking first takes the overlay away, so the later check sees only the effect of the
        // new package.
        typePin(service.helper, "1234");
        // The package name is carried in a "package:" URI, as the system sends it for
        // ACTION_PACKAGE_ADDED.
        service.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", FRESH, null)));
        idle();
        return service;
    }

    static int rows(String pkg) {
        // A bound argument keeps the package name out of the SQL text; the row count shows whether
        // the service stored the package.
        return RoomDb.instance.query("SELECT * FROM apps WHERE _package = ?", new Object[]{pkg}).getCount();
    }

    @Test
    public void aNewPackageIsLockedWhenAutoLockIsOn() {
        AppLockLiteService service = install(1);
        assertEquals(1, rows(FRESH));
        foreground(service, FRESH);
        assertLocked(service, true);
    }

    @Test
    public void aNewPackageStaysOpenWhenAutoLockIsOff() {
        AppLockLiteService service = install(0);
        assertEquals(0, rows(FRESH));
        foreground(service, FRESH);
        assertLocked(service, false);
    }
}
