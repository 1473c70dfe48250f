/*
 * Tests the lock-screen theme screen opened over MainActivity. pickColour opens a row's colour
 * dialog, finds the picker view in it, clicks one of its children, confirms and returns the
 * picker's selected colour, which is then compared with the settings row. Picking two different
 * indexes gives two different colours, so the test can show that each row writes only its own
 * field. The remove-background and reset buttons are then checked against the defaults of a new
 * AppSettings.
 */
package app.lock.settings;

import static app.lock.settings.LockAppsTest.idle;
import static app.lock.settings.LockAppsTest.open;
import static app.lock.settings.LockAppsTest.settings;
import static app.lock.settings.LockSettingsTest.find;
import static app.lock.settings.LockSettingsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import app.lock.db.AppSettings;

import com.callerel.applock.TestHost;
import com.callerel.applock.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The lock-screen theme opened over MainActivity's pages, with the colour picker. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    @Rule public final TestRule database = TestHost.freshDatabaseOnCallingThreadRule();

    /** Picks the colour choice at the index in the picker the row opens, confirms it and returns it. */
    static int pickColour(View row, int index) {
        // Order matters: the dialog must be showing before ShadowAlertDialog can return it, and
        // the selected colour is read after confirming so it is the value that was saved.
        row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        c.c.a.c_2 picker = find(dialog.getWindow().getDecorView(), c.c.a.c_2.class);
        picker.getChildAt(index).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return picker.getSelectedColor();
    }

    @Test
    public void pickedColoursAreSavedAndResetRestoresTheDefaults() {
        MainActivity activity = open(new AppSettings());
        activity.openFragment(new ThemeFragment());
        ThemeFragment theme = top(activity);

        int pinColour = pickColour(theme.binding.containChangePinPatternColor, 4);
        assertEquals(pinColour, (int) settings().lockScreenPinPatternColor);
        int background = pickColour(theme.binding.containChangeImgBackgroundColor, 8);
        assertEquals(background, (int) settings().lockScreenBackgroundImageColor);
        // The pin colour is unchanged after the background pick, so one row's save does not
        // overwrite the other.
        assertEquals(pinColour, (int) settings().lockScreenPinPatternColor);
        assertNotEquals(pinColour, background);

        theme.binding.containRemoveLockScreenBackgroundImg.performClick();
        idle();
        assertEquals(1, (int) settings().isLockScreenBackgroundImageRemoved);

        theme.binding.btnReset.performClick();
        idle();
        // A new AppSettings supplies the defaults, so the check follows whatever the defaults are.
        AppSettings fresh = new AppSettings();
        assertEquals(fresh.lockScreenBackgroundImageColor, settings().lockScreenBackgroundImageColor);
        assertEquals(fresh.lockScreenPinPatternColor, settings().lockScreenPinPatternColor);
        assertEquals(0, (int) settings().isLockScreenBackgroundImageRemoved);
    }
}
