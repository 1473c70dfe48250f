/*
 * Handles dismissal of the recovery dialog with the same steps as DialogCloseClickListener:
 * dismiss the holder's dialog, hide its progress bar and clear its context. Closing by either path
 * leaves the holder in the same state.
 */
package app.recovery;

import android.content.DialogInterface;
import android.view.View;

public class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final RecoveryDialogHolder holder;

    public DialogDismissListener(RecoveryDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (holder.dialog != null)
            holder.dialog.dismiss();

        if (holder.progressBar != null) {
            holder.progressBar.setVisibility(View.INVISIBLE);
        }

        holder.context = null;
    }
}
