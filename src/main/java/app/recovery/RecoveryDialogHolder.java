/*
 * Bundles the recovery dialog's shared state: the AlertDialog, its progress bar and status text,
 * the Context, and the activity's MainViewModel. The listeners, callbacks and runnable in this
 * package all take a holder and read or set these public fields directly.
 */
package app.recovery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.callerel.applock.activities.MainActivity;

import app.ui.viewmodel.MainViewModel;

public class RecoveryDialogHolder {
    public ProgressBar progressBar;
    public AlertDialog dialog;
    public Context context;
    public TextView statusText;
    public MainViewModel prefs;

    public RecoveryDialogHolder(Context context) {
        this.context = context;
        // The cast requires the Context to be a MainActivity. Scoping to that activity yields the
        // same MainViewModel its fragments get.
        prefs = ViewModelProviders.of((MainActivity) context).get(MainViewModel.class);
        dialog = new AlertDialog.Builder(context).create();
    }

    public static TextView getStatusText(RecoveryDialogHolder holder) {
        return holder.statusText;
    }

    /**
     * AlertDialog.getButton returns null until the dialog has been shown, so this must only be
     * called after show.
     */
    public final void hideButtons() {
        dialog.getButton(Dialog.BUTTON_POSITIVE).setVisibility(View.GONE);
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
    }
}
