/*
 * Keeps one interstitial ad loaded and shows it on request. The constructor sets the unit id from
 * resources, attaches an InterstitialLogListener that reloads after each close, and starts the
 * first load. showNow shows a loaded ad or else asks for one, and showAfterDelay defers showNow.
 */
package app.support;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.callerel.applock.R;
import com.callerel.applock.activities.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdHelper {

    public InterstitialAd interstitialAd;
    public Context context;
    public InterstitialAdHelper(Context context) {
        this.context = context;
        this.interstitialAd = new InterstitialAd(this.context);
        this.interstitialAd.setAdUnitId(this.context.getString(R.string.interstitial_ad_id));

       interstitialAd.setAdListener(new InterstitialLogListener(this));

       loadIfNeeded();
    }

    public final void loadIfNeeded(){
        // Skips when an ad is ready or a request is already running, so repeated calls never start
        // a second load.
        if(interstitialAd != null && !interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
            final String tag = "InterstitialAdHelper";
            Log.d(tag,"loadInterstitialAd");
            AdRequest adRequest = new AdRequest.Builder().build();

            // Load new Interstitial
            interstitialAd.loadAd(adRequest);
        }
    }

    public void showNow() {
        if(interstitialAd == null)
            return;

        if (interstitialAd.isLoaded()) {
            // The static MainActivity.shouldLock flag is cleared just before the ad is shown.
            MainActivity.shouldLock = false;
            final String tag = "InterstitialAdHelper";
            Log.d(tag,"showInterstitialAdImmediately");
            interstitialAd.show();
        } else {
            // Nothing is shown in this case; showing an ad needs another call after loading
            // completes.
            loadIfNeeded();
        }
    }

    public void showAfterDelay() {
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one; showNow runs 400 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showNow();
            }
        }, 400L);
    }
}
