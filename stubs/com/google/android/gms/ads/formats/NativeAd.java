// Stand-in for the Google ads SDK's native ad base, with its Image.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /** A plain grey placeholder image. */
    public static class Image {
        public Drawable getDrawable() {
            // Has no intrinsic size, unlike real ad images.
            return new ColorDrawable(0xFFCCCCCC);
        }
    }
}
