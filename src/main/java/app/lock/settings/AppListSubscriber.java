/*
 * Receives the list built by LoadInstalledAppsCallable on the main thread and drives
 * AppListFragment's views through its public fields. onSubscribe hands over the Disposable and
 * shows the shimmer in place of the list. onNext installs a new AppListAdapter for the list and
 * swaps the shimmer back out. Errors and completion are only logged.
 */
package app.lock.settings;

import android.util.Log;
import android.view.View;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import app.model.KeyValue;
import app.ui.adapter.AppListAdapter;

public class AppListSubscriber implements Observer {

    public final AppListFragment fragment;

    public AppListSubscriber(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(Object o) {
        // Unchecked cast: the Observable built in AppListFragment emits the ArrayList returned by
        // LoadInstalledAppsCallable.call.
        ArrayList<KeyValue> list = (ArrayList<KeyValue>) o;
        Log.d("rxadnroid", "onNext");

        // getContext() is null once the fragment is detached. The list is then dropped and the
        // views stay as they are.
        if (list != null && fragment.getContext() != null) {
            fragment.apps = list;
            fragment.adapter = new AppListAdapter(fragment.apps, fragment.getContext());
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.shimmerLayout.stopShimmer();
            fragment.shimmerLayout.setVisibility(View.GONE);
            fragment.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        Log.d("rxadnroid", "onSubscribe");
        // Stored on the fragment so its onDestroy can dispose the load.
        fragment.subscription = disposable;
        fragment.shimmerLayout.startShimmer();
        fragment.shimmerLayout.setVisibility(View.VISIBLE);
        fragment.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onError(Throwable e) {
        Log.d("rxadnroid", "onError");
    }

    @Override
    public void onComplete() {
        Log.d("rxadnroid", "onComplete");
    }
}
