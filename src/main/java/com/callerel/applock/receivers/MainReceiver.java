/*
 * Reacts to three system broadcasts. After the app's own package is replaced or the device
 * finishes booting, it asks AppLockLiteService to start. When a package is fully removed, it first
 * confirms through PackageManager that the package is gone. It then deletes that package's row
 * through the Room database's app DAO and broadcasts a locked-apps-changed action.
 */
package com.callerel.applock.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.callerel.applock.newapplock.AppLockLiteService;
import com.callerel.applock.room.RoomDb;

public class MainReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            Log.d("wow", " =" + intent.getAction());
            String action = intent.getAction();
            if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
                AppLockLiteService.startServiceIfPermitted(context);
            } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                AppLockLiteService.startServiceIfPermitted(context);
            } else if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action) && intent.getData() != null){
                // For a package: URI the scheme-specific part is the bare package name, e.g.
                // package:com.example.x yields com.example.x.
                String packageName = intent.getData().getEncodedSchemeSpecificPart();
                if (packageName != null && !packageName.isEmpty()) {
                    PackageManager packageManager = context.getPackageManager();
                    boolean isInstalled = false;
                    // Only forget the lock entry if the package is really gone
                    try {
                        // getPackageInfo throws NameNotFoundException for an absent package, so
                        // isInstalled stays false only when that exception is caught.
                        packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                        isInstalled = true;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    if (!isInstalled) {
                        Log.d("wow", "deleting pkg=" + packageName);
                        // This runs on the receiver's thread, which is allowed because RoomDb is
                        // built with allowMainThreadQueries.
                        RoomDb.getInstance(context).appDao().deleteApp(packageName);
                        context.sendBroadcast(new Intent("com.callerel.applock_ACTION_LOCKED_APPS_CHANGED"));
                    }
                }
            }
        }
    }
}
