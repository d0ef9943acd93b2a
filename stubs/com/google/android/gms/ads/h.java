// Stand-in for the Google ads SDK's interstitial: no network, ready once loaded, closed at once when shown.
package com.google.android.gms.ads;

import android.content.Context;

public class h {
    private a_2 listener;
    private boolean ready;

    public h(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        ready = true;
    }

    public boolean a() {
        return ready;
    }

    public void b() {
        if (ready) {
            ready = false;
            listener.c();
        }
    }
}
