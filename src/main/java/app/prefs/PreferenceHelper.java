/*
 * A lazily created shared wrapper around the default SharedPreferences. getInstance builds the
 * object on the first call and returns that same object afterwards, and putBoolean writes one key
 * at a time.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {
    public static PreferenceHelper instance;
    public SharedPreferences prefs;

    public PreferenceHelper(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferenceHelper getInstance(Context context) {

        if (instance == null) {

            // Stores the application context, so the cached instance never holds the caller's
            // context; later calls ignore their argument and return this first instance.
            instance = new PreferenceHelper(context.getApplicationContext());
        }

        return instance;
    }

    public void putBoolean(String key, boolean value) {

		// commit() writes to storage synchronously on the calling thread, and its boolean result
		// is discarded.
		prefs.edit()
				.putBoolean(key, value)
				.commit();
    }

}
