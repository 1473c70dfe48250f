package app.lock.db;

import androidx.lifecycle.LiveData;

/**
 * Access to the lock settings.
 */

public interface LockDataSource {
    void setPin(String pin);

    void setPattern(String pattern);

    void setPackageName(String packageName);

    void setRecentPackage(String recentPkg);

    int getCount();

    AppSettings getSettings();

    void setLockTimeout(int timeout);

    long getLastUnlocked();

    int getLockCount();

    /**
     * LockRepository returns the same LiveData instance on every call, so all observers share it.
     */
    LiveData<AppSettings> observeSettings();

    void setLastUnlocked(long lastUnlocked);

    String getRecentPackage();

    void saveSettings(AppSettings settings);
}
