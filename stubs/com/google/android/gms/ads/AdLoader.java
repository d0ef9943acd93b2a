// Stand-in for the Google ads SDK's AdLoader: no network, one blank ad per load on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    /** Loads so far with both formats wanted; even counts give app-install, odd ones content. */
    private static int loads;
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        // The SDK picks the format from the ad it serves; here only the set listeners and the
        // counter decide.
        boolean appInstall = builder.contentListener == null
                || builder.appInstallListener != null && loads++ % 2 == 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appInstall) {
                builder.appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd());
            } else {
                builder.contentListener.onContentAdLoaded(new NativeContentAd());
            }
        });
    }

    public static class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        /**
         * The listener is dropped, so no AdListener callback ever fires, while the SDK reports
         * loads and failures through it.
         */
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
