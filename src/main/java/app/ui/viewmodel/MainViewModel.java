/*
 * ViewModel that implements LockDataSource by forwarding to a LockRepository created from the
 * Application, in places reaching past it to the repository's DAOs. Writes to the pattern, pin,
 * primary and whole settings are followed by a global-info broadcast; writes to the email, email
 * time and temp password send none. Changes to the locked-app list broadcast
 * LockOverlay.Action_lockedAppsChanged instead. Reads return whatever the repository gives.
 */
package app.ui.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.lock.db.AppDaoImpl;
import app.lock.db.AppEntity;
import app.lock.db.AppSettings;
import app.lock.db.LockDataSource;
import app.lock.overlay.LockOverlay;
import app.lock.repo.LockRepository;

public class MainViewModel extends AndroidViewModel implements LockDataSource
{
    public String logTag = "MainViewModel";

    public LockRepository repository;

    public MainViewModel(Application application)
    {
        super(application);
        Log.d(logTag, "MainViewModel");
        // Built once per ViewModel; every method below goes through it.
        repository = new LockRepository(application);
    }

    @Override
    public void updatePattern(String pattern)
    {
        // Writes the pattern through the settings DAO directly, not through a repository method.
        repository.database.globalDao().updatePattern(pattern);
        // The broadcast is sent after the write call returns.
        settingsChanged();
    }

    @Override
    public void updateUserEmail(String email)
    {
        // Unlike updatePin, no settingsChanged broadcast follows.
        repository.updateUserEmail(email);
    }

    @Override
    public void updatePin(String pin)
    {
        repository.updatePin(pin);
        settingsChanged();
    }

    @Override
    public int getIdIsOn()
    {
        return repository.getIdIsOn();
    }

    @Override
    public AppSettings getSettings()
    {
        return repository.getSettings();
    }

    public LiveData<AppEntity> getAppInfos() {
        return repository.recentsLive;
    }

    @Override
    public long getEmailTime()
    {
        return repository.getEmailTime();
    }

    @Override
    public int getPrimary()
    {
        return repository.getPrimary();
    }

    @Override
    public LiveData<AppSettings> observeSettings()
    {
        return repository.observeSettings();
    }

    public void setRecoveryAnswer(String answer)
    {
        // The answer is handed to repository.addApp, then receivers are told the locked-app list
        // changed.
        repository.addApp(answer);
        getApplication().sendBroadcast(new Intent(LockOverlay.Action_lockedAppsChanged));
    }

    public void unlockApp(String pk)
    {
        ((AppDaoImpl) repository.database.appDao()).deleteApp(pk);
        getApplication().sendBroadcast(new Intent(LockOverlay.Action_lockedAppsChanged));
    }

    @Override
    public void updatePrimary(int primary) {
        repository.updatePrimary(primary);
        settingsChanged();
    }

    @Override
    public void updateEmailTime(long emailTime) {
        repository.updateEmailTime(emailTime);
    }

    @Override public String getUserEmail() {
        return repository.getUserEmail();
    }
    @Override public void updateTempPassword(String tempPassword) {
        repository.updateTempPassword(tempPassword);
    }

    @Override
    public void saveSettings(AppSettings settings) {
        // Like updatePattern, this bypasses the repository and writes through globalDao.
        repository.database.globalDao().saveSettings(settings);
        settingsChanged();
    }

    /** The running lock service reloads the settings on this broadcast. */
    public void settingsChanged() {
        // The action is a literal string; a receiver's IntentFilter must match it exactly to
        // receive it.
        getApplication().sendBroadcast(new Intent("com.callerel.applock_ACTION_GLOBAL_INFO_CHANGED"));
    }
}
