// Stand-in for the colour picker's LightnessSlider: a seek bar for the brightness of the chosen colour.
package c.c.a.l;

import android.content.Context;
import android.graphics.Color;
import android.widget.SeekBar;

public class c_2 extends SeekBar {
    public c.c.a.c_2 picker;

    public c_2(Context context) {
        super(context);
        setMax(100);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && picker != null) picker.setLightness(progress / 100f);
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
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        setProgress(Math.round(hsv[2] * 100));
    }
}
