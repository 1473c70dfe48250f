/*
 * Shows apps as RecyclerView rows of name, icon and lock state, each keyed by a KeyValue whose key
 * is the label and whose value is the package name. The constructor copies the given list and
 * loads the locked set from the Room database. It also builds a Picasso instance that resolves
 * icon URIs through AppIconLoader. Each bound row gets an AppClickListener, which edits
 * lockedApps. updateList reconciles the list in place with per-item notifications.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.Utils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.icon.AppIconLoader;
import app.model.KeyValue;

import com.callerel.applock.R;
import com.callerel.applock.room.RoomDb;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own copy of the caller's list, mutated by updateList.
     */
    public List<KeyValue> apps;
    public Context context;
    public Picasso imageLoader;
    /**
     * Package name to entry for each locked app. A package's presence as a key is what makes its
     * row show the locked icon.
     */
    public HashMap<String, KeyValue> lockedApps;
    public boolean lockEnabled = true;

    // Applies removals, insertions and moves so that the shown list matches the given one
    public void updateList(List<KeyValue> data) {
        // The first pass runs backwards so that removing index i does not shift the indices still
        // to be visited. Matching relies on KeyValue equality through contains.
        for (int i = apps.size() - 1; i >= 0; i--) {
            if (!data.contains(apps.get(i))) {
                KeyValue removedKeyValue = apps.remove(i);
                notifyItemRemoved(i);
            }
        }

        // The second pass inserts missing items at their target index. For example, apps [A,C] and
        // data [A,B,C] insert B at 1, giving [A,B,C].
        for (int i = 0, count = data.size(); i < count; i++) {
            KeyValue keyValue = data.get(i);
            if (!apps.contains(keyValue)) {
                apps.add(i, keyValue);
                notifyItemInserted(i);
            }
        }

        // The third pass moves items into place from the end. For example, apps [B,A] and data
        // [A,B]: at toIndex 1, B is found at 0, removed and re-added at 1, giving [A,B]. This is
        // reported as one move from 0 to 1.
        for (int toCount = data.size(), toIndex = toCount - 1; toIndex >= 0; toIndex--) {
            KeyValue keyValue = data.get(toIndex);
            int fromIndex = apps.indexOf(keyValue);
            if (fromIndex >= 0 && fromIndex != toIndex) {
                KeyValue removedKeyValue = apps.remove(fromIndex);
                apps.add(toIndex, removedKeyValue);
                notifyItemMoved(fromIndex, toIndex);
            }
        }
    }

    public AppListAdapter(List<KeyValue> data, Context context) {
        this.apps = new ArrayList<>(data);
        this.context = context;
        lockedApps = Utils.lockedApps(RoomDb.getInstance(this.context));
        // Falls back to an empty map so that later containsKey and put calls on it are not made on
        // null.
        if (lockedApps == null) {
            lockedApps = new HashMap<>();
        }

        Picasso.Builder builder = new Picasso.Builder(context);
        builder.addRequestHandler(new AppIconLoader(context));

        imageLoader = builder.build();
    }

    @Override

    public int getItemCount() {
        return apps.size();
    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        KeyValue appInfo = apps.get(position);
        holder.appName.setText(appInfo.key);

        // The launcher mipmap is shown until the icon for this package is loaded.
        RequestCreator request = imageLoader.load(AppIconLoader.buildIconUri(appInfo.value));
        request.placeholder(R.mipmap.ic_launcher);
        request.into(holder.appIcon, null);

        // A new listener is attached on each bind, so a recycled row acts on the app it now shows.
        holder.itemView.setOnClickListener(new AppClickListener(this, appInfo, holder));

        if (lockedApps.containsKey(appInfo.value)) {
            holder.lockIcon.setImageResource(R.drawable.v_lock_state);

        } else {
            holder.lockIcon.setImageResource(R.drawable.v_unlock_state);
        }
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.applist_item, parent, false);
        return new AppViewHolder(view);
    }

    /**
     * Looks up the row's child views once, at creation, so binding reuses them.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView appName;
        public ImageView appIcon;
        public ImageView lockIcon;
        public ShimmerFrameLayout shimmerView;

        public AppViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.TV_appName);
            appIcon = itemView.findViewById(R.id.IV_appIcon);
            lockIcon = itemView.findViewById(R.id.SW_isLocked);
            shimmerView = itemView.findViewById(R.id.shimmer_view_img);
        }
    }
}
