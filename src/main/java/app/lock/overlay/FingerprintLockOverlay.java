package app.lock.overlay;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.support.Utils;

import com.callerel.applock.activities.FingerprintActivity;

/**
 * Lock overlay that also launches the fingerprint activity for locked apps.
 */
public class FingerprintLockOverlay extends LockOverlay {
    public HandlerThread fingerprintThread;
    public Handler fingerprintHandler;

    public FingerprintLockOverlay(Context context) {
        super(context);
        // The thread must be started before getLooper() is called, otherwise the handler cannot be
        // built on it.
        fingerprintThread = new HandlerThread("FPThread");
        fingerprintThread.start();
        fingerprintHandler = new Handler(fingerprintThread.getLooper());
        IntentFilter screenFilter = new IntentFilter();
        // Highest priority, so this receiver is offered ordered broadcasts before lower-priority
        // receivers.
        screenFilter.setPriority(Integer.MAX_VALUE);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenFilter.addAction("com.callerel.applock_ACTION_LOCKED_APPS_CHANGED");
        screenFilter.addAction("com.callerel.applock_ACTION_GLOBAL_INFO_CHANGED");
        screenFilter.addAction("com.callerel.applock_ACTION_JUGGARI_FINGERPRINT_AUTHENTICATION");
        // A failed registration is only printed, and construction continues without the receiver.
        try {
            this.context.registerReceiver(screenReceiver, screenFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPackageUnlocked(String packageName, String unlockedClass) {
        // From API 26, while the overlay is showing, a settings screen whose class name contains
        // "overlay" sends the user home when Utils.canDrawOverlays(context) holds. It is not treated as a locked
        // app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && showing &&
                packageName.contains("settings") && unlockedClass.toLowerCase().contains("overlay")) {
            // overlay permission screen opened in the settings while the overlay is showing
            try {
                if (Utils.canDrawOverlays(context)) {
                    context.startActivity(homeIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The foreground package did not change (case-insensitive), so no state is touched.
            if (currentPackage.equalsIgnoreCase(packageName)) {
                // nothing to do
                return;
            }
            // Cleared first, so every path below either sets the new package or leaves the field
            // empty.
            currentPackage = "";

            if (!showing && lockedApps.containsKey(packageName)) {
                // Stored unlock times are only honored when timeout is nonzero. An unlock
                // time still in the future keeps the app open without the overlay.
                if (settings.timeout != 0) {
                    // make sure this app is really unlocked
                    Long timeout = unlockTimes.get(packageName);
                    if (timeout != null && timeout > System.currentTimeMillis()) {
                        // the app is already unlocked
                        currentPackage = packageName;
                        return;
                    }
                }
                // Fingerprint launches are queued only when useFingerprint is above 0, and never for the
                // recents pseudo-package.
                if ((settings.useFingerprint > 0) && (!packageName.equalsIgnoreCase("com.callerel.applocker.RecentsActivity.PKG"))) {
                    // launch fingerprint
                    fingerprintHandler.post(fingerprintLaunchTask);
                }
                // The recents pseudo-package uses this app's own icon and the fixed gradientColors
                // instead of colors looked up for the package.
                if (packageName.equalsIgnoreCase("com.callerel.applocker.RecentsActivity.PKG")) {
                    colorPair = gradientColors;
                    updateLayout(true);
                    loadAppIcon(context.getPackageName());
                } else {
                    colorPair = lockManager.loadAppIcon(packageName);
                    updateLayout(false);
                    loadAppIcon(packageName);
                }
                applyGradient(colorPair);


                // Recorded before addView, so a repeated event for the same package returns early;
                // it is cleared again if adding the view fails.
                currentPackage = packageName;
                // only add overlay when necessary!
                try {
                    // Below API 26 the view is always added; from 26 it is added only when
                    // Utils.canDrawOverlays(context) holds. If addView throws, showing keeps its previous false
                    // value and the next event for the package tries again.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Utils.canDrawOverlays(context)) {
                        // the overlay permission is available, show the overlay!
                        windowManager.addView(rootView, windowParams);
                        showing = true;
                    } else {
                        // the overlay permission is missing, do NOT add the overlay to the view!
                        showing = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    currentPackage = "";
                }
                // When isPro is below 1, adLoaded is cleared and loadTask is posted for
                // every show. Otherwise the banner is only marked loaded.
                if (settings.isPro < 1) {
                    adBanner.adLoaded = false;
                    Handler bannerHandler = adBanner.handler;
                    if (bannerHandler != null) {
                        bannerHandler.post(adBanner.resumeRunnable);
                    }
                } else if (!adBanner.adLoaded) {
                    adBanner.adLoaded = true;
                }
            } else if (showing && !lockedApps.containsKey(packageName)) {
                currentPackage = "";
                hideOverlay();

            } else if (showing && lockedApps.containsKey(packageName)) {
                //The app changed while overlay is showing!
                patternView.reset();
                resetInput();
                if (packageName.equalsIgnoreCase("com.callerel.applocker.RecentsActivity.PKG")) {
                    updateLayout(true);
                    colorPair = gradientColors;
                    loadAppIcon(context.getPackageName());
                } else {
                    updateLayout(false);
                    colorPair = lockManager.loadAppIcon(packageName);
                    loadAppIcon(packageName);

                    // isActive is cleared before posting; otherwise the launch task would skip the
                    // launch for the new app.
                    if (settings.useFingerprint > 0) {
                        FingerprintActivity.isActive = false;
                        fingerprintHandler.post(fingerprintLaunchTask);
                    }
                }

                applyGradient(colorPair);
                currentPackage = packageName;
            }
        }

    }

    /**
     * Starts the fingerprint activity again every 300 ms until it reports isActive or
     * fingerprintState reaches 8. Starting from 0 that is at most eight launches, and either way
     * the counter is set back to 0 for the next run.
     */
    public Runnable fingerprintLaunchTask = new Runnable() {
        @Override
        public void run() {
            if (FingerprintActivity.isActive || (FingerprintActivity.fingerprintState >= 8)) {
                // the fingerprint activity is already active, or it was launched too many times
                FingerprintActivity.fingerprintState = 0;
            } else {
                FingerprintActivity.fingerprintState++;
                Intent intent = new Intent(context, FingerprintActivity.class);
                // NEW_TASK is needed when starting an activity from a context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                fingerprintHandler.postDelayed(this, 300);
            }
        }
    };

    @Override
    public void hideOverlay() {
        // Pending launches are removed first, so no fingerprint activity starts after the overlay
        // is gone.
        fingerprintHandler.removeCallbacksAndMessages(null);
        super.hideOverlay();
        // The close broadcast goes out only after the overlay has been hidden.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.callerel.applock_ACTION_CLOSE"));
    }
}
