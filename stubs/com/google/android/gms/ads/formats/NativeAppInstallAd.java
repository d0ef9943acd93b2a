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

    public VideoController j() {
        return videoController;
    }

    /** Headline, body and call to action. */
    public CharSequence b() { return ""; }

    public CharSequence d() { return ""; }

    public CharSequence f() { return ""; }

    public Image e() {
        return new Image();
    }

    public List<Image> c() {
        return Collections.singletonList(new Image());
    }

    /** Price, store and star rating: none. */
    public CharSequence i() { return null; }

    public CharSequence h() { return null; }

    public Double g() { return null; }
}
