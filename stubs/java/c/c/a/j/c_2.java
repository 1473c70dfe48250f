// Stand-in for the colour picker's ColorPickerDialogBuilder: an AlertDialog builder (a) whose view (b) holds
// the picker (c_4); the caller adds the sliders (d, e), hex edit (f) and preview (g) as the flags h, i, j, k say.
package c.c.a.j;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;

public class c_2 {
    public final AlertDialog.Builder a;
    public final LinearLayout b;
    public final c.c.a.c_2 c_4;
    public c.c.a.l.c_2 d;
    public c.c.a.l.b_2 e;
    public EditText f;
    public LinearLayout g;
    // lightness slider, alpha slider, hex edit, preview shown
    public boolean h = true;
    public boolean i = true;
    public boolean j = false;
    public boolean k = false;
    // number of preview colours
    public int l = 1;
    // the initial colours
    public final Integer[] n = new Integer[5];

    public c_2(Context context) {
        a = new AlertDialog.Builder(context);
        b = new LinearLayout(context);
        b.setOrientation(LinearLayout.VERTICAL);
        c_4 = new c.c.a.c_2(context);
        b.addView(c_4);
        a.setView(b);
    }

    // index of the last initial colour before the first empty one
    public Integer b(Integer[] colors) {
        int index = 0;
        while (index + 1 < colors.length && colors[index + 1] != null) index++;
        return index;
    }

    // the initial colour at that index, white when none is set
    public int a(Integer[] colors) {
        Integer color = colors[b(colors)];
        return color == null ? Color.WHITE : color;
    }

    public static int a(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }
}
