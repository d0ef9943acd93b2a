// Stand-in for the Facebook ads SDK's NativeAd: no network, a blank ad delivered on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private AdListener listener;
    private View view;
    private List<View> clickableViews;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Always succeeds without network and never calls onError, unlike the library's load.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(this));
    }

    public String getAdTitle() { return ""; }

    public String getAdBody() { return ""; }

    public String getAdCallToAction() { return ""; }

    public String getAdSocialContext() { return ""; }

    /** The icon: a plain grey placeholder. */
    public Drawable getAdIcon() {
        return new ColorDrawable(0xFFCCCCCC);
    }

    public static void downloadAndDisplayImage(Drawable image, ImageView view) {
        view.setImageDrawable(image);
    }

    /**
     * Only stores the views: clicks never reach onAdClicked, and no impression is logged.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        this.view = view;
        this.clickableViews = clickableViews;
    }
}
