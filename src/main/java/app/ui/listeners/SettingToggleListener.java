/*
 * Binds a CompoundButton to one boolean preference: each change to the checked state is written
 * through PreferenceHelper.putBoolean under the fixed key, and nothing is read back.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import app.prefs.PreferenceHelper;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener
{
    public final PreferenceHelper settings;
    public final String key;

    public SettingToggleListener(PreferenceHelper settings, String key) {
        this.settings = settings;
        this.key = key;
    }

    // Stores the new checked state under the given key.
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        settings.putBoolean(key, isChecked);
    }
}
