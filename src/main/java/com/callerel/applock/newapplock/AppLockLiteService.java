/*
 * Runs as a foreground service that watches which app is in front and passes each change to a
 * fingerprint lock overlay. onCreate shows a notification, starts a background HandlerThread and
 * posts one poller to it. It uses usage-stats events on API 21+ when the usage access settings
 * screen resolves, running-process state when it does not, and the running-tasks list below API
 * 21. The poller reposts itself every pollIntervalMs and writes the shared currentPackage and
 * currentActivity fields. On a change it posts foregroundChangeTask to the main thread, which
 * hands both fields to the overlay. onDestroy tears down the overlay, its receivers and its ad,
 * then both handlers and the thread.
 */
package com.callerel.applock.newapplock;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import app.support.Utils;

import app.lock.overlay.BannerAdController;
import app.lock.overlay.FingerprintLockOverlay;

import com.callerel.applock.R;
import com.callerel.applock.activities.FingerprintActivity;
import com.callerel.applock.room.RoomDb;
import com.callerel.applock.services.ForegroundService;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.List;

public class AppLockLiteService extends Service {

    public PackageManager packageManager;
    /**
     * Set in onCreate, so it is null before then; onConfigurationChanged and onDestroy check for
     * that.
     */
    public FingerprintLockOverlay helper;

    public AppLockLiteService() {
    }

