/*
 * Decides which screen the app opens on and then closes itself. onCreate reads the stored settings
 * through the Room DAO. When none exist it saves a new AppSettings, but the local settings value
 * stays null, so a first run always opens IntroActivity with ask_only_permissions false. With
 * saved settings, the overlay and usage-access checks choose between MainActivity and the
 * permissions-only intro. finish() runs on every path, so this activity is not left in the back
 * stack.
 */
package com.callerel.applock.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import app.support.Utils;

import app.lock.db.AppSettings;
import app.lock.db.LockDataSource;

import com.callerel.applock.room.RoomDb;

public class LauncherActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("LauncherActivity","onCreate");

        LockDataSource lockDao = RoomDb.getInstance(this).globalDao();
        AppSettings settings = lockDao.getSettings();

        if(settings==null) {
            Log.d("wtfa","wtf man");

            AppSettings appSettings = new AppSettings();
            lockDao.saveSettings(appSettings);
        }
        // A positive primary plus both permission checks goes straight to MainActivity. A positive
        // primary alone opens the intro in permissions-only mode.
        if (settings != null && settings.primary > 0) {
            if(Utils.canDrawOverlays(this) && Utils.hasUsageAccess(this)){
                Log.d("LauncherActivity","Start Main Activty");
                launchMainActivity(this, true);
            }else {
                Intent intent = new Intent(this, IntroActivity.class);
                intent.putExtra("ask_only_permissions", true);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, IntroActivity.class);
            intent.putExtra("ask_only_permissions", false);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("LauncherActivity","onResume");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("LauncherActivity","onNewIntent");
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with any Context, not only an Activity, because
     * Android requires that flag when starting an activity from a non-Activity context.
     */
    public static void launchMainActivity(Context context, boolean shouldLock) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("shouldLock", shouldLock);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
