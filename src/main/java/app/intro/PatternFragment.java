/*
 * Runs a draw-then-confirm flow for setting the unlock pattern on an intro page. onPatternDetected
 * drives a three-stage machine held in stage and keeps the first drawing in pattern until a second
 * drawing is compared with it. setStage sets the title for each stage; on a match it saves the
 * pattern, marks the first run done and advances the intro. Failed attempts show the wrong display
 * mode and post resetRunnable on the main-thread handler, which clears the grid after a second
 * unless a new drawing starts first.
 */
package app.intro;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.lock.db.LockDataSource;
import app.prefs.PreferenceHelper;

import com.callerel.applock.R;
import com.callerel.applock.activities.IntroActivity;
import com.callerel.applock.room.RoomDb;
import com.callerel.applock.views.MaterialLockView;

import java.util.List;

public class PatternFragment extends Fragment implements MaterialLockView.PatternListener {
    public MaterialLockView patternView;
    public String pattern;

    public TextView titleView;
    public PatternStage stage = PatternStage.NON;
    public Handler handler;
    /**
     * Runs one second after a failed attempt; the attachment check keeps it from touching
     * resources once the fragment has left its activity.
     */
    public Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && getContext() != null) {
                patternView.clearPattern();
                titleView.setText(getResources().getString(R.string.drawPattern));
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Main-looper handler that onPatternStart and onPatternDetected use to schedule and cancel
        // resetRunnable.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_pattern, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        patternView = (MaterialLockView) view.findViewById(R.id.patternview);
        patternView.setOnPatternListener(this);

        titleView = (TextView) view.findViewById(R.id.tv_title);

        LinearLayout main_layout = (LinearLayout) view.findViewById(R.id.main_layout);

        LinearLayout pattern_layout = (LinearLayout) view.findViewById(R.id.pattern_layout);
    }

    @Override
    public void onPatternStart() {
        // Cancels a pending reset, so a drawing started during the one-second wait is not wiped.
        this.handler.removeCallbacks(this.resetRunnable);
        this.titleView.setText(R.string.release_finger_when_done);
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternChanged(List<MaterialLockView.PatternCell> pattern, String patternString) {
    }

    @Override
    public void onPatternDetected(List<MaterialLockView.PatternCell> pattern, String patternString) {

        // A pattern string of zero or one character is rejected in any stage and restarts the flow
        // from NON.
        if (patternString.length() > 1) {
            // Only NON and NEED_CONFORMATION are handled, so once stage is CONFORMED further
            // drawings change nothing.
            if (this.stage == PatternStage.NON) {
                this.pattern = patternString;
                setStage(PatternStage.NEED_CONFORMATION);
                // Clears the grid so the confirmation is drawn on an empty view.
                patternView.clearPattern();
            } else if (this.stage == PatternStage.NEED_CONFORMATION) {
                if (this.pattern.equals(patternString)) {
                    setStage(PatternStage.CONFORMED);
                } else {
                    // setStage must run before the setText below, because it sets the draw-pattern
                    // title that the mismatch message then replaces; the stored first drawing is
                    // dropped so the next drawing starts a new pair.
                    setStage(PatternStage.NON);
                    this.pattern = "";
                    this.patternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    this.titleView.setText(getResources().getString(R.string.pattern_does_not_match));
                    this.handler.postDelayed(this.resetRunnable, 1000);
                }
            }

        } else {

            setStage(PatternStage.NON);
            this.pattern = "";
            this.patternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
            this.titleView.setText(getResources().getString(R.string.connect_two_dots));
            this.handler.postDelayed(this.resetRunnable, 1000);
        }

    }
    public final void setStage(PatternStage pStage) {
        this.stage = pStage;
        if (this.stage == PatternStage.NON) {
            this.titleView.setText(getResources().getString(R.string.drawPattern));
        } else if (this.stage == PatternStage.NEED_CONFORMATION) {
            this.titleView.setText(getResources().getString(R.string.confirmPattern));
        } else if (this.stage == PatternStage.CONFORMED) {
            // On a match the pattern is written, updatePrimary gets 2, the first-run preference is
            // set to true, and then the page advances; with no activity none of this happens,
            // though stage is already CONFORMED.
            if (getActivity() != null) {
                LockDataSource lockDataSource = RoomDb.getInstance(getContext()).globalDao();
                lockDataSource.updatePattern(pattern);
                lockDataSource.updatePrimary(2);
                PreferenceHelper.getInstance(getContext()).putBoolean(getString(R.string.p_first_run), true);
                ((IntroActivity) getActivity()).advancePage(0);
            }
        }
    }
    public enum PatternStage {
        NON,
        NEED_CONFORMATION,
        CONFORMED
    }
}
