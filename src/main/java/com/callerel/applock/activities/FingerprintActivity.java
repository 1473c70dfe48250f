/*
 * Shows a fingerprint prompt that starts authentication on create and again on each new intent. It
 * reports the outcome through an app-wide broadcast with a boolean authentication extra and
 * finishes on success. A local broadcast with the close action also finishes it. The public static
 * isActive flag is shared across the process: it is set when an instance is created or reused, and
 * cleared only when one is finishing.
 */
package com.callerel.applock.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.fingerprint.api.AuthCallback;
import app.fingerprint.api.FingerprintAuth;
import app.fingerprint.api.FingerprintErrorCode;

public class FingerprintActivity extends Activity implements AuthCallback {

    public static boolean isActive;
    public static int fingerprintState;

    public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("com.callerel.applock_ACTION_CLOSE")){
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FingerprintAuth.authenticate((AuthCallback) this);

        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager in
        // this process can close the activity; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, new IntentFilter("com.callerel.applock_ACTION_CLOSE"));

        isActive = true;
    }

    /**
     * Left empty without calling super, so no instance state is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super finishes the activity, the home screen is launched in a new task so Back
        // ends at the launcher; a failure to start it is only logged.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(startMain);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver, the pending authentication and the flag are cleared only on a real finish,
        // not on a destroy that is not finishing.
        if(isFinishing()){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
            FingerprintAuth.cancelAuthentication();
            isActive = false;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A reused instance sets the flag again and starts a new authentication.
        isActive = true;
        FingerprintAuth.authenticate((AuthCallback) this);
    }

    @Override
    public void onSuccess(int fingerprintId) {
        // Sent with sendBroadcast rather than the local manager, so any receiver registered for
        // this action can get it; the activity then finishes.
        Intent intent = new Intent("com.callerel.applock_ACTION_JUGGARI_FINGERPRINT_AUTHENTICATION");
        intent.putExtra("authentication",true);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void onError(FingerprintErrorCode failureReason, boolean fatal, CharSequence message, int tag, int code) {
        // Only a failed match is reported, with authentication false, and the activity stays open;
        // other error codes send nothing, whether fatal or not.
        if (failureReason == FingerprintErrorCode.AUTHENTICATION_FAILED) {
            Intent intent = new Intent("com.callerel.applock_ACTION_JUGGARI_FINGERPRINT_AUTHENTICATION");
            intent.putExtra("authentication",false);
            sendBroadcast(intent);
        }
    }
}
