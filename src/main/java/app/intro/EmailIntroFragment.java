/*
 * Collects an optional email on an intro page. onCreateView inflates the layout and routes
 * finish-button taps to onClick. onClick trims the input and then either shows an error, or stores
 * the email, uploads it when online and moves on through finishStep. An empty field goes straight
 * to finishStep, so the page can be passed without an email.
 */
package app.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import app.support.Utils;

import com.callerel.applock.R;
import com.callerel.applock.activities.IntroActivity;
import com.callerel.applock.room.RoomDb;

import java.util.regex.Pattern;

public class EmailIntroFragment extends Fragment implements View.OnClickListener{

    public AppCompatEditText emailEdit;
    public Button finishButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_email, container, false);

        finishButton = view.findViewById(R.id.btn_finish);
        emailEdit = view.findViewById(R.id.email_edit);

        finishButton.setOnClickListener(this);
        return view;
    }

    /**
     * Disabling and dimming the button before advancePage keeps a second tap from advancing again;
     * the host must be an IntroActivity or the cast throws.
     */
    public final void finishStep() {
        finishButton.setEnabled(false);
        finishButton.setAlpha(0.5f);
        ((IntroActivity) getActivity()).advancePage(0);
    }

    @Override
    public void onClick(View v) {
        String email = emailEdit.getText().toString().trim();

        if (!email.isEmpty()) {
            // Needs a local part of word characters, dots or dashes, then an @, then one or more
            // labels that each end in a dot, then at least two letters; CASE_INSENSITIVE lets
            // those letters be any case. Text with no dot after the @ fails.
            String emailPattern = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
            Pattern pattern = Pattern.compile(emailPattern, Pattern.CASE_INSENSITIVE);
            boolean b = pattern.matcher(email).matches();

            if (b) {
                // The email is saved locally whether or not the upload below runs; the upload is
                // tried only when a context exists and Utils.isOnline reports true.
                RoomDb.getInstance(getContext()).globalDao().updateUserEmail(email);
                if (getContext() != null) {
                    if (Utils.isOnline(getContext())) {
                        Utils.uploadEmail(email);
                    }
                }
                finishStep();
            } else {
                // Invalid text keeps the user on this page.
                emailEdit.setError(getString(R.string.enter_correct_email_or_empty));
            }
        } else{
            finishStep();
        }
    }
}
