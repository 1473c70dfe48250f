/*
 * Static helpers shared by the Robolectric tests. Two JUnit rules set the static RoomDb.instance
 * to null before a test and close it afterwards. One of them also makes Room's task executor run
 * all work inline on the test thread. Other helpers set the overlay and usage-stats permission
 * state through the shadows, register a usage-access settings activity that resolves, and idle the
 * main looper. The mailer helpers set the applock.mailer.host system property to the running
 * MailerServer's base URL and clear it again. drawPattern turns a list of cells into one touch
 * gesture on a MaterialLockView.
 */
package com.callerel.applock;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import com.callerel.applock.room.RoomDb;
import com.callerel.applock.views.MaterialLockView;

import java.time.Duration;

import mailer.MailerServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.shadows.ShadowSettings;

/** Setup shared by the Robolectric tests: database, permissions, main looper and the mailer stand-in. */
public final class TestHost {
    private TestHost() {
    }

    /** A rule that forgets the database instance before each test and closes the database after it. */
    public static TestRule freshDatabaseRule() {
        return new ExternalResource() {
            @Override protected void before() {
                // The instance is cleared before the test, not only after it, so a database left
                // over by an earlier test without this rule is not reused. That old instance is
                // dropped without being closed.
                RoomDb.instance = null;
            }

            @Override protected void after() {
                closeDatabase();
            }
        };
    }

    /**
     * A rule like freshDatabaseRule that also runs Room's queries and LiveData updates on the calling thread during the
     * test, so each write is seen at once, and restores Room's own executor afterwards.
     */
    public static TestRule freshDatabaseOnCallingThreadRule() {
        return new ExternalResource() {
            @Override protected void before() {
                RoomDb.instance = null;
                // Running disk IO and postToMainThread inline, with isMainThread true, makes
                // Room's background work and LiveData's posted values happen on the test thread.
                // LiveData's main-thread assertions then also pass.
                ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
                    @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
                    @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
                    @Override public boolean isMainThread() { return true; }
                });
            }

            @Override protected void after() {
                // setDelegate(null) puts ArchTaskExecutor back on its default executor. This
                // happens before the database is closed, so later tests get real threading again.
                ArchTaskExecutor.getInstance().setDelegate(null);
                closeDatabase();
            }
        };
    }

    /** Closes the database if one was opened and forgets the instance. */
    public static void closeDatabase() {
        // Can be called more than once: a second call finds null and only resets the field again.
        if (RoomDb.instance != null) RoomDb.instance.close();
        RoomDb.instance = null;
    }

    /** Grants or refuses the overlay permission and usage access as the system would report them. */
    public static void grantPermissions(Context context, boolean overlay, boolean usageAccess) {
        // This is static shadow state, so it applies to every Context, not just the one passed in.
        ShadowSettings.setCanDrawOverlays(overlay);
        // Usage access is the GET_USAGE_STATS app op for this process's uid and package. A refusal
        // is reported as MODE_IGNORED.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName(), usageAccess ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** Makes the usage-access settings screen resolve, as it does on a device that has one. */
    public static void registerUsageAccessSettings(Context context) {
        // Without a ResolveInfo, Robolectric's package manager resolves no activity for
        // ACTION_USAGE_ACCESS_SETTINGS, so the settings screen would look absent.
        ResolveInfo usageSettings = new ResolveInfo();
        usageSettings.activityInfo = new ActivityInfo();
        usageSettings.activityInfo.name = "UsageAccessSettings";
        usageSettings.activityInfo.applicationInfo = new ApplicationInfo();
        usageSettings.activityInfo.packageName = usageSettings.activityInfo.applicationInfo.packageName = "com.android.settings";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), usageSettings);
    }

    /** Runs the main looper's tasks due within the given time, advancing the clock. */
    public static void idleMainLooperFor(Duration duration) {
        // idleFor moves the shadow clock forward by the whole duration. It runs every main-looper
        // task that falls due within that time, including delayed runnables.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Starts the mailer stand-in and points the app's mail requests at it. */
    public static MailerServer startMailer() {
        MailerServer mailer = MailerServer.start();
        // Set only after start, so the property always holds a running server's base URL.
        System.setProperty("applock.mailer.host", mailer.baseUrl());
        return mailer;
    }

    /** Stops the mailer stand-in and clears the app's mailer address. */
    public static void stopMailer(MailerServer mailer) {
        // Cleared before stopping, so the property never names a server that has already stopped.
        System.clearProperty("applock.mailer.host");
        mailer.stop();
    }

    /** Draws the 1-based cells on the pattern view with one touch gesture, laying the view out first if it has no size. */
    public static void drawPattern(MaterialLockView view, int... cells) {
        // A view that has not been laid out has width 0. It is measured and laid out at an exact
        // 600x600 so that centerX and centerY work from a real size. Views that already have a
        // size keep it.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 600, 600);
        }
        // The whole gesture shares one downTime, and each event comes 10 ms after the previous
        // one.
        long t = SystemClock.uptimeMillis();
        // The loop runs cells.length + 1 times: DOWN on the first cell, MOVE on each later cell,
        // then UP on the last cell again. For cells 2, 5, 8 this sends DOWN(2), MOVE(5), MOVE(8),
        // UP(8). With one cell it sends only DOWN and UP on that cell. With no cells, cells[-1]
        // throws.
        for (int i = 0; i <= cells.length; i++) {
            // Cells are 1-based and row-major in a 3x3 grid. Cell 8 becomes index 7, which gives
            // column 7 % 3 = 1 and row 7 / 3 = 2.
            int cell = cells[Math.min(i, cells.length - 1)] - 1;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, action, view.centerX(cell % 3), view.centerY(cell / 3), 0);
            view.dispatchTouchEvent(event);
            // Each obtained event is recycled after dispatch, which returns it to MotionEvent's
            // pool.
            event.recycle();
        }
    }
}
