/*
 * Abstract binding for a layout that pairs a RecyclerView with a shimmer placeholder. The
 * constructor passes the base arguments to ViewDataBinding and exposes both views as public final
 * fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class ShimmerRecyclerBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final ShimmerFrameLayout shimmerLayout;

    public ShimmerRecyclerBinding(Object obj, View view, int localFieldCount, RecyclerView recyclerView, ShimmerFrameLayout shimmerFrameLayout) {
        super(obj, view, localFieldCount);
        this.recyclerView = recyclerView;
        this.shimmerLayout = shimmerFrameLayout;
    }
}
