/*
 * A Runnable that only sets the activity's flagEnabled to true, so the flag is raised whenever the
 * scheduler runs it.
 */
package app.ui.listeners;

import com.callerel.applock.activities.MainActivity;

public class FlagEnableRunnable implements Runnable {

    public final MainActivity activity;

    public FlagEnableRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.flagEnabled = true;
    }
}
