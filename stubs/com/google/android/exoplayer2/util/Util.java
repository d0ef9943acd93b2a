// Stand-in for the player library's util: builds a user agent from the name and the Android release.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public class Util {
    public static String getUserAgent(Context context, String applicationName) {
        // Leaves out the app version and the library tag that the library's user agent carries.
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
