/*
 * Handles c_3 callbacks for MainActivity by turning ads off or on. a(String, g_2) hides the banner
 * and ads and records ads as removed. a() asks activity.billingProcessor about the no_ads product
 * id and either does the same or records ads as not removed. In that second case it creates the
 * interstitial helper and loads both the banner and an interstitial. b() and a(int, Throwable) do
 * nothing.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import c.b.a.a.a.g_2;
import app.lock.settings.AdHandle;
import app.support.InterstitialAdHelper;

import com.callerel.applock.activities.MainActivity;
import com.google.android.gms.ads.AdRequest;

public class BillingListener implements c.b.a.a.a.c_2.c_3 {

    public final MainActivity activity;

    public BillingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String productId, g_2 details) {
        Log.e("remove_ads", "onProductPurchased");
        activity.adView.setVisibility(View.GONE);
        ((AdHandle) activity.adsListener).hideAds();
        MainActivity.setAdsRemoved(activity, true);
    }

    @Override
    public void b() {
    }

    @Override
    public void a(int errorCode, Throwable error) {
    }

    @Override
    public void a() {
        Log.e("remove_ads", "onBillingInitialized");
        if (activity.billingProcessor.e.a("com.callerel.applock.no_ads")) {
            Log.e("remove_ads", "onBillingInitialized: True");
            // adsListener is null-checked here before the cast and hideAds call.
            if (activity.adsListener != null) {
                ((AdHandle) activity.adsListener).hideAds();
            }
            MainActivity.setAdsRemoved(activity, true);

            activity.adView.setVisibility(View.GONE);

        } else {
            Log.e("remove_ads", "onBillingInitialized: False");
            MainActivity.setAdsRemoved(activity, false);
            // The interstitial helper is created only on this branch, so it stays unset when ads
            // are removed.
            activity.interstitialHelper = new InterstitialAdHelper(activity.getApplicationContext());

            AdRequest adRequest = new AdRequest.Builder().build();
            activity.adView.loadAd(adRequest);
            activity.interstitialHelper.loadIfNeeded();
        }
    }
}
