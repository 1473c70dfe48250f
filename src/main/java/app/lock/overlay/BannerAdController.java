/*
 * Ties an AdView's visibility and an adLoaded flag to the listener set in the constructor. On load
 * the view is shown at once and the flag is set 100 ms later. Error code 2 hides the view but
 * still sets the flag.
 */
package app.lock.overlay;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * A controller for a banner ad view: shows it when loaded and provides runnables to resume and pause it.
 */
public class BannerAdController {
    public AdView adView;
    /**
     * Becomes true after a load or after error code 2; nothing here resets it to false.
     */
    public boolean adLoaded = false;
    public Handler handler;

    public BannerAdController(final AdView adView){
        this.adView = adView;
        // Bound to the main looper, so the delayed flag update runs on the main thread.
        handler = new Handler(Looper.getMainLooper());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Other error codes change neither the flag nor the visibility.
                if (errorCode == 2 ) {
                    adLoaded = true;
                    adView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // add flag after 100ms that the ad loaded
                if (handler != null){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adLoaded = true;
                        }
                    }, 100);

                    adView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * resumes ads and loads a new one
     */
    public Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            adView.resume();
            // Each resume sends a new request, so the listener runs again after every resume.
            adView.loadAd(new AdRequest.Builder().build());
        }
    };

    /**
     * pauses ads
     */
    public Runnable pauseRunnable = new Runnable() {
        @Override
        public void run() {
            adView.pause();
        }
    };
}
