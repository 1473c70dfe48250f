// Stand-in for the databinding runtime's DataBindingUtil: inflates / binds a bound layout through
// app.databinding.DataBinderMapper (and the mappers it lists).
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.DataBinderMapper;

public class DataBindingUtil {
    /**
     * Always null: unlike the library, this stub has no setDefaultComponent to change it.
     */
    private static DataBindingComponent defaultComponent = null;

    private static final androidx.databinding.DataBinderMapper mapper = new DataBinderMapper();

    public static DataBindingComponent getDefaultComponent() {
        return defaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent component) {
        int start = parent != null && attachToParent ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (parent != null && attachToParent) return bindToAddedViews(component, parent, start, layoutId);
        return bind(component, view, layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        ViewDataBinding binding = mapper.getDataBinder(component, root, layoutId);
        // Only the mapper's direct dependencies are tried, not theirs in turn. The library's
        // merged mapper collects them recursively.
        for (androidx.databinding.DataBinderMapper dependency : mapper.collectDependencies()) {
            if (binding == null) binding = dependency.getDataBinder(component, root, layoutId);
        }
        return (T) binding;
    }

    // binds the views added to parent from child index start on (setContentView's layout)
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component, ViewGroup parent,
                                                                 int start, int layoutId) {
        if (parent.getChildCount() - start == 1) return bind(component, parent.getChildAt(start), layoutId);
        View[] views = new View[parent.getChildCount() - start];
        for (int v = 0; v < views.length; v++) views[v] = parent.getChildAt(start + v);
        ViewDataBinding binding = mapper.getDataBinder(component, views, layoutId);
        for (androidx.databinding.DataBinderMapper dependency : mapper.collectDependencies()) {
            if (binding == null) binding = dependency.getDataBinder(component, views, layoutId);
        }
        return (T) binding;
    }
}
