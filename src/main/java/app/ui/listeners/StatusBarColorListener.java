/*
 * Copies each frame of a colour animation onto a view's background and, from API 21, the
 * activity's status bar, so both change colour together while the animation runs.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

public final class StatusBarColorListener implements ValueAnimator.AnimatorUpdateListener
{
    public final View view;
    public final Activity activity;

    public StatusBarColorListener(View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // The cast needs the animator to produce Integer values; any other value type throws
        // ClassCastException on the first update.
        int colour = (Integer) animation.getAnimatedValue();
        view.setBackgroundColor(colour);
        Activity activity = this.activity;
        // Window.setStatusBarColor exists only from API 21; on older versions only the view's
        // background follows the animated colour.
        if (Build.VERSION.SDK_INT >= 21)
        {
            Window w = activity.getWindow();
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            w.addFlags(Integer.MIN_VALUE);
            w.setStatusBarColor(colour);
        }
    }
}
