// Stand-in for the Google ads SDK's app-install ad view: keeps the ad's views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {
    private View icon, price, starRating, store;
    private MediaView mediaView;

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View view) { icon = view; }

    public View getIconView() { return icon; }

    public void setPriceView(View view) { price = view; }

    public View getPriceView() { return price; }

    public void setStarRatingView(View view) { starRating = view; }

    public View getStarRatingView() { return starRating; }

    public void setStoreView(View view) { store = view; }

    public View getStoreView() { return store; }

    /**
     * Only stored; the SDK fills this view with the ad's image or video.
     */
    public void setMediaView(MediaView view) { mediaView = view; }
}
