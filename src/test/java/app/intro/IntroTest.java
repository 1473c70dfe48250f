/*
 * Robolectric tests of the first-run intro. Each test opens IntroActivity with an intent extra,
 * drives its pager by clicking the buttons of the current page or by drawing on its pattern view,
 * and checks the pager index, the started intents and the settings row in the Room database. The
 * helpers idle the main looper after each step so that posted page changes and database writes
 * finish before the asserts. A default settings row is written before each test, and the database
 * is closed after it.
 */
package app.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.callerel.applock.TestHost.grantPermissions;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import app.lock.db.AppSettings;

import com.callerel.applock.R;
import com.callerel.applock.TestHost;
import com.callerel.applock.activities.IntroActivity;
import com.callerel.applock.activities.MainActivity;
import com.callerel.applock.newapplock.AppLockLiteService;
import com.callerel.applock.room.RoomDb;
import com.callerel.applock.views.MaterialLockView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The first-run intro. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {
    /**
     * Shared by all tests; Robolectric gives each test method a fresh application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void saveDefaultRow() {
        // as LauncherActivity does on the first run
        RoomDb.getInstance(app).globalDao().saveSettings(new AppSettings());
    }

    @After
    public void closeDb() {
        // Closes the database after each test so the next test does not reuse the RoomDb built for
        // this one.
        TestHost.closeDatabase();
    }

    /**
     * setup() takes the activity through create, start and resume, so its pager and adapter exist
     * when the controller is returned.
     */
    static ActivityController<IntroActivity> open(Context context, boolean askOnlyPermissions) {
        Intent intent = new Intent(context, IntroActivity.class).putExtra("ask_only_permissions", askOnlyPermissions);
        return Robolectric.buildActivity(IntroActivity.class, intent).setup();
    }

    /**
     * Runs main-looper work due within the given looper time, including delayed page changes.
     */
    static void idle(long ms) {
        TestHost.idleMainLooperFor(Duration.ofMillis(ms));
    }

    /**
     * Fetches the fragment through the adapter for the pager's current index, so it reflects any
     * page change made so far.
     */
    static Fragment page(IntroActivity intro) {
        return intro.pagerAdapter.getItem(intro.viewPager.getCurrentItem());
    }

    /** Draws the 1-based cells with one touch gesture. */
    static void draw(MaterialLockView view, int... cells) {
        // Idling right after the gesture lets the fragment's reaction, such as a title change or a
        // pager move, complete before the caller asserts.
        TestHost.drawPattern(view, cells);
        idle(0);
    }

    /**
     * The start button on the privacy page moves the pager to the pattern page; the cast fails if
     * the first page is of another kind.
     */
    private PatternFragment toPatternPage(IntroActivity intro) {
        ((PrivacyPolicyFragment) page(intro)).startButton.performClick();
        idle(0);
        return (PatternFragment) page(intro);
    }

    @Test
    public void fullIntroRunsItsFivePagesInOrderThenOpensMainAndStartsService() {
        // Both flags start false and each is set to true below, right after its settings screen is
        // opened, which is what keeps the two permission pages in the intro.
        grantPermissions(app, false, false);
        TestHost.registerUsageAccessSettings(app);
        ActivityController<IntroActivity> controller = open(app, false);
        IntroActivity intro = controller.get();
        List<Class<?>> pages = new ArrayList<>();
        // The adapter's fragment list fixes the page order; with both permissions missing all five
        // pages are present.
        for (Fragment f : intro.pagerAdapter.fragments) pages.add(f.getClass());
        assertEquals(Arrays.asList(PrivacyPolicyFragment.class, PatternFragment.class, OverlayPermissionFragment.class,
                UsageAccessFragment.class, EmailIntroFragment.class), pages);

        PatternFragment pattern = toPatternPage(intro);
        // The first drawing sets the pattern and the second confirms it. Cells 1, 2, 3 and 5 are
        // stored as the string "1235", the lock type becomes 2, and the pager moves on to index 2.
        draw(pattern.patternView, 1, 2, 3, 5);
        draw(pattern.patternView, 1, 2, 3, 5);
        AppSettings settings = RoomDb.getInstance(app).globalDao().getSettings();
        assertEquals("1235", settings.pattern);
        // 2 is the lock type that LockServiceTest uses to show the pattern overlay.
        assertEquals(2, (int) settings.primary);
        assertEquals(2, intro.viewPager.getCurrentItem());

        ((OverlayPermissionFragment) page(intro)).usageButton.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(intro).getNextStartedActivity().getAction());
        grantPermissions(app, true, false);
        // Pausing and resuming imitates the user returning from the settings screen; the intro
        // checks the permission again on resume, and idling for 600 ms lets the delayed page
        // change run.
        controller.pause().stop().restart().start().resume();
        idle(600);
        assertEquals(3, intro.viewPager.getCurrentItem());

        ((UsageAccessFragment) page(intro)).usageButton.performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(intro).getNextStartedActivity().getAction());
        grantPermissions(app, true, true);
        controller.pause().stop().restart().start().resume();
        idle(600);
        assertEquals(4, intro.viewPager.getCurrentItem());

        ((EmailIntroFragment) page(intro)).finishButton.performClick();
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Finishing the intro starts both the main screen and the lock service, then finishes the
        // activity.
        assertEquals(AppLockLiteService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void mismatchedOrOneDotPatternIsRefused() {
        grantPermissions(app, true, true);
        IntroActivity intro = open(app, false).get();
        PatternFragment pattern = toPatternPage(intro);
        // The second drawing differs from the first, so confirmation fails and the title shows the
        // mismatch text.
        draw(pattern.patternView, 1, 2, 3);
        draw(pattern.patternView, 1, 5, 9);
        assertEquals(app.getString(R.string.pattern_does_not_match), pattern.titleView.getText().toString());
        // Lets the looper run for a second before the next drawing.
        idle(1000);
        // A single cell is refused before any comparison: the stage is reset to NON and the stored
        // pattern keeps its default "-1".
        draw(pattern.patternView, 5);
        assertEquals(app.getString(R.string.connect_two_dots), pattern.titleView.getText().toString());
        assertEquals(PatternFragment.PatternStage.NON, pattern.stage);
        assertEquals("-1", RoomDb.getInstance(app).globalDao().getSettings().pattern);
        assertEquals(1, intro.viewPager.getCurrentItem());
    }

    @Test
    public void invalidEmailIsRefused() {
        grantPermissions(app, true, true);
        IntroActivity intro = open(app, false).get();
        // With both permissions granted, the two permission pages are left out, so index 2 is the
        // email page, not the overlay page as in the full run.
        intro.viewPager.setCurrentItem(2);
        EmailIntroFragment email = (EmailIntroFragment) page(intro);
        email.emailEdit.setText("no-at-sign.example");
        email.finishButton.performClick();
        assertNotNull(email.emailEdit.getError());
        // Without an "@" the address is rejected with a field error, nothing is saved and the
        // intro stays open.
        assertEquals(null, RoomDb.getInstance(app).globalDao().getSettings().userEmail);
        assertTrue(!intro.isFinishing());
    }
}
