/*
 * Dialog button listener that dismisses the AlertDialog given to its constructor whatever button
 * index is pressed; the fragment argument is not stored.
 */
package app.lock.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogClickListener(SettingsFragment fragment, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
