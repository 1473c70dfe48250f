/*
 * Concrete binding for the icon-and-text layout. Static ids map the app icon, title and PIN field
 * to slots 1, 2 and 3, and the public constructor requests four slots, leaving slot 0 for the
 * root. The private constructor casts each slot, tags itself on the root view and calls e(). That
 * call sets dirtyFlags to 1, so d() reports dirty until a() resets the flags to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callerel.applock.R;

public class LockIconTextBindingImpl extends LockIconTextBinding {
    public static final ViewDataBinding.c_2 includes = null;
    public static final SparseIntArray viewIdsByIndex = new SparseIntArray();
    public long dirtyFlags = -1;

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
        viewIdsByIndex.put(R.id.iv_app_icon, 1);
        viewIdsByIndex.put(R.id.tv_title, 2);
        viewIdsByIndex.put(R.id.view_lock_et_pin, 3);
    }

    public LockIconTextBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.a(component, view, 4, includes, viewIdsByIndex));
    }

    // Takes the views mapped once by the public constructor.
    private LockIconTextBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // The casts follow the superclass parameter order rather than slot order, so the slot-0
        // root is passed last; reordering either side breaks the cast types.
        super(component, view, 0, (ImageView) bindings[1],
                (TextView) bindings[2], (EditText) bindings[3],
                (LinearLayout) bindings[0]);
        this.rootLayout.setTag((Object) null);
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
