/*
 * Binding for the theme settings screen. The id table places the toolbar, the background and
 * colour rows, their switch and circle views, and the reset button in slots 2 to 9, out of ten
 * slots in total. The private constructor passes those eight views to ThemeFragmentBinding. It
 * keeps the slot-0 CoordinatorLayout root and the slot-1 LinearLayout container here, then
 * registers itself on the root view and calls e(). The dirtyFlags value then follows the same
 * cycle as the other leaf bindings: e() sets it to 1 and a() clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callerel.applock.R;
import com.callerel.applock.views.CircleView;
import com.callerel.applock.views.UnClickAbleSwitch;

public class ThemeFragmentBindingImpl extends ThemeFragmentBinding {
    public static final ViewDataBinding.c_2 includes = null;
    public static final SparseIntArray viewIdsByIndex = new SparseIntArray();
    /**
     * Begins at -1 and becomes 1 once the constructor has called e().
     */
    public long dirtyFlags = -1;
    public final CoordinatorLayout rootLayout;
    public final LinearLayout mainContainer;

    @Override
    public boolean d() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    static {
        // Slots 0 and 1 have no id entry here; the constructor reads them as the root and the main
        // container.
        viewIdsByIndex.put(R.id.toolbar, 2);
        viewIdsByIndex.put(R.id.contain_remove_lock_screen_background_img, 3);
        viewIdsByIndex.put(R.id.switch_remove_lock_screen_background_img, 4);
        viewIdsByIndex.put(R.id.contain_change_img_background_color, 5);
        viewIdsByIndex.put(R.id.circle_view_change_img_background_color, 6);
        viewIdsByIndex.put(R.id.contain_change_pin_pattern_color, 7);
        viewIdsByIndex.put(R.id.circle_view_change_pin_pattern_color, 8);
        viewIdsByIndex.put(R.id.btn_reset, 9);
    }

    public ThemeFragmentBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.a(component, view, 10, includes, viewIdsByIndex));
    }

    // Takes the views mapped once by the public constructor.
    private ThemeFragmentBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // The casts follow the superclass parameter order: button 9, circles 6 and 8, rows 5, 7
        // and 3, switch 4 and toolbar 2. A mismatch with the layout's view types throws
        // ClassCastException during construction.
        super(component, view, 0, (Button) bindings[9],
                (CircleView) bindings[6],
                (CircleView) bindings[8],
                (RelativeLayout) bindings[5],
                (RelativeLayout) bindings[7],
                (RelativeLayout) bindings[3],
                (UnClickAbleSwitch) bindings[4],
                (Toolbar) bindings[2]);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout = coordinatorLayout;
        coordinatorLayout.setTag((Object) null);
        LinearLayout linearLayout = (LinearLayout) bindings[1];
        this.mainContainer = linearLayout;
        linearLayout.setTag((Object) null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        e();
    }

    @Override
    public void a() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void e() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        f();
    }
}
