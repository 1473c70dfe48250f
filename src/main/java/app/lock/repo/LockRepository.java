/*
 * Implements LockDataSource by forwarding each call to the global settings DAO of the shared
 * RoomDb, and adds app rows through AppDaoImpl. Both LiveData objects are built once in the
 * constructor and kept in fields, so all observers share the same query.
 */
package app.lock.repo;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.lock.db.AppDaoImpl;
import app.lock.db.AppEntity;
import app.lock.db.AppSettings;
import app.lock.db.LockDataSource;

import com.callerel.applock.room.RoomDb;

/**
 * Data source backed by the Room database.
 */

public class LockRepository implements LockDataSource {

    public RoomDb database;
    public LiveData<AppSettings> settingsLive;
    public LiveData<AppEntity> recentsLive;

    public LockRepository(Application application) {
        database = RoomDb.getInstance(application);
        settingsLive = database.globalDao().observeSettings();
        // The cast requires appDao to return an AppDaoImpl; any other implementation would throw
        // ClassCastException here.
        AppDaoImpl appDao = (AppDaoImpl) database.appDao();
        // Watches the row of the recents pseudo-package, which FingerprintLockOverlay also handles
        // separately.
        recentsLive = appDao.observeApp("com.callerel.applocker.RecentsActivity.PKG");
    }

    @Override
    public void updatePattern(String pattern) {
        database.globalDao().updatePattern(pattern);
    }

    @Override
    public void updateUserEmail(String email) {
        database.globalDao().updateUserEmail(email);
    }

    @Override
    public void updatePin(String pin) {
        database.globalDao().updatePin(pin);
    }

    @Override
    public void updateTempPassword(String tempPassword) {
        database.globalDao().updateTempPassword(tempPassword);
    }

    @Override
    public int getIdIsOn() {
        return database.globalDao().getIdIsOn();
    }

    @Override
    public AppSettings getSettings() {
        return database.globalDao().getSettings();
    }

    @Override
    public void updatePrimary(int primary) {
        database.globalDao().updatePrimary(primary);
    }

    @Override
    public long getEmailTime() {
        return database.globalDao().getEmailTime();
    }

    @Override
    public int getPrimary() {
        return database.globalDao().getPrimary();
    }

    @Override
    public LiveData<AppSettings> observeSettings() {
        // Returns the instance made in the constructor rather than running a new query.
        return settingsLive;
    }

    public void addApp(String pkg) {
        // The new entity carries the AppEntity defaults, so an added app starts with pin "-1" and
        // primary -1; because insert uses INSERT OR REPLACE, re-adding a conflicting package
        // resets its row to these defaults. insert also throws on the main thread.
        AppEntity appEntity = new AppEntity();
        appEntity.packageName = pkg;
        ((AppDaoImpl) database.appDao()).insert(appEntity);
    }

    @Override
    public void updateEmailTime(long emailTime) {
        database.globalDao().updateEmailTime(emailTime);
    }

    @Override
    public String getUserEmail() {
        return database.globalDao().getUserEmail();
    }

    @Override
    public void saveSettings(AppSettings settings) {
        database.globalDao().saveSettings(settings);
    }


}
