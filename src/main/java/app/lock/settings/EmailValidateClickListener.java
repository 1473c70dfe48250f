/*
 * Handles the confirm click of an email entry dialog. It trims the input and checks it against a
 * case-insensitive pattern. Invalid input sets an error on the field and leaves the dialog open.
 * Valid input is written to the fragment's settings and saved, uploaded when a context exists and
 * the device is online, shown in the fragment's description text, and then the dialog is
 * dismissed.
 */
package app.lock.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.support.Utils;

import com.callerel.applock.R;

import java.util.regex.Pattern;

public class EmailValidateClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final EditText emailInput;
    public final AlertDialog dialog;

    public EmailValidateClickListener(SettingsFragment fragment, EditText emailInput, AlertDialog dialog) {
        this.fragment = fragment;
        this.emailInput = emailInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

        String email = emailInput.getText().toString().trim();
        boolean emailIsInvalid = emailInput.getText().toString().isEmpty() || !Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE).matcher(email).matches();
        if (emailIsInvalid) {
            emailInput.setError(fragment.getString(R.string.email_is_not_valid));
        } else {
            fragment.settings.userEmail = email;
            fragment.saveSettings();
            if (fragment.getContext() != null && Utils.isOnline(fragment.getContext()))
                Utils.uploadEmail(email);
            fragment.emailDescText.setText(email);
            dialog.dismiss();
        }
    }
}
