/*
 * Update listener that writes the cell's coordinates straight into its x and y fields on each
 * frame.
 */
package app.ui.lockview;

import android.animation.ValueAnimator;

import com.callerel.applock.views.MaterialLockView;

/**
 * Moves a pattern cell linearly from its start to its end position as the animation runs.
 */
public class PatternCellAnimator implements ValueAnimator.AnimatorUpdateListener
{
    public final MaterialLockView view;
    public final MaterialLockView.PatternCell2 cell;

    public final float startX;
    public final float endX;

    public final float startY;
    public final float endY;

    public PatternCellAnimator(MaterialLockView view, MaterialLockView.PatternCell2 cell,
                               float startX, float endX, float startY, float endY)
    {
        this.view = view;
        this.cell = cell;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // The animated value must be a Float; it serves as the fraction f along the path.
        final float partialDuration = (Float) animation.getAnimatedValue();
        // Linear blend: with startX 10, endX 110 and f 0.25, x = 10*0.75 + 110*0.25 = 35; an f
        // outside 0..1 carries the cell past the endpoints.
        cell.x = startX * (1f - partialDuration) + endX * partialDuration;
        cell.y = startY * (1f - partialDuration) + endY * partialDuration;
        // Without invalidate, the view keeps drawing the old position.
        view.invalidate();
    }
}
