/*
 * Concrete binding for the lock-buttons layout. A static table maps two view ids to slots 1 and 2.
 * The public constructor passes that table and a slot count of 3 to ViewDataBinding.a. The private
 * constructor then casts slot 0 to the root layout and slots 1 and 2 to image buttons.
 * Construction ends with e(), which marks the binding dirty; a() clears the mark and d() reports
 * it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callerel.applock.R;

public class LockButtonsBindingImpl extends LockButtonsBinding {
    public static final ViewDataBinding.c_2 includes = null;
    public static final SparseIntArray viewIdsByIndex = new SparseIntArray();
    /**
     * Starts at -1, so every bit is set until the constructor's call to e() replaces it with 1.
     */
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
        viewIdsByIndex.put(R.id.iv_fp, 1);
        viewIdsByIndex.put(R.id.view_lock_btn_other, 2);
    }

    public LockButtonsBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.a(component, view, 3, includes, viewIdsByIndex));
    }

    // Takes the views mapped once by the public constructor.
    private LockButtonsBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (LinearLayout) bindings[0],
                (AppCompatImageButton) bindings[1], (AppCompatImageButton) bindings[2]);
        this.rootLayout.setTag((Object) null);
        // Stores this binding as the root view's tag under the library's dataBinding id, so the
        // binding can be found again from that view.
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
