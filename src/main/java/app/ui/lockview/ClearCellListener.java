/*
 * onAnimationEnd also runs after cancel(), so cell.animator is cleared whether the animation
 * finishes or is stopped.
 */
package app.ui.lockview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.callerel.applock.views.MaterialLockView;

/**
 * Ensures the cell's animator gets nullified onAnimationEnd
 */
public class ClearCellListener extends AnimatorListenerAdapter
{
    public final MaterialLockView.PatternCell2 cell;

    public ClearCellListener(MaterialLockView view, MaterialLockView.PatternCell2 cell) {
        this.cell = cell;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        cell.animator = null;
    }
}
