/*
 * Tests the app list page of MainActivity against an empty database. It registers launcher entries
 * with the shadow package manager, stores one app row as locked, then opens the activity and
 * checks the list's order and the lock toggle. The static helpers here (app, settings, open, idle,
 * fragment) are imported by the other settings and theme tests, so changing them changes those
 * tests too. open saves the settings row before it builds the activity, so any rows a test stores
 * before calling open are in place when the screen first loads.
 */
package app.lock.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.lock.db.AppDaoImpl;
import app.lock.db.AppEntity;
import app.lock.db.AppSettings;
import app.lock.overlay.LockOverlay;

import com.callerel.applock.TestHost;
import com.callerel.applock.activities.MainActivity;
import com.callerel.applock.room.RoomDb;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app list in MainActivity lists launcher apps locked first; a tap locks / unlocks an app. */
@RunWith(RobolectricTestRunner.class)
public class LockAppsTest {
    @Rule public final TestRule database = TestHost.freshDatabaseOnCallingThreadRule();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static AppSettings settings() {
        // Reads the row from the database on every call, so assertions see what the screens wrote
        // rather than a copy taken earlier.
        return RoomDb.getInstance(app()).globalDao().getSettings();
    }

    /** Saves the settings row (as the launcher does on first run) and opens MainActivity unlocked. */
    static MainActivity open(AppSettings settings) {
        RoomDb.getInstance(app()).globalDao().saveSettings(settings);
        // setup() drives the activity through create, start and resume; the idle after it lets
        // work posted during those steps run before the test looks at the views.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        TestHost.idleMainLooperFor(Duration.ofSeconds(1));
    }

    /**
     * Returns the first attached fragment of the type and throws AssertionError instead of
     * returning null, so a missing page fails at the lookup and not later.
     */
    static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment)) return type.cast(fragment);
        throw new AssertionError(type + " not shown");
    }

    static AppEntity row(String pkg) {
        // Casts to the DAO implementation to reach findApp; a null result means the package has no
        // row, which these tests read as unlocked.
        return ((AppDaoImpl) RoomDb.getInstance(app()).appDao()).findApp(pkg);
    }

    static void install(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        // The label goes into nonLocalizedLabel, and the list shows it as the item key, which the
        // test later compares with "Alpha" and "Zeta".
        info.activityInfo.nonLocalizedLabel = label;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        // Registering under a MAIN intent with the LAUNCHER category is what makes the package
        // count as a launcher app for the list.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    @Test
    public void listsLockedFirstAndTapTogglesTheLock() throws Exception {
        install("com.example.alpha", "Alpha");
        install("com.example.zeta", "Zeta");
        // Only Zeta gets a row, so it is the one locked app; the expected order, Zeta before
        // Alpha, shows that locked apps come first even though Alpha sorts first by name.
        AppEntity zeta = new AppEntity();
        zeta.packageName = "com.example.zeta";
        ((AppDaoImpl) RoomDb.getInstance(app()).appDao()).insert(zeta);

        MainActivity activity = open(new AppSettings());
        AppListFragment list = fragment(activity, AppListFragment.class);
        // The load runs on the io scheduler and delivers on the main thread.
        for (int i = 0; i < 500 && list.adapter == null; i++) {
            // The loop polls up to 500 times at 10 ms, about five seconds; if the adapter never
            // appears, the next line fails with a NullPointerException.
            Thread.sleep(10);
            idle();
        }
        assertEquals(2, list.adapter.getItemCount());
        assertEquals("Zeta", list.adapter.apps.get(0).key);
        assertEquals("Alpha", list.adapter.apps.get(1).key);
        assertEquals(View.GONE, list.shimmerLayout.getVisibility());

        // A RecyclerView binds no view holders until it is measured and laid out, and without this
        // findViewHolderForAdapterPosition would return null.
        list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.recyclerView.layout(0, 0, 480, 800);
        // Position 1 is Alpha, the unlocked app, so the first click locks it and the second
        // unlocks it.
        View alpha = list.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        alpha.performClick();
        assertNotNull(row("com.example.alpha"));
        assertNotNull(list.adapter.lockedApps.get("com.example.alpha"));
        // the running lock service is told to reload its locked apps
        assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> LockOverlay.Action_lockedAppsChanged.equals(i.getAction())));
        alpha.performClick();
        assertNull(row("com.example.alpha"));
        assertNull(list.adapter.lockedApps.get("com.example.alpha"));
        // Zeta's row surviving shows that a tap only changes the app that was tapped.
        assertNotNull(row("com.example.zeta"));
    }
}
