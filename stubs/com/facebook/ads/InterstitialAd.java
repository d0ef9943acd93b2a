// Stand-in for the Facebook ads SDK's interstitial: no network, ready once loaded, closed at once when shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = true;
    }

    public boolean isAdLoaded() {
        return ready;
    }

    /**
     * Reports dismissal at once and never calls onInterstitialDisplayed, unlike the library's
     * full-screen show.
     */
    public void show() {
        if (ready) {
            ready = false;
            listener.onInterstitialDismissed(this);
        }
    }
}
