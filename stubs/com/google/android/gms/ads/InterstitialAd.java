// Stand-in for the Google ads SDK's interstitial: no network, ready once loaded, closed at once when shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        ready = true;
    }

    public boolean isLoaded() {
        return ready;
    }

    public void show() {
        if (ready) {
            ready = false;
            // Calls onAdClosed at once and skips onAdOpened, unlike the SDK, which shows the ad
            // first.
            listener.onAdClosed();
        }
    }
}
