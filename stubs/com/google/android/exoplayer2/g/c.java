// Stand-in for the player library's media source: holds the Uri the player opens.
package com.google.android.exoplayer2.g;

import android.net.Uri;

import com.google.android.exoplayer2.d.c_2;
import com.google.android.exoplayer2.j.l;

public class c {
    public final Uri uri;

    public c(Uri uri, l dataSourceFactory, c_2 extractorsFactory, Object handler, Object listener) {
        this.uri = uri;
    }
}
