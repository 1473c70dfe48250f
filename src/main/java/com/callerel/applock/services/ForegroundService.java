package com.callerel.applock.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import b.i.d.g_2;

import com.callerel.applock.R;

public class ForegroundService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification);
        g_2 notification = new g_2(this);
        notification.a(remoteViews);
        notification.N.icon = R.drawable.ic_notification;
        notification.b("AppLocker");
        notification.a("Working!");

        // The service promotes itself to the foreground with this notification and then stops at
        // once; onDestroy removes the notification again.
        startForeground(1929, notification.a());
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }
}
