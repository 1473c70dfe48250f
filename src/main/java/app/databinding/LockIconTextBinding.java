/*
 * Abstract binding for the icon-and-text lock header. The constructor accepts an icon, a title, a
 * PIN field and the root LinearLayout, but keeps only the root as a public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LockIconTextBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;

    public LockIconTextBinding(Object obj, View view, int localFieldCount,
                               ImageView imageView, TextView textView, EditText editText, LinearLayout linearLayout) {
        super(obj, view, localFieldCount);
        this.rootLayout = linearLayout;
    }
}
