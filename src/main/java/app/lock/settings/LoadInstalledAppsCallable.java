/*
 * Builds the list of launchable apps for AppListFragment; it runs on a background scheduler.
 * call() asks the fragment's PackageManager for activities matching ACTION_MAIN with
 * CATEGORY_LAUNCHER. It skips this app's own package and turns each remaining activity into a
 * KeyValue of label and package name. The list is sorted with an EntryOrderComparator fed the
 * locked apps read from the Room database. It returns null when the fragment has no activity.
 */
package app.lock.settings;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import app.support.Utils;

import com.callerel.applock.room.RoomDb;

import app.model.KeyValue;
import app.support.EntryOrderComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class LoadInstalledAppsCallable implements Callable<List<KeyValue>> {

    public final AppListFragment fragment;

    public LoadInstalledAppsCallable(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<KeyValue> call() {
        Log.d("rxadnroid", "call");

        // getActivity() is null once the fragment is detached; the query is then skipped and null
        // is returned.
        if (fragment.getActivity() != null) {
            String ownPkg = fragment.getActivity().getPackageName();

            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // Relies on fragment.packageManager having been set in onCreateView before the load
            // started.
            List<ResolveInfo> infoList = fragment.packageManager.queryIntentActivities(intent, 0);
            ArrayList<KeyValue> appList = new ArrayList<KeyValue>();

            for (int i = 0; i < infoList.size(); i++) {
                ResolveInfo info = infoList.get(i);

                // Entries from this app's own package are skipped; the package names are compared
                // without regard to case.
                if (!info.activityInfo.packageName.equalsIgnoreCase(ownPkg)) {
                    KeyValue entry = new KeyValue();
                    // An app with several launcher activities yields one entry for each of them.
                    entry.key = info.activityInfo.loadLabel(fragment.packageManager).toString();
                    entry.value = info.activityInfo.packageName;
                    appList.add(entry);
                }
            }

            // Sorting happens here, off the main thread, with the same comparator type that
            // sortAndRefresh uses, fed by Utils.lockedApps.
            Collections.sort(appList, new EntryOrderComparator(Utils.lockedApps(RoomDb.getInstance(fragment.getContext()))));

            return appList;
        }

        return null;
    }
}
