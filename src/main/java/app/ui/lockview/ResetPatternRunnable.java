/*
 * When run, this animates the cell from the view's currentX and currentY as read at that moment,
 * not at construction, passing 192L and the view's interpolator.
 */
package app.ui.lockview;

import com.callerel.applock.views.MaterialLockView;

/**
 * Animates the given cell from the view's current position.
 */
public class ResetPatternRunnable implements Runnable
{
    public final MaterialLockView view;
    public final MaterialLockView.PatternCell2 cell;

    public ResetPatternRunnable(MaterialLockView view, MaterialLockView.PatternCell2 cell) {
        this.view = view;
        this.cell = cell;
    }

    @Override
    public void run()
    {
        MaterialLockView view = this.view;
        view.animateCell(view.currentX, view.currentY, 192L, view.interpolator, cell, null);
    }
}
