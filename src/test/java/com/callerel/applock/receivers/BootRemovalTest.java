/*
 * Tests MainReceiver for boot and for full package removal. Before each test it saves a default
 * settings row and app rows for two packages, and it calls onReceive directly with the system's
 * intents. After boot, the lock service must not start while overlays are refused, and must start
 * once both permissions are granted. A fully removed package loses its row and one
 * locked-apps-changed broadcast is sent. A package that is still installed keeps its row, and
 * nothing is sent.
 */
package com.callerel.applock.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import app.lock.db.AppDaoImpl;
import app.lock.db.AppEntity;
import app.lock.db.AppSettings;

import com.callerel.applock.TestHost;
import com.callerel.applock.newapplock.AppLockLiteService;
import com.callerel.applock.room.RoomDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** MainReceiver restarts the service after boot and forgets fully removed packages. */
@RunWith(RobolectricTestRunner.class)
public class BootRemovalTest {
    /**
     * changeBroadcasts counts only broadcasts whose action is exactly this string.
     */
    private static final String CHANGED = "com.callerel.applock_ACTION_LOCKED_APPS_CHANGED";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void saveRows() {
        // getInstance opens the instance that closeDb closes after the test.
        RoomDb db = RoomDb.getInstance(app);
        db.globalDao().saveSettings(new AppSettings());
        // insert and findApp are called on AppDaoImpl, so these tests need appDao() to return that
        // class, or the cast throws.
        for (String pkg : new String[]{"com.example.gone", "com.example.kept"}) {
            AppEntity entity = new AppEntity();
            entity.packageName = pkg;
            ((AppDaoImpl) db.appDao()).insert(entity);
        }
    }

    @After
    public void closeDb() {
        TestHost.closeDatabase();
    }

    /**
     * A new receiver is used for each broadcast, so no receiver state carries over from one call
     * to the next.
     */
    private void broadcast(Intent intent) {
        // delivered as the system does (Robolectric does not match the manifest's data scheme)
        new MainReceiver().onReceive(app, intent);
    }

    private long changeBroadcasts() {
        // getBroadcastIntents holds every intent sent through the application during the test, so
        // the count runs from the start of the test.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> CHANGED.equals(i.getAction())).count();
    }

    @Test
    public void bootCompletedStartsTheServiceWhenPermitted() {
        // With overlays refused, the boot broadcast must start no service at all.
        ShadowSettings.setCanDrawOverlays(false);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // getNextStartedService gives null when no service start has been recorded.
        assertNull(shadowOf(app).getNextStartedService());

        TestHost.grantPermissions(app, true, true);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(AppLockLiteService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void fullyRemovedPackageLosesItsRowAndTheChangeGoesOut() {
        // The package name is carried as the data URI's scheme-specific part, as in the system's
        // own removal broadcast.
        broadcast(new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:com.example.gone")));
        assertNull(((AppDaoImpl) RoomDb.getInstance(app).appDao()).findApp("com.example.gone"));
        // Exactly one change broadcast is sent for the one removed package.
        assertEquals(1, changeBroadcasts());
    }

    @Test
    public void stillInstalledPackageKeepsItsRow() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.kept";
        // The shadow package manager lists the package as installed. Even after a removal
        // broadcast, its row must stay and no change may be announced.
        shadowOf(app.getPackageManager()).installPackage(info);
        broadcast(new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:com.example.kept")));
        assertNotNull(((AppDaoImpl) RoomDb.getInstance(app).appDao()).findApp("com.example.kept"));
        assertEquals(0, changeBroadcasts());
    }
}
