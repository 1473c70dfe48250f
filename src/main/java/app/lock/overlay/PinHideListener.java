/*
 * Chains the other half of a mode switch. When the PIN pad's hide animation ends, the pad is made
 * invisible and the pattern grid scales up into view. switchClickListener attaches this listener
 * when the PIN pad is visible.
 */
package app.lock.overlay;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.callerel.applock.R;

public class PinHideListener implements Animation.AnimationListener {

    public final LockOverlay overlay;

    public PinHideListener(LockOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The pad stays visible until its scale-down finishes. The pattern grid then animates in
        // with the scale-up animation.
        overlay.pinView.setVisibility(View.INVISIBLE);
        Animation show = AnimationUtils.loadAnimation(overlay.context, R.anim.scale_up_with_alpha);
        show.setAnimationListener(new OverlayLogListener(overlay));
        overlay.patternView.startAnimation(show);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
