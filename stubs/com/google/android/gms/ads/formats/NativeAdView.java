// Stand-in for the Google ads SDK's native ad view base: a FrameLayout keeping the ad and its views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class NativeAdView extends FrameLayout {
    private View headline, body, callToAction, image;
    private NativeAd nativeAd;

    NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) { headline = view; }

    public View getHeadlineView() { return headline; }

    public void setBodyView(View view) { body = view; }

    public View getBodyView() { return body; }

    public void setCallToActionView(View view) { callToAction = view; }

    public View getCallToActionView() { return callToAction; }

    public void setImageView(View view) { image = view; }

    public View getImageView() { return image; }

    public void setNativeAd(NativeAd nativeAd) {
        // Only stores the ad; the SDK also registers the asset views for clicks and impressions.
        this.nativeAd = nativeAd;
    }
}
