// Stand-in for the Google ads SDK's app-install ad: a blank ad with one placeholder image.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public class NativeAppInstallAd extends NativeAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }

    /**
     * Empty text, where the SDK gives the served ad's headline; body and call to action likewise.
     */
    public CharSequence getHeadline() { return ""; }

    public CharSequence getBody() { return ""; }

    public CharSequence getCallToAction() { return ""; }

    public Image getIcon() {
        return new Image();
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image());
    }

    /** Price, store and star rating: none. */
    public CharSequence getPrice() { return null; }

    public CharSequence getStore() { return null; }

    public Double getStarRating() { return null; }
}
