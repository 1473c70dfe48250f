/*
 * Holds the global lock configuration record that LockDataSource reads and saves: PIN and pattern,
 * lock behavior flags, intruder and wrong-try settings, pro and first-run flags, email data and
 * lock-screen colors. Flags are Integer fields compared as numbers rather than booleans, and the
 * constructor gives every numeric field a value, so a fresh record has no null numbers. The fields
 * are public and read directly; int setters exist for only some of them.
 */
package app.lock.db;

import android.graphics.Color;

/**
 * Generic model class representing application configuration.
 */
public class AppSettings {
    /**
     * A nonzero timeout makes FingerprintLockOverlay honor stored unlock times; with 0, each
     * switch to a locked app shows the overlay again.
     */
    public Integer timeout;

    public Integer idIsOn;

    public Integer isLockScreenBackgroundImageRemoved;

    public Integer isAppRunningFirstTime;

    /**
     * FingerprintLockOverlay reloads the ad banner on each show while this is below 1, so the
     * default 0 counts as not pro.
     */
    public Integer isPro;

    /**
     * FingerprintLockOverlay queues the fingerprint activity only when this is above 0; the
     * default 0 leaves it off.
     */
    public Integer useFingerprint;

    public String userEmail;

    public Integer lockScreenPinPatternColor;

    public String tempPassword;

    public Integer lockScreenBackgroundImageColor;

    public Integer id;

    public String pattern;

    public String pin;

    public Integer captureIntruder;

    public Integer wrongTries;

    public Integer primary;

    public Integer secondary;

    public Integer onlyFingerprint;

    public Integer hidePattern;

    public Integer shufflePinPad;

    public Integer lockNotifications;

    /**
     * A Long rather than an Integer; the constructor sets it to 0L through setEmailTime(long).
     */
    public Long emailTime;

    public Integer autoLockNewApps;


    /**
     * Defaults for a fresh record are as follows. primary is -1, idIsOn is 1, wrongTries is 3,
     * and pin and pattern are "-1". Every other number is 0, and userEmail and
     * tempPassword are null.
     */
    public AppSettings() {
        setId(0);
        pin = "-1";
        pattern = "-1";
        setTimeout(0);
        setPrimary(-1);
        setSecondary(0);
        setIdIsOn(1);
        setUseFingerprint(0);
        setOnlyFingerprint(0);
        setHidePattern(0);
        setShufflePinPad(0);
        setCaptureIntruder(0);
        setWrongTries(3);
        setLockNotifications(0);
        setAutoLockNewApps(0);

        setIsPro(0);
        setIsAppRunningFirstTime(0);
        userEmail = null;

        setEmailTime(0L);
        tempPassword = null;
        // Color.parseColor turns each six-digit hex string into an opaque ARGB int, for example
        // #F5F5F5 becomes 0xFFF5F5F5; these color fields are assigned directly, not through
        // setters.
        lockScreenBackgroundImageColor = Color.parseColor("#F5F5F5");
        lockScreenPinPatternColor = Color.parseColor("#3c4043");
        isLockScreenBackgroundImageRemoved = 0;
    }

    public Integer getCaptureIntruder() {
        return captureIntruder;
    }

    public Integer getId() {
        return id;
    }

    public void setHidePattern(int hidePattern) {
        this.hidePattern = hidePattern;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdIsOn(int idIsOn) {
        this.idIsOn = idIsOn;
    }

    public void setIsPro(int isPro) {
        this.isPro = isPro;
    }

    public void setIsAppRunningFirstTime(int isAppRunningFirstTime) {
        this.isAppRunningFirstTime = isAppRunningFirstTime;
    }

    public void setLockNotifications(int lockNotifications) {
        this.lockNotifications = lockNotifications;
    }

    public void setOnlyFingerprint(int onlyFingerprint) {
        this.onlyFingerprint = onlyFingerprint;
    }

    public void setPrimary(int primary) {
        this.primary = primary;
    }

    public void setSecondary(int secondary) {
        this.secondary = secondary;
    }

    public void setShufflePinPad(int shufflePinPad) {
        this.shufflePinPad = shufflePinPad;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setUseFingerprint(int useFingerprint) {
        this.useFingerprint = useFingerprint;
    }

    public void setWrongTries(int wrongTries) {
        this.wrongTries = wrongTries;
    }

    public void setAutoLockNewApps(int autoLockNewApps) {
        this.autoLockNewApps = autoLockNewApps;
    }

    public void setCaptureIntruder(int captureIntruder) {
        this.captureIntruder = captureIntruder;
    }

    public Integer getIsAppRunningFirstTime() {
        return isAppRunningFirstTime;
    }

    public Integer getLockNotifications() {
        return lockNotifications;
    }

    public Integer getWrongTries() {
        return wrongTries;
    }

    public void setEmailTime(long emailTime) {
        this.emailTime = emailTime;
    }

}