    /**
     * Starts only when both permission checks pass and idIsOn is above zero, and returns whether a
     * start was requested. On O and later, onCreate must then call startForeground.
     */
    public static boolean startServiceIfPermitted(Context context) {
        if(Utils.canDrawOverlays(context) && Utils.hasUsageAccess(context)){
            int idIsOn = RoomDb.getInstance(context).globalDao().getIdIsOn();
            if (idIsOn > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, AppLockLiteService.class));
                } else {
                    context.startService(new Intent(context, AppLockLiteService.class));
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so any bindService call ends here and throws. The service is
        // driven only through start calls.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (helper != null) {
            // this is called when device orientation is changed
            // set the view to current orientation
            helper.applyOrientation(newConfig.orientation);
        }
    }

    /**
     * onStartCommand runs on every start request but onCreate runs once per instance, so repeated
     * starts from startServiceIfPermitted do not add a second poller.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY; // run until explicitly stopped.
    }


    public void onCreate() {
        super.onCreate();
        if(Build.VERSION.SDK_INT >= 24){
            if(Build.VERSION.SDK_INT >= 26) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Creating a channel with an id that already exists does not make a duplicate
                // channel, so running this on every create is fine.
                NotificationChannel notificationChannel = new NotificationChannel("com.callerel.applockLockedApps", "AppLock", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
                Notification notification = new Notification.Builder(getApplicationContext(), "com.callerel.applockLockedApps")
                        .setContentIntent(null)
                        .setSubText(getString(R.string.protecting_your_apps))
                        .setSmallIcon(R.drawable.v_lock_state)
                        .build();
                // Id 1929 is also used by startForegroundCompat, so every path shows the
                // notification under the same id.
                startForeground(1929,notification);
            }else{
                // API 24 and 25 have no notification channels, so they use the compat
                // notification.
                startForegroundCompat();
            }
        }else {
            startForegroundCompat();
        try {
            // startService returns null when the service cannot be found. That case becomes an
            // exception, which is logged to Crashlytics rather than ending onCreate.
            if (startService(new Intent(AppLockLiteService.this,
                    ForegroundService.class)) == null)
                throw new RuntimeException("Couldn't find " + ForegroundService.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        }

        detectorThread = new HandlerThread("DetectorThread");
        detectorThread.start();
        // All polling runs on this background looper. mainHandler, created next while onCreate is
        // on the main thread, is bound to the main looper, where the overlay calls run.
        detectorHandler = new Handler(detectorThread.getLooper());
        mainHandler = new Handler();

        helper = new FingerprintLockOverlay(getApplicationContext());

        packageManager = getPackageManager();

        // TaskPollingThread extends Thread but is only posted as a Runnable, so it runs on the
        // detector thread and is never started as a thread of its own.
        if (Build.VERSION.SDK_INT >= 21) {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // Usage events are polled only when an activity handles the usage access settings
            // action. Otherwise process polling is used, and that fallback is reported to
            // Crashlytics.
            if (intent.resolveActivity(packageManager) != null) detectorHandler.post(new UsageStatsPollingTask());
            else {
                Crashlytics.logException(new Exception("DetectorLG running"));
                detectorHandler.post(new ProcessPollingTask());
            }
        } else detectorHandler.post(new TaskPollingThread());
    }

    public Handler detectorHandler;
    public HandlerThread detectorThread;
    /**
     * Both fields are written by the active poller on the detector thread and read on the main
     * thread. They start empty so the string comparisons never see null.
     */
    public String currentPackage = "";
    public String currentActivity = "";
    /**
     * Each poller reposts only after it finishes, so at 100 ms it runs a little under ten times a
     * second.
     */
    public int pollIntervalMs = 100; // how fast should the app check for closed apps ?

    public class UsageStatsPollingTask implements Runnable {


        public UsageStatsManager usageStatsManager;

        public String eventPackage = "";
        /**
         * eventPackage keeps the last accepted foreground package across polls, and
         * lastEventPackage holds the one last reported. A poll whose window has no new foreground
         * event therefore reports nothing.
         */
        public String lastEventPackage = "";

        public long eventTime;

        public UsageStatsPollingTask() {
            usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        }

        /**
         * Scans events from 5 s before to 5 s after now. The last MOVE_TO_FOREGROUND wins because
         * later events overwrite the fields. FingerprintActivity is skipped, so the lock screen
         * never counts as a new foreground app; an ad activity of this app clears the state.
         */
        public void run() {
            // One Event object is reused for every getNextEvent call, so its fields must be read
            // before the next call overwrites them.
            UsageEvents.Event event = new UsageEvents.Event();

            eventTime = System.currentTimeMillis();

            // At a now of 100000 ms this reads events from 95000 to 105000. Recent events show up
            // again on many later polls, which is why a change is found by comparing with
            // lastEventPackage rather than by seeing an event.
            UsageEvents usageEvents = usageStatsManager.queryEvents(eventTime - 5000, eventTime + 5000);

            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);

                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                   boolean ownAdActivity = event.getClassName().contains("facebook") && event.getPackageName().equalsIgnoreCase(getPackageName());
                   if(!event.getClassName().equalsIgnoreCase(FingerprintActivity.class.getCanonicalName()) && !ownAdActivity){
                        eventPackage = event.getPackageName();
                        currentActivity = event.getClassName();
                    }else if(ownAdActivity){
                       eventPackage = "";
                       currentActivity = "";
                       currentPackage="";
                   }
                }
            }

            if (!lastEventPackage.equalsIgnoreCase(eventPackage)) {
                // When the latest activity is OpaActivity, lastEventPackage is left as it is, so
                // the change can still be reported on a later poll once the activity differs.
                if(!eventPackage.isEmpty() && !currentActivity.equalsIgnoreCase("com.google.android.apps.gsa.staticplugins.opa.OpaActivity") ) {
                    lastEventPackage = eventPackage;
                    currentPackage = eventPackage;
                    // run the foreground change task on main thread
                        mainHandler.post(foregroundChangeTask);
                }
            }
            // Reposting at the end means polls never overlap, because the next run is queued only
            // after this one returns.
            detectorHandler.postDelayed(this, pollIntervalMs);
        }
    }

    public class TaskPollingThread extends Thread {

        public ActivityManager activityManager;
        public String lastPackage = "";
        public String topPackage = "";

        public TaskPollingThread() {
            activityManager = (ActivityManager) getBaseContext().getSystemService(ACTIVITY_SERVICE);
        }

        @Override
        public void run() {

            try {
                // Any failure here, such as get(0) on an empty list, is swallowed. The previous
                // topPackage and currentActivity are then kept, and no change is reported for that
                // poll.
                topPackage = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
                currentActivity = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
            } catch (Exception ignored) {
            }

            if (!lastPackage.equalsIgnoreCase(topPackage)) {
                if(!currentActivity.equalsIgnoreCase("com.google.android.apps.gsa.staticplugins.opa.OpaActivity")) {
                    lastPackage = topPackage;
                    currentPackage = lastPackage;
                    // run the foreground change task on main thread
                        mainHandler.post(foregroundChangeTask);
                }
            }
            detectorHandler.postDelayed(this, pollIntervalMs);
        }
    }

    // ProcessPollingTask — checks running foreground process
    public class ProcessPollingTask implements Runnable {

        public ActivityManager activityManager;
        public String lastForegroundPackage = "";
        public String foregroundPackage = "";

        public ProcessPollingTask() {
            activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        }

        @Override
        public void run() {
            ActivityManager.RunningAppProcessInfo foregroundProcess = null;

            Field processStateField = null;

            try {
                // The field is looked up on every poll. If the lookup fails, processStateField
                // stays null.
                processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            } catch (Exception ignored) {
            }

            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    // Only processes with foreground importance and an importanceReasonCode of 0
                    // go on to the process state check.
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.importanceReasonCode == 0) {
                        Integer processState = null;

                        try {
                            // With a null field this throws, the exception is swallowed and
                            // processState stays null, so the process is skipped.
                            processState = processStateField.getInt(process);
                        } catch (Exception ignored) {
                        }

                        if (processState != null) {
                            // 2 is the hidden process state of the top activity
                            if (processState == 2) {
                                foregroundProcess = process;
                                break;
                            }
                        }
                    }
                }
            }

            if (foregroundProcess != null) {
                // Only the first package of the chosen process is used.
                foregroundPackage = foregroundProcess.pkgList[0];
            } else {
                // Unlike the other two pollers, this one reports the empty value as a change when
                // no process qualifies.
                foregroundPackage = "";
            }

            if (!lastForegroundPackage.equalsIgnoreCase(foregroundPackage)) {
                lastForegroundPackage = foregroundPackage;
                currentPackage = lastForegroundPackage;
                // run the foreground change task on main thread
                    mainHandler.post(foregroundChangeTask);
            }

            detectorHandler.postDelayed(this, pollIntervalMs);
        }
    }

    public Handler mainHandler;
    /**
     * The shared fields are read when this runs on the main thread, not when it was posted. If a
     * poller updated them in between, the overlay gets the newer values.
     */
    public Runnable foregroundChangeTask = new Runnable() {
        @Override
        public void run() {
            // if user tapped on recent apps
            if (currentActivity.startsWith("com.android.systemui.recents.") ||
                    currentActivity.startsWith("com.android.systemui.recent.") ||
                    currentActivity.startsWith("com.android.quickstep.RecentsActivity")) {
                // The overlay receives this fixed string instead of the package that owns the
                // recents screen.
                currentPackage = "com.callerel.applocker.RecentsActivity.PKG";
            }
            helper.onPackageUnlocked(currentPackage, currentActivity);
        }
    };

    /**
     * Used below API 26, where no channel exists. It builds the notification from the custom
     * notification layout with NotificationCompat.
     */
    public final void startForegroundCompat() {
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContent(contentView);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle("AppLocker");
        builder.setContentText("Working!");

        startForeground(1929, builder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (helper != null) {
            // Pending fingerprint work is removed before its looper and thread are quit, so none
            // of it runs during teardown.
            helper.fingerprintHandler.removeCallbacksAndMessages(null);
            helper.fingerprintHandler.getLooper().quit();
            helper.fingerprintThread.quit();
            Log.d("AppLockBaseHelper", "********destroy********");
            helper.hideOverlay();
            try {
                // Each unregister has its own try, so a receiver that was never registered does
                // not stop the other one from being removed.
                helper.context.unregisterReceiver(helper.screenReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                helper.context.unregisterReceiver(helper.installReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BannerAdController adController = helper.adBanner;
            if (adController != null) {
                Handler adHandler = adController.handler;
                if (adHandler != null) {
                    adHandler.removeCallbacksAndMessages(null);
                }
                AdView adView = adController.adView;
                if (adView != null) {
                    // The ad view is paused and then destroyed. The controller's ad view and
                    // handler are then set to null so nothing keeps the destroyed view.
                    adView.pause();
                    adController.adView.destroy();
                }
                adController.adView = null;
                adController.handler = null;
            }
        }

        // Removing callbacks stops the self-reposting polls and a queued foreground change.
        // Quitting the looper then ends the detector thread.
        detectorHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        detectorHandler.getLooper().quit();
        detectorThread.quit();
        // Passing true also removes the notification with id 1929.
        stopForeground(true);
    }

}
