/*
 * Binding for the shimmer-and-list layout. The id table covers only slots 2 and 3, and the
 * constructor requests four slots. The private constructor gives the recycler and shimmer views to
 * ShimmerRecyclerBinding and keeps the FrameLayout at slot 0 and the LinearLayout at slot 1 in its
 * own fields. Creation ends with e(), which sets dirtyFlags to 1 for d() to report until a()
 * clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callerel.applock.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public class ShimmerRecyclerBindingImpl extends ShimmerRecyclerBinding {
    public static final ViewDataBinding.c_2 includes = null;
    public static final SparseIntArray viewIdsByIndex = new SparseIntArray();
    public long dirtyFlags = -1;
    public final FrameLayout frameRoot;
    public final LinearLayout linearRoot;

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
        // No id entries exist for slots 0 and 1, and the constructor reads them as the FrameLayout
        // and LinearLayout.
        viewIdsByIndex.put(R.id.shimmer_view_container, 2);
        viewIdsByIndex.put(R.id.recycler_view, 3);
    }

    public ShimmerRecyclerBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.a(component, view, 4, includes, viewIdsByIndex));
    }

    // Takes the views mapped once by the public constructor.
    private ShimmerRecyclerBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // The recycler at slot 3 comes before the shimmer at slot 2, matching the superclass
        // parameter order.
        super(component, view, 0, (RecyclerView) bindings[3], (ShimmerFrameLayout) bindings[2]);
        FrameLayout frameLayout = (FrameLayout) bindings[0];
        this.frameRoot = frameLayout;
        frameLayout.setTag((Object) null);
        LinearLayout linearLayout = (LinearLayout) bindings[1];
        this.linearRoot = linearLayout;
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
