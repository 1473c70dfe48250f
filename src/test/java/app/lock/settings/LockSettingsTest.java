/*
 * Tests the lock settings, change PIN and change pattern screens, each opened with openFragment on
 * top of MainActivity through LockAppsTest's helpers. The helpers here work on the view tree: pick
 * searches the window manager's root views for the popup menu's list and clicks an item by its id,
 * find and shows walk a tree depth first, and top idles and then returns the fragment in the
 * container. After every action the tests read the settings row from the database, so they check
 * what each screen actually saved.
 */
package app.lock.settings;

import static app.lock.settings.LockAppsTest.app;
import static app.lock.settings.LockAppsTest.idle;
import static app.lock.settings.LockAppsTest.open;
import static app.lock.settings.LockAppsTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.lock.db.AppSettings;

import com.callerel.applock.R;
import com.callerel.applock.TestHost;
import com.callerel.applock.activities.MainActivity;
import com.callerel.applock.room.RoomDb;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The lock settings, change PIN and change pattern screens opened over MainActivity's pages. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {
    @Rule public final TestRule database = TestHost.freshDatabaseOnCallingThreadRule();

    /** Clicks the item of the popup menu that is showing. */
    static void pick(MainActivity activity, int itemId) {
        // Idling first lets the popup window attach before the window manager's root views are
        // listed.
        idle();
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            ListView list = find(root, ListView.class);
            // The null check skips roots that hold no ListView; items are matched by MenuItem id,
            // not position, so reordering the menu does not break the helper.
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++)
                if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                    // A null view is enough for performItemClick; the idle afterwards lets the
                    // click's effects settle before the caller asserts.
                    list.performItemClick(null, i, 0);
                    idle();
                    return;
                }
        }
        throw new AssertionError("no menu item shown");
    }

    /**
     * Checks the view itself before its children and returns the first match in depth-first order,
     * or null when nothing matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static boolean shows(View view, String text) {
        // The text must match exactly, unlike the substring match in PasswordRecoveryTest.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    static <T> T top(MainActivity activity) {
        idle();
        // The cast is unchecked, so the caller's variable type decides T; if the wrong screen is
        // on top, the test fails with a ClassCastException at the assignment.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void patternAsPrimaryNeedsAStoredPattern() {
        MainActivity activity = open(new AppSettings());
        activity.openFragment(new LockSettingFragment());
        LockSettingFragment lockSettings = top(activity);

        // Without a stored pattern, choosing pattern shows the enter-pattern-first message and
        // leaves primary at its earlier value.
        lockSettings.primaryUnlockContainer.performClick();
        pick(activity, R.id.pattern);
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.enter_pattern_first)));
        assertEquals(-1, (int) settings().primary);

        // Storing a pattern straight through the DAO lets the second choice succeed without
        // drawing one.
        RoomDb.getInstance(app()).globalDao().updatePattern("1235");
        lockSettings.primaryUnlockContainer.performClick();
        pick(activity, R.id.pattern);
        assertEquals(2, (int) settings().primary);
        assertEquals(activity.getString(R.string.pattern), lockSettings.primaryUnlockDesc.getText().toString());
    }

    @Test
    public void changePinNeedsAMatchAndChangePatternStores() {
        AppSettings stored = new AppSettings();
        stored.pin = "1111";
        MainActivity activity = open(stored);
        activity.openFragment(new ChangePinFragment());
        ChangePinFragment changePin = top(activity);

        // Two entries that differ (2222, then 3333) leave the stored 1111 in place and the screen
        // at step 1.
        changePin.pinInput.setText("2222");
        changePin.okButton.performClick();
        changePin.pinInput.setText("3333");
        changePin.okButton.performClick();
        assertEquals("1111", settings().pin);
        assertEquals(1, changePin.step);

        // Two matching entries save the new PIN, and after an idle the pager shows item 1.
        changePin.pinInput.setText("2222");
        changePin.okButton.performClick();
        changePin.pinInput.setText("2222");
        changePin.okButton.performClick();
        assertEquals("2222", settings().pin);
        idle();
        assertEquals(1, activity.pager.getCurrentItem());

        activity.openFragment(new ChangePatternFragment());
        ChangePatternFragment changePattern = top(activity);
        // OK stays disabled until a pattern has been reported to the screen.
        assertFalse(changePattern.okButton.isEnabled());
        // As the pattern view reports a drawn pattern to its listener.
        changePattern.onPatternDetected(new ArrayList<>(), "1235");
        changePattern.okButton.performClick();
        assertEquals("1235", settings().pattern);
        // Saving the pattern hides the fragment container, which returns the user to the pages.
        assertEquals(View.GONE, activity.fragmentContainer.getVisibility());
    }
}
