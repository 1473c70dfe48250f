/*
 * A dialog button listener that does nothing when clicked; its constructor does not keep the
 * holder it is given.
 */
package app.recovery;

import android.content.DialogInterface;

public class DialogNoopOkListener implements DialogInterface.OnClickListener {

    public DialogNoopOkListener(RecoveryDialogHolder recoveryDialogHolder) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
