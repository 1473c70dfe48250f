package com.callerel.applock.receivers;

/**
 * Device admin component that the prevent-uninstall setting activates and removes.
 */
public class DeviceAdminReceiver extends android.app.admin.DeviceAdminReceiver {
}
