/*
 * Sets up crash reporting, fingerprint support and the mobile ads SDK when the app process starts.
 * On API 28 and later only the main process, whose name equals the package name, initializes ads.
 * Any other process gives WebView its own data directory suffix instead, because API 28 does not
 * let processes share one WebView data directory.
 */
package com.callerel.applock.application;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import app.fingerprint.api.FingerprintAuth;

import com.callerel.applock.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public class MyApplication  extends MultiDexApplication {

    /**
     * Matches this process's pid against the running app processes to get its name, and returns
     * null when no entry matches.
     */
    public  String getCurrentProcessName(Context context) {
        int myPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.pid == myPid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        FingerprintAuth.init(this);

        if (Build.VERSION.SDK_INT >= 28) {
            if (getCurrentProcessName(this).equals(getPackageName())) MobileAds.initialize(this, getString(R.string.admob_app_id));
            else WebView.setDataDirectorySuffix("ads_dir");
        } else MobileAds.initialize(this, getString(R.string.admob_app_id));
    }

}
