/*
 * Tests the rows of SettingsFragment in MainActivity. Each test stores a settings row, opens the
 * activity through LockAppsTest's helpers and clicks rows. It then checks the settings row, the
 * services the shadow application recorded as started or stopped, the dialogs that showed and the
 * state of the switches. setUp starts a mailer because the email row can upload an address.
 * tearDown stops that mailer and also calls LockServiceTest.stopService, which stops the lock
 * service the recents test starts.
 */
package app.lock.settings;

import static app.lock.settings.LockAppsTest.app;
import static app.lock.settings.LockAppsTest.fragment;
import static app.lock.settings.LockAppsTest.idle;
import static app.lock.settings.LockAppsTest.open;
import static app.lock.settings.LockAppsTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.ListView;

import app.lock.db.AppSettings;
import app.lock.overlay.LockServiceTest;
import app.recovery.SweetAlertDialog;

import com.callerel.applock.TestHost;
import com.callerel.applock.activities.MainActivity;
import com.callerel.applock.newapplock.AppLockLiteService;
import com.callerel.applock.receivers.DeviceAdminReceiver;

import mailer.MailerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The settings rows of SettingsFragment in MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule public final TestRule database = TestHost.freshDatabaseOnCallingThreadRule();
    /**
     * Holds a new server for each test; it is created in setUp and stopped in tearDown.
     */
    MailerServer mailer;

    @Before
    public void setUp() {
        // The email upload goes to the local stand-in server.
        mailer = TestHost.startMailer();
    }

    @After
    public void tearDown() {
        TestHost.stopMailer(mailer);
        LockServiceTest.stopService();
    }

    static String service(Intent intent) {
        // Returns null when no intent was recorded, so the assertion reports a mismatch instead of
        // throwing NullPointerException.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void protectionOffStopsTheServiceAndOnStartsIt() {
        // With both permissions granted and a default settings row, protection starts switched on,
        // as the next assertion checks.
        TestHost.grantPermissions(app(), true, true);
        SettingsFragment settingsPage = fragment(open(new AppSettings()), SettingsFragment.class);
        assertTrue(settingsPage.onOffSwitch.isChecked());

        settingsPage.onOffRow.performClick();
        idle();
        // getNextStoppedService removes and returns recorded intents in order, so each call checks
        // the next stop.
        assertEquals(AppLockLiteService.class.getName(), service(shadowOf(app()).getNextStoppedService()));
        assertEquals(0, (int) settings().idIsOn);
        assertFalse(settingsPage.onOffSwitch.isChecked());

        // A second click on the same row reverses the first: the service is started and idIsOn
        // goes back to 1.
        settingsPage.onOffRow.performClick();
        idle();
        assertEquals(AppLockLiteService.class.getName(), service(shadowOf(app()).getNextStartedService()));
        assertEquals(1, (int) settings().idIsOn);
    }

    @Test
    public void withoutOverlayPermissionShowsTheDialogAndSavesNothing() {
        // With the first permission withheld and protection stored as off, the click must show
        // SweetAlertDialog, leave idIsOn at 0 and start no service.
        TestHost.grantPermissions(app(), false, true);
        AppSettings off = new AppSettings();
        off.setIdIsOn(0);
        SettingsFragment settingsPage = fragment(open(off), SettingsFragment.class);

        settingsPage.onOffRow.performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, (int) settings().idIsOn);
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void emailIsValidatedAndTimeoutStoresPositionMinusOne() {
        SettingsFragment settingsPage = fragment(open(new AppSettings()), SettingsFragment.class);

        settingsPage.emailRow.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view is the EditText itself, so the cast works on the view the
        // shadow returns.
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText("not an email");
        // An invalid address sets an error on the field and keeps the dialog open, so the positive
        // button does not always dismiss.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(input.getError());
        assertTrue(dialog.isShowing());
        assertNull(settings().userEmail);

        // Surrounding spaces are trimmed before the address is stored and shown in the row's
        // description.
        input.setText(" me@example.com ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("me@example.com", settings().userEmail);
        assertEquals("me@example.com", settingsPage.emailDescText.getText().toString());

        // The list hides the selected index (1, for the stored 0), so row 2 is index 3.
        settingsPage.relockRow.performClick();
        ListView items = settingsPage.timeoutSpinner.getListView();
        // Worked example: visible position 2 is full index 3 because index 1 is hidden, and 3
        // minus one gives the stored timeout of 2.
        items.performItemClick(null, 2, 2);
        idle();
        assertEquals(2, (int) settings().timeout);
        assertEquals(3, settingsPage.timeoutSpinner.getSelectedIndex());
    }

    @Test
    public void recentsRowLocksAndUnlocksRecentsInTheRunningService() {
        // The recents entry is kept in the service's lockedApps map under this fixed key.
        String recents = "com.callerel.applocker.RecentsActivity.PKG";
        LockServiceTest.grantPermissions();
        AppSettings stored = LockServiceTest.store(3, 0);
        // The service is already running with another app in front before the page opens, so the
        // row's change has to reach the live service.
        AppLockLiteService service = LockServiceTest.startAndOpen("com.example.free");
        SettingsFragment settingsPage = fragment(open(stored), SettingsFragment.class);

        settingsPage.recentRow.performClick();
        idle();
        assertTrue(settingsPage.recentCheckBox.isChecked());
        // The service's helper map is checked directly, which shows the change arrived without
        // restarting the service.
        assertTrue(service.helper.lockedApps.containsKey(recents));

        settingsPage.recentRow.performClick();
        idle();
        assertFalse(settingsPage.recentCheckBox.isChecked());
        assertFalse(service.helper.lockedApps.containsKey(recents));
    }

    @Test
    public void preventUninstallAsksForTheDeviceAdminAndRemovesIt() {
        ResolveInfo deviceAdminAdd = new ResolveInfo();
        deviceAdminAdd.activityInfo = new ActivityInfo();
        deviceAdminAdd.activityInfo.packageName = "com.android.settings";
        deviceAdminAdd.activityInfo.name = "DeviceAdminAdd";
        // Without a resolver for ACTION_ADD_DEVICE_ADMIN the shadow package manager has no
        // activity to match the request.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN), deviceAdminAdd);
        MainActivity activity = open(new AppSettings());
        SettingsFragment settingsPage = fragment(activity, SettingsFragment.class);
        ComponentName admin = new ComponentName(app(), DeviceAdminReceiver.class);

        settingsPage.preventUninstallRow.performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, asked.getAction());
        assertEquals(admin, asked.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertFalse(settingsPage.preventUninstallSwitch.isChecked());

        // The user agrees on the system screen and comes back.
        DevicePolicyManager policy = app().getSystemService(DevicePolicyManager.class);
        // Making the admin active and calling onStart by hand plays the user's return from the
        // system screen, which is when the page reads the admin state again.
        shadowOf(policy).setActiveAdmin(admin);
        settingsPage.onStart();
        assertTrue(settingsPage.preventUninstallSwitch.isChecked());

        // Clicking again while the admin is active removes it and unchecks the switch, with no
        // dialog.
        settingsPage.preventUninstallRow.performClick();
        assertFalse(policy.isAdminActive(admin));
        assertFalse(settingsPage.preventUninstallSwitch.isChecked());
    }
}
