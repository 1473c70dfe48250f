/*
 * Builds a notification from the app's custom layout, promotes the service to the foreground with
 * it on creation, then asks for its own stop right away. When the service is destroyed, the
 * notification is removed.
 */
package com.callerel.applock.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.callerel.applock.R;

public class ForegroundService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this);
        notification.setContent(remoteViews);
        notification.setSmallIcon(R.drawable.ic_notification);
        notification.setContentTitle("AppLocker");
        notification.setContentText("Working!");

        // Android rejects a notification id of zero here.
        startForeground(1929, notification.build());
        // Requesting a stop leads the system to call onDestroy.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification.
        stopForeground(true);
    }
}
