package com.callerel.applock.activities;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.fingerprint.api.AuthCallback;
import app.fingerprint.api.FingerprintAuth;
import app.fingerprint.api.FingerprintErrorCode;
import app.lock.db.AppSettings;
import app.lock.settings.AdHandle;
import app.lock.settings.AppListFragment;
import app.lock.settings.SettingsFragment;
import app.marker.Marker;
import app.prefs.PreferenceHelper;
import app.recovery.DialogCloseClickListener;
import app.recovery.DialogDismissListener;
import app.recovery.DialogNoopCancelListener;
import app.recovery.DialogNoopOkListener;
import app.recovery.RecoveryDialogHolder;
import app.recovery.ResetPasswordClickListener;
import app.recovery.SweetAlertDialog;
import app.support.InterstitialAdHelper;
import app.support.Utils;
import app.ui.listeners.BillingListener;
import app.ui.listeners.EnableProtectionDialogListener;
import app.ui.listeners.FlagEnableRunnable;
import app.ui.listeners.OverlayHideListener;
import app.ui.listeners.PinInputListener;
import app.ui.listeners.SettingToggleListener;
import app.ui.listeners.StatusBarColorListener;
import app.ui.listeners.StatusBarFadeListener;
import app.ui.listeners.ViewHideListener;
import app.ui.viewmodel.MainViewModel;

