/*
 * Builds the main settings screen and mirrors the stored AppSettings into its switches, check
 * boxes, timeout spinner and description texts. Every row's tap is routed to the single onClick,
 * which dispatches on the row's view id. State lives in the activity-scoped MainViewModel:
 * onViewCreated reads the settings once and then observes them through updateSettings, and setting
 * changes edit the shared settings object and call saveSettings. The prevent-uninstall switch
 * follows the device-admin state instead of settings. Turning app locking on first needs overlay
 * and usage-access permission, each asked for through a dialog that opens the matching system
 * screen.
 */
package app.lock.settings;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import app.marker.Marker;
import app.lock.db.AppEntity;
import app.lock.db.AppSettings;
import app.recovery.SweetAlertDialog;
import app.ui.lockview.SnackbarHelper;
import app.ui.viewmodel.MainViewModel;

import app.support.Utils;

import com.callerel.applock.R;
import com.callerel.applock.activities.MainActivity;
import com.callerel.applock.newapplock.AppLockLiteService;
import com.callerel.applock.receivers.DeviceAdminReceiver;
import com.callerel.applock.views.MyCheckBox;
import com.callerel.applock.views.UnClickAbleSwitch;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.Arrays;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Each row registers this fragment as its click listener in onViewCreated, and onClick tells
     * the rows apart by their ids, not by the inner switch or check box.
     */
    public View recentRow, relockRow, themeRow, emailRow, autoLockRow, changePassRow, preventUninstallRow, onOffRow,
            rateRow, feedbackRow, removeAdsRow, consumeAdsRow;
    /**
     * Both switches are set only from code: onOffSwitch from settings.idIsOn in updateSettings,
     * and preventUninstallSwitch from the device-admin state in onStart and onClick.
     */
    public UnClickAbleSwitch onOffSwitch, preventUninstallSwitch;
    public MyCheckBox autoLockCheckBox, recentCheckBox;
    public TextView activateDescText, emailDescText;
    public MaterialSpinner timeoutSpinner;
    /**
     * Taken from the host activity, so other fragments of the same activity, ThemeFragment among
     * them, work on the same instance.
     */
    public MainViewModel settingsViewModel;
    /**
     * Last value delivered by getAppInfos. It stays null until the first delivery, and
     * updateSettings checks the recents box only when it is non-null.
     */
    public AppEntity lockState;
    /**
     * Working copy of the settings. It is read from getSettings at view creation and replaced on
     * each observed change. Click handlers and RemoveEmailClickListener mutate it in place before
     * saveSettings.
     */
    public AppSettings settings;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment framework adds the returned view to
        // container itself.
        return inflater.inflate(R.layout.settings_fragment2, container, false);
    }

    /**
     * Re-syncs the prevent-uninstall switch with the real device-admin state each time the
     * fragment starts. This also picks up a grant made on the system screen that onClick opens.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Without a context the switch is left as it was.
        if (getContext() != null) {
            if (Utils.isDeviceAdminActive(getContext())) {
                preventUninstallSwitch.setChecked(true);
            } else {
                preventUninstallSwitch.setChecked(false);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so edits made here and in ThemeFragment go through one
        // MainViewModel.
        settingsViewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        //Define all settings rows
        recentRow = view.findViewById(R.id.contain_recent);
        // Views are looked up before the observers are registered, because updateSettings writes
        // to them.
        activateDescText = view.findViewById(R.id.activate_disc);
        relockRow = view.findViewById(R.id.contain_relock);
        themeRow = view.findViewById(R.id.contain_theme);
        timeoutSpinner = view.findViewById(R.id.spinner);
        emailDescText = view.findViewById(R.id.des_email);
        emailRow = view.findViewById(R.id.contain_email);
        consumeAdsRow = view.findViewById(R.id.consume_ads);
        autoLockRow = view.findViewById(R.id.contain_auto_lock);
        changePassRow = view.findViewById(R.id.contain_change_pass);
        removeAdsRow = view.findViewById(R.id.contain_remove_ads);
        onOffSwitch = view.findViewById(R.id.switch_on_of);
        autoLockCheckBox = view.findViewById(R.id.cb_auto_lock);
        preventUninstallRow = view.findViewById(R.id.contain_prevent_uninstall);
        onOffRow = view.findViewById(R.id.contain_on_off);
        rateRow = view.findViewById(R.id.contain_rate);
        feedbackRow = view.findViewById(R.id.contain_feedback);
        recentCheckBox = view.findViewById(R.id.cb_recent);
        preventUninstallSwitch = view.findViewById(R.id.sw_prevent_uninstall);

        // Read synchronously so settings can be used before the first observer delivery; the isPro
        // check below relies on it.
        settings = settingsViewModel.getSettings();
        // Each emitted AppSettings replaces the working copy and refreshes the bound widgets
        // through updateSettings. Tying it to the view lifecycle owner stops deliveries once the
        // view is destroyed.
        settingsViewModel.observeSettings().observe(
                getViewLifecycleOwner(),
                newSettings -> {
                    updateSettings((AppSettings) newSettings);
                });

        // Only the value is kept; nothing is redrawn here, so recentCheckBox shows it at the next
        // updateSettings call.
        settingsViewModel.getAppInfos()
                .observe(
                        getViewLifecycleOwner(),
                        appEntity -> lockState = (AppEntity) appEntity);


        // The spinner takes no taps of its own; the relock row opens it through timeoutSpinner.expand
        // instead.
        timeoutSpinner.setClickable(false);
        // Resource id 0 removes the spinner's background.
        timeoutSpinner.setBackgroundResource(0);
        // Item i of timeout_array stands for stored timeout i - 1 under the index mapping used in
        // updateSettings and updateTimeoutSelection.
        String timeoutItems[] = getResources().getStringArray(R.array.timeout_array);

        timeoutSpinner.setItems(Arrays.asList(timeoutItems));
        // TimeoutSpinnerListener turns the picked position into a timeout and saves it through
        // this fragment.
        timeoutSpinner.setOnItemSelectedListener(new TimeoutSpinnerListener(this));
        recentRow.setOnClickListener(this);
        relockRow.setOnClickListener(this);
        preventUninstallRow.setOnClickListener(this);
        onOffRow.setOnClickListener(this);
        rateRow.setOnClickListener(this);
        feedbackRow.setOnClickListener(this);
        emailRow.setOnClickListener(this);
        themeRow.setOnClickListener(this);
        autoLockRow.setOnClickListener(this);
        changePassRow.setOnClickListener(this);
        removeAdsRow.setOnClickListener(this);

        ((MainActivity)getActivity()).setRemoveAdsListener(new Marker() {
            // Hides the remove-ads row when onAdsRemoved is called on this Marker, which is handed
            // to MainActivity through setRemoveAdsListener; the cast requires a MainActivity host.
            @Override
            public void onAdsRemoved() {
                Log.d("remove_ads", "received");
                removeAdsRow.setVisibility(View.GONE);
            }
        });

        // A stored isPro of 1 hides the remove-ads row at start; the listener above hides
        // it when the event arrives later.
        if (settings.isPro == 1)
            removeAdsRow.setVisibility(View.GONE);

        // The consume-ads row is hidden unconditionally, whatever the settings hold.
        consumeAdsRow.setVisibility(View.GONE);
    }

    /**
     * Observer callback that adopts the new settings object and pushes each field into its widget.
     * The email text is only overwritten when an email is stored, so after removal the prompt text
     * comes from RemoveEmailClickListener instead.
     */
    public final void updateSettings(AppSettings settings) {
        Log.d("SettingFragment", "dbChanged");
        this.settings = settings;
        updateActivationText();
        // The spinner index is the stored timeout plus one, so a stored -1 selects index 0
        // and a stored 2 selects index 3.
        timeoutSpinner.setSelectedIndex(this.settings.timeout + 1);
        // Any positive idIsOn counts as on; autoLockNewApps is read the same way on the next line.
        onOffSwitch.setChecked(this.settings.idIsOn > 0);
        autoLockCheckBox.setChecked(this.settings.autoLockNewApps > 0);
        // The recents box follows whether getAppInfos has delivered a non-null entity, not a
        // settings field.
        recentCheckBox.setChecked(lockState != null);
        String email = this.settings.userEmail;
        if (email != null)
            emailDescText.setText(email);
    }

    /**
     * Called from updateSettings and directly after the on/off toggle, so the text matches the
     * mutated settings before any observer delivery.
     */
    public final void updateActivationText() {
        if (settings.idIsOn > 0)
            activateDescText.setText(R.string.on);
        else
            activateDescText.setText(R.string.off);
    }

    /**
     * Single write path for this fragment and its listeners: the mutated working copy goes to the
     * view model.
     */
    public final void saveSettings() {
        settingsViewModel.saveSettings(settings);
    }

    /**
     * Re-applies the timeout + 1 index; TimeoutSpinnerListener calls it right after saving.
     */
    public final void updateTimeoutSelection() {
        timeoutSpinner.setSelectedIndex(this.settings.timeout + 1);
    }

    /**
     * Several branches return early when the fragment has no activity or context, so the tap is
     * then ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Locks or unlocks the recents package string and flips the check box right away,
            // without waiting for a new getAppInfos value.
            case R.id.contain_recent:
                if (recentCheckBox.isChecked()) {
                    settingsViewModel.unlockApp("com.callerel.applocker.RecentsActivity.PKG");
                    recentCheckBox.setChecked(false);
                } else {
                    settingsViewModel.setRecoveryAnswer("com.callerel.applocker.RecentsActivity.PKG");
                    recentCheckBox.setChecked(true);
                    // From Android P on, a snackbar warns that locking recents may not work.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P)
                        SnackbarHelper.show(getView(),
                                getString(R.string.recent_may_not_work),
                                SnackbarHelper.defaultStyle);
                    // MainActivity is told a setting was enabled; enabling auto-lock makes the
                    // same call.
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).onSettingEnabled(false);
                }
                break;
            case R.id.contain_relock:
                timeoutSpinner.expand();
                break;
            // Opens ThemeFragment through MainActivity.
            case R.id.contain_theme:
                if (getActivity() == null)
                    return;
                ((MainActivity) getActivity()).openFragment(new ThemeFragment());
                break;
            case R.id.contain_email: {
                // The stored email decides whether the field is pre-filled and whether a remove
                // button is offered.
                final String email = this.settings.userEmail;
                final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                dialog.setTitle(getString(R.string.enater_email));
                // The input field is the dialog's whole content view and spans its full width.
                final EditText editText = new EditText(getContext());
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                editText.setLayoutParams(layoutParams);
                if (email != null) {
                    editText.setText(email);
                    // Puts the cursor after the pre-filled email.
                    editText.setSelection(editText.getText().length());
                    // The neutral remove button is added only when an email is stored.
                    dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.remove_email), new RemoveEmailClickListener(this, dialog));
                }

                // This listener never runs once the button's own click listener is replaced after
                // show().
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new EmptyDialogClickListener(this));
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DismissDialogClickListener(this, dialog));
                dialog.setView(editText);
                // Must come before getButton, since an AlertDialog's buttons exist only after it
                // is shown.
                dialog.show();

                // Replacing the positive button's click listener bypasses AlertDialog's automatic
                // dismiss on OK. The dialog then stays open unless EmailValidateClickListener
                // closes it.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new EmailValidateClickListener(this, editText, dialog));
                break;
            }
            case R.id.contain_auto_lock:
                // Only autoLockNewApps is changed and saved; the check box follows when updateSettings
                // receives the saved value.
                if (autoLockCheckBox.isChecked())
                    settings.setAutoLockNewApps(0);
                else {
                    settings.setAutoLockNewApps(1);
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).onSettingEnabled(false);
                }
                saveSettings();
                break;
            // Opens LockSettingFragment through MainActivity.
            case R.id.contain_change_pass:
                if (getActivity() == null)
                    return;
                ((MainActivity) getActivity()).openFragment(new LockSettingFragment());
                break;

            case R.id.contain_prevent_uninstall:
                if (getContext() == null)
                    return;
                // The switch is turned off even when Utils.isDeviceAdminActive is false or no DevicePolicyManager is
                // returned.
                if (preventUninstallSwitch.isChecked()) {
                    // Only an active admin is removed, using the same DeviceAdminReceiver
                    // component that the enable request below names.
                    if (Utils.isDeviceAdminActive(getContext())) {
                        Context context = getContext();
                        ComponentName mDeviceAdmin = new ComponentName(context,
                                DeviceAdminReceiver.class);
                        DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                        if (mDevicePolicyManager != null)
                            mDevicePolicyManager.removeActiveAdmin(mDeviceAdmin);
                    }
                    preventUninstallSwitch.setChecked(false);
                } else {
                    // When Utils.isDeviceAdminActive is false, the switch stays unchecked here. It turns on only through
                    // onStart after the user returns from the system screen.
                    if (!Utils.isDeviceAdminActive(getContext())) {
                        // Title and body are stored on the dialog's fields and copied into
                        // titleText and contentText only if those views already exist.
                        SweetAlertDialog dialog = new SweetAlertDialog(getContext());
                        dialog.title = dialog.getContext().getString(R.string.permissionRequired);
                        if (dialog.titleText != null)
                            dialog.titleText.setText(dialog.title);
                        dialog.body = dialog.getContext().getString(R.string.device_admin_permission_required_for_uninstalltion);
                        if (dialog.contentText != null)
                            dialog.contentText.setText(dialog.body);
                        dialog.setIcon(R.drawable.dialog_icon_information);
                        dialog.setCancelText(getString(R.string.cancel));
                        dialog.setConfirmText(getString(R.string.go_to_settings));
                        dialog.listener = new SweetAlertDialog.ActionListener() {
                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                // Closes the dialog, then asks the system to add
                                // DeviceAdminReceiver as a device admin.
                                dialog.dismiss();

                                Context context = getContext();
                                ComponentName mDeviceAdmin = new ComponentName(context,
                                        DeviceAdminReceiver.class);
                                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                                        mDeviceAdmin);

                                // The intent starts only if some activity resolves it; otherwise
                                // the confirm tap just closes the dialog.
                                if (intent.resolveActivity(context.getPackageManager()) != null) {
                                    context.startActivity(intent);
                                }
                            }
                        };
                        dialog.show();
                    } else
                        preventUninstallSwitch.setChecked(true);
                }
                break;


            case R.id.contain_on_off:
                if (getContext() == null)
                    return;
                // Turning off stops the service before saving idIsOn 0.
                if (onOffSwitch.isChecked()) {
                    getContext().stopService(new Intent(getContext(), AppLockLiteService.class));
                    settings.setIdIsOn(0);
                    saveSettings();
                } else {
                    // Checks run in order: Utils.canDrawOverlays, then Utils.hasUsageAccess.
                    // A failed check shows its dialog and returns, so idIsOn stays 0,
                    // the service is not started and the activation text is not refreshed.
                    if (!Utils.canDrawOverlays(getContext())) {
                        // Confirm opens the overlay permission screen through
                        // Utils.openOverlaySettings. Nothing in this fragment retries the enable
                        // afterwards, so the row must be tapped again.
                        SweetAlertDialog dialog = new SweetAlertDialog(getContext());
                        dialog.setTitle(getString(R.string.permissionRequired));
                        dialog.setBody(getString(R.string.enable_draw_over_other_apps));
                        dialog.setIcon(R.drawable.dialog_icon_information);
                        dialog.setCancelText(getString(R.string.cancel));
                        dialog.setConfirmText(getString(R.string.go_to_settings));
                        dialog.listener = new SweetAlertDialog.ActionListener() {
                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                                Utils.openOverlaySettings(getContext());
                            }
                        };
                        dialog.show();
                        return;
                    }
                    if (!Utils.hasUsageAccess(getContext())) {
                        // Usage-access check, reached only when overlay drawing is already
                        // allowed. It follows the same dialog pattern and opens the usage-access
                        // screen.
                        SweetAlertDialog dialog = new SweetAlertDialog(getContext());
                        dialog.setTitle(getString(R.string.permissionRequired));
                        dialog.setBody(getString(R.string.usageaccess_description));
                        dialog.setIcon(R.drawable.dialog_icon_information);
                        dialog.setCancelText(getString(R.string.cancel));
                        dialog.setConfirmText(getString(R.string.go_to_settings));
                        dialog.listener = new SweetAlertDialog.ActionListener() {
                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                                Utils.openUsageAccessSettings(getContext());
                            }
                        };
                        dialog.show();
                        return;
                    }
                    // With both permissions present, idIsOn 1 is stored before the service start
                    // is requested.
                    settings.setIdIsOn(1);
                    saveSettings();
                    AppLockLiteService.startServiceIfPermitted(getContext());
                    // The context is re-read and null-checked before the applock_enabled analytics
                    // event is logged with value true.
                    Context context = getContext();
                    if (context != null) {
                        Bundle params = new Bundle();
                        params.putBoolean("value", true);
                        FirebaseAnalytics.getInstance(context).logEvent("applock_enabled", params);
                    }

                }
                // Refreshes the on/off text from the just-mutated settings for both the on and the
                // off path.
                updateActivationText();
                break;

            case R.id.contain_rate:
                if (getContext() == null)
                    return;

                // The market URI names this app's own package; opening it needs an installed app
                // that handles it.
                Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(goToMarket);
                    // The rate hint toast appears only when startActivity returned without
                    // throwing.
                    Toast.makeText(getContext(), getString(R.string.scroll_down_to_rate)+"  ⭐⭐⭐⭐⭐", Toast.LENGTH_LONG).show();
                } catch (ActivityNotFoundException e) {
                    // No app handles the market URI, so a short toast is shown instead of letting
                    // the exception escape.
                    Toast.makeText(getContext(), "Couldn't find PlayStore on this device", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.contain_feedback:
                try {
                    // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. The
                    // recipient, subject and empty body go in as extras.
                    Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
                    feedbackIntent.setData(Uri.parse("mailto:"));
                    feedbackIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.gullu_studio_mail)});
                    feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + ": Feedback");
                    feedbackIntent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(feedbackIntent, getString(R.string.choose)));
                } catch (Exception e) {
                    // Any failure is only printed, and the tap then shows nothing.
                    e.printStackTrace();
                }
                break;
            case R.id.contain_remove_ads:
                if (getActivity() != null) {
                    // The static consumeAds flag is cleared before MainActivity starts the
                    // purchase.
                    MainActivity.consumeAds = false;
                    ((MainActivity) getActivity()).purchaseRemoveAds();
                }
                break;

        }
    }

}
