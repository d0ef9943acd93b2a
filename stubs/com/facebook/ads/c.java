// Stand-in for the Facebook ads SDK's interstitial error.
package com.facebook.ads;

public class c {
}
