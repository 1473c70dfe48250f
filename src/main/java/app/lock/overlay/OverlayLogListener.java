package app.lock.overlay;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the pattern view when the animation starts and resets the input when it ends.
 */

public class OverlayLogListener implements Animation.AnimationListener {
    public final LockOverlay overlay;

    public OverlayLogListener(LockOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set when the animation starts so the pattern view is visible while the animation plays.
        overlay.patternView.setVisibility(View.VISIBLE);
        Log.d("jkj","polh");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Input is reset only after the animation ends; repeats do nothing.
        overlay.resetInput();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
