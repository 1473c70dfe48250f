/*
 * Shows the lock screen's app icon with a pop. It makes the icon visible, then scales it from
 * nothing to full size about its centre over 150 ms, overshooting slightly before it settles.
 * loadAppIcon posts it 80 ms after the icon request finishes.
 */
package app.lock.overlay;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

public class IconPopRunnable implements Runnable {

    public final LockOverlay overlay;

    public IconPopRunnable(LockOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.appIcon.setVisibility(View.VISIBLE);
        // Both axes go from 0 to 1, with the pivot at half the view's own width and height, so the
        // icon grows outward from its centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(150);
        scaleAnimation.setInterpolator(new OvershootInterpolator(1.5F));
        overlay.appIcon.startAnimation(scaleAnimation);
    }

}
