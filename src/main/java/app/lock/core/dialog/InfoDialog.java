package app.lock.core.dialog;

import android.content.Context;

import app.recovery.SweetAlertDialog;

/**
 * The information dialog of the lock settings: title, body, icon, cancel and confirm texts and
 * an ActionListener, as in SweetAlertDialog.
 */
public class InfoDialog extends SweetAlertDialog {

    public InfoDialog(Context context) {
        super(context);
    }
}
