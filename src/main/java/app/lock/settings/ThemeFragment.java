/*
 * Shows the lock-screen theme options: pin/pattern color, background color, removal of the
 * background image, and a reset. Settings are shared with the other settings screens through the
 * activity-scoped MainViewModel. Each row tap either edits and saves the settings object or opens
 * the color picker. The observer set up in onViewCreated redraws the color dots and the removal
 * switch from each emitted value. Colors are chosen in a wheel picker dialog that showColorPicker
 * assembles part by part, and only its positive button writes a chosen color.
 */
package app.lock.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import app.databinding.ThemeFragmentBinding;
import app.lock.db.AppSettings;
import app.ui.viewmodel.MainViewModel;

import app.support.Utils;

import com.callerel.applock.R;

public class ThemeFragment extends Fragment implements View.OnClickListener{
    /**
     * Inflated in onCreateView; binding.d is where the toolbar is looked up and what onCreateView
     * returns as the fragment's view.
     */
    public ThemeFragmentBinding binding;
    public MainViewModel settingsViewModel;
    /**
     * Working copy that each observer delivery replaces. onClick and the picker's positive
     * listener mutate it in place before saveSettings.
     */
    public AppSettings settings;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ThemeFragmentBinding.inflate(inflater, container, false);

        // The toolbar's back arrow hands over to the activity's onBackPressed and does nothing
        // while the fragment is detached.
        final Toolbar toolbar = binding.d.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
        return binding.d;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same activity-scoped MainViewModel that SettingsFragment uses, so saved changes
        // reach both screens.
        settingsViewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        // The initial read lets onClick and the picker work before the first observer delivery.
        settings = settingsViewModel.getSettings();
        settingsViewModel.observeSettings().observe(
                getViewLifecycleOwner(),
                newSettings -> {
                    // Each delivery replaces the working copy and redraws both dot colors and the
                    // removal switch.
                    settings = (AppSettings) newSettings;
                    binding.circleViewChangeImgBackgroundColor.setDotColor(settings.lockScreenBackgroundImageColor);
                    binding.circleViewChangePinPatternColor.setDotColor(settings.lockScreenPinPatternColor);
                    // An isLockScreenBackgroundImageRemoved above 0 means the background-image removal switch is on. In
                    // that state the background-color row is dimmed to 0.2 alpha and made
                    // unclickable.
                    binding.switchRemoveLockScreenBackgroundImg.setChecked(settings.isLockScreenBackgroundImageRemoved > 0);
                    if (settings.isLockScreenBackgroundImageRemoved > 0){
                        binding.containChangeImgBackgroundColor.setClickable(false);
                        binding.containChangeImgBackgroundColor.setAlpha(0.2f);
                    } else {
                        binding.containChangeImgBackgroundColor.setClickable(true);
                        binding.containChangeImgBackgroundColor.setAlpha(1f);
                    }
                });
        binding.containChangeImgBackgroundColor.setOnClickListener(this);
        binding.containChangePinPatternColor.setOnClickListener(this);
        binding.containRemoveLockScreenBackgroundImg.setOnClickListener(this);
        binding.btnReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contain_remove_lock_screen_background_img: {
                // Reads the switch, which the observer keeps in step with
                // isLockScreenBackgroundImageRemoved: a checked switch stores 0, an unchecked one
                // stores 1.
                if (binding.switchRemoveLockScreenBackgroundImg.isChecked())
                    settings.isLockScreenBackgroundImageRemoved = 0;
                else
                    settings.isLockScreenBackgroundImageRemoved = 1;
                saveSettings();
                break;
            }
            // Taps here do nothing while the background-image removal is on, because the observer
            // makes this row unclickable.
            case R.id.contain_change_img_background_color:
                showColorPicker(2);
                break;
            case R.id.contain_change_pin_pattern_color:
                showColorPicker(1);
                break;
            case R.id.btn_reset:
                // Reset also clears isLockScreenBackgroundImageRemoved, so the background-color row becomes usable again.
                settings.isLockScreenBackgroundImageRemoved = 0;
                // Default colors come from color resources, and one save applies all three reset
                // fields together.
                settings.lockScreenBackgroundImageColor = ContextCompat.getColor(getContext(), R.color.nice_white);
                settings.lockScreenPinPatternColor = ContextCompat.getColor(getContext(), R.color.google_black);
                saveSettings();
                break;
        }
    }

    /**
     * Pushes the working copy to the shared view model; the observer in onViewCreated redraws when
     * the view model emits the saved settings.
     */
    public final void saveSettings() {
        settingsViewModel.saveSettings(settings);
    }

    /**
     * Builds and shows the wheel color picker, seeded with the current color of the given type.
     * Any type other than 1 or 2 throws before a dialog is made.
     */
    public final void showColorPicker(int type) {
        // Without a context no dialog is built.
        if (getContext() == null)
            return;
        // type 1 is the pin/pattern color, type 2 the background color
        int color = 0;
        switch (type) {
            case 1:
                color = settings.lockScreenPinPatternColor;
                break;
            case 2:
                color = settings.lockScreenBackgroundImageColor;
                break;
            default:
                throw new RuntimeException("Wrong type");
        }

        Context context = getContext();
        c.c.a.j.c_2 builder = new c.c.a.j.c_2(context);
        builder.a.setTitle("Choose color");
        // The current color goes into builder.n[0], the first initial color that the wheel,
        // slider, hex field and previews below are seeded from.
        builder.n[0] = color;
        // With builder.i false, the alpha-slider block below is skipped and the hex field's length
        // limit becomes 7.
        builder.i = false;
        c.c.a.k.c_2 renderer = Utils.wheelRenderer(c.c.a.c_2.c_3.FLOWER);
        builder.c_4.setRenderer(renderer);
        builder.c_4.setDensity(12);
        // Live color changes reach an empty body, so the settings change only when
        // positiveListener is invoked.
        c.c.a.e_2 colorChangedListener = new c.c.a.e_2() {
            public void a(int selectedColor) {
            }
        };
        builder.c_4.a(colorChangedListener);
        // Writes selectedColor into the field chosen by type and saves it; allColors is not read.
        c.c.a.j.a_2 positiveListener = new c.c.a.j.a_2() {
            @Override
            public void a(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                // The picked color goes into the type's field and is saved.
                if (type == 1)
                    settings.lockScreenPinPatternColor = selectedColor;
                else
                    settings.lockScreenBackgroundImageColor = selectedColor;
                saveSettings();
            }
        };
        builder.a.setPositiveButton("ok", new c.c.a.j.b_2(builder, positiveListener));
        // Cancel has an empty handler, so closing the picker this way leaves the settings
        // untouched.
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        builder.a.setNegativeButton("cancel", negativeListener);

        // Assemble the picker: optional sliders, hex input and preview, then show it
        Context dialogContext = builder.a.getContext();
        Integer[] initialColors = builder.n;
        builder.c_4.a(initialColors, builder.b(initialColors).intValue());
        // Each optional part below is added to builder.b only when its flag is set. builder.i was
        // set false above, while builder.h, builder.j and builder.k are not set in this method.
        if (builder.h) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    c.c.a.j.c_2.a(dialogContext, c.c.a.f_2.default_slider_height));
            builder.d = new c.c.a.l.c_2(dialogContext);
            builder.d.setLayoutParams(params);
            builder.b.addView(builder.d);
            builder.c_4.setLightnessSlider(builder.d);
            // The slider starts at the color that builder.a computes from builder.n, the same
            // value the hex field is filled with.
            builder.d.setColor(builder.a(builder.n));
        }
        if (builder.i) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    c.c.a.j.c_2.a(dialogContext, c.c.a.f_2.default_slider_height));
            builder.e = new c.c.a.l.b_2(dialogContext);
            builder.e.setLayoutParams(params);
            builder.b.addView(builder.e);
            builder.c_4.setAlphaSlider(builder.e);
            builder.e.setColor(builder.a(builder.n));
        }
        if (builder.j) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The hex field is inflated from picker_edit, hidden at first, and linked to the wheel
            // through setColorEdit.
            builder.f = (EditText) View.inflate(dialogContext, c.c.a.h_2.picker_edit, null);
            builder.f.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            builder.f.setSingleLine();
            builder.f.setVisibility(View.GONE);
            // Because builder.i is false here, maxLength is 7; 9 would apply only with builder.i
            // true.
            int maxLength = builder.i ? 9 : 7;
            builder.f.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            builder.b.addView(builder.f, params);
            builder.f.setText(Utils.hexColor(builder.a(builder.n), builder.i));
            builder.c_4.setColorEdit(builder.f);
        }
        if (builder.k) {
            // The preview strip stays hidden while its swatches are added and is shown once they
            // are in place.
            builder.g = (LinearLayout) View.inflate(dialogContext, c.c.a.h_2.color_preview, null);
            builder.g.setVisibility(View.GONE);
            builder.b.addView(builder.g);
            if (builder.n.length != 0) {
                int index = 0;
                // Adds one swatch per initial color. It stops at the end of builder.n, at
                // builder.l swatches or at the first null entry, whichever comes first. Since
                // builder.n[0] holds the current color, the first swatch shows it unless builder.l
                // is 0.
                while (true) {
                    Integer[] colors = builder.n;
                    if (index >= colors.length || index >= builder.l || colors[index] == null) {
                        break;
                    }
                    LinearLayout selector = (LinearLayout) View.inflate(dialogContext, c.c.a.h_2.color_selector, null);
                    ((ImageView) selector.findViewById(c.c.a.g_2.image_preview))
                            .setImageDrawable(new ColorDrawable(builder.n[index].intValue()));
                    builder.g.addView(selector);
                    index++;
                }
            } else {
                ((ImageView) View.inflate(dialogContext, c.c.a.h_2.color_selector, null))
                        .setImageDrawable(new ColorDrawable(-1));
            }
            builder.g.setVisibility(View.VISIBLE);
            builder.c_4.a(builder.g, builder.b(builder.n));
        }
        // The dialog is created and shown only after every enabled part is attached to builder.b.
        builder.a.create().show();
    }
}
