/*
 * Finishes a reset request using the fields of the ResetRequestCallback it holds. It stores an
 * expiry time and the reset code in the view model, hides the progress bar and dialog buttons, and
 * shows check_your_email with a partly masked address.
 */
package app.recovery;

import android.view.View;

import com.callerel.applock.R;

import java.util.concurrent.TimeUnit;

public class ResetEmailRunnable implements Runnable {

    public final ResetRequestCallback request;

    public ResetEmailRunnable(ResetRequestCallback request) {
        this.request = request;
    }

    @Override
    public void run() {
        // Stores now plus 15 minutes; for example, now = 1,000,000 ms stores 1,900,000 ms. The
        // code is then stored through updateTempPassword.
        request.holder.prefs.updateEmailTime(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(15));
        request.holder.prefs.updateTempPassword(request.code);

        RecoveryDialogHolder holder = request.holder;
        String email = request.email;
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.hideButtons();

        // The regex masks each character of the part before '@' that follows the first three,
        // except the last one before '@'; the domain is left as is. For example, a local part
        // abcdef shows as abc**f, and local parts of four characters or fewer are unchanged.
        String message = holder.context.getString(R.string.check_your_email) + "\n"
                + email.replaceAll("(?<=.{3}).(?=[^@]*?[^@\\n]@)", "*");
        holder.statusText.setText(message);
    }
}
