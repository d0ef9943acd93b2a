// Stand-in for the Facebook ads SDK's AdError.
package com.facebook.ads;

public class AdError {
}
