/*
 * Abstract binding for the full lock screen. It holds two nested bindings, the icon-text header
 * and the buttons, plus the toolbar and lock containers as public fields. The constructor accepts
 * the ad view, background image, pattern and PIN views, but keeps none of them. Each nested
 * binding that is present gets this binding assigned to its i field, which links the child
 * bindings to this parent.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.callerel.applock.views.MaterialLockView;
import com.callerel.applock.views.PinView;
import com.google.android.gms.ads.AdView;

public abstract class LockLayoutBinding extends ViewDataBinding {
    public final LockIconTextBinding lockIconText;
    public final LockButtonsBinding lockButtons;
    public final LinearLayout lockToolbarContainer;
    public final LinearLayout lockContainer;

    public LockLayoutBinding(Object obj, View view, int localFieldCount, AdView adView, AppCompatImageView backgroundImage,
                             LockIconTextBinding lockIconTextBinding, LockButtonsBinding lockButtonsBinding,
                             FrameLayout locksContainer, LinearLayout lockToolbarContainer, LinearLayout viewControl,
                             PinView pinView, MaterialLockView materialLockView, LinearLayout lockContainer) {
        super(obj, view, localFieldCount);
        this.lockIconText = lockIconTextBinding;
        ViewDataBinding iconTextBinding = this.lockIconText;
        if (iconTextBinding != null) {
            // A null nested binding is skipped here, so the assignment only runs for bindings that
            // were actually supplied.
            iconTextBinding.i = this;
        }
        this.lockButtons = lockButtonsBinding;
        ViewDataBinding buttonsBinding = this.lockButtons;
        if (buttonsBinding != null) {
            buttonsBinding.i = this;
        }
        this.lockToolbarContainer = lockToolbarContainer;
        this.lockContainer = lockContainer;
    }
}
