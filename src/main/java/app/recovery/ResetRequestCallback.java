/*
 * Carries a reset request's holder, generated code and recipient from ResetPasswordClickListener
 * to the response handling. On failure, it posts to the status view so the dialog changes run on
 * the main thread: the progress bar and buttons are hidden and something_went_wrong is shown.
 */
package app.recovery;

import android.view.View;

import com.callerel.applock.R;

import app.support.EmailRequestListener;

public class ResetRequestCallback implements EmailRequestListener {

    public final RecoveryDialogHolder holder;
    public final String code;
    public final String email;

    public ResetRequestCallback(RecoveryDialogHolder holder, String code, String email) {
        this.holder = holder;
        this.code = code;
        this.email = email;
    }

    @Override
    public void onFailure() {
        holder.statusText.post(new Runnable() {
            @Override
            public void run() {
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.hideButtons();
                holder.statusText.setText(R.string.something_went_wrong);
            }
        });
    }
}
