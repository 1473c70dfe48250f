/*
 * Tests MainActivity's own lock screen. Settings are saved through the Room DAO, and the activity
 * is opened with the shouldLock extra. A PIN is then typed through the digit buttons, or a pattern
 * is drawn through TestHost. Every helper that acts on the screen then gives the main looper two
 * seconds. Locked state is read from two places that must agree: the overlay's visibility and the
 * static MainActivity.shouldLock. The database rule resets RoomDb.instance around every test.
 */
package com.callerel.applock.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.lock.db.AppSettings;
import app.lock.settings.AppListFragment;
import app.lock.settings.LockSettingFragment;
import app.lock.settings.SettingsFragment;

import com.callerel.applock.R;
import com.callerel.applock.TestHost;
import com.callerel.applock.room.RoomDb;
import com.callerel.applock.views.MaterialLockView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainActivity opened with shouldLock covers itself with its own lock until the secret is entered. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Resets RoomDb.instance before each test and closes it afterwards, so settings saved by one
     * test do not reach the next one through the shared instance.
     */
    @Rule public final TestRule database = TestHost.freshDatabaseRule();

    /** Stores the settings row with the given lock type (2 pattern, 3 PIN), PIN and pattern; returns it for more fields. */
    public static AppSettings store(int lockType, String pin, String pattern, AppSettings settings) {
        // The passed object is changed and saved, then returned so the caller can set more fields
        // and save again. The tests pass "-1" for whichever secret the lock type does not use.
        settings.primary = lockType;
        settings.pin = pin;
        settings.pattern = pattern;
        // getInstance is used rather than RoomDb.instance because the rule leaves instance null
        // when a test starts.
        RoomDb.getInstance(RuntimeEnvironment.getApplication()).globalDao().saveSettings(settings);
        return settings;
    }

    public static MainActivity open(boolean shouldLock) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("shouldLock", shouldLock);
        // setup() runs create, start, postCreate, resume and visible, so the activity is on screen
        // before the looper is idled.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the work MainActivity posted while starting, up to two seconds ahead.
        idle();
        return activity;
    }

    public static void idle() {
        // Each call advances two seconds of looper time. Anything posted further ahead stays
        // pending.
        TestHost.idleMainLooperFor(Duration.ofSeconds(2));
    }

    public static void typePin(MainActivity activity, String pin) {
        // digit - '0' turns '7' into index 7, so digitButtons is indexed by digit value. A
        // character that is not a digit gives an index outside 0 to 9.
        for (char digit : pin.toCharArray())
            activity.pinView.digitButtons[digit - '0'].performClick();
        // The looper is idled once after the whole PIN, not after each digit.
        idle();
    }

    static void draw(MaterialLockView view, int... cells) {
        TestHost.drawPattern(view, cells);
        idle();
    }

    public static void assertLocked(MainActivity activity, boolean locked) {
        // Unlocked means INVISIBLE here, not GONE. GONE is expected only of R.id.lock_overlay when
        // no lock was asked for (see withoutShouldLockNoLockIsShown).
        assertEquals(locked ? View.VISIBLE : View.INVISIBLE, activity.overlay.getVisibility());
        // shouldLock is a static field, so it is checked on the class, not on the activity
        // instance.
        assertEquals(locked, MainActivity.shouldLock);
    }

    public static <T extends Fragment> T find(MainActivity activity, Class<T> type) {
        // Returns the first fragment of the given type held by the support fragment manager, or
        // null. Fragments in child managers are not searched.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment)) return type.cast(fragment);
        return null;
    }

    static void assertAppListShown(MainActivity activity) {
        assertEquals(0, activity.pager.getCurrentItem());
        Fragment appList = find(activity, AppListFragment.class);
        // isResumed alone could be true for a pager page that is off screen. isShown also needs
        // the view and all its ancestors to be visible.
        assertTrue(appList.isResumed() && appList.getView().isShown());
    }

    @Test
    public void pinLocksUntilTheStoredPinIsTyped() {
        store(3, "1234", "-1", new AppSettings());
        MainActivity activity = open(true);
        assertLocked(activity, true);
        assertEquals(View.VISIBLE, activity.pinView.getVisibility());

        // 1243 has the right digits in the wrong order. A wrong PIN keeps the lock, shows
        // wrong_pass and empties the input.
        typePin(activity, "1243");
        assertLocked(activity, true);
        assertEquals(activity.getString(R.string.wrong_pass), activity.errorText.getText().toString());
        assertEquals("", activity.pinInput.getText().toString());

        typePin(activity, "1234");
        assertLocked(activity, false);
        assertAppListShown(activity);
    }

    @Test
    public void patternLocksUntilTheStoredPatternIsDrawn() {
        store(2, "-1", "2589", new AppSettings());
        MainActivity activity = open(true);
        assertEquals(View.VISIBLE, activity.patternView.getVisibility());
        assertFalse(activity.pinView.isShown());

        // The stored 2589 is the middle column from top to bottom, then the bottom-right cell. 2,
        // 5, 8, 7 differs only in the last cell, which is bottom-left.
        draw(activity.patternView, 2, 5, 8, 7);
        assertLocked(activity, true);
        assertEquals(activity.getString(R.string.wrong_pass), activity.errorText.getText().toString());

        draw(activity.patternView, 2, 5, 8, 9);
        assertLocked(activity, false);
        assertAppListShown(activity);
    }

    @Test
    public void withoutShouldLockNoLockIsShown() {
        store(3, "1234", "-1", new AppSettings());
        MainActivity activity = open(false);
        assertEquals(View.GONE, activity.findViewById(R.id.lock_overlay).getVisibility());
        assertAppListShown(activity);
    }

    @Test
    public void settingsScreenOpensOnTopAndBackReturnsToThePages() {
        store(3, "1234", "-1", new AppSettings());
        MainActivity activity = open(false);
        // Page 1 is the one that holds SettingsFragment, whose changePassRow opens the lock
        // settings.
        activity.showPage(1);
        find(activity, SettingsFragment.class).changePassRow.performClick();
        idle();
        // LockSettingFragment goes into fragment_container on top of the pager, not into a pager
        // page.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LockSettingFragment);
        assertTrue(activity.fragmentContainer.isShown());

        // Back pops the container fragment and leaves the pager on page 1, where it was.
        activity.onBackPressed();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertEquals(1, activity.pager.getCurrentItem());
        assertTrue(find(activity, SettingsFragment.class).getView().isShown());
    }
}
