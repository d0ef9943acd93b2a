// Stand-in for the Google ads SDK's content ad view: keeps the ad's views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView {
    private View logo, advertiser;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogoView(View view) { logo = view; }

    public View getLogoView() { return logo; }

    public void setAdvertiserView(View view) { advertiser = view; }

    public View getAdvertiserView() { return advertiser; }
}
