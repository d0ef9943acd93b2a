// Stand-in for the Facebook ads SDK's native ad listener.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);
    /** The ad was loaded. */
    void a(Ad ad);
    void b(Ad ad);
    void c(Ad ad);
}
