/*
 * Drives the fingerprint path of the lock. It saves the settings from store(3, 0) with
 * useFingerprint set to 1, and opens a locked app through the lock service. It then expects
 * FingerprintActivity to be started and feeds that activity the shadow fingerprint manager's
 * failure and success callbacks. The service's lock state and pulse animation are checked after
 * each callback. A second test uses reflection to match every public field of FingerprintResources
 * to the R.string id of the same name. FingerprintActivity's state is static, so setUp and
 * tearDown reset it, and tearDown also stops the service.
 */
package com.callerel.applock.activities;

import static app.lock.overlay.LockServiceTest.LOCKED;
import static app.lock.overlay.LockServiceTest.assertLocked;
import static app.lock.overlay.LockServiceTest.idle;
import static app.lock.overlay.LockServiceTest.store;
import static app.lock.overlay.LockServiceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import app.fingerprint.api.FingerprintAuth;
import app.fingerprint.res.FingerprintResources;
import app.lock.db.AppSettings;
import app.lock.overlay.LockServiceTest;

import com.callerel.applock.R;
import com.callerel.applock.newapplock.AppLockLiteService;
import com.callerel.applock.room.RoomDb;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

/** The fingerprint activity unlocks the overlay through its broadcast. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LockServiceTest.grantPermissions();
        // These are static fields of the activity, so values from an earlier test in the same run
        // would otherwise carry over.
        FingerprintActivity.isActive = false;
        FingerprintActivity.fingerprintState = 0;
        ShadowFingerprintManager fingerprints = Shadow.<ShadowFingerprintManager>extract(app.getSystemService(FingerprintManager.class));
        // Hardware and one enrolled fingerprint are set on the shadow before FingerprintAuth.init
        // is given the application. The test's first assertion checks that FingerprintAuth then
        // reports both.
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        FingerprintAuth.init(app);
    }

    @After
    public void tearDown() {
        LockServiceTest.stopService();
        FingerprintActivity.isActive = false;
    }

    @Test
    public void aRecognisedFingerUnlocksAndAnUnknownOneKeepsTheLock() {
        assertTrue(FingerprintAuth.isHardwareAvailable() && FingerprintAuth.isFingerprintEnrolled());
        AppSettings settings = store(3, 0);
        settings.useFingerprint = 1;
        // The changed useFingerprint value reaches the database only through this save.
        RoomDb.instance.globalDao().saveSettings(settings);
        AppLockLiteService service = LockServiceTest.startAndOpen(LOCKED);
        // Polls with waitFor until Robolectric has recorded a started activity; peeking does not
        // consume it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(FingerprintActivity.class.getName(), launch.getComponent().getClassName());
        // The activity is built from the service's own launch intent, so it gets the extras the
        // service sent. It is only created, not resumed.
        ActivityController<FingerprintActivity> activity = Robolectric.buildActivity(FingerprintActivity.class, launch).create();
        ShadowFingerprintManager fingerprints = Shadow.<ShadowFingerprintManager>extract(app.getSystemService(FingerprintManager.class));

        // A failed attempt calls onAuthenticationFailed on the registered callback. The lock must
        // stay in place and the overlay's pulse animation must be running.
        fingerprints.authenticationFails();
        idle();
        assertLocked(service, true);
        assertTrue(service.helper.pulseAnimation.isRunning());

        // Success calls onAuthenticationSucceeded. After idling, the service must be unlocked and
        // the activity must have called finish.
        fingerprints.authenticationSucceeds();
        idle();
        assertLocked(service, false);
        assertTrue(activity.get().isFinishing());
    }

    @Test
    public void fingerprintResourceIdsResolveToTheirStrings() throws Exception {
        // getFields returns public fields only, and getInt(null) requires each of them to be
        // static.
        for (Field field : FingerprintResources.class.getFields()) {
            int id = field.getInt(null);
            // The field name is the assertion message, so a mismatch names the resource at fault.
            assertEquals(field.getName(), R.string.class.getField(field.getName()).getInt(null), id);
            assertNotNull(app.getString(id));
        }
    }
}
