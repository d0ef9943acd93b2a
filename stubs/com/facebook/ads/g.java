// Stand-in for the Facebook ads SDK's interstitial: no network, ready once loaded, closed at once when shown.
package com.facebook.ads;

import android.content.Context;

public class g implements a_2 {
    private h listener;
    private boolean ready;

    public g(Context context, String placementId) {
    }

    public void a(h listener) {
        this.listener = listener;
    }

    public void a() {
        ready = true;
    }

    public boolean b() {
        return ready;
    }

    public void c() {
        if (ready) {
            ready = false;
            listener.e(this);
        }
    }
}
