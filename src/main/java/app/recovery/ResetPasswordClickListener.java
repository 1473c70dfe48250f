/*
 * Starts a password-reset email when the recovery dialog's button is clicked. It reads the user's
 * email and lock type from the holder's view model and makes a reset code for that lock type with
 * SecureRandom. Recipient, code and lock type are posted as a form with OkHttp. The call is
 * enqueued, so onClick returns at once; the response goes to an EmailUploadCallback that wraps a
 * ResetRequestCallback holding the holder, code and recipient. Meanwhile the dialog hides its
 * buttons and shows a progress bar with sending_email.
 */
package app.recovery;

import android.view.View;

import app.support.Utils;

import com.callerel.applock.R;

import okhttp3.Request;
import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.OkHttpClient;

import java.security.SecureRandom;
import java.util.Random;

import app.support.EmailUploadCallback;

public class ResetPasswordClickListener implements View.OnClickListener {

    public final RecoveryDialogHolder holder;

    public ResetPasswordClickListener(RecoveryDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // When Utils.isOnline rejects the context, no request is built. The status shows
        // no_internet_available and the buttons hide.
        if (Utils.isOnline(holder.context)) {
            String recipient = holder.prefs.getUserEmail();

            // With no stored email the click does nothing, and the buttons and status text stay as
            // they were.
            if (recipient == null) {
                return;
            }

            int lockType = holder.prefs.getPrimary();
            String code;
            // SecureRandom draws the code from a cryptographically strong source.
            Random random = new SecureRandom();
            StringBuilder builder = new StringBuilder();

            // Lock type 2 picks one of six fixed patterns. Type 3 builds four random digits, for
            // example "0479", and leading zeros are kept because it is a string. Any other type
            // throws before a request exists.
            switch (lockType) {
                case 2:
                    String[] patterns = new String[] { "123", "12357", "14789", "35789", "96321", "2589" };
                    // nextInt(patterns.length) gives 0 to 5, one index into the six strings.
                    code = patterns[random.nextInt(patterns.length)];
                    break;
                case 3:
                    for (int i = 1; i <= 4; i++) {
                        builder.append(String.valueOf(random.nextInt(10)));
                    }
                    code = builder.toString();
                    break;
                default:
                    throw new RuntimeException("Invalid lock type");
            }

            ResetRequestCallback callback = new ResetRequestCallback(holder, code, recipient);

            FormBody.Builder formBodyBuilder = new FormBody.Builder();

            // Values are trimmed before sending. The codes and the lock-type number contain no
            // spaces, so only the recipient can change.
            formBodyBuilder.add("to", recipient.trim());
            formBodyBuilder.add("code", code.trim());
            formBodyBuilder.add("lock_type", String.valueOf(lockType).trim());

            FormBody formBody = formBodyBuilder.build();

            Request.Builder requestBuilder = new Request.Builder();
            // The host comes from the applock.mailer.host system property when it is set,
            // otherwise from the built-in default, and the fixed path is appended.
            requestBuilder.url(System.getProperty("applock.mailer.host", "https://www.mailer.example") + "/mailgun/applock_lite_forget.php");
            requestBuilder.method("POST", formBody);
            Request request = requestBuilder.build();

            OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
            // A new OkHttpClient is built for each click.
            OkHttpClient client = builder1.build();
            Call call = client.newCall(request);
            // enqueue runs the request on OkHttp's own threads, so the callback does not run on
            // the main thread. That is why ResetRequestCallback.onFailure posts its view changes.
            call.enqueue(new EmailUploadCallback(callback));

            // Hiding the buttons right after enqueueing keeps them from sending the request again
            // while it is in flight.
            holder.hideButtons();
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.statusText.setText(R.string.sending_email);
        } else {
            holder.statusText.setText(R.string.no_internet_available);
            holder.hideButtons();
        }
    }
}
