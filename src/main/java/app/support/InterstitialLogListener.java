/*
 * Ad listener that logs each interstitial event at error level under the "InterstitialAdHelper"
 * tag. Only onAdClosed acts: it calls loadIfNeeded so the next ad starts loading. A failed load is
 * logged without its code and is not retried.
 */
package app.support;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class InterstitialLogListener extends AdListener{
    public final InterstitialAdHelper listener;
    public InterstitialLogListener(InterstitialAdHelper adHelper) {
        this.listener = adHelper;
    }

    @Override
    public void onAdClosed() {
        Log.e("InterstitialAdHelper", "onAdClosed: " );
        listener.loadIfNeeded();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        Log.e("InterstitialAdHelper", "onAdFailedToLoad: " );
    }

    @Override
    public void onAdImpression() {
        Log.e("InterstitialAdHelper", "onAdImpression: " );
    }

    @Override
    public void onAdLoaded() {
        Log.e("InterstitialAdHelper", "onAdLoaded: " );
    }
}
