package com.callerel.applock.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import b.s.a.a_2;

import app.fingerprint.api.b_2;
import app.fingerprint.api.c_2;

public class FingerprintActivity extends Activity implements b_2 {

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

        c_2.a((b_2) this);

        a_2.a(this).a(closeReceiver, new IntentFilter("com.callerel.applock_ACTION_CLOSE"));

        isActive = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
        if(isFinishing()){
            a_2.a(this).a(closeReceiver);
            c_2.a();
            isActive = false;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        isActive = true;
        c_2.a((b_2) this);
    }

    @Override
    public void a(int fingerprintId) {
        Intent intent = new Intent("com.callerel.applock_ACTION_JUGGARI_FINGERPRINT_AUTHENTICATION");
        intent.putExtra("authentication",true);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void a(c.e.a.b.a.a_2 failureReason, boolean fatal, CharSequence message, int tag, int code) {
        if (failureReason == c.e.a.b.a.a_2.AUTHENTICATION_FAILED) {
            Intent intent = new Intent("com.callerel.applock_ACTION_JUGGARI_FINGERPRINT_AUTHENTICATION");
            intent.putExtra("authentication",false);
            sendBroadcast(intent);
        }
    }
}
