/*
 * Holds one row of the apps table as AppDaoImpl reads and writes it: a package name, PIN and
 * pattern strings, and ten Integer settings. A new instance starts with pin and pattern "-1",
 * primary -1 and every other Integer at 0, while packageName stays null until a caller sets it.
 */
package app.lock.db;

/**
 * Generic model class representing application lock data.
 */
public class AppEntity {
    public String packageName;

    /**
     * The "-1" default is what insert writes for an app added without a PIN, as
     * LockRepository.addApp does.
     */
    public String pin = "-1";

    public String pattern = "-1";

    public Integer unlockedAt;

    public Integer timeout;

    public Integer primary;

    public Integer secondary;

    public Integer crash;

    public Integer custom;

    public Integer useFingerprint;

    public Integer onlyFingerprint;

    public Integer lockNotifications;

    /**
     * Every Integer field is set through an int setter here, so none of them is null on a fresh
     * instance; passing a null Integer to these setters throws NullPointerException on unboxing.
     */
    public AppEntity() {
        setTimeout(0);
        setPrimary(-1);
        setSecondary(0);
        setUseFingerprint(0);
        setOnlyFingerprint(0);
        setLockNotifications(0);
        setUnlockedAt(0);
        setCrash(0);
        setCustom(0);
    }

    public Integer getCrash() {
        return crash;
    }

    public Integer getCustom() {
        return custom;
    }

    public Integer getLockNotifications() {
        return lockNotifications;
    }

    public Integer getOnlyFingerprint() {
        return onlyFingerprint;
    }

    public String getPattern() {
        return pattern;
    }

    public String getPin() {
        return pin;
    }

    public Integer getPrimary() {
        return primary;
    }

    public Integer getSecondary() {
        return secondary;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public Integer getUnlockedAt() {
        return unlockedAt;
    }

    public Integer getUseFingerprint() {
        return useFingerprint;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setPrimary(int primary) {
        this.primary = primary;
    }

    public void setSecondary(int secondary) {
        this.secondary = secondary;
    }

    public void setUseFingerprint(int useFingerprint) {
        this.useFingerprint = useFingerprint;
    }

    public void setOnlyFingerprint(int onlyFingerprint) {
        this.onlyFingerprint = onlyFingerprint;
    }

    public void setLockNotifications(int lockNotifications) {
        this.lockNotifications = lockNotifications;
    }

    public void setUnlockedAt(int unlockedAt) {
        this.unlockedAt = unlockedAt;
    }

    public void setCrash(int crash) {
        this.crash = crash;
    }

    public void setCustom(int custom) {
        this.custom = custom;
    }
}
