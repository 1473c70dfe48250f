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
    /**
     * Both LiveData objects are created once in the constructor, and the same instances are
     * returned to every caller.
     */
    public LiveData<AppSettings> settingsLive;
    public LiveData<AppEntity> recentsLive;

    public LockRepository(Application application) {
        database = RoomDb.getInstance(application);
        settingsLive = database.globalDao().observeSettings();
        // appDao() must return an AppDaoImpl, or construction fails with ClassCastException.
        AppDaoImpl appDao = (AppDaoImpl) database.appDao();
        // Watches only the row of the recents pseudo-package and yields null while that row does
        // not exist.
        recentsLive = appDao.observeApp("com.callerel.applocker.RecentsActivity.PKG");
    }

    @Override
    public void setPin(String pin) {
        database.globalDao().setPin(pin);
    }

    @Override
    public void setPattern(String pattern) {
        database.globalDao().setPattern(pattern);
    }

    @Override
    public void setPackageName(String packageName) {
        database.globalDao().setPackageName(packageName);
    }

    @Override
    public void setRecentPackage(String recentPkg) {
        database.globalDao().setRecentPackage(recentPkg);
    }

    @Override
    public int getCount() {
        return database.globalDao().getCount();
    }

    @Override
    public AppSettings getSettings() {
        return database.globalDao().getSettings();
    }

    @Override
    public void setLockTimeout(int lockTimeout) {
        database.globalDao().setLockTimeout(lockTimeout);
    }

    @Override
    public long getLastUnlocked() {
        return database.globalDao().getLastUnlocked();
    }

    @Override
    public int getLockCount() {
        return database.globalDao().getLockCount();
    }

    @Override
    public LiveData<AppSettings> observeSettings() {
        return settingsLive;
    }

    /**
     * Inserts a row with AppEntity defaults. Because the insert is INSERT OR REPLACE, an existing
     * row for pkg is overwritten with those defaults, including pin and pattern "-1".
     */
    public void addApp(String pkg) {
        AppEntity appEntity = new AppEntity();
        appEntity.packageName = pkg;
        ((AppDaoImpl) database.appDao()).insert(appEntity);
    }

    @Override
    public void setLastUnlocked(long lastUnlocked) {
        database.globalDao().setLastUnlocked(lastUnlocked);
    }

    @Override
    public String getRecentPackage() {
        return database.globalDao().getRecentPackage();
    }

    @Override
    public void saveSettings(AppSettings settings) {
        database.globalDao().saveSettings(settings);
    }


}
