// Stand-in for the Facebook ads SDK's AdChoicesView: a plain view keeping its ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    private final NativeAd nativeAd;

    /**
     * Draws nothing, and expandable is ignored.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        this.nativeAd = nativeAd;
    }
}
