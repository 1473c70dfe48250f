/*
 * Handles a tap on an app row. When the adapter allows locking, it flips the app's locked state by
 * package name in the Room table and in the adapter's lockedApps map, swaps the lock icon and
 * sends a broadcast. It then plays a short bounce on the app icon. The adapter, the row's KeyValue
 * and the view holder are captured at bind time, so the listener acts on the app that was bound to
 * that row.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import app.lock.db.AppDaoImpl;
import app.lock.db.AppEntity;
import app.lock.overlay.LockOverlay;
import app.model.KeyValue;

import com.callerel.applock.R;
import com.callerel.applock.room.RoomDb;

public class AppClickListener implements View.OnClickListener {

    public final AppListAdapter adapter;
    public final KeyValue appInfo;
    public final AppListAdapter.AppViewHolder holder;

    public AppClickListener(AppListAdapter adapter, KeyValue appInfo, AppListAdapter.AppViewHolder holder) {
        this.adapter = adapter;
        this.appInfo = appInfo;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // With lockEnabled false the tap does nothing at all, not even the animation.
        if (adapter.lockEnabled) {
            // Toggle the lock state of the app in the database and in the adapter's map
            if (((AppDaoImpl) RoomDb.getInstance(adapter.context)
                    .appDao()).findApp(appInfo.value) == null) {
                // A missing row means the app is unlocked, so locking inserts an entity that holds
                // only the package name.
                AppEntity appEntity = new AppEntity();
                appEntity.packageName = appInfo.value;
                ((AppDaoImpl) RoomDb.getInstance(adapter.context)
                        .appDao()).insert(appEntity);

                adapter.lockedApps.put(appInfo.value, appInfo);
                ((ImageView) v.findViewById(R.id.SW_isLocked)).setImageResource(R.drawable.v_lock_state);
                // The shimmer is started only when locking; the unlock branch makes no shimmer
                // call.
                holder.shimmerView.startShimmer();
            } else {
                ((AppDaoImpl) RoomDb.getInstance(adapter.context).appDao()).deleteApp(
                        appInfo.value);

                adapter.lockedApps.remove(appInfo.value);
                ((ImageView) v.findViewById(R.id.SW_isLocked)).setImageResource(R.drawable.v_unlock_state);
            }
            // The running lock service reloads its locked apps on this broadcast.
            adapter.context.sendBroadcast(new Intent(LockOverlay.Action_lockedAppsChanged));

            // Posting hands the animation to the icon view's message queue instead of starting it
            // inside the click handler.
            holder.appIcon.post(new Runnable() {
                @Override
                public void run() {
                    ImageView iconImage = holder.appIcon;
                    // Scales from 90% to full size around the icon's centre over 200 ms. The
                    // overshoot tension of 5 swells it past full size before it settles, which
                    // gives a bounce.
                    ScaleAnimation scaleAnimation =
                            new ScaleAnimation(.9f, 1, .9f, 1, Animation.RELATIVE_TO_SELF,
                                    .5f, Animation.RELATIVE_TO_SELF, .5f);
                    scaleAnimation.setDuration(200);
                    scaleAnimation.setInterpolator(new OvershootInterpolator(5));
                    iconImage.startAnimation(scaleAnimation);
                }
            });
        }
    }
}
