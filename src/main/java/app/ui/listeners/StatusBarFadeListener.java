/*
 * Chains a colour fade after another animation. When the listened animator ends, a fresh animator
 * from Utils.colorAnimator runs for duration milliseconds. Each frame applies its value to the
 * view's background and, from API 21, to the activity's status bar.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import app.support.Utils;

public final class StatusBarFadeListener extends AnimatorListenerAdapter
{
    public final int startColor;
    public final int endColor;
    public final View view;
    public final Activity activity;
    public final long duration;

    public StatusBarFadeListener(int startColor, int endColor, View view, Activity activity, long duration) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.view = view;
        this.activity = activity;
        this.duration = duration;
    }

    // When the first animation ends, fade the view and status bar between the two colours.
    @Override
    public void onAnimationEnd(Animator animation)
    {
        // A new animator is created on each end event, so every time the first animation ends a
        // separate fade starts.
        ValueAnimator statusBarAnim = Utils.colorAnimator(startColor, endColor);
        statusBarAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // The cast requires colorAnimator to produce Integer values; anything else throws
                // ClassCastException.
                int colour = (Integer) animation.getAnimatedValue();
                view.setBackgroundColor(colour);
                Activity activity = StatusBarFadeListener.this.activity;
                // Window.setStatusBarColor exists only from API 21, so older devices fade just the
                // view.
                if (Build.VERSION.SDK_INT >= 21)
                {
                    Window w = activity.getWindow();
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    w.addFlags(Integer.MIN_VALUE);
                    w.setStatusBarColor(colour);
                }
            }
        });
        statusBarAnim.setDuration(duration);
        statusBarAnim.start();
    }
}
