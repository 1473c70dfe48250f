/*
 * Ends a hide animation on the activity's animatedView. When the animation finishes, it makes the
 * view invisible and then calls onViewHidden; start and repeat events are ignored.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.Animation;

import com.callerel.applock.activities.MainActivity;

public class ViewHideListener implements Animation.AnimationListener {

    public final MainActivity activity;

    public ViewHideListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is hidden before the callback runs, so onViewHidden already sees it as
        // invisible.
        activity.animatedView.setVisibility(View.INVISIBLE);
        activity.onViewHidden();
    }
}
