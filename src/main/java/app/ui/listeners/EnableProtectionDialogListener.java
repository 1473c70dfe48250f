/*
 * Each button callback acts on the dialog, activity and intent fixed at construction.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import app.recovery.SweetAlertDialog;

import com.callerel.applock.R;
import com.crashlytics.android.Crashlytics;

/**
 * Dismisses the dialog and, on confirm, starts the given intent; shows a message
 * if the intent cannot be started.
 */
public final class EnableProtectionDialogListener implements SweetAlertDialog.ActionListener
{
    public final SweetAlertDialog dialog;
    public final Activity activity;
    public final Intent intent;

    public EnableProtectionDialogListener(SweetAlertDialog dialog, Activity activity, Intent intent) {
        this.dialog = dialog;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onCancel()
    {
        // Cancel only closes the dialog; nothing is launched.
        dialog.dismiss();
    }

    @Override
    public void onConfirm()
    {
        // The dialog is dismissed before launching, so it is closed on both the success and the
        // failure path.
        dialog.dismiss();
        try
        {
            activity.startActivity(intent);
            // Reached only when startActivity does not throw.
            Toast.makeText(activity, activity.getString(R.string.find_applock_lite_enable), Toast.LENGTH_LONG).show();
        }
        catch (Exception e)
        {
            // Any Exception lands here, such as ActivityNotFoundException when nothing handles the
            // intent; the text joins two strings with a space.
            Toast.makeText(activity, activity.getString(R.string.app_name) + " " + activity.getString(R.string.requires_enabled_protected), Toast.LENGTH_LONG).show();
            // Recorded as a non-fatal report; the app keeps running.
            Crashlytics.logException(e);
        }
    }
}
