package app.lock.overlay;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the PIN view when the animation starts and resets the input when it ends.
 */

public class OverlayShowListener implements Animation.AnimationListener {
    public final LockOverlay overlay;

    public OverlayShowListener(LockOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Visibility is set when the animation starts, not when it ends, so the PIN view is shown
        // for the whole animation.
        overlay.pinView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Input is cleared only once the animation has finished.
        overlay.resetInput();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
