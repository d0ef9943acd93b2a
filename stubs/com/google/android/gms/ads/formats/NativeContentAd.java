// Stand-in for the Google ads SDK's content ad: a blank ad with one placeholder image and logo.
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    /** Headline, body, call to action and advertiser. */
    public CharSequence b() { return ""; }

    public CharSequence d() { return ""; }

    public CharSequence f() { return ""; }

    public CharSequence g() { return ""; }

    public List<Image> c() {
        return Collections.singletonList(new Image());
    }

    /** The logo. */
    public Image e() {
        return new Image();
    }
}
