// Stand-in for the Facebook ads SDK's interstitial ad type.
package com.facebook.ads;

public interface a_2 {
}
