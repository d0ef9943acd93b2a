// Stand-in for the player library's data source factory: MediaPlayer opens the source itself.
package com.google.android.exoplayer2.j;

import android.content.Context;

public class l {
    public l(Context context, String userAgent, Object listener) {
    }
}