import com.callerel.applock.R;
import com.callerel.applock.customPagers.CustomViewPager;
import com.callerel.applock.views.MaterialLockView;
import com.callerel.applock.views.PinView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Main screen: the app list and the settings as pages, other screens on top of them, and, when
 * opened with shouldLock, its own lock covering everything until the PIN, the pattern or a
 * still valid emailed code is entered.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance; it is set from the launching intent in onCreate
     * and cleared in onOverlayHidden.
     */
    public static boolean shouldLock;
    public static boolean consumeAds;

    public EditText pinInput;
    public View overlay, animatedView, fragmentContainer;
    public TextView errorText;
    public PinView pinView;
    public MaterialLockView patternView;
    public CustomViewPager pager;
    /**
     * Gate for onSettingEnabled: false while an interstitial was shown within the last minute.
     */
    public boolean flagEnabled = true;
    public AdView adView;
    public AdHandle adsListener;
    /**
     * Billing client created in onCreate, released in onDestroy, and given activity results before
     * the superclass.
     */
    public c.b.a.a.a.c_2 billingProcessor;
    public InterstitialAdHelper interstitialHelper;
    /**
     * Shared view model holding the settings; every read and save of AppSettings in this class
     * goes through it.
     */
    public MainViewModel prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The fragments and the recovery dialog get this instance from the activity's store.
        prefs = ViewModelProviders.of(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(MainViewModel.class);
        adView = findViewById(R.id.adView);
        fragmentContainer = findViewById(R.id.fragment_container);
        pager = findViewById(R.id.pager);
        // The adapter creates pages on demand: position 0 is the app list, every other position
        // the settings. setupWithViewPager below takes the tab titles from getPageTitle, so
        // getCount and the titles must stay in step.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new AppListFragment() : new SettingsFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.main_tab_apps : R.string.main_tab_settings);
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(pager);
        billingProcessor = new c.b.a.a.a.c_2(this, getString(R.string.billing_license_key), new BillingListener(this));

        // A missing extra means false, so a plain launch opens unlocked.
        shouldLock = getIntent().getBooleanExtra("shouldLock", false);
        // Only one of the two runs here; when locking, the protected-apps prompt waits until the
        // overlay has been hidden.
        if (shouldLock)
            showLock();
        else
            showProtectedAppsDialog();
    }

    /**
     * Covers the screen with the lock of the stored primary type: 2 is the pattern, any other the
     * PIN; with fingerprint on, a recognised finger unlocks too.
     */
    public void showLock() {
        // These settings style the screen once; the listeners below read the settings again on
        // each attempt, so a changed PIN or pattern still applies.
        AppSettings settings = prefs.getSettings();
        overlay = findViewById(R.id.lock_overlay);
        animatedView = findViewById(R.id.lock_views);
        pinInput = findViewById(R.id.password_edit_text);
        errorText = findViewById(R.id.tv_error_msg);
        pinView = findViewById(R.id.pin_lock_view);
        patternView = findViewById(R.id.pattern_lock_view);
        // The overlay is shown before any input view is set up, so the pages underneath are
        // covered at once.
        overlay.setVisibility(View.VISIBLE);
        overlay.setBackgroundColor(settings.lockScreenBackgroundImageColor);
        pinView.setButtonTextColor(settings.lockScreenPinPatternColor);
        patternView.setmRegularColor(settings.lockScreenPinPatternColor);
        // hidePattern and shufflePinPad are stored as ints, and any value above 0 turns the option
        // on.
        patternView.setInStealthMode(settings.hidePattern > 0);
        pinView.fillKeypad(settings.shufflePinPad > 0);
        boolean pattern = settings.primary == 2;
        patternView.setVisibility(pattern ? View.VISIBLE : View.GONE);
        pinView.setVisibility(pattern ? View.GONE : View.VISIBLE);
        pinInput.setVisibility(pattern ? View.GONE : View.VISIBLE);
        // The error view doubles as the instruction line, with the text chosen by the lock type.
        errorText.setText(getString(pattern ? R.string.drawPattern : R.string.enterPinCode));
        pinView.setDelegate(new PinInputListener(this));
        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String pin = prefs.getSettings().pin;
                // The field is cleared only when the entry is wrong, at least 4 characters long
                // and not a prefix of the PIN: with PIN "123456", "1234" stays so typing can go
                // on, while with PIN "1234", "1235" is cleared. Clearing fires this watcher again
                // with empty text, which does nothing.
                if (!tryUnlock(s.toString(), pin) && s.length() >= 4 && !pin.startsWith(s.toString())) {
                    errorText.setText(R.string.wrong_pass);
                    s.clear();
                }
            }
        });
        patternView.setOnPatternListener(new MaterialLockView.PatternListener() {
            @Override
            public void onPatternStart() {}

            @Override
            public void onPatternCleared() {}

            @Override
            public void onPatternChanged(List<MaterialLockView.PatternCell> pattern, String simplePattern) {}

            @Override
            public void onPatternDetected(List<MaterialLockView.PatternCell> pattern, String simplePattern) {
                // A wrong pattern stays drawn in the Wrong display mode until the next touch
                // clears it.
                if (!tryUnlock(simplePattern, prefs.getSettings().pattern)) {
                    errorText.setText(R.string.wrong_pass);
                    patternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                }
            }
        });
        // Fingerprint listening starts only when useFingerprint is above 0 and runs alongside PIN
        // or pattern input; a match calls unlock directly, skipping tryUnlock.
        if (settings.useFingerprint > 0)
            FingerprintAuth.authenticate(new AuthCallback() {
                @Override
                public void onSuccess(int moduleTag) {
                    unlock();
                }

                @Override
                public void onError(FingerprintErrorCode failureReason, boolean fatal, CharSequence errorMessage, int moduleTag, int errorCode) {
                    // Only a rejected finger shows the wrong-password text; any other reason,
                    // fatal or not, leaves the message as it is.
                    if (failureReason == FingerprintErrorCode.AUTHENTICATION_FAILED)
                        errorText.setText(R.string.wrong_pass);
                }
            });
        View forgot = findViewById(R.id.tv_forgot_password);
        // Recovery needs a stored email, so without one the link is hidden.
        forgot.setVisibility(settings.userEmail != null ? View.VISIBLE : View.GONE);
        forgot.setOnClickListener(v -> showRecoveryDialog());
    }

    /**
     * The stored secret unlocks, and so does the emailed code until its stored expiry.
     */
    public boolean tryUnlock(String input, String secret) {
        AppSettings settings = prefs.getSettings();
        // emailTime is compared with currentTimeMillis, so it is used as an absolute expiry in
        // epoch milliseconds; a null tempPassword turns the code path off.
        boolean tempCode = settings.tempPassword != null && System.currentTimeMillis() < settings.emailTime;
        // The stored secret matches ignoring case, but the emailed code must match exactly: secret
        // "abc" accepts "ABC", while code "Xy12" rejects "xy12".
        if (!input.equalsIgnoreCase(secret) && !(tempCode && input.equals(settings.tempPassword)))
            return false;
        // Unlocking happens here, so callers only need to react to a false result.
        unlock();
        return true;
    }

    public void unlock() {
        // Only the lock views fade here; the overlay stays visible and is faded separately in
        // onViewHidden.
        Animation hide = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        hide.setAnimationListener(new ViewHideListener(this));
        animatedView.startAnimation(hide);
    }

    public void onViewHidden() {
        int lockColour = prefs.getSettings().lockScreenBackgroundImageColor;
        int accent = getResources().getColor(R.color.colorAccent);
        // The status bar goes from the lock background colour to the accent over 300 ms;
        // StatusBarFadeListener is given the primary dark colour and the same 300 ms.
        ValueAnimator colours = Utils.colorAnimator(lockColour, accent);
        colours.addUpdateListener(new StatusBarColorListener(overlay, this));
        colours.addListener(new StatusBarFadeListener(accent, getResources().getColor(R.color.colorPrimaryDark), overlay, this, 300));
        colours.setDuration(300);
        colours.start();
        Animation hide = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        hide.setAnimationListener(new OverlayHideListener(this));
        // The overlay fade runs at the same time as the colour animation.
        overlay.startAnimation(hide);
    }

    public void onOverlayHidden() {
        // Cancelling here ends any fingerprint listening that showLock started.
        shouldLock = false;
        FingerprintAuth.cancelAuthentication();
        // The protected-apps prompt comes only once the lock is gone.
        showProtectedAppsDialog();
    }

    public void showRecoveryDialog() {
        // The holder keeps the status text, the progress bar and the dialog together for the
        // recovery listeners.
        RecoveryDialogHolder holder = new RecoveryDialogHolder(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        holder.statusText = new TextView(this);
        holder.statusText.setText(R.string.main_recovery_message);
        holder.progressBar = new ProgressBar(this);
        // INVISIBLE keeps its space in the layout, so showing it later does not resize the dialog.
        holder.progressBar.setVisibility(View.INVISIBLE);
        content.addView(holder.statusText);
        content.addView(holder.progressBar);
        holder.dialog.setTitle(getString(R.string.main_forgot_password));
        holder.dialog.setView(content);
        holder.dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.main_send_code), new DialogNoopOkListener(holder));
        holder.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogNoopCancelListener(holder));
        holder.dialog.setOnDismissListener(new DialogDismissListener(holder));
        holder.dialog.show();
        // View click listeners set after show() replace the dialog's own button handling,
        // including its dismiss on click, so the dialog stays open unless a listener closes it.
        holder.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ResetPasswordClickListener(holder));
        holder.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogCloseClickListener(holder));
    }

    /**
     * Where the system keeps a list of protected apps, asks once to add this one, until the
     * box is checked.
     */
    public void showProtectedAppsDialog() {
        PreferenceHelper preferences = PreferenceHelper.getInstance(this);
        Intent intent = new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity"));
        // Nothing is shown when the user opted out or when no activity on the device resolves the
        // intent.
        if (preferences.prefs.getBoolean("skipProtectedAppsMessage", false) || getPackageManager().resolveActivity(intent, 0) == null)
            return;
        SweetAlertDialog dialog = new SweetAlertDialog(this);
        dialog.setTitle(getString(R.string.main_protected_apps));
        dialog.setBody(getString(R.string.app_name) + " " + getString(R.string.requires_enabled_protected));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmText(getString(R.string.go_to_settings));
        CheckBox dontShowAgain = new CheckBox(this);
        dontShowAgain.setText(R.string.main_do_not_show_again);
        // The checkbox listener is given the same skipProtectedAppsMessage key that the check
        // above reads.
        dontShowAgain.setOnCheckedChangeListener(new SettingToggleListener(preferences, "skipProtectedAppsMessage"));
        dialog.setCustomView(dontShowAgain);
        dialog.listener = new EnableProtectionDialogListener(dialog, this, intent);
        dialog.show();
    }

    /**
     * Shows an interstitial after a setting was turned on, at most once a minute.
     */
    public void onSettingEnabled(boolean immediately) {
        // A missing helper or a closed gate makes this call do nothing.
        if (interstitialHelper == null || !flagEnabled)
            return;
        // Closed before showing, so further enables within the minute show nothing.
        flagEnabled = false;
        if (immediately)
            interstitialHelper.showNow();
        else
            interstitialHelper.showAfterDelay();
        // 60000 ms is the one-minute gap; the Handler binds to the calling thread's looper, so
        // this must run on a thread that has one, such as the main thread.
        new Handler().postDelayed(new FlagEnableRunnable(this), 60000);
    }

    /**
     * Puts the fragment over the pages; back or showPage removes it again.
     */
    public void openFragment(Fragment fragment) {
        // replace drops any fragment already in the container, so only one screen sits over the
        // pages.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        fragmentContainer.setVisibility(View.VISIBLE);
    }

    public void showPage(int page) {
        // Removing the top fragment first means no screen stays in the hidden container after a
        // switch.
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (top != null)
            getSupportFragmentManager().beginTransaction().remove(top).commit();
        fragmentContainer.setVisibility(View.GONE);
        // Smooth scroll; with the page already current, only the overlay screen goes away.
        pager.setCurrentItem(page, true);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open screen and stays on the current page; only with no screen open does
        // the activity handle back normally.
        if (fragmentContainer.getVisibility() == View.VISIBLE)
            showPage(pager.getCurrentItem());
        else
            super.onBackPressed();
    }

    public static void setAdsRemoved(MainActivity activity, boolean removed) {
        AppSettings settings = activity.prefs.getSettings();
        // isPro holds 1 or 0, and the change persists only through saveSettings.
        settings.setIsPro(removed ? 1 : 0);
        activity.prefs.saveSettings(settings);
    }

    public void purchaseRemoveAds() {
        billingProcessor.purchase(this, "com.callerel.applock.no_ads");
    }

    public void setRemoveAdsListener(Marker listener) {
        // The method reference turns the Marker's onAdsRemoved into the AdHandle's hideAds, so a
        // call to hideAds reaches the Marker.
        adsListener = listener::onAdsRemoved;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor gets each result first; only results it does not handle reach the
        // superclass.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Released here, pairing with its creation in onCreate.
        billingProcessor.release();
        super.onDestroy();
    }
}
