// Stand-in for the Facebook ads SDK's interstitial listener.
package com.facebook.ads;

public interface h {
    void a(a_2 ad);
    void a(a_2 ad, c error);
    void b(a_2 ad);
    void c(a_2 ad);
    void d(a_2 ad);
    /** The ad was closed. */
    void e(a_2 ad);
}
