// Stand-in for the player library's data source factory: MediaPlayer opens the source itself.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    /**
     * All arguments are ignored.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, Object listener) {
    }
}
