// Stand-in for the databinding base adapters' mapper: binds no layouts of its own.
package b.l.g.b;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import b.l.b_2;
import b.l.d_2;

public class a_2 extends b_2 {
    @Override
    public ViewDataBinding a(d_2 bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding a(d_2 bindingComponent, View[] views, int layoutId) {
        return null;
    }
}
