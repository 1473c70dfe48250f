/*
 * Runs a two-step PIN entry in one EditText. Step 1 records the typed text in firstPin and
 * relabels the screen for confirmation; step 2 compares the new text with it. OK and the keyboard
 * Enter key both call submitPin, so they follow the same steps. A match saves through
 * MainViewModel.updatePin and switches MainActivity to page 1. A mismatch resets to step 1, shows
 * a red error and posts resetTask on errorText to restore the step-1 prompt two seconds later. A
 * checkbox toggles masking of the typed text.
 */
package app.lock.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.callerel.applock.R;
import com.callerel.applock.activities.MainActivity;

import app.ui.viewmodel.MainViewModel;

/**
 * Two-step PIN change. Step 1 takes the new PIN; step 2 must match it exactly before
 * prefs.updatePin stores it.
 */
public class ChangePinFragment extends Fragment implements View.OnClickListener {
    public AppCompatCheckBox showPinCheck;
    public EditText pinInput;
    public TextView errorText;
    public TextView okButton;
    public TextView cancelButton;
    /**
     * Only the values 1 and 2 are used: 1 waits for the new PIN, 2 for its confirmation.
     */
    public int step = 1;
    public String firstPin = "";
    /**
     * Restores the prompt only while still in step 1. A mismatch sets step to 1 and posts this
     * task for 2000 ms later. If a new PIN is entered within those two seconds, step is already 2
     * when the task runs, and the confirm prompt stays.
     */
    public Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            if (step == 1) {
                showSetNewPinPrompt();
            }
        }
    };
    public MainViewModel prefs;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                // Cancel leaves without saving by switching MainActivity to page 1.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showPage(1);
                }
                break;
            case R.id.button_ok:
                submitPin();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_pin, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        prefs = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        errorText = view.findViewById(R.id.error_msg);
        showPinCheck = view.findViewById(R.id.show_cb);
        pinInput = view.findViewById(R.id.pass_edit_text);
        cancelButton = view.findViewById(R.id.button_cancel);
        okButton = view.findViewById(R.id.button_ok);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // Starts in step 1: the button reads next and the prompt is black.
        okButton.setText(R.string.next);
        errorText.setTextColor(Color.BLACK);
        errorText.setText(R.string.set_new_pin);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Focuses the field and asks for the soft keyboard so typing can start at once.
        // SHOW_IMPLICIT is a request the system may decline.
        pinInput.requestFocus();

        if (getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.showSoftInput(pinInput, InputMethodManager.SHOW_IMPLICIT);
            }
        }

        showPinCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the transformation and calling setText puts the cursor back at the
                // start. setSelection then moves it to text.length(); for example, four typed
                // digits put it at 4.
                if (isChecked) {
                    String text = pinInput.getText().toString();
                    pinInput.setTransformationMethod(null);
                    pinInput.setText(text);
                    pinInput.setSelection(text.length());
                } else {
                    String text = pinInput.getText().toString();
                    pinInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pinInput.setText(text);
                    pinInput.setSelection(text.length());
                }
            }
        });
        showPinCheck.setChecked(false);
        pinInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter submits, so one press submits once rather than on both
                // down and up. Returning true consumes that event.
                if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    submitPin();
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Advances the two-step state. For example, 1234 then 1234 saves 1234, while 1234 then 1243
     * returns to step 1 with firstPin cleared. An empty entry in step 1 is ignored and the step
     * stays 1.
     */
    public final void submitPin() {
        if (step == 1) {
            if (!pinInput.getText().toString().isEmpty()) {
                firstPin = pinInput.getText().toString();
                step = 2;
                okButton.setText(R.string.confirm);
                errorText.setTextColor(Color.BLACK);
                errorText.setText(R.string.confirm_pin);
                // Cleared so the confirmation is typed from scratch.
                pinInput.getText().clear();
            }
        } else if (step == 2) {
            if (pinInput.getText().toString().equals(firstPin)) {
                String pinPattern = firstPin;

                // updatePin runs only while the fragment has a context; the toast and page switch
                // also need an activity.
                if (getContext() != null) {
                    prefs.updatePin(pinPattern);

                    if (getActivity() != null) {
                        Toast.makeText(getContext(), getString(R.string.pin_changed), Toast.LENGTH_SHORT).show();
                        ((MainActivity) getActivity()).showPage(1);
                    }
                }
            } else {
                step = 1;
                firstPin = "";
                pinInput.getText().clear();
                // Removes any resetTask still pending from an earlier mismatch, so only the latest
                // mismatch's two-second timer restores the prompt.
                errorText.removeCallbacks(resetTask);
                errorText.setText(R.string.pin_does_not_match);

                if (getContext() != null) {
                    errorText.setTextColor(getContext().getResources().getColor(R.color.colorRed));
                }

                // Posting on errorText runs resetTask on the main thread after 2000 ms.
                errorText.postDelayed(resetTask, 2000);
            }
        }
    }

    /**
     * Sets the same step-1 labels that onViewCreated sets at start.
     */
    public final void showSetNewPinPrompt() {
        okButton.setText(R.string.next);
        errorText.setTextColor(Color.BLACK);
        errorText.setText(R.string.set_new_pin);
    }
}
