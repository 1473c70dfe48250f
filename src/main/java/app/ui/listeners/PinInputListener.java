/*
 * Edits the activity's pinInput text from PinView key events. A digit is appended, backspace drops
 * the last character, and a clear request empties the field.
 */
package app.ui.listeners;

import com.callerel.applock.activities.MainActivity;
import com.callerel.applock.views.PinView;

public class PinInputListener implements PinView.PinCallback {

    public final MainActivity activity;

    public PinInputListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDigitSelected(int digit) {
        activity.pinInput.setText(activity.pinInput.getText().toString() + digit);
    }

    @Override
    public void onBackspace() {
        // The length check keeps substring from getting an end index of -1 on an empty field.
        if (activity.pinInput.getText().toString().length() >= 1) {
            activity.pinInput.setText(activity.pinInput.getText().toString().
                    substring(0, activity.pinInput.getText().toString().length() - 1));
        }
    }

    @Override
    public void onClearRequested() {
        activity.pinInput.setText("");
    }
}
