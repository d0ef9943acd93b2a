// Stand-in for the Facebook ads SDK's Ad.
package com.facebook.ads;

public interface Ad {
}
