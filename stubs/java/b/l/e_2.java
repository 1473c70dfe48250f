// Stand-in for the databinding runtime's DataBindingUtil: inflates / binds a bound layout through
// app.databinding.DataBinderMapper (and the mappers it lists).
package b.l;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.databinding.DataBinderMapper;

public class e_2 {
    // the default binding component
    public static d_2 b = null;

    private static final b_2 mapper = new DataBinderMapper();

    // inflate
    public static ViewDataBinding a(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent,
                                    d_2 component) {
        int start = parent != null && attachToParent ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (parent != null && attachToParent) return a(component, parent, start, layoutId);
        return a(component, view, layoutId);
    }

    // bind
    public static ViewDataBinding a(d_2 component, View root, int layoutId) {
        ViewDataBinding binding = mapper.a(component, root, layoutId);
        for (b_2 dependency : mapper.a()) {
            if (binding == null) binding = dependency.a(component, root, layoutId);
        }
        return binding;
    }

    // binds the views added to parent from child index start on (setContentView's layout)
    public static ViewDataBinding a(d_2 component, ViewGroup parent, int start, int layoutId) {
        if (parent.getChildCount() - start == 1) return a(component, parent.getChildAt(start), layoutId);
        View[] views = new View[parent.getChildCount() - start];
        for (int v = 0; v < views.length; v++) views[v] = parent.getChildAt(start + v);
        ViewDataBinding binding = mapper.a(component, views, layoutId);
        for (b_2 dependency : mapper.a()) {
            if (binding == null) binding = dependency.a(component, views, layoutId);
        }
        return binding;
    }
}
