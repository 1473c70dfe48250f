/*
 * Saves the timeout picked in SettingsFragment's relock spinner, then re-selects the spinner from
 * the stored value.
 */
package app.lock.settings;

import android.util.Log;

import com.jaredrummler.materialspinner.MaterialSpinner;

public class TimeoutSpinnerListener implements MaterialSpinner.OnItemSelectedListener {
    public final SettingsFragment fragment;

    public TimeoutSpinnerListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
            Log.d("dasd",position+"");
            // The pre-decrement stores the position minus one: position 0 saves -1 and position 3
            // saves 2, and updateTimeoutSelection adds the one back.
            fragment.settings.setTimeout(--position);
            fragment.saveSettings();
            fragment.updateTimeoutSelection();
    }
}
