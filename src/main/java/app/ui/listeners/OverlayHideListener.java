/*
 * Ends a hide animation on the activity's overlay. When the animation finishes, it makes the
 * overlay invisible and then calls onOverlayHidden; start and repeat events are ignored.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.Animation;

import com.callerel.applock.activities.MainActivity;

public class OverlayHideListener implements Animation.AnimationListener {

    public final MainActivity activity;

    public OverlayHideListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the overlay's layout space, unlike GONE.
        activity.overlay.setVisibility(View.INVISIBLE);
        activity.onOverlayHidden();
    }
}
