/*
 * Binding for the main screen layout. Five view ids map to slots 1 to 5, and the public
 * constructor requests six slots. The private constructor passes those views to MainLayoutBinding
 * and keeps the slot-0 ScrollView root itself. It then tags the root view with this binding and
 * calls e(). That sets dirtyFlags to 1, so d() returns true until a() resets it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callerel.applock.R;
import com.callerel.applock.customPagers.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

public class MainLayoutBindingImpl extends MainLayoutBinding {
    public static final ViewDataBinding.c_2 includes = null;
    public static final SparseIntArray viewIdsByIndex = new SparseIntArray();
    /**
     * Starts at -1 with every bit set, and stays nonzero because the constructor's e() sets it to
     * 1.
     */
    public long dirtyFlags = -1;
    public final ScrollView scrollView;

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
        viewIdsByIndex.put(R.id.main_layout, 1);
        viewIdsByIndex.put(R.id.tabLayout, 2);
        viewIdsByIndex.put(R.id.app_name_container, 3);
        viewIdsByIndex.put(R.id.pager, 4);
        viewIdsByIndex.put(R.id.layoutDots, 5);
    }

    public MainLayoutBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.a(component, view, 6, includes, viewIdsByIndex));
    }

    // Takes the views mapped once by the public constructor.
    private MainLayoutBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // The superclass expects the views in parameter order, not slot order, so the slots are
        // taken as 3, 5, 1, 4, 2; changing the id table means updating these casts too.
        super(component, view, 0, (LinearLayout) bindings[3],
                (LinearLayout) bindings[5],
                (LinearLayout) bindings[1],
                (CustomViewPager) bindings[4],
                (TabLayout) bindings[2]);
        // The root is cast to ScrollView, so the layout's top view must be a ScrollView, or
        // construction throws ClassCastException.
        ScrollView mboundView0 = (ScrollView) bindings[0];
        this.scrollView = mboundView0;
        mboundView0.setTag((Object) null);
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
