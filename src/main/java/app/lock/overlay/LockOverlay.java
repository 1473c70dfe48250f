/*
 * Runs the full-screen lock overlay that asks for a PIN, a pattern or a fingerprint before a
 * locked app can be used. The constructor loads settings and the locked-app map from the Room
 * database, inflates the layout, wires the input listeners and registers a receiver for new
 * package installs. Correct input reaches hideOverlay and then recordUnlock, which stores an
 * expiry time per package in unlockTimes. screenReceiver reacts to screen, settings and
 * fingerprint broadcasts. Subclasses supply onPackageUnlocked, and settings must be loaded before
 * any view method reads it.
 */
package app.lock.overlay;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.support.Utils;

import app.lock.db.AppDaoImpl;
import app.lock.db.AppEntity;
import app.lock.db.AppSettings;
import app.icon.AppIconLoader;
import app.support.ElapsedTimer;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import com.callerel.applock.R;
import com.callerel.applock.room.RoomDb;
import com.callerel.applock.views.MaterialLockView;
import com.callerel.applock.views.PinView;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class LockOverlay {
    /**
     * Broadcast action that delivers a fingerprint result to screenReceiver, carried in the
     * boolean extra "authentication".
     */
    public static final String Action_juggari_fingerprint_authentication = "com.callerel.applock_ACTION_JUGGARI_FINGERPRINT_AUTHENTICATION";
    /**
     * Broadcast action that makes screenReceiver reload lockedApps from the database.
     */
    public static final String Action_lockedAppsChanged = "com.callerel.applock_ACTION_LOCKED_APPS_CHANGED";

    public static final String TAG = "AppLockBaseHelper";

    public AdDimensions colorPair;

    /**
     * Package the overlay is guarding. recordUnlock keys unlockTimes by it, and screen-on and
     * user-present events reset it to an empty string.
     */
    public String currentPackage = "";
    public Context context;

    public RoomDb database;

    /**
     * True while the overlay counts as shown. hideOverlay clears it, and several branches of
     * screenReceiver test it.
     */
    public boolean showing = false;

    public AppIconCache lockManager;

    public WindowManager windowManager;
    public Picasso loader;

    /**
     * Maps a package name to the wall-clock millisecond time at which its unlock expires, as
     * written by recordUnlock.
     */
    public HashMap<String, Long> unlockTimes = new HashMap<>();

    /**
     * Package name to row from the apps table. loadLockedApps replaces the whole map, and
     * recordUnlock only records unlocks for keys found here.
     */
    public HashMap<String, AppEntity> lockedApps = new HashMap<>();

    public AdDimensions gradientColors;

    public WindowManager.LayoutParams windowParams;
    public BannerAdController adBanner;
    public AppSettings settings;
    public Handler handler;
    public View rootView;
    public LinearLayout iconContainer;
    public TextView errorText;
    public EditText passwordField;
    public ImageView appIcon;
    public AppCompatImageButton fingerprintButton;
    public AppCompatImageButton switchButton;
    public GradientDrawable grayGradient;
    public LinearLayout mainView;
    public LinearLayout orientationView;
    public LinearLayout topBar;
    public MaterialLockView patternView;
    public FrameLayout lockContainer;
    public AppCompatImageView background;
    public PinView pinView;
    public AdView adView;
    public AnimationDrawable pulseAnimation;

    public Intent homeIntent;


    /**
     * Handles the screen, settings and fingerprint broadcasts. An intent with no action is
     * ignored.
     */
    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null)
                return;
            Log.d(TAG, "onReceive" + intent.getAction());
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // The package is saved before currentPackage is reset, so onPackageUnlocked
                // receives the app that was in front.
                String previousApp = currentPackage;
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                // If the keyguard is still up, nothing happens here; the later ACTION_USER_PRESENT
                // branch sends the event once the user unlocks the device.
                boolean mKeyGuardActive = keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
                Log.d("fokaasd", "ACTION_SCREEN_ON");
                if (!showing && !mKeyGuardActive) {
                    Log.d("fokaasd", "ACTION_SCREEN_ON - sending event");
                    currentPackage = "";
                    onPackageUnlocked(previousApp, "");
                }
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // A timeout of -1 makes unlocks last until the screen goes off, so every stored
                // unlock is dropped here.
                if (settings.timeout == -1)
                    unlockTimes.clear();
                if (showing)
                    hideOverlay();
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                String previousApp = currentPackage;
                Log.d("fokaasd", "ACTION_USER_PRESENT");
                if (!showing) {
                    Log.d("fokaasd", "ACTION_USER_PRESENT - sending event");
                    currentPackage = "";
                    onPackageUnlocked(previousApp, "");
                }
            } else if (intent.getAction().equals(Action_lockedAppsChanged)) {
                loadLockedApps();
            } else if (intent.getAction().equals("com.callerel.applock_ACTION_GLOBAL_INFO_CHANGED")) {
                // A changed timeout clears all stored expiries, so unlocks recorded under the old
                // timeout do not carry over. The layout, keypad, ad and colours are then rebuilt
                // from the new settings.
                int previousTimeout = settings.timeout;
                loadSettings();
                if (previousTimeout != settings.timeout)
                    unlockTimes.clear();
                updateLayout(false);
                updatePinMode();
                if (settings.isPro >
                        0) {
                    if (adBanner.adView != null)
                        adBanner.adView.setVisibility(View.GONE);
                }

                applyColors();
            } else if (intent.getAction().equals(Action_juggari_fingerprint_authentication)) {
                // A fingerprint broadcast without extras is an error and throws. A valid one is
                // ignored while the overlay is not showing.
                if (intent.getExtras() == null)
                    throw new IllegalArgumentException("no arguments passed for fingerprint authentication");
                boolean authentication = intent.getExtras().getBoolean("authentication");
                if (!showing)
                    return;
                // Success unlocks the app the same way as a correct PIN. Failure only flashes the
                // background.
                if (authentication) {
                    hideOverlay();
                    recordUnlock();
                } else {
                    startFlash();
                }
            }
        }
    };
    /**
     * Runs delayed prompt resets on the main looper. Message 1 restores the PIN prompt and message
     * 2 restores the pattern prompt and clears the drawn pattern. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    public Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    errorText.setText(R.string.enterPinCode);
                    break;
                case 2:
                    errorText.setText(R.string.drawPattern);
                    patternView.clearPattern();
                    break;
                default:
                    break;
            }
            return false;
        }
    };
    /**
     * On a package-install broadcast with a package data URI, this receiver adds the new package
     * to the apps table when autoLockNewApps is on. It then reloads the map so the new app is
     * locked at once.
     */
    public BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getData() != null) {
                Log.d("wow", " =" + intent.getAction());
                String appPackageName = intent.getData().getEncodedSchemeSpecificPart();
                if (settings.autoLockNewApps > 0) {
                    Log.d("wow", "adding this new installed app to db" + appPackageName);
                    // Only the package name is set. Every other column keeps the entity's
                    // defaults.
                    AppEntity appEntity = new AppEntity();
                    appEntity.packageName = appPackageName;
                    ((AppDaoImpl) database.appDao()).insert(appEntity);
                    loadLockedApps();
                }
            }
        }
    };

    /**
     * Checks the hidden password field after every change. pinListener writes to that field, so
     * each keypad press ends up here.
     */
    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String password = s.toString();
            // The PIN check ignores letter case. Example: with pin "1234", typing "12" does
            // nothing, "1234" unlocks, and "1243" fails because it is four characters long and not
            // a prefix of the PIN.
            if (settings.pin.equalsIgnoreCase(password)) {
                hideOverlay();
                recordUnlock();
            } else if (password.length() >= 4 && !settings.pin.startsWith(password)) {
                // Cancelling any pending message 1 first means only the newest error's one-second
                // timer restores the prompt.
                handler.removeMessages(1);
                errorText.setText(context.getResources().getString(R.string.wrong_pass));
                // Clearing the field runs this watcher again with empty text. That is under four
                // characters, so the error branch does not repeat.
                passwordField.setText(clear);
                startFlash();
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Checks a finished pattern against settings.pattern. On a wrong pattern, the pattern stays
     * marked as wrong for one second, until message 2 clears it and restores the prompt.
     */
    public MaterialLockView.PatternListener patternListener = new MaterialLockView.PatternListener() {

        @Override
        public void onPatternCleared() {
            // A manual clear cancels the pending reset, so a delayed message 2 cannot wipe a new
            // pattern the user starts drawing.
            handler.removeMessages(2);
            errorText.setText(R.string.drawPattern);
        }

        @Override
        public void onPatternStart() {

        }

        @Override
        public void onPatternChanged(List<MaterialLockView.PatternCell> progressPattern, String pattern) {

        }

        @Override
        public void onPatternDetected(List<MaterialLockView.PatternCell> pattern, String simplePattern) {
            if (settings.pattern.equalsIgnoreCase(simplePattern)) {
                hideOverlay();
                recordUnlock();
            } else {
                // When hidePattern is exactly 1, the stroke is hidden, so the flash is the visual
                // cue that the attempt failed.
                if (settings.hidePattern == 1) startFlash();
                handler.removeMessages(2);
                errorText.setText(context.getResources().getString(R.string.wrong_pass));
                handler.sendEmptyMessageDelayed(2, 1000);
                patternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
            }
        }
    };

    /**
     * Swaps between the PIN pad and the pattern grid with animations. Whichever view is visible is
     * scaled out, and its hide listener then scales the other view in.
     */
    public View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == switchButton.getId()) {
                // Pending prompt resets for both modes are cancelled so neither overwrites the
                // text set for the new mode.
                handler.removeMessages(1);
                handler.removeMessages(2);
                patternView.clearPattern();
                if (pinView.getVisibility() == View.VISIBLE) {
                    // After the switch the pattern is showing, so the button gets the keyboard
                    // icon for switching back to the PIN pad.
                    switchButton.setImageResource(R.drawable.v_keyboard);
                    errorText.setText(context.getResources().getString(R.string.drawPattern));
                    Animation hide = AnimationUtils.loadAnimation(context, R.anim.scale_down_with_alpha);
                    hide.setAnimationListener(new PinHideListener(LockOverlay.this));
                    pinView.startAnimation(hide);
                } else if (patternView.getVisibility() == View.VISIBLE) {
                    switchButton.setImageResource(R.drawable.v_patteren);
                    errorText.setText(context.getResources().getString(R.string.enterPinCode));
                    Animation hide = AnimationUtils.loadAnimation(context, R.anim.scale_down_with_alpha);
                    hide.setAnimationListener(new PatternHideListener(LockOverlay.this));
                    patternView.startAnimation(hide);
                }
                // Any partly typed PIN is discarded on every switch.
                resetInput();
            }
        }
    };

    /**
     * Bridges the on-screen keypad to passwordField. Each edit here fires passwordWatcher, which
     * does the actual check.
     */
    public PinView.PinCallback pinListener = new PinView.PinCallback() {
        @Override
        public void onDigitSelected(int digit) {
            passwordField.setText(passwordField.getText().toString() + digit);
        }

        @Override
        public void onBackspace() {
            // Backspace on an empty field does nothing, which keeps substring from being called
            // with an end index of -1.
            if (passwordField.getText().toString().length() >= 1) {
                passwordField.setText(passwordField.getText().toString().substring(0, passwordField.getText().toString().length() - 1));
            }
        }

        @Override

        public void onClearRequested() {
            passwordField.setText(clear);
        }
    };

    /**
     * Builds the overlay in a fixed order. Settings and locked apps load first because
     * updateLayout, updatePinMode and applyColors all read settings. The views are then looked up,
     * listeners attached, animations prepared and the install receiver registered.
     */
    public LockOverlay(Context context) {
        this.context = context;
        gradientColors = new AdDimensions(
                context.getResources().getColor(R.color.colorAccent),
                context.getResources().getColor(R.color.colorAccentLight));
        this.database = RoomDb.getInstance(context);
        // The handler runs on the main looper, so delayed prompt resets touch views on the UI
        // thread.
        this.handler = new Handler(Looper.getMainLooper(), handlerCallback);
        // AppIconCache is a single shared instance that is created lazily, so every overlay uses
        // the same one.
        if (AppIconCache.instance == null) {
            AppIconCache.instance = new AppIconCache(context);
        }
        this.lockManager = AppIconCache.instance;
        loadSettings();
        loadLockedApps();
        // Picasso is built with AppIconLoader added as a request handler. loadAppIcon requests
        // icons through "app-icon" URIs.
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.addRequestHandler(new AppIconLoader(context));
        this.loader = builder.build();
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Home-screen intent with FLAG_ACTIVITY_NEW_TASK, which is needed because it may be
        // started from a non-activity context.
        Intent createHomeIntent = new Intent(Intent.ACTION_MAIN);
        createHomeIntent.addCategory(Intent.CATEGORY_HOME);
        createHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent = createHomeIntent;


        // The window type depends on overlay permission and API level. With permission it is
        // TYPE_APPLICATION_OVERLAY on Android O and later, otherwise TYPE_SYSTEM_ALERT. Without
        // permission, O and later get default params and older versions get TYPE_TOAST. The -1
        // sizes mean MATCH_PARENT.
        if (Utils.canDrawOverlays(this.context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                windowParams = new WindowManager.LayoutParams(-1, -1,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        ,
                        PixelFormat.TRANSLUCENT);
            } else {

                //noinspection deprecation
                windowParams = new WindowManager.LayoutParams(-1, -1,
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        ,
                        PixelFormat.TRANSLUCENT);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                windowParams = new WindowManager.LayoutParams();
            } else {
                //noinspection deprecation
                windowParams = new WindowManager.LayoutParams(-1, -1,
                        WindowManager.LayoutParams.TYPE_TOAST,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        ,
                        PixelFormat.TRANSLUCENT);
            }
        }

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent because the view is later added straight to the
        // WindowManager.
        this.rootView = inflater.inflate(R.layout.helper_new_lock, null, false);
        this.adView = rootView.findViewById(R.id.adView);

        this.iconContainer = rootView.findViewById(R.id.app_icon_container);
        this.appIcon = iconContainer.findViewById(R.id.iv_app_icon);
        this.passwordField = iconContainer.findViewById(R.id.password_edit_text);
        this.errorText = iconContainer.findViewById(R.id.tv_error_msg);
        this.background = rootView.findViewById(R.id.img_background);
        this.lockContainer = rootView.findViewById(R.id.locks_container);
        this.mainView = rootView.findViewById(R.id.main_view);
        this.orientationView = rootView.findViewById(R.id.orientation_control_view);
        this.patternView = rootView.findViewById(R.id.pattern_lock_view);
        this.pinView = rootView.findViewById(R.id.pin_lock_view);
        this.topBar = rootView.findViewById(R.id.top_action_bar);
        this.switchButton = topBar.findViewById(R.id.btn_switch_lock_method);
        this.fingerprintButton = topBar.findViewById(R.id.iv_fp);


        // The first layout pass runs before the listeners are attached and resetInput is called,
        // so the visible lock mode already matches settings.
        updateLayout(false);


        switchButton.setOnClickListener(switchClickListener);


        passwordField.addTextChangedListener(passwordWatcher);
        patternView.setOnPatternListener(patternListener);
        pinView.setDelegate(pinListener);
        // Clearing the field also fires passwordWatcher once with empty text.
        resetInput();


        adBanner = new BannerAdController(adView);

        if (settings.isPro >= 1) {
            if (adBanner.adView != null)
                adBanner.adView.setVisibility(View.GONE);
        }

        int bookmarkRed = ResourcesCompat.getColor(this.context.getResources(), R.color.bookmark_default_red, null);


        // grayGradient is both the first and the last frame of the flash, and applyGradient
        // recolours it. The flash therefore always starts and ends on the same colours.
        grayGradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{Color.GRAY, Color.GRAY});
        GradientDrawable redGradient2 = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{Utils.darker(bookmarkRed), bookmarkRed});


        grayGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        redGradient2.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // One-shot flash: the gray frame for 0 ms, red for 600 ms, then gray for 600 ms, with 300
        // ms cross-fades. It is visible only where pulseAnimation is set as a background, which in
        // this class is applyGradient.
        pulseAnimation = new AnimationDrawable();
        pulseAnimation.addFrame(grayGradient, 0);
        pulseAnimation.addFrame(redGradient2, 600);
        pulseAnimation.addFrame(grayGradient, 600);
        pulseAnimation.setEnterFadeDuration(300);
        pulseAnimation.setExitFadeDuration(300);
        pulseAnimation.setOneShot(true);
        if (Build.VERSION.SDK_INT >= 19) {
            // push the top bar below the status bar; falls back to resource id 24 when the dimen is missing
            ViewGroup.MarginLayoutParams topBarParams = (ViewGroup.MarginLayoutParams) topBar.getLayoutParams();
            int fallbackId = 24;
            int statusBarId = 24;
            try {
                // getIdentifier returns 0 when the name is unknown, which is why the test below
                // accepts only ids of 1 or more.
                statusBarId = this.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            } catch (Exception e) {
                // keep the fallback id
            }
            int dimenId = statusBarId >= 1 ? statusBarId : fallbackId;
            topBarParams.topMargin = this.context.getResources().getDimensionPixelSize(dimenId);
        }

        // The first orientation pass uses the current configuration. Later rotations need another
        // call to applyOrientation.
        applyOrientation(context.getResources().getConfiguration().orientation);

        updatePinMode();


        // Install broadcasts only match intents with a "package" data scheme, so the scheme must
        // be added to the filter.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        context.registerReceiver(installReceiver, intentFilter);
        applyColors();
    }

    /**
     * Shows the primary lock method and sets up the switch, fingerprint and error views from
     * settings. A primary of 2 shows the pattern and 3 shows the PIN pad; any other value leaves
     * visibility unchanged. forRecentEnabled forces the lock container on and hides the
     * fingerprint button. The pass is timed with the shared ElapsedTimer.
     */
    public void updateLayout(boolean forRecentEnabled) {

        if (ElapsedTimer.instance == null) {
            ElapsedTimer.instance = new ElapsedTimer();
        }
        ElapsedTimer.instance.markStart();
        if (settings.primary == 2) {
            errorText.setText(context.getResources().getString(R.string.drawPattern));
            patternView.setVisibility(View.VISIBLE);
            pinView.setVisibility(View.INVISIBLE);
        } else if (settings.primary == 3) {
            errorText.setText(context.getResources().getString(R.string.enterPinCode));
            patternView.setVisibility(View.INVISIBLE);
            pinView.setVisibility(View.VISIBLE);
        }
        // The switch icon shows the secondary method: a secondary of 3 gets the keyboard icon and
        // 2 gets the pattern icon.
        if (settings.secondary == 3) {
            switchButton.setImageResource(R.drawable.v_keyboard);
        } else if (settings.secondary == 2) {
            switchButton.setImageResource(R.drawable.v_patteren);
        }

        if (settings.secondary > 0) switchButton.setVisibility(View.VISIBLE);
        else switchButton.setVisibility(View.GONE);
        if (settings.useFingerprint > 0) fingerprintButton.setVisibility(View.VISIBLE);
        else fingerprintButton.setVisibility(View.GONE);

        patternView.setInStealthMode(settings.hidePattern > 0);

        if (forRecentEnabled) {
            lockContainer.setVisibility(View.VISIBLE);
            fingerprintButton.setVisibility(View.GONE);
            Log.d("lalala", "i am recent");
        } else if (settings.useFingerprint > 0) {
            fingerprintButton.setVisibility(View.VISIBLE);
            // In fingerprint-only mode the PIN and pattern area, the switch and the prompt are all
            // hidden, so the fingerprint button is the only way in.
            if (settings.onlyFingerprint > 0) {
                lockContainer.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
            } else {
                lockContainer.setVisibility(View.VISIBLE);
                updateSwitchVisibility();
                errorText.setVisibility(View.VISIBLE);
            }

        } else {
            lockContainer.setVisibility(

                    View.VISIBLE);
            fingerprintButton.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            updateSwitchVisibility();
        }

        if (ElapsedTimer.instance == null) {
            ElapsedTimer.instance = new ElapsedTimer();
        }
        ElapsedTimer.instance.logElapsed("lalala", "time=");
    }

    /**
     * Applies the user's lock-screen colours. SRC_IN tints the background image's opaque pixels
     * with the chosen colour, and the same colour goes to the PIN digits and the pattern dots.
     */
    public final void applyColors() {
        // Calling this method shows the background again, even after landscape mode in
        // applyOrientation had hidden it.
        if (settings.isLockScreenBackgroundImageRemoved > 0) {
            background.setVisibility(View.GONE);
        } else {
            background.setVisibility(View.VISIBLE);
            int color = settings.lockScreenBackgroundImageColor;
            background.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        pinView.setButtonTextColor(settings.lockScreenPinPatternColor);
        patternView.setmRegularColor(settings.lockScreenPinPatternColor);


    }

    /**
     * Removes the overlay window and resets input for the next time it is shown. removeView is
     * wrapped because it throws when the view is not attached, and the state is reset either way.
     */
    public void hideOverlay() {
        try {
            windowManager.removeView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.showing = false;
        this.appIcon.setVisibility(View.INVISIBLE);
        this.patternView.clearPattern();
        resetInput();
        // The keypad is filled again on every hide, so a shuffled pad gets a new order at each
        // lock.
        updatePinMode();
        BannerAdController adBanner = this.adBanner;
        Handler adHandler = adBanner.handler;
        if (adHandler != null) {
            // Ad pausing is posted to the banner's own handler and skipped when it has none.
            adHandler.post(adBanner.pauseRunnable);
        }
    }

    /**
     * Plays the one-shot background flash on wrong input. Posting to mainView defers the start
     * until the view's message queue runs. Below Lollipop nothing happens.
     */
    public final void startFlash() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mainView.post(new Runnable() {
                @Override
                public void run() {
                    pulseAnimation.start();
                }
            });
        }
    }

    /**
     * Makes the prompt visible and empties the typed PIN. Emptying the field also triggers
     * passwordWatcher.
     */
    public void resetInput() {
        errorText.setVisibility(View.VISIBLE);
        passwordField.setText(clear);
    }

    public final void updatePinMode() {
        // The keypad is filled only when the PIN is the primary or secondary method (value 3), and
        // it is shuffled when shufflePinPad is above 0.
        if (settings.primary == 3 || settings.secondary == 3) {
            pinView.fillKeypad(settings.shufflePinPad > 0);
        }
    }

    public final void loadSettings() {
        // If no settings row exists, a new AppSettings with its default values is used so later
        // reads never hit null.
        settings = database.globalDao().getSettings();
        if (settings == null) settings = new AppSettings();
    }

    /**
     * Reads every row of the apps table through a raw query into a new map keyed by package name.
     * The field is replaced in a single assignment after the cursor is closed. An empty table
     * gives an empty map, and for duplicate package names the later row wins.
     */
    public final void loadLockedApps() {
        String sql = "select * from apps";
        SimpleSQLiteQuery statement = new SimpleSQLiteQuery(sql);
        Cursor cursor = ((SupportSQLiteDatabase) ((SupportSQLiteOpenHelper) this.database.getOpenHelper()).
                getWritableDatabase()).query(statement);
        HashMap<String, AppEntity> lockedApps = new HashMap<>();


        if (cursor.moveToFirst()) {
            lockedApps = new HashMap<>();
            do {
                AppEntity app = new AppEntity();


                app.packageName = cursor.getString(cursor.getColumnIndex("_package"));
                app.pin = cursor.getString(cursor.getColumnIndex("_pin"));
                app.pattern = cursor.getString(cursor.getColumnIndex("_pattern"));
                app.setUnlockedAt(cursor.getInt(cursor.getColumnIndex("_unlocked_at")));
                app.setTimeout(cursor.getInt(cursor.getColumnIndex("_timeout")));
                app.setPrimary(cursor.getInt(cursor.getColumnIndex("_primary")));
                app.setSecondary(cursor.getInt(cursor.getColumnIndex("_secondary")));
                app.setCrash(cursor.getInt(cursor.getColumnIndex("_crash")));
                app.setCustom(cursor.getInt(cursor.getColumnIndex("_custom")));
                app.setUseFingerprint(cursor.getInt(cursor.getColumnIndex("_use_fingerprint")));
                app.setOnlyFingerprint(cursor.getInt(cursor.getColumnIndex("_only_fingerprint")));
                app.setLockNotifications(cursor.getInt(cursor.getColumnIndex("_lock_notifications")));


                lockedApps.put(app.packageName, app);
            } while (cursor.moveToNext());
        }
        cursor.close();
        this.lockedApps = lockedApps;
    }

    /**
     * Called with the package that was in front when a screen-on or user-present event resets
     * currentPackage. The second argument is always an empty string in this class.
     */
    public abstract void onPackageUnlocked(String appPackage, String appActivity);

    /**
     * Stores when the current package's unlock expires. Nothing is stored when the timeout is 0 or
     * the package is not in lockedApps. Example: with a timeout of 5, the expiry is now plus
     * 300,000 ms.
     */
    public void recordUnlock() {
        String pkg = this.currentPackage;
        if (settings.timeout != 0 && lockedApps.containsKey(pkg)) {
            HashMap<String, Long> map = unlockTimes;
            long j = 0;
            // -1 keeps the app unlocked until the screen turns off; otherwise the value is in minutes
            if (settings.timeout == -1) {
                // A -1 timeout uses a two-day expiry, and screenReceiver clears the map at
                // screen-off, so in practice the limit is the screen turning off.
                j = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(2);
            } else if (settings.timeout != 0) {
                j = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis((long) settings.timeout);
            }
            map.put(pkg, j);
        }
    }

    /**
     * Lays out the icon area and the lock area along the orientation's axis. Each gets zero size
     * on the stacking axis and MATCH_PARENT on the other. Portrait restores the user's colours
     * through applyColors. Landscape hides the background and forces white pin and pattern colours
     * over them.
     */
    public void applyOrientation(int orientation) {
        if (context == null) return;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationView.setOrientation(LinearLayout.VERTICAL);
            iconContainer.getLayoutParams().width = -1;
            iconContainer.getLayoutParams().height = 0;
            lockContainer.getLayoutParams().width = -1;
            lockContainer.getLayoutParams().height = 0;
            applyColors();
            pinView.setMarginTopPercentAccToHeight(5);
            adView.setBackgroundColor(context.getResources().getColor(R.color.nice_white));
        } else {
            orientationView.setOrientation(LinearLayout.HORIZONTAL);
            iconContainer.getLayoutParams().width = 0;
            iconContainer.getLayoutParams().height = -1;
            lockContainer.getLayoutParams().width = 0;
            lockContainer.getLayoutParams().height = -1;
            background.setVisibility(View.GONE);
            pinView.setButtonTextColor(context.getResources().getColor(R.color.nice_white));
            patternView.setmRegularColor(context.getResources().getColor(R.color.nice_white));
            pinView.setMarginTopPercentAccToHeight(0);
            adView.setBackgroundColor(Color.TRANSPARENT);
        }
    }


    /**
     * Shows the switch button only when a secondary method is set (secondary above 0).
     */
    public final void updateSwitchVisibility() {
        if (settings.secondary > 0) {
            switchButton.setVisibility(View.VISIBLE);
        } else {
            switchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the custom Picasso loader for the package's icon through an "app-icon" URI, with the
     * launcher mipmap as placeholder. Whether the load succeeds or fails, IconPopRunnable is
     * posted 80 ms later, so the icon or placeholder always pops in.
     */
    public void loadAppIcon(String packageName) {

        Log.d("wala", "called");
        RequestCreator load = loader.load(Uri.fromParts("app-icon", packageName, null));
        load.placeholder(R.mipmap.ic_laucher_new);
        load.into(appIcon, new Callback() {
            @Override
            public void onSuccess() {
                try {
                    appIcon.postDelayed(new IconPopRunnable(LockOverlay.this), 80);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                try {
                    appIcon.postDelayed(new IconPopRunnable(LockOverlay.this), 80);
                } catch (Exception eq) {
                    eq.printStackTrace();
                }
            }
        });
    }



    /**
     * Empty text used to clear the password field.
     */
    static final String clear = "";

    /**
     * Recolours the shared gray frames with the pair's two values and makes the flash drawable
     * mainView's background. The flash only shows after this has run.
     */
    public void applyGradient(AdDimensions pair) {
        grayGradient.setColors(new int[]{pair.width, pair.height});
        mainView.setBackground(pulseAnimation);
    }
}
