/*
 * Concrete binding for the lock screen layout with two included layouts. The static includes table
 * sends containers 1 and 2 to nested bindings at slots 3 and 4, and the id table fills slots 5 to
 * 10. Dirty state is tracked at two levels: d() checks this binding and then both children.
 * Likewise a() and e() act on this binding first and then pass the call to the lockButtons and
 * lockIconText bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callerel.applock.R;
import com.callerel.applock.views.MaterialLockView;
import com.callerel.applock.views.PinView;
import com.google.android.gms.ads.AdView;

public class LockLayoutBindingImpl extends LockLayoutBinding {
    public static final ViewDataBinding.c_2 includes;
    public static final SparseIntArray viewIdsByIndex;
    /**
     * Starts with all bits set; e() narrows it to 4 during construction.
     */
    public long dirtyFlags = -1;
    public final LinearLayout rootLayout;

    /**
     * The lock covers only this binding's own flags and is released before the children are asked.
     * Buttons are checked before icon-text, and the first nonzero result returns true.
     */
    @Override
    public boolean d() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.lockButtons.d()) {
            return true;
        } else if (this.lockIconText.d()) {
            return true;
        } else {
            return false;
        }
    }

    static {
        includes = new ViewDataBinding.c_2(11);
        // Container 1 includes lock_tool_bar at index 3, container 2 includes lock_icon_text at index 4.
        includes.a[1] = new String[]{"lock_tool_bar"};
        includes.b[1] = new int[]{3};
        includes.c[1] = new int[]{R.layout.lock_tool_bar};
        includes.a[2] = new String[]{"lock_icon_text"};
        includes.b[2] = new int[]{4};
        includes.c[2] = new int[]{R.layout.lock_icon_text};
        viewIdsByIndex = new SparseIntArray();
        viewIdsByIndex.put(R.id.view_control, 5);
        viewIdsByIndex.put(R.id.locks_container, 6);
        viewIdsByIndex.put(R.id.img_background, 7);
        viewIdsByIndex.put(R.id.view_lock_pattern, 8);
        viewIdsByIndex.put(R.id.view_lock_l_pin, 9);
        viewIdsByIndex.put(R.id.adView, 10);
    }

    public LockLayoutBindingImpl(DataBindingComponent component, View view) {
        // Eleven slots: 0 is the root, 1 and 2 are the include containers, 3 and 4 are the nested
        // bindings, and 5 to 10 are the id-mapped views.
        this(component, view, ViewDataBinding.a(component, view, 11, includes, viewIdsByIndex));
    }

    // Takes the views mapped once by the public constructor.
    private LockLayoutBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // The local field count is 2 here, unlike 0 in the leaf bindings. The casts follow the
        // superclass parameter order, taking slots 10, 7, 4, 3, 6, 1, 5, 9, 8 and 2 in turn.
        super(component, view, 2, (AdView) bindings[10],
                (AppCompatImageView) bindings[7],
                (LockIconTextBinding) bindings[4],
                (LockButtonsBinding) bindings[3],
                (FrameLayout) bindings[6],
                (LinearLayout) bindings[1],
                (LinearLayout) bindings[5],
                (PinView) bindings[9],
                (MaterialLockView) bindings[8],
                (LinearLayout) bindings[2]);
        this.lockToolbarContainer.setTag((Object) null);
        // The slot-0 root is kept only in this class and is not passed to the superclass.
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.rootLayout = linearLayout;
        linearLayout.setTag((Object) null);
        this.lockContainer.setTag((Object) null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        e();
    }

    /**
     * Resets only this binding's flags under the lock, then calls b() on each child outside it.
     */
    @Override
    public void a() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        this.lockButtons.b();
        this.lockIconText.b();
    }

    /**
     * Sets only the bit with value 4, then calls e() on both children so that the whole tree
     * starts dirty before f() runs.
     */
    @Override
    public void e() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        this.lockButtons.e();
        this.lockIconText.e();
        f();
    }
}
