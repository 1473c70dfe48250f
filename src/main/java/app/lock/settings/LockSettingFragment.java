/*
 * Screen that shows and edits the lock options held in an AppSettings object from an
 * activity-scoped MainViewModel. onViewCreated binds the rows, takes the current settings and
 * observes later ones. Each observed value flows through dispatchSettings into onSettingsChanged,
 * which redraws the checkboxes and unlock labels. Row clicks and popup menu choices change that
 * same settings object in place and then call saveSettings, and several of them notify
 * MainActivity.onSettingEnabled when an option is turned on. The fragment also listens to
 * back-stack changes while its view exists.
 */
package app.lock.settings;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.callerel.applock.R;
import com.callerel.applock.activities.MainActivity;
import com.callerel.applock.views.MyCheckBox;

import app.fingerprint.api.FingerprintAuth;
import app.lock.db.AppSettings;
import app.lock.core.dialog.InfoDialog;
import app.ui.lockview.SnackbarHelper;
import app.ui.viewmodel.MainViewModel;

import java.util.ArrayList;

public class LockSettingFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, FragmentManager.OnBackStackChangedListener {
    /**
     * Anchor views for the primary and secondary unlock popup menus built in showUnlockMenu.
     */
    public View primaryUnlockButton;
    public View secondaryUnlockButton;

    public TextView primaryUnlockDesc;
    public TextView secondaryUnlockDesc;
    public MyCheckBox fingerprintCheckBox;
    public MyCheckBox shuffleCheckBox;
    public MyCheckBox fingerprintOnlyCheckBox;
    public MyCheckBox hidePatternCheckBox;
    public View fingerprintContainer;
    public View fingerprintOnlyContainer;
    public View hidePatternContainer;
    public View shuffleContainer;
    public View changePatternContainer;
    public View changePinContainer;
    public View secondaryUnlockContainer;
    public View primaryUnlockContainer;
    /**
     * Current settings, replaced on each observed change and changed in place by the click
     * handlers before saveSettings writes them through the view model.
     */
    public AppSettings settings;


    public MainViewModel viewModel;

    /**
     * Every handler changes fields on the shared settings object first and then calls this, so the
     * view model receives the same instance the screen is showing.
     */
    public final void saveSettings() {
        viewModel.saveSettings(settings);
    }

    // Called through dispatchSettings whenever the settings change.
    public final void onSettingsChanged(AppSettings newSettings) {
        // The checkbox states come from the integer flags, where any value above zero counts as
        // on.
        Log.d("LockSettingFragment", "dbChanged");
        this.settings = newSettings;
        updateUnlockLabels();
        shuffleCheckBox.setChecked(settings.shufflePinPad > 0);
        fingerprintOnlyCheckBox.setChecked(settings.onlyFingerprint > 0);
        fingerprintCheckBox.setChecked(settings.useFingerprint > 0);
        hidePatternCheckBox.setChecked(settings.hidePattern > 0);

        // useFingerprint gates the fingerprint-only row. When it is off, the row is dimmed to half
        // alpha, made unclickable and its checkbox disabled and unchecked, although the stored
        // onlyFingerprint value is left as it is. Example: useFingerprint 0 with onlyFingerprint 1
        // shows the fingerprint-only box unchecked.
        if (settings.useFingerprint > 0) {
            fingerprintCheckBox.setChecked(true);
            fingerprintOnlyCheckBox.setEnabled(true);
            fingerprintOnlyContainer.setAlpha(1.0f);
            fingerprintOnlyContainer.setClickable(true);
        } else {
            fingerprintCheckBox.setChecked(false);
            fingerprintOnlyCheckBox.setEnabled(false);
            fingerprintOnlyCheckBox.setChecked(false);
            fingerprintOnlyContainer.setAlpha(0.5f);
            fingerprintOnlyContainer.setClickable(false);
        }

        // This runs after the branch, so the stored fingerprintOnly value decides the checked
        // state while fingerprint is on.
        fingerprintOnlyCheckBox.setChecked(settings.useFingerprint > 0 && settings.onlyFingerprint > 0);
    }

