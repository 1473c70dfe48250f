// Stand-in for the databinding runtime's DataBinderMapper: finds the binding of a bound layout.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Unlike the library class, this declares no getLayoutId or convertBrIdToString.
 */
public abstract class DataBinderMapper {
    // the binding of the layout whose root is view, or null when the layout is not this mapper's
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    // the further mappers this one relies on
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
