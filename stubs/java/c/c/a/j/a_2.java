// Stand-in for the colour picker's ColorPickerClickListener: told the chosen colour on the positive button.
package c.c.a.j;

import android.content.DialogInterface;

public interface a_2 {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
