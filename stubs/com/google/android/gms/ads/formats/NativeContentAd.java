// Stand-in for the Google ads SDK's content ad: a blank ad with one placeholder image and logo.
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public CharSequence getHeadline() { return ""; }

    public CharSequence getBody() { return ""; }

    public CharSequence getCallToAction() { return ""; }

    public CharSequence getAdvertiser() { return ""; }

    public List<Image> getImages() {
        return Collections.singletonList(new Image());
    }

    /**
     * Never null, unlike the SDK when an ad has no logo.
     */
    public Image getLogo() {
        return new Image();
    }
}
