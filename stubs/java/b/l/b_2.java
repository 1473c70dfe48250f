// Stand-in for the databinding runtime's DataBinderMapper: finds the binding of a bound layout.
package b.l;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.List;

public abstract class b_2 {
    // the binding of the layout whose root is view, or null when the layout is not this mapper's
    public abstract ViewDataBinding a(d_2 bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding a(d_2 bindingComponent, View[] views, int layoutId);

    // the further mappers this one relies on
    public List<b_2> a() {
        return Collections.emptyList();
    }
}
