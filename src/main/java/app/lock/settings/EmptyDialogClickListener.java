/*
 * Dialog button listener whose onClick takes no action; the fragment passed to its constructor is
 * not stored.
 */
package app.lock.settings;

import android.content.DialogInterface;

public class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    public EmptyDialogClickListener(SettingsFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
