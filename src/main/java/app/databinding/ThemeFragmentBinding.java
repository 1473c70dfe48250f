/*
 * Exposes seven views of the theme settings screen as final fields, which ThemeFragmentBindingImpl
 * fills once from its ten-slot bindings array. The constructor also receives the toolbar from slot
 * 2 but keeps no field for it, and the Impl holds the root CoordinatorLayout and main LinearLayout
 * itself. The static inflate method inflates fragment_theme through DataBindingUtil with the
 * default binding component and returns the result as this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callerel.applock.R;
import com.callerel.applock.views.CircleView;
import com.callerel.applock.views.UnClickAbleSwitch;

public abstract class ThemeFragmentBinding extends ViewDataBinding {
    /**
     * btn_reset from slot 9, the first view argument.
     */
    public final Button btnReset;
    public final CircleView circleViewChangeImgBackgroundColor;
    public final CircleView circleViewChangePinPatternColor;
    public final RelativeLayout containChangeImgBackgroundColor;
    public final RelativeLayout containChangePinPatternColor;
    /**
     * Slots 3 and 4 hold this container and the switch below, from the ids
     * contain_remove_lock_screen_background_img and switch_remove_lock_screen_background_img.
     */
    public final RelativeLayout containRemoveLockScreenBackgroundImg;
    public final UnClickAbleSwitch switchRemoveLockScreenBackgroundImg;

    /**
     * Parameter order is fixed by ThemeFragmentBindingImpl, which passes slots 9, 6, 8, 5, 7, 3,
     * 4, 2. The two CircleViews and the three RelativeLayouts share types, so reordering either
     * side swaps views without any cast error.
     */
    public ThemeFragmentBinding(Object obj, View view, int localFieldCount, Button btnReset,
                                CircleView circleViewChangeImgBackgroundColor,
                                CircleView circleViewChangePinPatternColor,
                                RelativeLayout containChangeImgBackgroundColor,
                                RelativeLayout containChangePinPatternColor,
                                RelativeLayout containRemoveLockScreenBackgroundImg,
                                UnClickAbleSwitch switchRemoveLockScreenBackgroundImg,
                                Toolbar toolbar) {
        // localFieldCount is 0 from the Impl, so no observed local fields are tracked for this
        // layout.
        super(obj, view, localFieldCount);
        this.btnReset = btnReset;
        this.circleViewChangeImgBackgroundColor = circleViewChangeImgBackgroundColor;
        this.circleViewChangePinPatternColor = circleViewChangePinPatternColor;
        this.containChangeImgBackgroundColor = containChangeImgBackgroundColor;
        this.containChangePinPatternColor = containChangePinPatternColor;
        this.containRemoveLockScreenBackgroundImg = containRemoveLockScreenBackgroundImg;
        this.switchRemoveLockScreenBackgroundImg = switchRemoveLockScreenBackgroundImg;
    }

    /**
     * The result is this binding type only while fragment_theme inflates to it. viewGroup and
     * attachToParent are passed on unchanged.
     */
    public static ThemeFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // DataBindingUtil.inflate is generic, so the layout's binding is cast to
        // ThemeFragmentBinding on return, and a mismatch surfaces as a ClassCastException in the
        // caller.
        return DataBindingUtil.inflate(layoutInflater, R.layout.fragment_theme, viewGroup, attachToParent,
                ViewDataBinding.checkAndCastToBindingComponent(DataBindingUtil.getDefaultComponent()));
    }
}
