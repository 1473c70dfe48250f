/*
 * Abstract binding for the lock-buttons layout. The constructor passes the object, root view and
 * local field count to ViewDataBinding and keeps only the LinearLayout as a public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

public abstract class LockButtonsBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;

    public LockButtonsBinding(Object obj, View view, int localFieldCount, LinearLayout linearLayout,
                              AppCompatImageButton fingerprintButton, AppCompatImageButton otherButton) {
        super(obj, view, localFieldCount);
        this.rootLayout = linearLayout;
    }
}
