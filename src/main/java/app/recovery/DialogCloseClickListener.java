/*
 * Handles the recovery dialog's close button: dismisses the holder's dialog, hides its progress
 * bar and clears the holder's context. These are the same steps DialogDismissListener takes when
 * the dialog is dismissed.
 */
package app.recovery;

import android.view.View;

public class DialogCloseClickListener implements View.OnClickListener {

    public final RecoveryDialogHolder holder;

    public DialogCloseClickListener(RecoveryDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.dialog != null)
            holder.dialog.dismiss();

        if (holder.progressBar != null) {
            holder.progressBar.setVisibility(View.INVISIBLE);
        }

        holder.context = null;
    }
}
