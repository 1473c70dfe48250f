/*
 * Checks the foreground notification of two services: ForegroundService and AppLockLiteService's
 * startForegroundCompat. Both must go to the foreground with id 1929 and a custom content view
 * inflated from R.layout.notification. What was posted is read from the service shadows.
 * ForegroundService must also have stopped itself.
 */
package com.callerel.applock.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import com.callerel.applock.R;
import com.callerel.applock.newapplock.AppLockLiteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The compat foreground notification with the notification layout. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundNotificationTest {

    @Test
    public void foregroundServicePostsItsNotificationAndStops() {
        // Only create() is run, so both the foreground start and the stopSelf come from onCreate.
        ForegroundService service = Robolectric.buildService(ForegroundService.class).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(1929, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(R.layout.notification, notification.contentView.getLayoutId());
        // notification.icon is the small icon resource id.
        assertEquals(R.drawable.ic_notification, notification.icon);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void lockServiceCompatNotificationUsesTheSameLayoutAndId() {
        // The service is built but not created, so startForegroundCompat runs without onCreate.
        AppLockLiteService service = Robolectric.buildService(AppLockLiteService.class).get();
        service.startForegroundCompat();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(1929, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(R.layout.notification, notification.contentView.getLayoutId());
    }
}
