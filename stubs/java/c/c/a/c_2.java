// Stand-in for the colour picker's ColorPickerView (c_2) and its wheel type (c_2.c_3): a plain grid of
// colour choices (no wheel) with optional lightness / alpha sliders, hex edit and preview.
package c.c.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class c_2 extends GridLayout {
    public enum c_3 {
        FLOWER, CIRCLE
    }

    private final List<e_2> listeners = new ArrayList<>();
    private Integer[] colors = {null};
    private int selectedIndex;
    private int selectedColor = Color.WHITE;
    private c.c.a.l.c_2 lightnessSlider;
    private c.c.a.l.b_2 alphaSlider;
    private EditText colorEdit;
    private LinearLayout colorPreview;

    public c_2(Context context) {
        super(context);
        setColumnCount(6);
    }

    /**
     * The renderer is ignored here, while the library's ColorPickerView draws its colour wheel
     * with it.
     */
    public void setRenderer(c.c.a.k.c_2 renderer) {
    }

    // one choice per hue step, at full saturation and brightness
    public void setDensity(int density) {
        removeAllViews();
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int n = 0; n < density; n++) {
            final int color = Color.HSVToColor(new float[]{360f * n / density, 1f, 1f});
            View choice = new View(getContext());
            choice.setBackgroundColor(color);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            addView(choice, params);
            choice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedColor((Color.alpha(selectedColor) << 24) | (color & 0xFFFFFF));
                }
            });
        }
    }

    public void a(e_2 listener) {
        listeners.add(listener);
    }

    // setInitialColors
    public void a(Integer[] colors, int selectedIndex) {
        this.colors = colors;
        this.selectedIndex = selectedIndex;
        if (colors[selectedIndex] != null) selectedColor = colors[selectedIndex];
    }

    public void setLightnessSlider(c.c.a.l.c_2 slider) {
        lightnessSlider = slider;
        slider.picker = this;
    }

    public void setAlphaSlider(c.c.a.l.b_2 slider) {
        alphaSlider = slider;
        slider.picker = this;
    }

    public void setColorEdit(EditText edit) {
        colorEdit = edit;
    }

    // setColorPreview
    public void a(LinearLayout preview, Integer selectedIndex) {
        colorPreview = preview;
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    // the initial colours with the chosen one in its place
    public Integer[] getAllColors() {
        colors[selectedIndex] = selectedColor;
        return colors;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        if (lightnessSlider != null) lightnessSlider.setColor(color);
        if (alphaSlider != null) alphaSlider.setColor(color);
        if (colorEdit != null) colorEdit.setText(String.format("#%08X", color));
        if (colorPreview != null && selectedIndex < colorPreview.getChildCount()) {
            ((ImageView) colorPreview.getChildAt(selectedIndex).findViewById(g_2.image_preview))
                    .setImageDrawable(new ColorDrawable(color));
        }
        for (e_2 listener : listeners) listener.a(color);
    }

    // the slider's lightness (0..1) replaces the brightness of the chosen colour
    public void setLightness(float lightness) {
        float[] hsv = new float[3];
        Color.colorToHSV(selectedColor, hsv);
        hsv[2] = lightness;
        setSelectedColor(Color.HSVToColor(Color.alpha(selectedColor), hsv));
    }

    public void setAlphaValue(int alpha) {
        setSelectedColor((alpha << 24) | (selectedColor & 0xFFFFFF));
    }
}
