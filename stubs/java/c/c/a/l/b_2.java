// Stand-in for the colour picker's AlphaSlider: a seek bar for the alpha of the chosen colour.
package c.c.a.l;

import android.content.Context;
import android.graphics.Color;
import android.widget.SeekBar;

public class b_2 extends SeekBar {
    public c.c.a.c_2 picker;

    public b_2(Context context) {
        super(context);
        setMax(255);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && picker != null) picker.setAlphaValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setColor(int color) {
        setProgress(Color.alpha(color));
    }
}
