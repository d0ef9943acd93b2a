// Stand-in for the Google ads SDK's interstitial listener.
package com.google.android.gms.ads;

public abstract class a_2 {
    public void a() {
    }

    public void b() {
    }

    /** The ad was closed. */
    public void c() {
    }
}
