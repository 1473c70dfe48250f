package app.lock.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a0.x;

import com.callerel.applock.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.Collections;
import java.util.List;

import app.databinding2.ShimmerRecyclerBinding;
import app.model.KeyValue;
import app.support.EntryOrderComparator;
import app.ui.adapter.AppListAdapter;

public class AppListFragment extends Fragment {
    public List<KeyValue> apps;
    public RecyclerView recyclerView;
    public ShimmerFrameLayout shimmerLayout;
    public AppListAdapter adapter;
    public PackageManager packageManager;
    public d.b.f.b_2 subscription;

    /**
     * Re-sorts the adapter's list in place by the current lockedApps, then redraws and scrolls to
     * the top. Does nothing before the first load has delivered.
     */
    public void sortAndRefresh() {
        if (adapter == null || recyclerView == null) {
            return;
        }

        Collections.sort(adapter.apps, new EntryOrderComparator(adapter.lockedApps));
        adapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ShimmerRecyclerBinding binding = (ShimmerRecyclerBinding) b.l.e_2.a(inflater, R.layout.applist_fragment, container, false, b.l.e_2.b);
        recyclerView = binding.recyclerView;
        shimmerLayout = binding.shimmerLayout;
        // Requires an attached activity. The PackageManager is kept for LoadInstalledAppsCallable.
        packageManager = getActivity().getPackageManager();

        return binding.d;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("rxadnroid", "onDestroy");

        // Disposing stops delivery to AppListSubscriber once the fragment is gone. The
        // subscription is still null if the load never subscribed.
        if (subscription != null) {
            subscription.a();
            Log.d("rxadnroid", "dispose");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // adapter is set only after the load delivers, so a resume before that skips sorting.
        if (adapter != null && recyclerView != null && apps != null) {
            sortAndRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL, false));

        // loadTask runs on subScheduler and its result arrives on scheduler. A null scheduler
        // throws before anything subscribes.
        LoadInstalledAppsCallable loadTask = new LoadInstalledAppsCallable(this);

        d.b.h.b.b_2.a(loadTask, "supplier is null");

        d.b.b_2 observable = x.a((d.b.b_2) new d.b.h.e.a.b_2(loadTask));

        d.b.d_2 subScheduler = d.b.i.b_2.a;
        d.b.g.b_2 sf = x.p;
        if (sf != null) {
            x.b(sf, subScheduler);
        }
        observable = observable.b(subScheduler);

        d.b.d_2 scheduler = d.b.e.a.a_2.a;
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        d.b.g.b_2 df = x.i;
        if (df != null) {
            x.a(df, scheduler);
        }
        observable = observable.a(scheduler);

        // subscribe to start
        observable.a(new AppListSubscriber(this));
    }
}
