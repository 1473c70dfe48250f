/*
 * Robolectric tests of AppLockLiteService and its LockOverlay. store() writes the settings row and
 * one locked app, startAndOpen() starts the service as the app does and waits until the first
 * foreground event has been handled, and foreground() then imitates later app switches by setting
 * the service's current package and running its change task. Unlock attempts go through typePin or
 * draw, and assertLocked checks both the showing flag and the window manager's views. The static
 * controller shares the service between startAndOpen and stopService, which AutoLockTest also
 * uses.
 */
package app.lock.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import app.lock.db.AppDaoImpl;
import app.lock.db.AppEntity;
import app.lock.db.AppSettings;
import app.ui.viewmodel.MainViewModel;

import com.callerel.applock.R;
import com.callerel.applock.TestHost;
import com.callerel.applock.newapplock.AppLockLiteService;
import com.callerel.applock.room.RoomDb;
import com.callerel.applock.views.MaterialLockView;
import com.callerel.applock.views.PinView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/** The lock service puts the overlay over a locked app and takes it away on the right secret. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    public static final String LOCKED = "com.example.locked";

    /**
     * Static so that stopService can destroy the service that startAndOpen created, even when
     * called from another test class.
     */
    public static ServiceController<AppLockLiteService> controller;

    /** Permissions granted, a usage-access screen that resolves, a fresh database. */
    @Before
    public void setUp() {
        grantPermissions();
    }

    @After
    public void tearDown() {
        stopService();
    }

    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing both singletons makes the next getInstance build a new database and icon cache
        // for this test.
        RoomDb.instance = null;
        AppIconCache.instance = null;
        TestHost.grantPermissions(app, true, true);
        TestHost.registerUsageAccessSettings(app);
    }

    public static void stopService() {
        // A null check covers tests that never start the service; the database is closed either
        // way.
        if (controller != null) controller.destroy();
        controller = null;
        TestHost.closeDatabase();
    }

    /** Protection on, PIN 1234, pattern 96321, the given lock type and relock timeout; LOCKED is locked. */
    public static AppSettings store(int lockType, int timeout) {
        AppSettings settings = new AppSettings();
        // idIsOn 1 turns protection on. The tests use lock type 3 for the PIN pad and 2 for the
        // pattern. Timeout 0 relocks on the next launch, 5 keeps the app open on the next launch,
        // and -1 keeps it open until the screen goes off.
        settings.idIsOn = 1;
        settings.primary = lockType;
        settings.pin = "1234";
        settings.pattern = "96321";
        settings.timeout = timeout;
        RoomDb database = RoomDb.getInstance(RuntimeEnvironment.getApplication());
        database.globalDao().saveSettings(settings);
        AppEntity app = new AppEntity();
        app.packageName = LOCKED;
        ((AppDaoImpl) database.appDao()).insert(app);
        return settings;
    }

    /** Starts the service as the app does and waits until its detector has handled the usage event for pkg. */
    public static AppLockLiteService startAndOpen(String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        // A foreground event in the shadow usage stats is what the service's detector reads to
        // learn the current app.
        UsageEvents.Event event = ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg)
                .setClass(pkg + ".MainActivity").setTimeStamp(System.currentTimeMillis())
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(event);
        // Returns true only when the service may start, which depends on the permissions granted
        // in grantPermissions.
        assertTrue(AppLockLiteService.startServiceIfPermitted(app));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppLockLiteService.class.getName(), started.getComponent().getClassName());
        // Only create() runs, so the service works from onCreate alone and never receives
        // onStartCommand.
        controller = Robolectric.buildService(AppLockLiteService.class, started).create();
        final AppLockLiteService service = controller.get();
        final String pkgName = pkg;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Done when the overlay is up, or when the detector has recorded pkg and pkg is
                // not a locked app.
                return service.helper.showing || pkgName.equals(service.currentPackage) && !service.helper.lockedApps.containsKey(pkgName);
            }
        });
        // A condition that is never true runs exactly two more rounds, giving follow-up work about
        // 40 ms of real time and two looper idles.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return false;
            }
        }, 2);
        return service;
    }

    public static void waitFor(Callable<Boolean> condition) {
        waitFor(condition, 250);
    }

    /**
     * Each round checks first, then sleeps 20 ms of real time and idles 100 ms of looper time; 250
     * rounds allow about 5 s of sleep. It returns quietly when rounds run out, so the caller's
     * asserts report the failure.
     */
    public static void waitFor(Callable<Boolean> condition, int rounds) {
        try {
            for (int i = 0; i < rounds && !condition.call(); i++) {
                Thread.sleep(20);
                idle();
            }
        } catch (Exception e) {
            // Turns a checked exception from the condition into a test failure.
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        TestHost.idleMainLooperFor(Duration.ofMillis(100));
    }

    /** The app the service reports in the foreground, as its detector does. */
    public static void foreground(AppLockLiteService service, String pkg) {
        // Setting both fields and running the change task directly skips the detector's polling,
        // so the switch takes effect at once.
        service.currentPackage = pkg;
        service.currentActivity = pkg + ".MainActivity";
        service.foregroundChangeTask.run();
        idle();
    }

    public static void assertLocked(AppLockLiteService service, boolean locked) {
        WindowManager windowManager = (WindowManager) service.getApplicationContext().getSystemService(WindowManager.class);
        assertEquals(locked, service.helper.showing);
        // Both checks are needed: the flag alone could disagree with what was actually added to
        // the window manager.
        assertEquals(locked, ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(service.helper.rootView));
    }

    public static void typePin(LockOverlay overlay, String pin) {
        // Buttons are found by their label rather than by position, so the digits are typed
        // whatever order the keypad shows.
        for (char digit : pin.toCharArray())
            for (Button button : overlay.pinView.digitButtons)
                if (button.getText().toString().equals(String.valueOf(digit))) button.performClick();
        idle();
    }

    static void draw(MaterialLockView view, int... cells) {
        TestHost.drawPattern(view, cells);
        idle();
    }

    @Test
    public void pinUnlocksAndTheTimeoutKeepsTheAppOpen() {
        store(3, 5);
        AppLockLiteService service = startAndOpen(LOCKED);
        LockOverlay overlay = service.helper;
        assertLocked(service, true);
        assertEquals(View.VISIBLE, overlay.pinView.getVisibility());

        // A wrong PIN keeps the overlay, shows the error text and clears what was typed.
        typePin(overlay, "1243");
        assertLocked(service, true);
        assertEquals(service.getString(R.string.wrong_pass), overlay.errorText.getText().toString());
        assertEquals("", overlay.passwordField.getText().toString());

        typePin(overlay, "1234");
        assertLocked(service, false);

        // With timeout 5, leaving the app and coming back within that time does not relock it.
        foreground(service, "com.example.other");
        foreground(service, LOCKED);
        assertLocked(service, false);
    }

    @Test
    public void aPinChangedOnTheScreensReachesTheRunningService() {
        store(3, 0);
        AppLockLiteService service = startAndOpen("com.example.free");
        // A separate view model changes the PIN in the database; idling gives the running service
        // time to pick up the new value.
        new MainViewModel(RuntimeEnvironment.getApplication()).updatePin("5678");
        idle();
        foreground(service, LOCKED);
        // The old PIN no longer unlocks, which shows the service dropped its earlier copy.
        typePin(service.helper, "1234");
        assertLocked(service, true);
        typePin(service.helper, "5678");
        assertLocked(service, false);
    }

    @Test
    public void patternUnlocksOnlyWithTheStoredPattern() {
        store(2, 0);
        AppLockLiteService service = startAndOpen(LOCKED);
        MaterialLockView patternView = service.helper.patternView;
        assertEquals(View.VISIBLE, patternView.getVisibility());

        // Four cells that begin the stored 96321 are still refused; only the full sequence
        // unlocks.
        draw(patternView, 9, 6, 3, 2);
        assertLocked(service, true);
        assertEquals(service.getString(R.string.wrong_pass), service.helper.errorText.getText().toString());

        draw(patternView, 9, 6, 3, 2, 1);
        assertLocked(service, false);

        // without a relock timeout the next launch locks again
        foreground(service, "com.example.other");
        foreground(service, LOCKED);
        assertLocked(service, true);
    }

    @Test
    public void untilScreenOffTheUnlockLastsUntilTheScreenGoesOff() {
        // Timeout -1 keeps the app open across switches until a screen-off broadcast.
        store(3, -1);
        AppLockLiteService service = startAndOpen(LOCKED);
        typePin(service.helper, "1234");
        foreground(service, "com.example.other");
        foreground(service, LOCKED);
        assertLocked(service, false);

        service.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        foreground(service, "com.example.other");
        foreground(service, LOCKED);
        assertLocked(service, true);

        // A second screen-off while the overlay is up leaves the overlay removed.
        service.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertLocked(service, false);
    }

    @Test
    public void anAppThatIsNotLockedGetsNoOverlay() {
        store(3, 0);
        AppLockLiteService service = startAndOpen("com.example.free");
        assertFalse(service.helper.showing);
        foreground(service, LOCKED);
        assertLocked(service, true);
        foreground(service, "com.example.free");
        assertLocked(service, false);
    }

    @Test
    public void theRecentsScreenIsLockedUnderItsPseudoPackage() {
        store(3, 0);
        AppEntity recents = new AppEntity();
        recents.packageName = "com.callerel.applocker.RecentsActivity.PKG";
        ((AppDaoImpl) RoomDb.instance.appDao()).insert(recents);
        AppLockLiteService service = startAndOpen(LOCKED);
        typePin(service.helper, "1234");
        // Only the activity changes while currentPackage stays the locked app; the system recents
        // activity is matched under the pseudo package stored above.
        service.currentActivity = "com.android.systemui.recents.RecentsActivity";
        service.foregroundChangeTask.run();
        idle();
        assertLocked(service, true);
        assertEquals(View.VISIBLE, service.helper.lockContainer.getVisibility());
    }

    @Test
    public void anOverlayThatFailsToShowIsTriedAgainOnTheNextEvent() {
        store(3, 0);
        AppLockLiteService service = startAndOpen("com.example.free");
        // A proxy over the real window manager throws BadTokenException on the first addView only
        // and passes every later call through to the real one.
        final WindowManager real = service.helper.windowManager;
        final boolean[] failed = {false};
        service.helper.windowManager = (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addView") && !failed[0]) {
                        failed[0] = true;
                        throw new WindowManager.BadTokenException();
                    }
                    return method.invoke(real, args);
                });
        foreground(service, LOCKED);
        // The failed add leaves the overlay not showing, so the next event for the same app tries
        // again and succeeds.
        assertLocked(service, false);
        foreground(service, LOCKED);
        assertLocked(service, true);
    }

    @Test
    public void aPinViewBuiltInCodeHasItsKeypad() {
        // Built with a context alone, with no attributes, the view must still create its digit
        // buttons and apply the text colour to them.
        PinView pinView = new PinView(RuntimeEnvironment.getApplication());
        pinView.setButtonTextColor(Color.RED);
        assertEquals(Color.RED, pinView.digitButtons[0].getCurrentTextColor());
    }
}