    // Pops the fragment back stack.
    public void onBackStackChanged() {
        // Runs on each back-stack change while the view exists. Any exception from the pop,
        // including a missing fragment manager, is printed and swallowed.
        try {
            getFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps method codes to labels: 2 is pattern, 3 is pin, and for the secondary 0 is none. Any
     * other code leaves that label unchanged. Example: primary 3 and secondary 2 show "pin" and
     * "pattern".
     */
    public final void updateUnlockLabels() {
        switch (settings.primary) {
            case 2:
                primaryUnlockDesc.setText(R.string.pattern);
                break;
            case 3:
                primaryUnlockDesc.setText(R.string.pin);
                break;
        }

        switch (settings.secondary) {
            case 0:
                secondaryUnlockDesc.setText(R.string.none);
                break;
            case 2:
                secondaryUnlockDesc.setText(R.string.pattern);
                break;
            case 3:
                secondaryUnlockDesc.setText(R.string.pin);
                break;
        }
    }

    /**
     * Only the switch_on_of control is handled, and other ids pass through with no effect. A toast
     * names the new state alongside the stored value.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Checked stores 1 and unchecked stores 0 through setIdIsOn, and the value is
            // saved either way.
            case R.id.switch_on_of:
                if (isChecked) {
                    settings.setIdIsOn(1);
                    Toast.makeText(getActivity(), getResources().getString(R.string.app_turned_on), Toast.LENGTH_LONG)
                            .show();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.app_turned_off), Toast.LENGTH_LONG)
                            .show();
                    settings.setIdIsOn(0);
                }
                saveSettings();

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contain_fp:
                // Each row decides on/off from its checkbox's displayed state. onSettingsChanged
                // keeps that state in step with the stored flags.
                if (fingerprintCheckBox.isChecked()) {
                    // Turning fingerprint off also writes 0 through setOnlyFingerprint, which matches the
                    // fingerprint-only row being cleared in onSettingsChanged.
                    settings.setUseFingerprint(0);
                    settings.setOnlyFingerprint(0);
                    saveSettings();
                } else {
                    // Enabling needs both fingerprint hardware and at least one enrolled
                    // fingerprint. Otherwise nothing is saved and the dialog below is shown
                    // instead.
                    if (FingerprintAuth.isHardwareAvailable() && FingerprintAuth.isFingerprintEnrolled()) {
                        settings.setUseFingerprint(1);
                        saveSettings();
                        // onSettingEnabled(false) is called only when an option is turned on, never
                        // when it is turned off.
                        if (getActivity() != null)
                            ((MainActivity) getActivity()).onSettingEnabled(false);
                    } else {
                        // Either button dismisses the dialog. Confirm also opens the system
                        // security settings so the user can enroll a fingerprint.
                        final InfoDialog dialog = new InfoDialog(getContext());
                        dialog.setTitle(getString(R.string.attention));
                        dialog.setBody(getString(R.string.dialog_no_fingerprint_found));
                        dialog.setIcon(R.drawable.dialog_icon_information);
                        dialog.setCancelText(getString(R.string.cancel));
                        dialog.setConfirmText(getString(R.string.go_to_settings));
                        dialog.listener = new InfoDialog.ActionListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                                // NEW_TASK lets the settings screen be started from a context that
                                // need not be an activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(intent);
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }
                        };
                        dialog.show();
                        // Enabling failed, so the box is forced back to unchecked while settings
                        // stay unchanged.
                        fingerprintCheckBox.setChecked(false);
                    }

                }
                break;
            case R.id.contain_fp_only:
                // Turning fingerprint-only on repeats the hardware and enrollment check. If that
                // check fails, nothing is saved and no dialog appears.
                if (fingerprintOnlyCheckBox.isChecked()) {
                    settings.setOnlyFingerprint(0);
                    saveSettings();
                } else {
                    if (FingerprintAuth.isHardwareAvailable() && FingerprintAuth.isFingerprintEnrolled()) {
                        settings.setOnlyFingerprint(1);
                        saveSettings();
                        if (getActivity() != null)
                            ((MainActivity) getActivity()).onSettingEnabled(false);
                    }
                }
                break;
            case R.id.contain_shuffle:
                // Shuffle and hide-pattern save in both branches, but only the turn-on branch
                // notifies the activity.
                if (shuffleCheckBox.isChecked()) {
                    settings.setShufflePinPad(0);
                } else {
                    settings.setShufflePinPad(1);
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).onSettingEnabled(false);
                }
                saveSettings();
                break;

            case R.id.contain_hide_pattern:
                if (hidePatternCheckBox.isChecked()) {
                    settings.setHidePattern(0);
                } else {
                    settings.setHidePattern(1);
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).onSettingEnabled(false);
                }
                saveSettings();
                break;

            case R.id.contain_primary_unlock:
                showUnlockMenu(true);
                break;
            case R.id.contain_secondary_unlock:
                showUnlockMenu(false);
                break;
            case R.id.contain_change_pattern:
                if (getActivity() != null)
                    ((MainActivity) getActivity()).openFragment(new ChangePatternFragment());
                break;
            case R.id.contain_change_pin:
                if (getActivity() != null)
                    ((MainActivity) getActivity()).openFragment(new ChangePinFragment());
                break;
        }
    }

    public final void showUnlockMenu(final boolean isPrimary) {
        if (isPrimary) {
            // The popup anchors on the primary or secondary button and reads the in-memory
            // settings when an item is chosen.
            PopupMenu popupMenu = new PopupMenu(getActivity(), primaryUnlockButton);
            popupMenu.getMenuInflater().inflate(R.menu.unlock_method_menu, popupMenu.getMenu());
            // Hiding "none" keeps the primary method always pattern or pin.
            popupMenu.getMenu().findItem(R.id.none).setVisible(false);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.pattern:
                            // The secondary is cleared before the pattern is checked, so it stays
                            // cleared even if the pattern is then refused. Example: primary 3 and
                            // secondary 2 with a pattern set end as primary 2 and secondary 0.
                            if (settings.secondary == 2) {
                                settings.setSecondary(0);
                                saveSettings();
                            }
                            // A pattern of "-1" blocks pattern and shows
                            // enter_pattern_first. The pin case checks pin the same way.
                            if (settings.pattern.equals("-1")) {
                                SnackbarHelper.show(getView(), getString(R.string.enter_pattern_first), SnackbarHelper.ERROR_STYLE);
                            } else {
                                settings.setPrimary(2);
                                saveSettings();
                                if (getActivity() != null)
                                    ((MainActivity) getActivity()).onSettingEnabled(false);
                            }
                            break;
                        case R.id.pin:
                            if (settings.secondary == 3) {
                                settings.setSecondary(0);
                                saveSettings();
                            }
                            if (settings.pin.equals("-1")) {
                                SnackbarHelper.show(getView(), getString(R.string.enter_pin_first), SnackbarHelper.ERROR_STYLE);
                            } else {
                                settings.setPrimary(3);
                                saveSettings();
                                if (getActivity() != null)
                                    ((MainActivity) getActivity()).onSettingEnabled(false);
                            }
                            break;
                    }
                    // Redraws the labels from the in-memory settings right away, without waiting
                    // for the observer.
                    refreshLabels(LockSettingFragment.this);
                    return false;
                }
            });

            popupMenu.show();
        } else {
            PopupMenu popupMenu = new PopupMenu(getActivity(), secondaryUnlockButton);
            popupMenu.getMenuInflater().inflate(R.menu.unlock_method_menu, popupMenu.getMenu());
            // Hides the item equal to the current primary, so the secondary cannot repeat it. Any
            // primary other than 2 or 3 hides nothing.
            switch (settings.primary) {
                case 2:
                    popupMenu.getMenu().findItem(R.id.pattern).setVisible(false);
                    break;
                case 3:
                    popupMenu.getMenu().findItem(R.id.pin).setVisible(false);
                    break;
            }
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        // Choosing none needs no pattern or pin and is always saved.
                        case R.id.none:
                            settings.setSecondary(0);
                            saveSettings();
                            break;
                        case R.id.pattern:
                            if (settings.pattern.equals("-1")) {
                                SnackbarHelper.show(getView(), getString(R.string.enter_pattern_first), SnackbarHelper.ERROR_STYLE);
                            } else {
                                settings.setSecondary(2);
                                saveSettings();
                            }
                            break;
                        case R.id.pin:
                            if (settings.pin.equals("-1")) {
                                SnackbarHelper.show(getView(), getString(R.string.enter_pin_first), SnackbarHelper.ERROR_STYLE);
                            } else {
                                settings.setSecondary(3);
                                saveSettings();
                            }
                            break;
                    }

                    refreshLabels(LockSettingFragment.this);
                    return false;
                }
            });
            popupMenu.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching to the container, because the fragment manager
        // adds the returned view.
        View v = inflater.inflate(R.layout.fragment_lock_settings, container, false);
        if (getFragmentManager() != null) {
            // Adds this fragment to the manager's back-stack listeners.
            // onDestroyView removes it again, so the add and the remove must stay paired.
            getFragmentManager().addOnBackStackChangedListener(this);
        }

        Toolbar toolbar = v.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // The toolbar back arrow goes through the activity's own back handling rather than popping
        // the stack directly.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This removal undoes the listener added in onCreateView, so the fragment does not stay
        // registered after its view is gone.
        if (getFragmentManager() != null) {
            getFragmentManager().removeOnBackStackChangedListener(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        primaryUnlockButton = view.findViewById(R.id.img_btn_primary_unlock);
        secondaryUnlockButton = view.findViewById(R.id.img_secondary_unlock);
        primaryUnlockDesc = view.findViewById(R.id.txt_primary_unlock_disc);
        secondaryUnlockDesc = view.findViewById(R.id.txt_secondary_unlock_disc);
        fingerprintContainer = view.findViewById(R.id.contain_fp);
        fingerprintOnlyContainer = view.findViewById(R.id.contain_fp_only);
        hidePatternContainer = view.findViewById(R.id.contain_hide_pattern);
        shuffleContainer = view.findViewById(R.id.contain_shuffle);
        changePatternContainer = view.findViewById(R.id.contain_change_pattern);
        changePinContainer = view.findViewById(R.id.contain_change_pin);
        secondaryUnlockContainer = view.findViewById(R.id.contain_secondary_unlock);
        primaryUnlockContainer = view.findViewById(R.id.contain_primary_unlock);

        fingerprintCheckBox = view.findViewById(R.id.cb_fp);
        hidePatternCheckBox = view.findViewById(R.id.cb_hide_pattern);
        fingerprintOnlyCheckBox = view.findViewById(R.id.cb_fp_only);
        shuffleCheckBox = view.findViewById(R.id.cb_shuffle);

        shuffleCheckBox = view.findViewById(R.id.cb_shuffle);

        // The view model is scoped to the activity, so other screens of the same activity share
        // these settings. getActivity() must be non-null here.
        viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        // Taking the current settings at once gives the click handlers an object before the first
        // observer callback arrives.
        settings = viewModel.getSettings();

        // Bound to the view lifecycle, so callbacks stop at onDestroyView and start again when the
        // view is recreated. This keeps them off views that no longer exist.
        viewModel.observeSettings().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                AppSettings appSettings = (AppSettings) o;
                dispatchSettings(LockSettingFragment.this, appSettings);
            }
        });

        // Without fingerprint hardware, both fingerprint rows are hidden, so their click cases
        // cannot be reached.
        if (!FingerprintAuth.isHardwareAvailable()) {
            fingerprintContainer.setVisibility(View.GONE);
            fingerprintOnlyContainer.setVisibility(View.GONE);
        }

        // Clicks go to whole rows rather than the checkboxes. onClick toggles the setting and the
        // observer then updates the boxes.
        fingerprintContainer.setOnClickListener(this);
        fingerprintOnlyContainer.setOnClickListener(this);
        hidePatternContainer.setOnClickListener(this);
        shuffleContainer.setOnClickListener(this);
        changePatternContainer.setOnClickListener(this);
        changePinContainer.setOnClickListener(this);
        secondaryUnlockContainer.setOnClickListener(this);
        primaryUnlockContainer.setOnClickListener(this);
    }

    /**
     * Static forwarder used by the settings observer to reach onSettingsChanged.
     */
    public static void dispatchSettings(LockSettingFragment fragment, AppSettings appSettings) {
        fragment.onSettingsChanged(appSettings);
    }

    /**
     * Static forwarder used by both popup menu listeners to redraw the unlock labels.
     */
    public static void refreshLabels(LockSettingFragment fragment) {
        fragment.updateUnlockLabels();
    }
}
