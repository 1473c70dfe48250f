/*
 * Handles the remove button of the settings email dialog. It clears the stored user email on the
 * fragment's settings and saves them, then puts the enter-email prompt back in the email row and
 * closes the dialog it was created with.
 */
package app.lock.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.callerel.applock.R;

public class RemoveEmailClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;
    public final AlertDialog dialog;
    public RemoveEmailClickListener(SettingsFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.settings.userEmail = null;
        fragment.saveSettings();
        fragment.emailDescText.setText(fragment.getString(R.string.enter_email_to_recover_passwords));
        this.dialog.dismiss();
    }
}
