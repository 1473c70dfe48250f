/*
 * Chains the PIN-to-pattern half of a mode switch. When the pattern grid's hide animation ends,
 * the grid is made invisible and the PIN pad scales up into view. switchClickListener attaches
 * this listener when the pattern is visible.
 */
package app.lock.overlay;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.callerel.applock.R;

public class PatternHideListener implements Animation.AnimationListener {

    public final LockOverlay overlay;

    public PatternHideListener(LockOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The pattern view becomes invisible only after its scale-down finishes, so the animation
        // plays out before the view disappears.
        overlay.patternView.setVisibility(View.INVISIBLE);
        Animation show = AnimationUtils.loadAnimation(overlay.context, R.anim.scale_up_with_alpha);
        show.setAnimationListener(new OverlayShowListener(overlay));
        overlay.pinView.startAnimation(show);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
