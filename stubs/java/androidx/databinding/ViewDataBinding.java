// Stand-in for the databinding runtime's ViewDataBinding (not served): the base of the generated bindings,
// with the mapping of a bound layout's views into the binding slots by tag, include and id.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    // the root view of the bound layout
    public final View d;
    // the binding that includes this one, if any
    public ViewDataBinding i;

    /**
     * Ignores bindingComponent and localFieldCount, which the library's constructor keeps.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.d = root;
    }

    // executeBindings
    public abstract void a();

    // hasPendingBindings
    public abstract boolean d();

    // invalidateAll
    public abstract void e();

    // executes the bindings when some are pending
    public void b() {
        // Unlike the library's executePendingBindings, this never hands off to the including
        // binding i.
        if (d()) a();
    }

    // requestRebind: the outermost binding runs the pending bindings
    public void f() {
        // The outermost binding runs its bindings at once here, whereas the library posts the
        // rebind to the next frame.
        if (i != null) i.f();
        else b();
    }

    public static DataBindingComponent checkAndCastToBindingComponent(Object bindingComponent) {
        return (DataBindingComponent) bindingComponent;
    }

    // IncludedLayouts: for the view group at slot s, a[s] are the included layout names, b[s] their
    // binding slots and c[s] their layout ids.
    public static class c_2 {
        public final String[][] a;
        public final int[][] b;
        public final int[][] c;

        public c_2(int bindingCount) {
            a = new String[bindingCount][];
            b = new int[bindingCount][];
            c = new int[bindingCount][];
        }
    }

    // mapBindings: the root and the views tagged "binding_N" go to their slots, an included layout to its
    // include slot as its own binding, views with ids to the slots viewIds gives them.
    public static Object[] a(DataBindingComponent component, View root, int bindingCount, c_2 includes, SparseIntArray viewIds) {
        Object[] bindings = new Object[bindingCount];
        map(component, root, bindings, includes, viewIds, true);
        return bindings;
    }

    private static void map(DataBindingComponent component, View view, Object[] bindings, c_2 includes, SparseIntArray viewIds,
                            boolean isRoot) {
        // Unlike the library, views that already hold a binding are still mapped.
        Object tag = view.getTag();
        int slot = -1;
        if (tag instanceof String && isRoot && ((String) tag).startsWith("layout")) {
            slot = Integer.parseInt(((String) tag).substring(((String) tag).lastIndexOf('_') + 1));
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            slot = Integer.parseInt(((String) tag).substring("binding_".length()));
        }
        int idSlot = slot < 0 && viewIds != null ? viewIds.get(view.getId(), -1) : slot;
        if (idSlot >= 0 && bindings[idSlot] == null) bindings[idSlot] = view;
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        String[] included = includes != null && slot >= 0 ? includes.a[slot] : null;
        int next = 0;
        for (int c = 0; c < group.getChildCount(); c++) {
            View child = group.getChildAt(c);
            int include = included == null ? -1 : includeIndex(child.getTag(), included, next);
            if (include >= 0) {
                bindings[includes.b[slot][include]] = DataBindingUtil.bind(component, child, includes.c[slot][include]);
                next = include + 1;
            } else {
                map(component, child, bindings, includes, viewIds, false);
            }
        }
    }

    // the index in names, from start on, of the layout a child tagged "layout/NAME_0" comes from, or -1
    private static int includeIndex(Object tag, String[] names, int start) {
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/") || !((String) tag).endsWith("_0")) {
            return -1;
        }
        String name = ((String) tag).substring("layout/".length(), ((String) tag).length() - 2);
        for (int n = start; n < names.length; n++) {
            if (names[n].equals(name)) return n;
        }
        return -1;
    }
}
