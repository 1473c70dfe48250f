package app.lock.db;

/**
 * Data access for the apps table, as RoomDb.appDao() hands it out.
 */
public interface AppDao {
    void deleteApp(String pkg);
}
