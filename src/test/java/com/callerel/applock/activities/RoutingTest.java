/*
 * Tests where LauncherActivity sends the user. The launcher must finish at once and start one of
 * two screens. The first is IntroActivity, either in full or, with ask_only_permissions true, for
 * permissions only. The second is MainActivity with shouldLock true. The choice depends on the
 * stored settings row and on the overlay and usage-access state set through TestHost. Tests that
 * need a settings row save it before launching, and the database is closed after every test.
 */
package com.callerel.applock.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.callerel.applock.TestHost.grantPermissions;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.intro.OverlayPermissionFragment;
import app.lock.db.AppSettings;

import com.callerel.applock.TestHost;
import com.callerel.applock.room.RoomDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LauncherActivity routes to the intro or to the locked main screen. */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeDb() {
        // closeDatabase also sets RoomDb.instance to null, so the next test does not get this
        // test's instance back.
        TestHost.closeDatabase();
    }

    private Intent launch() {
        // setup() runs the launcher's whole start, after which it must already be finishing. The
        // returned intent is the one it started.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void freshInstallSavesDefaultRowAndOpensFullIntro() {
        // No row is saved first, because the launcher itself must create the default settings row.
        grantPermissions(app, true, true);
        Intent next = launch();
        assertNotNull(RoomDb.getInstance(app).globalDao().getSettings());
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        // The default value is true, so this passes only if the extra is present and set to false.
        assertFalse(next.getBooleanExtra("ask_only_permissions", true));
    }

    @Test
    public void unlockTypeAndBothPermissionsOpenLockedMainActivity() {
        RoomDb.getInstance(app).globalDao().saveSettings(new AppSettings());
        // Gives the saved default row a primary lock type of 2 before launch.
        RoomDb.getInstance(app).globalDao().updatePrimary(2);
        grantPermissions(app, true, true);
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default value is false, so only an explicit true passes.
        assertTrue(next.getBooleanExtra("shouldLock", false));
    }

    @Test
    public void missingOverlayPermissionOpensPermissionsOnlyIntro() {
        RoomDb.getInstance(app).globalDao().saveSettings(new AppSettings());
        RoomDb.getInstance(app).globalDao().updatePrimary(2);
        grantPermissions(app, false, true);
        Intent next = launch();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ask_only_permissions", false));
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        // A permissions-only intro has two pages, and the overlay permission page is the second.
        assertEquals(2, intro.pagerAdapter.getCount());
        assertTrue(intro.pagerAdapter.getItem(1) instanceof OverlayPermissionFragment);
    }
}
