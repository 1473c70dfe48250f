/*
 * Shows the launchable apps in a RecyclerView, with a shimmer placeholder while they load.
 * onViewCreated wraps a LoadInstalledAppsCallable in an Observable that runs on the io scheduler
 * and delivers to an AppListSubscriber on the main thread. The subscriber writes the Disposable,
 * the loaded list and a new adapter back into this fragment's public fields. onResume re-sorts the
 * adapter's list with an EntryOrderComparator built from adapter.lockedApps. onDestroy disposes
 * the stored subscription so a load still running no longer reaches the observer.
 */
package app.lock.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.callerel.applock.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.Collections;
import java.util.List;

import app.databinding.ShimmerRecyclerBinding;
import app.model.KeyValue;
import app.support.EntryOrderComparator;
import app.ui.adapter.AppListAdapter;

public class AppListFragment extends Fragment {
    /**
     * Stays null until AppListSubscriber.onNext stores the loaded list; onResume uses that null to
     * skip sorting.
     */
    public List<KeyValue> apps;
    public RecyclerView recyclerView;
    public ShimmerFrameLayout shimmerLayout;
    public AppListAdapter adapter;
    public PackageManager packageManager;
    /**
     * Written by AppListSubscriber.onSubscribe and disposed in onDestroy.
     */
    public Disposable subscription;

    public void sortAndRefresh() {
        // Before the first load delivers, adapter is still null and nothing happens.
        if (adapter == null || recyclerView == null) {
            return;
        }

        // Sorts adapter.apps in place, so notifyDataSetChanged is needed for the rows to show the
        // new order. Scrolling to position 0 then brings the top of the list into view.
        Collections.sort(adapter.apps, new EntryOrderComparator(adapter.lockedApps));
        adapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ShimmerRecyclerBinding binding = DataBindingUtil.inflate(inflater, R.layout.applist_fragment, container, false,
                DataBindingUtil.getDefaultComponent());
        recyclerView = binding.recyclerView;
        shimmerLayout = binding.shimmerLayout;
        // Has to be set here, before onViewCreated starts the load, because
        // LoadInstalledAppsCallable reads this field on the io thread.
        packageManager = getActivity().getPackageManager();

        return binding.d;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("rxadnroid", "onDestroy");

        if (subscription != null) {
            subscription.dispose();
            Log.d("rxadnroid", "dispose");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Before the load delivers, apps and adapter are null and no sort runs. On later resumes
        // the list is re-sorted against the adapter's current lockedApps.
        if (adapter != null && recyclerView != null && apps != null) {
            sortAndRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getContext();
        // The layout manager is attached before the load starts, so the adapter that
        // AppListSubscriber.onNext sets later lays out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // loadTask runs on the io scheduler and its result arrives on the main thread.
        LoadInstalledAppsCallable loadTask = new LoadInstalledAppsCallable(this);

        // subscribe to start
        Observable.fromCallable(loadTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AppListSubscriber(this));
    }
}
