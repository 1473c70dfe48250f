/*
 * Lets the user draw a new unlock pattern and save it. MaterialLockView reports each finished
 * pattern to onPatternDetected. An accepted pattern is kept in the pattern field and OK is
 * enabled; a rejected one is marked wrong, and clearPatternTask is posted to wipe it a second
 * later. Starting a new stroke cancels that pending wipe. OK hands the kept string to
 * MainViewModel.updatePattern and switches MainActivity to page 1. Cancel and configuration
 * changes wipe the drawing and disable OK.
 */
package app.lock.settings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.callerel.applock.R;
import com.callerel.applock.activities.MainActivity;
import com.callerel.applock.views.MaterialLockView;

import java.util.List;

import app.ui.viewmodel.MainViewModel;

/**
 * Lets the user draw a new pattern and saves it through prefs.updatePattern. OK stays disabled until a
 * pattern of at least two cells is accepted.
 */
public class ChangePatternFragment extends Fragment implements View.OnClickListener, MaterialLockView.PatternListener {
    public MaterialLockView patternView;
    /**
     * Last accepted pattern string; clearPatternTask resets it to empty.
     */
    public String pattern = "";
    public TextView okButton;
    public TextView cancelButton;
    public TextView errorText;
    public MainViewModel prefs;

    public Handler handler;
    /**
     * Shared by three paths: the delayed wipe after a rejected pattern, Cancel, and configuration
     * changes. It touches patternView and errorText, so it only runs after onViewCreated has found
     * them and created handler.
     */
    public Runnable clearPatternTask = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
            pattern = "";
            errorText.setText(R.string.draw_unlock_pattern);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.change_pattern_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        prefs = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        patternView = view.findViewById(R.id.pattern_view);
        okButton = view.findViewById(R.id.button_ok);
        cancelButton = view.findViewById(R.id.button_cancel);
        errorText = view.findViewById(R.id.error_msg);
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

        // The no-argument Handler binds to the current thread's Looper. Here that is the main
        // thread, so posted tasks may touch views.
        handler = new Handler();

        // OK starts disabled because pattern is still empty.
        setButtonEnabled(okButton, false);

        patternView.setOnPatternListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onPatternDetected(List<MaterialLockView.PatternCell> pattern, String SimplePattern) {
        Log.d("assa", "" + SimplePattern);

        // A string of length 1 or less is rejected: the prompt switches to connect_two_dots, the
        // drawing shows as Wrong and clearPatternTask wipes it after 1000 ms. Any earlier accepted
        // value in pattern stays until that wipe runs.
        if (SimplePattern.length() <= 1) {
            errorText.setText(R.string.connect_two_dots);
            patternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
            setButtonEnabled(okButton, false);
            handler.postDelayed(clearPatternTask, 1000);
        } else {
            setButtonEnabled(okButton, true);
            // Kept for the OK button; the string is not saved until OK is pressed.
            this.pattern = SimplePattern;
        }
    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternChanged(List<MaterialLockView.PatternCell> pattern, String SimplePattern) {

    }

    @Override
    public void onPatternStart() {
        // Removes a wipe still pending from a rejected pattern, so it cannot clear the stroke now
        // being drawn.
        handler.removeCallbacks(clearPatternTask);
        errorText.setText(R.string.draw_unlock_pattern);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_cancel:
                // Cancel only wipes the drawing and disables OK; it stays on this screen.
                handler.post(clearPatternTask);
                setButtonEnabled(okButton, false);
                break;
            case R.id.button_ok:
                if (getActivity() != null) {
                    // Saves the string last accepted by onPatternDetected.
                    prefs.updatePattern(pattern);
                    Toast.makeText(getContext(), getString(R.string.pattern_changed), Toast.LENGTH_SHORT).show();
                    ((MainActivity) getActivity()).showPage(1);
                }
                break;
        }
    }

    /**
     * Pairs the enabled flag with alpha 1.0 or 0.5, so a disabled button also looks faded.
     */
    public final void setButtonEnabled(TextView view, boolean enabled) {
        if (enabled) {
            view.setEnabled(true);
            view.setAlpha(1.0f);
        } else {
            view.setEnabled(false);
            view.setAlpha(0.5f);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // After a configuration change the drawing is discarded and the user must draw again.
        handler.post(clearPatternTask);
        setButtonEnabled(okButton, false);
    }
}
