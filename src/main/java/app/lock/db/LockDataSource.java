/*
 * Declares the settings operations a repository offers: single-field reads and updates of the
 * global settings record, a full read and save, and a LiveData view of it, which LockRepository
 * implements.
 */
package app.lock.db;

import androidx.lifecycle.LiveData;

/**
 * Access to the lock settings.
 */

public interface LockDataSource {
    void updatePattern(String pattern);

    void updateUserEmail(String email);

    void updatePin(String pin);

    void updateTempPassword(String tempPassword);

    int getIdIsOn();

    AppSettings getSettings();

    void updatePrimary(int primary);

    long getEmailTime();

    int getPrimary();

    LiveData<AppSettings> observeSettings();

    void updateEmailTime(long emailTime);

    String getUserEmail();

    void saveSettings(AppSettings settings);
}
